/*
 * Serves fragment pages from a list that setList swaps in by reference and announces with
 * notifyDataSetChanged. getItem and getCount read that list, so there are no pages until setList
 * runs.
 */
package com.welmetro.dy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部三个 tab 的页面，页面在 setAdapter 之后由 setList 给出
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> list = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setList(List<Fragment> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
