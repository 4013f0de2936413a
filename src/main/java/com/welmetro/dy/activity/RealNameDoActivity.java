/*
 * Collects a real name, an ID number and front and back ID photos, uploads each photo to object
 * storage, and submits the resulting URLs for verification. On create it asks the server for
 * temporary upload credentials and builds the OSS client from them, and photo picking is blocked
 * until that client exists. A picked image is uploaded under a random file name. On success, its
 * public URL goes into urlZheng or urlFan and the preview is shown. commit checks the form and
 * both URLs before posting, and closes the screen when the server returns code 0.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.welmetro.dy.R;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.OOSBean;
import com.welmetro.dy.imageloader.GlideImageLoader;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交实名认证：姓名、身份证号、身份证正反面照片
 */
public class RealNameDoActivity extends BaseActivity {
    private static final String TAG = "RealNameDoActivity";
    /**
     * Used as the picker's request code and, when the picker returns, to decide which side the
     * uploaded photo fills.
     */
    private static final int REQUEST_ZHENG = 1;
    private static final int REQUEST_FAN = 2;
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_id)
    EditText editId;
    @BindView(R.id.img_id_zheng)
    ImageView imgIdZheng;
    @BindView(R.id.img_id_fan)
    ImageView imgIdFan;
    @BindView(R.id.img_delete_z)
    ImageView imgDeleteZ;
    @BindView(R.id.img_delete_f)
    ImageView imgDeleteF;
    /**
     * Holds the bucket, folder, domain, region and temporary keys from the credential request.
     * uploadOss reads it, so it must be set before any upload, which the oss null check in
     * selectPhoto ensures.
     */
    private OOSBean oosBean;
    private OSS oss;
    /**
     * Public URLs of the uploaded front and back photos. Each is null until an upload succeeds or
     * after its delete icon is tapped, and commit refuses to submit while either is empty.
     */
    private String urlZheng;
    private String urlFan;
    private ModelLoading modelLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_do);
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        requestUploadAuth();
    }

    @OnClick({R.id.tv_commit, R.id.img_id_zheng, R.id.img_id_fan, R.id.img_delete_z, R.id.img_delete_f})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                commit();
                break;
            case R.id.img_id_zheng:
                selectPhoto(REQUEST_ZHENG);
                break;
            case R.id.img_id_fan:
                selectPhoto(REQUEST_FAN);
                break;
            case R.id.img_delete_z:
                // Clearing the URL, not just the image, makes commit reject the form until a new
                // front photo is uploaded.
                urlZheng = null;
                imgIdZheng.setImageResource(R.mipmap.img_publish_add);
                imgDeleteZ.setVisibility(View.GONE);
                break;
            case R.id.img_delete_f:
                urlFan = null;
                imgIdFan.setImageResource(R.mipmap.img_publish_add);
                imgDeleteF.setVisibility(View.GONE);
                break;
        }
    }

    private void selectPhoto(int requestCode) {
        // Without a client there are no credentials to upload with, so the tap retries the
        // credential request instead of opening the picker. The user taps again once it has
        // succeeded.
        if (oss == null) {
            ToastUtils.getInstanc(this).showToast("正在准备上传，请稍后再试");
            requestUploadAuth();
            return;
        }
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        // Single selection, so onActivityResult uploads only the first item of the result list.
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);
        startActivityForResult(new Intent(this, ImageGridActivity.class), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code separates a picked image from a cancelled picker. requestCode is not
        // checked here, and uploadOss treats any code other than REQUEST_ZHENG as the back side.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Math.random() lies in [0,1), so random runs from 100000 to 999999. For example, 0.5
            // gives (4.5+1)×100000 = 550000, and the name becomes the current millisecond time
            // followed by 550000 and .jpg.
            int random = (int) ((Math.random() * 9 + 1) * 100000);
            uploadOss(requestCode, System.currentTimeMillis() + String.valueOf(random) + ".jpg", images.get(0).path);
        }
    }

    /**
     * 获取实名认证图片上传授权
     */
    private void requestUploadAuth() {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            RequestInterface.uploadRealName(this, object, TAG, 108, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int flag, String tag, String msg, int code, JSONArray array) {
                    tokenTimeLimit(RealNameDoActivity.this, code, msg);
                    if (code == 0) {
                        // The first object of the response array is mapped onto OOSBean with Gson.
                        // On a non-zero code oss stays null, so selectPhoto will ask again.
                        oosBean = new Gson().fromJson(array.optJSONObject(0).toString(), OOSBean.class);
                        oss = new OSSClient(getApplicationContext(), oosBean.getRegion(),
                                new OSSStsTokenCredentialProvider(oosBean.getAccessKeyId(), oosBean.getAccessKeySecret(), oosBean.getSecurityToken()),
                                new ClientConfiguration());
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    // A failed credential request is only logged. The user finds out through
                    // selectPhoto's prompt while oss is still null.
                    Log.e(TAG, "requestError: " + errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void uploadOss(final int requestCode, final String imgName, final String path) {
        // The object key is the server-given folder plus the generated name. The URL stored later
        // puts the same two parts after the domain, so the key and the URL stay in step.
        PutObjectRequest put = new PutObjectRequest(oosBean.getBucket(), oosBean.getFolder() + imgName, path);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Upload callbacks may arrive off the main thread, so field and view updates are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String url = oosBean.getDomain() + oosBean.getFolder() + imgName;
                        if (requestCode == REQUEST_ZHENG) {
                            urlZheng = url;
                            Glide.with(RealNameDoActivity.this).load(path).into(imgIdZheng);
                            imgDeleteZ.setVisibility(View.VISIBLE);
                        } else {
                            urlFan = url;
                            Glide.with(RealNameDoActivity.this).load(path).into(imgIdFan);
                            imgDeleteF.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the URL field keeps its previous value, so an earlier upload
                        // for that side still counts for commit.
                        ToastUtils.getInstanc(RealNameDoActivity.this).showToast("图片上传失败");
                    }
                });
            }
        });
    }

    private void commit() {
        String name = editName.getText().toString().trim();
        String idCard = editId.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstanc(this).showToast("请输入真实姓名");
            return;
        }
        // Only the length is checked: 15 or 18 characters after trimming, so any 18-character
        // entry passes.
        if (idCard.length() != 15 && idCard.length() != 18) {
            ToastUtils.getInstanc(this).showToast("请输入正确的身份证号");
            return;
        }
        if (TextUtils.isEmpty(urlZheng) || TextUtils.isEmpty(urlFan)) {
            ToastUtils.getInstanc(this).showToast("请上传身份证正反面照片");
            return;
        }
        modelLoading.showLoading("", false);
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            object.put("name", name);
            object.put("idCard", idCard);
            object.put("front", urlZheng);
            object.put("back", urlFan);
            RequestInterface.checkUser(this, object, TAG, 103, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int flag, String tag, String msg, int code, JSONArray array) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(RealNameDoActivity.this, code, msg);
                    ToastUtils.getInstanc(RealNameDoActivity.this).showToast(msg);
                    // Finishing returns to RealNameActivity, whose onResume reloads the status. On
                    // a non-zero code the form stays filled so the user can correct it.
                    if (code == 0) {
                        finish();
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(RealNameDoActivity.this).showToast(errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
