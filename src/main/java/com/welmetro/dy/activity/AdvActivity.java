/*
 * Shows a splash screen of server-supplied adverts with a countdown that leads to the main screen.
 * onCreate reads the stored user id and requests adverts. Only entries whose place is 1 are kept,
 * and only when at least one remains does initBanner fill the pager and start the one-second
 * countdown. The countdown, the skip button and a leftward swipe on the last page all end in
 * startApp, which stops the timer, opens the main screen and finishes. currentPage is kept up to
 * date by the page listener and read by the touch listener.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.MainActivityTwo;
import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.AdvBean;
import com.welmetro.dy.utils.APKVersionCodeUtils;
import com.welmetro.dy.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.woyun.httptools.net.HSRequestCallBackInterface;
import com.zhengsr.viewpagerlib.bean.PageBean;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.NormalIndicator;
import com.zhengsr.viewpagerlib.view.GlideViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvActivity extends BaseActivity {
    private final static String TAG = "AdvActivity";
    @BindView(R.id.button_break)
    Button buttonBreak;
    @BindView(R.id.splase_viewpager)
    GlideViewPager splaseViewpager;
    @BindView(R.id.splase_start_btn)
    Button splaseStartBtn;
    @BindView(R.id.splase_bottom_layout)
    NormalIndicator splaseBottomLayout;
    /**
     * Seconds left. initBanner sets it to the sum of every advert's sec, and getCount takes one
     * off per tick.
     */
    private int countTime;//倒计时
    private List<AdvBean> beanList = new ArrayList<>();
    private String userId;
    /**
     * Index of the selected pager page. It starts at 0 and is read on finger-up to test whether
     * the last page is showing.
     */
    private int currentPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adv);
        ButterKnife.bind(this);
        SPUtils.getInstance(this);
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        // If the request fails, returns an empty list, or no advert has place 1, initBanner never
        // runs. No countdown starts and the screen waits for the skip button.
        getData(userId);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initBanner() {
        for (int i = 0; i < beanList.size(); i++) {
            // Adds up display seconds across all adverts; for example, two adverts of 3 s and 2 s
            // give 5.
            countTime += beanList.get(i).getSec();
        }
        Log.e(TAG, "initBanner: " + countTime);
        // A total below 1, as when every sec is zero, falls back to 4 seconds.
        if (countTime < 1) {
            countTime = 4;
        }
        // The first tick comes one second from now, and each tick schedules the next one itself.
        handler.sendEmptyMessageDelayed(0, 1000);
        NormalIndicator indicator = splaseBottomLayout;

        PageBean pageBean = new PageBean.Builder<AdvBean>()
                .setDataObjects(beanList)
                .setIndicator(indicator)
                .builder();

        splaseViewpager.setPageListener(pageBean, R.layout.image_layout, new PageHelperListener() {
            @Override
            public void getItemView(View view, Object obj) {
                final ImageView imageView = view.findViewById(R.id.icon);
                final AdvBean bean = (AdvBean) obj;
                // Placeholder and error both use the splash background, so a slow or failed image
                // keeps the splash look.
                Glide.with(AdvActivity.this)
                        .load(bean.getUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.bg_splash)
                        .error(R.mipmap.bg_splash)
                        .into(imageView);
                // A tap on an advert only logs its image url.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e(TAG, "onClick: " + bean.getUrl());
                    }
                });
            }
        });
        splaseViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        splaseViewpager.setOnTouchListener(new View.OnTouchListener() {
            float startX = -1;
            float endX;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The page under the finger takes the press: the pager sees the gesture from its first move.
                        if (startX < 0) {
                            startX = event.getX();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        int screenWidth = ScreenUtils.widthPixels(getApplicationContext());
                        Log.e(TAG, "onTouch: =startX==" + startX);
                        Log.e(TAG, "onTouch: =endX==" + endX);
                        // Opens the app only on the last page, when the finger ends left of where
                        // it went down by at least a sixth of the screen. On a 1080 px screen that
                        // is 180 px, using integer division.
                        if (currentPage == beanList.size() - 1 && startX - endX >= screenWidth / 6) {
                            startApp();
                        }
                        // Reset so that the next gesture's first down or move records a fresh
                        // start.
                        startX = -1;
                        break;
                }
                // Returning false leaves the event to the pager, so swipes still scroll pages.
                return false;
            }
        });
    }

    private void getData(String userId) {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            object.put("platform", "AND");
            object.put("ver", APKVersionCodeUtils.getVerName(this));
            RequestInterface.advRequest(this, object, TAG, 100, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestType, int flag, String tag, String message, int result, JSONArray response) {
                    // A result of 0 means success; an empty array leaves beanList empty and
                    // nothing is shown.
                    if (result == 0 && response.length() > 0) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<AdvBean>>() {
                        }.getType();
                        List<AdvBean> baseList = gson.fromJson(response.toString(), listType);
                        for (int i = 0; i < baseList.size(); i++) {
                            // Only adverts with place 1 are kept for this screen.
                            if (baseList.get(i).getPlace() == 1) {
                                beanList.add(baseList.get(i));
                            }
                        }
                        Log.e(TAG, "requestSuccess: " + beanList.size());
                        if (beanList.size() > 0) {
                            initBanner();
                        }
                    }
                }

                @Override
                public void requestError(String message, int requestType) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //沉浸式布局
        mImmersionBar.statusBarDarkFont(true).init();
    }

    /**
     * Created with the activity on the main thread, so ticks run there and may update the button
     * text.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                buttonBreak.setText("跳过" + getCount() + "s");
                // The tick that ends the countdown calls finish inside getCount, so isFinishing is
                // true here and no further tick is posted, even though removeMessages ran before
                // this line.
                if (!isFinishing()) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * Decrements before returning. With a total of 5 the button reads 4s, 3s, 2s, and the fourth
     * tick reaches 1 and opens the main screen. With the default of 4 this happens on the third
     * tick.
     */
    private int getCount() {
        countTime--;
        if (countTime <= 1) {
            startApp();
        }
        return countTime;
    }

    @OnClick({R.id.button_break})
    public void onViewClicked() {
        startApp();
    }

    private void startApp() {
        // stop the countdown so the main screen is opened only once
        handler.removeMessages(0);
        Intent intent = new Intent(this, MainActivityTwo.class);
        startActivity(intent);
        // Finishing removes the splash, so Back from the main screen does not return to it.
        finish();
    }


}
