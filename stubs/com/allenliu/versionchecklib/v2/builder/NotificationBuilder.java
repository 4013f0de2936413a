// Stand-in for CheckVersionLib 2.x (not served): the notification shown while the APK downloads.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

/**
 * Stores the fields set and, in build, turns them into an ongoing NotificationCompat notification
 * whose sound depends on ringtone; no download progress is added to it.
 */
public class NotificationBuilder {
    private boolean ringtone;
    private int icon = android.R.drawable.stat_sys_download;
    private String ticker;
    private String contentTitle;
    private String contentText;

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationBuilder setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    Notification build(Context context, String channel) {
        return new NotificationCompat.Builder(context, channel).setSmallIcon(icon).setTicker(ticker)
                .setContentTitle(contentTitle).setContentText(contentText)
                .setDefaults(ringtone ? Notification.DEFAULT_SOUND : 0).setOngoing(true).build();
    }
}
