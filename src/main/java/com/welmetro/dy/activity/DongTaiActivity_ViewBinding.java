/*
 * Connects a DongTaiActivity to its views. The constructor looks up each bound field by id under a
 * root view, casts it to the field's type, and hooks the rl_left view's click to onViewClicked.
 * unbind later nulls those fields and detaches the click listener.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.welmetro.dy.R;

public class DongTaiActivity_ViewBinding implements Unbinder {
  private DongTaiActivity target;

  private View imgLeftView;

  @UiThread
  public DongTaiActivity_ViewBinding(DongTaiActivity target) {
    // With no root given, the search starts at the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DongTaiActivity_ViewBinding(final DongTaiActivity target, View source) {
    this.target = target;

    // A missing or wrongly typed view fails here instead of leaving a null field.
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.inside_vp, "field 'viewPager'", ViewPager.class);
    target.normalLl = Utils.findRequiredViewAsType(source, R.id.normal_ll, "field 'normalLl'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.rl_left, "field 'imgLeft'", RelativeLayout.class);
    // The raw view is kept so unbind can remove its click listener after the target's fields are
    // cleared.
    imgLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DongTaiActivity target = this.target;
    // A second call throws because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tablayout = null;
    target.viewPager = null;
    target.normalLl = null;
    target.imgLeft = null;
    target.ll = null;

    imgLeftView.setOnClickListener(null);
    imgLeftView = null;
  }
}
