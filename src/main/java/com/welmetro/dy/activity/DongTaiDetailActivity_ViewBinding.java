/*
 * Fills DongTaiDetailActivity's list, divider view, swipe-refresh layout, comment input area, text
 * field, send icon, toolbar and body layout fields from its layout by ID. The one-argument
 * constructor looks them up under the window's decor view. Each lookup throws if its ID is missing
 * or the view has another type. unbind nulls every field and throws if it is called a second time.
 * No click listeners are set here, so taps on the send icon are handled elsewhere.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class DongTaiDetailActivity_ViewBinding implements Unbinder {
  private DongTaiDetailActivity target;

  @UiThread
  public DongTaiDetailActivity_ViewBinding(DongTaiDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DongTaiDetailActivity_ViewBinding(DongTaiDetailActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.editTextBodyLl = Utils.findRequiredViewAsType(source, R.id.editTextBodyLl, "field 'editTextBodyLl'", LinearLayout.class);
    // The field inputEt is bound to the view with ID circleEt.
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.circleEt, "field 'inputEt'", EditText.class);
    target.sendIv = Utils.findRequiredViewAsType(source, R.id.sendIv, "field 'sendIv'", ImageView.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DongTaiDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above stops a second unbind.
    this.target = null;

    target.recycleView = null;
    target.view = null;
    target.swipeRefreshLayout = null;
    target.editTextBodyLl = null;
    target.inputEt = null;
    target.sendIv = null;
    target.toolBar = null;
    target.bodyLayout = null;
  }
}
