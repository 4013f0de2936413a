/*
 * Hides or shows the soft keyboard for one EditText through the system InputMethodManager.
 */
package com.welmetro.dy.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class HideSoftUtils {

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the window token of the EditText, so the field must be attached to a window.
        // Flag 0 hides regardless of how the keyboard was opened.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request, and the input method may decline it.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
