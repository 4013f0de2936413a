/*
 * Connects MyBountyActivity's bound fields and click handler to views under a root view, and
 * undoes that in unbind. The constructor looks up each id and casts it to the field's type. It
 * fails with a message naming the field when a view is missing or has the wrong type. Both buttons
 * get a debouncing listener that forwards to onViewClicked, and their views are kept so unbind can
 * detach the listeners.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyBountyActivity_ViewBinding implements Unbinder {
  private MyBountyActivity target;

  private View viewRecharge;

  private View viewWithdraw;

  @UiThread
  public MyBountyActivity_ViewBinding(MyBountyActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBountyActivity_ViewBinding(final MyBountyActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.tvBountyMoney = Utils.findRequiredViewAsType(source, R.id.tv_bounty_money, "field 'tvBountyMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onViewClicked'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'btnRecharge'", Button.class);
    // Kept so unbind can remove the listener after the field itself is cleared.
    viewRecharge = view;
    // Repeated rapid clicks are filtered before onViewClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onViewClicked'");
    target.btnWithdraw = Utils.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'", Button.class);
    viewWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBountyActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.tvBountyMoney = null;
    target.btnRecharge = null;
    target.btnWithdraw = null;
    target.recycleView = null;
    target.llNodata = null;
    target.mRefreshLayout = null;

    // Removing the listeners drops their captured reference to the activity.
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;
  }
}
