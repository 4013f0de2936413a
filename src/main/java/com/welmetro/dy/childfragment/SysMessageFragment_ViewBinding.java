/*
 * Binds SysMessageFragment's refresh layout, list and empty-state layout from its root view by id.
 * unbind releases them again after the fragment's view goes away.
 */
package com.welmetro.dy.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.welmetro.dy.R;

public class SysMessageFragment_ViewBinding implements Unbinder {
  private SysMessageFragment target;

  @UiThread
  public SysMessageFragment_ViewBinding(SysMessageFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view's type differs, stopping the
    // binding at that point.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SysMessageFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.recycleView = null;
    target.llNodata = null;
  }
}
