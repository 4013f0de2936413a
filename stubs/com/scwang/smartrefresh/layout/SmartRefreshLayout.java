// Stand-in for SmartRefreshLayout 1.0.x (not served): wraps one child; pulling down past its top
// refreshes, pulling up past its end loads more; autoRefresh()/autoLoadmore() start them from code.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * No header or footer is drawn; the child only follows the finger at half the distance and snaps
 * back. The library shows a header and a footer while refreshing or loading.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private final int slop;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Only clears the flag; the library's finishRefresh also closes the header with an animation.
     */
    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadmore() {
        loading = false;
    }

    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    public boolean autoLoadmore() {
        if (refreshing || loading || loadmoreListener == null) {
            return false;
        }
        loading = true;
        post(new Runnable() {
            @Override
            public void run() {
                loadmoreListener.onLoadmore(SmartRefreshLayout.this);
            }
        });
        return true;
    }

    // work its listeners post on the layout (delayed refreshes) ends with it: dropped when it leaves the window
    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return handler.postDelayed(action, delayMillis);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - downY;
            View child = getChildAt(0);
            return child != null && (dy > slop && !child.canScrollVertically(-1)
                    || dy < -slop && !child.canScrollVertically(1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View child = getChildAt(0);
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (child != null) {
                    child.setTranslationY(dy / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (child != null) {
                    child.setTranslationY(0);
                }
                if (e.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dy > slop) {
                        autoRefresh();
                    } else if (dy < -slop) {
                        autoLoadmore();
                    }
                }
                break;
        }
        return true;
    }
}
