/*
 * Holds one shared helper whose token call returns at once unless the device maker is HUAWEI, and
 * on those devices only logs an error message.
 */
package com.welmetro.dy;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

/**
 * 华为推送token注册，只在华为设备上需要
 */
public class HMSPushHelper {

    private static final String TAG = "HMSPushHelper";
    private static final HMSPushHelper instance = new HMSPushHelper();

    public static HMSPushHelper getInstance() {
        return instance;
    }

    public void getHMSToken(Activity activity) {
        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return;
        }
        Log.e(TAG, "getHMSToken: 未集成华为推送SDK，使用阿里云推送");
    }
}
