/*
 * Binds the TabLayout and ViewPager of a NaviMessageFragment and routes debounced clicks on
 * tv_friends to its onViewClicked; unbind() clears the fields and detaches that listener.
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

public class NaviMessageFragment_ViewBinding implements Unbinder {
  private NaviMessageFragment target;

  /**
   * Kept only so unbind() can remove the click listener.
   */
  private View friendsView;

  @UiThread
  public NaviMessageFragment_ViewBinding(final NaviMessageFragment target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    // Throws if the layout has no tv_friends view.
    view = Utils.findRequiredView(source, R.id.tv_friends, "method 'onViewClicked'");
    friendsView = view;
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
    NaviMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind() throw.
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    // The anonymous listener captures the fragment, so removing it ends that reference from the
    // view.
    friendsView.setOnClickListener(null);
    friendsView = null;
  }
}
