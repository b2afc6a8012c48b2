/*
 * Shows an app upgrade dialog that describes a new version, downloads its package, and installs
 * it. The confirm button lazily creates a DownLoadTask with downloadListener as its listener. Each
 * listener callback passes the task's status to updateDownloadState, which posts a matching button
 * look (ready, connecting, percent, paused, install) onto the button's queue, and may also post or
 * clear a system notification. On mobile data the download waits for a confirmation dialog. After
 * a cancel or error, tapping the notification calls checkNetworkAndDownload again through a
 * listener registered under the action key.
 */
package com.synono.sdk.openapi.union;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.downloader.XBeta;
import com.synono.sdk.openapi.base.open.downloader.core.listener.OnDownLoadListener;
import com.synono.sdk.openapi.base.open.downloader.core.task.DownLoadTask;
import com.synono.sdk.openapi.base.open.reveiver.NotificationClickReceiver;
import com.synono.sdk.openapi.base.open.utils.AppUtils;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.NetUtils;
import com.synono.sdk.openapi.base.open.utils.NotificationUtils;
import com.synono.sdk.openapi.base.open.utils.ResourcesUtils;
import com.synono.sdk.openapi.base.open.utils.TimeUtils;
import com.synono.sdk.openapi.base.open.utils.ToastUtils;
import com.synono.sdk.openapi.base.open.view.customview.ProgressButton;
import com.synono.sdk.openapi.base.open.view.dialog.ConfirmDialog;
import com.synono.sdk.openapi.base.open.view.dialog.XBaseDialog;

import java.io.File;
import java.text.DecimalFormat;

/**
 * App升级弹框
 */
public class AppUpgradeDialog extends XBaseDialog implements View.OnClickListener {

    public TextView titleView, infoView, featureView;
    public LinearLayout cancelLayout;
    public ImageView cancelView;
    public ProgressButton confirmButton;
    public Activity activity;
    /**
     * Last download percent shown in the progress notification. It is reset to 0 on start and only
     * ever raised by onDownloading.
     */
    public int progress;
    public DownLoadTask downloadTask;
    public UpgradeInfo upgradeInfo;
    /**
     * Key for the notification click listener, and the action handed to showErrorNotification, so
     * a tap on the error notification reaches notificationListener.
     */
    public final String action = "action.jy.sdk.app.upgrade";
    public ConfirmDialog confirmDialog;
    /**
     * Cached dialog returned by getInstance. It is volatile so the unlocked first check sees a
     * fully built object.
     */
    public static volatile AppUpgradeDialog instance = null;

    /**
     * Double-checked creation. A new dialog replaces the cached one whenever the caller passes a
     * different context (compared by identity), so each Activity gets its own dialog.
     */
    public static AppUpgradeDialog getInstance(Context context) {
        if (instance == null || instance.activity != context) {
            synchronized (AppUpgradeDialog.class) {
                if (instance == null || instance.activity != context) {
                    instance = new AppUpgradeDialog(context);
                }
            }
        }
        return instance;
    }

    /**
     * The cast requires the context to be an Activity; it is kept for resources, toasts,
     * notifications and installs.
     */
    public AppUpgradeDialog(Context context) {
        super(context);
        activity = (Activity) context;

        // Views must be bound here, before show() or any state update touches confirmButton.
        initView(context);
    }

    /**
     * Every callback does nothing while downloadTask is null. Otherwise it first refreshes the
     * button from the task's status, then handles notifications only if upgradeInfo enables them;
     * upgradeInfo is assumed non-null once a task exists.
     */
    public OnDownLoadListener downloadListener = new OnDownLoadListener() {

        @Override
        public void onStart() {
            // A fresh start clears the stored percent and drops any earlier error notification and
            // its click listener, so a stale tap cannot restart the download.
            if (downloadTask != null) {
                updateDownloadState(downloadTask);
                updateProgress(AppUpgradeDialog.this, 0);
                if (upgradeInfo.isShowNotification()) {
                    NotificationClickReceiver.removeNotificationClickListener(action);
                    NotificationUtils.cancelNotification(activity, upgradeInfo.getNotifyId());
                }
            }
        }

        @Override
        public void onConnecting() {
            if (downloadTask != null) {
                updateDownloadState(downloadTask);
                if (upgradeInfo.isShowNotification()) {
                    String title = ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_app");
                    String content = ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_connecting");
                    NotificationUtils.showNotification(activity, upgradeInfo.getNotifyId(), upgradeInfo.getNotificationChannel(), upgradeInfo.getIconId(), title, content);
                }
            }
        }

        @Override
        public void onDownloading(long total, int progress) {
            if (downloadTask != null) {
                updateDownloadState(downloadTask);
                // Percent 100 is left to onComplete. Requiring a rise over the stored percent
                // posts at most one notification per percent step; for example repeated reports of
                // 37 after 37 are skipped.
                if (upgradeInfo.isShowNotification() && progress != 100 && progress > getProgress(AppUpgradeDialog.this)) {
                    updateProgress(AppUpgradeDialog.this, progress);
                    String title = ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_app");
                    String contentFormat = ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_start_current_progress");
                    // The format string gets the percent with its sign already attached, e.g.
                    // "37%".
                    String content = String.format(contentFormat, progress + "%");
                    NotificationUtils.showProgressNotification(activity, upgradeInfo.getNotifyId(),
                            upgradeInfo.getNotificationChannel(), upgradeInfo.getIconId(), title, content, 100, progress);
                }
            }
        }

        @Override
        public void onComplete(File file) {
            if (downloadTask != null) {
                // Auto-install runs only when the task itself reports COMPLETE, not merely because
                // this callback fired.
                if (upgradeInfo.isAutoInstallApk() && downloadTask.getStatus() == DownLoadTask.COMPLETE) {
                    //自动安装
                    AppUtils.installApk(activity, downloadTask.getFile());
                }
                updateDownloadState(downloadTask);
                if (upgradeInfo.isShowNotification()) {
                    String title = ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_download_complete");
                    String content = ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_install_click");
                    NotificationUtils.showDoneNotification(activity, upgradeInfo.getNotifyId(),
                            upgradeInfo.getNotificationChannel(), upgradeInfo.getIconId(),
                            title, content, downloadTask.getFile());

                }
            }
        }

        @Override
        public void onCancel() {
            if (downloadTask != null) {
                updateDownloadState(downloadTask);
                if (upgradeInfo.isShowNotification()) {
                    String title = ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_app");
                    String content = ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_continue_download_click");

                    // Registers the retry listener before posting the notification that carries
                    // the same action, so a tap runs checkNetworkAndDownload.
                    NotificationClickReceiver.addNotificationClickListener(action, getNotificationListener(AppUpgradeDialog.this));
                    NotificationUtils.showErrorNotification(activity, upgradeInfo.getNotifyId(),
                            upgradeInfo.getNotificationChannel(), action,
                            upgradeInfo.getIconId(), title, content);
                }
            }
        }

        @Override
        public void onError(Exception e) {
            if (downloadTask != null) {
                updateDownloadState(downloadTask);
                if (upgradeInfo.isShowNotification()) {
                    String title = ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_app");
                    String content = ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_continue_download_click");

                    // Same retry path as onCancel: an error leaves a tappable notification that
                    // restarts the network check and download.
                    NotificationClickReceiver.addNotificationClickListener(action, getNotificationListener(AppUpgradeDialog.this));
                    NotificationUtils.showErrorNotification(activity, upgradeInfo.getNotifyId(),
                            upgradeInfo.getNotificationChannel(), action,
                            upgradeInfo.getIconId(), title, content);
                }
            }
        }
    };

    /**
     * Invoked from a notification tap. It reuses the dialog's network checks rather than starting
     * the task directly.
     */
    public NotificationClickReceiver.NotificationClickListener notificationListener = () -> checkNetworkAndDownload();

    /**
     * Ready covers INIT, FAILED and DELETED. A positive saved percent means partial data exists,
     * so the button offers to continue and shows the bar. At 0 the button is reset to the plain
     * start look.
     */
    private void showReadyState(DownLoadTask task) {
        confirmButton.setEnabled(true);
        confirmButton.setClickable(true);
        int progress = task.getTaskProgress();
        if (progress > 0) {
            LogUtils.i("App更新： => 当前进度： => " + progress);
            confirmButton.setText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_continue_download"));
            confirmButton.setProgress(progress);
            confirmButton.setTextColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_fc524d")));
            confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourcesUtils.getDrawableId(activity, "jy_sdk_round_4_white_fc524d_selector")));
        } else {
            confirmButton.reset();
            confirmButton.setText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_start"));
            confirmButton.setTextColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_white")));
            confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourcesUtils.getDrawableId(activity, "jy_sdk_btn_4_fc524d_to_red_selector")));
        }
    }

    /**
     * While downloading, the button is disabled and shows the number, e.g. "42%", over a bar at
     * 42.
     */
    private void showProgressState(int prog) {
        confirmButton.setEnabled(false);
        confirmButton.setClickable(false);
        confirmButton.setText(prog + "%");
        confirmButton.setProgress(prog);
        confirmButton.setTextColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_fc524d")));
        confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourcesUtils.getDrawableId(activity, "jy_sdk_round_4_white_fc524d_selector")));
    }

    private void showInstallState() {
        confirmButton.setEnabled(true);
        confirmButton.setClickable(true);
        confirmButton.setText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_install"));
        confirmButton.setTextColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_white")));
        confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourcesUtils.getDrawableId(activity, "jy_sdk_btn_4_fc524d_to_red_selector")));
    }

    private void showPausedState(int prog) {
        confirmButton.setEnabled(true);
        confirmButton.setClickable(true);
        confirmButton.setText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_continue_download"));
        confirmButton.setProgress(prog);
        confirmButton.setTextColor(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_fc524d")));
        confirmButton.setBackgroundDrawable(activity.getResources().getDrawable(ResourcesUtils.getDrawableId(activity, "jy_sdk_round_4_white_fc524d_selector")));
    }

    /**
     * Only text and enabled state change, so the colours and bar from the previous state stay as
     * they were.
     */
    private void showConnectingState() {
        confirmButton.setEnabled(false);
        confirmButton.setClickable(false);
        confirmButton.setText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_connecting"));
    }

    /**
     * Resources are looked up by name through ResourcesUtils, so the layout and view names must
     * exist in the host app. Only the close icon and confirm button get click handling.
     */
    public void initView(Context context) {
        setContentView(ResourcesUtils.getLayoutId(context, "jy_sdk_app_upgrade_dialog"));
        titleView = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeTitleTv"));
        infoView = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeInfoTv"));
        featureView = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeFeatureTv"));
        cancelLayout = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeCancelLl"));
        cancelView = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeCancelIv"));
        confirmButton = findViewById(ResourcesUtils.getViewID(context, "jy_sdk_appUpgradeConfirmBtn"));

        cancelView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Closing does not stop the download. If it is running, the toast tells the user it
        // continues in the background, and listener callbacks keep posting notifications.
        if (v.getId() == ResourcesUtils.getViewID(activity, "jy_sdk_appUpgradeCancelIv")) {
            //取消升级弹框
            if (downloadTask != null && downloadTask.getStatus() == DownLoadTask.DOWNLOADING) {
                ToastUtils.showToast(getContext(), ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_download_into_the_background"));
            }
            dismiss();
        } else if (v.getId() == ResourcesUtils.getViewID(activity, "jy_sdk_appUpgradeConfirmBtn")) {
            // The task is created on the first confirm tap from the current upgradeInfo; after
            // that setUpgradeInfo no longer changes it.
            if (downloadTask == null) {
                downloadTask = XBeta.createDownLoadTask(upgradeInfo, downloadListener);
            }

            // A finished task turns the button into an install action and skips the network check.
            if (downloadTask != null && downloadTask.getStatus() == DownLoadTask.COMPLETE) {
                installDownloadedApk(downloadTask.getFile());
                return;
            }

            if (downloadTask != null) {
                checkNetworkAndDownload();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateDownloadState(downloadTask);
        }
    }

    @Override
    public void show() {
        // The info text is filled only before a task exists. Once a download has started,
        // reopening keeps the button state set by updateDownloadState instead of resetting it to
        // start.
        super.show();
        if (downloadTask == null) {
            showUpgradeInfo();
        }
    }

    /**
     * Three outcomes. Mobile data without Wi-Fi asks first through ConfirmDialog, building at most
     * one at a time. Connected Wi-Fi starts at once. Anything else, including no network at all,
     * only shows a toast.
     */
    private void checkNetworkAndDownload() {
        if (NetUtils.isNetworkAvailable(activity)) {
            if (!NetUtils.isWifi(activity) && NetUtils.isMobileConnected(activity)) {
                if (confirmDialog != null && confirmDialog.isShowing())
                    return;
                confirmDialog = new ConfirmDialog.Builder(activity)
                        .setTitle(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_tip"))
                        .setMsg(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_msg"))
                        .setCancelText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_cancel"))
                        .setConfirmText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_continue"))
                        .setCancelClick(v -> LogUtils.e("当前连接数据网络：取消继续下载"))
                        .setConfirmClick(this::onContinueDownloadConfirmed)
                        .build();
                // Clearing the reference on dismiss lets the next check build a fresh dialog;
                // without it the isShowing guard would see an old dismissed one.
                confirmDialog.setOnDismissListener(this::onConfirmDismissed);
                confirmDialog.show();
            } else if (NetUtils.isWifi(activity) && NetUtils.isWifiConnected(activity)) {
                startDownloadTask();
            } else {
                ToastUtils.showToast(getContext(), ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_no_network_available"));
            }
        } else {
            ToastUtils.showToast(getContext(), ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_no_network_available"));
        }
    }

    /**
     * 显示升级信息
     */
    private void showUpgradeInfo() {
        // Nothing is shown if setUpgradeInfo was never called. Each label keeps one grey span, and
        // each value gets a coloured span enlarged 1.2 times, before all are joined into three
        // lines.
        if (upgradeInfo != null) {
            titleView.setText(upgradeInfo.getTitle());
            final int kbPerGb = 1048576;
            int kbPerMb = 1024;
            DecimalFormat df = new DecimalFormat("0.00");
            SpannableStringBuilder newVersionSb = SpannableStringBuilder.valueOf(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_new_versionname"));
            SpannableStringBuilder fileSb = SpannableStringBuilder.valueOf(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_filesize"));
            SpannableStringBuilder timeSb = SpannableStringBuilder.valueOf(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_publishtime"));

            SpannableStringBuilder newVersion = SpannableStringBuilder.valueOf(upgradeInfo.getVersionName());
            String fileSize = "unknown";
            // The size is read as kilobytes and scaled to two decimals. For example 2048 gives
            // "2.00M", 1572864 gives "1.50G", and 500 gives "500.00K". Zero or a negative value
            // keeps "unknown".
            float fileSizeKB = upgradeInfo.getFileSize();
            if (fileSizeKB > kbPerGb) {
                fileSize = new StringBuilder(df.format((double) fileSizeKB / kbPerGb)).append("G").toString();
            } else if (fileSizeKB > kbPerMb) {
                fileSize = new StringBuilder(df.format((double) fileSizeKB / kbPerMb)).append("M").toString();
            } else if (fileSizeKB > 0) {
                fileSize = new StringBuilder(df.format(fileSizeKB)).append("K").toString();
            }

            SpannableStringBuilder fileSizeText = SpannableStringBuilder.valueOf(fileSize);
            long time = upgradeInfo.getPublishTime();

            String publishTime = "unknown";
            SpannableStringBuilder publishTimeText = SpannableStringBuilder.valueOf(publishTime);
            // Only a 10-digit value is treated as seconds and multiplied by 1000 for TimeUtils. A
            // 13-digit millisecond value, or 0, falls through and shows "unknown".
            if (String.valueOf(time).length() == 10) {
                publishTime = TimeUtils.timeMillisTransformDateByDay(time * 1000);
                publishTimeText = SpannableStringBuilder.valueOf(publishTime);
            }

            newVersionSb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_666666"))), 0, newVersionSb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            fileSb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_666666"))), 0, fileSb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            timeSb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_666666"))), 0, timeSb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            newVersion.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_da8000"))), 0, newVersion.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            fileSizeText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_da8000"))), 0, fileSizeText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            publishTimeText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourcesUtils.getColorId(activity, "jy_sdk_color_da8000"))), 0, publishTimeText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            newVersion.setSpan(new RelativeSizeSpan(1.2f), 0, newVersion.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            fileSizeText.setSpan(new RelativeSizeSpan(1.2f), 0, fileSizeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            publishTimeText.setSpan(new RelativeSizeSpan(1.2f), 0, publishTimeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            newVersionSb.append(newVersion);
            newVersionSb.append("\n");
            newVersionSb.append(fileSb);
            newVersionSb.append(fileSizeText);
            newVersionSb.append("\n");
            newVersionSb.append(timeSb);
            newVersionSb.append(publishTimeText);
            infoView.setText(newVersionSb);

            featureView.setText(upgradeInfo.getUpgradeContent());
            confirmButton.setText(ResourcesUtils.getStringFromResource(activity, "jy_sdk_upgrade_start"));
            // A forced upgrade hides the close area, so the dialog cannot be dismissed by that
            // control.
            if (upgradeInfo.isForcedUpgrade()) {
                cancelLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Safe to call with a null task or while hidden; both return without changes. Work is posted
     * to confirmButton so the view is changed from its own message queue, whichever thread the
     * download callback runs on. Statuses not listed leave the button untouched.
     */
    public void updateDownloadState(DownLoadTask task) {
        if (!isShowing()) {
            return;
        }
        if (task != null) {
            switch (task.getStatus()) {
                case DownLoadTask.INIT:
                case DownLoadTask.FAILED:
                case DownLoadTask.DELETED: //准备下载
                    if (confirmButton != null) {
                        LogUtils.d("App更新：准备");
                        confirmButton.post(() -> showReadyState(task));
                    }
                    break;
                case DownLoadTask.START:
                case DownLoadTask.CONNECTING: //连接中
                    if (confirmButton != null) {
                        confirmButton.post(this::showConnectingState);
                    }
                    break;
                case DownLoadTask.DOWNLOADING: //下载中
                    if (confirmButton != null) {
                        // The percent is read now and captured by the lambda, so the posted update
                        // shows this value even if the task moves on before it runs.
                        int progress = task.getTaskProgress();
                        LogUtils.i("App更新：正在下载 => " + progress);
                        confirmButton.post(() -> showProgressState(progress));
                    }
                    break;
                case DownLoadTask.PAUSED: //下载暂停
                    if (confirmButton != null) {
                        int progress = task.getTaskProgress();
                        LogUtils.i("App更新：暂停 => 当前进度： => " + progress);
                        confirmButton.post(() -> showPausedState(progress));
                    }
                    break;
                case DownLoadTask.COMPLETE: //下载完成
                    if (confirmButton != null) {
                        LogUtils.d("App更新：安装");
                        confirmButton.post(this::showInstallState);
                    }
                    break;
            }
        }
    }

    /**
     * Ignored once a task exists, so the shown details and the file being downloaded always come
     * from the same UpgradeInfo.
     */
    public AppUpgradeDialog setUpgradeInfo(UpgradeInfo upgradeInfo) {
        if (downloadTask == null) {
            this.upgradeInfo = upgradeInfo;
        }
        return this;
    }

    /**
     * A missing or deleted file is silently ignored, leaving the install button unchanged.
     */
    private void installDownloadedApk(File apkFile) {
        if (apkFile != null && apkFile.exists()) {
            AppUtils.installApk(activity, apkFile);
        }
    }


    /**
     * The button is disabled before the task starts so a second tap cannot start it again; the
     * listener's state updates later set its real look.
     */
    private void startDownloadTask() {
        if (confirmButton != null) {
            confirmButton.post(this::disableConfirmButton);
        }
        if (downloadTask != null) {
            downloadTask.startDownload();
        }
    }

    private void disableConfirmButton() {
        confirmButton.setEnabled(false);
        confirmButton.setClickable(false);
    }

    private void onContinueDownloadConfirmed(View view) {
        LogUtils.d("当前连接数据网络：继续下载");
        startDownloadTask();
    }


    private void onConfirmDismissed(DialogInterface dialog) {
        confirmDialog = null;
    }

    /**
     * The static accessors give outside code (notably the anonymous listener) direct field access;
     * updateProgress also returns the value it stored.
     */
    public static int updateProgress(AppUpgradeDialog dialog, int progress) {
        dialog.progress = progress;
        return progress;
    }

    public static DownLoadTask getDownloadTask(AppUpgradeDialog dialog) {
        return dialog.downloadTask;
    }

    public static UpgradeInfo getUpgradeInfo(AppUpgradeDialog dialog) {
        return dialog.upgradeInfo;
    }

    public static Activity getActivity(AppUpgradeDialog dialog) {
        return dialog.activity;
    }

    public static int getProgress(AppUpgradeDialog dialog) {
        return dialog.progress;
    }

    public static NotificationClickReceiver.NotificationClickListener getNotificationListener(AppUpgradeDialog dialog) {
        return dialog.notificationListener;
    }
}
