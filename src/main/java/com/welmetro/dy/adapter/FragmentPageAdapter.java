/*
 * Supplies a fixed list of fragment pages with a title for each. titles is read by the same
 * position as the fragments, so both lists need the same length.
 */
package com.welmetro.dy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 带标题的 Fragment 页面适配器（标题给 TabLayout.setupWithViewPager 用）
 */
public class FragmentPageAdapter extends ViewPagerAdapter {
    private List<String> titles;

    public FragmentPageAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        setList(fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
