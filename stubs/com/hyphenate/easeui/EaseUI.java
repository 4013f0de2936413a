// Stand-in for EaseUI 3.x (Hyphenate's UI kit, not served): init registers messageListener, which shows a
// notification for new messages (apps may swap it for their own listener).
package com.hyphenate.easeui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;

import java.util.List;

public class EaseUI {
    private static final EaseUI instance = new EaseUI();
    private static final String CHANNEL = "ease_message";
    private Context appContext;

    public EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "新消息", NotificationManager.IMPORTANCE_DEFAULT));
            }
            EMMessage last = messages.get(messages.size() - 1);
            manager.notify(CHANNEL, 0, new NotificationCompat.Builder(appContext, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(last.getFrom())
                    .setContentText(last.getBody().toString())
                    .setAutoCancel(true)
                    .build());
        }
    };

    public static EaseUI getInstance() {
        return instance;
    }

    /**
     * The options are ignored, and EMClient is not initialised here, unlike EaseUI, whose init
     * also initialises EMClient with them.
     */
    public void init(Context context, EMOptions options) {
        appContext = context.getApplicationContext();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }
}
