/*
 * Connects AboutActivity's annotated fields and click handler to its layout. The constructor looks
 * up each required view by id, casts it to the field type and assigns it. It routes both clickable
 * rows to onViewClicked through debouncing listeners. unbind clears the fields and listeners and
 * can succeed only once per binding.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View rlCheckUpdateView;
  private View rlPublicView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set, as
    // AboutActivity does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(
      final AboutActivity target,
      View source
  ) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the id is missing from the
    // layout or the view has another type.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    target.viewRedUpate = Utils.findRequiredView(source, R.id.view_red_upate, "field 'viewRedUpate'");
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // The row view is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.rl_check_update, "field 'rlCheckUpdate' and method 'onViewClicked'");
    target.rlCheckUpdate = Utils.castView(view, R.id.rl_check_update, "field 'rlCheckUpdate'", RelativeLayout.class);
    rlCheckUpdateView = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked, so a double
    // tap does not start two update checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_public, "field 'rlPublic' and method 'onViewClicked'");
    target.rlPublic = Utils.castView(view, R.id.rl_public, "field 'rlPublic'", RelativeLayout.class);
    rlPublicView = view;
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
    AboutActivity target = this.target;
    // A second unbind throws because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.tvContent = null;
    target.tvUpdate = null;
    target.viewRedUpate = null;
    target.tvVersion = null;
    target.rlCheckUpdate = null;
    target.rlPublic = null;

    // Removing the listeners stops the rows from calling back into the released activity.
    rlCheckUpdateView.setOnClickListener(null);
    rlCheckUpdateView = null;
    rlPublicView.setOnClickListener(null);
    rlPublicView = null;
  }
}
