/*
 * Draws a horizontal range picker on a canvas: a grey track, two white thumbs whose left edges sit
 * at mLeft and thumbRightLeft, a blue fill between them and a "min--max" label below.
 * onSizeChanged must run before drawing or touch handling, since it builds bgRectF, resets both
 * thumbs and sets mGraduation, the pixels per unit. A touch picks the nearer thumb on down, and
 * actionOperations clamps that thumb to the finger on move, up and cancel, then redraws. drawText
 * turns the two pixel positions into units through getmGraduation.
 */
package com.welmetro.dy.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class SingleSeekBar extends View {
    private int viewWidth;      // view 的宽度
    /**
     * Default height in pixels, used by onMeasure when the parent does not fix the height;
     * onSizeChanged overwrites it with the real height.
     */
    private int viewHeight = 50;   // View 的高度
    private RectF bgRectF;  // 滑动条背景绘制的矩形
    private int bgHeight = 12;  // 背景高度

    // 绘制Thumb的位置
    private static final int mTop = 10;
    /**
     * Pixel x of the left thumb's left edge; onSizeChanged resets it to 10.
     */
    private int mLeft;
    /**
     * Pixel x of the right thumb's left edge, which also ends the blue fill; onSizeChanged resets
     * it to 40.
     */
    private int thumbRightLeft;
    private int thumbHeight = 20;      // thumb的高度
    private int thumbWidth = 14;       // thumb的宽度

    private int textLeft;           // 区间文字显示的起始位置

    /**
     * These values match the literal 0 and 1 returned by judgeIsLeftOrRightThumb.
     */
    private static class ThumbType {
        private static final int THUMB_LEFT = 0;
        private static final int THUMB_RIGHT = 1;
    }

    /**
     * Thumb moved by the current gesture, chosen on ACTION_DOWN; actionOperations may switch it
     * from right to left mid-drag.
     */
    private int mType = ThumbType.THUMB_LEFT;

    private int downX;      // 手指 down 的时候坐标
    /**
     * Pixels per displayed unit, not a unit count; kept at least 1 so getmGraduation never divides
     * by zero.
     */
    private int mGraduation;        // 刻度大小
    /**
     * Width divisor for mGraduation; getmGraduation caps the right value at the literal 100 rather
     * than reading this field.
     */
    private int range = 100;        // 刻度范围

    public SingleSeekBar(Context context) {
        this(context, null);
    }

    public SingleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height is adjusted: with AT_MOST or UNSPECIFIED it becomes exactly viewHeight.
        // COMPLEX_UNIT_PX makes applyDimension return the value unchanged, so the default is 50
        // raw pixels, not dp.
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.UNSPECIFIED) {
            int heightSpec = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, viewHeight,
                    getContext().getResources().getDisplayMetrics());
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY);
        }
        // Measures again with the replaced height spec so the stored measured height uses it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Both thumbs return to fixed starting spots on every size change, left at 10 px and right
        // at 40 px, dropping any earlier drag.
        mLeft = mTop;
        thumbRightLeft = mTop * 4;
        // Example: a 1080 px wide view gives 1080 / 100 = 10 px per unit; a 60 px view gives 0,
        // raised to 1.
        mGraduation = Math.max(1, viewWidth / range);

        // The track spans the full width from y 10 to 22 (mTop plus bgHeight), and both thumbs are
        // centred on y 16.
        bgRectF = new RectF(0, mTop, viewWidth, mTop + bgHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRoundBg(canvas);

        drawLeftThumb(canvas);
        drawRightThumb(canvas);

        drawProgressBg(canvas);
        // The label is drawn last so it sits above the track, thumbs and fill.
        drawText(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ANDing getAction with getActionMasked yields the masked action, so pointer-index bits
        // never reach the switch.
        switch (event.getAction() & event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                // The thumb is chosen once per gesture; later events move only that thumb unless
                // actionOperations switches it.
                mType = judgeIsLeftOrRightThumb(downX);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                actionOperations(moveX);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel apply the final finger position exactly like a move.
                actionOperations((int) event.getX());
                break;
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    private void drawRoundBg(Canvas canvas) {
        Paint bgPaint = initPaint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.LTGRAY);
        canvas.drawRect(bgRectF, bgPaint);
    }

    private void drawLeftThumb(Canvas canvas) {
        Paint thumbPaint = initPaint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);

        // The thumb is 14 by 20 px centred on the 12 px track, so it sticks out 4 px above and
        // below it.
        RectF r2 = new RectF(mLeft, mTop + bgHeight / 2 - thumbHeight / 2, mLeft + thumbWidth, mTop + bgHeight / 2
                + thumbHeight / 2);
        canvas.drawRoundRect(r2, 5, 5, thumbPaint);
    }

    private void drawRightThumb(Canvas canvas) {
        Paint thumbPaint = initPaint();
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(Color.WHITE);

        RectF r2 = new RectF(thumbRightLeft, mTop + bgHeight / 2 - thumbHeight / 2, thumbRightLeft + thumbWidth, mTop
                + bgHeight / 2 + thumbHeight / 2);
        canvas.drawRoundRect(r2, 5, 5, thumbPaint);
    }

    private void drawProgressBg(Canvas canvas) {
        Paint progressPaint = initPaint();
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.BLUE);

        RectF r = new RectF(mLeft + thumbWidth, mTop, thumbRightLeft, mTop + bgHeight);
        canvas.drawRect(r, progressPaint);
    }

    private void drawText(Canvas canvas) {
        String minNum = getmGraduation()[0] + "";
        String maxNum = getmGraduation()[1] + "";
        String text = minNum + "--" + maxNum;
        Paint textPaint = initPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(20);
        int textWidth = (int) textPaint.measureText(text);
        // Centres the label between the two thumbs' left edges, then keeps it inside the view.
        // Example: mLeft 10, thumbRightLeft 40 and a 60 px label give 10 + (30 - 60) / 2 = -5,
        // clamped to 0.
        textLeft = (mLeft + (thumbRightLeft - mLeft - textWidth) / 2);

        if (textLeft >= (getWidth() - textWidth)) {
            textLeft = getWidth() - textWidth;
        } else if (textLeft <= 0) {
            textLeft = 0;
        }
        // The baseline at y 50 matches the default view height.
        canvas.drawText(text, textLeft, 50, textPaint);
    }

    /**
     * A new Paint is built for every draw call, and each caller overrides the red colour.
     */
    private Paint initPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeWidth(1);
        paint.setShader(null);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    /**
     * 判断手指按下的触摸点是在左边界点还是右边的点
     * 左边点返回 ThumbType.THUMB_LEFT; 右边点返回 ThumbType.THUMB_RIGHT;
     */
    private int judgeIsLeftOrRightThumb(int downX) {
        // Distances are measured to each thumb's left edge, and a tie goes to the left thumb: with
        // thumbs at 10 and 40, x 25 picks left and x 26 picks right.
        int disLeft = Math.abs(mLeft - downX);
        int disRight = Math.abs(thumbRightLeft - downX);

        return (disLeft - disRight > 0) ? 1 : 0;
    }

    private void actionOperations(int moveX) {
        if (mType == ThumbType.THUMB_LEFT) {
            if (moveX <= thumbWidth / 2) {      // 如果移动的范围超出 view 的左边界了，则设置为左边界
                mLeft = 0;
            } else if (moveX >= thumbRightLeft - thumbWidth / 2) {      // 如果移动的位置已经到了右边的ThumbBar，则设置移动范围在Left Thumb长度一半的范围内
                // The left thumb stops half a thumb width left of the right thumb, so the two
                // overlap by 7 px.
                mLeft = thumbRightLeft - thumbWidth / 2;
            } else {
                mLeft = moveX;
            }
        } else if (mType == ThumbType.THUMB_RIGHT) {
            // The right thumb snaps to half a thumb width past the left thumb at or below one and a
            // half thumb widths (21 px). It stops one thumb width before the view's right edge.
            if (moveX <= thumbWidth / 2 + thumbWidth) {  // 如果移动的范围太靠近 view 的左边界，则设置为左边界
                thumbRightLeft = mLeft + thumbWidth / 2;
            } else if (moveX >= getWidth() - thumbWidth) {  // 如果移动的超过了设置的最大宽度，则设置在最大位置
                thumbRightLeft = getWidth() - thumbWidth;
            } else {                        // 在移动的有效范围内
                // Once the finger is at or left of the left thumb, the drag switches to the
                // left thumb and this event is dropped without a redraw.
                if (moveX <= mLeft) {
                    mType = ThumbType.THUMB_LEFT;
                    return;
                }
                thumbRightLeft = moveX;
            }
        }
        invalidateView();
    }

    private void invalidateView() {
        // invalidate may only be called on the UI thread; postInvalidate queues the redraw from
        // any other thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * Animates a float linearly from upX to downX over 200 ms after a 200 ms delay; the parameter
     * downX hides the field of the same name.
     */
    private void startAnimation(int upX, int downX) {
        ValueAnimator valueAnimator = ObjectAnimator.ofFloat(upX, downX);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(200);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setStartDelay(200);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                if (downX >= upX) {
                    if (mType == ThumbType.THUMB_LEFT) {
                        // Each frame multiplies the current position by the animated value again,
                        // so the scaling compounds across frames instead of moving between fixed
                        // endpoints; when downX is below upX the factor is 1 minus the value.
                        mLeft = (int) (mLeft * value);
                    } else if (mType == ThumbType.THUMB_RIGHT) {
                        thumbRightLeft = (int) (thumbRightLeft * value);
                    }
                } else {
                    if (mType == ThumbType.THUMB_LEFT) {
                        mLeft = (int) (mLeft * (1 - value));
                    } else if (mType == ThumbType.THUMB_RIGHT) {
                        thumbRightLeft = (int) (thumbRightLeft * (1 - value));
                    }
                }

                invalidateView();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    private int[] getmGraduation() {
        int[] result = new int[2];
        // Example: at 10 px per unit, thumbRightLeft 1066 gives 106, capped to 100, and mLeft 0
        // gives 0.
        int leftGraduation = mLeft / mGraduation;
        int rightGraduation = thumbRightLeft / mGraduation;
        if (rightGraduation >= 100) {
            rightGraduation = 100;
        }
        if (leftGraduation <= 0) {
            leftGraduation = 0;
        }
        result[0] = leftGraduation;
        result[1] = rightGraduation;

        // Logs at error level on every call, and drawText calls this twice per frame.
        Log.e(getClass().getSimpleName(), result[0] + "----" + result[1]);
        return result;
    }
}
