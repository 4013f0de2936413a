/*
 * Pages through a caller-supplied list of views that are already built, using each view as its own
 * page object. instantiateItem adds the view at a position to the container, and destroyItem
 * removes it again. isViewFromObject matches pages by identity. A view can have only one parent,
 * so a view in the list must not be attached elsewhere while it is paged.
 */
package com.welmetro.dy.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {


    private List<View> mlist;


    public PhotoPagerAdapter(List<View> mlist) {
        this.mlist = mlist;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mlist.get(position);
        container.addView(view);
        return view;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mlist.get(position));
    }



    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
