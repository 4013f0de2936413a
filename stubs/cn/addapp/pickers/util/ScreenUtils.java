// Stand-in for addapp AndroidPicker 1.0.x (not served): screen size.
package cn.addapp.pickers.util;

import android.content.Context;

public class ScreenUtils {
    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
