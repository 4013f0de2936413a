/*
 * Lets the user manage a chat peer given by the "userId" extra: toggle the peer on the blacklist,
 * clear local history, report, or, when opened with from_type 1, open the peer's profile. On start
 * it fetches the user's blacklist from the server and turns the switch on if the peer is listed. A
 * user toggle sends an add or remove request, and the switch is reset if that request fails.
 * setBlackChecked moves the switch without firing the request listener, so code-driven changes
 * send nothing.
 */
package com.welmetro.dy.activity.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.AdviceFeedActivity;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommomDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天设置：黑名单、清空记录、举报；从相遇通知发起的聊天（from_type 1）可去对方资料页申请好友
 */
public class ChatSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "ChatSettingActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.switch_join_black)
    Switch switchJoinBlack;
    @BindView(R.id.rl_clear_history)
    RelativeLayout rlClearHistory;
    @BindView(R.id.rl_jubao)
    RelativeLayout rlJubao;
    @BindView(R.id.rl_applay_friends)
    RelativeLayout rlApplayFriends;
    private String tagUserId;
    private ModelLoading modelLoading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_setting);
        ButterKnife.bind(this);
        modelLoading = new ModelLoading(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tagUserId = getIntent().getStringExtra("userId");
        // Any from_type other than 1, including the default 0 when the extra is missing, hides the
        // profile row.
        rlApplayFriends.setVisibility(getIntent().getIntExtra("from_type", 0) == 1 ? View.VISIBLE : View.GONE);
        switchJoinBlack.setOnCheckedChangeListener(this);
        // checkBlack sets the switch through setBlackChecked, so its result does not send an add
        // request even though the listener is already attached.
        checkBlack();
    }

    /**
     * 对方是否已在我的黑名单里
     */
    private void checkBlack() {
        try {
            JSONObject object = new JSONObject();
            // Only the user's id is sent. The peer is matched against the returned list on this
            // side.
            object.put("userid", loginUserId);
            RequestInterface.easeMobRequest(this, object, TAG, 107, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int flag, String tag, String msg, int code, JSONArray array) {
                    tokenTimeLimit(ChatSettingActivity.this, code, msg);
                    // code == 0 is part of the loop condition, so a failed response reads no rows.
                    // Any row whose userid equals the peer turns the switch on.
                    for (int i = 0; code == 0 && i < array.length(); i++) {
                        if (tagUserId.equals(array.optJSONObject(i).optString("userid"))) {
                            setBlackChecked(true);
                        }
                    }
                }

                // Errors are ignored here, and the switch keeps its unchecked start state.
                @Override
                public void requestError(String errorMsg, int requestId) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing the listener around setChecked keeps this code-driven change from reaching
     * onCheckedChanged and sending another request. The listener is put back afterwards.
     */
    private void setBlackChecked(boolean checked) {
        switchJoinBlack.setOnCheckedChangeListener(null);
        switchJoinBlack.setChecked(checked);
        switchJoinBlack.setOnCheckedChangeListener(this);
    }

    /**
     * 104 加入黑名单，105 移出黑名单；失败时开关复原
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        modelLoading.showLoading("", true);
        try {
            JSONObject object = new JSONObject();
            object.put("from_userid", loginUserId);
            object.put("to_userid", tagUserId);
            RequestInterface.easeMobRequest(this, object, TAG, isChecked ? 104 : 105, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int flag, String tag, String msg, int code, JSONArray array) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(ChatSettingActivity.this, code, msg);
                    // The server message is shown whatever the code.
                    ToastUtils.getInstanc(ChatSettingActivity.this).showToast(msg);
                    if (code != 0) {
                        // A nonzero code reverts the switch to its state before the tap. For
                        // example, a refused add turns it back off, and no new request is sent.
                        setBlackChecked(!isChecked);
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    modelLoading.closeLoading();
                    // A request error is reverted the same way as a refused request.
                    setBlackChecked(!isChecked);
                    ToastUtils.getInstanc(ChatSettingActivity.this).showToast(errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_clear_history, R.id.rl_jubao, R.id.rl_applay_friends})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_clear_history:
                new CommomDialog(this, R.style.dialogphone, "确定清空聊天记录吗？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        // Only a confirm answer clears the history, and this listener dismisses
                        // the dialog only on that path.
                        if (confirm) {
                            // The create flag is true, so a peer with no stored conversation gives
                            // an empty one and the loop below removes nothing.
                            EMConversation conversation = EMClient.getInstance().chatManager()
                                    .getConversation(tagUserId, EaseCommonUtils.getConversationType(1), true);
                            // Each loaded message is removed from the conversation by its id.
                            for (EMMessage message : conversation.getAllMessages()) {
                                conversation.removeMessage(message.getMsgId());
                            }
                            ToastUtils.getInstanc(ChatSettingActivity.this).showToast("已清空聊天记录");
                            dialog.dismiss();
                        }
                    }
                }).show();
                break;
            case R.id.rl_jubao:
                Intent intent = new Intent(this, AdviceFeedActivity.class);
                intent.putExtra("type", 1000);
                // The peer's id goes to the feedback screen as tag_user_id, together with type
                // 1000.
                intent.putExtra("tag_user_id", tagUserId);
                startActivity(intent);
                break;
            case R.id.rl_applay_friends:
                Intent intentUser = new Intent(this, UserInfoDetailActivity.class);
                // The profile screen takes the id under "user_id", not the "userId" key used
                // between the chat screens.
                intentUser.putExtra("user_id", tagUserId);
                startActivity(intentUser);
                break;
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
