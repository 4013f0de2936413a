// Stand-in for lzy ImagePicker 0.6.x (not served): size helpers.
package com.lzy.imagepicker.util;

import android.app.Activity;
import android.content.Context;

public class Utils {
    /** Cell width for a grid of 3 columns with 2dp gaps. */
    public static int getImageItemWidth(Activity activity) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        return (screenWidth - dp2px(activity, 2) * 2) / 3;
    }

    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
