/*
 * Looks up ConversationActivity's toolbar, contacts icon, plain view and list container by id
 * under a root view and stores them in the activity's fields. Without a root, the window's decor
 * view is searched. Every lookup is required, so a missing id fails while binding. Unbind clears
 * the fields and may run only once.
 */
package com.welmetro.dy.activity.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class ConversationActivity_ViewBinding implements Unbinder {
  private ConversationActivity target;

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationActivity_ViewBinding(ConversationActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.tvTxl = Utils.findRequiredViewAsType(source, R.id.tv_txl, "field 'tvTxl'", ImageView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationActivity target = this.target;
    // target is nulled before the fields, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.tvTxl = null;
    target.view = null;
    target.llContainer = null;
  }
}
