/*
 * Lets the user change their own selected labels for one label type and saves the whole selection
 * on leaving. onCreate reads the edited type and the full label entity from the intent, groups the
 * type's labels for the adapter, and seeds checkedIds with every label already marked selected.
 * LabelBeanEvent posts received on the main thread add or remove ids and mark the screen as
 * changed. Back or the toolbar arrow finishes at once when nothing changed; otherwise it sends the
 * deduplicated ids and finishes only after a successful response.
 */
package com.welmetro.dy.activity;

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
import com.welmetro.dy.utils.ToastUtils;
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
public class EditLabelMyActivity extends BaseActivity {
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
     * Label type being edited, read from the "label_data" extra; its labels fill the list.
     */
    private ExpectLabelBean.LabelTypeResponseListBean data;
    /**
     * Full label data from the "result_entity" extra, used only to seed checkedIds.
     */
    private ExpectLabelBean                                           expectLabelBean;
    /**
     * Labels of the edited type keyed by their group value, as handed to the adapter.
     */
    private Map<Integer, List<ExpectLabelBean.LabelTypeResponseListBean.LabListBean>> mapData;
    /**
     * Ids sent on save; they can hold duplicates until saveLabel runs removeDuplicateWithOrder on
     * this list.
     */
    private List<Integer> checkedIds = new ArrayList<>();
    private final static String TAG = "EditLabelMyActivity";
    /**
     * Set by any received event; decides whether leaving the screen saves or just finishes.
     */
    private boolean isOperation;
    /**
     * Position of the last id removed in the non-type-1 event branch; it is only logged.
     */
    int index;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_label);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events reach only a screen that has
        // not been destroyed.
        EventBus.getDefault().register(this);
        modelLoading = new ModelLoading(this);
        // initData must run first: parseData and parseEntityData read the fields it fills from the
        // intent, and the adapter needs the mapData that parseData builds.
        initData();
        parseData(data);
        parseEntityData();
        editLabelAdapter = new EditLabelAdapter(mapData, this);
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
        tvTitle.setText("我的" + title);
        data = (ExpectLabelBean.LabelTypeResponseListBean) getIntent().getSerializableExtra("label_data");
        expectLabelBean= (ExpectLabelBean) getIntent().getSerializableExtra("result_entity");
    }

    private void parseData(ExpectLabelBean.LabelTypeResponseListBean labelTypeResponseListBeans) {
        // Buckets the type's labels by getGroup(), so labels with groups 2, 1, 2 give one entry
        // for 1 holding one label and one for 2 holding two; the map then goes through
        // sortMapByKey.
        Map<Integer, List<ExpectLabelBean.LabelTypeResponseListBean.LabListBean>> map =
                CommonUtils.group(labelTypeResponseListBeans.getLabList(), new CommonUtils.GroupBy<Integer>() {
                    @Override
                    public Integer groupby(Object obj) {
                        ExpectLabelBean.LabelTypeResponseListBean.LabListBean d = (ExpectLabelBean.LabelTypeResponseListBean.LabListBean) obj;
                        return d.getGroup();
                    }
                });
        mapData = CommonUtils.sortMapByKey(map);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LabelBeanEvent labelBeanEvent) {
        // Any event, even one that removes an id, marks the screen as changed.
        isOperation = true;
        Log.e(TAG, "onEventMainThread: ===" + labelBeanEvent.getLabListBean().getId());
        Log.e(TAG, "onEventMainThread: ===" + labelBeanEvent.getLabListBean().getName());
        Log.e(TAG, "onEventMainThreadType: ===" + labelBeanEvent.getType());
        // Both type branches change checkedIds the same way; the other branch also stores the
        // index in the field and logs the list.
        if (labelBeanEvent.getType() == 1) {
            if (labelBeanEvent.getOpration() == 1) {
                // Adding does not check for an existing copy, so an id can appear twice until
                // save.
                checkedIds.add(labelBeanEvent.getLabListBean().getId());
            } else {
                // index is an int, so remove(int) drops the element at that position: with
                // checkedIds [5,9,5], removing 5 finds position 0 and leaves [9,5].
                int index = checkedIds.indexOf(labelBeanEvent.getLabListBean().getId());
                checkedIds.remove(index);
            }
        } else {
            if (labelBeanEvent.getOpration() == 1) {
                checkedIds.add(labelBeanEvent.getLabListBean().getId());
                Log.e(TAG, "onEventMainThread: index" + index);
                StringBuffer stringBuffer = new StringBuffer();

                for (int i = 0; i < checkedIds.size(); i++) {
                    stringBuffer.append(checkedIds.get(i) + "\n");
                }
                Log.e(TAG, "onEventMainThread:add " + stringBuffer);
            } else {
                index = checkedIds.indexOf(labelBeanEvent.getLabListBean().getId());
                checkedIds.remove(index);
                StringBuffer stringBuffer = new StringBuffer();

                for (int i = 0; i < checkedIds.size(); i++) {
                    stringBuffer.append(checkedIds.get(i) + "\n");
                }
                Log.e(TAG, "onEventMainThread:remove " + stringBuffer);
            }

        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Switches the status bar to dark text before applying the immersion bar settings.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    /**
     * Sends userid and the deduplicated ids. The screen closes with result 200 only when the
     * callback reports code 0. An error shows a toast and keeps the screen open.
     */
    private void saveLabel(List<Integer> checkedIds) {
        modelLoading.showLoading("", true);
        try {
            JSONObject json1 = new JSONObject();
            // getInstance is called for its effect before the static get reads the stored user id.
            SPUtils.getInstance(this);
            json1.put("userid", SPUtils.get(Constant.USER_ID, ""));
            // Passing the checkedIds field itself means the field is deduplicated in place before
            // the array is built.
            json1.put("labs", new JSONArray(removeDuplicateWithOrder(checkedIds)));
            // Action 102 and flag 1 go to the request helper; both callbacks close the loading
            // dialog.
            RequestInterface.labelRequest(this, json1, TAG, 102, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int action, int flag, String tag, String message, int code, JSONArray array) {
                    modelLoading.closeLoading();
                    if (code == 0) {
                        setResult(200);
                        finish();
                    }
                }

                @Override
                public void requestError(String exception, int requestCode) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(EditLabelMyActivity.this).showToast("保存失败");
                }
            });
        } catch (JSONException e) {
            // A JSON build failure sends nothing, hides the loading dialog and leaves the screen
            // open.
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
     * Keeps the first copy of each element in its original order and writes the result back into
     * the same list, which is also returned: [3,7,3,5,7] becomes [3,7,5]. An empty list stays
     * empty.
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
        // Walks every label type in the entity, not only the edited one, so selected ids of other
        // types are sent on save as well.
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
