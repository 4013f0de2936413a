/*
 * Lets the user edit whom they want to meet: a sex, age, height and weight ranges, and label
 * choices grouped into rows. Shortly after start a load request fetches the rows for the wanted
 * sex. The first reply also fills the ranges and clicks a sex button, which clears the rows and
 * reloads them for that sex. Rows from two server arrays are appended into listData, which the
 * adapter shows and the tag dialog edits in place. Saving checks that every row has a selection,
 * splits the selected ids by row position, and posts them with the ranges and meetSex.
 */
package com.welmetro.dy.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.R;
import com.welmetro.dy.adapter.MeetLabelAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.ExpectMeetBean;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.DoubleSeekBar;
import com.welmetro.dy.view.friendscircle.UpDateLabelDialog;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpectMeetActivity extends BaseActivity {


    /**
     * Used as the log tag and passed as the request tag.
     */
    private static final String TAG = "ExpectMeetActivity";
    @BindView(R.id.rl_left)
    RelativeLayout imgLeft;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.radioButton_Boy)
    ImageView radioButtonBoy;
    @BindView(R.id.radioButton_girl)
    ImageView radioButtonGirl;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.rangeSeek_age)
    DoubleSeekBar rangeSeekAge;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.rangeSeek_height)
    DoubleSeekBar rangeSeekHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.rangeSeek_weight)
    DoubleSeekBar rangeSeekWeight;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private String userId;
    private MeetLabelAdapter meetLabelAdapter;
    private int meetSex;
    /**
     * Both id lists are rebuilt by addChecKId just before each save.
     */
    private List<Integer> myLabs = new ArrayList<>();
    private List<Integer> meetLabs = new ArrayList<>();
    /**
     * Rows shown by the adapter: meet rows first, then the user's own rows, in the order paserData
     * appends them. Callers clear the list before each reload.
     */
    private List<ExpectMeetBean.MyLabelArrayBean> listData = new ArrayList<>();
    private ExpectMeetBean expectMeetBean;
    /**
     * Stays true until a sex button is clicked, and while true a load reply also runs setDataView.
     * The click sets it false, so the reply to the reload it starts does not click again and
     * repeat the cycle.
     */
    private boolean isFirstIn = true;
    /**
     * Set once a sex button is clicked. From then on, pull-to-refresh sends meetSex as chosen
     * instead of deriving it from userSex.
     */
    private boolean isOperation;
    /**
     * Counts load requests. Each request keeps its own number, and a reply is used only if no
     * newer request has started. For example, with requests 3 and 4 in flight, the reply to 3
     * arrives while loadSeq is 4 and is dropped.
     */
    private int loadSeq;
    /**
     * Range values sent on save. setDataView or a seek bar drag sets them; they stay 0 until one
     * of these happens.
     */
    private int ageMin;
    private int ageMax;
    private int heightMin;
    private int heightMax;
    private int weightMin;
    private int weightMax;
    private int sex;
    private ModelLoading modelLoading;
    private int userSex;
    /**
     * Per dialog: index holds the position of the last selected label in the row, and indexFlag
     * records whether any label was selected. Both are reset each time a dialog opens.
     */
    int index = 0;
    boolean indexFlag = false;

    /**
     * 意向交友
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expect_meet);
        ButterKnife.bind(this);
        // Shows the loading dialog while a save is in progress.
        modelLoading = new ModelLoading(this);
        initView();
        initData();
    }

    private void initView() {
        SPUtils.getInstance(this);
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        SPUtils.getInstance(this);
        // Defaults to 0 when no sex is stored. requestGetData then asks for meetSex 1, and
        // setDataView clicks a sex button only for a saved wanted sex.
        userSex = (int) SPUtils.get(Constant.USER_SEX, 0);
        initSeekBar();
        recycleView.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        meetLabelAdapter = new MeetLabelAdapter(listData, this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(meetLabelAdapter);

        //设置下拉刷新
        final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listData.clear();
                if (isOperation) {
                    requestGetData(userSex, true, meetSex);
                } else {
                    requestGetData(userSex, false, meetSex);
                }
            }
        };

        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Starts the first load 800 ms after setup. It shows the spinner and calls the listener
        // directly, because setRefreshing alone does not trigger onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 使自动刷新
                swipeRefreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }
        }, 800);
    }

    private void initData() {
        // The row button listener captures this list, so every dialog shares it; it is cleared
        // each time a dialog opens.
        List<Integer> selectList = new ArrayList<>();
        selectList.clear();
        meetLabelAdapter.setOnButtonClickListener(new MeetLabelAdapter.OnButtonClickListener() {
            @Override
            public void onButtonImageClick(View view, final int position) {

                //拿到本次点击的那一行的标签数据
                final ExpectMeetBean.MyLabelArrayBean myLabelArrayBean = listData.get(position);
                final List<ExpectMeetBean.MyLabelArrayBean.LabListBean> labListBeanList = myLabelArrayBean.getLabList();
                Log.e(TAG, "onButtonImageClick: " + listData.get(position));
                selectList.clear();
                index = 0;
                indexFlag = false;

                //弹出更新标签dialog，并且设置标签分类数据
                final UpDateLabelDialog labelDialog = new UpDateLabelDialog(ExpectMeetActivity.this);
                labelDialog.show();
                LabelsView labelsView = labelDialog.findViewById(R.id.labelView);
                Button button = labelDialog.findViewById(R.id.btn_confirm);
                labelsView.setLabels(labListBeanList, new LabelsView.LabelTextProvider<ExpectMeetBean.MyLabelArrayBean.LabListBean>() {
                    @Override
                    public CharSequence getLabelText(TextView label, int position, ExpectMeetBean.MyLabelArrayBean.LabListBean data) {
                        return data.getName();
                    }
                });
                // Collects the positions of selected labels for the dialog, and index ends as the
                // last one. For example, flags false, true, true give selectList [1, 2] and index
                // 2.
                for (int j= 0; j < labListBeanList.size(); j++){
                    if(labListBeanList.get(j).isIsSelect()){
                        selectList.add(j);
                        index = j;
                        indexFlag = true;
                    }
                }
                //根据每条标签的可选个数，设置不同的点击模式
                if (myLabelArrayBean.getChoiceNum() > 1) {
                    labelsView.setSelectType(LabelsView.SelectType.MULTI);
                    labelsView.setMaxSelect(myLabelArrayBean.getChoiceNum());
                    labelsView.setSelects(selectList);
                } else {
                    labelsView.setSelectType(LabelsView.SelectType.SINGLE);
                    if(indexFlag){
                        labelsView.setSelects(index);
                    }
                }
                //记录标签的选中状态
                labelsView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
                    @Override
                    public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                        if (myLabelArrayBean.getChoiceNum() > 1) {
                            if (isSelect) {
                                labListBeanList.get(position).setIsSelect(true);
                            } else {
                                labListBeanList.get(position).setIsSelect(false);
                            }
                        } else {
                            if (isSelect) {
                                labListBeanList.get(position).setIsSelect(true);
                            } else {
                                labListBeanList.get(position).setIsSelect(false);
                            }
                        }
                    }
                });
                //点击dialog的确定，刷新列表并关闭dialog
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        meetLabelAdapter.notifyDataSetChanged();
                        labelDialog.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Posts a load request with the user's id and sex and the wanted sex. When isOperation is
     * false, the wanted sex is the opposite of userSex: 1 gives 2, and any other value gives 1.
     */
    private void requestGetData(int userSex, boolean isOperation, int meetSex) {

        // Redraws at once, so a list the caller just cleared shows empty while the request runs.
        meetLabelAdapter.notifyDataSetChanged();
        // Numbers this request; its reply is applied only while seq still equals loadSeq.
        final int seq = ++loadSeq;
        try {
            swipeRefreshLayout.setRefreshing(true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("mySex", userSex);
            if (isOperation) {
                jsonObject.put("meetSex", meetSex);
            } else {
                if (userSex == 1) {
                    jsonObject.put("meetSex", 2);
                } else {
                    jsonObject.put("meetSex", 1);
                }
            }
            RequestInterface.labelRequest(this, jsonObject, TAG, 106, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String message, int resultInsideCode, JSONArray jsonArray) {
                    // The spinner stops on any reply, even a stale one. The field is checked for
                    // null because unbind sets bound views to null.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    tokenTimeLimit(ExpectMeetActivity.this, resultInsideCode, message);
                    // Only a success code for the newest request is used. A reply with an empty
                    // array makes get(0) throw JSONException, which is caught and logged.
                    if (resultInsideCode == 0 && seq == loadSeq) {
                        try {
                            Gson gson = new Gson();
                            JSONObject object1 = (JSONObject) jsonArray.get(0);
                            expectMeetBean = gson.fromJson(object1.toString(), ExpectMeetBean.class);
                            paserData(expectMeetBean);
                            // Runs only before any sex click. setDataView clicks a sex button,
                            // which clears the rows just added and reloads.
                            if (isFirstIn) {
                                setDataView(expectMeetBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void requestError(String ErrorMessage, int action) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    ToastUtils.getInstanc(ExpectMeetActivity.this).showToast("加载失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Appends the wanted-partner rows, then the user's own rows, to listData without clearing it.
     * The meet array is written to JSON and read back as MyLabelArrayBean, so both kinds share one
     * row type in the adapter.
     */
    private void paserData(ExpectMeetBean expectMeetBean) {
        List<ExpectMeetBean.MeetLabelArrayBean> meetLabelArray = expectMeetBean.getMeetLabelArray();
        Gson gson = new Gson();
        String s = gson.toJson(meetLabelArray);
        Log.e(TAG, "paserData: " + s);
        Type beanType = new TypeToken<List<ExpectMeetBean.MyLabelArrayBean>>() {
        }.getType();
        List<ExpectMeetBean.MyLabelArrayBean> meetList = gson.fromJson(s.toString(), beanType);
        listData.addAll(meetList);
        listData.addAll(expectMeetBean.getMyLabelArray());
        Log.e(TAG, "paserData: " + listData.size());
        meetLabelAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the server's ranges into the seek bars and labels. For sex 1 or 2 that sex's button
     * is clicked, for any other value the opposite of userSex; the click goes through
     * onViewClicked, which keeps it in meetSex and reloads the data for it.
     */
    private void setDataView(ExpectMeetBean expectMeetBean) {
        Log.e(TAG, "setDataView: ");
        ageMin = expectMeetBean.getAgeMin();
        ageMax = expectMeetBean.getAgeMax();
        heightMin = expectMeetBean.getHeightMin();
        heightMax = expectMeetBean.getHeightMax();
        weightMin = expectMeetBean.getWeightMin();
        weightMax = expectMeetBean.getWeightMax();
        rangeSeekAge.setValue(ageMin, ageMax);
        rangeSeekHeight.setValue(heightMin, heightMax);
        rangeSeekWeight.setValue(weightMin, weightMax);
        tvAge.setText(ageMin + "-" + ageMax);
        tvHeight.setText(heightMin + "-" + heightMax + "cm");
        tvWeight.setText(weightMin + "-" + weightMax + "kg");
        if (expectMeetBean.getSex() == 1) {
            radioButtonBoy.performClick();
        } else if (expectMeetBean.getSex() == 2) {
            radioButtonGirl.performClick();
        } else {
            if (userSex == 1) {
                radioButtonGirl.performClick();
            } else if (userSex == 2) {
                radioButtonBoy.performClick();
            }

        }
    }

    /**
     * Sets the age default to 18-40. It keeps each label and range field in step with its seek
     * bar, cutting the float values to int: for example, 160.8 becomes 160.
     */
    private void initSeekBar() {
        //设置默认初始值
        rangeSeekAge.setValue(18, 40);
        rangeSeekAge.setOnRangeChangedListener(new DoubleSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(DoubleSeekBar view, float min, float max) {
                tvAge.setText((int) min + "-" + (int) max);
                ageMin = (int) min;
                ageMax = (int) max;
            }
        });
        rangeSeekHeight.setOnRangeChangedListener(new DoubleSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(DoubleSeekBar view, float min, float max) {
                tvHeight.setText((int) min + "-" + (int) max + "cm");
                heightMin = (int) min;
                heightMax = (int) max;
            }
        });

        rangeSeekWeight.setOnRangeChangedListener(new DoubleSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(DoubleSeekBar view, float min, float max) {
                tvWeight.setText((int) min + "-" + (int) max + "kg");
                weightMin = (int) min;
                weightMax = (int) max;
            }
        });
    }


    //设置状态栏
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @OnClick({R.id.rl_left, R.id.tv_save, R.id.radioButton_Boy,
            R.id.radioButton_girl
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;

            case R.id.tv_save:
                //判断用户每条都是最少选择一个标签，如果有一条未选中则提醒
                if (isCheck() == listData.size()) {
                    // Rebuilds the id lists from the current bean flags before sending.
                    addChecKId();
                    saveLabel(myLabs, meetLabs);
                } else {
                    ToastUtils.getInstanc(this).showToast("每类标签最少选择一个哦");
                }
                break;
            case R.id.radioButton_Boy:
                // Marks that a sex was chosen: later replies skip setDataView, and refreshes keep
                // this meetSex.
                isFirstIn = false;
                isOperation = true;
                radioButtonBoy.setImageResource(R.mipmap.img_boy_select);
                radioButtonGirl.setImageResource(R.mipmap.img_girl_unselect);
                meetSex = 1;
                // Clears the old rows before the reload appends the rows for the new sex.
                listData.clear();
                requestGetData(userSex, true, meetSex);
                break;

            case R.id.radioButton_girl:
                isFirstIn = false;
                isOperation = true;
                Log.e(TAG, "onViewClicked: Girl");
                radioButtonBoy.setImageResource(R.mipmap.img_boy_unselect);
                radioButtonGirl.setImageResource(R.mipmap.img_girl_select);
                // Same flow as the boy case, with the wanted sex 2.
                meetSex = 2;
                listData.clear();
                requestGetData(userSex, true, meetSex);
                break;
        }
    }


    /**
     * 保存标签
     */
    private void saveLabel(List<Integer> myLabs, List<Integer> meetLabs) {
        Log.e(TAG, "saveLabelSex====: "+ meetSex );
        modelLoading.showLoading("",true);
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject profile = new JSONObject();
            jsonObject.put("userid", userId);
            // Each list is sent as a JSON array of label ids.
            jsonObject.put("myLabs", new JSONArray(myLabs));
            jsonObject.put("meetLabs", new JSONArray(meetLabs));
            profile.put("ageMin", ageMin);
            profile.put("ageMax", ageMax);
            // meetSex is assigned only in the two sex-button cases, which setDataView also clicks
            // for the loaded sex; it stays 0 only when neither was clicked.
            profile.put("sex", meetSex);
            profile.put("heightMin", heightMin);
            profile.put("heightMax", heightMax);
            profile.put("weightMin", weightMin);
            profile.put("weightMax", weightMax);
            jsonObject.put("profile", profile);
            RequestInterface.labelRequest(this, jsonObject, TAG, 107, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String message, int resultInsideCode, JSONArray jsonArray) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(ExpectMeetActivity.this, resultInsideCode, message);
                    // A result code of 0 means the save succeeded; any other code shows the
                    // failure toast.
                    if (resultInsideCode == 0) {
                        ToastUtils.getInstanc(ExpectMeetActivity.this).showToast("保存成功");
                    } else {
                        ToastUtils.getInstanc(ExpectMeetActivity.this).showToast("保存失败");
                    }
                }

                @Override
                public void requestError(String ErrorMessage, int action) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(ExpectMeetActivity.this).showToast("保存失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }

    /**
     * 统计最少选中一个标签的分类条数
     */
    private int isCheck() {
        // Row j counts when the inner loop finds a selected label and stops. The list holds row
        // indices only to count them: for example, selections in rows 0 and 2 of three rows give
        // 2.
        List<Integer> list = new ArrayList<>();
        boolean flag = false;
        List<ExpectMeetBean.MyLabelArrayBean.LabListBean> labListBeanList;
        for (int j = 0; j < listData.size(); j++) {
            labListBeanList = listData.get(j).getLabList();
            for (int i = 0; i < labListBeanList.size(); i++) {
                if (labListBeanList.get(i).isIsSelect()) {
                    flag = true;
                    break;
                } else {
                    flag = false;
                }
            }
            if (flag) {
                list.add(j);
            }
        }
        Log.e(TAG, "isCheck:========= " + list.size());
        return list.size();
    }

    /**
     * 添加标签id进myLabs,meetLabs
     **/
    private void addChecKId() {
        // Rows 0 to 4 feed meetLabs and every later row feeds myLabs. paserData puts the meet rows
        // first, so a row's position decides which list gets its ids. Both lists are cleared
        // first, so ids from earlier saves are not kept.
        meetLabs.clear();
        myLabs.clear();
        List<ExpectMeetBean.MyLabelArrayBean.LabListBean> labListBeanList = new ArrayList<>();
        for (int j = 0; j < listData.size(); j++) {
            labListBeanList = listData.get(j).getLabList();
            for (int i = 0; i < labListBeanList.size(); i++) {
                if (j < 5) {
                    if (labListBeanList.get(i).isIsSelect()) {
                        meetLabs.add(labListBeanList.get(i).getId());
                    }
                } else {
                    if (labListBeanList.get(i).isIsSelect()) {
                        myLabs.add(labListBeanList.get(i).getId());
                    }
                }
            }
        }
    }

}
