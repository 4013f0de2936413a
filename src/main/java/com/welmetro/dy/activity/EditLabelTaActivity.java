/*
 * Lets the user edit the selected labels for one label type and saves them together with profile
 * ranges passed in by the caller. onCreate reads the title, the age, height and weight bounds, the
 * sex and the label data from the intent. It groups the edited type's labels into mapData2 for the
 * adapter and seeds checkedIds with every label already marked selected. LabelBeanEvent posts on
 * the main thread add or remove ids and mark the screen as changed. Leaving finishes at once, or
 * after changes sends the ids and profile and returns result 101 on success.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.adapter.EditLabelAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.ExpectLabelBean;
import com.welmetro.dy.bean.LabelBeanEvent;
import com.welmetro.dy.utils.CommonUtils;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.google.gson.Gson;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑标签
 */
public class EditLabelTaActivity extends BaseActivity {
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private EditLabelAdapter editLabelAdapter;
    private ModelLoading modelLoading;
    /**
     * Label type being edited, read from the "label_data" extra.
     */
    private ExpectLabelBean.LabelTypeResponseListBean data;
    /**
     * Full label data from the "result_entity" extra, used only to seed checkedIds.
     */
    private ExpectLabelBean                                            expectLabelBean;
    private Map<Integer, List<ExpectLabelBean.LabelTypeResponseListBean.LabListBean>> mapData;
    /**
     * Labels of the edited type keyed by group value; this is the map the adapter receives.
     */
    private Map<Integer, List<ExpectLabelBean.LabelTypeResponseListBean.LabListBean>> mapData2;
    /**
     * Ids sent on save; they can hold duplicates until saveLabel deduplicates this list.
     */
    private List<Integer> checkedIds = new ArrayList<>();
    private final static String TAG = "EditLabelTaActivity";
    /**
     * Set by any received event; decides whether leaving saves or just finishes.
     */
    private boolean isOperation;
    /**
     * Position of the last id removed in the non-type-1 event branch.
     */
    int index;

    /**
     * Profile values copied unchanged from the intent into the saved profile; each is 0 when its
     * extra is absent.
     */
    private int ageMin, ageMax, heightMin, heightMax, weightMin, weigehtMax,sex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_label);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        modelLoading = new ModelLoading(this);
        Log.e(TAG, "onCreate:== ");
        // initData must run before parseData and parseEntityData, which read the label fields it
        // fills; parseData must run before the adapter is built from mapData2.
        initData();
        parseData(data);
        parseEntityData();
        editLabelAdapter = new EditLabelAdapter(mapData2, this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(editLabelAdapter);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no events received, nothing is sent and the screen closes at once.
                if (isOperation)
                    saveLabel(checkedIds);
                else
                    finish();
            }
        });
    }

    private void initData() {
        String title = getIntent().getStringExtra("title");
        // Titles containing "和TA" get one fixed prefix and all others another; contains is called
        // on the title, so the "title" extra is required.
        if (title.contains("和TA")) {
            tvTitle.setText("期待" + title);
        } else
            tvTitle.setText("期待TA的" + title);
        ageMin = getIntent().getIntExtra("age_min", 0);
        ageMax = getIntent().getIntExtra("age_max", 0);
        heightMin = getIntent().getIntExtra("height_min", 0);
        heightMax = getIntent().getIntExtra("height_max", 0);
        weightMin = getIntent().getIntExtra("weight_min", 0);
        weigehtMax = getIntent().getIntExtra("weight_max", 0);
        sex = getIntent().getIntExtra("sex", 0);
        Log.e(TAG, "initData: "+ageMin+"----"+ageMax );
        Log.e(TAG, "initData: "+heightMin+"----"+heightMax );
        Log.e(TAG, "initData: "+weightMin+"----"+weigehtMax );
        Log.e(TAG, "initData: "+sex+"----" );
        data = (ExpectLabelBean.LabelTypeResponseListBean) getIntent().getSerializableExtra("label_data");
        expectLabelBean= (ExpectLabelBean) getIntent().getSerializableExtra("result_entity");
    }

    private void parseData(ExpectLabelBean.LabelTypeResponseListBean labelTypeResponseListBeans) {
        // Logs the label type as JSON, then buckets its labels by getGroup() and passes the map
        // through sortMapByKey.
        Log.e(TAG, "parseData: "+new Gson().toJson(labelTypeResponseListBeans));
        Map<Integer, List<ExpectLabelBean.LabelTypeResponseListBean.LabListBean>> map =
                CommonUtils.group(labelTypeResponseListBeans.getLabList(), new CommonUtils.GroupBy<Integer>() {
                    @Override
                    public Integer groupby(Object obj) {
                        ExpectLabelBean.LabelTypeResponseListBean.LabListBean d = (ExpectLabelBean.LabelTypeResponseListBean.LabListBean) obj;
                        return d.getGroup();
                    }
                });
        mapData2 = CommonUtils.sortMapByKey(map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelBeanEvent labelBeanEvent) {
        // Any event, including a removal, marks the screen as changed.
        isOperation = true;
        Log.e(TAG, "onEventMainThreadID: ===" + labelBeanEvent.getLabListBean().getId());
        Log.e(TAG, "onEventMainThreadName: ===" + labelBeanEvent.getLabListBean().getName());
        Log.e(TAG, "onEventMainThreadType: ===" + labelBeanEvent.getType());
        // Both type branches change checkedIds in the same way; the other branch also stores the
        // index in the field.
        if (labelBeanEvent.getType() == 1) {
            if (labelBeanEvent.getOpration() == 1) {
                // No check for an existing copy, so an id can be added twice until save.
                checkedIds.add(labelBeanEvent.getLabListBean().getId());
            } else {
                // remove(int) drops by position: for checkedIds [5,9,5], removing 5 finds position
                // 0 and leaves [9,5].
                int index = checkedIds.indexOf(labelBeanEvent.getLabListBean().getId());
                checkedIds.remove(index);
            }
        } else {
            if (labelBeanEvent.getOpration() == 1) {
                checkedIds.add(labelBeanEvent.getLabListBean().getId());
                StringBuffer stringBuffer = new StringBuffer();

                for (int i = 0; i < checkedIds.size(); i++) {
                    stringBuffer.append(checkedIds.get(i) + "\n");
                }
            } else {
                index = checkedIds.indexOf(labelBeanEvent.getLabListBean().getId());
                checkedIds.remove(index);
                StringBuffer stringBuffer = new StringBuffer();

            }

        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }

    /**
     * Sends userid, the deduplicated ids and a profile holding the intent's ranges and sex
     * unchanged. Only code 0 sets result 101 with "sex_flag" and closes the screen. On
     * error the screen stays open with no message.
     */
    private void saveLabel(List<Integer> checkedIds) {
        modelLoading.showLoading("", true);
        try {
            JSONObject json1 = new JSONObject();
            // The profile echoes the intent's values, so this screen never changes them;
            // weigehtMax is sent under the "weightMax" key.
            JSONObject json2 = new JSONObject();
            json2.put("ageMin", ageMin);
            json2.put("ageMax", ageMax);
            json2.put("sex", sex);
            json2.put("heightMin", heightMin);
            json2.put("heightMax", heightMax);
            json2.put("weightMin", weightMin);
            json2.put("weightMax", weigehtMax);
            // getInstance is called for its effect before the static get reads the stored user id.
            SPUtils.getInstance(this);
            json1.put("userid", SPUtils.get(Constant.USER_ID, ""));
            // Deduplicates the checkedIds field in place before the array is built.
            json1.put("labs", new JSONArray(removeDuplicateWithOrder(checkedIds)));
            json1.put("profile", json2);
            // Action 104 and flag 1 go to the request helper; both callbacks close the loading
            // dialog.
            RequestInterface.labelRequest(this, json1, TAG, 104, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int action, int flag, String tag, String message, int code, JSONArray array) {
                    modelLoading.closeLoading();
                    if (code == 0) {
                        Intent intent = new Intent();
                        // The caller gets back the same sex value that was read from the intent.
                        intent.putExtra("sex_flag",sex);
                        setResult(101, intent);
                        finish();
                    }
                }

                @Override
                public void requestError(String exception, int requestCode) {
                    modelLoading.closeLoading();
                }
            });
        } catch (JSONException e) {
            // A JSON build failure sends nothing and leaves the screen open after hiding the
            // dialog.
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Copies the boxed ids into a new int array of the same length and order: [4,8] gives {4,8},
     * and an empty list gives an empty array.
     */
    public static int[] getArr(List<Integer> list) {
        int array[] = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            array[i] = (int) list.get(i);
        }
        return array;
    }

    /**
     * Keeps the first copy of each element in order and writes the result back into the same list,
     * which is also returned: [3,7,3,5,7] becomes [3,7,5].
     */
    public static List removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        Log.e(TAG, "getArr:remove duplicate " + list.size());
        return list;
    }

    private void parseEntityData() {
        // Walks every label type in the entity, so selected ids of other types are sent on save
        // too.
        List<ExpectLabelBean.LabelTypeResponseListBean> labelTypeList = expectLabelBean.getLabelTypeResponseList();
        for (int i = 0; i < labelTypeList.size(); i++) {
            List<ExpectLabelBean.LabelTypeResponseListBean.LabListBean> labListBeans = labelTypeList.get(i).getLabList();
            for (int j = 0; j < labListBeans.size(); j++) {
                if (labListBeans.get(j).isSelect()) {
                    checkedIds.add(labListBeans.get(j).getId());
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here without calling super, so the screen closes only through finish or
        // through the save callback.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOperation)
                saveLabel(checkedIds);
            else
                finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
