/*
 * Fills the four view fields of MeetNotifyActivity by looking up their ids in a source view, and
 * sets them back to null in unbind.
 */
package com.welmetro.dy.activity.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class MeetNotifyActivity_ViewBinding implements Unbinder {
  private MeetNotifyActivity target;

  @UiThread
  public MeetNotifyActivity_ViewBinding(MeetNotifyActivity target) {
    // With no source given, the window's decor view is searched, so every view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeetNotifyActivity_ViewBinding(MeetNotifyActivity target, View source) {
    this.target = target;

    // The required lookups fail when an id is missing or the view has the wrong type. The quoted
    // field name identifies the failing binding.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeetNotifyActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing, because target was set to null the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.view = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
