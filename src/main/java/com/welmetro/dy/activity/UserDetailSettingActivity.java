/*
 * Settings screen for another user. A switch sends a blacklist request, a row opens the feedback
 * screen for a report, and a delete-friend entry asks for confirmation in a popup before sending a
 * delete request. onCreate reads the target user id and the friendship flag from the launching
 * intent, and the later handlers use them. Both requests go through
 * RequestInterface.easeMobRequest with the logged-in user as sender and the target as receiver.
 * ModelLoading shows an indicator until a callback closes it.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.R;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.CommonPopupWindow;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailSettingActivity extends BaseActivity implements CommonPopupWindow.ViewInterface {


  private static final String TAG = "SettingActivity";
  @BindView(R.id.toolBar)
  Toolbar toolBar;
  @BindView(R.id.switch_join_black)
  Switch switchJoinBlack;
  @BindView(R.id.rl_jubao)
  RelativeLayout rlJubao;
  @BindView(R.id.tv_delete_friend)
  TextView tvDeleteFriend;
  /**
   * Id of the user being managed, from the tag_user_id extra. It may be null if the launching
   * intent omits that extra.
   */
  private String tagUserId;
  private ModelLoading modelLoading;
  private boolean isFriends;
  /**
   * The last popup built. It is kept so showPop can refuse to open a second one while it shows and
   * the popup buttons can dismiss it.
   */
  private CommonPopupWindow popupWindow;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_userifno_settting);
    ButterKnife.bind(this);
    modelLoading = new ModelLoading(this);
    toolBar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
    // Defaults to false, so without the extra the delete-friend entry stays hidden and the delete
    // path cannot be reached.
    isFriends = getIntent().getBooleanExtra("isFriends", false);
    tagUserId = getIntent().getStringExtra("tag_user_id");
    if (isFriends) {
      tvDeleteFriend.setVisibility(View.VISIBLE);
    } else {
      tvDeleteFriend.setVisibility(View.GONE);
    }

    Log.e(TAG, "onCreate:== " + isFriends);
    Log.e(TAG, "onCreate:== " + tagUserId);
    Log.e(TAG, "onCreate: " + loginUserId);
    initData();
  }

  private void initData() {
    // Only a change to checked sends the request; unchecking sends nothing. When the failure paths
    // in joinBlack uncheck the switch from code, this listener fires with false and no second
    // request goes out.
    switchJoinBlack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (b) {
          joinBlack(loginUserId, tagUserId);
        }
      }
    });
  }


  @Override
  protected void initImmersionBar() {
    super.initImmersionBar();
    mImmersionBar.statusBarDarkFont(true).init();
  }


  @OnClick({R.id.rl_jubao, R.id.tv_delete_friend})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_jubao:
        Intent intent = new Intent(UserDetailSettingActivity.this, AdviceFeedActivity.class);
        // The type value 1000 and the target id are passed as extras to AdviceFeedActivity.
        intent.putExtra("type", 1000);
        intent.putExtra("tag_user_id", tagUserId);
        startActivity(intent);
        break;
      case R.id.tv_delete_friend:
        showPop(tvDeleteFriend);
        break;
      default:
        break;
    }
  }

  /**
   * 加入黑名单
   */
  private void joinBlack(String loginUserId, final String tagUserId) {
    // Shows the indicator before the request is built; each callback branch closes it again.
    modelLoading.showLoading("", true);
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("from_userid", loginUserId);
      jsonObject.put("to_userid", tagUserId);
      // The values 104 and 1 are passed to easeMobRequest unchanged; deleteFriend passes 106 and 2
      // for its own call.
      RequestInterface.easeMobRequest(this, jsonObject, TAG, 104, 1,
          new HSRequestCallBackInterface() {
            @Override
            public void requestSuccess(int requestCode, int flag, String tag, String message, int status, JSONArray jsonArray) {
              modelLoading.closeLoading();
              tokenTimeLimit(UserDetailSettingActivity.this, status, message);
              // Status 0 counts as success and the server message is shown. Any other status, like
              // a network error, turns the switch back off so it does not stay on after a rejected
              // request.
              if (status == 0) {
                ToastUtils.getInstanc(UserDetailSettingActivity.this).showToast(message);
              } else {
                switchJoinBlack.setChecked(false);
              }
            }

            @Override
            public void requestError(String message, int action) {
              switchJoinBlack.setChecked(false);
              modelLoading.closeLoading();
              ToastUtils.getInstanc(UserDetailSettingActivity.this).showToast(message);
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * 解除好友确认弹窗
   */
  public void showPop(View view) {
    // Returns early while a popup is still visible, so repeated taps do not stack popups. A popup
    // that was already dismissed is replaced by a newly built one.
    if (popupWindow != null) {
      if (popupWindow.isShowing()) {
        return;
      }
    }

    // This inflated copy is only measured to get its height. The popup itself is given the layout
    // id, at full width and that measured height.
    View popView = LayoutInflater.from(this).inflate(R.layout.popup_jiechu_friend, null);
    DensityUtil.measureWidthAndHeight(popView);

    popupWindow = new CommonPopupWindow.Builder(this)
        .setView(R.layout.popup_jiechu_friend)
        .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, popView.getMeasuredHeight())
        .setBackGroundLevel(0.3f)
        .setAnimationStyle(R.style.AnimUp)
        .setViewOnclickListener(this)
        .create();
    // Centred over the activity's content root with no offset. The value 0.3f is passed as the
    // background level for while the popup shows.
    popupWindow.showAtLocation(findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
  }

  @Override
  public void getChildView(View view, int layoutResId) {
    Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
    Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

    btn_confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The request is sent before the popup is dismissed, so its result arrives in
        // deleteFriend's callback after the popup is gone.
        deleteFriend(loginUserId, tagUserId);
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
      }
    });
    btn_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (popupWindow != null) {
          popupWindow.dismiss();
        }
      }
    });
  }

  /**
   * 删除好友
   */
  private void deleteFriend(String loginUserId, final String tagUserId) {
    modelLoading.showLoading("", true);
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("from_userid", loginUserId);
      jsonObject.put("to_userid", tagUserId);
      RequestInterface.easeMobRequest(this, jsonObject, TAG, 106, 2,
          new HSRequestCallBackInterface() {
            @Override
            public void requestSuccess(int requestCode, int flag, String tag, String message, int status, JSONArray jsonArray) {
              modelLoading.closeLoading();
              // Unlike joinBlack, this passes an empty message to tokenTimeLimit.
              tokenTimeLimit(UserDetailSettingActivity.this, status, "");
              // On status 0 the screen closes after the toast. On any other status it stays open
              // with the server message shown.
              if (status == 0) {
                ToastUtils.showShort(UserDetailSettingActivity.this, message);
                finish();
              } else {
                ToastUtils.showShort(UserDetailSettingActivity.this, message);
              }
            }

            @Override
            public void requestError(String message, int action) {
              // On error only the indicator closes and the message is shown. Nothing else needs
              // resetting, because no UI changed before the request was sent.
              modelLoading.closeLoading();
              ToastUtils.getInstanc(UserDetailSettingActivity.this).showToast(message);
            }
          });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

}
