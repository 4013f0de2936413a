/*
 * Lets the user pick a feedback type, then opens AdviceFeedActivity with the chosen type's ID and
 * closes itself. getTypes posts the user ID as request 106 through RequestInterface.sysRequest and
 * appends each returned entry's id and name to two parallel lists. The ArrayAdapter shows the
 * names, and a tap at position n sends the id at typeIds index n. No loading overlay is shown; a
 * failed request only shows a toast and leaves the list empty.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.utils.ToastUtils;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈：先选反馈类型，再到 AdviceFeedActivity 填写内容和截图提交
 */
public class FeedBackActivity extends BaseActivity {
    private static final String TAG = "FeedBackActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * typeNames and typeIds stay index-aligned because both are appended in the same loop; the
     * adapter displays typeNames directly.
     */
    private List<String> typeNames = new ArrayList<>();
    private List<Integer> typeIds = new ArrayList<>();
    private ArrayAdapter<String> typeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        typeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, typeNames);
        listView.setAdapter(typeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FeedBackActivity.this, AdviceFeedActivity.class);
                // Reads the id at the tapped position, which matches the shown name because the
                // two lists are filled together.
                intent.putExtra("type", typeIds.get(position));
                startActivity(intent);
                // Finishing here means Back from the feedback form skips this type list.
                finish();
            }
        });
        getTypes();
    }

    /**
     * 获取反馈类型 [{id, name}]
     */
    private void getTypes() {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            RequestInterface.sysRequest(this, object, TAG, 106, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int requestId, String tag, String msg, int code, JSONArray array) {
                    // Runs first so that a 401 logs the user out; the else branch then also toasts
                    // the message.
                    tokenTimeLimit(FeedBackActivity.this, code, msg);
                    if (code == 0) {
                        // Appends without clearing; here getTypes runs only from onCreate, so the
                        // lists start empty.
                        for (int i = 0; i < array.length(); i++) {
                            // Missing keys fall back to the defaults of optInt and optString
                            // instead of throwing.
                            typeIds.add(array.optJSONObject(i).optInt("id"));
                            typeNames.add(array.optJSONObject(i).optString("name"));
                        }
                        typeAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(FeedBackActivity.this).showToast(msg);
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    ToastUtils.getInstanc(FeedBackActivity.this).showToast(errorMsg);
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
