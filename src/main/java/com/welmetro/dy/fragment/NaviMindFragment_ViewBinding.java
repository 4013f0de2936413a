/*
 * Binds four views of a NaviMindFragment to its fields and wires five click targets to its
 * onViewClicked through one shared debouncing listener. The click views are found by looping over
 * CLICK_IDS and stored in clickViews at the same index, which unbind() walks to detach each
 * listener.
 */
package com.welmetro.dy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NaviMindFragment_ViewBinding implements Unbinder {
  /**
   * Click targets in lookup order; clickViews is sized from this array, so adding an id here both
   * wires and later unwires it.
   */
  private static final int[] CLICK_IDS = {R.id.tv_setting, R.id.img_head, R.id.tv_home, R.id.tv_vip, R.id.tv_bounty};

  private NaviMindFragment target;

  private View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public NaviMindFragment_ViewBinding(final NaviMindFragment target, View source) {
    this.target = target;

    // img_head is also in CLICK_IDS, so the same view is both this field and a click target.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(listener);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    NaviMindFragment target = this.target;
    // Nulling target first makes a repeated unbind() throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvNickName = null;
    target.tabLayout = null;
    target.viewPager = null;

    // Each slot was filled in the constructor, so every entry is non-null here after a completed
    // bind.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}
