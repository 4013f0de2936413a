/*
 * Connects UserDetailSettingActivity's four view fields to its layout and sends clicks on the
 * report row and the delete-friend text to its onViewClicked handler. The constructor does
 * required lookups that throw at once if an id is missing or has the wrong type. unbind undoes
 * everything, and only once. The two clickable views are also stored here so their listeners can
 * still be removed after the activity's fields are nulled.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class UserDetailSettingActivity_ViewBinding implements Unbinder {
  private UserDetailSettingActivity target;

  private View rlJubaoView;

  private View tvDeleteFriendView;

  @UiThread
  public UserDetailSettingActivity_ViewBinding(UserDetailSettingActivity target) {
    // Searches from the decor view, covering the toolbar and the content together.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailSettingActivity_ViewBinding(final UserDetailSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The switch gets no listener here; the activity attaches its own checked-change listener in
    // initData.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.switchJoinBlack = Utils.findRequiredViewAsType(source, R.id.switch_join_black, "field 'switchJoinBlack'", Switch.class);
    view = Utils.findRequiredView(source, R.id.rl_jubao, "field 'rlJubao' and method 'onViewClicked'");
    target.rlJubao = Utils.castView(view, R.id.rl_jubao, "field 'rlJubao'", RelativeLayout.class);
    rlJubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete_friend, "field 'tvDeleteFriend' and method 'onViewClicked'");
    target.tvDeleteFriend = Utils.castView(view, R.id.tv_delete_friend, "field 'tvDeleteFriend'", TextView.class);
    tvDeleteFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailSettingActivity target = this.target;
    // A second unbind finds target null and throws. This null check is the only guard against a
    // double release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.switchJoinBlack = null;
    target.rlJubao = null;
    target.tvDeleteFriend = null;

    rlJubaoView.setOnClickListener(null);
    rlJubaoView = null;
    tvDeleteFriendView.setOnClickListener(null);
    tvDeleteFriendView = null;
  }
}
