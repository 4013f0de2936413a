/*
 * Binds RegisterActivity's six views for ButterKnife. The constructor looks each view up in the
 * source view, assigns it to the matching activity field and attaches a debouncing click listener,
 * and unbind undoes all of this. Five views forward their clicks to onViewClicked(View) with the
 * clicked view, while img_cha calls the no-argument onViewClicked.
 */
package com.welmetro.dy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Holds the target and one View per binding so that unbind can release both the fields and the
 * listeners.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * These views are kept only so unbind can detach their listeners.
   */
  private View tvXieyiView;
  private View imgChaView;
  private View imgQqView;
  private View imgPhoneView;
  private View imgWechatView;
  private View tvFuwuView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so setContentView must have run first, or the
    // lookups will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the source, and the quoted text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onViewClicked'");
    target.tvXieyi = Utils.castView(view, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    tvXieyiView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is handled, so
    // a quick double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_cha, "field 'imgCha' and method 'onViewClicked'");
    target.imgCha = Utils.castView(view, R.id.img_cha, "field 'imgCha'", ImageView.class);
    imgChaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // This view uses the no-argument handler, which finishes the activity.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_qq, "field 'imgQq' and method 'onViewClicked'");
    target.imgQq = Utils.castView(view, R.id.img_qq, "field 'imgQq'", TextView.class);
    imgQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_phone, "field 'imgPhone' and method 'onViewClicked'");
    target.imgPhone = Utils.castView(view, R.id.img_phone, "field 'imgPhone'", TextView.class);
    imgPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_wechat, "field 'imgWechat' and method 'onViewClicked'");
    target.imgWechat = Utils.castView(view, R.id.img_wechat, "field 'imgWechat'", TextView.class);
    imgWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fuwu, "field 'tvFuwu' and method 'onViewClicked'");
    target.tvFuwu = Utils.castView(view, R.id.tv_fuwu, "field 'tvFuwu'", TextView.class);
    tvFuwuView = view;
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
    RegisterActivity target = this.target;
    // Clearing target first makes a second unbind call fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvXieyi = null;
    target.imgCha = null;
    target.imgQq = null;
    target.imgPhone = null;
    target.imgWechat = null;
    target.tvFuwu = null;

    // Detaching the listeners stops the views from keeping the activity reachable through their
    // click handlers.
    tvXieyiView.setOnClickListener(null);
    tvXieyiView = null;
    imgChaView.setOnClickListener(null);
    imgChaView = null;
    imgQqView.setOnClickListener(null);
    imgQqView = null;
    imgPhoneView.setOnClickListener(null);
    imgPhoneView = null;
    imgWechatView.setOnClickListener(null);
    imgWechatView = null;
    tvFuwuView.setOnClickListener(null);
    tvFuwuView = null;
  }
}
