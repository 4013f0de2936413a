/*
 * Lets swipe paging of a ViewPager be switched on or off: while isScroll is false, the default, it
 * never intercepts touches meant for its children and swallows its own touch events without
 * paging; setScroll(true) hands both calls back to ViewPager.
 */
package com.welmetro.dy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerSlide extends ViewPager {

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isScroll;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScroll) {
            return super.onTouchEvent(ev);
        }
        // Returning true still consumes the gesture, so it does not fall through to views behind
        // the pager.
        return true;
    }

    public void setScroll(boolean scroll) {
        isScroll = scroll;
    }


}
