/*
 * Runs a two-tab screen whose first page, ExpectFragment, reports age, height and weight ranges,
 * sex and label groups back through the CallBackValue methods, which store them in this activity's
 * fields. Pressing back finishes at once if no label data has been reported. Otherwise it collects
 * the ids of every selected label across all groups and posts them, with the stored ranges and sex
 * and the saved user id, in one request. The screen then closes from that request's callbacks. Any
 * value whose callback never ran is sent as 0.
 */
package com.welmetro.dy.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.welmetro.dy.R;
import com.welmetro.dy.adapter.FragmentPageAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.ExpectLabelBean;
import com.welmetro.dy.fragment.ExpectFragment;
import com.welmetro.dy.fragment.ExpectMyFragment;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpectMainActivity extends BaseActivity implements ExpectFragment.CallBackValue {

    private static final String TAG = "ExpectMainActivity";
    @BindView(R.id.rl_left)
    RelativeLayout imgLeft;
    @BindView(R.id.tablayout)
    XTabLayout tablayout;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_discribe)
    TextView tvDiscribe;
    @BindView(R.id.viewPage)
    ViewPager viewPager;
    /**
     * Stays false until SendLabelData runs, and decides whether back closes the screen directly or
     * saves first.
     */
    private boolean isOperation;
    /**
     * The order must match fragmentsList, so the first title pairs with ExpectFragment and the
     * second with ExpectMyFragment.
     */
    private String title[] = {"期待", "我的"};
    private ArrayList<String> titles;
    /**
     * Each holds the latest value from its Send callback and defaults to 0, which saveLabel sends
     * unchanged if no callback came.
     */
    private int ageMin, ageMax, heightMin, heightMax, weightMin, weigehtMax, sex; //年龄 身高 体重 性别
    private List<Fragment> fragmentsList;
    private FragmentPageAdapter fragmentPageAdapter;
    /**
     * Starts empty, so the back-press loop finds nothing before SendLabelData replaces it. After
     * that the field refers to the same list object the fragment passed, so selections changed on
     * it later are read at save time.
     */
    private List<ExpectLabelBean.LabelTypeResponseListBean> listData = new ArrayList<>();
    /**
     * Rebuilt from listData on each back press before being sent.
     */
    private List<Integer> checkedIds = new ArrayList<>();
    private ModelLoading modelLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expect);

        // Must run before initData, which uses the bound viewPager and tablayout.
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        initData();
    }

    private void initData() {

        titles = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            titles.add(title[i]);
        }

        fragmentsList = new ArrayList<>();
        fragmentsList.add(new ExpectFragment());
        fragmentsList.add(new ExpectMyFragment());

        fragmentPageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragmentsList, titles);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(fragmentPageAdapter);
        tablayout.setupWithViewPager(viewPager);
        tablayout.setTabMode(XTabLayout.MODE_FIXED);
        viewPager.setCurrentItem(0);
        // Keeps the pager in step with the chosen tab and swaps the prompt text: position 0 gets
        // the first prompt, any other position the second.
        tablayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                Log.e(TAG, "onTabSelected===: " + tab.getPosition());
                if (tab.getPosition() == 0) {
                    tvDiscribe.setText("选择您期待遇见的TA");
                } else {
                    tvDiscribe.setText("选择你自己的标签");
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Looks up the internal dimen class by reflection, reads its status_bar_height field, parses
     * that value's string form as a resource id and converts it to pixels. Any exception along the
     * way is printed and 0 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;

        try {
            //获取状态栏高度的资源id
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();

            Field field = c.getField("status_bar_height");

            int resourceId = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
            Log.v("@@@@@@", "the status bar height is : " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @OnClick({R.id.rl_left, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                Log.e(TAG, "onViewClicked: " + isOperation);
                if (!isOperation) {
                    finish();
                } else {
                    // Clearing first keeps repeated back presses from adding the same ids twice.
                    checkedIds.clear();
                    // Gathers ids in group order, then label order. For example, groups holding
                    // ids 5, 6, 7 and 9, 10, with 5, 7 and 10 selected, give [5, 7, 10].
                    for (int i = 0; i < listData.size(); i++) {
                        List<ExpectLabelBean.LabelTypeResponseListBean.LabListBean> labList = listData.get(i).getLabList();
                        for (int j = 0; j < labList.size(); j++) {
                            if (labList.get(j).isSelect()) {
                                checkedIds.add(labList.get(j).getId());
                            }
                        }
                    }
                    Log.e(TAG, "checkedIds=====:" + checkedIds.size());

                    // The screen does not finish here. It closes only from the request callbacks,
                    // so it stays open while the request runs.
                    saveLabel(checkedIds);
                }
                break;
            case R.id.tv_save:
                // Only shows a toast; nothing is stored or sent from this button.
                ToastUtils.getInstanc(this).showToast("保存");
                break;
        }
    }

    /**
     * The Send methods store values exactly as reported, with no range check, so a min may exceed
     * its max. SendLabelData ends every report and marks the screen as changed, so back saves.
     */
    @Override
    public void SendAgeMin(int ageMin) {
        Log.e(TAG, "SendAgeMin: " + ageMin);
        this.ageMin = ageMin;
    }

    @Override
    public void SendAgeMax(int ageMax) {
        Log.e(TAG, "SendAgeMax: " + ageMax);
        this.ageMax = ageMax;
    }

    @Override
    public void SendHeightMin(int heightMin) {
        Log.e(TAG, "SendHeightMin: " + heightMin);
        this.heightMin = heightMin;
    }

    @Override
    public void SendHeightMax(int heightMax) {
        Log.e(TAG, "SendHeightMax: " + heightMax);
        this.heightMax = heightMax;
    }

    @Override
    public void SendWeightMin(int weightMin) {
        Log.e(TAG, "SendWeightMin: " + weightMin);
        this.weightMin = weightMin;
    }

    @Override
    public void SendWeigehtMax(int weigehtMax) {
        Log.e(TAG, "SendWeigehtMax: " + weigehtMax);
        this.weigehtMax = weigehtMax;
    }

    @Override
    public void SendSex(int sex) {
        Log.e(TAG, "SendSex: " + sex);
        this.sex = sex;
    }

    @Override
    public void SendLabelData(List<ExpectLabelBean.LabelTypeResponseListBean> listData) {
        this.listData = listData;
        isOperation = true;
        Log.e(TAG, "SendLabelData: " + this.listData.size());
    }


    /**
     * 保存选中标签
     *
     * @param labels 选中标签的id
     */
    private void saveLabel(List<Integer> labels) {
        modelLoading.showLoading("", true);
        try {
            // Builds a body of the form {"userid", "labs": [ids], "profile": {ageMin, ageMax, sex,
            // heightMin, heightMax, weightMin, weightMax}}. The weigehtMax field goes out under
            // the key weightMax.
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("ageMin", ageMin);
            jsonObject1.put("ageMax", ageMax);
            jsonObject1.put("sex", sex);
            jsonObject1.put("heightMin", heightMin);
            jsonObject1.put("heightMax", heightMax);
            jsonObject1.put("weightMin", weightMin);
            jsonObject1.put("weightMax", weigehtMax);
            SPUtils.getInstance(this);
            // Sends an empty string as the user id when none is stored.
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObject.put("labs", new JSONArray(labels));
            jsonObject.put("profile", jsonObject1);//预期资料
            RequestInterface.labelRequest(this, jsonObject, "ExpectMainActivity", 104, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int what, int arg, String tag, String obj1, int arg1, JSONArray obj2) {
                    // Every response is first handed to tokenTimeLimit with its result code and
                    // message, whatever the code.
                    tokenTimeLimit(ExpectMainActivity.this, arg1, obj1);
                    // Only result code 0 closes the loading view and finishes. Any other code
                    // leaves the screen and the loading view as they are.
                    if (arg1 == 0) {
                        modelLoading.closeLoading();
                        finish();
                    }
                }

                @Override
                public void requestError(String errorMsg, int request) {
                    // On a request error the screen still closes, so the selections are not
                    // retried.
                    modelLoading.closeLoading();
                    finish();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
