/*
 * Builds and publishes a wish post made of either photos or one video, plus a title, content,
 * category label, eligible sex, end date and bounty. Adding media opens a bottom sheet, and each
 * option first asks the server for upload credentials. initOSS then builds a fresh OSS client and
 * launches the picker or recorder. onActivityResult uploads the returned files asynchronously and
 * records one ImageBean per item in imgBeanList. The publish click validates the form and sends
 * those beans, serialized as JSON, with the other fields. oss, oosBean and imgBeanList are shared
 * across these callbacks, so uploads depend on a credentials request having finished first.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import cn.addapp.pickers.picker.DatePicker;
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
import com.welmetro.dy.bean.ImageBean;
import com.welmetro.dy.bean.OOSBean;
import com.welmetro.dy.bean.XyTypeBean;
import com.welmetro.dy.editvideo.SelectVideoEditActivity;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.LogUtils;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommonPopupWindow;
import com.welmetro.dy.view.friendscircle.DingInputDialog;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.zhouzhuo.zzimagebox.ZzImageBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 发布心愿单
 */
public class PublishXYActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {


    /**
     * Used both as the log tag and as the request tag passed to every RequestInterface call.
     */
    private static final String TAG = "PublishXYActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;

    /**
     * The photo grid. Its positions line up with imgBeanList while photos are held, which is why a
     * delete removes the same index from both.
     */
    @BindView(R.id.zzImageBox)
    ZzImageBox imageBoxAddMode;
    @BindView(R.id.edit_xy_title)
    EditText editXyTitle;

    @BindView(R.id.edit_xy_content)
    EditText editXyContent;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    @BindView(R.id.rl_shangjin)
    RelativeLayout rlShangJin;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.rl_join_sex)
    RelativeLayout rlJoinSex;
    @BindView(R.id.rl_join_endtime)
    RelativeLayout rlJoinEndtime;

    /**
     * Request code for every screen launched for a result. onActivityResult tells the outcomes
     * apart by result code, not by this value.
     */
    private static final int REQUEST_CODE_SELECT = 101;
    /**
     * Result codes tested in onActivityResult, alongside ImagePicker.RESULT_CODE_ITEMS, to choose
     * the recorded-video, camera-photo or selected-video branch.
     */
    public static final int RESULT_CODE_VIDEO = 102;

    public static final int RESULT_CODE_TAKE_PHOTO = 103;
    public static final int RESULT_CODE_SELECT_VIDEO = 104;
    @BindView(R.id.tv_shangjin)
    TextView tvShangjin;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.labelView)
    LabelsView labelView;
    @BindView(R.id.img_video)
    ImageView imgVideo;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.video_play)
    ImageView videoPlay;
    @BindView(R.id.video_delete)
    ImageView videoDelete;
    /**
     * One window field serves both the media sheet and the bounty sheet. showAll and showMoney
     * return early while it is showing, so only one sheet is open at a time.
     */
    private CommonPopupWindow popupWindow;

    /**
     * Holds either the photo beans in box order or a single video bean, never both, because the
     * video and camera paths clear the list first and gallery photos only join held photos.
     */
    private List<ImageBean> imgBeanList = new ArrayList<>();
    /**
     * Upload target and credentials from the last successful requestUploadImageDir call. Every
     * upload and every bean URL reads bucket, folder and domain from it.
     */
    private OOSBean oosBean;
    /**
     * Rebuilt by initOSS on each credentials response. It is null until the first response
     * arrives, which the camera-photo branch checks for.
     */
    private OSS oss;
    private String userId;
    private ModelLoading modelLoading;
    /**
     * Name of the most recently generated photo object. uploadToOss's success callback reads this
     * field when it runs, to build resultUrl.
     */
    private String imgName;

    private String videoName;
    private String videoImageName;
    private String resultUrl;
    /**
     * Sent as "sex". The sex picker sets 1 for its first item and 2 otherwise. Publishing requires
     * tvSex to be filled, and only a pick fills it, so a pick has set this value by then.
     */
    private int joinSex = 2;

    /**
     * selectLabelValue is the category name sent on publish. selectLabelMoney holds the bounty
     * candidate from a preset label or from typed text, until the bounty sheet's confirm accepts
     * it.
     */
    private String selectLabelValue, selectLabelMoney;

    /**
     * Balance string from the label request, shown at the top of the bounty sheet.
     */
    private String balance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_xy);
        ButterKnife.bind(this);
        // Field instance used by the upload progress and completion callbacks. Request methods
        // create their own local loaders instead.
        modelLoading = new ModelLoading(this);
        // Called before SPUtils.get, as at the other read of USER_ID. The id falls back to an
        // empty string when nothing is stored.
        SPUtils.getInstance(this);
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initImageLoadView();

    }


    private void initImageLoadView() {

        // Box entries here are local file paths from the picker or camera, and Glide loads them
        // straight into each tile.
        imageBoxAddMode.setOnlineImageLoader(new ZzImageBox.OnlineImageLoader() {
            @Override
            public void onLoadImage(ImageView imageView, String url) {
                Glide.with(PublishXYActivity.this).load(url).into(imageView);
            }
        });

        imageBoxAddMode.setOnImageClickListener(new ZzImageBox.OnImageClickListener() {
            @Override
            public void onDeleteClick(int position, String url) {
                // Removing the same index from both keeps the box and the bean list in step.
                // dropFailedUpload relies on this when it removes by matching index.
                imageBoxAddMode.removeImage(position);
                imgBeanList.remove(position);
            }

            @Override
            public void onAddClick() {
                // The add tile opens the media-choice sheet.
                showAll();
            }

            @Override
            public void onImageClick(int position, String url, ImageView imageView) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from RechargeActivity refreshes the balance shown in
        // the bounty sheet.
        initXyLabel(userId);
    }

    /**
     * Posts the user id as request 116. On info code 0 it parses the first result element into
     * XyTypeBean, stores the balance and fills the category labels. The local loader shadows the
     * field of the same name.
     */
    private void initXyLabel(String userId) {
        ModelLoading modelLoading = new ModelLoading(this);
        modelLoading.showLoading("", false);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            RequestInterface.circleRequest(this, jsonObject, TAG, 116, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestid, int flag, String tag, String mes, int infoCode, JSONArray result) {
                    modelLoading.closeLoading();
                    // Any other info code only closes the spinner, leaving the labels and balance
                    // as they were.
                    if (infoCode == 0) {
                        try {
                            Gson gson = new Gson();
                            JSONObject resultJson = (JSONObject) result.get(0);
                            final XyTypeBean xyTypeBean = gson.fromJson(resultJson.toString(), XyTypeBean.class);
                            balance = xyTypeBean.getBalance();
                            setLabelData(xyTypeBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void requestError(String mes, int requestId) {
                    modelLoading.closeLoading();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }

    }

    private void setLabelData(final XyTypeBean xyTypeBean) {
        // With a null bean or an empty type list, no labels are set and selectLabelValue keeps its
        // previous value, null on first load.
        if (xyTypeBean != null && xyTypeBean.getTypeList().size() > 0) {
            labelView.setLabels(xyTypeBean.getTypeList(), new LabelsView.LabelTextProvider<XyTypeBean.TypeListBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, XyTypeBean.TypeListBean dataList) {
                    return dataList.getName();
                }
            });
            // Presets the category to the first name, so a user who never taps a label still has a
            // category to publish. SINGLE_IRREVOCABLY lets a selection be replaced but not
            // cleared.
            selectLabelValue = xyTypeBean.getTypeList().get(0).getName();
            labelView.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
            labelView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                @Override
                public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                    if (isSelect) {
                        // position indexes the same list passed to setLabels, so it maps straight
                        // back to a type name. Deselect events are ignored.
                        selectLabelValue = xyTypeBean.getTypeList().get(position).getName();
                    }
                }
            });
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar icons for the light page background.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @OnClick({R.id.rl_join_endtime, R.id.rl_join_sex, R.id.rl_shangjin, R.id.tv_publish, R.id.video_delete, R.id.img_video, R.id.video_play})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_shangjin:
                showMoney();
                break;
            case R.id.tv_publish:
                // Checks run in this order: media, title, content, sex, end time, bounty. The
                // first failure shows its toast and stops, so only one message appears per tap.
                if (imgBeanList.size() == 0) {
                    ToastUtils.getInstanc(this).showToast("心愿图片不能为空...");
                    return;
                }

                if (TextUtils.isEmpty(editXyTitle.getText().toString())) {
                    ToastUtils.getInstanc(this).showToast("标题不能为空...");
                    return;
                }
                if (TextUtils.isEmpty(editXyContent.getText().toString())) {
                    ToastUtils.getInstanc(this).showToast("说点类容吧...");
                    return;
                }
                if (TextUtils.isEmpty(tvSex.getText().toString())) {
                    ToastUtils.getInstanc(this).showToast("请选择可参与的性别...");
                    return;
                }
                if (TextUtils.isEmpty(tvEndTime.getText().toString())) {
                    ToastUtils.getInstanc(this).showToast("请选择截止时间");
                    return;
                }
                if (TextUtils.isEmpty(tvShangjin.getText().toString())) {
                    ToastUtils.getInstanc(this).showToast("请输入赏金~~");
                    return;
                }
                // All fields are present at this point. The request itself is built from the
                // current field values and imgBeanList.
                publisWishImage(userId);
                break;
            case R.id.rl_join_sex:
                showSexSelect();
                break;
            case R.id.rl_join_endtime:
                showEndDate();
                break;
            case R.id.video_delete:
                // Clears the single video bean and the flag, so tapping img_video opens the media
                // sheet again instead of only logging.
                imgBeanList.clear();
                isExistVideo = false;
                imgVideo.setImageResource(R.mipmap.img_publish_add);
                videoPlay.setVisibility(View.GONE);
                videoDelete.setVisibility(View.GONE);
                break;
            case R.id.video_play:
                Intent intent = new Intent(this, VideoShowActivity.class);
                // Safe to read index 0 here because this button is visible only after a video
                // branch leaves exactly one video bean in the list.
                intent.putExtra("videoUrl", imgBeanList.get(0).getUrl());
                startActivity(intent);
                break;
            case R.id.img_video:
                // While a video is held, tapping its cover does nothing but log. Playback and
                // deletion have their own buttons.
                if (isExistVideo) {
                    Log.e(TAG, "onViewClicked: 存在视频");
                } else {
                    showAll();
                }
                break;
        }
    }

    //心愿单充值
    private void showChongZhi() {
        // Confirm-or-cancel dialog shown when publishing reports an info code of -1. Confirm opens
        // RechargeActivity.
        final DingInputDialog inputDialog = new DingInputDialog(PublishXYActivity.this);
        inputDialog.show();
        TextView textView = inputDialog.findViewById(R.id.tv_describe);
        textView.setText("余额不足，是否去充值?");
        Button btnCancel = inputDialog.findViewById(R.id.btn_cancel);
        Button btnConfirm = inputDialog.findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputDialog.dismiss();
                startActivity(new Intent(PublishXYActivity.this, RechargeActivity.class));
            }
        });
    }

    @Override
    public void getChildView(View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.popup_img_select_dt:
                Button btnVideo = (Button) view.findViewById(R.id.btn_video);
                // Kept as a field so the camera-photo result can disable it later. Selecting a
                // video is allowed only when nothing is held or a video is already held, which
                // keeps photos and a video from mixing.
                select_video = (Button) view.findViewById(R.id.select_video);
                select_video.setEnabled(imgBeanList.isEmpty() || isExistVideo);
                final Button btnTakePhoto = (Button) view.findViewById(R.id.btn_take_photo);
                final Button btnSelectPhoto = (Button) view.findViewById(R.id.btn_select_photo);
                TextView btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
                //视频
                btnVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //录制视频
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // Upload type 1 with code 1: once credentials arrive, initOSS starts
                        // CameraCircleActivity for recording.
                        requestUploadImageDir(loginUserId, 1, 1);
                    }
                });
                select_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // Code 2 makes initOSS open SelectVideoEditActivity, whose result comes
                        // back as RESULT_CODE_SELECT_VIDEO.
                        requestUploadImageDir(loginUserId, 1, 2);
                    }
                });
                //拍照
                btnTakePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // Unlike the other options, the camera starts right away while credentials
                        // load in parallel. initOSS launches nothing for code 3, and the result
                        // branch checks for a missing client.
                        requestUploadImageDir(loginUserId, 0, 3);
                        startActivityForResult(new Intent(PublishXYActivity.this, CameraCircleActivity.class), REQUEST_CODE_SELECT);
                    }
                });
                //选择照片
                btnSelectPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        // Reads the stored user id fresh. Code 0 makes initOSS open the
                        // multi-select ImagePicker.
                        SPUtils.getInstance(PublishXYActivity.this);
                        String userId = (String) SPUtils.get(Constant.USER_ID, "");
                        requestUploadImageDir(userId, 0, 0);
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
                break;
            case R.layout.popup_xy_money:

                // Preset bounty amounts. The first is preselected, and selectLabelMoney is seeded
                // with it, so confirming without touching anything proposes 20.
                final ArrayList<String> testList = new ArrayList<>();
                testList.add("20");
                testList.add("30");
                testList.add("50");
                testList.add("100");
                TextView btnBalance = (TextView) view.findViewById(R.id.tv_balance);
                TextView btnTochongzhi = (TextView) view.findViewById(R.id.tv_to_chongzhi);
                LabelsView labelView = (LabelsView) view.findViewById(R.id.labelViewMoney);
                EditText editMoney = (EditText) view.findViewById(R.id.editMoney);
                TextView btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
                // Shows whatever balance the last label request stored.
                btnBalance.setText("赏金余额：" + balance);
                labelView.setLabels(testList);
                // 设置单选模式
                labelView.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
                labelView.setSelects(0);
                selectLabelMoney = testList.get(0);
                labelView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                    @Override
                    public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                        if (isSelect) {
                            selectLabelMoney = testList.get(position);
                        }
                    }
                });

                btnTochongzhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        //跳转充值界面
                        Intent intent = new Intent(PublishXYActivity.this, RechargeActivity.class);
                        startActivity(intent);
                    }
                });
                // Typing replaces the candidate with the typed text, including an empty string
                // after deleting everything. A later label tap replaces it again, so the last
                // action wins.
                editMoney.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        selectLabelMoney = s.toString();
                    }
                });
                btnConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            // The sheet closes before validation, so a rejected amount means
                            // reopening it.
                            popupWindow.dismiss();
                        }
                        // 空或非数字的输入按低于最低赏金处理
                        int money;
                        // An empty or non-numeric candidate is treated as 0. For example, "15" or
                        // "abc" gives a toast and leaves tvShangjin unchanged, while "50" sets
                        // tvShangjin to "50".
                        try {
                            money = Integer.valueOf(selectLabelMoney);
                        } catch (NumberFormatException e) {
                            money = 0;
                        }
                        if (money < 20) {
                            ToastUtils.getInstanc(PublishXYActivity.this).showToast("赏金最低20元");
                        } else {
                            tvShangjin.setText(selectLabelMoney);
                        }
                    }
                });
                break;
        }
    }

    private void showMoney() {
        // Ignores the tap if a sheet is already open.
        if (popupWindow != null && popupWindow.isShowing()) return;
        // This inflated copy is only measured to get its height. The window itself is built from
        // the layout id.
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_xy_money, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);

        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_xy_money)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())//设置popupwindow表示的宽和高
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(PublishXYActivity.this)
                .create();
        // Anchored to the content root and shown at the bottom, full width.
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Set by both video branches and cleared by video_delete. It decides whether select_video is
     * enabled, whether img_video opens the sheet, and whether dropFailedUpload acts.
     */
    private boolean isExistVideo = false;
    /**
     * Assigned only in getChildView, so it is null until the media sheet has been opened once.
     */
    Button select_video;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImagePicker's result code. The picker is opened only from initOSS, so oss and oosBean
        // have already been set when this branch runs.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                // Switches the view from the video area back to the photo grid.
                showImageBoxView();
                // Photos replace a held video: the single video bean is dropped before the photo
                // beans are added.
                if (isExistVideo) {
                    imgBeanList.clear();
                }
                images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                LogUtils.e(TAG, "==============" + images.get(0).path);

                //设置展示点击list位置
                int count = imageBoxAddMode.getAllImages().size() + images.size();
                for (int i = 0; i < images.size(); i++) {
                    count--;
                    // Math.random() * 9 + 1 falls in [1, 10), so randomNum falls in [100000,
                    // 999999] and always has six digits. The object name is the current
                    // milliseconds followed by those six digits and ".jpg".
                    int randomNum = (int) ((Math.random() * 9 + 1) * 100000);
                    imgName = System.currentTimeMillis() + String.valueOf(randomNum) + ".jpg";

                    imageBoxAddMode.addImageOnline(images.get(i).path);
                    // Thumbnail URL that asks OSS image processing for a 200×200 fill crop of the
                    // uploaded object.
                    String smallUrl = imgName + "?x-oss-process=image/resize,m_fill,h_200,w_200";
                    // The upload is asynchronous, and the bean is added right away. If the upload
                    // fails, uploadToOss's failure callback removes this bean and its tile through
                    // dropFailedUpload.
                    uploadToOss(oss, oosBean.getBucket(), oosBean.getFolder(), imgName, images.get(i).path);

                    // Type 0 marks a photo bean. The video branches pass 1, matching the
                    // uploadType convention of requestUploadImageDir.
                    ImageBean imgBean = new ImageBean(0, oosBean.getDomain() + oosBean.getFolder() + smallUrl, oosBean.getDomain() + oosBean.getFolder() + imgName, count);
                    imgBeanList.add(imgBean);
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == RESULT_CODE_VIDEO) {//上传视频
            // Recorded video: the cover image is shown in imgVideo right away, before any upload.
            if (data != null && requestCode == REQUEST_CODE_SELECT) {
                String videoPath = data.getStringExtra("videoPath");
                String coverImgPath = data.getStringExtra("coverImgPath");
                Log.e(TAG, "onActivityResult: " + videoPath + "\n" + coverImgPath);

                //设置imageview 图片显示
                Glide.with(this)
                        .load(coverImgPath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.mipmap.image_fail_round)
                        .into(imgVideo);
                // A non-empty video path shows the video area and hides the photo grid. An empty
                // path restores the grid.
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
                // The cover and the video share one random suffix and differ only in extension.
                int randomNum = (int) ((Math.random() * 9 + 1) * 100000);
                videoImageName = System.currentTimeMillis() + String.valueOf(randomNum) + ".jpg";
                videoName = System.currentTimeMillis() + String.valueOf(randomNum) + ".mp4";
                // The cover thumbnail asks for a 250×500 fill crop of the uploaded cover object.
                String smallUrl = videoImageName + "?x-oss-process=image/resize,m_fill,h_500,w_250";
                // Two separate uploads. The bean below points its thumbnail at the cover object
                // and its URL at the video object.
                uploadToOss(oss, oosBean.getBucket(), oosBean.getFolder(), videoImageName, coverImgPath);
                uploadToOss(oss, oosBean.getBucket(), oosBean.getFolder(), videoName, videoPath);

                ImageBean imgBean = new ImageBean(1,
                        oosBean.getDomain() + oosBean.getFolder() + smallUrl,
                        oosBean.getDomain() + oosBean.getFolder() + videoName
                        , 1);
                // Clearing first leaves exactly one video bean, which video_play reads at index 0.
                imgBeanList.clear();
                imgBeanList.add(imgBean);
                isExistVideo = true;
            }
        } else if (resultCode == RESULT_CODE_TAKE_PHOTO) {
            // Reached when the camera returns before the credentials request finishes, or after
            // that request failed. The captured photo is then discarded.
            if (oss == null || oosBean == null) {
                ToastUtils.getInstanc(this).showToast("上传失败,请检查网络");
                return;
            }
            // Disabled because photos are held from here on and must not mix with a video.
            select_video.setEnabled(false);
            // Rebuilds the whole list: every box entry, both earlier photos and the new one, is
            // uploaded again under a fresh name.
            imgBeanList.clear();
            String imgPath = data.getStringExtra("coverImgPath");
            Log.e(TAG, "onActivityResult:拍照== " + imgPath);
            // Starts another credentials request. initOSS builds a new client for code 3 but
            // launches no screen.
            requestUploadImageDir(loginUserId, 0, 3);
            showImageBoxView();
            imageBoxAddMode.addImageOnline(imgPath);
            Log.e(TAG, "onActivityResult:Size " + imageBoxAddMode.getAllImages().size());
            List<String> allImages = imageBoxAddMode.getAllImages();
            int count = allImages.size();
            // count starts at the box size. With 3 photos the beans get 2, 1 and 0, following box
            // order.
            for (int i = 0; i < imageBoxAddMode.getAllImages().size(); i++) {
                count--;
                int randomNum = (int) ((Math.random() * 9 + 1) * 100000);
                imgName = System.currentTimeMillis() + String.valueOf(randomNum) + ".jpg";
                String smallUrl = imgName + "?x-oss-process=image/resize,m_fill,h_200,w_200";

                uploadToOss(oss, oosBean.getBucket(), oosBean.getFolder(), imgName, allImages.get(i));

                ImageBean imgBean = new ImageBean(0, oosBean.getDomain() + oosBean.getFolder() + smallUrl, oosBean.getDomain() + oosBean.getFolder() + imgName, count);
                imgBeanList.add(imgBean);

            }

        } else if (resultCode == RESULT_CODE_SELECT_VIDEO) {
            // Selected video: the cover is not uploaded. It comes from an OSS video snapshot taken
            // once the video object exists.
            String imgPath = data.getStringExtra("video-file-path");
            Log.e(TAG, "onActivityResult: " + imgPath);

            if (!TextUtils.isEmpty(imgPath)) {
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
            int randomNum = (int) ((Math.random() * 9 + 1) * 100000);
            videoName = System.currentTimeMillis() + String.valueOf(randomNum) + ".mp4";
            // Snapshot query for a JPEG frame at 1000 ms, 400×400, in fast mode. uploadToOssTwo
            // loads this URL into imgVideo after the upload succeeds.
            selectVideovurl = videoName + "?x-oss-process=video/snapshot,t_1000,f_jpg,w_400,h_400,m_fast";
            uploadToOssTwo(oss, oosBean.getBucket(), oosBean.getFolder(), videoName, imgPath);
            ImageBean imgBean = new ImageBean(1,
                    oosBean.getDomain() + oosBean.getFolder() + selectVideovurl,
                    oosBean.getDomain() + oosBean.getFolder() + videoName
                    , 1);
            imgBeanList.clear();
            // As in the recorded-video branch, the list ends up holding one video bean.
            imgBeanList.add(imgBean);
            isExistVideo = true;
        }
    }

    /**
     * Object name plus snapshot query for the last selected video. uploadToOssTwo's success
     * callback reads this field.
     */
    String selectVideovurl;

    /**
     * Same upload as uploadToOss, except that success loads the video snapshot into imgVideo, and
     * failure leaves imgBeanList alone.
     */
    private void uploadToOssTwo(OSS oss, String bucket, String folder, String imgName, String path) {
        PutObjectRequest request = new PutObjectRequest(bucket, folder + imgName, path);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // OSS progress callbacks do not run on the main thread, so the spinner is posted
                // to the UI thread. It is shown again on every progress tick.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        modelLoading.showLoading("", true);
                    }
                });
            }
        });

        // Returns immediately. Completion arrives on a background thread, which is why both
        // outcomes post their UI work through runOnUiThread.
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The snapshot can only be generated after the video object exists, so the
                        // cover is loaded here, on success.
                        Glide.with(PublishXYActivity.this)
                                .load(oosBean.getDomain() + oosBean.getFolder() + selectVideovurl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imgVideo);
                        modelLoading.closeLoading();
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstanc(PublishXYActivity.this).showToast("上传失败,请检查网络");
                        modelLoading.closeLoading();
                    }
                });

                // Client errors are local failures such as network problems. Service errors carry
                // the server's code and ids, which are logged.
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
     * 上传到oss
     */
    private void uploadToOss(OSS oss, String bucket, String folder, String imgName, String path) {
        // Object key is folder plus name. dropFailedUpload matches on this same key.
        PutObjectRequest request = new PutObjectRequest(bucket, folder + imgName, path);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        modelLoading.showLoading("", true);
                    }
                });
            }
        });

        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("PutObject", "UploadSuccess");
                // Built from the imgName field as it stands when this callback runs.
                resultUrl = oosBean.getDomain() + oosBean.getFolder() + PublishXYActivity.this.imgName;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        modelLoading.closeLoading();
                    }
                });

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.getInstanc(PublishXYActivity.this).showToast("上传失败,请检查网络");
                        modelLoading.closeLoading();
                        // Removes the bean and tile for the failed object, which keeps the post
                        // from listing media that never uploaded.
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
     * Finds the first bean whose URL ends with the failed object key and removes it from both the
     * list and the box at the same index. If no bean matches, nothing changes.
     */
    private void dropFailedUpload(String objectKey) {
        // Only photos are dropped. A video keeps its entry, which video_play reads.
        if (isExistVideo) {
            return;
        }
        for (int i = 0; i < imgBeanList.size(); i++) {
            // getUrl is domain + folder + name, and the key is folder + name. For example, key
            // "f/1699.jpg" matches the URL domain + "f/1699.jpg".
            if (imgBeanList.get(i).getUrl().endsWith(objectKey)) {
                imgBeanList.remove(i);
                imageBoxAddMode.removeImage(i);
                return;
            }
        }
    }

    /**
     * Last ImagePicker selection. Only the gallery result branch reads it.
     */
    ArrayList<ImageItem> images = null;

    /**
     * 获取对象发布图片必须信息
     *
     * @param uploadType 上传类型（图片0，视频1）
     * @param typeCode   操作（选择照片0，录制视频1，选择视频2，拍照3）
     */
    private void requestUploadImageDir(String userId, final int uploadType, final int typeCode) {
        // Sends the user id and upload type as request 112. On info code 0 it stores the first
        // result as oosBean and hands off to initOSS. Any error or non-zero code shows the
        // upload-failure toast.
        ModelLoading modelLoading = new ModelLoading(this);
        modelLoading.showLoading("", false);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("type", uploadType);
            RequestInterface.uploadCircleImg(this, jsonObject, TAG, 112, 1,
                    new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int requestid, int flag, String tag, String mes, int infoCode, JSONArray result) {
                            modelLoading.closeLoading();
                            if (infoCode == 0) {
                                try {
                                    Gson gson = new Gson();
                                    JSONObject jsonObject = (JSONObject) result.get(0);
                                    oosBean = gson.fromJson(jsonObject.toString(), OOSBean.class);
                                    initOSS(oosBean, uploadType, typeCode);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.getInstanc(PublishXYActivity.this).showToast("上传失败,请检查网络");
                                }
                            } else {
                                ToastUtils.getInstanc(PublishXYActivity.this).showToast("上传失败,请检查网络");
                            }
                        }

                        @Override
                        public void requestError(String mes, int requestId) {
                            modelLoading.closeLoading();
                            ToastUtils.getInstanc(PublishXYActivity.this).showToast("上传失败,请检查网络");
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }

    /**
     * 发布心愿单
     */
    private void publisWishImage(String userId) {
        final ModelLoading loading = new ModelLoading(this);
        loading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            // Fixed type value sent with every wish post.
            jsonObject.put("type", 2);
            jsonObject.put("sex", joinSex);
            jsonObject.put("category", selectLabelValue);
            jsonObject.put("money", tvShangjin.getText().toString());
            jsonObject.put("endTime", tvEndTime.getText().toString());
            jsonObject.put("title", editXyTitle.getText().toString());
            jsonObject.put("content", editXyContent.getText().toString());
            Gson gson = new Gson();
            // Media goes as a JSON string of the beans, holding the thumbnail and object URLs
            // built when each item was added.
            jsonObject.put("res", gson.toJson(imgBeanList));
            RequestInterface.circleRequest(this, jsonObject, TAG, 103, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestid, int flag, String tag, String mes, int infoCode, JSONArray result) {
                    loading.closeLoading();
                    tokenTimeLimit(PublishXYActivity.this, infoCode, "");
                    // Code 0 returns result 200 to the caller and closes the page. -1 offers
                    // recharge. Any other code shows the server's message.
                    if (infoCode == 0) {
                        ToastUtils.getInstanc(PublishXYActivity.this).showToast("发表成功");
                        setResult(200);
                        finish();
                    } else if (infoCode == -1) {
                        ToastUtils.getInstanc(PublishXYActivity.this).showToast("账户余额不足请充值");
                        showChongZhi();
                    } else {
                        ToastUtils.getInstanc(PublishXYActivity.this).showToast(mes);
                    }
                }

                @Override
                public void requestError(String mes, int requestId) {
                    loading.closeLoading();
                    ToastUtils.getInstanc(PublishXYActivity.this).showToast("发表失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            loading.closeLoading();
        }

    }

    private void initOSS(OOSBean bean, int uploadType, int typeCode) {
        Log.e(TAG, "initOSS:type " + uploadType);
        Log.e(TAG, "initOSS:videoType " + typeCode);
        // Temporary STS credentials from the server. A new client is built each time, so later
        // uploads use the latest credentials.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        OSSLog.enableLog();
        oss = new OSSClient(getApplicationContext(), bean.getRegion(), credentialProvider, conf);
        //判断是视频还是照片
        if (uploadType == 1) {
            if (typeCode == 1) {
                takeVideo();
            } else {
                selectVideo();
            }
        } else {
            if (typeCode == 0) {
                selectPhoto();
            }
        }
    }

    private void takeVideo() {
        Intent intent = new Intent(this, CameraCircleActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    private void selectVideo() {
        Intent intent = new Intent(this, SelectVideoEditActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    private void selectPhoto() {

        ImagePicker imagePicker = ImagePicker.getInstance();
        // Multi-select, with a limit of 9 for each launch of the picker.
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(9);
        Intent intent = new Intent(PublishXYActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_SELECT);

    }

    public void showAll() {
        // Ignores the tap if a sheet is already open. The sheet's buttons are wired in
        // getChildView once the window inflates the layout.
        if (popupWindow != null && popupWindow.isShowing()) return;
        View upView = LayoutInflater.from(this).inflate(R.layout.popup_img_select_dt, null);
        //测量View的宽高
        DensityUtil.measureWidthAndHeight(upView);

        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_img_select_dt)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, upView.getMeasuredHeight())//设置popupwindow表示的宽和高
                .setBackGroundLevel(0.3f)
                .setAnimationStyle(R.style.AnimUp)
                .setViewOnclickListener(this)
                .create();
        popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 选择性别
     */
    private void showSexSelect() {
        List<String> sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
        SinglePicker<String> picker = new SinglePicker<>(this, sexList);
        picker.setCanLoop(false);
        picker.setLineVisible(true);
        picker.setTextSize(18);
        // The second item is preselected. A pick writes the item text to tvSex, which publishing
        // requires, and maps the first item to 1 and the other to 2.
        picker.setSelectedIndex(1);
        picker.setWheelModeEnable(false);
        picker.setWeightEnable(true);
        picker.setWeightWidth(1);
        picker.setSelectedTextColor(Color.parseColor("#EC4374"));
        picker.setUnSelectedTextColor(Color.GRAY);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                tvSex.setText(item);
                if (item.equals("男")) {
                    joinSex = 1;
                } else {
                    joinSex = 2;
                }
                Log.e(TAG, "onItemPicked: " + joinSex);
            }
        });
        picker.show();
    }

    private void showEndDate() {
        DatePicker picker = new DatePicker(this);
        //设置默认日期
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        // The default is seven days from today. The range runs from that day to the same month and
        // day one year later, and Calendar.MONTH is zero-based, hence the +1.
        calendar.add(Calendar.DATE, 7);
        int defYear = calendar.get(java.util.Calendar.YEAR);
        int defMonth = calendar.get(java.util.Calendar.MONTH) + 1;
        int defDay = calendar.get(java.util.Calendar.DAY_OF_MONTH);
        picker.setCanLoop(true);
        picker.setWheelModeEnable(true);
        picker.setTopPadding(15);
        //设置年月日范围
        picker.setRangeStart(defYear, defMonth, defDay);//开始时间
        picker.setRangeEnd(defYear + 1, defMonth, defDay);//结束时间
        //设置默认选中日期
        picker.setSelectedItem(defYear, defMonth, defDay);

        picker.setWeightEnable(true);
        picker.setLineColor(getResources().getColor(R.color.line));
        picker.setSubmitTextColor(Color.parseColor("#FA4169"));
        picker.setSelectedTextColor(Color.parseColor("#FA4169"));
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                LogUtils.e(TAG, "onDatePicked: " + year + "-" + month + "-" + day);
                // Stored as year-month-day using the picker's own strings. Publishing sends this
                // text unchanged as endTime.
                tvEndTime.setText(year + "-" + month + "-" + day);
            }
        });
        picker.setOnWheelListener(new DatePicker.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                // Keeps the title showing the date being rolled, before it is confirmed.
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();
    }

    /**
     * Switches from the video area back to the photo grid. Each step runs only when the view is in
     * the opposite state.
     */
    private void showImageBoxView() {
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
