/*
 * The layout is set inside the super constructor call, before any subclass constructor body runs
 * its findViewById calls.
 */
package com.welmetro.dy.widget;

import android.app.Dialog;
import android.content.Context;

/**
 * 以给定布局为内容的对话框，构造后即可 findViewById
 */
public class BaseDialogg extends Dialog {

    public BaseDialogg(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
