// Stand-in for zhengsr ViewPagerHelper 1.x (not served): a ViewPager with one page per data object,
// each inflated from the layout given and filled by the PageHelperListener; drives the indicator.
package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;

public class GlideViewPager extends ViewPager {

    public GlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageListener(final PageBean bean, final int layoutId, final PageHelperListener listener) {
        // This stub neither loops nor auto plays: the adapter has exactly one page per data
        // object, whatever loop settings the layout carries.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bean.datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
                listener.getItemView(view, bean.datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        if (bean.indicator != null) {
            bean.indicator.setCount(bean.datas.size());
            addOnPageChangeListener(new SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    bean.indicator.select(position);
                }
            });
        }
    }
}
