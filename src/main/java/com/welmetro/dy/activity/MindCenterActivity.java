/*
 * Shows a user's profile page. onCreate reads the signed-in user's id from SPUtils and the visited
 * user's id from the "user_id" intent extra. initData sends both ids to
 * RequestInterface.userPrefix with 107 and parses the first reply element into userInfoBean.
 * setDataView then fills the header from it, and on the first successful load initTablayout builds
 * four fragments behind a ViewPager and TabLayout. Pull-to-refresh and a result code of 10001 both
 * rerun initData with isRefresh true. The follow and unfollow buttons send the same two ids with
 * 108 and 109 and, on success, swap which button row is shown.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.ui.ChatActivity;
import com.welmetro.dy.adapter.TabPageAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.UserHomeBean;
import com.welmetro.dy.childfragment.MindDTFragment;
import com.welmetro.dy.childfragment.MindInfoFragment;
import com.welmetro.dy.childfragment.MindPhotosFragment;
import com.welmetro.dy.childfragment.MindWishFragment;
import com.welmetro.dy.listener.AppBarStateChangeListener;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class MindCenterActivity extends BaseActivity {
    /**
     * Used both as the log tag and as the tag argument passed with every
     * RequestInterface.userPrefix call here.
     */
    private static final String TAG = "MindCenterActivity";
    @BindView(R.id.toolbar)
    Toolbar toolBar;
    @BindView(R.id.headImage)
    CircleImageView headImage;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_dt_num)
    TextView tvDtNum;
    @BindView(R.id.tv_fans_num)
    TextView tvFansNum;
    @BindView(R.id.tv_guanzhu_num)
    TextView tvGuanzhuNum;
    @BindView(R.id.btn_edit_info)
    Button btnEditInfo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.appbarLayout)
    AppBarLayout appbarLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.swipeRefreshLayout)
    CoordinatorLayout swipeRefreshLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.ll_send_mess)
    LinearLayout llSendMess;
    @BindView(R.id.btn_guanzhu)
    Button btnGuanzhu;
    /**
     * Row shown when the visited user is not followed. setDataView and the follow and unfollow
     * callbacks never leave it visible together with llAllreadyGz.
     */
    @BindView(R.id.ll_no_gz)
    LinearLayout llNoGz;
    @BindView(R.id.ll_send_mess_two)
    LinearLayout llSendMessTwo;
    @BindView(R.id.ll_allready_gz)
    LinearLayout llAllreadyGz;
    @BindView(R.id.btn_cancel_guanzhu)
    Button btnCancelGuanzhu;

    // tablayout 的fragment 集合
    private List<Fragment> fragmentsList;

    /**
     * Blocking loading indicator, used only around the follow and unfollow requests; initData ends
     * through finishLoading on the refresh layout instead.
     */
    private ModelLoading modelLoading;
    // tablayout 与viewpager 绑定的adapter
    private TabPageAdapter fragmentPageAdapter;
    // 被访问者的userId
    private String tagUserid;
    // 自己的userid
    private String userId;
    // userID 对应的用户信息
    private UserHomeBean userInfoBean;

    /**
     * Tab icons indexed by tab position in zidingyi, so the order must match fragmentsList (info,
     * wish, photos, dynamic). There must also be at least as many entries as adapter.getCount(),
     * which is 4.
     */
    private int[] sourse = {
            R.drawable.mind_info_select,
            R.drawable.mind_wish_select,
            R.drawable.mind_phone_select,
            R.drawable.mind_dt_select};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mind_center);
        // Binding must come after setContentView, because every @BindView field is looked up in
        // the inflated layout and stays null until this call.
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        mImmersionBar.titleBar(toolBar);
        // getInstance is called before the static get, which returns the stored signed-in user id
        // or "" when none is stored.
        SPUtils.getInstance(this);
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        // May be null when the extra is absent. initData then sends the viewer's own id as
        // taguserid, and setDataView leaves the button rows as the layout defines them.
        tagUserid = getIntent().getStringExtra("user_id");
        // First load with isRefresh false, so the tabs get built once the reply arrives.
        initData(userId, tagUserid,false);

        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The toolbar title is shown only when the app bar is fully collapsed. When expanded or
        // part-way, it is hidden and the header shows the nickname instead.
        appbarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                Log.d("STATE", state.name());
                if (state == State.EXPANDED) {
                    //展开状态
                    tvTitle.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    //缩小状态
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    //中间状态
                    tvTitle.setVisibility(View.GONE);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                // The reload runs 1500 ms after the pull. isRefresh is true, so once the tabs exist
                // only the header views are updated and the tab fragments are left as they are.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新数据
                        initData(userId,tagUserid,true);
                    }
                }, 1500);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is tested, not the request code 10000 used for the edit screen, so
        // any screen returning 10001 here reloads the header.
        if(resultCode == 10001){
            Log.e(TAG, "onActivityResult: ");
            initData(userId,tagUserid,true);
        }
    }

    /**
     * 创建 TabLayout内部的 Fragment 集合
     */
    private void initTablayout() {
        // This needs a non-null userInfoBean, so it is called only after a successful load, and
        // only when isRefresh is false or no tabs were built yet. Each call creates a new adapter
        // and a new fragment set.
        fragmentsList = new ArrayList<>();
        // MindInfoFragment receives the whole bean, while the other three fragments receive only
        // the user id.
        fragmentsList.add(MindInfoFragment.getInstance(userInfoBean));
        fragmentsList.add(MindWishFragment.getInstance(userInfoBean.getUserid()));
        fragmentsList.add(MindPhotosFragment.getInstance(userInfoBean.getUserid()));
        fragmentsList.add(MindDTFragment.getInstance(userInfoBean.getUserid()));


        fragmentPageAdapter = new TabPageAdapter(getSupportFragmentManager(), fragmentsList);

        tablayout.setTabMode(TabLayout.MODE_FIXED);

        // With four pages, a limit of 4 keeps every other page alive, so no tab fragment is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
        // viewpager 绑定adapter
        viewPager.setAdapter(fragmentPageAdapter);
        // setupWithViewPager creates one tab per adapter page, so zidingyi must run after it:
        // getTabAt(i) would otherwise return null and the custom views would not exist yet.
        tablayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        zidingyi(fragmentPageAdapter);
        // Toggles the focusable flag of the icon in each tab's custom view, which only works after
        // zidingyi has installed those views.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView img = view.findViewById(R.id.img);
                img.setFocusable(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                ImageView img = view.findViewById(R.id.img);
                img.setFocusable(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    /**
     * TabLayout 设置自定义view
     * @param adapter
     */
    private void zidingyi(TabPageAdapter adapter) {
        // One pass per adapter page, for example i = 0..3 for the four fragments, with each tab
        // getting sourse[i].
        for (int i = 0; i < adapter.getCount(); i++) {
            // 获取TAB
            TabLayout.Tab tab = tablayout.getTabAt(i);
            // Inflates item_mind_tab as the tab view; it must contain an ImageView with id img,
            // which this loop and the selection listener both look up.
            tab.setCustomView(R.layout.item_mind_tab);
            View title = tab.getCustomView();
            ImageView img = title.findViewById(R.id.img);
            img.setImageResource(sourse[i]);
        }

    }

    /**
     * 请求当前需要获取的用户信息
     *
     * @param userId
     * @param tagUserid
     */
    private void initData(String userId, String tagUserid,final boolean isRefresh) {
        try {
            final JSONObject params = new JSONObject();
            params.put("userid", userId);
            // The emptiness test reads the field this.tagUserid; every caller here passes that
            // same field as the tagUserid argument.
            if (TextUtils.isEmpty(this.tagUserid)) {
                params.put("taguserid", userId);
            } else {
                params.put("taguserid", tagUserid);
            }
            // The callback runs later, so isRefresh is captured as final and userInfoBean is
            // stored in a field for initTablayout to read.
            RequestInterface.userPrefix(this, params, TAG, 107, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestId, int flag, String tag, String msg, int result, JSONArray jsonarray) {
                    // Called on success, error and JSON-exception paths alike, so the refresh
                    // layout is released whatever the outcome.
                    finishLoading(mRefreshLayout);
                    // Any nonzero result leaves the header and tabs unchanged.
                    if (result == 0) {
                        try {
                            Gson gson = new Gson();
                            // Only the first element of the returned array is read.
                            JSONObject jsonObject = (JSONObject) jsonarray.get(0);
                            userInfoBean = gson.fromJson(jsonObject.toString(), UserHomeBean.class);
                            // The header is filled before initTablayout, which reads the same
                            // userInfoBean field.
                            setDataView(userInfoBean);
                            // The tabs are built on the first successful load; later reloads
                            // refresh the header alone.
                            if (!isRefresh || fragmentPageAdapter == null) {
                                initTablayout();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void requestError(String error, int taskId) {
                    finishLoading(mRefreshLayout);
                    Log.e(TAG, "requestError:checkUserId " + error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            finishLoading(mRefreshLayout);
        }

    }

    private void setDataView(UserHomeBean bean) {
        // The button rows are decided only when a visited id was given. An id equal to the
        // viewer's shows the edit button; otherwise isIsAttent picks the followed row or the
        // follow row.
        if (!TextUtils.isEmpty(tagUserid)) {
            if (userId.equals(tagUserid)) {
                btnEditInfo.setVisibility(View.VISIBLE);
                llAllreadyGz.setVisibility(View.GONE);
                llNoGz.setVisibility(View.GONE);
            } else {
                if (bean.isIsAttent()) {
                    llAllreadyGz.setVisibility(View.VISIBLE);
                    btnEditInfo.setVisibility(View.GONE);
                    llNoGz.setVisibility(View.GONE);

                } else {
                    llAllreadyGz.setVisibility(View.GONE);
                    btnEditInfo.setVisibility(View.GONE);
                    llNoGz.setVisibility(View.VISIBLE);
                }

            }


        }
        tvTitle.setText(bean.getNickname());
        Glide.with(this)
                .load(bean.getAvatar())
                .error(R.mipmap.img_default_head)
                .into(headImage);
        tvNickName.setText(bean.getNickname());
        tvAge.setText(String.valueOf(bean.getAge()));
        // A sex of 1 uses the boy background, and any other value, including 0, uses the girl
        // background.
        if (bean.getSex() == 1) {
            tvAge.setBackgroundResource(R.drawable.shape_boy_age);
        } else {
            tvAge.setBackgroundResource(R.drawable.shape_girl_age);
        }
        // An empty or null title falls back to the fixed placeholder sign text.
        if (TextUtils.isEmpty(bean.getTitle())) {
            tvSign.setText("这个人很懒~什么都没留下~");
        } else {
            tvSign.setText(bean.getTitle());
        }
        tvDtNum.setText(String.valueOf(bean.getDynamicNum()));
        tvFansNum.setText(String.valueOf(bean.getFansNum()));
        tvGuanzhuNum.setText(String.valueOf(bean.getAttentNum()));
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @OnClick({R.id.ll_send_mess, R.id.btn_edit_info, R.id.ll_send_mess_two, R.id.btn_guanzhu, R.id.btn_cancel_guanzhu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both send-message rows open the same chat screen with the visited id under the
            // "userId" extra.
            case R.id.ll_send_mess:
            case R.id.ll_send_mess_two:
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("userId",tagUserid);
                startActivity(intent);
                break;
            case R.id.btn_edit_info:
                Intent intentInfo = new Intent(this, UpdateUserInfoActivity.class);
                // This screen's reply is handled in onActivityResult, which reloads only on result
                // code 10001.
                startActivityForResult(intentInfo,10000);
                break;
            case R.id.btn_guanzhu:
                doAttention(userId, tagUserid);
                break;
            case R.id.btn_cancel_guanzhu:
                deleteAttention(userId, tagUserid);
                break;
        }

    }

    /**
     * 关注
     *
     * @param userId
     * @param tagUserid
     */
    private void doAttention(String userId, String tagUserid) {
        // The loading indicator opened here is closed in the success callback, the error callback
        // and the JSONException catch.
        modelLoading.showLoading("", true);
        try {
            final JSONObject params = new JSONObject();
            params.put("userid", userId);
            params.put("taguserid", tagUserid);
            RequestInterface.userPrefix(this, params, TAG, 108, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestId, int flag, String tag, String msg, int result, JSONArray jsonarray) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(MindCenterActivity.this).showToast(msg);
                    // The server message is toasted whatever the result, but the rows swap to the
                    // followed state only on result 0.
                    if (result == 0) {
                        llAllreadyGz.setVisibility(View.VISIBLE);
                        llNoGz.setVisibility(View.GONE);
                    }
                }

                @Override
                public void requestError(String error, int taskId) {
                    modelLoading.closeLoading();
                    Log.e(TAG, "requestError:checkUserId " + error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }


    /**
     * 取消关注
     *
     * @param userId
     * @param tagUserid
     */
    private void deleteAttention(String userId, String tagUserid) {
        modelLoading.showLoading("", true);
        try {
            final JSONObject params = new JSONObject();
            params.put("userid", userId);
            params.put("taguserid", tagUserid);
            RequestInterface.userPrefix(this, params, TAG, 109, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestId, int flag, String tag, String msg, int result, JSONArray jsonarray) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(MindCenterActivity.this).showToast(msg);
                    // As with following, the rows swap back to the follow row only on result 0.
                    if (result == 0) {
                        llAllreadyGz.setVisibility(View.GONE);
                        llNoGz.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void requestError(String error, int taskId) {
                    modelLoading.closeLoading();
                    Log.e(TAG, "requestError:checkUserId " + error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }
}
