/*
 * Shows a screen of three swipeable fragment pages (好友, 推荐, 我的) under a tab strip whose tabs use a
 * custom title view. onCreate inflates the layout, binds the annotated views and runs initData.
 * initData builds the titles and fragments, attaches them to the ViewPager through the adapter,
 * links the tab strip and styles the tabs. A tab listener keeps the selected and unselected looks
 * in step, and the back area closes the screen.
 */
package com.welmetro.dy.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.welmetro.dy.R;
import com.welmetro.dy.adapter.FragmentPageAdapter;
import com.welmetro.dy.fragment.DyMyFragment;
import com.welmetro.dy.fragment.FriendFragment;
import com.welmetro.dy.fragment.TuiJianFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */

public class DongTaiActivity extends BaseActivity {
    private static final String TAG = "DongTaiActivity";
    @BindView(R.id.tablayout)
    XTabLayout tablayout;
    @BindView(R.id.inside_vp)
    ViewPager viewPager;
    @BindView(R.id.normal_ll)
    LinearLayout normalLl;
    @BindView(R.id.rl_left)
    RelativeLayout imgLeft;
    @BindView(R.id.ll)
    FrameLayout ll;
    /**
     * Tab titles in page order. Index i must match the fragment added at position i in initData,
     * and the length (3) must equal the fragment count, because zidingyi reads titles.get(i) for
     * every adapter page.
     */
    private String[] title = {"好友", "推荐", "我的"};
    private List<Fragment> fragmentsList;
    private FragmentPageAdapter fragmentPageAdapter;
    private ArrayList<String> titles;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongtai);
        // Binding must come before initData, since initData dereferences viewPager and tablayout,
        // which stay null until bound.
        ButterKnife.bind(this);
        initData();
    }
    private void initData() {
        titles = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            titles.add(title[i]);
        }
        fragmentsList = new ArrayList<>();
        fragmentsList.add(new FriendFragment());
        fragmentsList.add(new TuiJianFragment());
        fragmentsList.add(new DyMyFragment());
        //实例化适配器
        fragmentPageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragmentsList, titles);
        //viewpager设置适配器
        viewPager.setOffscreenPageLimit(2);
        // With three pages and an offscreen limit of 2, every fragment stays created whichever
        // page is shown, so switching tabs does not rebuild them.
        viewPager.setAdapter(fragmentPageAdapter);
        //设置TabLayout的模式
        tablayout.setupWithViewPager(viewPager);
        tablayout.setTabMode(XTabLayout.MODE_FIXED);
        //viewpager设置起始Item
        viewPager.setCurrentItem(1);
        // The pager starts on page 1 (推荐) and the listener is only registered afterwards, so this
        // first selection never reaches onTabSelected. That is why zidingyi hard-codes index 1
        // with the selected style.
        zidingyi(fragmentPageAdapter);
        // The callbacks assume every tab already has the item_tab custom view from zidingyi;
        // otherwise getCustomView() returns null and findViewById throws.
        tablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {

            /**
             * 选中Tab的时候回调的方法
             *
             * @param tab
             */
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The listener moves the pager itself, so tapping a tab switches the visible page.
                viewPager.setCurrentItem(tab.getPosition());
                TextView tv_title_selected = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                tv_title_selected.setTextSize(19);
                tv_title_selected.setTypeface(Typeface.DEFAULT_BOLD);
                tv_title_selected.setTextColor(getResources().getColor(R.color.main_color));
                tv_title_selected.setBackgroundResource(R.mipmap.tab_background_selected);

            }

            /**
             * 未选中Tab的时候回调的方法
             *
             * @param tab
             */
            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                // Reverses onTabSelected's styling: normal weight, 17 instead of 19, tab_color and
                // the unselected background. A tab that has never been selected keeps item_tab's
                // own styling until it is first deselected.
                TextView tv_title_unselected = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
                tv_title_unselected.setTypeface(Typeface.DEFAULT);
                tv_title_unselected.setTextSize(17);
                tv_title_unselected.setTextColor(getResources().getColor(R.color.tab_color));
                tv_title_unselected.setBackgroundResource(R.mipmap.tab_background_unselected);
            }

            /**
             * 再次选中Tab的时候回调的方法
             *
             * @param tab
             */
            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Gives each tab the item_tab view and its title from titles, and styles tab 1 as selected to
     * match the starting page. getTabAt(i) relies on setupWithViewPager having made one tab per
     * adapter page.
     */
    private void zidingyi(FragmentPageAdapter adapter) {
        for (int i = 0; i < adapter.getCount(); i++) {
            XTabLayout.Tab tab = tablayout.getTabAt(i);
            //设置自定义的View
            tab.setCustomView(R.layout.item_tab);
            TextView tv_title = (TextView) tab.getCustomView().findViewById(R.id.tv_title);
            tv_title.setText(titles.get(i));
            if (i == 1) {
                tv_title.setTextSize(19);
                tv_title.setTypeface(Typeface.DEFAULT_BOLD);
                tv_title.setTextColor(getResources().getColor(R.color.main_color));
                tv_title.setBackgroundResource(R.mipmap.tab_background_selected);
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Builds on BaseActivity's immersion bar setup, then requests dark status-bar text and
        // applies it with init().
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @OnClick(R.id.rl_left)
    public void onViewClicked() {
        // Tapping the rl_left area closes this screen.
        finish();
    }
}
