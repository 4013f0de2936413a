/*
 * Binds the RecyclerView and SwipeRefreshLayout of an ExpectMyFragment view into the fragment's
 * fields at construction, and unbind() releases them again.
 */
package com.welmetro.dy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class ExpectMyFragment_ViewBinding implements Unbinder {
  private ExpectMyFragment target;

  @UiThread
  public ExpectMyFragment_ViewBinding(ExpectMyFragment target, View source) {
    // Each lookup throws if the layout lacks that id or the view has another type, so a missing
    // view fails at bind time rather than later.
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpectMyFragment target = this.target;
    // unbind() works once: target is cleared first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.swipeRefreshLayout = null;
  }
}
