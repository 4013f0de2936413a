/*
 * Lets the user edit a profile (avatar, nickname, sex, age, weight and height), uploads a new
 * avatar to Alibaba Cloud OSS, saves the profile and then moves on to InformationTwoActivity.
 * onCreate fills the views from the cached UserInfoBean JSON and requests temporary upload
 * credentials right away; on success upLoadImage calls initOSS, which builds the oss client.
 * Tapping the avatar opens a popup that starts ImagePicker. onActivityResult names the picked file
 * and calls uploadOss, which sets resultUrl when the upload succeeds. The next button checks the
 * avatar URL, nickname and sex, shows a SexDialog, and on confirm chains saveUserInfo into
 * checkUserId, which caches the returned profile and navigates on.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.addapp.pickers.picker.NumberPicker;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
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
import com.welmetro.dy.view.friendscircle.SexDialog;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存用户信息的页面
 * 第一步 头像昵称等保存用户信息
 */
public class InformationOneActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {
    private static final String TAG = "Information";
    @BindView(R.id.img_camera)
    CircleImageView imgCamera;
    @BindView(R.id.tv_1)
    TextView tv1;

    @BindView(R.id.edit_nick_name)
    EditText editNickName;
    @BindView(R.id.radioButton_Boy)
    RadioButton radioButtonBoy;
    @BindView(R.id.radioButton_girl)
    RadioButton radioButtonGirl;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.edit_old)
    TextView tvAge;
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R.id.edit_kg)
    TextView tvWeight;
    @BindView(R.id.rl_weight)
    RelativeLayout rlWeight;
    @BindView(R.id.edit_shenggao)
    TextView tvHeight;
    @BindView(R.id.rl_height)
    RelativeLayout rlHeight;
    @BindView(R.id.img_next)
    ImageView imgNext;

    /**
     * Created again by showAll each time the popup is opened. Kept so the button handlers and the
     * guard in showAll can reach the current popup.
     */
    private CommonPopupWindow popupWindow;

    /**
     * 0 means unset, 1 boy and 2 girl, matching the radio listeners. The next button refuses to
     * save while it is 0.
     */
    private int sex = 0;
    /**
     * Filled from the picker result. Only index 0 is read.
     */
    ArrayList<ImageItem> images = null;//选择的图片的数据

    private ModelLoading modelLoading;

    private String userId;

    /**
     * Filled by upLoadImage from the first element of the response. Supplies the keys and token,
     * region, bucket, folder and domain used by initOSS and uploadOss.
     */
    private OOSBean oosBean;//临时的key，token等
    /**
     * Stays null until initOSS runs after a successful credential response. onActivityResult
     * checks it before uploading.
     */
    private OSS oss;
    /**
     * A new name is generated for each pick. The upload success callback reads this field, not the
     * parameter, to build resultUrl.
     */
    private String imgName;

    private UserInfoBean userBean;//用户信息

    /**
     * Starts as the cached avatar URL, so a user with an avatar can save without uploading. An
     * upload success replaces it; an upload failure leaves it unchanged.
     */
    private String resultUrl;//上传图片的网络路径

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_userinfo);
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);

        SPUtils.getInstance(this);
        // The stored id is sent to the credential request. checkUserId later reads it again from
        // the same key.
        userId = (String) SPUtils.get(Constant.USER_ID, "");

        initData();
        // Credentials are requested at startup so that oss is usually ready by the time an image
        // comes back from the picker.
        upLoadImage(userId);
    }

    private void initData() {
        SPUtils.getInstance(this);
        String string = (String) SPUtils.get(Constant.USER_INFO_BEAN, "");
        // Reads the same key that checkUserId later writes with the server's profile JSON.
        userBean = new Gson().fromJson(string, UserInfoBean.class);
        Glide.with(this).load(userBean.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.img_takephoto).into(imgCamera);

        editNickName.setText(userBean.getNickname());
        // The age is shown as a bare number because the age picker parses this text with
        // Integer.valueOf.
        tvAge.setText(userBean.getAge() + "");

        resultUrl = userBean.getAvatar();
        // sex is copied from the bean, so a profile saved earlier passes the sex check without the
        // user touching the radio buttons.
        sex = userBean.getSex();
        if (userBean.getSex() == 1) {
            radioButtonBoy.setChecked(true);
        } else if (userBean.getSex() == 2) {
            radioButtonGirl.setChecked(true);
        }
        // The "KG" and "CM" suffixes are exactly two characters. The pickers and saveUserInfo
        // strip the last two characters to get the number, for example "60KG" becomes "60".
        tvWeight.setText(userBean.getWeight() + "KG");
        tvHeight.setText(userBean.getHeight() + "CM");

        // These listeners are registered after the setChecked calls above, so the initial state
        // does not pass through them; sex was already set from the bean. Unchecking never resets
        // sex, because the other button's listener sets the new value.
        radioButtonBoy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) sex = 1;
            }
        });
        radioButtonGirl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) sex = 2;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both takePhoto and selectPhoto start the picker with request code 100, so one check
        // covers both paths.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtils.e(TAG, "==============" + images.get(0).path);
                Log.e(TAG, "onActivityResult: =====" + System.currentTimeMillis());
                Log.e(TAG, "onActivityResult:");
                // Math.random() is in [0,1). Times 9 plus 1 gives [1,10), and times 100000 gives a
                // six-digit int in [100000, 1000000). For example, 0.5 gives 5.5 * 100000 =
                // 550000.
                int i = (int) ((Math.random() * 9 + 1) * 100000);
                String s = String.valueOf(i);
                // The name is the current milliseconds followed by the six digits and ".jpg", for
                // example "<millis>550000.jpg". The random part keeps two picks in the same
                // millisecond from sharing a name.
                imgName = System.currentTimeMillis() + s + ".jpg";
                Log.e(TAG, "onActivityResult: ========" + imgName);
                // Needs oss and oosBean set by initOSS. If they are not ready yet, the credential
                // request is started again and the user is asked to retry.
                if (oss == null) {
                    ToastUtils.getInstanc(this).showToast("上传服务未就绪，请稍后重试");
                    upLoadImage(userId);
                    return;
                }
                // Only the first returned image is uploaded.
                uploadOss(oss, oosBean.getBucket(), oosBean.getFolder(), imgName, images.get(0).path);
            } else {
                // Shown when the picker returns its items code but with no data or with a request
                // code other than 100.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar text keeps it readable on this page's light header.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @OnClick({R.id.img_camera, R.id.rl_age, R.id.rl_weight, R.id.rl_height, R.id.img_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_camera:
                // Opens the bottom popup that offers camera, gallery or cancel.
                showAll(imgCamera);
                break;
            case R.id.rl_age:
                NumberPicker numberPicker = new NumberPicker(this);
                numberPicker.setWidth(numberPicker.getScreenWidthPixels());
                numberPicker.setCanLoop(false);//禁用循环
                numberPicker.setLineVisible(false);
                numberPicker.setWheelModeEnable(true);//滚轮模式
                numberPicker.setOffset(2);//偏移量
                // Ages go from 18 to 45 in steps of 1. Scrolling does not wrap because looping is
                // disabled above.
                numberPicker.setRange(18, 45, 1);//数字范围
                // Parses the current text so that the wheel opens on the shown value.
                numberPicker.setSelectedItem(Integer.valueOf(tvAge.getText().toString()));
                numberPicker.setLabel(" ");
                numberPicker.setSubmitTextColor(Color.parseColor("#EC4374"));
                numberPicker.setSelectedTextColor(Color.parseColor("#EC4374"));
                numberPicker.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
                    @Override
                    public void onNumberPicked(int index, Number item) {
                        // Writes a bare number back, keeping the format this parser and
                        // saveUserInfo expect.
                        tvAge.setText(item.toString());
                    }
                });
                numberPicker.show();
                break;
            case R.id.rl_weight:
                NumberPicker numberPicker1 = new NumberPicker(this);
                numberPicker1.setWidth(numberPicker1.getScreenWidthPixels());
                numberPicker1.setCanLoop(false);//禁用循环
                numberPicker1.setLineVisible(false);
                numberPicker1.setWheelModeEnable(true);//滚轮模式
                numberPicker1.setOffset(2);//偏移量
                numberPicker1.setRange(35, 120, 1);//数字范围
                // Drops the two-character "KG" suffix before parsing, for example "72KG" becomes
                // 72.
                numberPicker1.setSelectedItem(Integer.valueOf(tvWeight.getText().toString().substring(0, tvWeight.getText().toString().length() - 2)));
                numberPicker1.setLabel(" KG");
                numberPicker1.setSubmitTextColor(Color.parseColor("#EC4374"));
                numberPicker1.setSelectedTextColor(Color.parseColor("#EC4374"));
                numberPicker1.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
                    @Override
                    public void onNumberPicked(int index, Number item) {
                        // Appends "KG" again so the two-character strip stays valid.
                        tvWeight.setText(item.toString() + "KG");
                    }
                });
                numberPicker1.show();
                break;
            case R.id.rl_height:
                NumberPicker numberPicker2 = new NumberPicker(this);
                numberPicker2.setWidth(numberPicker2.getScreenWidthPixels());
                numberPicker2.setCanLoop(false);//禁用循环
                numberPicker2.setLineVisible(false);
                numberPicker2.setWheelModeEnable(true);//滚轮模式
                numberPicker2.setOffset(2);//偏移量
                numberPicker2.setRange(150, 230, 1);//数字范围
                // Same suffix handling as weight, for example "175CM" becomes 175, within the
                // range 150 to 230.
                numberPicker2.setSelectedItem(Integer.valueOf(tvHeight.getText().toString().substring(0, tvHeight.getText().toString().length() - 2)));
                numberPicker2.setLabel(" CM");
                numberPicker2.setSubmitTextColor(Color.parseColor("#EC4374"));
                numberPicker2.setSelectedTextColor(Color.parseColor("#EC4374"));
                numberPicker2.setOnNumberPickListener(new NumberPicker.OnNumberPickListener() {
                    @Override
                    public void onNumberPicked(int index, Number item) {
                        tvHeight.setText(item.toString() + "CM");
                    }
                });
                numberPicker2.show();
                break;
            case R.id.img_next:
                Log.e(TAG, "onViewClicked:头像 " + resultUrl);
                // The checks run in order: avatar URL, trimmed nickname, then sex. The first one
                // that fails shows a toast and returns before the dialog.
                if (TextUtils.isEmpty(resultUrl)) {
                    ToastUtils.getInstanc(this).showToast("还没上传你的萌照");
                    return;
                }
                if (TextUtils.isEmpty(editNickName.getText().toString().trim())) {
                    ToastUtils.getInstanc(this).showToast("来填个仙气十足的昵称");
                    return;
                }
                if (sex == 0) {
                    ToastUtils.getInstanc(this).showToast("告诉我你是帅锅还是妹纸");
                    return;
                }
                // Saving waits for the dialog's confirm callback. Closing the dialog any other way
                // saves nothing.
                SexDialog sexDialog = new SexDialog(this);
                sexDialog.show();
                sexDialog.setDialogClick(new SexDialog.DialogClick() {
                    @Override
                    public void onConfirmClick() {
                        saveUserInfo();
                    }
                });
                break;
        }
    }

    /**
     * Builds and shows the avatar-source popup at the bottom of the content view. The guard keeps
     * a second tap from opening another popup while one is showing.
     */
    public void showAll(View view) {
        //当PopupWindow显示的时候
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // This inflation is used only to measure the layout's height. The builder inflates the
        // same layout id again for display.
        View view1 = LayoutInflater.from(this).inflate(R.layout.popup_img_select, null);
        DensityUtil.measureWidthAndHeight(view1);
        // Passing this as the view listener makes the popup call getChildView with its inflated
        // view, which wires the buttons.
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_img_select)
                //设置弹窗布局界面
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view1.getMeasuredHeight())
                //设置弹窗的宽高
                .setBackGroundLevel(0.3f)
                //设置背景透明度
                .setAnimationStyle(R.style.AnimUp)
                //设置动画
                .setViewOnclickListener(this)
                //设置单击布局中view的点击事件监听
                .create();
        //构建一个popupWindow
        //设置PopupWindow显示在底部
        popupWindow.showAtLocation(this.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Called back by CommonPopupWindow with the popup's view. Each button dismisses the popup
        // before acting, so the popup is closed when the picker screen opens.
        Button btn_take_photo = view.findViewById(R.id.btn_take_photo);
        Button btn_select_photo = view.findViewById(R.id.btn_select_photo);
        TextView btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                takePhoto();
            }
        });

        btn_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                selectPhoto();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

            }
        });
    }

    //拍照
    private void takePhoto() {
        // Settings go to the shared ImagePicker instance and stay there for later pickers. Unlike
        // selectPhoto, this path does not set multi-mode or a select limit.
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

        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
        // Request code 100 is the value onActivityResult checks.
        startActivityForResult(intent, 100);
    }

    //从相册选择
    private void selectPhoto() {
        // Single mode with a limit of 1 makes the picker return one image. That image is the only
        // one uploaded, and crop works only in single mode.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);//是否多选
        imagePicker.setSelectLimit(1);//多选时选择图片的数量
        imagePicker.setCrop(true);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
        imagePicker.setFocusWidth(600);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(600);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(200);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(200);//保存文件的高度。单位像素

        Intent intent = new Intent(this, ImageGridActivity.class);
        // Uses the same request code 100 as takePhoto, so both results take one path in
        // onActivityResult.
        startActivityForResult(intent, 100);


    }

    /**
     * 获取阿里云返回的信息
     *
     * @param userId
     */
    private void upLoadImage(String userId) {
        // Asks the server for temporary OSS upload credentials for this user. On response code 0
        // it parses the first array element into oosBean and builds the client. On a network error
        // it only shows a toast, so oss stays null until a later call succeeds.
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            RequestInterface.uploadImg(InformationOneActivity.this, object, TAG, 102, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int taskId, int class_type, String tag, String message, int code, JSONArray dataArray) {
                    // tokenTimeLimit gets every success response's code and message before the
                    // code is checked.
                    tokenTimeLimit(InformationOneActivity.this, code, message);
                    if (code == 0) {
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject1 = (JSONObject) dataArray.get(0);
                            // oosBean is stored before initOSS because the upload callbacks later
                            // read its domain and folder from the field.
                            oosBean = gson.fromJson(jsonObject1.toString(), OOSBean.class);
                            initOSS(oosBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void requestError(String message, int action) {
                    ToastUtils.getInstanc(InformationOneActivity.this).showToast("获取上传信息失败，请检查网络");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initOSS(OOSBean oosBean) {
        // Uses the STS key id, secret and security token from the server rather than a long-lived
        // key.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(oosBean.getAccessKeyId(), oosBean.getAccessKeySecret(), oosBean.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        // Turns on the OSS SDK's own logging.
        OSSLog.enableLog();
        // The bean's region value is passed in the endpoint position of the OSSClient constructor.
        // Each successful credential response replaces the client.
        oss = new OSSClient(getApplicationContext(), oosBean.getRegion(), credentialProvider, conf);
    }

    /**
     * 上传图片到阿里云
     *
     * @param oss
     * @param bucket
     * @param folder
     * @param imgName
     * @param path
     */
    private void uploadOss(OSS oss, String bucket, String folder, String imgName, String path) {
        // The object key is folder followed directly by imgName, with no separator added. Any path
        // separator must already end the folder value.
        PutObjectRequest put = new PutObjectRequest(bucket, folder + imgName, path);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // The progress callback is registered but does nothing with the sizes.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // The upload runs asynchronously, and its callbacks are not on the UI thread. That is why
        // both branches use runOnUiThread before touching views or toasts.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");
                // Builds the public URL the same way as the object key, with the domain in front:
                // domain + folder + imgName. This URL is what the next check and saveUserInfo
                // send.
                resultUrl = oosBean.getDomain() + oosBean.getFolder() + InformationOneActivity.this.imgName;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //切换到UI线程
                        Glide.with(InformationOneActivity.this).load(resultUrl).into(imgCamera);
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
                        // resultUrl is untouched on failure, so the previous avatar stays the one
                        // that would be saved.
                        ToastUtils.getInstanc(InformationOneActivity.this).showToast("头像上传失败，请重试");
                    }
                });
            }
        });
    }

    /**
     * 保存用户的数据
     */
    private void saveUserInfo() {
        // Sends the form as JSON to the update endpoint. On code 0 it re-reads the profile through
        // checkUserId.
        Log.e(TAG, "saveUserInfo: ====" + sex);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userBean.getUserid());
            object.put("nickname", editNickName.getText().toString().trim());
            // Height and weight are sent as strings with the two-character unit suffix removed.
            // Age is sent as the text as shown, and sex as an int.
            object.put("height", tvHeight.getText().toString().substring(0, tvHeight.getText().toString().length() - 2));
            object.put("sex", sex);
            object.put("age", tvAge.getText().toString());
            object.put("title", userBean.getTitle());
            object.put("weight", tvWeight.getText().toString().substring(0, tvWeight.getText().toString().length() - 2));
            // Falls back to the cached avatar when no uploaded URL exists. The next button already
            // blocks an empty resultUrl, so this is a second check.
            if (TextUtils.isEmpty(resultUrl)) {
                object.put("avatar", userBean.getAvatar());
            } else {
                object.put("avatar", resultUrl);
            }
            SPUtils.getInstance(this);
            // The privacy and do-not-disturb flags come from preferences with false as the
            // default. The disturb times come from the cached bean, so this page leaves them as
            // they were.
            object.put("isPrivate", SPUtils.get(Constant.USER_IS_PRIVATE, false));
            SPUtils.getInstance(this);
            object.put("isDisturb", SPUtils.get(Constant.USER_IS_DISTURB, false));


            object.put("disturbEndTime", userBean.getDisturbEndTime());
            object.put("disturbStartTime", userBean.getDisturbStartTime());
            RequestInterface.updateUserInfo(InformationOneActivity.this, object, TAG, 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int taskId, int class_type, String tag, String message, int code, JSONArray dataArray) {
                    tokenTimeLimit(InformationOneActivity.this, code, message);
                    if (code == 0) {
                        SPUtils.getInstance(InformationOneActivity.this);
                        // The id comes from preferences, not from userBean.getUserid(), which was
                        // used in the update body.
                        String userId = (String) SPUtils.get(Constant.USER_ID, "");
                        checkUserId(userId);
                    }
                }

                @Override
                public void requestError(String message, int action) {
                    ToastUtils.getInstanc(InformationOneActivity.this).showToast("保存失败，请检查网络后重试");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证用户信息接口 核实用户数据保存正确
     *
     * @param userId
     */
    private void checkUserId(String userId) {
        // Fetches the stored profile from the server. On code 0 it caches the profile in
        // preferences, opens InformationTwoActivity and finishes this screen. On any other code it
        // shows the server's message, and on a network error it shows a retry toast.
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            RequestInterface.checkUser(InformationOneActivity.this, object, TAG, 100, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int taskId, int class_type, String tag, String message, int code, JSONArray dataArray) {
                    if (code == 0) {
                        SPUtils.getInstance(InformationOneActivity.this);
                        // IS_SETTING is written before the JSON parsing, so it stays true even if
                        // reading the first element then throws and navigation is skipped.
                        SPUtils.put(Constant.IS_SETTING, true);
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject = (JSONObject) dataArray.get(0);
                            UserInfoBean userInfoBean = gson.fromJson(jsonObject.toString(), UserInfoBean.class);
                            SPUtils.getInstance(InformationOneActivity.this);
                            // The raw JSON goes under the key that initData reads, so the next
                            // visit to this page shows the saved values.
                            SPUtils.put(Constant.USER_INFO_BEAN, jsonObject.toString());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.TOKEN, userInfoBean.getToken());

                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_IS_REAL, userInfoBean.isIsReal());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_IS_VIP, userInfoBean.isIsVip());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_IS_DISTURB, userInfoBean.isIsDisturb());

                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_IS_DISTURB_START, userInfoBean.getDisturbStartTime());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_IS_DISTURB_END, userInfoBean.getDisturbEndTime());

                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_IS_PRIVATE, userInfoBean.isIsPrivate());
                            SPUtils.getInstance(InformationOneActivity.this);
                            // The user id in preferences is replaced with the id the server
                            // returned.
                            SPUtils.put(Constant.USER_ID, userInfoBean.getUserid());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_AVATAR, userInfoBean.getAvatar());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_NICK_NAME, userInfoBean.getNickname());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_SEX, userInfoBean.getSex());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_MOBILE, userInfoBean.getMobile());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_ZFB_NAME, userInfoBean.getZfbname());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_ZFB, userInfoBean.getZfb());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_WX, userInfoBean.getWx());
                            SPUtils.getInstance(InformationOneActivity.this);
                            SPUtils.put(Constant.USER_WX_NAME, userInfoBean.getWxname());

                            // Finishing after starting the next page removes this one from the
                            // back stack.
                            InformationOneActivity.this.startActivity(new Intent(InformationOneActivity.this, InformationTwoActivity.class));
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.getInstanc(InformationOneActivity.this).showToast(message);
                    }
                }

                @Override
                public void requestError(String message, int action) {
                    ToastUtils.getInstanc(InformationOneActivity.this).showToast("保存失败，请检查网络后重试");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing, so this step can only be left through a successful
        // save. Every other key keeps its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
