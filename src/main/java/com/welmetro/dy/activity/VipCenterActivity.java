/*
 * Shows a membership screen for the stored user. It fetches the membership plan with getVipData,
 * then asks cehckISVip whether the user already holds membership and shows the time left. The
 * plan's prices set the amount kept in money, which the payment popup displays. Choosing a method
 * in that popup calls getPayParams. Its reply becomes either a WeChat PayReq or an Alipay order
 * string that runs on a background thread. Alipay results return through mHandler, and a
 * PayVipBean event also re-runs cehckISVip to refresh the status.
 */
package com.welmetro.dy.activity;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.alipay.PayResult;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.CheckVipBean;
import com.welmetro.dy.bean.PayVipBean;
import com.welmetro.dy.bean.VipDetailBean;
import com.welmetro.dy.bean.WxPayBean;
import com.welmetro.dy.imageloader.GlideBannerImageLoader;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommonPopupWindow;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.woyun.httptools.net.HSRequestCallBackInterface;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("RestrictedApi")
public class VipCenterActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_describe)
    TextView tvDescribe;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tv_quanjia)
    TextView tvQuanjia;
    @BindView(R.id.btn_vip)
    Button btnVip;
    @BindView(R.id.tv_xufei)
    TextView tvXufei;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private CommonPopupWindow popupWindow;
    /**
     * Banner image URLs from the plan's resource list; each successful plan load appends to this
     * list rather than replacing it, and initBannner hands the list to the banner.
     */
    List<String> images = new ArrayList<>();

    /**
     * WeChat API handle created and registered in onCreate; getPayParams uses it to send the
     * payment request.
     */
    private IWXAPI api;
    private ModelLoading modelLoading;
    private String userId;
    /**
     * Set from the membership check's enable flag; when true, the description and button switch to
     * renewal wording.
     */
    private boolean isVip;
    private static final String TAG = "VipCenterActivity";
    /**
     * Plan details parsed in getVipData; the membership-check callback reads this bean's name.
     */
    private VipDetailBean bean;
    /**
     * Amount shown in the payment popup: the discount price while the discount runs, the full
     * price once it has ended, and null until a plan has loaded.
     */
    private String money;

    /**
     * Runs on the main thread for each posted PayVipBean and re-runs the membership check; a null
     * event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PayVipBean bean) {
        Log.e(TAG, "onEventMainThread: ===============");
        if (bean != null) {
            cehckISVip();
        }
    }

    @SuppressLint("WXEntryActivity")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_center);
        // Fills the @BindView fields, so it must come before any view field is touched.
        ButterKnife.bind(this);
        // Needed for onEventMainThread to receive events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        // The app must be registered with the SDK before getPayParams calls sendReq.
        api.registerApp("YOUR_WX_APP_ID");
        // Each SPUtils.get is preceded by getInstance(this); the second argument is the default,
        // and the cast assumes the stored value is a String.
        SPUtils.getInstance(this);
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        modelLoading = new ModelLoading(this);
        SPUtils.getInstance(this);
        String userName = (String) SPUtils.get(Constant.USER_NICK_NAME, "");
        SPUtils.getInstance(this);
        String header = (String) SPUtils.get(Constant.USER_AVATAR, "");
        Log.e(TAG, "onCreate: " + header);
        tvName.setText(userName);
        // Loads the stored avatar URL into the header image, caching every variant on disk.
        Glide.with(this).load(header).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgHead);
        getVipData();
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvQuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Switches the status bar to dark icons, which suit a light toolbar background.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    /**
     * Shows a spinner and posts the user id with typeId 1. Only a reply with code 0 and at least
     * one element is used, and only its first element is read. Any other success reply just closes
     * the spinner.
     */
    private void getVipData() {
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("typeId", 1);
            RequestInterface.vipAndVipRequest(VipCenterActivity.this, jsonObject, "VipCenterActivity_1", 102, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int callType, int flag, String tag, String message, int code, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    if (code == 0) {
                        if (jsonArray.length() > 0) {
                            try {
                                // Starts the membership check before the plan is parsed; its
                                // success callback reads this.bean, which is assigned two lines
                                // below.
                                cehckISVip();
                                Gson gson = new Gson();
                                JSONObject ambum = (JSONObject) jsonArray.get(0);
                                bean = gson.fromJson(ambum.toString(), VipDetailBean.class);
                                tvQuanjia.setText("全价：" + bean.getAndroidPrice() + "/年");
                                tvXufei.setText("特价" + bean.getAndroidDiscountPrice() + "/年");
                                money = bean.getAndroidDiscountPrice();
                                // Formats the discount end date as year-month-day for the deadline
                                // label.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String time = sdf.format(bean.getAndroidDiscountEndDate());
                                tvTime.setText("优惠截止：" + time);
                                // Example: if the full price is "298" and the discount is "198", a
                                // running discount keeps both labels and charges "198". An ended
                                // discount hides the struck-through price and the deadline, shows
                                // "298/年" and charges "298".
                                if (bean.isAndroidDiscountIsEnd()) {
                                    tvQuanjia.setVisibility(View.GONE);
                                    tvXufei.setText(bean.getAndroidPrice() + "/年");
                                    tvTime.setVisibility(View.GONE);
                                    money = bean.getAndroidPrice();
                                } else {
                                    money = bean.getAndroidDiscountPrice();
                                }
                                List<VipDetailBean.ResListBean> ress = bean.getResList();
                                for (int i = 0; i < ress.size(); i++) {
                                    images.add(ress.get(i).getUrl());
                                }
                                // Starts the banner only after every plan image URL has been
                                // added.
                                initBannner();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void requestError(String errorMessage, int action) {
                    // On a failed request the spinner is closed and the server's message is shown
                    // as a toast.
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(VipCenterActivity.this).showToast(errorMessage);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts only the user id and shows no spinner. A successful reply's first element is parsed as
     * CheckVipBean. If enable is false, or the reply is empty or non-zero, the screen is left
     * unchanged.
     */
    private void cehckISVip() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            RequestInterface.vipAndVipRequest(this, jsonObject, "VipCenterActivity", 101, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int callType, int flag, String tag, String message, int code, JSONArray jsonArray) {
                    if (code == 0) {
                        if (jsonArray.length() > 0) {
                            try {
                                Gson gson = new Gson();
                                JSONObject ambum = (JSONObject) jsonArray.get(0);
                                CheckVipBean bean = gson.fromJson(ambum.toString(), CheckVipBean.class);
                                isVip = bean.isEnable();
                                if (isVip) {
                                    // The end date arrives as a long; it and the current time are
                                    // formatted as strings so DateUtils can compute the remaining
                                    // span shown after the plan name.
                                    String endTime = DateUtils.longToStringTime(bean.getEndDate());
                                    String curentTime = DateUtils.getCurentTime();
                                    String timeDifference = DateUtils.getTimeDifference(curentTime, endTime, 1);
                                    tvDescribe.setText(VipCenterActivity.this.bean.getName() + "  剩余" + timeDifference);
                                    btnVip.setText("立即续费");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void requestError(String errorMessage, int action) {
                    ToastUtils.getInstanc(VipCenterActivity.this).showToast(errorMessage);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Banner style and indicator gravity are passed as raw ints; images advance every 3000 ms with
     * a depth-page transition.
     */
    private void initBannner() {
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new GlideBannerImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置指示器位置
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }


    @OnClick(R.id.btn_vip)
    public void onViewClicked() {
        // ButterKnife routes btn_vip clicks here through the binding class.
        showPayPop(btnVip);
    }

    public void showPayPop(View view) {
        // A second tap while the popup is visible does nothing, so only one popup exists at a
        // time.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View vs = LayoutInflater.from(this).inflate(R.layout.popup_pay, null);
        // The layout is inflated once only to measure its natural height; the builder inflates its
        // own copy from the same resource id.
        DensityUtil.measureWidthAndHeight(vs);
        // The builder calls getChildView on this activity to wire the new popup's controls; it
        // dims the background to 0.3 and centres the popup over the content view.
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_pay)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, vs.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        TextView cancle = view.findViewById(R.id.tv_cancle);
        TextView moneyView = view.findViewById(R.id.tv_money);
        RelativeLayout rlAlipay = view.findViewById(R.id.rl_alipay);
        RelativeLayout rlWetchat = view.findViewById(R.id.rl_wetchat_pay);

        CheckBox checkAlipay = view.findViewById(R.id.check_alipay);
        CheckBox checkWetchat = view.findViewById(R.id.check_wechat);
        moneyView.setText("需支付：" + money + "元");
        Button payButton = view.findViewById(R.id.btn_pay);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        // The two rows act as a radio pair: tapping a row checks its box and unchecks the other
        // one.
        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkAlipay.setChecked(true);
                if (checkWetchat.isChecked())
                    checkWetchat.setChecked(false);
            }
        });

        rlWetchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkWetchat.setChecked(true);
                if (checkAlipay.isChecked())
                    checkAlipay.setChecked(false);
            }
        });

        // Dismisses the popup before requesting order parameters, so the loading spinner is not
        // covered.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // payType 2 is Alipay and 1 is WeChat. Because the else branch takes WeChat, it is
                // also chosen when neither box is checked.
                if (checkAlipay.isChecked()) {
                    // aliPay
                    getPayParams(userId, 1, "AND", 2);
                } else {
                    //wxPAY
                    getPayParams(userId, 1, "AND", 1);
                }
            }
        });
    }

    /**
     * Posts the user id, plan type, platform tag and pay type. payType is final so the callback
     * can branch on it. Only a reply with code 0 and at least one element is acted on: its first
     * element holds either WeChat prepay fields or an object with a "trade" string.
     */
    private void getPayParams(String userId, int typeId, String platform, final int payType) {
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("typeId", typeId);
            jsonObject.put("platform", platform);
            jsonObject.put("payType", payType);
            RequestInterface.vipAndVipRequest(this, jsonObject, "VipCenterActivity", 100, 2, new HSRequestCallBackInterface() {
                @SuppressLint("WXEntryActivity")
                @Override
                public void requestSuccess(int callType, int flag, String tag, String message, int code, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    if (code == 0) {
                        if (jsonArray.length() > 0) {
                            try {
                                Gson gson = new Gson();
                                JSONObject ambum = (JSONObject) jsonArray.get(0);
                                // Copies the server-signed fields into a PayReq and hands it to
                                // the WeChat app; no result returns to this callback.
                                if (payType == 1) {
                                    WxPayBean bean = gson.fromJson(ambum.toString(), WxPayBean.class);
                                    PayReq request = new PayReq();
                                    request.appId = bean.getAppid();
                                    request.partnerId = bean.getPartnerid();
                                    request.prepayId = bean.getPrepayid();
                                    request.packageValue = bean.getPackageX();
                                    request.nonceStr = bean.getNoncestr();
                                    request.timeStamp = bean.getTimestamp();
                                    request.sign = bean.getSign();
                                    api.sendReq(request);
                                } else {
                                    // getString throws JSONException when "trade" is absent; the
                                    // catch below only logs it.
                                    String trade = ambum.getString("trade");
                                    aliPay(trade);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void requestError(String errorMessage, int action) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(VipCenterActivity.this).showToast(errorMessage);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Closes the spinner if building the request JSON fails, since no callback will run to
            // close it.
            modelLoading.closeLoading();
        }
    }

    /**
     * Tag set on Alipay result messages; handleMessage treats every message as a payment result
     * without checking what.
     */
    private static final int SDK_PAY_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the result map from payV2. Only status "9000" counts as success and
            // triggers a status refresh; any other status is ignored silently.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (resultStatus.equals("9000")) {
                cehckISVip();
                ToastUtils.getInstanc(VipCenterActivity.this).showToast("支付成功！！！");
            }
        }
    };

    /**
     * payV2 blocks until the payment finishes, so it runs on a new thread and posts its result map
     * back through mHandler.
     */
    private void aliPay(final String params) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(VipCenterActivity.this);
                Map<String, String> result = alipay.payV2(params, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so no more events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
