/*
 * Shows one user's profile header and that user's posts in a RecyclerView, lets the viewer comment
 * on or reply to posts through an inline input bar, and offers VIP-gated messaging, a popup menu
 * and links to other screens. onCreate resolves the target id and calls getHeadViewData. Only
 * after that response succeeds, and privacy allows it, does pullData load posts page by page using
 * the shared offset counter. listData backs the adapter, and the comment, reply and delete
 * callbacks change the adapter's items by position and then refresh it. A global layout listener
 * measures the keyboard and scrolls the chosen post above the input bar, using heights captured by
 * measureCircleItemHighAndCommentItemOffset.
 */
package com.welmetro.dy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.ui.ChatActivity;
import com.welmetro.dy.adapter.BaseRecyclerAdapter;
import com.welmetro.dy.adapter.UserDetailAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.bean.TargetUserBean;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.HideSoftUtils;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommonPopupWindow;
import com.welmetro.dy.view.friendscircle.CommentConfig;
import com.welmetro.dy.view.friendscircle.CommentListView;
import com.welmetro.dy.view.friendscircle.DingBuyDialog;
import com.welmetro.dy.view.friendscircle.DingInputDialog;
import com.welmetro.dy.view.friendscircle.DingNoVipDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CommonPopupWindow.ViewInterface so that the popup built in showJuBao calls back
 * getChildView to wire its buttons.
 */
public class UserInfoDetailActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {
    private static final String TAG = "UserInfoDetailActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.sendIv)
    ImageView sendIv;
    @BindView(R.id.circleEt)
    EditText inputEt;
    @BindView(R.id.bodyLayout)
    RelativeLayout bodyLayout;
    @BindView(R.id.editTextBodyLl)
    LinearLayout editTextBodyLl;
    @BindView(R.id.ll_isprivate)
    LinearLayout llIsprivate;
    @BindView(R.id.img_ding_d)
    ImageView imgDingD;
    @BindView(R.id.rl_jubao)
    RelativeLayout rlJubao;
    @BindView(R.id.tv_text_descri)
    TextView tvTextDescri;
    @BindView(R.id.view)
    View view;
    private ImageView img_head;
    private ImageView img_vip;
    private ImageView img_real;
    private ImageView img_sex;
    private TextView tv_name;
    private TextView tv_age;
    private TextView tv_cm_kg;
    private TextView tv_time_laiguo;
    private TextView tv_qianming;

    /**
     * The post, and for a reply the comment, that the open input bar targets. showEditTextBody
     * overwrites it on every call, so hiding the bar with a null config clears the target and
     * stops the layout listener from scrolling.
     */
    private CommentConfig commentConfig;
    /**
     * screenHeight, editTextBodyHeight and currentKeyboardH are cached by the global layout
     * listener, and the two item measurements below by measureCircleItemHighAndCommentItemOffset.
     * getListviewOffset combines all five into one scroll offset.
     */
    private int screenHeight;
    private int editTextBodyHeight;
    /**
     * Keyboard height from the last layout pass; a pass that measures the same value is ignored,
     * so scrolling happens only when the keyboard changes.
     */
    private int currentKeyboardH;
    /**
     * Pixel height of the selected post row; it keeps its previous value when the row is not on
     * screen.
     */
    private int selectCircleItemH;
    /**
     * Pixel distance from the bottom of the selected comment view to the bottom of its post row,
     * summed through every parent in between.
     */
    private int selectCommentItemOffset;

    /**
     * Accumulated posts handed to the adapter. pullData appends each page to it, and click
     * handlers index into it by position, so it must stay in step with the adapter's data.
     */
    private List<DyCircleBean> listData;
    /**
     * Needed both to lay out the list and to map adapter positions to visible child views when
     * measuring and scrolling.
     */
    private LinearLayoutManager layoutManager;
    private UserDetailAdapter friendCircleAdapter;
    private View headView;
    private View footView;
    private Context context;
    /**
     * Number of posts loaded so far, sent as the paging start. It is reset to 0 on refresh and
     * grows by each page's size in pullData.
     */
    private int offset = 0;
    /**
     * Logged-in user's id from preferences, with an empty-string default; compared with tagUserid
     * to detect the user's own profile.
     */
    private String userIdd;
    //获取对方的用户信息，判断是否是好友
    private boolean isFriend;
    /**
     * The id of the profile being shown, taken from the intent, or the user's own id when absent.
     */
    private String tagUserid;
    /**
     * The popup currently built by showJuBao; checked so a second one is not opened while it
     * shows, and dismissed by its buttons.
     */
    private CommonPopupWindow popupWindow;
    /**
     * Loading indicator shown around the profile, message and delete-friend requests.
     */
    private ModelLoading modelLoading;
    /**
     * Set from the profile response inside setHeadViewData and read right after in the same
     * callback to decide whether another user's posts load.
     */
    private boolean isPrivate;

    /**
     * Order matters here: initHeadView must find the header's views before getHeadViewData is
     * started, because its response callback writes into them, and init creates the adapter and
     * listData that pullData fills once the profile arrives.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_detail);
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        context = this;
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // SPUtils.getInstance is called with a context before SPUtils.get or put throughout this
        // class.
        SPUtils.getInstance(this);
        userIdd = (String) SPUtils.get(Constant.USER_ID, "");
        tagUserid = getIntent().getStringExtra("user_id");
        if (TextUtils.isEmpty(tagUserid)) {
            tagUserid = userIdd;
        }
        Log.e(TAG, "onCreate:tagUserid==== " + tagUserid);
        // A missing intent extra falls back to the user's own id. On the user's own profile the
        // report entry is hidden.
        if (userIdd.equals(tagUserid)) {
            rlJubao.setVisibility(View.GONE);
        }
        // Header and footer are inflated without a parent and given full-width, wrap-content
        // params. The header is added to the adapter in init; the footer is added only while
        // another page is being loaded.
        headView = LayoutInflater.from(view.getContext()).inflate(R.layout.head_userinfo, null, false);
        footView = LayoutInflater.from(view.getContext()).inflate(R.layout.view_more_progress, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        footView.setLayoutParams(params);
        headView.setLayoutParams(params);
        initHeadView(headView);
        // The logged-in id is sent as the viewer and tagUserid as the profile to show.
        getHeadViewData(userIdd, tagUserid);
        init();
        initData();
    }

    /**
     * Caches the header's child views in fields that setHeadViewData and pullData later fill.
     */
    private void initHeadView(View view) {
        img_head = view.findViewById(R.id.img_head);
        img_vip = view.findViewById(R.id.img_vip);
        img_real = view.findViewById(R.id.img_real);
        img_sex = view.findViewById(R.id.img_sex);
        tv_name = view.findViewById(R.id.tv_name);
        tv_age = view.findViewById(R.id.tv_age);
        tv_cm_kg = view.findViewById(R.id.tv_cm_kg);
        tv_time_laiguo = view.findViewById(R.id.tv_time_laiguo);
        tv_qianming = view.findViewById(R.id.tv_qianming);
    }

    /**
     * Fetches the profile of tagId as seen by userId, fills the header, then decides whether to
     * load posts; pull-to-refresh also calls it. An empty tagId falls back to userId. The loading
     * indicator and refresh spinner are closed on success, on request error and on a JSON build
     * failure.
     */
    private void getHeadViewData(String userId, String tagId) {
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            if (TextUtils.isEmpty(tagId)) {
                jsonObject.put("tagUserid", userId);
            } else {
                jsonObject.put("tagUserid", tagId);
            }
            /*
              获取用户资料
             */
            RequestInterface.checkUser(context, jsonObject, TAG, 103, 1,
                    new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int requestTyoe, int flag, String tag,
                                                   String message, int code, JSONArray result) {
                            Log.e(TAG, "requestSuccess: getHeadData");
                            modelLoading.closeLoading ();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            tokenTimeLimit(UserInfoDetailActivity.this, code, message);
                            if (code == 0) {
                                try {
                                    Gson gson = new Gson();
                                    // Only the first element of the result array is parsed as the
                                    // profile.
                                    TargetUserBean userBean = gson.fromJson(result.get(0).toString(), TargetUserBean.class);
                                    // Must run before the branch below, because it sets isPrivate,
                                    // which the branch reads.
                                    setHeadViewData(userBean);
                                    // The user's own profile always loads posts. Another user's
                                    // posts load only when the profile is not private; otherwise
                                    // the privacy layout is shown and no post request is made.
                                    if (userIdd.equals(tagUserid)) {

                                        Log.e(TAG, "requestSuccess:自己====");
                                        pullData(userIdd, tagUserid, offset);
                                    } else {
                                        if (!isPrivate) {
                                            llIsprivate.setVisibility (View.GONE);
                                            pullData(userIdd, tagUserid, offset);
                                        } else {
                                            llIsprivate.setVisibility (View.VISIBLE);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                        }

                        @Override
                        public void requestError(String errorInfo, int action) {
                            modelLoading.closeLoading ();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            // Every request error shows the same fixed toast; errorInfo is only
                            // logged.
                            ToastUtils.getInstanc(context).showToast("手机网络不在状态噢，差点跑偏了~呃");
                            Log.e(TAG, "requestError:checkUserId " + errorInfo);
                        }
                    });
        } catch (JSONException e) {
            // The JSON could not be built, so no request was sent; the indicator and spinner are
            // closed here instead of in a callback.
            e.printStackTrace();
            modelLoading.closeLoading ();

            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Fills the header from the profile bean. Glide loads the avatar with full disk caching and a
     * default image on error, and icons are chosen from the real-name, VIP and sex flags. A sex
     * value of 1 selects the boy icon and any other value the girl icon. Height 175 and weight 60
     * are shown as "175CM/60KG". An empty title is replaced by fixed placeholder text. The
     * isFriend and isPrivate flags are recorded for later decisions.
     */
    private void setHeadViewData(TargetUserBean userBean) {
        Glide.with(context).load(userBean.getAvatar()).
                diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.img_default_head).into(img_head);
        if (userBean.isIsReal()) {
            img_real.setImageResource(R.mipmap.img_real_name);
        } else {
            img_real.setImageResource(R.mipmap.img_realname_no);
        }
        if (!userBean.isIsVip()) {
            img_vip.setImageResource(R.mipmap.img_vip_no);
        } else {
            img_vip.setImageResource(R.mipmap.img_vip_yes);
        }
        if (userBean.getSex() == 1) {
            img_sex.setImageResource(R.mipmap.img_boy);
        } else {
            img_sex.setImageResource(R.mipmap.img_girl);
        }
        tv_name.setText(userBean.getNickname());
        tv_age.setText(userBean.getAge() + "");
        tv_cm_kg.setText(userBean.getHeight() + "CM/" + userBean.getWeight() + "KG");
        if (TextUtils.isEmpty(userBean.getTitle())) {
            tv_qianming.setText("这个人很懒~什么都没留下~");
        } else {
            tv_qianming.setText(userBean.getTitle());
        }
        isFriend = userBean.isIsFriend();
        // 获取该用户是否设置隐私
        isPrivate = userBean.isIsPrivate();
        // imgDingD is hidden when the profile's own id equals the logged-in id, which the bean's
        // user id must be non-null to compare.
        if (userBean.getUserid().equals(userIdd)) {
            imgDingD.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the list: a vertical linear layout manager, the adapter with the header view and
     * this activity attached, and the refresh listener. The empty listData is handed to the
     * adapter here; pullData re-adds it after each page.
     */
    private void init() {
        //设置颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        layoutManager = new LinearLayoutManager(this);
        recycleView.setLayoutManager(layoutManager);
        friendCircleAdapter = new UserDetailAdapter();
        friendCircleAdapter.addHeaderView(headView);
        friendCircleAdapter.setFcFragment(this);
        recycleView.setAdapter(friendCircleAdapter);
        listData = new ArrayList<>();
        friendCircleAdapter.addData(listData);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh waits 1000 ms, then resets offset and empties both listData and the
                // adapter before reloading the profile, whose callback reloads the first page.
                // listData must be cleared because pullData appends to it rather than replacing
                // it.
                new Handler ().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        offset = 0;
                        listData.clear();
                        // clearData followed by addData with the now-empty list leaves only the
                        // header showing until the new page arrives.
                        friendCircleAdapter.clearData();
                        friendCircleAdapter.addData(listData);
                        getHeadViewData(userIdd, tagUserid);
                    }
                }, 1000);
            }
        });
    }

    /**
     * Wires the input bar's send button, the tap-to-dismiss on the list, the keyboard listener and
     * load-more on scroll.
     */
    private void initData() {
        sendIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance(UserInfoDetailActivity.this);
                // The VIP flag is read from preferences with a default of false; non-VIP users get
                // the buy dialog instead of sending.
                if (!(Boolean) SPUtils.get(Constant.USER_IS_VIP, false)) {
                    Log.e(TAG, "onClick:NoVip");
                    DingBuyDialog buyDialog = new DingBuyDialog(UserInfoDetailActivity.this);
                    buyDialog.show();
                    Button btnCancel = buyDialog.findViewById(R.id.btn_cancel);
                    Button btnConfirm = buyDialog.findViewById(R.id.btn_confirm);
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            buyDialog.dismiss();
                        }
                    });
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(UserInfoDetailActivity.this, VipCenterActivity.class);
                            startActivity(intent);
                            buyDialog.dismiss();
                        }
                    });
                    // Whichever dialog is shown, the input bar is hidden and the keyboard
                    // dismissed.
                    showEditTextBody(View.GONE, null);
                } else {
                    // VIP path: empty text is rejected with a toast and the bar stays open with
                    // its target unchanged.
                    String content = inputEt.getText().toString();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtils.getInstanc(UserInfoDetailActivity.this).showToast("评论不能为空");
                        return;
                    }
                    // A reply targets the author of the selected comment, passing its fromUserid
                    // and fromNickname. A plain comment passes empty strings for both. The indices
                    // come from commentConfig and point into listData and into that post's reply
                    // list.
                    if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                        replyOpreationAc(listData.get(commentConfig.circlePosition).getId(),
                                listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(),
                                content, userIdd, listData.get(commentConfig.circlePosition).getReplyList().get(commentConfig.commentPosition).getFromUserid(),
                                commentConfig.circlePosition,
                                listData.get(commentConfig.circlePosition).getReplyList()
                                        .get(commentConfig.commentPosition).getFromNickname());
                    } else {
                        replyOpreationAc(listData.get(commentConfig.circlePosition).getId(),
                                listData.get(commentConfig.circlePosition).getDynamicUser().getUserid(),
                                content, userIdd, "", commentConfig.circlePosition, "");
                    }
                    // Hiding passes a null config, which clears commentConfig once the request has
                    // been started.
                    showEditTextBody(View.GONE, null);
                }
            }
        });
        // Any touch on the list while the bar is visible hides it and consumes the event, so that
        // touch neither scrolls nor clicks an item.
        recycleView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (editTextBodyLl.getVisibility() == View.VISIBLE) {
                    showEditTextBody(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        setViewTreeObserver();
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Load-more runs only when the user starts dragging, no footer is already shown
                // (so this path has no page request pending) and the list is scrolled away from
                // the top.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING
                        && friendCircleAdapter.getFootersCount() == 0
                        && recyclerView.computeVerticalScrollOffset() > 0) {
                    // canScrollVertically(1) returning false means the list cannot scroll further
                    // down, i.e. the bottom is reached.
                    if (!recyclerView.canScrollVertically(1)) {
                        //滚动到底部
                        Log.e(TAG, "onScrollStateChanged:==%%%%%%%%%%%%%%%%%%%%");
                        // More than one post is required, so an empty or single-post list never
                        // pages. The footer is shown, then after 1000 ms the next page is
                        // requested from the current offset.
                        if (listData.size() > 1) {
                            friendCircleAdapter.addFooterView(footView);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pullData(userIdd, tagUserid, offset);
                                }
                            }, 1000);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    //删除动态
    public void deleteCircle(final int circleId, final int index) {
        // Asks the server to delete post circleId on behalf of the logged-in user. Code 0 removes
        // the item at adapter position index; any other code or a request error shows a failure
        // toast. A JSON build failure is only logged.
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(this);
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObject.put("id", circleId);
            RequestInterface.circleRequest(this, jsonObject, TAG, 104, 2,
                    new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int requestTyoe, int flag, String tag, String message, int code, JSONArray result) {
                            if (code == 0) {
                                friendCircleAdapter.removeData(index);
                            } else {
                                ToastUtils.getInstanc(UserInfoDetailActivity.this).showToast("删除失败");

                            }
                        }

                        @Override
                        public void requestError(String errorInfo, int action) {
                            ToastUtils.getInstanc(UserInfoDetailActivity.this).showToast("删除失败");

                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts a comment or reply on post circleId. On code 0 the returned reply bean gets the
     * logged-in user's nickname from preferences, is appended to the post at cirPosition, its
     * reply count goes up by one, the list is redrawn and the input is cleared. Other codes show a
     * failure toast, and request errors show errorInfo.
     */
    public void replyOpreationAc(final int circleId, String dynamicUserId, final String content, String fromUserId,
                                 String toUserId, final int cirPosition, String toNickName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamicId", circleId);
            jsonObject.put("dynamicUserid", dynamicUserId);
            jsonObject.put("content", content);
            jsonObject.put("fromUserid", fromUserId);
            jsonObject.put("toUserid", toUserId);
            jsonObject.put("toNickname", toNickName);
            RequestInterface.circleRequest(this, jsonObject, TAG, 108, 3,
                    new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int requestTyoe, int flag, String tag, String message, int code, JSONArray result) {
                            if (code == 0) {
                                Gson gson = new Gson();
                                try {
                                    DyCircleBean.ReplyListBean replyListBean = gson.fromJson(result.get(0).toString(), DyCircleBean.ReplyListBean.class);
                                    SPUtils.getInstance(UserInfoDetailActivity.this);
                                    String fromNickName = (String) SPUtils.get(Constant.USER_NICK_NAME, "");
                                    Log.e(TAG, "requestSuccess: fromNickName" + fromNickName);
                                    replyListBean.setFromNickname(fromNickName);
                                    // The post is read from the adapter's data by the position
                                    // captured when the request was made.
                                    DyCircleBean dyCircleBean = friendCircleAdapter.getData().get(cirPosition);
                                    dyCircleBean.setReplyNum(dyCircleBean.getReplyNum() + 1);
                                    dyCircleBean.getReplyList().add(replyListBean);
                                    friendCircleAdapter.notifyDataSetChanged();
                                    // The input text is cleared only on success, so after a
                                    // failure it is still there to resend.
                                    inputEt.setText("");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.getInstanc(UserInfoDetailActivity.this).showToast("操作失败");
                            }
                        }

                        @Override
                        public void requestError(String errorInfo, int action) {
                            ToastUtils.getInstanc(UserInfoDetailActivity.this).showToast(errorInfo);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除某评论
    public void deleteComment(int commentId, final int mCirclePosition, final int commentPosition) {
        // Deletes comment commentId as the logged-in user. On code 0 the post at mCirclePosition
        // loses one from its reply count and the reply at commentPosition is removed before the
        // list is redrawn; otherwise a toast is shown.
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(UserInfoDetailActivity.this);
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObject.put("id", commentId);
            RequestInterface.circleRequest(this, jsonObject, TAG, 109, 4,
                    new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int requestTyoe, int flag, String tag, String message, int code, JSONArray result) {
                            if (code == 0) {
                                DyCircleBean dyCircleBean = friendCircleAdapter.getData().get(mCirclePosition);
                                dyCircleBean.setReplyNum(dyCircleBean.getReplyNum() - 1);
                                dyCircleBean.getReplyList().remove(commentPosition);
                                friendCircleAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.getInstanc(UserInfoDetailActivity.this).showToast("操作失败");
                            }
                        }

                        @Override
                        public void requestError(String errorInfo, int action) {
                            ToastUtils.getInstanc(UserInfoDetailActivity.this).showToast(errorInfo);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single entry point for opening and closing the input bar. config replaces commentConfig on
     * every call, and measuring happens before the keyboard changes so the heights are ready when
     * the layout listener scrolls. VISIBLE sets a reply or comment hint, focuses the field and
     * opens the keyboard; GONE closes it; other values only change visibility.
     */
    public void showEditTextBody(int visibility, CommentConfig config) {
        commentConfig = config;
        editTextBodyLl.setVisibility(visibility);
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        if (View.VISIBLE == visibility) {
            if (commentConfig.commentType.equals(CommentConfig.Type.REPLY)) {
                String fromNickName = listData.get(commentConfig.circlePosition)
                        .getReplyList().get(commentConfig.commentPosition).getFromNickname();
                inputEt.setHint("回复" + fromNickName + ":");
            } else {
                inputEt.setHint("评论:");
            }
            inputEt.requestFocus();
            HideSoftUtils.showSoftInput(inputEt.getContext(), inputEt);
        } else if (View.GONE == visibility) {
            HideSoftUtils.hideSoftInput(inputEt.getContext(), inputEt);
        }
    }

    /**
     * Records the height of the selected post row and, for a reply, how far the selected comment
     * sits above that row's bottom. The +1 skips the header at adapter position 0, and subtracting
     * the first visible position turns it into a child index, since the layout manager holds only
     * visible rows. A null config leaves all values unchanged.
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        //只能返回当前可见区域（列表可滚动）的子项
        View selectCircleItem = layoutManager.getChildAt(commentConfig.circlePosition + 1 - firstPosition);
        if (selectCircleItem != null) {
            selectCircleItemH = selectCircleItem.getHeight();
        }
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            CommentListView commentLv = selectCircleItem.findViewById(R.id.commentList);
            if (commentLv != null) {
                //找到要回复的评论view,计算出该view距离所属动态底部的距离
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = selectCommentItem;
                    do {
                        int subItemBottom = parentView.getBottom();
                        parentView = (View) parentView.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        }
                    } while (parentView != null && parentView != selectCircleItem);
                }
            }
        }
    }

    private void setViewTreeObserver() {
        // Keyboard detection compares the visible window frame of bodyLayout with the root view
        // height on every layout pass.
        final ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = bodyLayout.getRootView().getHeight();
                if (r.top != statusBarH) {
                    //r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // Example: root height 1920, top forced to a status bar of 60, bottom 1100, so
                // keyboardH = 1920 - (1100 - 60) = 880. With no keyboard the bottom is 1920 and
                // keyboardH is 60, which falls below the threshold below.
                int keyboardH = screenH - (r.bottom - r.top);
                Log.d(TAG, "screenH＝ " + screenH + " &keyboardH = " + keyboardH + " &r.bottom=" + r.bottom + " &top=" + r.top + " &statusBarH=" + statusBarH);
                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = inputEt.getHeight();

                // Below 150 px the keyboard is taken as closed and the bar is hidden together with
                // its target.
                if (keyboardH < 150) {//说明可能隐藏了键盘，需要隐藏评论栏
                    showEditTextBody(View.GONE, null);
                    return;
                }
                // Scrolls the post row, at adapter position circlePosition + 1, so that its top
                // lands at the computed offset from the list's top.
                if (layoutManager != null && commentConfig != null) {
                    layoutManager.scrollToPositionWithOffset(commentConfig.circlePosition + 1, getListviewOffset(commentConfig));
                }
            }
        });
    }

    /**
     * Places the post row so that it ends right above the input bar: screen height minus row
     * height, keyboard height and bar height. For a reply it adds the comment's distance to the
     * row bottom, so the comment itself sits above the bar. Example: 1920 - 400 - 880 - 120 = 520,
     * and a reply with offset 80 gives 600. A null config returns 0.
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null)
            return 0;
        //这里如果你的listview上面还有其它占高度的控件，则需要减去该控件高度，listview的headview除外。
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH - editTextBodyHeight;
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            listviewOffset = listviewOffset + selectCommentItemOffset;
        }
        Log.i(TAG, "listviewOffset : " + listviewOffset);
        return listviewOffset;
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    private int getStatusBarHeight() {
        // The platform dimension is looked up by name; when getIdentifier returns 0 the height
        // stays 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Extends BaseActivity's immersion bar setup with dark status bar text.
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }


    /**
     * Requests one page of otherUserid's posts starting at startNum, turning the refresh spinner
     * on until the response. Every outcome removes the footer and stops the spinner. Example:
     * offset 0 and a page of 10 posts moves offset to 10, so the next call starts at 10.
     */
    private void pullData(final String userid, String otherUserid, int startNum) {
        swipeRefreshLayout.setRefreshing(true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userid);
            jsonObject.put("otherUserid", otherUserid);
            jsonObject.put("offset", startNum);
            RequestInterface.circleRequest(this, jsonObject, TAG, 111, 2,
                    new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int requestTyoe, int flag, String tag, String message, int code, JSONArray result) {

                            removeFootView();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            tokenTimeLimit(UserInfoDetailActivity.this, code, "");
                            if (code == 0) {
                                Log.e(TAG, "requestSuccess:length== " + result.length());
                                if (result.length() > 0) {
                                    llIsprivate.setVisibility(View.GONE);
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<DyCircleBean>>() {
                                    }.getType();
                                    List<DyCircleBean> circleDatas = gson.fromJson(result.toString(), type);
                                    // The adapter is cleared and then given the whole of listData,
                                    // which already holds earlier pages plus this one.
                                    friendCircleAdapter.clearData();
                                    listData.addAll(circleDatas);
                                    friendCircleAdapter.addData(listData);
                                    offset = offset + circleDatas.size();
                                    // The first item of listData has its create time formatted and
                                    // parsed back into a Date, then compared with now by
                                    // DateUtils.timeDiffText; the result is shown in
                                    // tv_time_laiguo. A parse failure leaves that text unchanged.
                                    String lastTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(listData.get(0).getCreateTime());
                                    try {
                                        Date lastDate = DateUtils.getDate(lastTime, "yyyy-MM-dd HH:mm:ss");
                                        Date newsDate = new Date (System.currentTimeMillis());
                                        String lasttime = DateUtils.timeDiffText(lastDate, newsDate);
                                        tv_time_laiguo.setText(lasttime + "来过");
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // An empty page at offset 0 means the user has no posts, so
                                    // the empty-state layout and text are shown; on a later page
                                    // it only means there are no more posts.
                                    if (offset == 0) {
                                        llIsprivate.setVisibility (View.VISIBLE);
                                        tvTextDescri.setText("TA还没有发布动态噢~");
                                    } else {
                                        llIsprivate.setVisibility (View.GONE);
                                    }
                                }
                            }
                        }

                        @Override
                        public void requestError(String errorInfo, int action) {
                            removeFootView();
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            ToastUtils.getInstanc(UserInfoDetailActivity.this).showToast(errorInfo);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            // The spinner and footer are reset when the response arrives, or here on a JSON
            // build failure.
            removeFootView();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        // The item click listener is set again on every pullData call. It opens
        // DongTaiDetailActivity with the post's id and uses the click position directly as the
        // listData index.
        friendCircleAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClick() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(UserInfoDetailActivity.this, DongTaiDetailActivity.class);
                intent.putExtra("dt_id", listData.get(position).getId());
                startActivity(intent);
            }
        });
    }


    /**
     * Removes the footer only when one is present, so every response path can call it whether or
     * not a page load added one.
     */
    private void removeFootView() {
        if (friendCircleAdapter.getFootersCount() > 0) {
            friendCircleAdapter.deleteFooterView();
        }
    }

    /**
     * imgDingD: a friend opens ChatActivity directly and a VIP gets the input dialog. A non-VIP
     * with no stored DING_TIME, or a stored time on another day, gets showNoVipDialog. On the same
     * day, DING_NUM 0 gives showNoVipDialog and any other value showBuyVip. Because dingOne stores
     * 1 on success, a non-VIP is sent to the buy dialog for the rest of that day. A parse failure
     * of the stored time is logged and nothing is shown.
     */
    @OnClick({R.id.img_ding_d, R.id.rl_jubao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_ding_d:
                if (isFriend) {
                    Intent intent = new Intent(UserInfoDetailActivity.this, ChatActivity.class);
                    intent.putExtra("userId", tagUserid);
                    startActivity(intent);
                } else {
                    SPUtils.getInstance(this);
                    if ((Boolean) SPUtils.get(Constant.USER_IS_VIP, false)) {
                        showDingInput();
                    } else {
                        SPUtils.getInstance(UserInfoDetailActivity.this);
                        String dingTime = (String) SPUtils.get(Constant.DING_TIME, "");
                        if (TextUtils.isEmpty(dingTime)) {
                            showNoVipDialog();
                        } else {
                            try {
                                if (DateUtils.isSameDay(DateUtils.stringToDate(dingTime), new Date())) {
                                    Log.e(TAG, "onClick:同一天 ");
                                    SPUtils.getInstance(UserInfoDetailActivity.this);
                                    int dingNum = (int) SPUtils.get(Constant.DING_NUM, 0);
                                    Log.e(TAG, "onClick: " + dingNum);
                                    if (dingNum == 0) {
                                        showNoVipDialog();
                                    } else {
                                        showBuyVip();
                                    }
                                } else {
                                    Log.e(TAG, "onClick: 不是同一天");
                                    showNoVipDialog();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                break;
            case R.id.rl_jubao:
                // rlJubao opens UserDetailSettingActivity with the friend flag and the target user
                // id.
                Intent intent = new Intent(UserInfoDetailActivity.this, UserDetailSettingActivity.class);
                intent.putExtra("isFriends", isFriend);
                intent.putExtra("tag_user_id", tagUserid);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Called by CommonPopupWindow with its inflated layout. The delete-friend button is shown
        // only when isFriend is set, and each of the three buttons dismisses the popup.
        TextView textView = view.findViewById(R.id.btn_delete_friend);
        TextView jubao = view.findViewById(R.id.btn_jubao);
        TextView cancel = view.findViewById(R.id.btn_cancel);
        if (isFriend) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deleteFriend is started before the popup is dismissed; on success it finishes
                // this activity.
                deleteFriend(userIdd, tagUserid);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // The report button dismisses the popup first, then opens AdviceFeedActivity with
                // a type value and the target user id.
                Intent intent = new Intent(UserInfoDetailActivity.this, AdviceFeedActivity.class);
                intent.putExtra("type", 1000);
                intent.putExtra("tag_user_id", tagUserid);
                startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    public void showJuBao(View view) {
        // Returns early while a popup is already showing, so repeated taps do not stack popups.
        if (popupWindow != null && popupWindow.isShowing()) return;
        // This copy of the layout is inflated only so DensityUtil can measure its height; the
        // builder inflates its own copy and passes it to getChildView.
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_ju_bao, null);
        DensityUtil.measureWidthAndHeight(upView);
        // Full width, the measured height, a 0.3 background dim level and the AnimUp animation,
        // shown anchored to the bottom of the content view.
        popupWindow = new CommonPopupWindow.Builder(this).
                setView(R.layout.popup_ju_bao)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

    }

    //发送叮咛
    private void dingOne(String userid, String dingUserId, String message) {
        // Sends message from userid to dingUserId. On code 0 it shows a toast and stores DING_NUM
        // = 1 and DING_TIME = now, which onViewClicked reads to decide later taps; other codes
        // show nothing here. Request errors show errorInfo.
        try {
            modelLoading.showLoading ("",true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from_userid", userid);
            jsonObject.put("to_userid", dingUserId);
            jsonObject.put("tipMessage", message);
            RequestInterface.easeMobRequest(this, jsonObject, TAG, 101, 1,
                    new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int requestTyoe, int flag, String tag, String resultStr, int code, JSONArray result) {
                            modelLoading.closeLoading ();

                            tokenTimeLimit(UserInfoDetailActivity.this, code, "");
                            if (code == 0) {
                                ToastUtils.getInstanc(UserInfoDetailActivity.this).showToast("您的叮呼唤已送达，耐心等待TA的回复吧~");
                                SPUtils.getInstance(UserInfoDetailActivity.this);
                                SPUtils.put(Constant.DING_NUM, 1);
                                SPUtils.put(Constant.DING_TIME, DateUtils.getCurentTime());
                            }
                        }

                        @Override
                        public void requestError(String errorInfo, int action) {
                            modelLoading.closeLoading ();

                            ToastUtils.getInstanc(UserInfoDetailActivity.this).showToast(errorInfo);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //删除好友
    private void deleteFriend(String userId, String deleteId) {
        // Asks the server to remove deleteId from userId's friends. Both success and failure show
        // the server's message, but only code 0 finishes this activity.
        modelLoading.showLoading ("",true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from_userid", userId);
            jsonObject.put("to_userid", deleteId);
            RequestInterface.easeMobRequest(context, jsonObject, TAG, 106, 2,
                    new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int requestTyoe, int flag, String tag, String message, int code, JSONArray result) {
                            modelLoading.closeLoading ();

                            tokenTimeLimit(UserInfoDetailActivity.this, code, "");

                            if (code == 0) {
                                ToastUtils.showShort(UserInfoDetailActivity.this, message);
                                finish();
                            } else {
                                ToastUtils.showShort(UserInfoDetailActivity.this, message);
                            }
                        }

                        @Override
                        public void requestError(String errorInfo, int action) {
                            modelLoading.closeLoading ();

                            ToastUtils.getInstanc(context).showToast(errorInfo);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showNoVipDialog() {
        // The dialog's OnDing callback closes it and opens the same input dialog that VIP users
        // get.
        final DingNoVipDialog noVipDialog = new DingNoVipDialog(this);
        noVipDialog.show();
        noVipDialog.setOnDingClickListenter(new DingNoVipDialog.OnDingClickListenter() {
            @Override
            public void OnDing() {
                noVipDialog.dismiss();
                showDingInput();

            }
        });
    }

    /**
     * Opens the input dialog prefilled with fixed text plus the user's nickname from preferences.
     * Confirm sends the edited text to tagUserid through dingOne and closes the dialog without
     * waiting for the result.
     */
    private void showDingInput() {
        final DingInputDialog dialog = new DingInputDialog(this);
        dialog.show();
        final EditText editText = dialog.findViewById(R.id.edit_input);
        SPUtils.getInstance(this);
        editText.setText("我是" + SPUtils.get(Constant.USER_NICK_NAME, ""));
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnConfirm = dialog.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.getInstance(UserInfoDetailActivity.this);
                dingOne((String) SPUtils.get(Constant.USER_ID, ""), tagUserid, editText.getText().toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * Cancel only dismisses; confirm opens VipCenterActivity and then dismisses, matching the buy
     * dialog shown from the send button.
     */
    private void showBuyVip() {
        DingBuyDialog buyDialog = new DingBuyDialog(this);
        buyDialog.show();
        Button btnCancel = buyDialog.findViewById(R.id.btn_cancel);
        Button btnConfirm = buyDialog.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserInfoDetailActivity.this, VipCenterActivity.class);
                startActivity(intent);
                buyDialog.dismiss();
            }
        });
    }
}
