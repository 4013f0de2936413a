/*
 * Range slider with two thumbs over integer values between min and max. valueToX maps a value to a
 * pixel position inside a thumb-radius inset; onTouchEvent inverts that mapping, rounds and clamps
 * the result, then moves whichever thumb ACTION_DOWN picked. onDraw paints a grey track, the
 * selected segment and both thumbs. The listener fires only when a thumb's value actually changes.
 */
package com.welmetro.dy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块区间选择。刻度范围取布局里的 android:min / android:max（默认 0-250），值按整数移动。
 */
public class DoubleSeekBar extends View {
    /**
     * Namespace used to read the framework attributes android:min and android:max from the raw
     * AttributeSet.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private float min;
    private float max;
    private float lowValue;
    private float highValue;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture.
     */
    private boolean dragLow;
    /**
     * Thumb radius of 12dp, also used as the horizontal inset at both ends of the track.
     */
    private float radius;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeChangedListener onRangeChangedListener;

    public DoubleSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        min = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        max = attrs == null ? 250 : attrs.getAttributeIntValue(ANDROID_NS, "max", 250);
        // Starts with the full range selected.
        lowValue = min;
        highValue = max;
        radius = 12 * getResources().getDisplayMetrics().density;
    }

    public void setValue(float low, float high) {
        // low is clamped into [min, max], and high is clamped into [low, max].
        lowValue = Math.max(min, Math.min(low, max));
        // For example, setValue(200, 100) on 0-250 gives low 200 and high 200, because high cannot
        // fall below low.
        highValue = Math.max(lowValue, Math.min(high, max));
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
        this.onRangeChangedListener = onRangeChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for one thumb diameter plus vertical padding; width takes what the parent
        // offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (radius * 2 + getPaddingTop() + getPaddingBottom()), heightMeasureSpec));
    }

    private float valueToX(float value) {
        // Maps a value linearly across width minus two radii. For example, width 500, radius 24,
        // range 0-250: value 125 gives 24 + 452 * 0.5 = 250.
        return radius + (getWidth() - radius * 2) * (value - min) / (max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // The stroke width is a third of the radius, so the track is thinner than the thumbs.
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(radius, cy, getWidth() - radius, cy, paint);
        paint.setColor(Color.parseColor("#FF6A8A"));
        canvas.drawLine(valueToX(lowValue), cy, valueToX(highValue), cy, paint);
        canvas.drawCircle(valueToX(lowValue), cy, radius, paint);
        canvas.drawCircle(valueToX(highValue), cy, radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The nearer thumb is picked, and a tie goes to the high thumb. When both thumbs sit
            // on the same value, a touch left of them picks low, so overlapping thumbs can be
            // pulled apart either way.
            dragLow = Math.abs(x - valueToX(lowValue)) < Math.abs(x - valueToX(highValue))
                    || (lowValue == highValue && x < valueToX(lowValue));
            // Stops a scrolling parent from taking the gesture during the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Inverse of valueToX, rounded to an integer. With the numbers above, x = 250 gives 0 +
        // 226 / 452 * 250 = 125.
        float value = Math.round(min + (x - radius) / (getWidth() - radius * 2) * (max - min));
        value = Math.max(min, Math.min(value, max));
        if (dragLow) {
            // A thumb cannot pass the other one; the two may meet.
            value = Math.min(value, highValue);
        } else {
            value = Math.max(value, lowValue);
        }
        // The update and callback happen only when the integer value changes, so the listener
        // fires once per step and not on every move event.
        if (value != (dragLow ? lowValue : highValue)) {
            if (dragLow) {
                lowValue = value;
            } else {
                highValue = value;
            }
            invalidate();
            if (onRangeChangedListener != null) {
                // Receives the current low and high values.
                onRangeChangedListener.onRangeChanged(this, lowValue, highValue);
            }
        }
        // Every event is consumed, so MOVE and UP keep arriving after DOWN.
        return true;
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(DoubleSeekBar view, float min, float max);
    }
}
