/*
 * Posts and cancels the notifications of the app update flow. Every show method goes through
 * newBuilder, which on Android 8.0 and later creates the named channel on first use, then through
 * notify, which builds and posts while logging any failure. The id is both the notification id and
 * the PendingIntent request code, so posting again with the same id replaces the notification,
 * while different ids keep their pending intents apart. The done notification reuses AppUtils'
 * install intent; the error notification sends a broadcast to NotificationClickReceiver.
 */
package com.synono.sdk.openapi.base.open.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.synono.sdk.openapi.base.open.reveiver.NotificationClickReceiver;

import java.io.File;

/**
 * 通知工具（App升级的连接中、进度、完成、失败通知）。Android 8.0及以上先创建通知渠道。
 */
public class NotificationUtils {

    private static NotificationManager getManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The channel id doubles as its user-visible name; on Android 8.0 and later a notification
     * posted to a channel that does not exist is not shown, which is why it is created here first.
     */
    private static Notification.Builder newBuilder(Context context, String channel, int icon, String title, String text) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getManager(context);
            // The lookup keeps later calls from creating the channel again; LOW importance shows
            // the notification without sound.
            if (manager.getNotificationChannel(channel) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(notificationChannel);
            }
            builder = new Notification.Builder(context, channel);
        } else {
            builder = new Notification.Builder(context);
        }
        // setWhen stamps each post with the current time, so every progress update also moves the
        // shown time.
        return builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis());
    }

    private static int immutable(int flags) {
        // Android 12 and later require a PendingIntent to state its mutability, so immutable is
        // added on every release where the flag exists.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }

    private static void notify(Context context, int id, Notification.Builder builder) {
        try {
            // build() runs inside the try as well, so a builder error is logged rather than thrown
            // to the caller.
            getManager(context).notify(id, builder.build());
        } catch (Exception e) {
            LogUtils.e("显示通知失败：" + e.getMessage());
        }
    }

    /**
     * 普通通知
     */
    public static void showNotification(Context context, int id, String channel, int icon, String title, String text) {
        // setOnlyAlertOnce keeps repeated posts under the same id from alerting again.
        notify(context, id, newBuilder(context, channel, icon, title, text).setOnlyAlertOnce(true));
    }

    /**
     * 进度通知（进行中，不可划掉）
     */
    public static void showProgressNotification(Context context, int id, String channel, int icon, String title, String text, int max, int progress) {
        // Meant to be called repeatedly under one id; ongoing keeps the user from swiping it away,
        // and false asks for a determinate bar, e.g. max 100 and progress 40 fills 40 percent.
        notify(context, id, newBuilder(context, channel, icon, title, text)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(max, progress, false));
    }

    /**
     * 下载完成通知，点击安装APK
     */
    public static void showDoneNotification(Context context, int id, String channel, int icon, String title, String text, File apkFile) {
        // With the id as request code, each notification id gets its own pending intent;
        // FLAG_UPDATE_CURRENT reuses a matching one with the same id instead of making a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
                AppUtils.getInstallApkIntent(context, apkFile), immutable(PendingIntent.FLAG_UPDATE_CURRENT));
        notify(context, id, newBuilder(context, channel, icon, title, text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent));
    }

    /**
     * 下载失败通知，点击时发出action广播（由NotificationClickReceiver接收）
     */
    public static void showErrorNotification(Context context, int id, String channel, String action, int icon, String title, String text) {
        Intent intent = new Intent(action);
        // setClass makes the broadcast explicit, so only NotificationClickReceiver receives it,
        // with the action telling it what was tapped.
        intent.setClass(context, NotificationClickReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, immutable(PendingIntent.FLAG_UPDATE_CURRENT));
        notify(context, id, newBuilder(context, channel, icon, title, text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent));
    }

    public static void cancelNotification(Context context, int id) {
        // Cancelling an id that is not showing has no effect.
        getManager(context).cancel(id);
    }

    public static void cancelAllNotification(Context context) {
        getManager(context).cancelAll();
    }
}
