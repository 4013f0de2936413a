/*
 * ViewPager for viewing photos whose only change is guarding onInterceptTouchEvent.
 */
package com.welmetro.dy.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：缩放中的图片多指手势会让 ViewPager 抛 IllegalArgumentException，这里吞掉
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false means the pager does not intercept this event, so the child view
            // keeps handling it.
            return false;
        }
    }
}
