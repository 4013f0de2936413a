/*
 * Binds a DingNotifyActivity's view fields to views looked up by id under a root view, and clears
 * them again. The one-argument constructor uses the activity's window decor view as that root, so
 * it only works after the content view is set. Each lookup is required, so a missing id or a view
 * of the wrong class stops binding with an exception that names the field. unbind drops the target
 * reference first, so a second call throws instead of running twice.
 */
package com.welmetro.dy.activity.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class DingNotifyActivity_ViewBinding implements Unbinder {
  private DingNotifyActivity target;

  @UiThread
  public DingNotifyActivity_ViewBinding(DingNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DingNotifyActivity_ViewBinding(DingNotifyActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DingNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.toolBar = null;
    target.view = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
