/*
 * Page adapter for untitled fragment pages. The given list becomes the pages right after
 * construction.
 */
package com.welmetro.dy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class TabPageAdapter extends ViewPagerAdapter {

    public TabPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        setList(fragments);
    }
}
