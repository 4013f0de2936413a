/*
 * Wires RechargeActivity's view fields and click handling. The constructor looks up each id under
 * a root view, casts it into the matching field, and gives the two payment rows and the recharge
 * button listeners that call onViewClicked. unbind undoes both; the three view fields keep the
 * clickable views so their listeners can be cleared.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View view2131296870;

  private View view2131296876;

  private View view2131296360;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at bind time when an id is missing or has another type, rather than
    // leaving a null field.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.editMoney = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'editMoney'", EditText.class);
    target.checkboxWeixin = Utils.findRequiredViewAsType(source, R.id.checkbox_weixin, "field 'checkboxWeixin'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_wei_xin, "field 'rlWeiXin' and method 'onViewClicked'");
    target.rlWeiXin = Utils.castView(view, R.id.rl_wei_xin, "field 'rlWeiXin'", RelativeLayout.class);
    view2131296870 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before passing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.checkboxZfb = Utils.findRequiredViewAsType(source, R.id.checkbox_zfb, "field 'checkboxZfb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.rl_zfb, "field 'rlZfb' and method 'onViewClicked'");
    target.rlZfb = Utils.castView(view, R.id.rl_zfb, "field 'rlZfb'", RelativeLayout.class);
    view2131296876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'onViewClicked'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'btnRecharge'", Button.class);
    view2131296360 = view;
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
    RechargeActivity target = this.target;
    // A second unbind fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.editMoney = null;
    target.checkboxWeixin = null;
    target.rlWeiXin = null;
    target.checkboxZfb = null;
    target.rlZfb = null;
    target.btnRecharge = null;

    // Listeners are removed from the stored views so they no longer reference the activity after
    // unbinding.
    view2131296870.setOnClickListener(null);
    view2131296870 = null;
    view2131296876.setOnClickListener(null);
    view2131296876 = null;
    view2131296360.setOnClickListener(null);
    view2131296360 = null;
  }
}
