/*
 * Checks whether the soft keyboard appears to be up in an activity, and closes it by delegating to
 * HideSoftUtils.
 */
package com.welmetro.dy.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeybordS {

    /**
     * 软键盘是否显示(有焦点且输入法处于激活状态)
     */
    public static boolean isSoftInputShow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() alone can be true without visible input, so a focused view is also required.
        return activity.getCurrentFocus() != null && imm.isActive();
    }

    public static void closeKeybord(EditText editText, Context context) {
        HideSoftUtils.hideSoftInput(context, editText);
    }
}
