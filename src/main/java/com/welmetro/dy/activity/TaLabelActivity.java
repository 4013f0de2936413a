/*
 * Shows another user's avatar, nickname and match percentage, taken from a serialized user object
 * in the intent, and below them that user's labels fetched from the server. onCreate fills the
 * header straight from the intent, sets up the list and calls getData once with the target's user
 * id and the type extra. A successful response is mapped onto TaLabelBean rows and appended.
 */
package com.welmetro.dy.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.welmetro.dy.R;
import com.welmetro.dy.adapter.TaLabelAdapter;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DingUserBean;
import com.welmetro.dy.bean.TaLabelBean;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * TA 的标签：type 0 来自叮一下通知，1 来自相遇通知
 */
public class TaLabelActivity extends BaseActivity {
    private static final String TAG = "TaLabelActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_match)
    TextView tvMatch;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    private List<TaLabelBean> listData = new ArrayList<>();
    private TaLabelAdapter taLabelAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_label);
        ButterKnife.bind(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The target_user extra must be present, because both the header and the request read from
        // it.
        DingUserBean.TagUserBean targetUser = (DingUserBean.TagUserBean) getIntent().getSerializableExtra("target_user");
        // If the avatar fails to load, the default head image is shown instead.
        Glide.with(this).load(targetUser.getAvatar()).error(R.mipmap.img_default_head).into(imgHead);
        tvNickName.setText(targetUser.getNickname());
        // For example, a match of 85 shows the label text followed by 85%.
        tvMatch.setText("匹配度 " + targetUser.getMatch() + "%");
        taLabelAdapter = new TaLabelAdapter(listData, this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(taLabelAdapter);
        // type defaults to 0 when the intent has no type extra.
        getData(targetUser.getUserid(), getIntent().getIntExtra("type", 0));
    }

    private void getData(String tagUserId, int type) {
        try {
            JSONObject object = new JSONObject();
            object.put("userid", loginUserId);
            object.put("taguserid", tagUserId);
            object.put("type", type);
            // Inside this callback the parameter named type belongs to the response and hides the
            // method's type argument, which is already in the request body.
            RequestInterface.labelRequest(this, object, TAG, 105, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int flag, String tag, String msg, int code, JSONArray array) {
                    tokenTimeLimit(TaLabelActivity.this, code, msg);
                    if (code == 0) {
                        // Here the whole response array is the label list, not its first object as
                        // in the other requests.
                        List<TaLabelBean> list = new Gson().fromJson(array.toString(), new TypeToken<List<TaLabelBean>>() {
                        }.getType());
                        // Appends without clearing, which works because onCreate calls getData
                        // only once.
                        listData.addAll(list);
                        taLabelAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(TaLabelActivity.this).showToast(msg);
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    ToastUtils.getInstanc(TaLabelActivity.this).showToast(errorMsg);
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
