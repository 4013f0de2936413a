// Stand-in for CheckVersionLib 2.x (not served): excuteMission shows the app's dialog; its
// versionchecklib_version_dialog_commit button downloads the APK on a background thread into the cache dir
// (named after the URL's last path part; the download path given is not used), with the notification
// shown meanwhile; versionchecklib_version_dialog_cancel dismisses and calls the OnCancelListener.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Chained setters only store settings, and excuteMission acts on them; it needs the
 * CustomVersionDialogListener set first, since the listener is called unchecked.
 */
public class DownloadBuilder {
    private static final String TAG = "DownloadBuilder";
    private static final String CHANNEL = "version_download";
    private final UIData uiData;
    private CustomVersionDialogListener customVersionDialogListener;
    private NotificationBuilder notificationBuilder = NotificationBuilder.create();
    private OnCancelListener onCancelListener;
    private boolean forceRedownload;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public DownloadBuilder setDownloadAPKPath(String path) {
        return this;
    }

    /**
     * Ignored: no progress dialog is shown during the download.
     */
    public DownloadBuilder setShowDownloadingDialog(boolean show) {
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public void excuteMission(final Context context) {
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        String pkg = context.getPackageName();
        dialog.findViewById(context.getResources().getIdentifier("versionchecklib_version_dialog_commit", "id", pkg))
                .setOnClickListener(v -> {
                    dialog.dismiss();
                    download(context.getApplicationContext());
                });
        View cancel = dialog.findViewById(context.getResources().getIdentifier("versionchecklib_version_dialog_cancel", "id", pkg));
        if (cancel != null) {
            cancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            });
        }
        dialog.show();
    }

    private void download(final Context context) {
        String name = Uri.parse(uiData.getDownloadUrl()).getLastPathSegment();
        final File apk = new File(context.getCacheDir(), name == null ? "update.apk" : name);
        // An APK already cached ends the click silently unless forceRedownload is set.
        if (apk.exists() && !forceRedownload) {
            return;
        }
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        manager.notify(CHANNEL, 0, notificationBuilder.build(context, CHANNEL));
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(uiData.getDownloadUrl()).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                // The APK is only logged and nothing opens the installer, whereas the library does
                // so after a download.
                Log.e(TAG, "downloaded " + apk + " (" + apk.length() + " bytes)");
            } catch (Exception e) {
                Log.e(TAG, "download failed: " + e);
            } finally {
                manager.cancel(CHANNEL, 0);
            }
        }).start();
    }
}
