/*
 * Shows an app-update download as a status bar notification with a custom progress view, then
 * starts installing the APK when progress reaches 100. The single shared instance comes from
 * getInstance. startUpdate records the APK path and icon and posts the notification. After that,
 * updateProgress rewrites the same RemoteViews and reposts them under one fixed id. The channel
 * and the NotificationManager are set up lazily on the first post, and exceptions on both paths
 * are swallowed.
 */
package com.pelraria.business.download.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.pelraria.business.AppEnv;
import com.pelraria.business.R;
import com.pelraria.business.update.common.ApkFiles;
import com.pelraria.business.utils.ApkInstaller;
import com.pelraria.lib.common.utils.SystemUtils;

import java.io.File;

/**
 * 状态栏更新进度
 */
public class UpdateNotifier {

    /**
     * These are read when the class is first loaded, so AppEnv must already hold a context at that
     * point.
     */
    private static String channelName = AppEnv.getContext().getResources().getString(R.string.ad);
    private static String channelDescription = AppEnv.getContext().getResources().getString(R.string.ah);
    private static String channelId = "channel_notify_update_id";
    private static UpdateNotifier instance;
    /**
     * Every notify uses this id, so each post replaces the previous notification instead of adding
     * another.
     */
    private final int notificationId = 1010;
    private NotificationManager notificationManager;
    private Notification notification;
    private String apkPath;
    private int smallIconRes = R.drawable.c;

    private UpdateNotifier() {
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists.
     */
    public static UpdateNotifier getInstance() {
        if (instance == null) {
            synchronized (UpdateNotifier.class) {
                if (instance == null) {
                    instance = new UpdateNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * The body runs only once, because a non-null manager marks setup as done. Channels exist only
     * from O, so older devices just fetch the manager. The channel has no sound and no vibration,
     * so repeated progress posts stay silent.
     */
    private synchronized void createChannel(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(channelDescription);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.setSound(null, null);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    private void showNotification() {
        // Once createChannel has set the manager, later calls return here, so the notification is
        // built and posted only on the first startUpdate; later calls just change the stored path
        // and icon.
        if (notificationManager != null) {
            return;
        }
        try {
            createChannel(AppEnv.getContext());
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(AppEnv.getContext(), channelId);
            notificationBuilder.setSmallIcon(smallIconRes);
            notificationBuilder.setAutoCancel(true);
            // Mirrors the silent channel on devices below O, where channel settings do not apply.
            notificationBuilder.setVibrate(new long[]{0}).setSound(null);
            notification = notificationBuilder.build();
            notification.tickerText = AppEnv.getContext().getString(R.string.ai);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            int notification_view = R.layout.k;
            // SystemUtils decides between the two layouts: a dark notification theme selects the
            // alternative one.
            if (SystemUtils.isDarkNotificationTheme(AppEnv.getContext())) {
                notification_view = R.layout.b;
            }
            notification.contentView = new RemoteViews(AppEnv.getContext().getPackageName(), notification_view);

            notificationManager.notify(notificationId, notification);
        } catch (Exception e) {
        }
    }

    public void startUpdate(String apkPath, int smallIconRes) {
        this.apkPath = apkPath;
        this.smallIconRes = smallIconRes;
        showNotification();
    }

    /**
     * Does nothing until showNotification has built the notification. For 42, the label reads 42%
     * and the bar shows 42 out of a maximum of 100.
     */
    public void updateProgress(int percentage) {
        try {
            if (notification != null) {
                notification.contentView.setTextViewText(R.id.s, AppEnv.getContext().getString(R.string.c));
                notification.contentView.setTextViewText(R.id.t, percentage + "%");
                notification.contentView.setProgressBar(R.id.r, 100, percentage, false);
                // Only exactly 100 triggers installation; larger values update the views but never
                // install.
                if (percentage == 100) {
                    File apkFile = new File(ApkFiles.getApkPath(apkPath));
                    Intent installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority is the package name plus .fileprovider and has to match a
                    // FileProvider declared for the app; the read-URI grant lets the installer
                    // open the file.
                    Uri uri = FileProvider.getUriForFile(AppEnv.getContext(), AppEnv.getContext().getPackageName() + ".fileprovider", apkFile);
                    installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                    // The request code is the current time in milliseconds modulo 2147483647,
                    // which always fits in a non-negative int; FLAG_IMMUTABLE marks the intent as
                    // unmodifiable, which newer Android releases require.
                    PendingIntent pi = PendingIntent.getActivity(AppEnv.getContext(), (int) (System.currentTimeMillis() % 2147483647), installIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    notification.contentIntent = pi;
                    // Besides attaching the intent to the notification, installation is also
                    // started directly through ApkInstaller.
                    ApkInstaller.installApk(AppEnv.getContext(), apkFile, AppEnv.getContext().getPackageName());
                }
                // Reposting under the same id refreshes the existing notification with the new
                // views.
                notificationManager.notify(notificationId, notification);
            }
        } catch (Exception e) {
        }
    }

}
