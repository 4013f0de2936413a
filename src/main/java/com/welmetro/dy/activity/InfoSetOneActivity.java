/*
 * First profile-setup step: collects an avatar image and a nickname, then passes both to
 * InfoSetTwoActivity. On create it adds itself to MyApplication's activity list so it can be
 * closed with the rest of the login flow. It prefills the avatar URL and nickname from SPUtils and
 * requests upload credentials with upLoadImage. That reply builds an OSS client from the returned
 * STS token. Picking an image with ImagePicker needs that client, and uploadOss then uploads the
 * cropped file; on success resultUrl becomes the public address. Next is refused until resultUrl
 * and the trimmed nickname are both non-empty.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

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
import com.welmetro.dy.MyApplication;
import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.OOSBean;
import com.welmetro.dy.imageloader.GlideImageLoader;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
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
 * 完善资料第一步：头像和昵称，然后到 InfoSetTwoActivity
 */
public class InfoSetOneActivity extends BaseActivity {
    private static final String TAG = "InfoSetOneActivity";
    private static final int REQUEST_CODE_SELECT = 100;
    @BindView(R.id.img_camera)
    CircleImageView imgCamera;
    @BindView(R.id.edit_nick_name)
    EditText editNickName;
    /**
     * Storage details from the last successful upLoadImage. oss is built from them, so both stay
     * null until a reply with code 0 arrives.
     */
    private OOSBean oosBean;
    private OSS oss;
    /**
     * 头像网络地址，上传成功后替换
     */
    private String resultUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_set_one);
        ButterKnife.bind(this);
        MyApplication.getInstance().addActivity(this);
        SPUtils.getInstance(this);
        resultUrl = (String) SPUtils.get(Constant.USER_AVATAR, "");
        editNickName.setText((String) SPUtils.get(Constant.USER_NICK_NAME, ""));
        // Glide falls back to the img_takephoto placeholder if loading the stored URL fails.
        Glide.with(this).load(resultUrl).error(R.mipmap.img_takephoto).into(imgCamera);
        // Credentials are requested up front so the client is usually ready by the first avatar
        // tap.
        upLoadImage(loginUserId);
    }

    @OnClick({R.id.img_camera, R.id.img_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_camera:
                // Without a client the picker is not opened; the request is sent again and the
                // user has to tap once more after it succeeds.
                if (oss == null) {
                    ToastUtils.getInstanc(this).showToast("正在准备上传，请稍后再试");
                    upLoadImage(loginUserId);
                    return;
                }
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());
                imagePicker.setShowCamera(true);
                // Single selection, cropped to a circle in a 600x600 frame, with the output scaled
                // to 200x200; setSaveRectangle saves the result as a rectangle despite the circle
                // overlay.
                imagePicker.setMultiMode(false);
                imagePicker.setCrop(true);
                imagePicker.setSaveRectangle(true);
                imagePicker.setStyle(CropImageView.Style.CIRCLE);
                imagePicker.setFocusWidth(600);
                imagePicker.setFocusHeight(600);
                imagePicker.setOutPutX(200);
                imagePicker.setOutPutY(200);
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_SELECT);
                break;
            case R.id.img_next:
                String nickName = editNickName.getText().toString().trim();
                // The avatar is checked before the nickname, so with both empty only the avatar
                // message appears.
                if (TextUtils.isEmpty(resultUrl)) {
                    ToastUtils.getInstanc(this).showToast("还没上传你的萌照");
                    return;
                }
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.getInstanc(this).showToast("来填个仙气十足的昵称");
                    return;
                }
                Intent intent = new Intent(this, InfoSetTwoActivity.class);
                intent.putExtra("avatar", resultUrl);
                intent.putExtra("nickname", nickName);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the picker's own result code for this request; a cancel or any other result
        // is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == REQUEST_CODE_SELECT) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Math.random()*9+1 lies in [1,10), times 100000 gives [100000,1000000), and the int
            // cast truncates, so random is a six-digit number from 100000 to 999999. The file name
            // is the current milliseconds, those six digits, then .jpg.
            int random = (int) ((Math.random() * 9 + 1) * 100000);
            // With multi mode off the picker returns one item, so index 0 is the chosen image's
            // local path.
            uploadOss(System.currentTimeMillis() + String.valueOf(random) + ".jpg", images.get(0).path);
        }
    }

    /**
     * 获取头像上传授权
     */
    private void upLoadImage(String userId) {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", userId);
            RequestInterface.uploadImg(this, object, TAG, 102, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int taskId, int classType, String tag, String message, int code, JSONArray dataArray) {
                    tokenTimeLimit(InfoSetOneActivity.this, code, message);
                    if (code == 0) {
                        // Only the first element of the array is parsed into the OOSBean.
                        oosBean = new Gson().fromJson(dataArray.optJSONObject(0).toString(), OOSBean.class);
                        // Replaces any earlier client, so a repeated request swaps in the newly
                        // returned credentials.
                        oss = new OSSClient(getApplicationContext(), oosBean.getRegion(),
                                new OSSStsTokenCredentialProvider(oosBean.getAccessKeyId(), oosBean.getAccessKeySecret(), oosBean.getSecurityToken()),
                                new ClientConfiguration());
                    }
                }

                @Override
                public void requestError(String message, int action) {
                    // Failure is only logged; oss keeps its previous value, and the next avatar
                    // tap tries again if it is still null.
                    Log.e(TAG, "requestError: " + message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void uploadOss(final String imgName, final String path) {
        // The object key is the folder followed by the generated name in the returned bucket; path
        // is the cropped local file.
        PutObjectRequest put = new PutObjectRequest(oosBean.getBucket(), oosBean.getFolder() + imgName, path);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The OSS SDK calls back off the main thread, so the field update and the Glide
                // call are posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The public address is domain + folder + name, which matches the key
                        // uploaded above with the domain in front.
                        resultUrl = oosBean.getDomain() + oosBean.getFolder() + imgName;
                        // Shows the local file that was just uploaded instead of downloading it
                        // again from the new URL.
                        Glide.with(InfoSetOneActivity.this).load(path).into(imgCamera);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure resultUrl keeps its previous value, so an earlier avatar
                        // still counts for Next.
                        ToastUtils.getInstanc(InfoSetOneActivity.this).showToast("头像上传失败");
                    }
                });
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
