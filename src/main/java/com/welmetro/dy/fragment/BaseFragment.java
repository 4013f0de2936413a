/*
 * Turns two signals, the ViewPager visibility hint and view creation, into two callbacks: one
 * first-visible call per view lifetime, and a change call only when visibility actually flips.
 * onDestroyView resets the flags, so a recreated view loads again.
 */
package com.welmetro.dy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 懒加载基类：视图创建后第一次可见时回调onFragmentFirstVisible，每次可见性变化回调onFragmentVisibleChange
 * (在ViewPager中依据setUserVisibleHint，单独添加时视图创建即可见)
 */
public class BaseFragment extends Fragment {

    private boolean viewCreated;
    /**
     * Starts true and is reset in onDestroyView, so onFragmentFirstVisible runs once per created
     * view, not once per fragment.
     */
    private boolean firstVisible = true;
    private boolean fragmentVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are not lost: onViewCreated reads
        // getUserVisibleHint and applies the latest one.
        if (viewCreated) {
            changeVisible(isVisibleToUser);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // A fragment added outside a ViewPager keeps the default hint of true, so it counts as
        // visible as soon as its view is created.
        if (getUserVisibleHint()) {
            changeVisible(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        // Clearing these makes the next view creation behave like the first: e.g. after the
        // ViewPager destroys and rebuilds the page, data loads again.
        firstVisible = true;
        fragmentVisible = false;
    }

    private void changeVisible(boolean visible) {
        // The first-visible callback runs before the change callback, so data loading starts
        // before any visibility handling.
        if (visible && firstVisible) {
            firstVisible = false;
            onFragmentFirstVisible();
        }
        // Repeated hints with the same value are ignored. For example, true, true, false produces
        // one change(true) and one change(false), and only the first true triggers
        // onFragmentFirstVisible.
        if (visible != fragmentVisible) {
            fragmentVisible = visible;
            onFragmentVisibleChange(visible);
        }
    }

    /**
     * 视图创建后第一次对用户可见，在这里加载数据
     */
    protected void onFragmentFirstVisible() {
    }

    protected void onFragmentVisibleChange(boolean isVisible) {
    }
}
