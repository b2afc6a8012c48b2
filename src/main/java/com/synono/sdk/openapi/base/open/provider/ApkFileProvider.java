/*
 * Read-only provider that serves files from the jysdk_files folder of the external cache
 * directory. getUriForFile builds content URIs whose path is that folder plus the file name, and
 * getFile maps such a URI back to a file, accepting only regular files directly inside that
 * folder. openFile and query use getFile; getType always reports the APK type, and all writes are
 * refused.
 */
package com.synono.sdk.openapi.base.open.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 把下载目录（外部缓存目录下的jysdk_files）中的APK以content URI只读地交给系统安装器。
 * 清单中声明：authority为"包名.jysdk.fileprovider"，不导出，grantUriPermissions为true。
 */
public class ApkFileProvider extends ContentProvider {
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";
    public static final String DIR_NAME = "jysdk_files";

    /**
     * Built from the package name, so each host app gets its own authority.
     */
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".jysdk.fileprovider";
    }

    /**
     * 下载目录中的文件对应的content URI，如content://包名.jysdk.fileprovider/jysdk_files/x.apk
     */
    public static Uri getUriForFile(Context context, File file) {
        // Only the file name is kept, so the URI resolves only for files sitting directly in
        // jysdk_files.
        return new Uri.Builder().scheme("content").authority(getAuthority(context))
                .appendPath(DIR_NAME).appendPath(file.getName()).build();
    }

    private File getFile(Uri uri) throws FileNotFoundException {
        File dir = getContext().getExternalCacheDir();
        // A missing external cache or any path other than exactly jysdk_files/name is rejected.
        if (dir == null || uri.getPathSegments().size() != 2 || !DIR_NAME.equals(uri.getPathSegments().get(0))) {
            throw new FileNotFoundException(uri.toString());
        }
        File base = new File(dir, DIR_NAME);
        // The last segment is used decoded, so names such as ".." reach the check below.
        File file = new File(base, uri.getLastPathSegment());
        try {
            // Canonical paths must have base as the parent: "../x" or a symlink resolving
            // elsewhere fails, as does a directory or a missing file.
            if (!file.getCanonicalFile().getParentFile().equals(base.getCanonicalFile()) || !file.isFile()) {
                throw new FileNotFoundException(uri.toString());
            }
        } catch (IOException e) {
            // A path that cannot be resolved is treated as not found.
            throw new FileNotFoundException(uri.toString());
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        // No setup is needed; every lookup resolves its path when called.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored; the file is always opened read-only.
        return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = getFile(uri);
        } catch (FileNotFoundException e) {
            // Unknown or rejected URIs give a null cursor rather than an exception.
            return null;
        }
        // One row holding name and byte length, which installers read to show and size the file.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Returned for any URI, even one that matches no file.
        return APK_MIME_TYPE;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insert, delete and update all throw, so no caller can change files through this
        // provider.
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
