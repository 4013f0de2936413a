/*
 * Sets up process-wide services when the app starts and keeps a list of activities that are closed
 * together. onCreate stores the instance for getInstance, gives SPUtils this context, initialises
 * EaseUI, then registers with the cloud push service. On success the push callback saves the push
 * device ID under Constant.USER_DEVICE_ID. Activities passed to addActivity stay in the list until
 * closeActivity finishes them all and empties it.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    private static final String TAG = "MyApplication";
    private static MyApplication instance;
    /**
     * 登录流程中的界面，登录完成后一起关闭
     */
    private List<Activity> activityList = new ArrayList<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other setup, so getInstance returns this object from here on; it
        // returns null before the platform calls onCreate.
        instance = this;
        // Runs before initCloudPush, whose success callback writes through SPUtils' static put.
        SPUtils.getInstance(this);
        EaseUI.getInstance().init(this, new EMOptions());
        initCloudPush();
    }

    /**
     * 阿里云推送注册，设备ID登录时上传
     */
    private void initCloudPush() {
        PushServiceFactory.init(this);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                // The device ID is read from the service only after registration succeeds; on
                // failure nothing is stored and one log line is written.
                SPUtils.put(Constant.USER_DEVICE_ID, pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e(TAG, "init cloudchannel failed: " + errorCode + " " + errorMessage);
            }
        });
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void closeActivity() {
        // Finishes activities in the order they were added; an activity added twice is finished
        // twice.
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Clearing drops the references, so a second call finishes nothing.
        activityList.clear();
    }
}
