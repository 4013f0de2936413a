/*
 * Builds the home screen: a ViewPager of three child fragments tied to a TabLayout, plus three
 * entry buttons that each open an activity. onCreateView binds the views through ButterKnife,
 * fills the pager and then renames the tabs; onDestroyView unbinds them. Button clicks first check
 * a stored login flag and send logged-out users to registration.
 */
package com.welmetro.dy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welmetro.dy.MainActivity;
import com.welmetro.dy.R;
import com.welmetro.dy.RegisterActivity;
import com.welmetro.dy.activity.PublishCircleActivity;
import com.welmetro.dy.activity.PublishXYActivity;
import com.welmetro.dy.adapter.TabPageAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.childfragment.IndexDTFragment;
import com.welmetro.dy.childfragment.IndexFujinFragment;
import com.welmetro.dy.childfragment.IndexTuiJianFragment;
import com.welmetro.dy.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：推荐心愿、附近心愿、动态，以及许愿、发动态、遇见（地图）入口
 */
public class NaviIndexFragment extends BaseFragment {
    /**
     * Tab labels by position; the count must match the pages added in onCreateView, since getTabAt
     * returns null for a missing index.
     */
    private static final String[] TITLES = {"推荐", "附近", "动态"};
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;

    public static NaviIndexFragment getInstance() {
        return new NaviIndexFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi_index, container, false);
        unbinder = ButterKnife.bind(this, view);
        List<Fragment> list = new ArrayList<>();
        list.add(IndexTuiJianFragment.getInstance());
        list.add(IndexFujinFragment.getInstance());
        list.add(IndexDTFragment.getInstance());
        // A limit equal to the page count keeps all three child fragments alive while the user
        // swipes, so they are not rebuilt.
        viewPager.setOffscreenPageLimit(list.size());
        viewPager.setAdapter(new TabPageAdapter(getChildFragmentManager(), list));
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager rebuilds the tabs from the adapter, so the text is set after it; text
        // set earlier would be replaced.
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }
        return view;
    }

    @OnClick({R.id.tv_publish_xy, R.id.tv_publish_dt, R.id.tv_map})
    public void onViewClicked(View view) {
        SPUtils.getInstance(getActivity());
        // The flag defaults to false, so a missing value counts as logged out and every button
        // then opens RegisterActivity instead.
        if (!(boolean) SPUtils.get(Constant.IS_LOGIN, false)) {
            startActivity(new Intent(getActivity(), RegisterActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.tv_publish_xy:
                startActivity(new Intent(getActivity(), PublishXYActivity.class));
                break;
            case R.id.tv_publish_dt:
                startActivity(new Intent(getActivity(), PublishCircleActivity.class));
                break;
            case R.id.tv_map:
                startActivity(new Intent(getActivity(), MainActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views; it must run once per onCreateView, since the binding throws on a
        // second unbind.
        unbinder.unbind();
    }
}
