/*
 * Lets a user send feedback text with photos, tagged with a type, a user and a dynamic id taken
 * from the launching intent. On creation it asks the server for temporary storage credentials and
 * builds an OSS client from them. Photos chosen through a bottom popup are uploaded straight to
 * that storage, with one async request each. At the same time a matching ImageAdviceBean goes into
 * imgBeanList and a thumbnail goes into the image box, at the same index. Submitting checks type,
 * text and photos, then posts the text and the photo url list; success closes the screen.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.ImageAdviceBean;
import com.welmetro.dy.bean.OOSBean;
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
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈
 */
public class AdviceFeedActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    private final static String TAG = "AdviceFeedActivity";
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.edit_reason)
    EditText editReason;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.zzImageBox)
    ZzImageBox imageBoxAddMode;
    /**
     * Upload credentials and location. It is null until requestUploadImageDir succeeds, and
     * onActivityResult will not upload before then.
     */
    private OOSBean oosBean;
    private OSS oss;
    /**
     * Name of the most recently generated upload; each picked image gets a new one before it is
     * uploaded.
     */
    private String imgName;
    private static final int REQUEST_CODE_SELECT = 101;
    private CommonPopupWindow popupWindow;
    /**
     * Photos for the submission, kept at the same indexes as the images in the box. This lets
     * deletes and failed uploads remove both by one index.
     */
    private List<ImageAdviceBean> imgBeanList = new ArrayList<>();
    @BindView(R.id.view)
    View view;
    private String userId;
    private ModelLoading modelLoading;
    /**
     * Feedback type from the intent extra "type". It is 0 when the extra is absent, and
     * onViewClicked refuses to submit with 0.
     */
    private int labelType = 0;
    private int tagDynamicId = 0;
    private String tagUserid = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advice);
        ButterKnife.bind(this);
        SPUtils.getInstance(this);
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        modelLoading = new ModelLoading(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        // Extras are read after initData; the credential request does not use them.
        labelType = getIntent().getIntExtra("type", 0);
        tagDynamicId = getIntent().getIntExtra("dt_id", 0);
        tagUserid = getIntent().getStringExtra("tag_user_id");
        Log.e(TAG, "onCreate:labelType===" + labelType);
        Log.e(TAG, "onCreate:tagDynamicId===" + tagDynamicId);
        Log.e(TAG, "onCreate:tagUserid===" + tagUserid);

    }

    private void initData() {
        requestUploadImageDir(userId);
        initImageLoadView();
    }

    private void initLableView() {

    }

    private void initImageLoadView() {
//        设置图片加载器
        imageBoxAddMode.setOnlineImageLoader(new ZzImageBox.OnlineImageLoader() {
            @Override
            public void onLoadImage(ImageView imageView, String url) {
                Glide.with(AdviceFeedActivity.this).load(url).into(imageView);
            }
        });
        //设置点击事件
        imageBoxAddMode.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onImageClick(int i, String s, ImageView imageView) {
                Toast.makeText(AdviceFeedActivity.this, "你点击了+" + i + "的图片:url=" + s, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDeleteClick(int i, String s) {
                // Removes the image from the box and the bean from the list at the same index,
                // which keeps the two aligned.
                imageBoxAddMode.removeImage(i);
                imgBeanList.remove(i);
            }

            @Override
            public void onAddClick() {
                // The add tile opens the photo-source popup.
                showAll();
            }
        });

    }

    /**
     * Sends userid, content, tagUserid, tagDynamicId, type as an object holding id, and resList
     * with one vurl/url/top entry per photo in list order.
     */
    private void publisFeedBack(String userId, String tagUserId, int tagDynamicId, int labelType) {
        // closeLoading runs when the request answers or building the JSON throws.
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            JSONObject type = new JSONObject();
            JSONArray jsonObject = new JSONArray();
            for (ImageAdviceBean bean : imgBeanList) {
                JSONObject object1 = new JSONObject();
                object1.put("vurl", bean.getVurl());
                object1.put("url", bean.getUrl());
                object1.put("top", bean.getTop());
                jsonObject.put(object1);
            }
            type.put("id", labelType);
            object.put("userid", userId);
            object.put("content", editReason.getText().toString());
            // If no tag_user_id extra was given, tagUserId is null, and putting null removes the
            // key, so tagUserid is left out of the request.
            object.put("tagUserid", tagUserId);
            object.put("tagDynamicId", tagDynamicId);
            object.put("type", type);
            object.put("resList", jsonObject);
            RequestInterface.sysRequest(this, object, TAG, 102, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestType, int flag, String tag, String message, int result, JSONArray response) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(AdviceFeedActivity.this, result, "");
                    // On a non-zero result the spinner closes but the form stays open for another
                    // try.
                    if (result == 0) {
                        // On success the server's message text arrives in message and is shown
                        // before closing.
                        ToastUtils.getInstanc(AdviceFeedActivity.this).showToast(message);
                        finish();
                    }
                }

                @Override
                public void requestError(String message, int requestType) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(AdviceFeedActivity.this).showToast(message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }

    /**
     * 获取图片路径
     */
    private void requestUploadImageDir(String userId) {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            // Request 107 returns the credentials as the first element of the response array.
            RequestInterface.uploadRealName(this, object, TAG, 107, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestType, int flag, String tag, String message, int result, JSONArray response) {
                    tokenTimeLimit(AdviceFeedActivity.this, result, "");
                    if (result == 0) {
                        try {
                            Gson gson = new Gson();
                            // Only the first element is read; it supplies the key, secret, token,
                            // region, bucket, folder and domain used later.
                            JSONObject jsonObject = (JSONObject) response.get(0);
                            oosBean = gson.fromJson(jsonObject.toString(), OOSBean.class);
                            // The client exists only once this runs, so photos picked earlier are
                            // refused.
                            initOSS(oosBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void requestError(String message, int requestType) {
                    // After an error oss stays null; the next photo pick requests credentials
                    // again.
                    ToastUtils.getInstanc(AdviceFeedActivity.this).showToast("获取上传信息失败，请检查网络");
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化oss
     */
    private void initOSS(OOSBean bean) {
        // The temporary key, secret and token from the server sign each upload. The bean's region
        // value is passed as the client endpoint.
        OSSStsTokenCredentialProvider provider = new OSSStsTokenCredentialProvider(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(15 * 1000); // 连接超时15秒
        configuration.setSocketTimeout(15 * 1000); // socket超时15秒
        configuration.setMaxConcurrentRequest(5); // 最大并发请求数5个
        configuration.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog();
        oss = new OSSClient(getApplicationContext(), bean.getRegion(), provider, configuration);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //沉浸式布局
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @OnClick(R.id.tv_commit)
    public void onViewClicked() {
        // The checks run in the order type, text, photos; the first one that fails shows its
        // message and stops.
        if (labelType == 0) {
            ToastUtils.getInstanc(this).showToast("问题类型不能为空");
            return;
        }
        if (TextUtils.isEmpty(editReason.getText().toString())) {
            ToastUtils.getInstanc(this).showToast("内容不能为空");
            return;
        }
        if (imgBeanList.size() == 0) {
            ToastUtils.getInstanc(this).showToast("照片不能为空");
            return;
        }
        // Photos are listed as soon as their upload starts, so their urls are sent whether or not
        // the upload has finished.
        publisFeedBack(userId, tagUserid, tagDynamicId, labelType);
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        // Wires the three buttons of the photo-source popup. Each one closes the popup first, then
        // starts the camera or the gallery, or only closes.
        Button btnTakePhoto = view.findViewById(R.id.btn_take_photo);
        Button btnSelectPhoto = view.findViewById(R.id.btn_select_photo);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                takePhoto();
            }
        });
        btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                selectPhoto();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    /**
     * Last result from the picker, replaced on each pick.
     */
    ArrayList<ImageItem> images = null;//用户选中的图片列表


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's result code with request 101 is handled. Other result codes are ignored
        // without a message.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            // The camera path and the gallery path both use request 101, so this one branch
            // handles either.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtils.e(TAG, "==============" + images.get(0).path);
                // Without a client or bean the whole selection is dropped and credentials are
                // requested again, so the user must pick again.
                if (oss == null || oosBean == null) {
                    ToastUtils.getInstanc(this).showToast("图片上传失败");
                    requestUploadImageDir(userId);
                    return;
                }
                // sort counts down, so for 3 picked images the top values are 2, 1 and 0 in pick
                // order.
                int sort = images.size();
                for (int i = 0; i < images.size(); i++) {
                    sort = sort - 1;
                    // random lies between 100000 and 999999. The name is therefore the time in
                    // milliseconds followed by six digits and .jpg.
                    int random = (int) ((Math.random() * 9 + 1) * 100000);
                    imgName = System.currentTimeMillis() + String.valueOf(random) + ".jpg";
                    // vurl points at the same object with an OSS image-processing query that fills
                    // and crops to 200×200; url is the full-size object.
                    String url = imgName + "?x-oss-process=image/resize,m_fill,h_200,w_200";
                    imageBoxAddMode.addImageOnline(images.get(i).path);
                    // The key is folder plus name inside the bucket, which matches the domain plus
                    // folder plus name used in the bean's url.
                    uploadToOss(oss, oosBean.getBucket(), oosBean.getFolder(), imgName, images.get(i).path);
                    // The bean is listed at once and does not wait for the upload; a failed upload
                    // removes it again.
                    ImageAdviceBean bean = new ImageAdviceBean(oosBean.getDomain() + oosBean.getFolder() + url,
                            oosBean.getDomain() + oosBean.getFolder() + imgName, sort);
                    imgBeanList.add(bean);

                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 上传oss
     */
    private void uploadToOss(OSS oss, String buckName, String bucketPath, final String fileName,
                             String srcPath) {
        // The object key is bucketPath followed by fileName; srcPath is the local file that is
        // read and sent.
        PutObjectRequest put = new PutObjectRequest(buckName, bucketPath + fileName, srcPath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        // Completion callbacks arrive off the main thread, so list and view changes are posted
        // with runOnUiThread.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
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
                        // Rebuilds the full url from the same parts used when the bean was added,
                        // to find its index. Only the first match is removed from both the box and
                        // the list.
                        String failedUrl = oosBean.getDomain() + oosBean.getFolder() + fileName;
                        for (int i = 0; i < imgBeanList.size(); i++) {
                            if (failedUrl.equals(imgBeanList.get(i).getUrl())) {
                                imageBoxAddMode.removeImage(i);
                                imgBeanList.remove(i);
                                break;
                            }
                        }
                        ToastUtils.getInstanc(AdviceFeedActivity.this).showToast("图片上传失败");
                    }
                });
            }
        });
    }

    /***
     * 选择图片
     */
    private void selectPhoto() {

        // Gallery pick in multi-select mode, with at most 9 images per pick.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(9);
        Intent intent = new Intent(AdviceFeedActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        Intent intent = new Intent(AdviceFeedActivity.this, ImageGridActivity.class);
        // Same picker screen, started with the take-picture flag set; the result returns to
        // onActivityResult under request 101.
        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    public void showAll() {
        // Does nothing while the popup is already showing, so repeated taps on the add tile don't
        // stack popups.
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        // This copy is inflated only to measure its height, which sizes the popup. The popup
        // itself inflates the layout again from the resource id.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_img_select, null);
        DensityUtil.measureWidthAndHeight(view);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_img_select)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, view.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        // Shown at the bottom edge of the activity's content view, full width.
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

    }

}
