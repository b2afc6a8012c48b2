/*
 * Downloads a file over HTTP into a fixed cache folder and resumes an interrupted download from
 * the byte where it stopped. Builder collects the file info and a status listener, and build()
 * wraps them in a manager. downloadFile() reconciles the byte count saved through SPUtils with the
 * local file, then hands that offset to DownLoadHttpClient.request. DownLoadRequestListener writes
 * the response at that offset, saves progress after every chunk, and removes the saved count once
 * the body is fully read. The local file name and the progress key both come from the info's file
 * name with ".apk" appended.
 */
package com.synono.sdk.openapi.base.open.downloader.manager;

import android.text.TextUtils;

import com.synono.sdk.openapi.base.open.downloader.config.DownLoadFileInfo;
import com.synono.sdk.openapi.base.open.downloader.core.client.DownLoadHttpClient;
import com.synono.sdk.openapi.base.open.downloader.core.listener.OnDownLoadListener;
import com.synono.sdk.openapi.base.open.downloader.core.listener.OnDownLoadRequestListener;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.SPUtils;
import com.synono.sdk.openapi.union.HttpResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * 描述：下载文件的管理类
 */
public class DownLoadHttpManager {

    /**
     * 本地下载文件本地存储路径
     */
    public static final String downloadPath = AppUtils.getContext().getExternalCacheDir().getPath() + "/jysdk_files";

    static {
        // Runs once when the class loads, so the folder exists before any download writes into it;
        // an exception is printed and class loading continues.
        try {
            File file = new File(downloadPath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文件断点的key前缀
     */
    public static final String spPrefix = "jy_sdk_download_file_";
    /**
     * 构建者
     */
    public Builder builder;

    /**
     * 构造函数
     *
     * @param builder
     */
    public DownLoadHttpManager(Builder builder) {
        this.builder = builder;
    }

    /**
     * 构造者
     */
    public static class Builder {

        /**
         * 所下载文件
         */
        public File file;
        /**
         * 加载状态的回调
         */
        public OnDownLoadListener onDownLoadListener;
        /**
         * 所下载文件相关信息
         */
        public DownLoadFileInfo downLoadFileInfo;

        /**
         * 返回创建者
         *
         * @return
         */
        public static Builder create() {
            return new Builder();
        }

        /**
         * 构造方法
         *
         * @return
         */
        public DownLoadHttpManager build() {
            return new DownLoadHttpManager(this);
        }

        /**
         * 设置所下载文件相关信息
         *
         * @param downLoadFileInfo
         * @return
         */
        public Builder setDownLoadFileInfo(DownLoadFileInfo downLoadFileInfo) {
            //文件名
            String fileName = String.format("%s.apk", downLoadFileInfo.getFileName());
            // Only the last path segment is kept, so the file always lands directly in
            // downloadPath: a file name of "games/demo" gives "games/demo.apk" and then
            // "demo.apk". The progress key in downloadFile still uses the full "games/demo.apk".
            file = new File(downloadPath, new File(fileName).getName());
            this.downLoadFileInfo = downLoadFileInfo;
            return this;
        }

        /**
         * 设置加载状态的回调
         *
         * @param onDownLoadListener
         * @return
         */
        public Builder setOnDownLoadListener(OnDownLoadListener onDownLoadListener) {
            this.onDownLoadListener = onDownLoadListener;
            return this;
        }
    }

    /**
     * 开始下载文件
     */
    public void downloadFile() {
        //判断是否设置了相关信息
        if (builder != null && builder.downLoadFileInfo != null
                && !TextUtils.isEmpty(builder.downLoadFileInfo.getFileName()) && !TextUtils.isEmpty(builder.downLoadFileInfo.getDownloadURL())) {
            //文件名
            String fileName = String.format("%s.apk", builder.downLoadFileInfo.getFileName());
            //下载地址
            String downloadURL = builder.downLoadFileInfo.getDownloadURL();
            //根据文件名来确定SP的key
            String key = String.format("%s%s", spPrefix, fileName);
            //本地已下载的进度
            int downloadedLength = 0;
            //判断本地文件是否存在
            if (!getFile().exists()) {
                // Without the file, a saved count would make the request skip bytes that are no
                // longer on disk, so the count is dropped and the download starts at 0.
                SPUtils.getInstance(AppUtils.getContext()).remove(key);
            }
            //sp的key不存在但本地文件存在的情况 为了防止进行错误的断点下载 删除本地文件
            if (!SPUtils.getInstance(AppUtils.getContext()).contains(key)) {
                // A file without a key holds an unknown number of valid bytes, so it is deleted
                // rather than resumed; together with the step above, key and file now either both
                // exist or both are absent.
                if (getFile().exists()) {
                    getFile().delete();
                }
            }
            //获取到本地已下载的进度
            downloadedLength = SPUtils.getInstance(AppUtils.getContext()).getInt(key, downloadedLength);
            //开始下载
            DownLoadHttpClient.request(downloadURL, downloadedLength, new DownLoadRequestListener(key, getFile(), downloadedLength, builder.onDownLoadListener));
        } else {
            // Nothing is requested and no listener method is called in this case.
            LogUtils.e("请设置所下载文件的相关信息");
        }
    }

    /**
     * 获取下载文件
     *
     * @return
     */
    public File getFile() {
        return builder.file;
    }

    /**
     * 描述：下载请求的回调
     */
    public static class DownLoadRequestListener implements OnDownLoadRequestListener {

        /**
         * 本地下载文件
         */
        public File file;
        /**
         * 本地下载文件进度
         */
        public int downloadedLength;
        /**
         * 下载进度回调
         */
        public OnDownLoadListener listener;
        /**
         * 下载进度的key
         */
        public String spKey;

        /**
         * 构造函数
         *
         * @param spKey
         * @param file
         * @param downloadedLength
         * @param listener
         */
        public DownLoadRequestListener(String spKey, File file, int downloadedLength, OnDownLoadListener listener) {
            // Fields are public and are changed later: onResponse may reset downloadedLength to 0.
            this.spKey = spKey;
            this.file = file;
            this.downloadedLength = downloadedLength;
            this.listener = listener;
            if (listener != null) {
                listener.onConnecting();
            }
        }

        /**
         * 服务端返回请求失败抛出异常
         *
         * @param e
         */
        @Override
        public void onFailure(Exception e) {
            // The saved progress key is left as it is, so a later downloadFile() call resumes from
            // the last written byte.
            LogUtils.e("下载失败：" + e.getMessage());
            if (listener != null) {
                listener.onError(e);
            }
        }

        /**
         * 执行成功 开始处理下载相关逻辑
         *
         * @param response 服务端的响应
         */
        @Override
        public void onResponse(HttpResponse response) {
            // Calls onStart once the server has answered, even if the response is later rejected
            // as unsuccessful.
            long startTime = System.currentTimeMillis();
            LogUtils.d("开始下载时间：" + startTime);
            if (listener != null) {
                listener.onStart();
            }
            InputStream is = null;
            RandomAccessFile savedFile = null;
            byte[] buffer = new byte[1024 * 2];
            int len;
            int total = 0;
            try {
                is = response.body().byteStream();
                // An error status goes to the catch block below, which reports onError; the stream
                // taken just above is still closed in finally.
                if (!response.isSuccessful()) {
                    throw new IOException("服务端返回错误：" + response.code() + " " + response.message());
                }
                // 服务端未按断点返回（非206）时，返回的是整个文件，从头写入
                if (response.code() != 206) {
                    // A non-206 reply carries the whole file, so writing must start at byte 0. For
                    // example, with 5000 bytes saved and a 200 reply of 20000 bytes, the file is
                    // rewritten from the start and its total is 20000.
                    downloadedLength = 0;
                }
                savedFile = new RandomAccessFile(file, "rw");
                // 文件总长度，服务端未给出长度时为-1
                long contentLength = response.body().contentLength();
                // For a 206 reply, the total is the resumed offset plus the remaining body: 5000
                // saved plus 15000 sent gives 20000. setLength then sizes the file to exactly
                // that, cutting off any stale bytes past the end.
                long fileTotalLength = contentLength < 0 ? -1 : downloadedLength + contentLength;
                if (fileTotalLength >= 0) {
                    savedFile.setLength(fileTotalLength);
                }
                // Starting the count at the offset makes progress and the saved key cover the
                // whole file, not just this response.
                total = downloadedLength;
                savedFile.seek(downloadedLength); // 跳过已下载的字节
                while ((len = is.read(buffer)) != -1) {
                    savedFile.write(buffer, 0, len);
                    total += len; //累加每次读取的长度
                    /************************** 保存下载进度 **************************/
                    SPUtils.getInstance(AppUtils.getContext()).putInt(spKey, total);
                    if (listener != null) {
                        //回调进度
                        listener.onDownloading(fileTotalLength, fileTotalLength > 0 ? (int) ((total * 1.0 / fileTotalLength) * 100) : 0);
                    }
                }
                LogUtils.d("下载成功");
                long endTime = System.currentTimeMillis();
                LogUtils.d("下载总耗时(单位：毫秒):" + (endTime - startTime));
                // Dropping the key marks the file as finished. A later downloadFile() for the same
                // name then finds the file without a key, deletes it and downloads it again.
                SPUtils.getInstance(AppUtils.getContext()).remove(spKey);
                if (listener != null) {
                    listener.onComplete(file);
                }
            } catch (Exception e) {
                // Any read, write or status failure keeps the last saved total, so a retry resumes
                // from there.
                LogUtils.e("下载失败：" + e.getMessage());
                if (listener != null) {
                    listener.onError(e);
                }
            } finally {
                //无论成功还是失败，都关闭输入流和本地文件
                if (is != null) {
                    // Close errors are swallowed so that closing the file below still runs.
                    try {
                        is.close();
                    } catch (IOException e2) {

                    }
                }
                if (savedFile != null) {
                    try {
                        savedFile.close();
                    } catch (IOException e2) {

                    }
                }
            }
        }
    }
}
