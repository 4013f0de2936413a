/*
 * Connects ExpectMainActivity's annotated fields to views found under a root view, and sends
 * clicks on the back area and the save text to onViewClicked. It keeps both clickable views so
 * that unbind can detach their listeners and clear every bound field.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.welmetro.dy.R;

public class ExpectMainActivity_ViewBinding implements Unbinder {
  private ExpectMainActivity target;

  private View view7f090258;

  private View view7f09033c;

  @UiThread
  public ExpectMainActivity_ViewBinding(ExpectMainActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpectMainActivity_ViewBinding(final ExpectMainActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.rl_left, "field 'imgLeft'", RelativeLayout.class);
    view7f090258 = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    view7f09033c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDiscribe = Utils.findRequiredViewAsType(source, R.id.tv_discribe, "field 'tvDiscribe'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpectMainActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.tablayout = null;
    target.tvSave = null;
    target.tvDiscribe = null;
    target.viewPager = null;

    // Removing the listeners drops their references to the activity held by the anonymous classes.
    view7f090258.setOnClickListener(null);
    view7f090258 = null;
    view7f09033c.setOnClickListener(null);
    view7f09033c = null;
  }
}
