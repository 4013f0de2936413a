/*
 * Shows short toasts through a lazily created instance bound to the application context.
 */
package com.welmetro.dy.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static ToastUtils instance;
    private Context context;

    private ToastUtils(Context context) {
        this.context = context;
    }

    public static ToastUtils getInstanc(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt only when missing or bound to a different application context,
        // so any caller's Context can be passed in.
        if (instance == null || instance.context != app) {
            instance = new ToastUtils(app);
        }
        return instance;
    }

    public void showToast(String msg) {
        // Each call creates a new toast, so rapid calls queue up one after another.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String msg) {
        getInstanc(context).showToast(msg);
    }
}
