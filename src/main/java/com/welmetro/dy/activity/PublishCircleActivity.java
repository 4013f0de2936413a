/*
 * Lets a user compose a post of text plus either photos or one video, upload the media to an OSS
 * bucket, and submit the post. Each popup choice first calls requestUploadImageDir, which fetches
 * bucket, folder, domain, region and temporary STS credentials from the server into oosBean.
 * initOSS then builds the oss client and, for most choices, opens the matching picker or camera
 * screen. onActivityResult tells the replies apart by resultCode, starts asynchronous uploads, and
 * records each file's public thumbnail and full URL as an ImageBean in imgBeanList.
 * publisCirceleImage sends that list as JSON, and isExistVideo switches the screen between the
 * multi-image box and the single video preview.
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
import android.widget.RelativeLayout;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.ImageBean;
import com.welmetro.dy.bean.OOSBean;
import com.welmetro.dy.editvideo.SelectVideoEditActivity;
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
 * 在 dt --》 发布界面 Activity
 */


public class PublishCircleActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {

    private static final String TAG = "PublishCircleActivity";
    /**
     * Request code for every screen started here; onActivityResult checks it only in the picker
     * and recorded-video branches, and otherwise tells replies apart by resultCode alone.
     */
    private static final int REQUEST_CODE_SELECT = 101;
    /**
     * Result codes compared in onActivityResult: 102 carries a recorded video with its cover, 103
     * a captured photo under coverImgPath, and 104 a picked video under video-file-path.
     */
    public static final int RESULT_CODE_VIDEO = 102;
    public static final int RESULT_CODE_TAKE_PHOTO = 103;
    public static final int RESULT_CODE_SELECT_VIDEO = 104;

    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.edit_publish)
    EditText editPublish;
    @BindView(R.id.zzImageBox)
    ZzImageBox imageBoxAddMode;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.video_delete)
    ImageView videoDelete;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    /**
     * Not bound by ButterKnife; it is assigned in getChildView each time the popup is built, so it
     * stays null until showAll has run once.
     */
    Button select_video;
    @BindView(R.id.video_play)
    ImageView videoPlay;
    @BindView(R.id.delete_gone_tv)
    TextView deleteGoneTv;

    /**
     * Set when a video entry replaces imgBeanList; while true, img_video clicks do nothing,
     * select_video stays enabled and dropFailedUpload leaves the list alone.
     */
    private boolean isExistVideo;
    private CommonPopupWindow popupWindow;
    private OOSBean oosBean;
    private OSS oss;
    private String imgName;
    private String videoImageName;
    private String videoName;
    private ModelLoading modelLoading;
    private String vurl;
    /**
     * Items from the latest picker batch, read only by the loop in onActivityResult.
     */
    ArrayList<ImageItem> images = null;
    /**
     * Object name plus snapshot query for a picked video; uploadToOssTwo's success callback reads
     * it again to load the cover.
     */
    String selectVideovurl;
    /**
     * Entries posted as res. Each photo entry sits at the same position as its image in
     * imageBoxAddMode, which onDeleteClick and dropFailedUpload rely on when they remove by index.
     * Both video branches clear the list before adding their entry.
     */
    private List<ImageBean> imgBeanList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dt);
        ButterKnife.bind(this);
        // Loader for upload progress; requestUploadImageDir and publisCirceleImage create their
        // own local loaders instead.
        modelLoading = new ModelLoading(this);
        //初始化标题栏
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //初始化ImageLoader
        initImageLoadView();

    }

    /**
     * Wires the image box: online images load through Glide, deleting a thumbnail also drops the
     * ImageBean at that position, and the add tile opens the media popup.
     */
    private void initImageLoadView() {
        imageBoxAddMode.setOnlineImageLoader(new ZzImageBox.OnlineImageLoader() {
            @Override
            public void onLoadImage(ImageView imageView, String imagePath) {
                Glide.with(PublishCircleActivity.this).load(imagePath).into(imageView);
            }
        });

        imageBoxAddMode.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onImageClick(int currentPosition, String currentShowImage, ImageView imgOne) {
            }

            @Override
            public void onDeleteClick(int currentPosition, String currentShowImage) {
                // Box and list are trimmed at the same index so later deletes and dropFailedUpload
                // still hit matching entries.
                imageBoxAddMode.removeImage(currentPosition);
                //同步删除上传的数据集
                imgBeanList.remove(currentPosition);
            }

            @Override
            public void onAddClick() {
                //新建图片或者视频选择popWindow
                showAll();

            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        //状态栏字体为黑色
        mImmersionBar.statusBarDarkFont(true).init();
    }

    /**
     * Handles the publish button and the video preview's controls.
     */
    @OnClick({R.id.tv_publish, R.id.video_delete, R.id.img_video, R.id.video_play, R.id.delete_gone_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_publish:
                // Publishing is refused only when both the text and the media list are empty; text
                // alone or media alone is enough.
                if (TextUtils.isEmpty(editPublish.getText().toString()) && imgBeanList.size() == 0) {
                    ToastUtils.getInstanc(this).showToast("说点什么吧...");
                } else {
                    // getInstance is called with a context before the static get reads the stored
                    // user id, which falls back to an empty string.
                    SPUtils.getInstance(this);
                    publisCirceleImage((String) SPUtils.get(Constant.USER_ID, ""));
                    // The buffer only feeds the log line below; the request was already started by
                    // publisCirceleImage.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < imgBeanList.size(); i++) {
                        sb.append("\n" + imgBeanList.get(i).toString() + "\n");
                    }
                    Log.e(TAG, "onViewClicked: " + sb.toString());
                }

                break;
            case R.id.video_delete:
                /**
                 * 点击删除后
                 * isExitVideo =false
                 * imgVideo ;
                 * videoPlay gone
                 * delete gone
                 */
                imgBeanList.clear();
                // Clearing the flag lets the next img_video click open the popup again, and
                // select_video is enabled when the popup is rebuilt because the list is now empty.
                isExistVideo = false;
                imgVideo.setImageResource(R.mipmap.img_publish_add);
                videoPlay.setVisibility(View.GONE);
                videoDelete.setVisibility(View.GONE);
                break;
            case R.id.img_video:
                //已存在视频时不再选择
                if (isExistVideo) {
                    Log.e(TAG, "onViewClicked: 存在视频");
                } else {
                    showAll();
                }
                break;
            case R.id.video_play:
                Intent intent = new Intent(this, VideoShowActivity.class);
                // The video entry is at position 0 because both video branches of onActivityResult
                // clear the list before adding it; its url is the uploaded video's public address.
                intent.putExtra("videoUrl", imgBeanList.get(0).getUrl());
                startActivity(intent);
                break;
        }
    }

    /**
     * ViewInterface callback given the popup's view; it wires each choice to dismiss the popup and
     * then request upload settings with its own uploadType and videoType.
     */
    @Override
    public void getChildView(View view, int layoutResId) {
        Button btn_video = (Button) view.findViewById(R.id.btn_video);
        select_video = (Button) view.findViewById(R.id.select_video);
        // Picking a video is allowed only while no media is listed or the current entry is already
        // a video; for example, with two photos listed the button is disabled.
        select_video.setEnabled(imgBeanList.isEmpty() || isExistVideo);
        Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
        Button btn_select_photo = (Button) view.findViewById(R.id.btn_select_photo);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);


        //按钮条目事件的点击
        /**
         * 点击按钮请求
         * 上传图片 uploadType 参数 0 上传图片 1表示上传视频
         * videoType 参数 0 表示选择图片 1表示拍摄视频 2表示选择视频 3表示拍摄图片
         */
        btn_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Type 1 with way 1: once settings arrive, initOSS starts takeVideo.
                requestUploadImageDir(loginUserId, 1, 1);

            }
        });
        select_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Way 2 makes initOSS start selectVideo.
                requestUploadImageDir(loginUserId, 1, 2);

            }
        });

        btn_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                //拍摄图片
                requestUploadImageDir(loginUserId, 0, 3);
                // Way 3 makes initOSS build the client without opening any screen, so the camera
                // is started here directly and its reply is sorted by resultCode in
                // onActivityResult.
                startActivityForResult(new Intent(PublishCircleActivity.this, CameraCircleActivity.class), REQUEST_CODE_SELECT);
            }
        });
        btn_select_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                //选择图片
                SPUtils.getInstance(PublishCircleActivity.this);
                // Way 0 makes initOSS open the multi-select picker.
                requestUploadImageDir((String) SPUtils.get(Constant.USER_ID, ""), 0, 0);

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 拍摄或者选择图片、视频后，上传到阿里云 oss，res 数据集为 图片或者 视频
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Multi-select picker reply: switch to the box, upload each picked file and append one
        // entry per file.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                /**显示多图*/
                showImageBoxView();
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtils.e(TAG, "==============" + images.get(0).path);

                // The index starts at the box count plus this batch's size, read before the batch is
                // added. Each picked image then takes one less, e.g. a box of 3 and two picks give
                // indexes 4 and 3.
                int index = imageBoxAddMode.getAllImages().size() + images.size();

                for (int i = 0; i < images.size(); i++) {
                    // The index is decremented before use, so the first picked image gets that start
                    // minus one.
                    index --;
                    //上传到ali 属性 缩略图地址 原图地址 imgName
                    //一张张添加
                    int randNum = (int) ((Math.random() * 9 + 1) * 100000);
                    // Object names are the current millis followed by a six-digit number from
                    // 100000 to 999999; for example, millis 123 and number 523481 give
                    // 123523481.jpg.
                    imgName = System.currentTimeMillis() + String.valueOf(randNum) + ".jpg";
                    // The box shows the local path at once. The upload below runs asynchronously,
                    // and if it fails dropFailedUpload removes this image and its entry by
                    // matching the object key.
                    imageBoxAddMode.addImageOnline(images.get(i).path);
                    //缩略图地址
                    String thumImageName = imgName + "?x-oss-process=image/resize,m_fill,h_200,w_200";
                    uploadToOss(oss, oosBean.getBucket(), oosBean.getFolder(), imgName, images.get(i).path);
                    // The thumbnail is the public URL plus an OSS query for a 200 by 200 fill
                    // resize. The url is domain + folder + name, so it ends with the upload's
                    // object key, folder + name.
                    ImageBean imageBean = new ImageBean(0, oosBean.getDomain() + oosBean.getFolder() + thumImageName, oosBean.getDomain() + oosBean.getFolder() + imgName, index);
                    imgBeanList.add(imageBean);
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_CODE_VIDEO) {
            // Recorded video reply: switch to the video preview, upload cover and video, and
            // replace the list with one video entry.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                /**
                 *  获取到视频在本地的地址和封面
                 *  界面展示图片---》封面
                 *  改变播放的状态
                 */
                String videoPath = data.getStringExtra("videoPath");
                String coverImgPath = data.getStringExtra("coverImgPath");
                Log.e(TAG, "onActivityResult: " + videoPath + "\n" + coverImgPath);
                Glide.with(this).load(coverImgPath).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.image_fail_round).into(imgVideo);
                // With no video path, the preview is hidden and the image box is shown again.
                if (!TextUtils.isEmpty(videoPath)) {
                    rlVideo.setVisibility(View.VISIBLE);
                    imgVideo.setVisibility(View.VISIBLE);
                    videoPlay.setVisibility(View.VISIBLE);
                    videoDelete.setVisibility(View.VISIBLE);
                    imageBoxAddMode.setVisibility(View.GONE);
                } else {
                    rlVideo.setVisibility(View.GONE);
                    videoPlay.setVisibility(View.GONE);
                    videoDelete.setVisibility(View.GONE);
                    imageBoxAddMode.setVisibility(View.VISIBLE);
                }

                //上传到ali 属性 缩略图地址 视频地址 视频缩略图名字
                int randNum = (int) ((Math.random() * 9 + 1) * 100000);
                // Cover and video share one random number, so their names differ only in extension
                // when the two millis reads match.
                videoImageName = System.currentTimeMillis() + String.valueOf(randNum) + ".jpg";
                videoName = System.currentTimeMillis() + String.valueOf(randNum) + ".mp4";
                //缩略图地址
                String thumImageName = videoImageName + "?x-oss-process=image/resize,m_fill,h_200,w_200";
                // Cover and video upload independently; their failure callbacks run after
                // isExistVideo is set below, so dropFailedUpload leaves the list alone.
                uploadToOss(oss, oosBean.getBucket(), oosBean.getFolder(), videoImageName, coverImgPath);
                uploadToOss(oss, oosBean.getBucket(), oosBean.getFolder(), videoName, videoPath);
                //0图片1视频
                ImageBean imageBean = new ImageBean(1, oosBean.getDomain() + oosBean.getFolder() + thumImageName, oosBean.getDomain() + oosBean.getFolder() + videoName, 1);
                imgBeanList.clear();
                imgBeanList.add(imageBean);
                isExistVideo = true;
            }
        } else if (resultCode == RESULT_CODE_TAKE_PHOTO) {
            // A photo reply needs the client and settings from an earlier requestUploadImageDir;
            // without them a toast is shown and nothing is added.
            if (oss == null || oosBean == null) {
                ToastUtils.getInstanc(this).showToast("上传失败,请检查网络");
                return;
            }
            // Once a photo is taken, picking a video from this popup is disabled as well.
            select_video.setEnabled(false);
            //重置集合数据
            imgBeanList.clear();
            String coverImgPath = data.getStringExtra("coverImgPath");
            Log.e(TAG, "onActivityResult:拍照== " + coverImgPath);
            // Fetches fresh settings with way 3, so initOSS rebuilds oss without opening any
            // screen.
            requestUploadImageDir(loginUserId, 0, 3);

               showImageBoxView();
            imageBoxAddMode.addImageOnline(coverImgPath);
            Log.e(TAG, "onActivityResult:Size " + imageBoxAddMode.getAllImages().size());
            //返回showImages list
            List<String> allImages = imageBoxAddMode.getAllImages();
            // Every image in the box is uploaded again under new names and the list is rebuilt, so
            // list and box keep the same order. The index counts down from the box size; for
            // example, a box of 2 gives indexes 1 then 0.
            int index = allImages.size();

            for (int i = 0; i < imageBoxAddMode.getAllImages().size(); i++) {
                index--;
                //上传到ali 属性 缩略图地址 原图地址
                int randNum = (int) ((Math.random() * 9 + 1) * 100000);
                imgName = System.currentTimeMillis() + String.valueOf(randNum) + ".jpg";
                String thumName = imgName + "?x-oss-process=image/resize,m_fill,h_200,w_200";
                uploadToOss(oss, oosBean.getBucket(), oosBean.getFolder(), imgName, allImages.get(i));
                //0图片1视频
                ImageBean imageBean = new ImageBean(0, oosBean.getDomain() + oosBean.getFolder() + thumName, oosBean.getDomain() + oosBean.getFolder() + imgName, index);
                //新增后  集合添加
                imgBeanList.add(imageBean);
            }
        } else if (resultCode == RESULT_CODE_SELECT_VIDEO) {
            /**
             *  获取到选择的视频在本地的地址
             *  改变播放的状态
             */
            String videoPath = data.getStringExtra("video-file-path");
            // Picked video reply: only the video file is uploaded, and its cover comes from an OSS
            // snapshot of the stored file instead of a local image.
            Log.e(TAG, "onActivityResult: " + videoPath);
            if (!TextUtils.isEmpty(videoPath)) {
                rlVideo.setVisibility(View.VISIBLE);
                imgVideo.setVisibility(View.VISIBLE);
                videoDelete.setVisibility(View.VISIBLE);
                videoPlay.setVisibility(View.VISIBLE);
                imageBoxAddMode.setVisibility(View.GONE);
            } else {
                rlVideo.setVisibility(View.GONE);
                videoDelete.setVisibility(View.GONE);
                videoPlay.setVisibility(View.GONE);
                imageBoxAddMode.setVisibility(View.VISIBLE);
            }
            //上传到ali 属性 缩略图地址 视频地址
            int randNum = (int) ((Math.random() * 9 + 1) * 100000);
            // Same naming scheme as photos, ending in .mp4.
            videoName = System.currentTimeMillis() + String.valueOf(randNum) + ".mp4";
            //缩略图地址
            selectVideovurl = videoName + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_400,h_400,m_fast";
            //上传成功的回调中显示视频封面
            uploadToOssTwo(oss, oosBean.getBucket(), oosBean.getFolder(), videoName, videoPath);
            //0图片1视频
            ImageBean imageBean = new ImageBean(1, oosBean.getDomain() + oosBean.getFolder() + selectVideovurl, oosBean.getDomain() + oosBean.getFolder() + videoName, 1);
            // The thumbnail is the snapshot URL, whose query asks for a 400 by 400 JPEG frame at
            // 1000 ms. The server can only produce it once the video is stored.
            imgBeanList.clear();
            imgBeanList.add(imageBean);
            isExistVideo = true;
        }
    }

    /**
     * 上传视频或者图片到已创建好的oss 文件夹
     *
     * @param oss         当前的实例
     * @param bucket      oss - -》 bucket
     * @param folder      oss -- 》 folder
     * @param imgName     上传的图片名字
     * @param localImgUrl 上传的图片在本地的地址
     */

    private void uploadToOss(OSS oss, String bucket, String folder, String imgName, String localImgUrl) {
        //构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, folder + imgName, localImgUrl);
        //调用oss并显示进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            // Each progress tick shows the loading dialog again; runOnUiThread moves the dialog
            // calls onto the main thread because these callbacks can run elsewhere.
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                //调用进度条界面的显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        modelLoading.showLoading("", true);
                    }
                });
            }
        });
        // The put runs asynchronously and this method returns at once, so callers record their
        // ImageBean before the upload's outcome is known.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭加载动画
                        modelLoading.closeLoading();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Request exception
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstanc(PublishCircleActivity.this).showToast("上传失败,请检查网络");
                        modelLoading.closeLoading();
                        // Removes the photo whose URL ends with this request's object key, folder
                        // + name.
                        dropFailedUpload(request.getObjectKey());
                    }
                });

                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Finds the first entry whose url ends with the object key and removes it from both the list
     * and the box at that index, keeping the two aligned; a key with no match changes nothing.
     */
    private void dropFailedUpload(String objectKey) {
        // Only photos are dropped. A video keeps its entry, which video_play reads.
        if (isExistVideo) {
            return;
        }
        for (int i = 0; i < imgBeanList.size(); i++) {
            if (imgBeanList.get(i).getUrl().endsWith(objectKey)) {
                imgBeanList.remove(i);
                imageBoxAddMode.removeImage(i);
                return;
            }
        }
    }

    /**
     * 上传视频到已创建好的oss 文件夹 显示视频的封面
     *
     * @param oss         当前的实例
     * @param bucket      oss - -》 bucket
     * @param folder      oss -- 》 folder
     * @param videoName   上传的视频名字
     * @param localImgUrl 上传的视频在本地的地址
     */

    private void uploadToOssTwo(OSS oss, String bucket, String folder, String videoName, String localImgUrl) {
        //构造上传请求
        PutObjectRequest put = new PutObjectRequest(bucket, folder + videoName, localImgUrl);
        //调用oss并显示进度
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                //调用进度条界面的显示
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        modelLoading.showLoading("", true);
                    }
                });
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The cover is loaded only now, from the snapshot URL, because that frame
                        // exists only after the video is stored.
                        Glide.with(PublishCircleActivity.this).load(oosBean.getDomain() + oosBean.getFolder() + selectVideovurl).diskCacheStrategy(DiskCacheStrategy.ALL).into(imgVideo);
                        //关闭加载动画
                        modelLoading.closeLoading();
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Request exception
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstanc(PublishCircleActivity.this).showToast("上传失败,请检查网络");
                        // A failure here closes the loader and shows a toast, but the video entry
                        // stays in imgBeanList.
                        modelLoading.closeLoading();
                    }
                });

                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * 请求上传视频和图片获取 阿里云 存储桶信息  folder bucket
     *
     * @param userId     用户id
     * @param uploadType 上传的类型 0 上传图片 1表示上传视频
     * @param videoType  方式 0表示选择图片 1表示拍摄视频 2表示选择视频 3表示拍摄图片
     */
    private void requestUploadImageDir(String userId, int uploadType, int videoType) {
        // Local loader shown while the settings request runs; it is closed on every reply and on a
        // JSON build error.
        ModelLoading modelLoading = new ModelLoading(this);
        modelLoading.showLoading("", false);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("type", uploadType);
            // Asks the server for upload settings for this user and type; the first element of the
            // reply array holds the bucket, folder, domain, region and STS credentials.
            RequestInterface.uploadCircleImg(this, jsonObject, TAG, 112, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String message, int actionStatus, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    //请求成功
                    if (actionStatus == 0) {
                        try {
                            Gson gson = new Gson();
                            JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                            //得到了 oss bucket,和folder
                            oosBean = gson.fromJson(jsonObject1.toString(), OOSBean.class);
                            // videoType passes through so initOSS can open the right screen.
                            initOSS(oosBean, uploadType, videoType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.getInstanc(PublishCircleActivity.this).showToast("上传失败,请检查网络");
                        }
                    } else {
                        ToastUtils.getInstanc(PublishCircleActivity.this).showToast("上传失败,请检查网络");
                    }
                }

                @Override
                public void requestError(String message, int reqeustCode) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(PublishCircleActivity.this).showToast("上传失败,请检查网络");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }

    /**
     * 发表图文动态
     *
     * @param userId 用户id
     */
    private void publisCirceleImage(String userId) {
        // Local loader closed on every reply and on a JSON build error.
        ModelLoading modelLoading = new ModelLoading(this);
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            //类型 1 图文
            jsonObject.put("type", 1);
            jsonObject.put("content", editPublish.getText().toString());
            Gson gson = new Gson();
            // res holds the list as a JSON string value rather than a nested array; an empty list
            // gives "[]" for a text-only post.
            String repListJson = gson.toJson(imgBeanList);
            jsonObject.put("res", repListJson);
            RequestInterface.circleRequest(this, jsonObject, TAG, 103, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String message, int actionStatus, JSONArray jsonArray) {

                    modelLoading.closeLoading();
                    // Called with every status before the success check; a nonzero status only
                    // closes the loader and the screen stays open.
                    BaseActivity.tokenTimeLimit(PublishCircleActivity.this,actionStatus,"");
                    if (actionStatus == 0) {
                        ToastUtils.getInstanc(PublishCircleActivity.this).showToast("发表成功");
                        // Result code 200 is handed to the caller before the screen closes.
                        setResult(200);
                        finish();
                    }
                }

                @Override
                public void requestError(String message, int reqeustCode) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(PublishCircleActivity.this).showToast("发表失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }

    /**
     * 初始化 oss
     *
     * @param oosBean   存储桶信息
     * @param type      0 图片 1 视频
     * @param videoType 确定选择图片 或者 拍摄视频 还是 从相册选择视频
     */
    private void initOSS(OOSBean oosBean, int type, int videoType) {
        Log.e(TAG, "initOSS:type " + type);
        Log.e(TAG, "initOSS:videoType " + videoType);
        // Temporary credentials from the server reply sign each request. oss is replaced on every
        // call, so uploads made after a new settings request use the new client.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(oosBean.getAccessKeyId(), oosBean.getAccessKeySecret(), oosBean.getSecurityToken());
        //配置cong
        ClientConfiguration conf = new ClientConfiguration();
        // Sets 15 s connect and socket timeouts, at most 5 concurrent requests, and 2 retries for
        // a failed request.
        conf.setConnectionTimeout(15 * 1000); // connction time out 15s
        conf.setSocketTimeout(15 * 1000); // socket timeout 15s
        conf.setMaxConcurrentRequest(5); // synchronous request number 5
        conf.setMaxErrorRetry(2); // retry 2

        OSSLog.enableLog();
        // The region string from the server is passed as the client endpoint.
        oss = new OSSClient(getApplicationContext(), oosBean.getRegion(), credentialProvider, conf);
        // Type 1 with way 1 records a video, and type 1 with any other way picks one. Type 0 with
        // way 0 opens the photo picker, while type 0 with way 3 opens nothing and leaves the
        // caller to start the camera.
        if (type == 1) {
            if (videoType == 1) {
                //拍摄
                takeVideo();
            } else {
                //从相册中选择
                selectVideo();
            }
        } else {
            if (videoType == 0) {
                //从相册中选择
                selectPhoto();
            }
        }
    }

    /**
     * 选择照片
     */
    private void selectPhoto() {

        // Multi-select with at most 9 picks per batch; the reply is handled in the
        // RESULT_CODE_ITEMS branch of onActivityResult.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(true);
        //最多选择图片数量
        imagePicker.setSelectLimit(9);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);

    }

    /**
     * 拍摄照片
     */
    private void takePhoto() {
        // Opens the picker grid straight into the camera, with Glide as loader. A picker reply
        // shares REQUEST_CODE_SELECT and lands in the RESULT_CODE_ITEMS branch like picked photos.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /**
     * 拍摄视频
     */
    private void takeVideo() {
        // The RESULT_CODE_VIDEO branch of onActivityResult reads the videoPath and coverImgPath
        // extras from this screen's reply.
        Intent intent = new Intent(this, CameraCircleActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    /*
     * 选择视频
     * */
    private void selectVideo() {
        // The RESULT_CODE_SELECT_VIDEO branch of onActivityResult reads the path of the chosen
        // video from the video-file-path extra.
        Intent intent = new Intent(this, SelectVideoEditActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);

    }

    /**
     * Opens the media choice sheet at the bottom, returning early if it is already showing. The
     * layout is inflated once only to measure its height; the builder inflates it again at full
     * width with background dim level 0.3, and getChildView wires its buttons.
     */
    public void showAll() {
        if (popupWindow != null && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_img_select_dt, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_img_select_dt)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(this.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    //显示多图区域，隐藏视频区域
    private void showImageBoxView() {
        // Switches to photo mode: box visible, video preview and its image hidden; each check
        // leaves a view untouched when it is already in that state.
        if (imageBoxAddMode.getVisibility() == View.GONE) {
            imageBoxAddMode.setVisibility(View.VISIBLE);
        }
        if (rlVideo.getVisibility() == View.VISIBLE) {
            rlVideo.setVisibility(View.GONE);
        }
        if (imgVideo.getVisibility() == View.VISIBLE) {
            imgVideo.setVisibility(View.GONE);
        }
    }
}
