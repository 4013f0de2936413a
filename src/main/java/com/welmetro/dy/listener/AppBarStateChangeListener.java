/*
 * Maps AppBarLayout scroll offsets to three states and calls onStateChanged only when the state
 * differs from the last one reported.
 */
package com.welmetro.dy.listener;

import android.support.design.widget.AppBarLayout;

/**
 * AppBarLayout 展开/折叠状态变化监听，只在状态改变时回调
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        State state;
        // i is the vertical offset: 0 when fully expanded, down to minus the scroll range when
        // collapsed; with a range of 300, -150 gives IDLE and -300 gives COLLAPSED.
        if (i == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != mCurrentState) {
            mCurrentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
