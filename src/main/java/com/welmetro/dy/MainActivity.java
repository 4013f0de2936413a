/*
 * Shows the signed-in user on a map, asks the server for nearby users and draws each one as a
 * marker made from their avatar. onCreate binds the views, prepares the map, the chat listener,
 * the one-shot location client and the update check, and may send an incomplete profile to its
 * setup screens. Once the map has loaded, a location is requested. The first fix centres the
 * camera, pins the user, saves the coordinates and queries neighbours 2.5 s later. After that, a
 * camera move that settles more than 500 m from the anchor point (beforeLat/beforeLng) clears the
 * map and queries again, but only once isFirstIn has been cleared by a successful query. Incoming
 * chat and command messages are saved locally or counted, and the counts reach onEventMainThread
 * over EventBus, which toggles the two red dots.
 */
package com.welmetro.dy;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.DongTaiActivity;
import com.welmetro.dy.activity.ExpectMeetActivity;
import com.welmetro.dy.activity.InformationOneActivity;
import com.welmetro.dy.activity.InformationThreeActivity;
import com.welmetro.dy.activity.InformationTwoActivity;
import com.welmetro.dy.activity.MyCenterActivity;
import com.welmetro.dy.activity.PoiSearchActivity;
import com.welmetro.dy.activity.UpdateUserInfoActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.activity.ui.ConversationActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DingDataBean;
import com.welmetro.dy.bean.DingUserBean;
import com.welmetro.dy.bean.MeetUserBean;
import com.welmetro.dy.bean.SubmitEvent;
import com.welmetro.dy.bean.UserInfoBean;
import com.welmetro.dy.dao.DingDataDaoUtis;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.LogUtils;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommonPopupWindow;
import com.welmetro.dy.view.RippleView;
import com.welmetro.dy.widget.BaseDialogg;
import com.welmetro.dy.widget.RuntimeRationale;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.woyun.httptools.net.HSRequestCallBackInterface;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for camera changes, map load and marker clicks; onCreate and setUpMap
 * both register this same instance on the map.
 */
public class MainActivity extends BaseActivity implements
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {

    private static final String TAG = "MainActivity";
    /**
     * The map view needs each lifecycle call forwarded to it (create, resume, pause, save state,
     * destroy), and this activity does so in each matching callback.
     */
    @BindView(R.id.map)
    MapView mMapView;//地图
    /**
     * Hidden 2.5 s after the first fix by getData, and by closeView.
     */
    @BindView(R.id.ll_middle)
    LinearLayout llMiddle;
    @BindView(R.id.img_sms)
    RelativeLayout imgSms;//消息

    @BindView(R.id.img_location)
    ImageView imgLocation;//定位
    @BindView(R.id.img_search)
    ImageView imgSearch;//搜索
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;//底部布局
    @BindView(R.id.img_user)
    ImageView imgUser;
    @BindView(R.id.img_dingyu)
    ImageView imgDingyu;//订阅
    @BindView(R.id.img_dongtai)
    RelativeLayout imgDongtai;//动态
    @BindView(R.id.img_my)
    ImageView imgMy;//我的页面
    /**
     * Shown while the chat SDK reports unread messages; set in onResume and in onEventMainThread
     * for events of type 0.
     */
    @BindView(R.id.view_red_im)
    View viewRedIm;//红点
    /**
     * Shown while the stored DT_NUM count is above zero; set in onCreate and in onEventMainThread
     * for events of any type other than 0.
     */
    @BindView(R.id.view_red_dt)
    View viewRedDt;//动态数量
    /**
     * Made visible while a delayed neighbour query is pending, and hidden when that delayed task
     * runs.
     */
    @BindView(R.id.rippleView)
    RippleView rippleView;
    /**
     * Guide overlay that onResume shows until IS_FIRST_YD is stored as true.
     */
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;//引导页
    @BindView(R.id.img_yd)
    ImageView imgYd;//点击屏幕
    /**
     * Holds the descriptor built from the avatar that loaded most recently; the markers themselves
     * are built from the view in addMarkerOneToMap.
     */
    BitmapDescriptor bitmapDescriptor;
    private CommonPopupWindow popupWindow;
    /**
     * Parses the user JSON carried in chat message attributes.
     */
    private Gson myGson;
    /**
     * The user's own id from preferences, reread on every resume; an empty string when nobody is
     * logged in, in which case updateMyLocation sends nothing.
     */
    private String userId;
    /**
     * City from the latest successful fix, passed to the search screen as city_name; null until
     * the first fix arrives.
     */
    private String locationCity;
    private double locationLat;//定位纬度
    private double locationLng;//定位经度
    /**
     * While true, the next successful fix centres the camera, drops the user's pin, saves the
     * coordinates and schedules getData; the location button sets it back to true.
     */
    private boolean isFirstLocation = true;
    /**
     * Lets only the very first successful fix set the anchor; after that, only camera moves beyond
     * 500 m move it.
     */
    private boolean isBefore = true;
    private boolean isLogin;//是否登录
    /**
     * Anchor used by onCameraChangeFinish to measure how far the camera has moved; it stays 0,0
     * until the first fix, so distances are measured from there until then.
     */
    private double beforeLat;
    private double beforeLng;
    private int unreadMsgCountTotal;//消息数量
    private boolean isFirstYd;
    /**
     * The marker added most recently; each new avatar marker overwrites it.
     */
    private Marker addMarker;//添加的覆盖物
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    private AMap aMap;
    /**
     * Replaced as a whole by each successful neighbour query, and emptied when a camera move
     * triggers a reload.
     */
    private List<MeetUserBean> listData = new ArrayList<>();//地图上的对象集合
    /**
     * Set to true on create, on map load and after a search result, and set to false only when a
     * neighbour query returns success; while it is true, camera moves do not reload, so the camera
     * jumps made by the code itself do not start a second query.
     */
    private boolean isFirstIn;//是否是第一次  是第一次的话不能进去获取对象集合
    /**
     * Used with PoiSearchActivity; onActivityResult acts only when the result code it gets back is
     * 2.
     */
    private static final int REQUESTCODE = 1;//请求搜索的code
    /**
     * One Intent object reused by the click handlers and the permission callback; each use changes
     * only its target class before starting it.
     */
    private Intent intent;//用于页面跳转数据接收
    /**
     * Time of the last camera-finish event that was accepted; events arriving less than 1000 ms
     * later are dropped.
     */
    private long mLasttime = 0;//拖动地图触发移动的时间
    private DownloadBuilder builder;//更新
    /**
     * Local store for notifications received through the chat listener.
     */
    private DingDataDaoUtis dingDataDaoUtis;
    /**
     * Kept so that onDestroy can remove the same listener instance that receiveImMessage added.
     */
    private EMMessageListener imMessageListener;//即时通讯消息监听
    // 定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {

        // Every successful fix updates the cached coordinates and uploads the position; only the
        // first one after isFirstLocation is set also moves the map and queries neighbours.
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (loc.getErrorCode() == 0) {
                    locationLat = loc.getLatitude();
                    locationLng = loc.getLongitude();
                    locationCity = loc.getCity();
                    updateMyLocation(locationLat, locationLng);//上传我的位置信息
                    // The anchor is taken from the very first fix only, so later fixes do not move
                    // the reference point used for camera reloads.
                    if (isBefore) {
                        beforeLat = loc.getLatitude();
                        beforeLng = loc.getLongitude();
                        isBefore = false;
                    }
                    Log.e(TAG, "定位维度===" + locationLat);
                    Log.e(TAG, "定位经度===" + locationLng);
                    if (isFirstLocation) {
                        // Zoom and centre are applied as two separate camera updates: zoom level
                        // 17 first, then the new target.
                        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(loc.getLatitude(), loc.getLongitude())));
                        // This pin has no object attached, so clicking it gives onMarkerClick a
                        // null bean and opens no profile.
                        aMap.addMarker(new MarkerOptions()
                                .position(new LatLng(loc.getLatitude(), loc.getLongitude()))//设置Marker坐标位置
                                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_location))) //使用定位图标
                                .draggable(false));//设置不可拖拽
                        // The neighbour query runs 2.5 s later and uses locationLat/locationLng as
                        // they are at that moment.
                        getData();
                        Log.e(TAG, "onLocationChanged: " + loc.getLatitude());
                        Log.e(TAG, "onLocationChanged: " + loc.getLongitude());
                        // Coordinates are stored as strings under the LOCATION_LAT and
                        // LOCATION_LONG keys for other screens to read.
                        SPUtils.getInstance(MainActivity.this).put(Constant.LOCATION_LAT, String.valueOf(loc.getLatitude()));
                        SPUtils.getInstance(MainActivity.this).put(Constant.LOCATION_LONG, String.valueOf(loc.getLongitude()));

                        String locationLatNew = (String) SPUtils.getInstance(MainActivity.this).get(Constant.LOCATION_LAT, "");
                        String locationLngNew = (String) SPUtils.getInstance(MainActivity.this).get(Constant.LOCATION_LONG, "");
                        // Cleared last, so later fixes skip this whole block until the location
                        // button sets it again.
                        isFirstLocation = false;
                    }

                } else {
                    Log.e(TAG, "onLocationChanged: 定位失败");
                }
            } else {
                LogUtils.e(TAG, "定位失败，loc is null");
            }
        }
    };

    /**
     * 执行 onActivityResult - onStart - onResume
     *
     * @param requestCode 请求code
     * @param resultCode  返回code
     * @param data        传递数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search screen returns result code 2 with lat and lon extras for the place the user
        // picked.
        super.onActivityResult(requestCode, resultCode, data);
        //地图定位的三秒 过后才能去获取周围人
        if (resultCode == 2 && requestCode == REQUESTCODE) {
            Log.e(TAG, "onActivityResult: " + data.getDoubleExtra("lat", 0.0));
            Log.e(TAG, "onActivityResult: " + data.getDoubleExtra("lon", 0.0));
            // A missing extra falls back to 0.0.
            double lat = data.getDoubleExtra("lat", 0.0);
            double lon = data.getDoubleExtra("lon", 0.0);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
            // Clearing removes every marker, including the user's own pin, before the searched
            // area is queried.
            aMap.clear();
            // Blocks camera-driven reloads so the jump above does not start a query of its own;
            // the delayed query below clears the flag once it succeeds. For example, pick a place,
            // the camera moves, onCameraChangeFinish skips, and 3000 ms later meetNearByMM runs
            // for that place with 2000.
            isFirstIn = true;
            rippleView.setVisibility(View.VISIBLE);
            // new Handler() here binds to the main looper, so the delayed task can touch views
            // directly.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    meetNearByMM(lat, lon, 2000);//这个是地图范围
                    rippleView.setVisibility(View.GONE);
                }
            }, 3000);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Views must be bound before any field annotated with @BindView is used below.
        ButterKnife.bind(this);
        // Registers onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        Log.e(TAG, "onCreate:");
        isFirstIn = true;

        myGson = new Gson();
        // Read once here and again in every onResume, so a login completed on another screen is
        // picked up on return.
        userId = (String) SPUtils.getInstance(this).get(Constant.USER_ID, "");//用户自己的ID
        isLogin = (boolean) SPUtils.getInstance(this).get(Constant.IS_LOGIN, false);//是否登录
        String userAvatar = (String) SPUtils.getInstance(this).get(Constant.USER_AVATAR, "");//用户头像
        dingDataDaoUtis = new DingDataDaoUtis(MainActivity.this);//初始化数据库
        // Loads the stored avatar into the profile button; when no avatar is stored the value is
        // an empty string.
        Glide.with(MainActivity.this)
                .load(userAvatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgMy);

        //动态消息红点
        Integer dtnum = (Integer) SPUtils.getInstance(this).get(Constant.DT_NUM, 0);//动态数量
        Log.e(TAG, "onCreate: dtnum====" + dtnum);
        // Restores the activity dot from the count that onCmdMessageReceived persisted earlier.
        if (dtnum > 0) {
            viewRedDt.setVisibility(View.VISIBLE);
        } else {
            viewRedDt.setVisibility(View.GONE);
        }
        // The map view must receive onCreate before getMap is called on the next line.
        mMapView.onCreate(savedInstanceState);

        aMap = mMapView.getMap();
        // Stops the user from zooming out past level 13.5.
        aMap.setMinZoomLevel(13.5f);
        // Tilts the camera to 39.9 degrees for a perspective view.
        CameraUpdate update = CameraUpdateFactory.changeTilt(39.9f);
        aMap.animateCamera(update);
        aMap.getUiSettings().setZoomControlsEnabled(false);//设置地图默认的缩放按钮是否显示
        aMap.setOnMarkerClickListener(this);//覆盖物的点击事件
        aMap.setOnCameraChangeListener(this);
        //界面跳转
        intent = new Intent();
        // The chat listener is registered before location starts, so messages that arrive during
        // the first fix are not missed.
        receiveImMessage();//即时通讯
        // Must run before onMapLoaded calls startLocation, which uses the client created here.
        initLocation();//初始化定位

        setUpMap();//设置地图
        // May open the update dialog right away, based on the stored update flags.
        checkUpdate();//检测是否需要更新

        boolean isSetting = (boolean) SPUtils.getInstance(this).get(Constant.IS_SETTING, false);//是否设置过用户基本信息
        boolean isLabel = (boolean) SPUtils.getInstance(this).get(Constant.IS_LABEL, false);//是否设置过标签
        boolean isMeet = (boolean) SPUtils.getInstance(this).get(Constant.IS_MEET, false);//是否设置过期望约会资料
        Log.e(TAG, "onSuccess:isSeting " + isSetting);
        // For a logged-in user, setup is checked in a fixed order: basic info, then labels, then
        // meeting preferences. The first missing step opens its screen and returns early, so the
        // overlay click listener below is not attached on that pass.
        if (isLogin) {
            // Requests a push token through HMSPushHelper only for logged-in users.
            HMSPushHelper.getInstance().getHMSToken(this);
            if (!isSetting) {
                startActivity(new Intent(MainActivity.this, InformationOneActivity.class));
                return;
            }
            if (!isLabel) {
                startActivity(new Intent(MainActivity.this, InformationTwoActivity.class));
                return;
            }
            if (!isMeet) {
                startActivity(new Intent(MainActivity.this, InformationThreeActivity.class));
                return;
            }
        }

        // An empty click listener makes the overlay take taps, so touches on it do not reach the
        // map underneath.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * 放大缩小监听
     */
    private void setUpMap() {
        //移动地图回调
        aMap.setOnCameraChangeListener(this);
        //地图加载成功
        aMap.setOnMapLoadedListener(this);
        //覆盖物的点击事件
        aMap.setOnMarkerClickListener(this);

    }

    /**
     * 在地图上添加marker
     */
    private void addMarkerOneToMap(List<MeetUserBean> listData) {
        // Each avatar loads on its own, so markers appear in the order the images finish loading,
        // not in list order; a user whose image never loads gets no marker.
        for (MeetUserBean meetUserBean : listData) {

            customizeMarkerIcon(meetUserBean.getAvatar(), new MainActivity.OnMarkerIconLoadListener() {
                @Override
                public void markerIconLoadingFinished(View view) {
                    // 加入地图内
                    MarkerOptions markerOption = new MarkerOptions()
                            .position(new LatLng(meetUserBean.getLatitude(), meetUserBean.getLongitude()))
                            .icon(BitmapDescriptorFactory.fromView(view));
                    // The bean is attached to the marker so that onMarkerClick can read it back
                    // with getObject.
                    addMarker = aMap.addMarker(markerOption);
                    addMarker.setObject(meetUserBean);
                }
            });

        }

    }

    /**
     * Hides the middle panel and the ripple view 2 s after the call, if they are still visible.
     */
    private void closeView() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (llMiddle.getVisibility() == View.VISIBLE) {
                    llMiddle.setVisibility(View.GONE);
                }
                if (rippleView.getVisibility() == View.VISIBLE) {
                    rippleView.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }//处理关闭控件

    /**
     * Only passes the new Intent to super; this activity does not store or read it.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);//必须要调用这个。
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Switches the status bar to dark text over the light map; mImmersionBar is prepared by
        // BaseActivity.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @OnClick({R.id.img_location, R.id.img_search, R.id.img_user, R.id.img_dingyu, R.id.img_dongtai, R.id.img_sms})
    public void onViewClicked(View view) {
        // Every button except location and search needs a login; without one it opens the login
        // screen instead.
        switch (view.getId()) {
            case R.id.img_location://定位
                // Clears all markers, neighbours included, and sets isFirstLocation so the next
                // fix re-centres, re-pins and queries again.
                aMap.clear();//清除覆盖物
                isFirstLocation = true;
                startLocation();//定位
                break;
            case R.id.img_search://搜索
                intent.setClass(MainActivity.this, PoiSearchActivity.class);
                // Passes the last known city to the search screen; it is null if no fix has
                // arrived yet.
                intent.putExtra("city_name", locationCity);
                startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.img_user://用户管理   个人资料  设置   等 进行管理
                if (!isLogin) {
                    toLogin();
                } else {
                    intent.setClass(MainActivity.this, MyCenterActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.img_dingyu://期望约会
                if (!isLogin) {
                    toLogin();
                } else {
                    // A stored sex of 0 counts as not set, so the user is sent to edit their
                    // profile instead of the meeting preferences.
                    int sex = (int) SPUtils.getInstance(MainActivity.this).get(Constant.USER_SEX, 0);
                    Log.e(TAG, "onViewClicked:性别" + sex);

                    if (sex != 0) {
                        intent.setClass(MainActivity.this, ExpectMeetActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(MainActivity.this, "未设置性别");
                        intent.setClass(MainActivity.this, UpdateUserInfoActivity.class);
                        startActivity(intent);
                    }
                }

                break;
            case R.id.img_dongtai://叮一叮接口  进行列表展示
                if (!isLogin) {
                    toLogin();
                } else {
                    intent.setClass(MainActivity.this, DongTaiActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.img_sms:
                if (!isLogin) {
                    toLogin();
                } else {
                    Log.e(TAG, "onViewClicked: ====isHavePerssion" + isHavePerssion());
                    // The conversation screen opens directly only if both camera and microphone
                    // are already granted; otherwise requestPermiss asks for them and opens it
                    // once they are granted.
                    if (isHavePerssion()) {
                        intent.setClass(MainActivity.this, ConversationActivity.class);
                        startActivity(intent);
                    } else {
                        requestPermiss(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                    }
                }

                break;
        }
    }//点击事件

    /**
     * 获取数据
     */
    private void getData() {
        // Waits 2500 ms after the first fix before querying, which leaves the start-up animation
        // on screen for that time.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Log.e(TAG, "run: " + locationLat);
                Log.e(TAG, "run: " + locationLng);
                meetNearByMM(locationLat, locationLng, 2000);//这个是地图范围
                llMiddle.setVisibility(View.GONE);//动画效果进行关闭
                rippleView.setVisibility(View.GONE);//动画效果进行关闭
                if (isLogin) {
                    boolean isHide2 = (boolean) SPUtils.getInstance(MainActivity.this).get(Constant.IS_HIDE, true);
                }

            }
        }, 2500);
    }

    /**
     * Left empty; only the finish event matters, because reloading during the drag would query on
     * every frame.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * 移动地图回调方法
     *
     * @param cameraPosition
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Throttles reloads. With events at 0 ms, 600 ms and 1200 ms, the first is accepted, the
        // second is dropped, and the third is accepted.
        if ((System.currentTimeMillis() - mLasttime) < 1000) {
            return;
        }
        // The time is recorded before the distance check, so even a small move restarts the
        // one-second window.
        mLasttime = System.currentTimeMillis();//获取毫秒的时间
        LatLng latLng = cameraPosition.target;//移动到地图后的经纬度
        LatLng latLng1 = new LatLng(beforeLat, beforeLng);//移动之前的经纬度
        double latitude = latLng.latitude;//维度
        double longitude = latLng.longitude;//经度
        //计算距离
        float growDistance = AMapUtils.calculateLineDistance(latLng, latLng1);  //计算两点位置的距离

        Log.e(TAG, "onCameraChangeFinish:距离====" + growDistance);
        LogUtils.e("latitude拖动结束", latitude + "");
        LogUtils.e("longitude拖动结束", longitude + "");
        // A reload needs the camera to be more than 500 m from the anchor and a successful first
        // query. The anchor moves only when a reload happens: a 300 m drag does nothing, but a
        // second 300 m drag in the same direction (600 m from the anchor) does trigger one.
        if (growDistance > 500 && !isFirstIn) {
            Log.e(TAG, "onCameraChangeFinish:&&&");
            beforeLat = latLng.latitude;
            beforeLng = latLng.longitude;
            if (aMap != null) {
                // Clearing also removes the user's own pin, which is not added back here.
                aMap.clear();
            }
            listData.clear();

            // Queries 100 ms later around the new centre, with the same 2000 used elsewhere.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    meetNearByMM(latitude, longitude, 2000);//这个是地图范围
                    rippleView.setVisibility(View.GONE);//动画效果进行关闭
                }
            }, 100);
        }
    }

    /**
     * 覆盖物点击事件
     */

    @Override
    public boolean onMarkerClick(final Marker marker) {
        if (aMap != null) {
            //这里可以获取marker绑定的bean而去展示详细信息
            final MeetUserBean bean = (MeetUserBean) marker.getObject();
            // The bounce runs whether or not the user is logged in.
            jumpPoint(marker);
            if (!isLogin) {
                toLogin();
            } else {
                // Waiting 500 ms lets the bounce start on screen before the profile screen covers
                // it; nothing opens unless the bean has a non-empty user id.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (bean != null && !TextUtils.isEmpty(bean.getUserid())) {
                            Intent intent = new Intent(MainActivity.this, UserInfoDetailActivity.class);
                            intent.putExtra("user_id", bean.getUserid());
                            startActivity(intent);
                        }
                    }
                }, 500);
            }
        }
        // Returning false lets the map also run its default marker-click handling.
        return false;
    }

    /**
     * marker 点击动画
     *
     * @param marker 覆盖物
     */
    public void jumpPoint(final Marker marker) {
        // The handler posts animation frames on the main thread, where the marker is moved.
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = aMap.getProjection();
        final LatLng markerLatlng = marker.getPosition();
        // The start point is the marker's screen position raised by 100 pixels, converted back to
        // coordinates, so the drop distance looks the same at every zoom level.
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        markerPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
        // The bounce lasts 1500 ms.
        final long duration = 1500;

        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Elapsed time is scaled to 0..1 of the duration and passed through the bounce
                // curve, so t overshoots and settles near the end.
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                // A linear blend between the two points: at t = 0 the marker is at the raised
                // start point, at t = 1 it is back at its real position, and values in between
                // place it that fraction of the way down.
                double lng = t * markerLatlng.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // Schedules the next frame in 16 ms (about 60 frames per second) until the curve
                // reaches 1.0.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });

    }

    /**
     * 地图加载成功回调
     */
    @Override
    public void onMapLoaded() {
        Log.e(TAG, "onMapLoaded: 地图加载成功");
        // Location starts only after the map has loaded, so the camera moves in the location
        // listener act on a ready map.
        isFirstIn = true;
        //开始定位
        startLocation();
    }

    // 将一个自定义布局变成为Bitmap（直接从头像出发）
    public static Bitmap convertViewToBitmap(View view) {
        //重点   必须讲布局设置大小并绘制
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        //c 也可以通过动态设置大小
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // The view is measured with UNSPECIFIED so that it takes its natural size; the returned
        // bitmap is the view's own drawing cache, not a separate copy.
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * 自定义地图覆盖物
     *
     * @param listener
     */
    private void customizeMarkerIcon(String url, final MainActivity.OnMarkerIconLoadListener listener) {
        // A fresh marker layout is inflated for each user, so every marker gets its own image
        // view.
        final View markerView = LayoutInflater.from(this).inflate(R.layout.marker_bg, null);
        final CircleImageView icon = (CircleImageView) markerView.findViewById(R.id.marker_item_icon);
        // A thumbnail at 20% size is requested, the image is centre-cropped, and nothing is cached
        // on disk.
        Glide.with(this)
                .load(url)
                .asBitmap()
                .thumbnail(0.2f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        // The avatar is set into the layout before the view is handed to the
                        // listener, which turns it into the marker icon.
                        icon.setImageBitmap(resource);
                        bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(markerView));
                        listener.markerIconLoadingFinished(markerView);
                    }
                });
    }

    //定位相关方法
    //------------
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // The same option object is applied again on every startLocation call.
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听

        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // The options control accuracy, timeouts and caching; single-shot mode below means each
        // startLocation call returns one fix.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度
        mOption.setGpsFirst(false);//设置不优先使用gps
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        // Because each request gives only one fix, the location button has to call startLocation
        // again to get a fresh position.
        mOption.setOnceLocation(true);//设置单次定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言为默认语言
        return mOption;
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // Guarded so that a second call does nothing; afterwards startLocation must not run.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    //---------地图相关方法

    @Override
    protected void onResume() {
        super.onResume();


        // Forwarded first, before the map view is used again.
        mMapView.onResume();
        // Total unread count across all conversations, used for the message dot below.
        unreadMsgCountTotal = EMClient.getInstance().chatManager().getUnreadMsgsCount();//所有消息数量
        isLogin = (boolean) SPUtils.getInstance(this).get(Constant.IS_LOGIN, false);


        if (isLogin) {
            // While logged in, the profile is fetched again from the server on every resume, which
            // refreshes the stored flags and user fields.
            checkUserId(loginUserId);
        }

        userId = (String) SPUtils.getInstance(this).get(Constant.USER_ID, "");//用户自己的ID
        // Defaults to false, so the guide overlay stays visible until a tap on it stores true.
        isFirstYd = (boolean) SPUtils.getInstance(this).get(Constant.IS_FIRST_YD, false);
        Log.e(TAG, "onResume: " + isLogin);
        Log.e(TAG, "onResume: " + userId);
        Log.e(TAG, "onResume: " + isFirstYd);

        //消息未读数量
        if (unreadMsgCountTotal == 0) {
            viewRedIm.setVisibility(View.GONE);
        } else {
            viewRedIm.setVisibility(View.VISIBLE);
        }
        if (!isFirstYd) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
        // The listener is set again on every resume; the latest one replaces the previous one.
        imgYd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //引导页
                SPUtils.getInstance(MainActivity.this).put(Constant.IS_FIRST_YD, true);

                if (isLogin) {
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, ExpectMeetActivity.class);
                    startActivity(intent);
                    frameLayout.setVisibility(View.GONE);
                } else {
                    toLogin();
                }

            }


        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses map rendering together with the activity.
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the map view's state into the bundle that onCreate later passes back to it.
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 接收所有Conversation的消息
     */

    private void receiveImMessage() {
        // Removes the chat UI library's default message listener, so that incoming messages are
        // handled by the listener below.
        EMClient.getInstance().chatManager().removeMessageListener(EaseUI.getInstance().messageListener);
        //注册消息监听
        EMClient.getInstance().chatManager().addMessageListener(imMessageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {


                // All sender details come from message attributes; a missing attribute becomes an
                // empty string.
                for (EMMessage message : messages) {
                    String id = message.getMsgId();
                    String nickName = message.getStringAttribute(Constant.USER_NAME, "");
                    String tagUser = message.getStringAttribute(Constant.USER, "");
                    String action = message.getStringAttribute(Constant.ACTION, "");
                    String avatar = message.getStringAttribute(Constant.HEAD_IMAGE_URL, "");

                    String hxIdFrom = message.getFrom();
                    EaseUser easeUser = new EaseUser(hxIdFrom);
                    easeUser.setAvatar(avatar);
                    easeUser.setNick(nickName);
                    Log.e(TAG, "onMessageReceived id : " + id);
                    Log.e(TAG, "onMessageReceived nickName : " + nickName);
                    Log.e(TAG, "onMessageReceived tagUser : " + tagUser);
                    Log.e(TAG, "onMessageReceived avatar : " + avatar);
                    Log.e(TAG, "onMessageReceived hxIdFrom : " + hxIdFrom);
                    Log.e(TAG, "onMessageReceived: action==" + action);

                    // Caches each sender's display data as name&avatar under their chat id, so
                    // other screens can show names without a lookup.
                    SPUtils.getInstance(MainActivity.this).put(hxIdFrom, nickName + "&" + avatar);
                    // Only messages from the three system sender accounts are stored locally;
                    // messages from anyone else are only counted.
                    if (hxIdFrom.equals(Constant.D_SYS) || hxIdFrom.equals(Constant.D_MEET_NOTIFY) || hxIdFrom.equals(Constant.D_NOTIFY)) {
                        if (!hxIdFrom.equals(Constant.D_SYS)) {
                            Log.e(TAG, "onMessageReceived: nonono");
                            Log.e(TAG, "onMessageReceived: LoginUserId==" + userId);
                            // Gson returns null for an empty string, so a notification without a
                            // user attribute is skipped with continue.
                            DingUserBean.TagUserBean dingUser = myGson.fromJson(tagUser, DingUserBean.TagUserBean.class);
                            if (dingUser == null) {
                                continue;
                            }

                            // Also caches the user described in the notification, keyed by their
                            // own user id.
                            SPUtils.getInstance(MainActivity.this).put(dingUser.getUserid(), dingUser.getNickname() + "&" + dingUser.getAvatar());
                            DingDataBean dingBean = new DingDataBean();
                            dingBean.setLoginuserid(userId);
                            dingBean.setFromuserId(hxIdFrom);
                            dingBean.setFromnickName(nickName);
                            dingBean.setFromavatar(avatar);
                            dingBean.setBodyText(message.getBody().toString());
                            dingBean.setMessageid(message.getMsgId());
                            dingBean.setTime(message.getMsgTime());
                            dingBean.setDistance(dingUser.getDistance());
                            dingBean.setLatitude(dingUser.getLatitude());
                            dingBean.setSex(dingUser.getSex());
                            dingBean.setMatch(dingUser.getMatch());
                            dingBean.setWeight(dingUser.getWeight());
                            dingBean.setAction(dingUser.getAction());
                            dingBean.setAvatar(dingUser.getAvatar());
                            dingBean.setUserid(dingUser.getUserid());
                            dingBean.setNickname(dingUser.getNickname());
                            dingBean.setAge(dingUser.getAge());
                            dingBean.setLongitude(dingUser.getLongitude());
                            dingBean.setHeight(dingUser.getHeight());
                            // Stores the notification with the sender fields and the described
                            // user's profile fields.
                            dingDataDaoUtis.insertEntity(dingBean);
                        } else {
                            // System messages carry no user data, so only sender, body, id and
                            // time are stored.
                            Log.e(TAG, "onMessageReceived:YESYES");
                            DingDataBean dingBean = new DingDataBean();
                            dingBean.setLoginuserid(userId);
                            dingBean.setFromuserId(hxIdFrom);
                            dingBean.setFromnickName(nickName);
                            dingBean.setFromavatar(avatar);
                            dingBean.setBodyText(message.getBody().toString());
                            dingBean.setMessageid(message.getMsgId());
                            dingBean.setTime(message.getMsgTime());
                            dingDataDaoUtis.insertEntity(dingBean);
                        }

                    }

                }

                Log.e(TAG, "onMessageReceived: " + messages.size());
                //通知更新未读消息数量
                EventBus.getDefault().post(new SubmitEvent(0, messages.size()));


            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                Log.e(TAG, "onCmdMessageReceived:CMD ");
                // Holds the positions of messages whose action is 108; only the number of entries
                // is used.
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < messages.size(); i++) {
                    String action = messages.get(i).getStringAttribute(Constant.ACTION, "");
                    Log.e(TAG, "onCmdMessageReceived:=== " + action);
                    if (action.equals("108")) {
                        list.add(i);
                    }
                    if (action.equals("701")) {
                        //用户信息过期  需要重新查询用户信息
                        Log.e(TAG, "onCmdMessageReceived:过期过期");
                        // Action 701 fetches the profile again.
                        checkUserId(loginUserId);
                    }
                    if (action.equals("901")) {
                        //封号
                        Intent intent = new Intent(MainActivity.this, RegisterActivity.class);
                        intent.putExtra("blockade", true);
                        SPUtils.getInstance(MainActivity.this).remove(Constant.IS_LOGIN);
                        SPUtils.getInstance(MainActivity.this).remove(Constant.USER_ID);
                        SPUtils.getInstance(MainActivity.this).remove(Constant.USER);
                        SPUtils.getInstance(MainActivity.this).remove(Constant.TOKEN);
                        SPUtils.getInstance(MainActivity.this).remove(Constant.USER_AVATAR);
                        SPUtils.getInstance(MainActivity.this).remove(Constant.DING_NUM);
                        startActivity(intent);

                    }
                }

                //动态
                int dtnum = (int) SPUtils.getInstance(MainActivity.this).get(Constant.DT_NUM, 0);
                Log.e(TAG, "onCmdMessageReceived:SP " + dtnum);
                // Adds this batch's 108 messages to the stored count. For example, with 3 stored
                // and two 108 messages in the batch, 5 is saved and posted as a type-1 event.
                int dtnum2 = dtnum + list.size();
                Log.e(TAG, "onCmdMessageReceived:动态num== " + dtnum2);
                SPUtils.getInstance(MainActivity.this).put(Constant.DT_NUM, dtnum2);
                EventBus.getDefault().post(new SubmitEvent(1, dtnum2));

            }

            @Override
            public void onMessageRead(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDelivered(List<EMMessage> message) {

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
        super.onDestroy();
        // Releases the location client, then the map view, then the chat listener and the event
        // subscription that this activity registered.
        destroyLocation();//销毁定位
        mMapView.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(imMessageListener);
        EventBus.getDefault().unregister(this);
    }

    // Eventbus订阅方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubmitEvent event) {
        Log.e(TAG, "onEventMainThread: " + event.toString());

        // Type 0 controls the message dot and any other type controls the activity dot; a count of
        // 0 or less hides the dot.
        if (event.getType() == 0) {
            if (event.getMessage() > 0) {
                viewRedIm.setVisibility(View.VISIBLE);
            } else {
                viewRedIm.setVisibility(View.GONE);
            }

        } else {
            if (event.getMessage() > 0) {
                viewRedDt.setVisibility(View.VISIBLE);
            } else {
                viewRedDt.setVisibility(View.GONE);
            }

        }

    }

    /**
     * 检查是否需要更新
     */
    private void checkUpdate() {
        // A prompt is possible only when UPDATE_FLAG is true and UPDATE_FLAG_STATUS equals 1.
        boolean updateFlag = (boolean) SPUtils.getInstance(this).get(Constant.UPDATE_FLAG, false);//版本升级控制
        int status = (int) SPUtils.getInstance(this).get(Constant.UPDATE_FLAG_STATUS, 0);//版本升级控制
        if (updateFlag && (status == 1)) {
            //更新
            String endDate = DateUtils.getCurentTime();//当前日期
            String startDate = (String) SPUtils.getInstance(this).get(Constant.UPDATE_TIME, "");//上次提示更新的时间
            // No stored prompt time means the user has never been prompted, so the dialog opens at
            // once.
            if (TextUtils.isEmpty(startDate)) {
                showVersionDialog();
            } else {
                Log.e(TAG, "endDate: " + endDate);
                Log.e(TAG, "startDate: " + startDate);
                // The result is read as a count of hours since the last prompt.
                String diffValueHour = DateUtils.getTimeDifference(startDate, endDate, 2);
                Log.e(TAG, "requestSuccess: diffValueHour" + diffValueHour);
                // More than 24 hours opens the dialog again. For example, "30" opens it and "24"
                // does not; text that is not numeric makes Integer.valueOf throw.
                if (Integer.valueOf(diffValueHour) > 24) {
                    showVersionDialog();//距上次提示超过24小时  更新
                }
            }
        }

    }

    /**
     * 调取地图周边人
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param distance  距离
     */
    private void meetNearByMM(double latitude, double longitude, int distance) {
        // Sends the user id, the centre point and the distance value; every caller passes 2000.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("lat", latitude);
            jsonObject.put("lng", longitude);
            jsonObject.put("distance", distance);
            RequestInterface.indexRequest(MainActivity.this, jsonObject, "MainActivity_3", 100, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String info, int status, JSONArray data) {
                    // Any successful response clears isFirstIn, even an empty one, which turns on
                    // camera-driven reloads. The error branch leaves the flag unchanged.
                    isFirstIn = false;
                    // Markers are drawn only when the status is 0 and at least one user came back.
                    if (status == 0 && data.length() > 0) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<MeetUserBean>>() {
                        }.getType();
                        // Replaces the whole list with the parsed users.
                        listData = gson.fromJson(data.toString(), listType);//这里面是用户列表
                        addMarkerOneToMap(listData);//将他们添加到地图上
                    }
                }

                @Override
                public void requestError(String responseError, int requestCode) {
                    // A network error only shows a toast; the map keeps whatever markers it
                    // already has.
                    ToastUtils.getInstanc(MainActivity.this).showToast("手机网络不在状态噢，差点跑偏了~呃");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新当前位置
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    private void updateMyLocation(double latitude, double longitude) {
        // Without a user id the position is not uploaded.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        //更新我的地理位置
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("lat", latitude);
            jsonObject.put("lng", longitude);
            RequestInterface.checkUser(MainActivity.this, jsonObject, "MainActivity_2", 104, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String info, int status, JSONArray data) {
                    // The response is only logged; nothing in the activity depends on it.
                    if (status == 0 && data.length() > 0) {
                        Log.e(TAG, "requestSuccess:updateMyLocation " + info);
                    }
                }

                @Override
                public void requestError(String responseError, int requestCode) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //显示新版本
    private void showVersionDialog() {
        // The prompt time is saved before the dialog is built, so checkUpdate waits 24 hours
        // before asking again, even if the user cancels.
        String time = DateUtils.getCurentTime();
        SPUtils.getInstance(MainActivity.this).put(Constant.UPDATE_TIME, time);
        // The download URL and text come from crateUIData, which reads values stored in
        // preferences.
        builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(

                        crateUIData()
                );

        //自定义AUI一
        builder.setCustomVersionDialogListener(createCustomDialogOne());
        // Downloads again even if a file is already present.
        builder.setForceRedownload(true);
        //自定义通知栏
        builder.setNotificationBuilder(createCustomNotification());
        //setDownloadAPKPath 下载保存apk的路径
        String downloadAPKPath = Environment.getExternalStorageDirectory() + "/DY/VersionPath/";
        builder.setDownloadAPKPath(downloadAPKPath);
        // No progress dialog is shown; progress appears only in the notification set above.
        builder.setShowDownloadingDialog(false);
        builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
        // Starts the check-and-download flow; nothing is shown before this call.
        builder.excuteMission(MainActivity.this);
    }

    /**
     * 自定义升级对话框一
     *
     * @return
     */
    private CustomVersionDialogListener createCustomDialogOne() {
        // Builds the dialog from the popup_version_update layout and fills in the release notes
        // that come with the version bundle.
        return (context, versionBundle) -> {
            BaseDialogg baseDialog = new BaseDialogg(context, R.style.BaseDialog, R.layout.popup_version_update);

            TextView textView = (TextView) baseDialog.findViewById(R.id.tv_content);
            textView.setText(versionBundle.getContent());
            return baseDialog;
        };
    }

    /**
     * 自定义通知栏
     *
     * @return
     */
    private NotificationBuilder createCustomNotification() {
        // Notification shown while the update downloads, with a ringtone, the app icon and text
        // from resources.
        return NotificationBuilder.create()
                .setRingtone(true)
                .setIcon(R.mipmap.ic_logo)
                .setTicker("星遇")
                .setContentTitle("星遇")
                .setContentText(getString(R.string.custom_content_text));
    }

    @NonNull
    private UIData crateUIData() {
        // Both values default to empty strings when they have never been stored.
        UIData uiData = UIData.create();
        uiData.setTitle(getString(R.string.update_title));
        String downloadUrl = (String) SPUtils.getInstance(this).get(Constant.UPDATE_DOWN_URL, "");
        String content = (String) SPUtils.getInstance(this).get(Constant.UPDATE_CONTENT, "");
        uiData.setDownloadUrl(downloadUrl);
        uiData.setContent(content);
        return uiData;
    }

    /**
     * 去登录
     */
    private void toLogin() {
        // The login flow starts on the registration screen.
        startActivity(new Intent(MainActivity.this, RegisterActivity.class));
    }

    /**
     * 请求权限，授予后进入会话页面
     *
     * @param permissions 要请求的权限
     */
    private void requestPermiss(String... permissions) {
        // If granted, opens the conversation screen through the shared intent; if denied, only
        // shows a toast asking for the camera and microphone.
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        intent.setClass(MainActivity.this, ConversationActivity.class);
                        startActivity(intent);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {

                        ToastUtils.getInstanc(MainActivity.this).showToast("请授予以下权限 相机,麦克风");
                    }
                })
                .start();
    }

    /**
     * 是否已有相机和录音权限
     */
    private boolean isHavePerssion() {
        // True only when both the camera and microphone permissions are already granted.
        return AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Fetches the user's profile and copies its fields into preferences, which onCreate's setup
     * checks and the other screens read later.
     */
    private void checkUserId(String loginUserId) {
        Log.e(TAG, "checkUserId:查询个人信息 ");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", loginUserId);
            RequestInterface.checkUser(MainActivity.this, jsonObject, "MainActivity", 100, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String info, int status, JSONArray data) {
                    // Only status 0 is handled; an empty data array makes get(0) throw a
                    // JSONException, which is caught, and nothing is stored.
                    if (status == 0) {
                        try {
                            Gson gson = new Gson();
                            JSONObject object = (JSONObject) data.get(0);
                            UserInfoBean userBean = gson.fromJson(object.toString(), UserInfoBean.class);
                            // The raw JSON is stored as well as the separate fields.
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_INFO_BEAN, object.toString());
                            SPUtils.getInstance(MainActivity.this).put(Constant.TOKEN, userBean.getToken());
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_IS_REAL, userBean.isIsReal());
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_IS_VIP, userBean.isIsVip());
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_IS_DISTURB, userBean.isIsDisturb());
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_IS_DISTURB_START, userBean.getDisturbStartTime());
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_IS_DISTURB_END, userBean.getDisturbEndTime());
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_IS_PRIVATE, userBean.isIsPrivate());
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_ID, userBean.getUserid());
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_AVATAR, userBean.getAvatar());
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_NICK_NAME, userBean.getNickname());
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_SEX, userBean.getSex());
                            SPUtils.getInstance(MainActivity.this).put(Constant.USER_MOBILE, userBean.getMobile());
                            // These three flags decide which setup screen onCreate opens the next
                            // time it runs.
                            SPUtils.getInstance(MainActivity.this).put(Constant.IS_SETTING, userBean.isIsSeting());
                            SPUtils.getInstance(MainActivity.this).put(Constant.IS_LABEL, userBean.isIsLabel());
                            SPUtils.getInstance(MainActivity.this).put(Constant.IS_MEET, userBean.isIsMeet());
                            SPUtils.getInstance(MainActivity.this).put(Constant.IS_HIDE, userBean.isHide());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e(TAG, "requestSuccess:checkUserId ");
                }

                @Override
                public void requestError(String responseError, int requestCode) {
                    Log.e(TAG, "requestError:checkUserId " + responseError);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick
    public void onViewClicked() {
    }

    /**
     * Callback from customizeMarkerIcon, invoked with the marker view once its avatar has been
     * drawn into it.
     */
    public interface OnMarkerIconLoadListener {
        void markerIconLoadingFinished(View view);
    }

}
