/*
 * Binds the TabLayout and ViewPager of a NaviIndexFragment and sends clicks on three views to its
 * onViewClicked, passing the clicked view so the fragment can switch on its id. One debouncing
 * listener is shared by the three views, and each view is kept in a field so unbind() can detach
 * it.
 */
package com.welmetro.dy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class NaviIndexFragment_ViewBinding implements Unbinder {
  private NaviIndexFragment target;

  private View publishXyView;

  private View publishDtView;

  private View mapView;

  @UiThread
  public NaviIndexFragment_ViewBinding(final NaviIndexFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // A single listener serves all three views; p0 is the tapped view, which onViewClicked tells
    // apart by id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    view = Utils.findRequiredView(source, R.id.tv_publish_xy, "method 'onViewClicked'");
    publishXyView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.tv_publish_dt, "method 'onViewClicked'");
    publishDtView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.tv_map, "method 'onViewClicked'");
    mapView = view;
    view.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    NaviIndexFragment target = this.target;
    // target is nulled before the fields so a repeated unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // Detaching the listeners drops the views' references to the fragment captured by the shared
    // listener.
    publishXyView.setOnClickListener(null);
    publishXyView = null;
    publishDtView.setOnClickListener(null);
    publishDtView = null;
    mapView.setOnClickListener(null);
    mapView = null;
  }
}
