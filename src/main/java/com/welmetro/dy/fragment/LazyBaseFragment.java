/*
 * Adds a rootView field to BaseFragment for subclasses to fill.
 */
package com.welmetro.dy.fragment;

import android.view.View;

/**
 * 懒加载基类，子类在onCreateView中给rootView赋值，每次可见时在onFragmentVisibleChange中刷新
 */
public class LazyBaseFragment extends BaseFragment {

    protected View rootView;
}
