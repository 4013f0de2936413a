/*
 * Looks up the chat settings screen's views by id under a root view, stores them in the activity's
 * fields, and sends clicks on the three rows to the activity's single onViewClicked handler. The
 * constructor binds and unbind undoes it. Unbind clears every field, detaches the listeners and
 * drops the kept row views, so it may run only once per binding.
 */
package com.welmetro.dy.activity.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class ChatSettingActivity_ViewBinding implements Unbinder {
  private ChatSettingActivity target;

  /**
   * These row views are kept here so unbind can still detach their listeners after the activity's
   * own fields have been nulled.
   */
  private View rlClearHistoryView;
  private View rlJubaoView;
  private View rlApplayFriendsView;

  @UiThread
  public ChatSettingActivity_ViewBinding(ChatSettingActivity target) {
    // With no root given, the whole window's decor view is searched, so the activity must have set
    // its content view before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatSettingActivity_ViewBinding(final ChatSettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.switchJoinBlack = Utils.findRequiredViewAsType(source, R.id.switch_join_black, "field 'switchJoinBlack'", Switch.class);
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // contain every id bound here.
    view = Utils.findRequiredView(source, R.id.rl_clear_history, "field 'rlClearHistory' and method 'onViewClicked'");
    target.rlClearHistory = Utils.castView(view, R.id.rl_clear_history, "field 'rlClearHistory'", RelativeLayout.class);
    rlClearHistoryView = view;
    // DebouncingOnClickListener drops rapid repeat clicks. All three rows share onViewClicked,
    // which must tell them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_jubao, "field 'rlJubao' and method 'onViewClicked'");
    target.rlJubao = Utils.castView(view, R.id.rl_jubao, "field 'rlJubao'", RelativeLayout.class);
    rlJubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_applay_friends, "field 'rlApplayFriends' and method 'onViewClicked'");
    target.rlApplayFriends = Utils.castView(view, R.id.rl_applay_friends, "field 'rlApplayFriends'", RelativeLayout.class);
    rlApplayFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatSettingActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.switchJoinBlack = null;
    target.rlClearHistory = null;
    target.rlJubao = null;
    target.rlApplayFriends = null;

    // Listeners are removed through the kept views, because the matching activity fields were
    // already set to null above.
    rlClearHistoryView.setOnClickListener(null);
    rlClearHistoryView = null;
    rlJubaoView.setOnClickListener(null);
    rlJubaoView = null;
    rlApplayFriendsView.setOnClickListener(null);
    rlApplayFriendsView = null;
  }
}
