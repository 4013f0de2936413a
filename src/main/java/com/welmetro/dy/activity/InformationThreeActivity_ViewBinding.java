/*
 * Connects InformationThreeActivity's RecyclerView, next button and SwipeRefreshLayout to views
 * found by id in a root view, and sends taps on the next button to onViewClicked(). A missing view
 * or a wrong widget type stops binding with an error. unbind nulls the three fields and removes
 * the button's listener, and a second call throws.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class InformationThreeActivity_ViewBinding implements Unbinder {
  private InformationThreeActivity target;

  private View view7f080410;

  @UiThread
  public InformationThreeActivity_ViewBinding(InformationThreeActivity target) {
    // Uses the window's decor view as the root, so this must run after setContentView, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationThreeActivity_ViewBinding(final InformationThreeActivity target,
      View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onViewClicked'");
    target.imgNext = Utils.castView(view, R.id.img_next, "field 'imgNext'", ImageView.class);
    view7f080410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped, since the activity's handler takes no arguments.
        target.onViewClicked();
      }
    });
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationThreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.imgNext = null;
    target.swipeRefreshLayout = null;

    // Removing the listener drops its captured reference to the activity.
    view7f080410.setOnClickListener(null);
    view7f080410 = null;
  }
}
