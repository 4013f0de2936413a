/*
 * Runs the profile screen: it shows the stored nickname and avatar, opens settings, home page,
 * membership and bounty activities, and holds three child lists in a ViewPager. The pager is
 * filled only in onFragmentFirstVisible, using the user id read from SPUtils, while onCreateView
 * just binds the views. onResume re-reads nickname and avatar on every resume, and onDestroyView
 * unbinds the views.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.MindCenterActivity;
import com.welmetro.dy.activity.MyBountyActivity;
import com.welmetro.dy.activity.MyCenterActivity;
import com.welmetro.dy.activity.VipCenterActivity;
import com.welmetro.dy.adapter.TabPageAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.childfragment.FansFragment;
import com.welmetro.dy.childfragment.FollowFragment;
import com.welmetro.dy.childfragment.MindWishJoinFragment;
import com.welmetro.dy.utils.SPUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的：头像昵称、设置、主页、会员、赏金，以及关注、粉丝、参与的心愿
 */
public class NaviMindFragment extends BaseFragment {
    /**
     * Labels in page order; must stay the same length as the list built in onFragmentFirstVisible.
     */
    private static final String[] TITLES = {"关注", "粉丝", "参与的心愿"};
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    Unbinder unbinder;
    /**
     * Set only in onFragmentFirstVisible; until then it is null and the home-page click passes
     * null as user_id.
     */
    private String userId;

    public static NaviMindFragment getInstance() {
        return new NaviMindFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi_mind, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 登录后才能切到这一页，所以第一次可见时再取用户 id 建关注、粉丝、心愿页
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        SPUtils.getInstance(getActivity());
        // The same id goes to all three child pages and later to the home-page intent.
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        List<Fragment> list = new ArrayList<>();
        list.add(FollowFragment.getInstance(userId));
        list.add(FansFragment.getInstance(userId));
        list.add(MindWishJoinFragment.getInstance(userId));
        // Keeps all three pages alive so switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(list.size());
        viewPager.setAdapter(new TabPageAdapter(getChildFragmentManager(), list));
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which rebuilds the tabs and would overwrite any text set
        // earlier.
        for (int i = 0; i < TITLES.length; i++) {
            tabLayout.getTabAt(i).setText(TITLES[i]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SPUtils.getInstance(getActivity());
        // Read on every resume rather than once, so changes saved by another activity appear when
        // the user returns.
        tvNickName.setText((String) SPUtils.get(Constant.USER_NICK_NAME, ""));
        // If the avatar fails to load, Glide shows img_default_head instead.
        Glide.with(this).load((String) SPUtils.get(Constant.USER_AVATAR, "")).error(R.mipmap.img_default_head).into(imgHead);
    }

    @OnClick({R.id.tv_setting, R.id.img_head, R.id.tv_home, R.id.tv_vip, R.id.tv_bounty})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_setting:
                startActivity(new Intent(getActivity(), MyCenterActivity.class));
                break;
            // The avatar and the tv_home button share one branch, both opening MindCenterActivity
            // with the stored user id.
            case R.id.img_head:
            case R.id.tv_home:
                Intent intent = new Intent(getActivity(), MindCenterActivity.class);
                intent.putExtra("user_id", userId);
                startActivity(intent);
                break;
            case R.id.tv_vip:
                startActivity(new Intent(getActivity(), VipCenterActivity.class));
                break;
            case R.id.tv_bounty:
                startActivity(new Intent(getActivity(), MyBountyActivity.class));
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views after super; the binding throws if unbound twice.
        unbinder.unbind();
    }
}
