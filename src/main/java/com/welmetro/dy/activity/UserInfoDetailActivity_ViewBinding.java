/*
 * Attaches UserInfoDetailActivity's twelve view fields to its layout and forwards clicks on the
 * report row and one image to the activity's onViewClicked. The constructor does required lookups
 * with type checks, so a missing or mismatched id throws during construction instead of leaving a
 * null field. Only the two clickable views are remembered here. unbind nulls all twelve activity
 * fields, then clears those two listeners, and may run only once.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class UserInfoDetailActivity_ViewBinding implements Unbinder {
  private UserInfoDetailActivity target;

  private View rlJubaoView;

  private View imgDingDView;

  @UiThread
  public UserInfoDetailActivity_ViewBinding(UserInfoDetailActivity target) {
    // Uses the decor view as root, so ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoDetailActivity_ViewBinding(final UserInfoDetailActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rl_jubao, "field 'rlJubao' and method 'onViewClicked'");
    target.rlJubao = Utils.castView(view, R.id.rl_jubao, "field 'rlJubao'", RelativeLayout.class);
    rlJubaoView = view;
    // Both clickable views share one handler, which must branch on the clicked view's id.
    // Debouncing can drop a rapid repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, so a view of any type at this id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_ding_d, "field 'imgDingD' and method 'onViewClicked'");
    target.imgDingD = Utils.castView(view, R.id.img_ding_d, "field 'imgDingD'", ImageView.class);
    imgDingDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llIsprivate = Utils.findRequiredViewAsType(source, R.id.ll_isprivate, "field 'llIsprivate'", LinearLayout.class);
    // The field name does not match its id, circleEt. Renaming the layout id means updating the
    // R.id reference here.
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.circleEt, "field 'inputEt'", EditText.class);
    target.sendIv = Utils.findRequiredViewAsType(source, R.id.sendIv, "field 'sendIv'", ImageView.class);
    target.editTextBodyLl = Utils.findRequiredViewAsType(source, R.id.editTextBodyLl, "field 'editTextBodyLl'", LinearLayout.class);
    target.tvTextDescri = Utils.findRequiredViewAsType(source, R.id.tv_text_descri, "field 'tvTextDescri'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoDetailActivity target = this.target;
    // Throws on a repeated call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.rlJubao = null;
    target.view = null;
    target.recycleView = null;
    target.bodyLayout = null;
    target.swipeRefreshLayout = null;
    target.imgDingD = null;
    target.llIsprivate = null;
    target.inputEt = null;
    target.sendIv = null;
    target.editTextBodyLl = null;
    target.tvTextDescri = null;

    // Removing the listeners releases the anonymous classes that captured the activity.
    rlJubaoView.setOnClickListener(null);
    rlJubaoView = null;
    imgDingDView.setOnClickListener(null);
    imgDingDView = null;
  }
}
