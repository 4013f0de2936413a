/*
 * Connects AdvActivity's annotated fields and its skip-button click to views in the layout, and
 * undoes this on unbind. The one-argument constructor searches from the window's decor view. Each
 * lookup is required and fails if the id is absent or the view has another type. Clicks reach
 * onViewClicked through a debouncing listener, so rapid repeat taps are dropped.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;
import com.zhengsr.viewpagerlib.indicator.NormalIndicator;
import com.zhengsr.viewpagerlib.view.GlideViewPager;

public class AdvActivity_ViewBinding implements Unbinder {
  private AdvActivity target;

  /**
   * Kept only so that unbind can detach the click listener from the skip button.
   */
  private View view2131296378;

  @UiThread
  public AdvActivity_ViewBinding(AdvActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvActivity_ViewBinding(final AdvActivity target, View source) {
    this.target = target;

    View view;
    target.splaseViewpager = Utils.findRequiredViewAsType(source, R.id.splase_viewpager, "field 'splaseViewpager'", GlideViewPager.class);
    target.splaseStartBtn = Utils.findRequiredViewAsType(source, R.id.splase_start_btn, "field 'splaseStartBtn'", Button.class);
    target.splaseBottomLayout = Utils.findRequiredViewAsType(source, R.id.splase_bottom_layout, "field 'splaseBottomLayout'", NormalIndicator.class);
    view = Utils.findRequiredView(source, R.id.button_break, "field 'buttonBreak' and method 'onViewClicked'");
    target.buttonBreak = Utils.castView(view, R.id.button_break, "field 'buttonBreak'", Button.class);
    view2131296378 = view;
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
    AdvActivity target = this.target;
    // unbind may run once; a second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splaseViewpager = null;
    target.splaseStartBtn = null;
    target.splaseBottomLayout = null;
    target.buttonBreak = null;

    view2131296378.setOnClickListener(null);
    view2131296378 = null;
  }
}
