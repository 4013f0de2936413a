/*
 * Draws COUNT rings that grow from the centre and fade, and schedules its own redraw about every
 * 16 ms while visible. The animation phase comes from the uptime clock, so no animator state is
 * kept.
 */
package com.welmetro.dy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 定位时的水波纹：三圈从中心向外扩散并渐隐，显示期间不停重绘
 */
public class RippleView extends View {
    private static final int DURATION = 3000;
    private static final int COUNT = 3;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF6A8A"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < COUNT; i++) {
            // Each ring is offset by DURATION / COUNT = 1000 ms. When now % 3000 is 500, the
            // fractions are about 0.17, 0.5 and 0.83.
            float fraction = (now + i * DURATION / COUNT) % DURATION / (float) DURATION;
            // Opacity falls linearly from 160 to 0 as the ring grows to the radius of the shorter
            // side.
            paint.setAlpha((int) (160 * (1 - fraction)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * fraction, paint);
        }
        if (getVisibility() == VISIBLE) {
            // Only the view's own visibility is checked, so the loop stops once it is set to
            // INVISIBLE or GONE.
            postInvalidateDelayed(16);
        }
    }
}
