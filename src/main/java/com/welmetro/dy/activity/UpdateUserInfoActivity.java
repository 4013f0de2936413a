/*
 * Lets the signed-in user edit their profile (nickname, signature, height, weight, age, sex if
 * still unset, and avatar) and sends it to the server. On create it fills the form from the
 * profile JSON kept in SPUtils and asks the server for upload credentials, which initOSS turns
 * into an OSS client. Picking or shooting a photo returns through onActivityResult, which uploads
 * the file with uploadOss and keeps the public address in resultUrl. Saving builds one JSON body
 * from the views, userBean, resultUrl and stored flags, then calls updateUserInfo. On success,
 * checkUserId reloads the full profile into SPUtils, sets result 10001 and closes the screen.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.NumberPicker;
import cn.addapp.pickers.picker.SinglePicker;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.OOSBean;
import com.welmetro.dy.bean.UserInfoBean;
import com.welmetro.dy.imageloader.GlideImageLoader;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.LogUtils;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommonPopupWindow;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑用户信息界面
 */

public class UpdateUserInfoActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    @BindView(R.id.img_head)
    ImageView imgHead;
    @BindView(R.id.tv_sex)
    TextView tv_sex;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_qian_ming)
    EditText editQianMing;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.edit_shenggao)
    TextView tvHeight;
    @BindView(R.id.edit_kg)
    TextView tvWeight;
    @BindView(R.id.edit_old)
    TextView tvAge;
    @BindView(R.id.rl_height)
    RelativeLayout rlHeight;
    @BindView(R.id.rl_weight)
    RelativeLayout rlWeight;
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R.id.tv_save)
    TextView tvSave;
    /**
     * Items returned by the image picker; only the first one is uploaded.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Public address of the avatar uploaded on this screen; stays null until an upload succeeds,
     * and saveUserInfo then falls back to the stored avatar.
     */
    private String resultUrl;
    private static final String TAG = "UpdateUserInfoActivity";
    private CommonPopupWindow popupWindow;
    private ModelLoading modelLoading;
    /**
     * Do-not-disturb window passed in by the caller; it is not edited here but is sent back
     * unchanged when saving.
     */
    private String startTime;
    private String endTime;
    /**
     * Upload client; null until the credential request in upLoadImage succeeds, which
     * onActivityResult checks before uploading.
     */
    private OSS oss;
    /**
     * Upload settings from the server (keys, region, bucket, folder, domain), used both to build
     * the client and to form resultUrl.
     */
    private OOSBean oosBean;
    /**
     * Profile parsed from stored JSON in initData; its sex field is changed by the sex picker and
     * read by saveUserInfo, the other edits are read back from the views.
     */
    private UserInfoBean userBean;


    /**
     * The views must be bound before the toolbar listener and initData touch them; the credential
     * fetch starts here so the client is usually ready by the time a photo comes back.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_userinfo);
        ButterKnife.bind(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 得到免打扰的时间
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        Log.e(TAG, "onCreate: " + startTime + "\n" + endTime);
        modelLoading = new ModelLoading(UpdateUserInfoActivity.this);
        initData();
        // 获取OSS的相关数据
        SPUtils.getInstance(this);
        // An empty string is the default when no user id is stored; it is still sent as the userid
        // field.
        String userId = (String) SPUtils.get(Constant.USER_ID, "");
        upLoadImage(userId);
    }

    /**
     * 数据回显
     */
    private void initData() {
        // Reads the profile JSON that checkUserId stores under USER_INFO_BEAN, so the form shows
        // what the server last returned.
        SPUtils.getInstance(this);
        String userInfoBeanJson = (String) SPUtils.get(Constant.USER_INFO_BEAN, "");
        Gson gson = new Gson();
        userBean = gson.fromJson(userInfoBeanJson, UserInfoBean.class);
        Glide.with(this)
                .load(userBean.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.img_default_head)
                .into(imgHead);
        editName.setText(userBean.getNickname());
        // Appending an empty string turns the numeric age into text; the age picker later parses
        // this text back with Integer.valueOf.
        tvAge.setText(userBean.getAge() + "");
        // Sex 1 or 2 is shown with a read-only note and the view is made non-clickable after
        // ButterKnife bound its click, so the sex picker cannot open; any other value leaves it
        // clickable so it can be set once.
        if (userBean.getSex() == 1) {
            tv_sex.setText("男(不可修改)");
            tv_sex.setClickable(false);
        } else if (userBean.getSex() == 2) {
            tv_sex.setText("女(不可修改)");
            tv_sex.setClickable(false);
        } else {
            tv_sex.setText("未设置");
            tv_sex.setClickable(true);
        }
        // Weight and height are shown with a two-letter unit suffix; the pickers and saveUserInfo
        // strip exactly the last two characters to get the number back.
        tvWeight.setText(userBean.getWeight() + "KG");
        tvHeight.setText(userBean.getHeight() + "CM");
        editQianMing.setText(userBean.getTitle());
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }

    /**
     * 上传图片，的回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //以下是裁剪后的图片回调
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {   //图片选择
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtils.e(TAG, "==============" + images.get(0).path);
                Log.e(TAG, "onActivityResult: =====" + System.currentTimeMillis());
                Log.e(TAG, "onActivityResult:");
                // v lies in [1, 10), so v times 100000 cast to int gives six digits, for example v
                // = 3.2 gives 320000; the file name is the current milliseconds, those digits and
                // .jpg.
                double v = Math.random() * 9.0 + 1.0;
                String random = String.valueOf((int) (v * 100000.0));
                imgName = System.currentTimeMillis() + random + ".jpg";
                Log.e(TAG, "onActivityResult: ========" + imgName);
                // If credentials have not arrived yet, the user is asked to retry and the
                // credential request is sent again; the chosen image is not kept for a later
                // upload.
                if (oss == null || oosBean == null) {
                    ToastUtils.getInstanc(this).showToast("图片上传准备中，请稍后重试");
                    SPUtils.getInstance(this);
                    upLoadImage((String) SPUtils.get(Constant.USER_ID, ""));
                    return;
                }
                // The object goes into the server-given bucket and folder under the generated
                // name; imgName must be set before this call because the success callback rebuilds
                // the address from it.
                uploadOss(oss, oosBean.getBucket(), oosBean.getFolder(), imgName, images.get(0).path);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 弹出底部框
     */
    public void showAll(View view) {
        // Opening is skipped while a popup is already showing, so repeated taps do not stack
        // popups.
        if (popupWindow != null && popupWindow.isShowing()) return;
        // This inflated copy is only measured to find the popup height; the popup itself is built
        // from the layout id, not from this view.
        View upView = LayoutInflater.from(UpdateUserInfoActivity.this).inflate(R.layout.popup_img_select, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_img_select)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        // Anchored to the activity content view at the bottom, so the sheet slides up from the
        // screen edge at full width.
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 子View监听
     *
     * @param view
     * @param layoutResId
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        // Receives the popup's content view and wires its three buttons; each dismisses the popup
        // first so it is gone before the picker screen opens.
        Button takePhoto = (Button) view.findViewById(R.id.btn_take_photo);
        Button selectPhoto = (Button) view.findViewById(R.id.btn_select_photo);
        TextView cancel = (TextView) view.findViewById(R.id.btn_cancel);
        takePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // 去调用相机
                takePhoto();
            }
        });

        selectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // 打开图库
                selectPhoto();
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


    /**
     * 打开相机
     */
    private void takePhoto() {
        // ImagePicker is a shared instance, so every crop setting is applied again before each
        // launch; the crop frame is a 600 px circle and the saved file is 200 by 200 px.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
        imagePicker.setFocusWidth(600);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(600);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(200);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(200);//保存文件的高度。单位像素

        Intent intent = new Intent(UpdateUserInfoActivity.this, ImageGridActivity.class);
        // This extra makes the grid screen open the camera straight away instead of the gallery
        // list.
        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
        startActivityForResult(intent, 100);
    }

    /**
     * 打开图库
     */
    private void selectPhoto() {
        // Single mode with a limit of one is set here so that cropping applies and only one item
        // comes back to onActivityResult.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);  //单选
        imagePicker.setSelectLimit(1);    //最多选择一张
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
        imagePicker.setFocusWidth(600);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(600);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(200);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(200);//保存文件的高度。单位像素

        Intent intent1 = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent1, 100);
    }

    @OnClick({R.id.img_head, R.id.tv_sex, R.id.rl_weight, R.id.rl_height, R.id.rl_age, R.id.tv_save})
    public void onViewClicked(View view) {
        // Each case either opens a picker that writes into a view or starts an action; nothing is
        // sent to the server until the save case runs.
        switch (view.getId()) {
            case R.id.img_head:
                // 更换头像
                showAll(imgHead);
                break;
            case R.id.rl_height:
                // 选择身高
                NumberPicker numberPicker = new NumberPicker(this);
                numberPicker.setWidth(numberPicker.getScreenWidthPixels());
                numberPicker.setCanLoop(false);//禁用循环
                numberPicker.setLineVisible(false);
                numberPicker.setWheelModeEnable(true);
                numberPicker.setOffset(2);//偏移量
                // Height choices run from 150 to 230 in steps of 1.
                numberPicker.setRange(150, 230, 1);//数字范围
                // The current text minus its two-letter suffix selects the start value, for
                // example 175CM gives 175.
                numberPicker.setSelectedItem(Integer.valueOf(tvHeight.getText().toString().substring(0, tvHeight.getText().toString().length() - 2)));
                numberPicker.setLabel("CM");
                numberPicker.setWeightEnable(true);
                numberPicker.setWeightWidth(0.7f);
                numberPicker.setSubmitTextColor(Color.parseColor("#EC4374"));
                numberPicker.setSelectedTextColor(Color.parseColor("#EC4374"));
                numberPicker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
                    @Override
                    public void onNumberPicked(int index, Number item) {
                        // The suffix is added back so the text keeps the format that this case and
                        // saveUserInfo strip.
                        tvHeight.setText(item.toString() + "CM");
                    }
                });
                numberPicker.show();
                break;
            case R.id.rl_weight:
                // 选择体重
                NumberPicker numberPicker1 = new NumberPicker(this);
                numberPicker1.setWidth(numberPicker1.getScreenWidthPixels());
                numberPicker1.setCanLoop(false);//禁用循环
                numberPicker1.setLineVisible(false);
                numberPicker1.setWheelModeEnable(true);
                numberPicker1.setOffset(2);//偏移量
                // Weight choices run from 35 to 120 in steps of 1; the start value comes from the
                // text the same way, for example 60KG gives 60.
                numberPicker1.setRange(35, 120, 1);//数字范围
                numberPicker1.setSelectedItem(Integer.valueOf(tvWeight.getText().toString().substring(0, tvWeight.getText().toString().length() - 2)));
                numberPicker1.setLabel("KG");
                numberPicker1.setWeightEnable(true);
                numberPicker1.setWeightWidth(0.7f);
                numberPicker1.setSubmitTextColor(Color.parseColor("#EC4374"));
                numberPicker1.setSelectedTextColor(Color.parseColor("#EC4374"));
                numberPicker1.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
                    @Override
                    public void onNumberPicked(int index, Number item) {
                        tvWeight.setText(item.toString() + "KG");
                    }
                });
                numberPicker1.show();
                break;
            case R.id.rl_age:
                // 选择年龄
                NumberPicker numberPicker2 = new NumberPicker(this);
                numberPicker2.setWidth(numberPicker2.getScreenWidthPixels());
                numberPicker2.setCanLoop(false);//禁用循环
                numberPicker2.setLineVisible(false);
                numberPicker2.setWheelModeEnable(true);
                numberPicker2.setOffset(2);//偏移量
                numberPicker2.setRange(18, 45, 1);//数字范围
                // Age text has no suffix, so it is parsed whole; choices run from 18 to 45.
                numberPicker2.setSelectedItem(Integer.valueOf(tvAge.getText().toString()));
                numberPicker2.setWeightEnable(true);
                numberPicker2.setWeightWidth(0.7f);
                // A blank label keeps the layout in line with the other pickers, which show a
                // unit.
                numberPicker2.setLabel(" ");
                numberPicker2.setSubmitTextColor(Color.parseColor("#EC4374"));
                numberPicker2.setSelectedTextColor(Color.parseColor("#EC4374"));
                numberPicker2.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
                    @Override
                    public void onNumberPicked(int index, Number item) {
                        tvAge.setText(item.toString());
                    }
                });
                numberPicker2.show();
                break;
            case R.id.tv_sex:
                // 选择性别
                List<String> list1 = new ArrayList<>();
                list1.add("男");
                list1.add("女");
                SinglePicker<String> picker1 = new SinglePicker<>(this, list1);
                picker1.setCanLoop(false);
                picker1.setLineVisible(true);
                picker1.setTextSize(18);
                // The wheel starts on the first entry, so confirming without scrolling picks the
                // first option.
                picker1.setSelectedIndex(0);//设置选中的下标索引
                picker1.setWheelModeEnable(false);
                picker1.setWeightEnable(true);
                picker1.setWeightWidth(1f);
                picker1.setSelectedTextColor(Color.parseColor("#EC4374"));
                picker1.setUnSelectedTextColor(Color.GRAY);
                picker1.setOnItemPickListener(new OnItemPickListener<String>() {
                    @Override
                    public void onItemPicked(int index, String item) {
                        // The plain option text is shown without the read-only note; only userBean
                        // is updated, and the choice reaches the server when the user saves.
                        tv_sex.setText(item);
                        if (item.equals("男")) {
                            userBean.setSex(1);
                        } else {
                            userBean.setSex(2);
                        }
                        Log.e(TAG, "onItemPicked: " + userBean.getSex());
                    }
                });
                picker1.show();
                break;
            case R.id.tv_save:
                // 保存用户信息;
                saveUserInfo();
                break;
        }
    }

    /**
     * 保存用户的信息
     */
    private void saveUserInfo() {
        // Builds the whole profile from the views and userBean in one body, so fields this screen
        // does not edit are sent as empty strings or copied from stored settings.
        Log.e(TAG, "saveUserInfo: ====" + userBean.getSex());
        // The loading dialog is closed in both server callbacks; an exception while building the
        // body is only printed.
        modelLoading.showLoading("", true);
        try {
            JSONObject json = new JSONObject();
            json.put("userid", userBean.getUserid());
            json.put("nickname", editName.getText().toString());
            // The unit is stripped before sending, for example 175CM becomes 175; weight is
            // handled the same way below.
            json.put("height", tvHeight.getText().toString().substring(0, tvHeight.getText().toString().length() - 2));
            json.put("qq", "");
            json.put("wx", "");
            json.put("wb", "");
            json.put("sex", userBean.getSex());
            json.put("age", tvAge.getText().toString() + "");
            json.put("title", editQianMing.getText().toString());
            json.put("mobile", "");
            json.put("weight", tvWeight.getText().toString().substring(0, tvWeight.getText().toString().length() - 2));
            // A new avatar is sent only after an upload on this screen succeeded; otherwise the
            // avatar from the stored profile is sent again.
            if (TextUtils.isEmpty(resultUrl)) {
                json.put("avatar", userBean.getAvatar());
            } else {
                json.put("avatar", resultUrl);
            }
            SPUtils.getInstance(this);
            // Privacy and do-not-disturb default to false and isHide to true when no value is
            // stored.
            json.put("isPrivate", SPUtils.get(Constant.USER_IS_PRIVATE, false));
            SPUtils.getInstance(this);
            json.put("isDisturb", SPUtils.get(Constant.USER_IS_DISTURB, false));
            // With Android's JSONObject, putting a null value removes the key, so a missing intent
            // extra leaves these fields out of the body.
            json.put("disturbEndTime", endTime);
            json.put("disturbStartTime", startTime);
            SPUtils.getInstance(this);
            json.put("isHide", SPUtils.get(Constant.IS_HIDE, true));
            // 更新用户的信息。
            RequestInterface.updateUserInfo(UpdateUserInfoActivity.this, json, TAG, 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String message, int code, JSONArray jsonArray) {
                    // 设置用户信息的回调
                    tokenTimeLimit(UpdateUserInfoActivity.this, code, message);
                    // Code 0 means the update was accepted; the profile is then fetched again so
                    // every stored field matches the server before the screen closes.
                    if (code == 0) {
                        ToastUtils.getInstanc(UpdateUserInfoActivity.this).showToast(message);
                        modelLoading.closeLoading();
                        SPUtils.getInstance(UpdateUserInfoActivity.this);
                        checkUserId((String) SPUtils.get(Constant.USER_ID,""));
                    } else {
                        ToastUtils.getInstanc(UpdateUserInfoActivity.this).showToast(message);

                    }
                    // Runs for every code, so the loading dialog is closed even when the server
                    // rejects the update.
                    modelLoading.closeLoading();
                }

                @Override
                public void requestError(String s, int i) {
                    // On a transport error the server message is shown and the form stays as
                    // edited, so the user can save again.
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(UpdateUserInfoActivity.this).showToast(s);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取OOSBean的信息
     *
     * @param userId
     */
    private void upLoadImage(String userId) {
        // Asks the server for upload settings, not for an image; a success fills oosBean and
        // builds the client, so it must finish before any upload.
        try {
            JSONObject json = new JSONObject();
            json.put("userid", userId);
            RequestInterface.uploadImg(this, json, TAG, 102, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String message, int code, JSONArray jsonArray) {
                    tokenTimeLimit(UpdateUserInfoActivity.this, code, message);
                    try {
                        if (code == 0) {
                            Gson gson = new Gson();
                            // The settings are the first element of the returned array.
                            JSONObject data = (JSONObject) jsonArray.get(0);
                            oosBean = gson.fromJson(data.toString(), OOSBean.class);
                            initOSS(oosBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestError(String s, int i) {
                    // On failure oss stays null, so the next picked photo triggers another attempt
                    // from onActivityResult.
                    ToastUtils.getInstanc(UpdateUserInfoActivity.this).showToast("获取上传信息失败，请检查网络");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * oos初始化
     */
    private void initOSS(OOSBean oosBean) {
        // The client signs requests with the temporary key, secret and token from the server
        // instead of fixed keys.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(oosBean.getAccessKeyId(), oosBean.getAccessKeySecret(),
                oosBean.getSecurityToken());
        // 创建OSSClient实例
        ClientConfiguration config = new ClientConfiguration();
        // Connect and socket timeouts are 15 s, at most 5 requests run at once, and a failed
        // request is retried up to 2 times.
        config.setConnectionTimeout(15 * 1000); // 连接超时
        config.setSocketTimeout(15 * 1000); // socket超时
        config.setMaxConcurrentRequest(5); // 最大并发请求数
        config.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog();
        // Built with the application context and the region from the server settings.
        oss = new OSSClient(getApplicationContext(), oosBean.getRegion(), credentialProvider, config);
    }

    /**
     * Name of the last picked image, set in onActivityResult and read again when an upload
     * succeeds.
     */
    private String imgName;

    /**
     * OOS上传图片
     *
     * @param oss
     * @param bucket
     * @param folder
     * @param fileName
     * @param path
     */
    private void uploadOss(OSS oss, String bucket, String folder, String fileName, String path) {
        // The object key is the folder followed by the file name, for example folder avatar/ and
        // name 1700000000000320000.jpg give avatar/1700000000000320000.jpg.
        PutObjectRequest put = new PutObjectRequest(bucket, folder + fileName, path);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });
        // The call returns at once and exactly one of the two callbacks reports the result.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");
                // The public address repeats the key layout on the server domain: domain, then
                // folder, then imgName.
                resultUrl = oosBean.getDomain() + oosBean.getFolder() + imgName;
                // Glide and the view are used through runOnUiThread because this result arrives
                // from the upload callback, not from a UI event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(UpdateUserInfoActivity.this)
                                .load(resultUrl)
                                .into(imgHead);
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstanc(UpdateUserInfoActivity.this).showToast("头像上传失败，请重试");
                    }
                });
            }

        });
    }

    /**
     * 判断是用户是否存在
     *
     * @param userId
     */
    private void checkUserId(String userId) {
        // Called after a successful update to reload the profile; it replaces the stored user data
        // and closes the screen.
        try {
            JSONObject json = new JSONObject();
            json.put("userid", userId);
            RequestInterface.checkUser(this, json, TAG, 100, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String message, int code, JSONArray jsonArray) {
                    // If the code is not 0, nothing is stored, the server message is shown and the
                    // screen stays open.
                    if (code == 0) {
                        try {
                            Gson gson = new Gson();
                            // The first array element holds the full profile, including a token
                            // and the flags stored below.
                            JSONObject data = (JSONObject) jsonArray.get(0);
                            UserInfoBean userInfoBean = gson.fromJson(data.toString(), UserInfoBean.class);
                            // 保存用户信息
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            // The raw JSON is what initData parses, so the next visit to this
                            // screen shows the saved values.
                            SPUtils.put(Constant.USER_INFO_BEAN, data.toString());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.TOKEN, userInfoBean.getToken());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.USER_IS_REAL, userInfoBean.isIsReal());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.USER_IS_VIP, userInfoBean.isIsVip());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.USER_IS_DISTURB, userInfoBean.isIsDisturb());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.USER_IS_DISTURB_START, userInfoBean.getDisturbStartTime());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.USER_IS_DISTURB_END, userInfoBean.getDisturbEndTime());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.USER_IS_PRIVATE, userInfoBean.isIsPrivate());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.USER_ID, userInfoBean.getUserid());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.USER_AVATAR, userInfoBean.getAvatar());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.USER_NICK_NAME, userInfoBean.getNickname());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.USER_SEX, userInfoBean.getSex());
                            SPUtils.getInstance(UpdateUserInfoActivity.this);
                            SPUtils.put(Constant.USER_MOBILE, userInfoBean.getMobile());
                            // 关闭UserInfo
                            setResult(10001);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.getInstanc(UpdateUserInfoActivity.this).showToast(message);
                    }
                    // Logged for every reply, whatever the code.
                    Log.e(TAG, "requestSuccess:checkUserId ");
                }

                @Override
                public void requestError(String s, int i) {
                    // The loading dialog was already closed by the update callback, so a failed
                    // reload only logs and the screen stays open.
                    Log.e(TAG, "requestError:checkUserId " + s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
