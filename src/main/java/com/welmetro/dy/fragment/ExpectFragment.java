/*
 * Shows and edits the user's partner expectations: a sex choice, three range sliders for age,
 * height and weight, and a list of label groups fetched from the server. When the fragment becomes
 * visible, on a pull to refresh, or when a sex is picked, the list is cleared and requestGetData
 * asks for the groups of selectSex. The reply is parsed into entity and listData, and while
 * isFirstIn holds it also sets the sliders and sex images. Every slider move or sex click pushes
 * the current ranges, sex and list to the host activity through CallBackValue. Tapping a group
 * opens an editing screen with request code 100, and the sex_flag it returns triggers a reload.
 */
package com.welmetro.dy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.EditLabelTaActivity;
import com.welmetro.dy.adapter.LabelAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.ExpectLabelBean;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.DoubleSeekBar;
import com.google.gson.Gson;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面的 我的期望界面
 */
public class ExpectFragment extends LazyBaseFragment {

    /**
     * Used as the log tag and also passed to labelRequest as the request tag.
     */
    private static final String TAG = "ExpectFragment";

    Unbinder unbinder;

    /**
     * Set in onAttach from the host activity. The slider and sex handlers call it without a null
     * check.
     */
    CallBackValue callBackValue;

    /**
     * Range bounds are copied from slider moves or from the server reply and stay 0 until one of
     * these happens. They are also passed as extras to the editing screen.
     */
    private int ageMin;
    private int ageMax;
    private int heightMin;
    private int heightMax;
    private int weightMin;
    private int weightMax;
    /**
     * Read from SPUtils with default 0. Its only use is seeding selectSex and logging.
     */
    private int userSex;

    /**
     * The adapter reads this same list instance, and SendLabelData passes the same reference to
     * the host. Every change here must be followed by notifyDataSetChanged.
     */
    private List<ExpectLabelBean.LabelTypeResponseListBean> listData = new ArrayList<>();

    private int selectSex = 0; //选中的性别 1为男 2为女

    /**
     * Read from SPUtils with default "" and sent as "userid" in each request.
     */
    private String userId;

    private LabelAdapter labelAdapter;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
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

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * While true, a successful reply also overwrites the sliders and the sex images. A click on
     * either sex button sets it false, including the performClick in setDataView.
     */
    private boolean isFirstIn = true;
    /**
     * Holds the last parsed reply, which goes to the editing screen as result_entity. It is null
     * until the first reply with status 0.
     */
    private ExpectLabelBean entity;

    private boolean isOperation; //是否操作过

    /**
     * 接收传递过来的性别
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any return from request 100 that carries data reloads. If
        // sex_flag is absent, selectSex becomes 0.
        if (requestCode == 100 && data != null) {
            selectSex = data.getIntExtra("sex_flag", 0);
            // The list is cleared before each reload so stale label groups are not shown while
            // waiting.
            listData.clear();
            labelAdapter.notifyDataSetChanged();
            requestGetData(selectSex);
            Log.e(TAG, "onActivityResult: " + selectSex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_expect, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        SPUtils.getInstance(getActivity());
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        SPUtils.getInstance(getActivity());
        userSex = (Integer) SPUtils.get(Constant.USER_SEX, 0);
        // The first request uses the stored sex, or 0 if none is stored.
        selectSex = userSex;
        initSeekBar();
        // Nested scrolling is turned off so the list moves with the outer NestedScrollView instead
        // of scrolling on its own.
        recycleView.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374"));
        // The adapter must exist before any requestGetData, because the reload paths and paserData
        // call notifyDataSetChanged on it.
        labelAdapter = new LabelAdapter(listData, getActivity());
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(labelAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listData.clear();
                labelAdapter.notifyDataSetChanged();
                requestGetData(selectSex);
            }
        });
        labelAdapter.setOnButtonClickListener(new LabelAdapter.OnButtonClickListener() {
            @Override
            public void onButtonImageClick(View view, int position) {
                // Sends the current ranges, the tapped group and the last reply to the editor. Its
                // result returns to onActivityResult under code 100.
                Intent intent = new Intent(getActivity(), EditLabelTaActivity.class);
                intent.putExtra("sex", selectSex);
                intent.putExtra("age_min", ageMin);
                intent.putExtra("age_max", ageMax);
                intent.putExtra("height_min", heightMin);
                intent.putExtra("height_max", heightMax);
                intent.putExtra("weight_min", weightMin);
                intent.putExtra("weight_max", weightMax);

                intent.putExtra("title", listData.get(position).getName());
                // The group object must implement Serializable, or this cast throws
                // ClassCastException.
                intent.putExtra("label_data", (Serializable) listData.get(position));
                intent.putExtra("result_entity", entity);
                startActivityForResult(intent, 100);
            }
        });

        return rootView;
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Reloads every time the fragment becomes visible, not only the first time.
        if (isVisible) {
            Log.e(TAG, "onFragmentVisibleChange" + TAG);
            Log.e(TAG, "onFragmentVisibleChange: " + userSex);
            Log.e(TAG, "onFragmentVisibleChange: " + selectSex);
            listData.clear();
            labelAdapter.notifyDataSetChanged();
            requestGetData(selectSex);
        }

    }

    private void initSeekBar() {
        // Starts the age slider at 18 to 40 before any reply arrives. tvAge is not updated here.
        rangeSeekAge.setValue(18, 40);
        rangeSeekAge.setOnRangeChangedListener(new DoubleSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(DoubleSeekBar view, float min, float max) {
                isOperation = true;
                // The casts truncate toward zero, so min 18.7 and max 40.2 are shown as "18-40"
                // and stored as 18 and 40.
                tvAge.setText((int) min + "-" + (int) max);
                ageMin = (int) min;
                ageMax = (int) max;
                // All eight values are pushed on every move, not just the changed pair, so the
                // host always holds a full snapshot.
                callBackValue.SendAgeMin(ageMin);
                callBackValue.SendAgeMax(ageMax);
                callBackValue.SendHeightMin(heightMin);
                callBackValue.SendHeightMax(heightMax);
                callBackValue.SendWeightMin(weightMin);
                callBackValue.SendWeigehtMax(weightMax);
                callBackValue.SendSex(selectSex);
                callBackValue.SendLabelData(listData);
            }
        });
        rangeSeekHeight.setOnRangeChangedListener(new DoubleSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(DoubleSeekBar view, float min, float max) {
                isOperation = true;
                // Same as the age handler, except that only the height pair changes and the text
                // gets a "cm" suffix.
                tvHeight.setText((int) min + "-" + (int) max + "cm");
                heightMin = (int) min;
                heightMax = (int) max;
                callBackValue.SendAgeMin(ageMin);
                callBackValue.SendAgeMax(ageMax);
                callBackValue.SendHeightMin(heightMin);
                callBackValue.SendHeightMax(heightMax);
                callBackValue.SendWeightMin(weightMin);
                callBackValue.SendWeigehtMax(weightMax);
                callBackValue.SendSex(selectSex);
                callBackValue.SendLabelData(listData);
            }
        });
        rangeSeekWeight.setOnRangeChangedListener(new DoubleSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(DoubleSeekBar view, float min, float max) {
                isOperation = true;
                // Same pattern for weight, with a "kg" suffix.
                tvWeight.setText((int) min + "-" + (int) max + "kg");
                weightMin = (int) min;
                weightMax = (int) max;
                callBackValue.SendAgeMin(ageMin);
                callBackValue.SendAgeMax(ageMax);
                callBackValue.SendHeightMin(heightMin);
                callBackValue.SendHeightMax(heightMax);
                callBackValue.SendWeightMin(weightMin);
                callBackValue.SendWeigehtMax(weightMax);
                callBackValue.SendSex(selectSex);
                callBackValue.SendLabelData(listData);
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound views are null. That is why the async callbacks below check
        // swipeRefreshLayout and radioButtonBoy before touching them.
        unbinder.unbind();
    }


    private void requestGetData(int apiSex) {
        try {
            Log.e(TAG, "requestGetData: =====");
            // The spinner is switched on here. Both callbacks switch it off, even when the reply
            // is not parsed.
            swipeRefreshLayout.setRefreshing(true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            jsonObject.put("sex", apiSex);
            RequestInterface.labelRequest(getActivity(), jsonObject, TAG, 103, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String s1, int i2, JSONArray jsonArray) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The status i2 and message s1 go to tokenTimeLimit before the status check.
                    // Only status 0 is parsed.
                    BaseActivity.tokenTimeLimit(getActivity(), i2, s1);
                    if (i2 == 0) {
                        try {
                            Gson gson = new Gson();
                            // Only the first element of the array is read. An empty array makes
                            // get(0) throw JSONException, which is caught and printed with the
                            // list left as it was.
                            JSONObject object = (JSONObject) jsonArray.get(0);
                            entity = gson.fromJson(object.toString(), ExpectLabelBean.class);
                            paserData(entity);
                            if (isFirstIn && radioButtonBoy != null) {
                                setDataView(entity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void requestError(String s, int i) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Shows the error text s; the list stays as it was before the request, which
                    // the callers leave cleared.
                    ToastUtils.getInstanc(getActivity()).showToast(s);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setDataView(ExpectLabelBean entity) {
        Log.e(TAG, "setDataView: ");
        // Fields are assigned before the sliders and labels, so the views, the values sent to the
        // host and the editor extras all agree. For example, ageMin 20 and ageMax 30 show as
        // "20-30".
        ageMin = entity.getAgeMin();
        ageMax = entity.getAgeMax();
        heightMin = entity.getHeightMin();
        heightMax = entity.getHeightMax();
        weightMin = entity.getWeightMin();
        weightMax = entity.getWeightMax();

        rangeSeekAge.setValue(ageMin, ageMax);
        rangeSeekHeight.setValue(heightMin, heightMax);
        rangeSeekWeight.setValue(weightMin, weightMax);

        tvAge.setText(ageMin + "-" + ageMax);
        tvHeight.setText(heightMin + "-" + heightMax + "cm");
        tvWeight.setText(weightMin + "-" + weightMax + "kg");

        // Any sex code other than 1, including 0, selects the girl image and button.
        if (entity.getSex() == 1) {
            radioButtonBoy.setImageResource(R.mipmap.img_boy_select);
            radioButtonGirl.setImageResource(R.mipmap.img_girl_unselect);
            // performClick runs onViewClicked. That sets isFirstIn false, clears the list,
            // requests again for the same sex and pushes the values to the host. The first load
            // therefore makes two requests, and only the first one sets the sliders.
            this.radioButtonBoy.performClick();
        } else {
            radioButtonGirl.setImageResource(R.mipmap.img_girl_select);
            radioButtonBoy.setImageResource(R.mipmap.img_boy_unselect);
            this.radioButtonGirl.performClick();
        }
    }

    private void paserData(ExpectLabelBean entity) {
        // Replaces the current groups with those of this response. A null list from the server
        // makes addAll throw.
        listData.clear();
        listData.addAll(entity.getLabelTypeResponseList());
        labelAdapter.notifyDataSetChanged();
    }

    /**
     * The two branches differ only in the sex code (1 or 2) and which image is selected. The
     * request is asynchronous, so SendLabelData receives the just-cleared list, which is refilled
     * later.
     */
    @OnClick({R.id.radioButton_Boy, R.id.radioButton_girl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.radioButton_Boy:
                isOperation = true;
                isFirstIn = false;
                radioButtonBoy.setImageResource(R.mipmap.img_boy_select);
                radioButtonGirl.setImageResource(R.mipmap.img_girl_unselect);
                selectSex = 1;
                listData.clear();
                labelAdapter.notifyDataSetChanged();
                requestGetData(selectSex);
                callBackValue.SendAgeMin(ageMin);
                callBackValue.SendAgeMax(ageMax);
                callBackValue.SendHeightMin(heightMin);
                callBackValue.SendHeightMax(heightMax);
                callBackValue.SendWeightMin(weightMin);
                callBackValue.SendWeigehtMax(weightMax);
                callBackValue.SendSex(selectSex);
                callBackValue.SendLabelData(listData);
                break;
            case R.id.radioButton_girl:
                isOperation = true;
                isFirstIn = false;
                radioButtonBoy.setImageResource(R.mipmap.img_boy_unselect);
                radioButtonGirl.setImageResource(R.mipmap.img_girl_select);
                selectSex = 2;
                listData.clear();
                labelAdapter.notifyDataSetChanged();
                requestGetData(selectSex);
                callBackValue.SendAgeMin(ageMin);
                callBackValue.SendAgeMax(ageMax);
                callBackValue.SendHeightMin(heightMin);
                callBackValue.SendHeightMax(heightMax);
                callBackValue.SendWeightMin(weightMin);
                callBackValue.SendWeigehtMax(weightMax);
                callBackValue.SendSex(selectSex);
                callBackValue.SendLabelData(listData);
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CallBackValue, or this cast throws ClassCastException.
        callBackValue = (CallBackValue) getActivity();
    }

    /*
     * 回调到activity
     * */
    public interface CallBackValue {
        /**
         * The host receives each bound and the sex through a separate call, in the order the
         * handlers above make them.
         */
        void SendAgeMax(int Age_Max);

        void SendAgeMin(int Age_Min);

        void SendHeightMax(int Height_Max);

        void SendHeightMin(int Height_Min);

        void SendWeightMin(int Weight_Min);

        void SendWeigehtMax(int Weight_Max);

        void SendSex(int Sex);

        void SendLabelData(List<ExpectLabelBean.LabelTypeResponseListBean> list);
    }
}
