/*
 * Wires a WishDetailActivity's views. Nine fields are looked up by id in a root view, and imgRight
 * also gets a click listener that calls onViewClicked. That clickable view is kept in imgRightView
 * so unbind can detach its listener after nulling every field, and unbind throws if it runs a
 * second time.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class WishDetailActivity_ViewBinding implements Unbinder {
  private WishDetailActivity target;

  /**
   * Held only so unbind can remove the click listener; target.imgRight is nulled separately.
   */
  private View imgRightView;

  @UiThread
  public WishDetailActivity_ViewBinding(WishDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WishDetailActivity_ViewBinding(final WishDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.editTextBodyLl = Utils.findRequiredViewAsType(source, R.id.editTextBodyLl, "field 'editTextBodyLl'", LinearLayout.class);
    // The field inputEt is bound to the view whose id is circleEt. The lookup goes by id, not by
    // field name.
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.circleEt, "field 'inputEt'", EditText.class);
    target.sendIv = Utils.findRequiredViewAsType(source, R.id.sendIv, "field 'sendIv'", ImageView.class);
    target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", RelativeLayout.class);
    // One lookup serves both the field and the click method. castView then checks that the view is
    // an ImageView and fails with the given description if it is not.
    view = Utils.findRequiredView(source, R.id.imgRight, "field 'imgRight' and method 'onViewClicked'");
    target.imgRight = Utils.castView(view, R.id.imgRight, "field 'imgRight'", ImageView.class);
    imgRightView = view;
    // DebouncingOnClickListener drops further clicks until its re-enable step has run on the main
    // thread, so a burst of rapid taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WishDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.swipeRefreshLayout = null;
    target.recycleView = null;
    target.imgRight = null;
    target.view = null;
    target.editTextBodyLl = null;
    target.inputEt = null;
    target.sendIv = null;
    target.bodyLayout = null;

    imgRightView.setOnClickListener(null);
    imgRightView = null;
  }
}
