/*
 * Abstract span for clickable text; subclasses supply onClick, while drawing sets the link colour
 * and turns off underline without calling super.
 */
package com.welmetro.dy.view.friendscircle;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 可点击文字：链接色，无下划线
 */
public abstract class SpannableClickable extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#576B95"));
        ds.setUnderlineText(false);
    }
}
