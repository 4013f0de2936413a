// Stand-in for zjun RuleView 0.0.x (not served): a horizontal ruler of min..max in steps of
// gradationUnit (a long tick and a number every numberPerCount steps) under a fixed centre line;
// dragging moves it (the listener gets each value) and the value snaps to a step on release.
package com.zjun.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RuleView extends View {
    private float minValue = 0;
    private float maxValue = 100;
    private float currentValue = 50;
    private float gradationUnit = 1;
    private int numberPerCount = 10;
    private final float gap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX;
    private OnValueChangedListener listener;

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tick gap, text size and colours are fixed here and any XML attributes are ignored,
        // unlike the library's view, which reads them from its styleable attributes.
        gap = 10 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setValue(float minValue, float maxValue, float currentValue, float gradationUnit, int numberPerCount) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.gradationUnit = gradationUnit;
        this.numberPerCount = numberPerCount;
        setCurrentValue(currentValue);
    }

    private void setCurrentValue(float value) {
        currentValue = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                setCurrentValue(currentValue + (lastX - event.getX()) / gap * gradationUnit);
                lastX = event.getX();
                break;
            // Release snaps to the nearest step at once; this stub has no fling, whereas the
            // library's RuleView keeps scrolling with the finger's velocity before it settles.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setCurrentValue(minValue + Math.round((currentValue - minValue) / gradationUnit) * gradationUnit);
                break;
            default:
                return true;
        }
        if (listener != null && event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            listener.onValueChanged(currentValue);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        int steps = Math.round((maxValue - minValue) / gradationUnit);
        paint.setColor(Color.GRAY);
        for (int i = 0; i <= steps; i++) {
            float x = centre + (minValue + i * gradationUnit - currentValue) / gradationUnit * gap;
            if (x < -gap || x > getWidth() + gap) {
                continue;
            }
            boolean big = i % numberPerCount == 0;
            canvas.drawLine(x, 0, x, getHeight() * (big ? 0.4f : 0.2f), paint);
            if (big) {
                float value = minValue + i * gradationUnit;
                canvas.drawText(value == (int) value ? String.valueOf((int) value) : String.valueOf(value),
                        x, getHeight() * 0.75f, paint);
            }
        }
        paint.setColor(Color.parseColor("#EC4374"));
        canvas.drawRect(centre - 2, 0, centre + 2, getHeight() * 0.5f, paint);
    }

    public interface OnValueChangedListener {
        void onValueChanged(float value);
    }
}
