/*
 * Shows the About screen. On creation it reads the saved update flag, update status and user id
 * from preferences, shows the app version, and fetches the About text from the server. It also
 * lights a red dot when a stored update is pending. Tapping the check-update row sends the
 * installed version code to the server. If the reply marks a newer release with status 1, a custom
 * dialog and APK download are set up through the version-check library, and the update details are
 * saved so this screen shows the red dot on its next creation. Tapping the other row opens the
 * agreement web page.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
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
import com.welmetro.dy.R;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.AboutBean;
import com.welmetro.dy.bean.VersionBean;
import com.welmetro.dy.utils.APKVersionCodeUtils;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.widget.BaseDialogg;
import com.google.gson.Gson;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends BaseActivity {


    /**
     * Passed as the tag argument of both server requests below.
     */
    private static final String TAG = "AboutActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_update)
    TextView tvUpdate;
    @BindView(R.id.view_red_upate)
    View viewRedUpate;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.rl_check_update)
    RelativeLayout rlCheckUpdate;
    @BindView(R.id.rl_public)
    RelativeLayout rlPublic;
    /**
     * Read only in onCreate, together with the saved status, to decide whether the red dot is
     * shown.
     */
    private boolean isUpdate;
    private String userId;
    private ModelLoading modelLoading;
    /**
     * Holds the result of the last successful update check; showVersionDialog reads it, so it must
     * be assigned before that call.
     */
    VersionBean versionBean;
    /**
     * Keeps the download builder from the most recent showVersionDialog call.
     */
    private DownloadBuilder builder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        SPUtils.getInstance(this);
        // Missing keys fall back to false, 0 and "" respectively, so a fresh install shows no red
        // dot and sends an empty user id.
        isUpdate = (boolean) SPUtils.get(Constant.UPDATE_FLAG, false);
        SPUtils.getInstance(this);
        int update_flag_Status = (int) SPUtils.get(Constant.UPDATE_FLAG_STATUS, 0);
        SPUtils.getInstance(this);
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        modelLoading = new ModelLoading(this);
        // Prefixes "V" to the version name; for example, a version name of 1.2.0 shows as V1.2.0.
        tvVersion.setText("V" + APKVersionCodeUtils.getVerName(this));
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
        // The dot shows only when the flag is true and the status is 1, the pair checkUpdate
        // stores; for example, flag true with status 0 hides it.
        if (isUpdate == true && update_flag_Status == 1) {
            viewRedUpate.setVisibility(View.VISIBLE);
        } else {
            viewRedUpate.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The loading indicator is closed on success, on request error and when building the JSON
        // fails, so every path dismisses it.
        modelLoading.showLoading("", true);
        JSONObject json = new JSONObject();
        try {
            json.put("userid", userId);
            // The numeric arguments 100 and 1 differ from the 99 and 2 used by checkUpdate.
            RequestInterface.sysRequest(this, json, TAG, 100, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int flag, String tag, String message, int code, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    // Only code 0 with a non-empty array updates the text; any other code or an
                    // empty array leaves the content view unchanged and shows no message.
                    if (code == 0) {
                        if (jsonArray.length() > 0) {
                            try {
                                Gson gson = new Gson();
                                // Only the first array element is read and mapped onto AboutBean.
                                AboutBean aboutBean = gson.fromJson(((JSONObject) jsonArray.get(0)).toString(), AboutBean.class);
                                tvContent.setText(aboutBean.getContent());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                @Override
                public void requestError(String errorString, int i) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(AboutActivity.this).showToast(errorString);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }

    private void checkUpdate() {
        modelLoading.showLoading("", true);
        JSONObject json = new JSONObject();
        try {
            json.put("userid", userId);
            // The installed version code and the fixed platform value "AND" are sent along with
            // the user id.
            json.put("verCode", APKVersionCodeUtils.getVersionCode(AboutActivity.this));
            json.put("platform", "AND");
            RequestInterface.sysRequest(this, json, TAG, 99, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int flag, String tag, String message, int code, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    // The base-class tokenTimeLimit receives the flag and message on every success
                    // callback, before the code is checked.
                    tokenTimeLimit(AboutActivity.this, flag, message);
                    if (code == 0) {
                        if (jsonArray.length() > 0) {
                            try {
                                Gson gson = new Gson();
                                JSONObject jo = (JSONObject) jsonArray.get(0);
                                versionBean = gson.fromJson(jo.toString(), VersionBean.class);
                                // A dialog appears only when the reply is marked new and its
                                // status is 1; any other combination, such as new with status 0,
                                // shows the up-to-date toast instead.
                                if (versionBean.isIsNew() && versionBean.getStatus() == 1) {
                                    // versionBean is assigned just above, and crateUIData reads
                                    // its URL and content.
                                    showVersionDialog();
                                    SPUtils.getInstance(AboutActivity.this);
                                    // The flag and status stored here are the pair onCreate tests
                                    // for the red dot; this path only ever stores status 1.
                                    SPUtils.put(Constant.UPDATE_FLAG, true);
                                    SPUtils.put(Constant.UPDATE_FLAG_STATUS, versionBean.getStatus());
                                    SPUtils.put(Constant.UPDATE_CONTENT, versionBean.getContent());
                                    SPUtils.put(Constant.UPDATE_DOWN_URL, versionBean.getUrl());
                                } else {
                                    ToastUtils.getInstanc(AboutActivity.this).showToast("当前已是最新版本");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }

                @Override
                public void requestError(String errorString, int i) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(AboutActivity.this).showToast(errorString);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @OnClick({R.id.rl_check_update, R.id.rl_public})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Each tap runs a fresh server check and shows the loading indicator again.
            case R.id.rl_check_update:
                checkUpdate();
                break;
            case R.id.rl_public:
                intent = new Intent(this, AgreementWebViewActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 该方法用于显示仅有下载功能的弹窗
     */
    private void showVersionDialog() {
        //只有下载功能，使用downloadOnly，并不会出现展示或者下载进度的ui
        //强制重新下载所有内容，即使存在相同包名的缓存文件
        builder = AllenVersionChecker.getInstance().downloadOnly(crateUIData(versionBean));
        // The custom dialog listener replaces the library's default version dialog for this
        // builder.
        builder.setCustomVersionDialogListener(createCustomDialogOne());
        builder.setForceRedownload(true);
        builder.setNotificationBuilder(createCustomNotification());
        // Builds the target folder by appending /DY/VersionPath/ to the external storage root.
        String downloadPath = Environment.getExternalStorageDirectory() + "/DY/VersionPath/";
        builder.setDownloadAPKPath(downloadPath);
        builder.setShowDownloadingDialog(false);
        builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
        // Starts the download mission with this activity as context; all builder settings must be
        // applied before this call.
        builder.excuteMission(AboutActivity.this);
    }

    /**
     * 设置开始界面
     */
    private CustomVersionDialogListener createCustomDialogOne() {
        // The library calls this with the UIData it was given, and the returned dialog shows those
        // release notes in the tv_content view of the popup_version_update layout.
        CustomVersionDialogListener versionDialogListener = (context, versionBundle) -> {
            BaseDialogg baseDialog = new BaseDialogg(context, R.style.BaseDialog, R.layout.popup_version_update);
            TextView textView = (TextView) baseDialog.findViewById(R.id.tv_content);
            textView.setText(versionBundle.getContent());
            return baseDialog;
        };
        return versionDialogListener;
    }

    /**
     * 设置更新时通知栏的样式
     */
    private NotificationBuilder createCustomNotification() {
        // Enables the ringtone, uses the app logo as the icon, sets a fixed ticker and title, and
        // takes the body text from a string resource.
        return NotificationBuilder.create()
                .setRingtone(true)
                .setIcon(R.mipmap.ic_logo)
                .setTicker("星遇")
                .setContentTitle("星遇")
                .setContentText(getString(R.string.custom_content_text));
    }

    /**
     * Copies the reply into the library's UIData: the title comes from resources, while the
     * download URL and release notes come from the reply, and the custom dialog displays those
     * notes.
     */
    private UIData crateUIData(VersionBean versionBundle) {
        UIData uiData = UIData.create();
        uiData.setTitle(getString(R.string.update_title));
        uiData.setDownloadUrl(versionBundle.getUrl());
        uiData.setContent(versionBundle.getContent());
        return uiData;
    }
}
