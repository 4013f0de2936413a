/*
 * Screen-size and device helpers: dp-to-pixel conversion, measuring a view before it is shown, and
 * a per-device id string hashed from several system values.
 */
package com.welmetro.dy.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import java.util.UUID;

public class DensityUtil {

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel. For example, density 2.75 and 10dp give 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 测量View的宽高，弹框显示前取getMeasuredHeight用
     */
    public static void measureWidthAndHeight(View view) {
        // With UNSPECIFIED and size 0, the view reports its own desired size, which is then read
        // from getMeasuredWidth/getMeasuredHeight.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    /**
     * 设备唯一标识(推送别名)
     */
    public static String getUniqueId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // If ANDROID_ID is null, string concatenation puts the text "null" in its place.
        String id = androidId + Build.BRAND + Build.MODEL + Build.DEVICE;
        // nameUUIDFromBytes gives a name-based UUID, so the same input always maps to the same id.
        // With the dashes removed it is 32 hex characters.
        return UUID.nameUUIDFromBytes(id.getBytes()).toString().replace("-", "");
    }
}
