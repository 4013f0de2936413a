/*
 * Text block that collapses to MAX_LINES lines with a toggle below. setText resets to collapsed
 * and sets the full text, then after layout shows the toggle only if the text is longer than
 * MAX_LINES. updateLines applies the expanded flag to the text's max lines and to the toggle
 * label.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 超过 MAX_LINES 行的正文折叠，点"全文"/"收起"切换
 */
public class ExpandTextView extends LinearLayout {
    private static final int MAX_LINES = 6;
    private TextView contentText;
    private TextView textPlus;
    /**
     * false means collapsed. Flipped by the toggle and reset by setText.
     */
    private boolean expanded;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(Color.parseColor("#333333"));
        contentText.setTextSize(15);
        textPlus = new TextView(context);
        textPlus.setTextColor(Color.parseColor("#576B95"));
        textPlus.setVisibility(GONE);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                updateLines();
            }
        });
        addView(contentText);
        addView(textPlus);
    }

    public void setText(CharSequence text) {
        expanded = false;
        // Max lines are lifted before setting the text, so the line count read later reflects the
        // full text.
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.setText(text);
        // 只有含链接时才让正文自己处理点击，否则点正文要落到整条上
        boolean hasLinks = text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length > 0;
        contentText.setMovementMethod(hasLinks ? LinkMovementMethod.getInstance() : null);
        // The line count is known only after layout, so the check runs in a posted task.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // For example, 8 lines show the toggle and collapse to 6, while 4 lines hide the
                // toggle.
                textPlus.setVisibility(contentText.getLineCount() > MAX_LINES ? VISIBLE : GONE);
                // Also runs when the toggle is hidden; with expanded false it caps the text at
                // MAX_LINES, which has no effect when the text is that short.
                updateLines();
            }
        });
    }

    private void updateLines() {
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINES);
        textPlus.setText(expanded ? "收起" : "全文");
    }
}
