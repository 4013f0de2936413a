/*
 * Shows the message screen as two child fragments in a ViewPager with tabs, plus a button that
 * opens the friends list. Views are bound in onCreateView and released in onDestroyView.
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

import com.welmetro.dy.R;
import com.welmetro.dy.activity.ui.MyFriendsActivity;
import com.welmetro.dy.adapter.TabPageAdapter;
import com.welmetro.dy.childfragment.MessageFragment;
import com.welmetro.dy.childfragment.SysMessageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息：会话列表和互动通知，右上角进入好友列表
 */
public class NaviMessageFragment extends BaseFragment {
    /**
     * One label per page added in onCreateView, in the same order; a label without a page would
     * make getTabAt return null.
     */
    private static final String[] TITLES = {"消息", "通知"};
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;

    public static NaviMessageFragment getInstance() {
        return new NaviMessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi_message, container, false);
        unbinder = ButterKnife.bind(this, view);
        List<Fragment> list = new ArrayList<>();
        list.add(new MessageFragment());
        list.add(new SysMessageFragment());
        // No offscreen limit is set here, so the ViewPager default of one applies; with two pages
        // both stay within reach of the current one.
        viewPager.setAdapter(new TabPageAdapter(getChildFragmentManager(), list));
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, which rebuilds the tabs from the adapter and would
        // overwrite earlier text.
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }
        return view;
    }

    @OnClick(R.id.tv_friends)
    public void onViewClicked() {
        startActivity(new Intent(getActivity(), MyFriendsActivity.class));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
