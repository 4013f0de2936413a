/*
 * Hosts the app's three main tabs and the background work that runs behind them. The tabs are
 * fragments in a paging view switched by a radio group, and the second and third tabs are locked
 * behind the stored login flag. onCreate starts a single AMap location fix, whose result is sent
 * to the server, and checks whether an update dialog is due. Once a login is stored, initOperation
 * installs an IM message listener that saves messages from three sender ids through
 * DingDataDaoUtis, keeps a count under DT_NUM, and posts SubmitEvent notices. Most state is read
 * from and written to SPUtils preferences rather than fields, and onDestroy undoes the location
 * client, the EventBus registration and the listener.
 */
package com.welmetro.dy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.ui.ConversationActivity;
import com.welmetro.dy.adapter.ViewPagerAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DingDataBean;
import com.welmetro.dy.bean.DingUserBean;
import com.welmetro.dy.bean.SubmitEvent;
import com.welmetro.dy.bean.UnReadBean;
import com.welmetro.dy.bean.UserInfoBean;
import com.welmetro.dy.dao.DingDataDaoUtis;
import com.welmetro.dy.fragment.NaviIndexFragment;
import com.welmetro.dy.fragment.NaviMessageFragment;
import com.welmetro.dy.fragment.NaviMindFragment;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.LogUtils;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.ViewPagerSlide;
import com.welmetro.dy.widget.BaseDialogg;
import com.welmetro.dy.widget.RuntimeRationale;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.woyun.httptools.net.HSRequestCallBackInterface;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class MainActivityTwo extends BaseActivity {
    /**
     * Used both as the log tag and as the request tag passed to RequestInterface calls.
     */
    private static final String TAG = "MainActivityTwo";
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Assigned only by showVersionDialog, which configures it and starts it.
     */
    private DownloadBuilder builder;
    /**
     * isLogin and userId are refreshed in onResume. Until the first onResume, userId stays null,
     * so code that runs before it cannot rely on the logged-in id.
     */
    private boolean isLogin;
    private String userId;
    /**
     * Captured once in onCreate from the chat manager and not updated afterwards.
     */
    private int unreadMsgCountTotal;
    private DingDataDaoUtis dingDataDaoUtis;
    /**
     * Bound to the whole radio group by setUnreadNum.
     */
    Badge badge;
    /**
     * Shared instance used by the message listener to parse the USER attribute.
     */
    private Gson myGson;
    private boolean isSeting;
    /**
     * Created in initLocation and set back to null by destroyLocation, together with the option
     * below.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Hold the last successful fix. They keep their old values when a later fix fails.
     */
    private double locationLat;
    private double locationLng;
    private String locationCity;
    @BindView(R.id.radioIndex)
    RadioButton radioIndex;
    @BindView(R.id.radioMess)
    RadioButton radioMess;
    @BindView(R.id.radioMind)
    RadioButton radioMind;
    @BindView(R.id.tabsGroup)
    RadioGroup radioGroup;
    @BindView(R.id.viewPage)
    ViewPagerSlide viewPage;
    /**
     * Only the first successful fix after creation is written to the LOCATION_LAT and
     * LOCATION_LONG preferences.
     */
    private boolean isFirstLocation=true;
    /**
     * Set by initOperation so that the listener and the initial requests are set up at most once
     * per instance.
     */
    private boolean isOperationInit;
    /**
     * Kept so that onDestroy can remove this exact listener from the chat manager.
     */
    private EMMessageListener messageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_two);
        // Binding must come before initView, which uses viewPage and radioGroup.
        ButterKnife.bind(this);
        // Registered before anything can post a SubmitEvent, including the listener set up in
        // initOperation.
        EventBus.getDefault().register(this);
        myGson = new Gson();
        badge = new QBadgeView(this);
        initView();
        // Must exist before initOperation, because the message listener installed there inserts
        // through it.
        dingDataDaoUtis = new DingDataDaoUtis(this);
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();
        // initLocation must run before startLocation, which dereferences the client it creates.
        initOperation();
        initLocation();
        checkUpdate();
        startLocation();
        // At this point isSeting still holds its default of false, because onResume has not run
        // yet.
        Log.e(TAG, "onSuccess:isSeting "+isSeting);


    }

    private void initOperation() {
        // A local read that shadows the field, since the field is only refreshed in onResume,
        // which runs after onCreate and onNewIntent. Runs once per instance, when logged in.
        boolean isLogin = (boolean) SPUtils.getInstance(this).get(Constant.IS_LOGIN, false);
        if (isLogin && !isOperationInit) {
            // The flag is set first, so a later onNewIntent cannot add a second listener;
            // receiveImMessage removes only EaseUI's listener, not an earlier one of its own.
            isOperationInit = true;
            receiveImMessage();
            HMSPushHelper.getInstance().getHMSToken(this);
            // Reads the user id straight from preferences, because the userId field is not filled
            // until onResume. Offset 0 asks for the first page.
            getData((String) SPUtils.getInstance(this).get(Constant.USER_ID, ""), 0);
        }


    }

    /**
     * Sends the user id and offset as JSON through circleRequest. On a success with code 0, the
     * length of the returned array becomes DT_NUM; for example, three UnReadBean entries store 3.
     */
    private void getData(String userId, int offset) {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", userId);
            json.put("offset", offset);
            RequestInterface.circleRequest(this, json, TAG, 106, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int request, int flag, String tag, String message, int code, JSONArray retData) {
                    // Only code 0 is handled; any other code and every error leave DT_NUM unchanged.
                    if (code == 0) {
                        Gson gson = new Gson();
                        // A TypeToken is needed because Gson cannot recover the element type of a
                        // generic List at run time.
                        Type type = new TypeToken<List<UnReadBean>>() {
                        }.getType();
                        List<UnReadBean> unReadBeans = gson.fromJson(retData.toString(),
                                type);
                        Log.e(TAG, "requestSuccess: 未读动态消息数量"+unReadBeans.size());

                        SPUtils.getInstance(MainActivityTwo.this).put(Constant.DT_NUM,unReadBeans.size());
                        // The count itself is passed on through DT_NUM; the event carries only 1
                        // and 0.
                        EventBus.getDefault().post(new SubmitEvent(1, 0));
                    }
                }

                @Override
                public void requestError(String error, int action) {

                }
            });
        } catch (JSONException e) {
            // If building the JSON fails, the error is only printed and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume:===== ");
        // Re-read every time the activity returns, so a login or logout done on another screen
        // shows up in these fields.
        isLogin = (boolean) SPUtils.getInstance(this).get(Constant.IS_LOGIN, false);
        userId = (String) SPUtils.getInstance(this).get(Constant.USER_ID, "");
        isSeting = (boolean) SPUtils.getInstance(this).get(Constant.IS_SETTING, false);
    }

    private void initView() {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // A limit of 3 keeps all three pages alive, since it is at least the page count minus one.
        viewPage.setOffscreenPageLimit(3);
        viewPage.setAdapter(viewPagerAdapter);
        List<Fragment> list = new ArrayList<>();
        list.add(NaviIndexFragment.getInstance());
        list.add(NaviMessageFragment.getInstance());
        list.add(NaviMindFragment.getInstance());
        // The list order sets the page indices that the tab cases below switch to: 0 index, 1
        // message, 2 mind.
        viewPagerAdapter.setList(list);
        viewPage.setCurrentItem(0);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The status bar style is reapplied on every tab change.
                ImmersionBar.with(MainActivityTwo.this)
                        .statusBarDarkFont(true, 0.2f).init();
                // Reads the preference directly instead of the isLogin field, so a login done
                // since the last onResume already counts.
                boolean isLogin = (boolean) SPUtils.getInstance(MainActivityTwo.this).get(Constant.IS_LOGIN, false);
                Log.e(TAG, "onCheckedChanged: 是否登录"+isLogin);
                switch (checkedId) {

                    case R.id.radioIndex:
                        viewPage.setCurrentItem(0);
                        break;
                    case R.id.radioMess:
                        // Checking radioIndex calls this listener again with radioIndex, which
                        // moves the pager to page 0. After that, toLogin opens RegisterActivity.
                        if (!isLogin) {
                          radioMess.setChecked(false);
                            radioIndex.setChecked(true);
                            toLogin();
                            // Returning here keeps the pager from moving to the locked page.
                            return;
                        }
                        viewPage.setCurrentItem(1);
                        break;
                    case R.id.radioMind:
                        // Same guard as for the message tab, applied to page 2.
                        if (!isLogin) {
                            radioIndex.setChecked(true);
                            radioMind.setChecked(false);
                            toLogin();
                            return;
                        }
                        viewPage.setCurrentItem(2);
                        break;
                }
            }
        });

    }

    /**
     * Draws the badge at the top centre of the radio group and mirrors the number on the launcher
     * icon. For example, 5 shows "5" and sets the icon count to 5, while 0 or any negative value
     * hides the badge and removes the icon count.
     */
    private void setUnreadNum(int dyNum) {
        badge.bindTarget(radioGroup)
                .setBadgeGravity(Gravity.TOP | Gravity.CENTER)
                .setBadgePadding(3.5f, true);
        if (dyNum > 0) {
            badge.setBadgeText(String.valueOf(dyNum));
            ShortcutBadger.applyCount(this, dyNum);
        } else {
            badge.hide(false);
            ShortcutBadger.removeCount(this);
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Besides the base handling, only initOperation runs here, and its guard makes repeated
        // calls do nothing.
        super.onNewIntent(intent);
        // singleTask: a login finished on another screen brings this instance back.
        initOperation();
    }

    @Override
    protected void initImmersionBar() {
        // Applies the base immersion setup first, then switches the status bar to dark text.
        super.initImmersionBar();
        //设置共同沉浸式样式
        mImmersionBar.statusBarDarkFont(true).init();
    }

    private void initLocation() {
        // Uses the application context, so the client does not hold a reference to this activity.
        // The listener field is set at construction, so it is already non-null when it is attached
        // here.
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */

    private AMapLocationClientOption getDefaultOption() {
        // Builds the options used by initLocation and reapplied by startLocation.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置gps不优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        // A single fix is requested, so each startLocation call leads to one result for the
        // listener.
        mOption.setOnceLocation(true);//设置单次定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // setLocationProtocol is a static call, so the HTTP protocol applies to the whole AMap
        // location SDK, not just to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言为默认语言
        return mOption;
    }

    /**
     * Reapplies the stored option and starts a fix. It requires initLocation to have run first,
     * and it is not safe to call after destroyLocation, because both fields are null then.
     */
    private void startLocation() {
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 开始定位
        locationClient.startLocation();
        // 在定位结束后，在合适的生命周期调用onDestroy()方法
    }

    /**
     * 定位监听
     */

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A null result and a non-zero error code are both only logged, and the previous fix
            // stays in the fields.
            if (loc != null) {
                StringBuffer sb = new StringBuffer();
                if (loc.getErrorCode() == 0) {
                    locationLat = loc.getLatitude();
                    locationLng = loc.getLongitude();
                    locationCity = loc.getCity();
                    // Every successful fix is sent to the server, but that call does nothing while
                    // userId is empty or still null.
                    updateMyLocation(locationLat,locationLng);
                    Log.e(TAG, "定位维度===" + locationLat);
                    Log.e(TAG, "定位经度===" + locationLng);
                    if(isFirstLocation){
                        Log.e(TAG, "onLocationChanged: " + loc.getLatitude());
                        Log.e(TAG, "onLocationChanged: " + loc.getLongitude());
                        // The coordinates are stored as strings, so anything reading these keys
                        // must parse them back into numbers.
                        SPUtils.getInstance(MainActivityTwo.this).put(Constant.LOCATION_LAT, String.valueOf(loc.getLatitude()));//第一次进app的经纬度
                        SPUtils.getInstance(MainActivityTwo.this).put(Constant.LOCATION_LONG, String.valueOf(loc.getLongitude()));
                        String latitude = (String) SPUtils.getInstance(MainActivityTwo.this).get(Constant.LOCATION_LAT, "");
                        String longitude = (String) SPUtils.getInstance(MainActivityTwo.this).get(Constant.LOCATION_LONG, "");
                        // Cleared only after a successful fix, so a failed first attempt does not
                        // use up the one-time save.
                        isFirstLocation=false;
                    }
                } else {
                    Log.e(TAG, "onLocationChanged: 定位失败" );
                }
            } else {
                LogUtils.e(TAG, "定位失败，loc is null");
            }
        }
    };

    //销毁定位
    private void destroyLocation() {
        // Because of the null check, a second call does nothing.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    //接受消息
    private void receiveImMessage() {

        // Removes EaseUI's default listener, so incoming messages are handled by the listener
        // added below instead.
        EMClient.getInstance().chatManager().removeMessageListener(EaseUI.getInstance().messageListener);
        // The listener is kept in a field so that onDestroy can remove it.
        EMClient.getInstance().chatManager().addMessageListener(messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    //校验消息
                    String nickName = message.getStringAttribute(Constant.USER_NAME, "");
                    String tagUser = message.getStringAttribute(Constant.USER, "");
                    String action = message.getStringAttribute(Constant.ACTION, "");
                    String avatar = message.getStringAttribute(Constant.HEAD_IMAGE_URL, "");
                    String hxIdFrom = message.getFrom();
                    EaseUser easeUser = new EaseUser(hxIdFrom);
                    easeUser.setAvatar(avatar);
                    easeUser.setNick(nickName);
                    Log.e(TAG, "onMessageReceived id : " + message.getMsgId());
                    Log.e(TAG, "onMessageReceived nickName : " + nickName);
                    Log.e(TAG, "onMessageReceived tagUser : " + tagUser);
                    Log.e(TAG, "onMessageReceived avatar : " + avatar);
                    Log.e(TAG, "onMessageReceived hxIdFrom : " + hxIdFrom);
                    Log.e(TAG, "onMessageReceived: action==" + action);
                    // Every sender's nickname and avatar are cached under the sender id, joined by
                    // '&'. For example, "Amy" and "a.png" are stored as "Amy&a.png".
                    SPUtils.getInstance(MainActivityTwo.this).put(hxIdFrom, nickName + "&" + avatar);
                    // Only messages from these three sender ids are saved to the database.
                    // Messages from other senders get only the cache entry above and still count
                    // toward the event posted after the loop.
                    if (hxIdFrom.equals(Constant.D_SYS) || hxIdFrom.equals(Constant.D_MEET_NOTIFY) || hxIdFrom.equals(Constant.D_NOTIFY)) {

                        // Messages from D_SYS are saved without the tag-user fields, and continue
                        // skips the parsing below.
                        if (hxIdFrom.equals(Constant.D_SYS)) {
                            Log.e(TAG, "onMessageReceived:YESYES");
                            DingDataBean dingDataBean = new DingDataBean();
                            // userId is the field set in onResume, so it is the id that was stored
                            // when the activity last resumed.
                            dingDataBean.setLoginuserid(userId);
                            dingDataBean.setFromuserId(hxIdFrom);
                            dingDataBean.setFromnickName(nickName);
                            dingDataBean.setFromavatar(avatar);
                            dingDataBean.setBodyText(message.getBody().toString());
                            dingDataBean.setMessageid(message.getMsgId());
                            dingDataBean.setTime(message.getMsgTime());
                            dingDataDaoUtis.insertEntity(dingDataBean);
                            continue;

                        }
                        Log.e(TAG, "onMessageReceived: nonono");
                        Log.e(TAG, "onMessageReceived: LoginUserId=="+userId);
                        // Messages from the notify senders are expected to carry the USER
                        // attribute as TagUserBean JSON. Gson yields null when it is empty, and
                        // such a message is not stored, because its record reads the tag user.
                        DingUserBean.TagUserBean tagUserBean = myGson.fromJson(tagUser, DingUserBean.TagUserBean.class);
                        if (tagUserBean == null) {
                            continue;
                        }
                        // Also caches the tagged user's nickname and avatar under that user's id,
                        // in the same "nick&avatar" form.
                        SPUtils.getInstance(MainActivityTwo.this).put(tagUserBean.getUserid(), tagUserBean.getNickname() + "&" + tagUserBean.getAvatar());
                        DingDataBean dingDataBean = new DingDataBean();
                        dingDataBean.setLoginuserid(userId);
                        dingDataBean.setFromuserId(hxIdFrom);
                        dingDataBean.setFromnickName(nickName);
                        dingDataBean.setFromavatar(avatar);
                        dingDataBean.setBodyText(message.getBody().toString());
                        dingDataBean.setMessageid(message.getMsgId());
                        dingDataBean.setTime(message.getMsgTime());
                        dingDataBean.setDistance(tagUserBean.getDistance());
                        dingDataBean.setLatitude(tagUserBean.getLatitude());
                        dingDataBean.setSex(tagUserBean.getSex());
                        dingDataBean.setMatch(tagUserBean.getMatch());
                        dingDataBean.setWeight(tagUserBean.getWeight());
                        dingDataBean.setAction(tagUserBean.getAction());
                        dingDataBean.setAvatar(tagUserBean.getAvatar());
                        dingDataBean.setUserid(tagUserBean.getUserid());
                        dingDataBean.setNickname(tagUserBean.getNickname());
                        dingDataBean.setAge(tagUserBean.getAge());
                        dingDataBean.setLongitude(tagUserBean.getLongitude());
                        dingDataBean.setHeight(tagUserBean.getHeight());
                        dingDataDaoUtis.insertEntity(dingDataBean);//保存钉钉数据
                    }

                }
                Log.e(TAG, "onMessageReceived: " + messages.size());
                // The count covers the whole batch, including messages that were skipped or saved.
                // For example, a batch of four messages posts SubmitEvent(0, 4).
                EventBus.getDefault().post(new SubmitEvent(0, messages.size()));

            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                Log.e(TAG, "onCmdMessageReceived:CMD ");
                // Only the size of this list is used: it is the number of "108" actions in the
                // batch.
                List<Integer> postitionList = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    String actionStr = messages.get(i).getStringAttribute(Constant.ACTION, "");
                    Log.e(TAG, "onCmdMessageReceived:=== "+actionStr);
                    // 108：新的动态消息，计入动态数量
                    if (actionStr.equals("108")) {
                        postitionList.add(i);
                    }
                    // 701：重新查询个人信息
                    if(actionStr.equals("701")){
                        Log.e(TAG, "onCmdMessageReceived:过期过期");
                        // Refreshes the stored profile through checkUserId, using loginUserId
                        // rather than the userId field.
                        checkUserId(loginUserId);
                    }
                    // 901：账号被封，清除登录信息并跳转登录页
                    if(actionStr.equals("901")){
                        // Before opening the register screen with the blockade flag, it clears six
                        // login-related keys. This activity is not finished here.
                        Intent intent=new Intent(MainActivityTwo.this, RegisterActivity.class);
                        intent.putExtra("blockade",true);
                        SPUtils.getInstance(MainActivityTwo.this).remove(Constant.IS_LOGIN);
                        SPUtils.getInstance(MainActivityTwo.this).remove(Constant.USER_ID);
                        SPUtils.getInstance(MainActivityTwo.this).remove(Constant.USER);
                        SPUtils.getInstance(MainActivityTwo.this).remove(Constant.TOKEN);
                        SPUtils.getInstance(MainActivityTwo.this).remove(Constant.USER_AVATAR);
                        SPUtils.getInstance(MainActivityTwo.this).remove(Constant.DING_NUM);
                        startActivity(intent);
                    }
                }
                // The new total adds the batch's "108" count to the stored value. For example, a
                // stored DT_NUM of 2 and three "108" messages store 5 and post SubmitEvent(1, 5).
                // The cast expects an int under DT_NUM, which getData stores.
                int dyNum= (int) SPUtils.getInstance(MainActivityTwo.this).get(Constant.DT_NUM,0);
                Log.e(TAG, "onCmdMessageReceived:SP "+dyNum);
                int dynamicNum=dyNum+postitionList.size();//动态消息数量
                Log.e(TAG, "onCmdMessageReceived:动态num== "+dynamicNum);
                SPUtils.getInstance(MainActivityTwo.this).put(Constant.DT_NUM,dynamicNum);//记录动态消息数量
                EventBus.getDefault().post(new SubmitEvent(1,dynamicNum));

            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {
            }

            @Override
            public void onMessageDelivered(List<EMMessage> messages) {
            }

            @Override
            public void onMessageRecalled(List<EMMessage> messages) {
            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The base class is destroyed first, then the resources this activity set up.
        super.onDestroy();
        // Releases the AMap client created in initLocation. EventBus is unregistered to match the
        // register in onCreate, and the message listener added in receiveImMessage is removed.
        destroyLocation();
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmitEvent event) {
        Log.e(TAG, "onEventMainThread: " + event.toString());

    }

    /**
     * The dialog is considered only when UPDATE_FLAG is true and UPDATE_FLAG_STATUS is 1. With no
     * stored time it is shown at once. Otherwise the value from getTimeDifference with mode 2 is
     * parsed as an integer and must be above 24: 25 shows the dialog, 24 does not. A difference
     * string that is not a number makes Integer.valueOf throw NumberFormatException.
     */
    private void checkUpdate() {
        boolean updateFlag = (boolean) SPUtils.getInstance(this).get(Constant.UPDATE_FLAG, false);
        int updateStatus = (int) SPUtils.getInstance(this).get(Constant.UPDATE_FLAG_STATUS, 0);
        if (updateFlag) {
            if (updateStatus == 1) {
                String endDate = DateUtils.getCurentTime();
                String startDate = (String) SPUtils.getInstance(this).get(Constant.UPDATE_TIME, "");
                if (TextUtils.isEmpty(startDate)) {
                    showVersionDialog();
                } else {
                    Log.e(TAG, "endDate: " + endDate);
                    Log.e(TAG, "startDate: " + startDate);
                    String diffValueHour = DateUtils.getTimeDifference(startDate, endDate, 2);
                    Log.e(TAG, "requestSuccess: diffValueHour" + diffValueHour);
                    if (Integer.valueOf(diffValueHour) > 24) {
                        showVersionDialog();
                    }
                }
            }
        }
    }


    private void updateMyLocation(double locationLat,double locationLng) {
        // Skipped while userId is null or empty, that is, before the first onResume or when no
        // user is stored.
        if(TextUtils.isEmpty(userId)){
            return;
        }
        try {
            JSONObject postJson = new JSONObject();
            postJson.put("userid", userId);
            postJson.put("lat", locationLat);
            postJson.put("lng", locationLng);
            // The tag TAG + "_2" keeps this request apart from the checkUserId request, which uses
            // plain TAG. The response is only logged.
            RequestInterface.checkUser(this, postJson, TAG + "_2", 104, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int request, int flag, String tag, String message, int code, JSONArray retData) {
                    if (code == 0) {
                        if (retData.length() > 0) {
                            Log.e(TAG, "requestSuccess:updateMyLocation "+tag);
                        }
                    }
                }

                @Override
                public void requestError(String error, int action) {

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void showVersionDialog() {
        // The time is stored before the dialog appears, so the 24-hour wait in checkUpdate counts
        // from this display even if the user cancels.
        SPUtils.getInstance(this).put(Constant.UPDATE_TIME, DateUtils.getCurentTime());
        builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(crateUIData());
        builder.setCustomVersionDialogListener(createCustomDialogOne());
        builder.setForceRedownload(true);
        builder.setNotificationBuilder(createCustomNotification());
        // The APK is saved in a folder under external storage, and setForceRedownload makes it
        // download again even if a file is already there.
        String path = Environment.getExternalStorageDirectory() + "/DY/VersionPath/";
        builder.setDownloadAPKPath(path);
        // No in-app progress dialog is shown; progress is shown only through the notification
        // built by createCustomNotification.
        builder.setShowDownloadingDialog(false);
        builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
        // Nothing is shown or downloaded until this call starts the configured task.
        builder.excuteMission(this);
    }

    private CustomVersionDialogListener createCustomDialogOne() {
        // The library calls this lambda to build the dialog; it inflates the custom layout and
        // puts the bundle's content text into tv_content.
        return (context, versionBundle) -> {
            BaseDialogg baseDialog = new BaseDialogg(context, R.style.BaseDialog, R.layout.popup_version_update);
            TextView textView = (TextView) baseDialog.findViewById(R.id.tv_content);
            textView.setText(versionBundle.getContent());
            return baseDialog;
        };
    }

    /**
     * Sets the icon, ringtone and texts of the notification shown while the download runs.
     */
    private NotificationBuilder createCustomNotification() {
        return NotificationBuilder.create()
                .setRingtone(true)
                .setIcon(R.mipmap.ic_logo)
                .setTicker("星遇")
                .setContentTitle("星遇")
                .setContentText(getString(R.string.custom_content_text));
    }

    /**
     * Both values default to an empty string when the preferences have nothing stored.
     */
    private UIData crateUIData() {
        UIData uiData = UIData.create();
        uiData.setTitle(getString(R.string.update_title));
        String url = (String) SPUtils.getInstance(this).get(Constant.UPDATE_DOWN_URL, "");
        uiData.setDownloadUrl(url);
        String updateContent = (String) SPUtils.getInstance(this).get(Constant.UPDATE_CONTENT, "");

        uiData.setContent(updateContent);
        return uiData;
    }

    /**
     * Opens the register screen without closing this one, so pressing back returns to the tabs.
     */
    private void toLogin() {
        startActivity(new Intent(this, RegisterActivity.class));
    }
    /**
     * Requests the given permissions at run time and shows RuntimeRationale when the user needs an
     * explanation. If they are granted, ConversationActivity opens; if denied, a toast asks for
     * the camera and microphone.
     */
    private void requestPermiss(String... perssions) {
        AndPermission.with(this)
                .runtime()
                .permission(perssions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        Intent intent = new Intent();
                        intent.setClass(MainActivityTwo.this, ConversationActivity.class);
                        startActivity(intent);

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        ToastUtils.getInstanc(MainActivityTwo.this).showToast("请授予以下权限 相机,麦克风");
                    }
                }).start();
    }
    /**
     * Returns true only when both the camera and the audio recording permissions are already
     * granted.
     */
    private boolean isHavePerssion() {
        return AndPermission.hasPermissions(this, "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
    }
    /**
     * Fetches the user's profile and, when the code is 0, stores the raw JSON and each field in
     * preferences, including a new token and the user id the server returns.
     */
    private void checkUserId(String userId) {
        Log.e(TAG, "checkUserId:查询个人信息 ");
        try {
            JSONObject postJson = new JSONObject();
            postJson.put("userid", userId);
            RequestInterface.checkUser(this, postJson, TAG, 100, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int request, int flag, String tag, String message, int code, JSONArray retData) {
                    if (code == 0) {
                        try {
                            Gson gson = new Gson();
                            // When the array is empty, get(0) throws JSONException, which is
                            // caught and printed, and nothing is stored because this comes before
                            // every put.
                            JSONObject jsonObject = (JSONObject) retData.get(0);
                            UserInfoBean userInfoBean = gson.fromJson(jsonObject.toString(), UserInfoBean.class);
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_INFO_BEAN, jsonObject.toString());//userinfo
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.TOKEN, userInfoBean.getToken());//token
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_IS_REAL, userInfoBean.isIsReal());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_IS_VIP, userInfoBean.isIsVip());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_IS_DISTURB, userInfoBean.isIsDisturb());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_IS_DISTURB_START, userInfoBean.getDisturbStartTime());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_IS_DISTURB_END, userInfoBean.getDisturbEndTime());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_IS_PRIVATE, userInfoBean.isIsPrivate());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_ID, userInfoBean.getUserid());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_AVATAR, userInfoBean.getAvatar());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_NICK_NAME, userInfoBean.getNickname());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_SEX, userInfoBean.getSex());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.USER_MOBILE, userInfoBean.getMobile());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.IS_SETTING, userInfoBean.isIsSeting());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.IS_LABEL, userInfoBean.isIsLabel());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.IS_MEET, userInfoBean.isIsMeet());
                            SPUtils.getInstance(MainActivityTwo.this).put(Constant.IS_HIDE, userInfoBean.isHide());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Logged for every response, whatever the code.
                    Log.e(TAG, "requestSuccess:checkUserId ");

                }

                @Override
                public void requestError(String error, int action) {
                    // Errors are only logged, so the stored profile keeps its previous values.
                    Log.e(TAG, "requestError:checkUserId "+error);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    }
