/*
 * Binds the views of the activity's layout into MyCenterActivity's fields and routes clicks on
 * seventeen of them to the activity's single onViewClicked handler. The constructor looks up each
 * view by resource id under a root view, casts it to the field's type, stores it on the target
 * and, for clickable views, also keeps it in a private field of this class. unbind reverses this:
 * it nulls the target's view fields, then uses those private fields to detach the click listeners.
 * Call order is constructor once, then unbind once; a second unbind throws.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class MyCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null here marks the binding as already
   * released and makes a repeated unbind fail fast.
   */
  private MyCenterActivity target;

  /**
   * Each of these seventeen fields holds a view that got a click listener. They live here, not
   * only on the target, because unbind nulls the target's fields first and still needs these views
   * to remove their listeners.
   */
  private View btnRightClick;
  private View rlToeditClick;
  private View btnVipCenterClick;
  private View rlShareClick;
  private View tvStartTimeClick;
  private View tvEndTimeClick;
  private View tvSetTimeClick;
  private View rlHmdClick;
  private View rlClearHcClick;
  private View rlProblemClick;
  private View rlFanKuiClick;
  private View rlAboutClick;
  private View rlRealNameClick;
  private View btnLoginOutClick;
  private View rlToVipClick;
  private View rlBindPhoneClick;
  private View rlYinshenClick;

  @UiThread
  public MyCenterActivity_ViewBinding(MyCenterActivity target) {
    // Uses the window's decor view as the lookup root, so any id in the activity's window can be
    // found. The content view must already be set, or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCenterActivity_ViewBinding(final MyCenterActivity target, View source) {
    // Stored first so that unbind has a target to clear and can tell a live binding from a
    // released one.
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the field and method in this
    // description when the id is not in the layout. castView then checks that the found view
    // really is an ImageView. A wrong id or a changed view type fails here at bind time, not later
    // at use.
    view = Utils.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btnRight, "field 'btnRight'", ImageView.class);
    btnRightClick = view;
    // The debouncing listener drops a click that arrives while an earlier debounced click is still
    // being handled, so a fast double tap does not run onViewClicked twice. Every bound click
    // forwards the clicked view itself, so onViewClicked must tell the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only need a field and no click handler use findRequiredViewAsType, which does the
    // lookup and the type check in one call.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'imgSex'", ImageView.class);
    // The field name and the layout id differ here. Only the id is used for the lookup, so
    // renaming the id in the layout means changing it in this call too.
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_nianling, "field 'tvAge'", TextView.class);
    target.tvCmKg = Utils.findRequiredViewAsType(source, R.id.tv_cm_kg, "field 'tvCmKg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_toedit, "field 'rlToedit' and method 'onViewClicked'");
    target.rlToedit = Utils.castView(view, R.id.rl_toedit, "field 'rlToedit'", RelativeLayout.class);
    rlToeditClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgHuangguan = Utils.findRequiredViewAsType(source, R.id.img_huangguan, "field 'imgHuangguan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_vip_center, "field 'btnVipCenter' and method 'onViewClicked'");
    target.btnVipCenter = Utils.castView(view, R.id.btn_vip_center, "field 'btnVipCenter'", Button.class);
    btnVipCenterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.icShare = Utils.findRequiredViewAsType(source, R.id.ic_share, "field 'icShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_share, "field 'rlShare' and method 'onViewClicked'");
    target.rlShare = Utils.castView(view, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    rlShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.icWurao = Utils.findRequiredViewAsType(source, R.id.ic_wurao, "field 'icWurao'", ImageView.class);
    // Both Switch views are bound without a listener; nothing in this class reacts to their state
    // changes.
    target.switchTime = Utils.findRequiredViewAsType(source, R.id.switch_time, "field 'switchTime'", Switch.class);
    target.rlWurao = Utils.findRequiredViewAsType(source, R.id.rl_wurao, "field 'rlWurao'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onViewClicked'");
    target.tvStartTime = Utils.castView(view, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    tvStartTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_time, "field 'tvEndTime' and method 'onViewClicked'");
    target.tvEndTime = Utils.castView(view, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    tvEndTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_set_time, "field 'tvSetTime' and method 'onViewClicked'");
    target.tvSetTime = Utils.castView(view, R.id.tv_set_time, "field 'tvSetTime'", TextView.class);
    tvSetTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views bound only as fields still get the same missing-id and wrong-type checks as the
    // clickable ones.
    target.icQx = Utils.findRequiredViewAsType(source, R.id.ic_qx, "field 'icQx'", ImageView.class);
    target.switchQuanxian = Utils.findRequiredViewAsType(source, R.id.switch_quanxian, "field 'switchQuanxian'", Switch.class);
    target.rlQuanxian = Utils.findRequiredViewAsType(source, R.id.rl_quanxian, "field 'rlQuanxian'", RelativeLayout.class);
    target.icHmd = Utils.findRequiredViewAsType(source, R.id.ic_hmd, "field 'icHmd'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_hmd, "field 'rlHmd' and method 'onViewClicked'");
    target.rlHmd = Utils.castView(view, R.id.rl_hmd, "field 'rlHmd'", RelativeLayout.class);
    rlHmdClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.icHc = Utils.findRequiredViewAsType(source, R.id.ic_hc, "field 'icHc'", ImageView.class);
    target.ig1 = Utils.findRequiredViewAsType(source, R.id.ig_1, "field 'ig1'", ImageView.class);
    target.tvHuanCun = Utils.findRequiredViewAsType(source, R.id.tv_huan_cun, "field 'tvHuanCun'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_hc, "field 'rlClearHc' and method 'onViewClicked'");
    target.rlClearHc = Utils.castView(view, R.id.rl_clear_hc, "field 'rlClearHc'", RelativeLayout.class);
    rlClearHcClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.icProblem = Utils.findRequiredViewAsType(source, R.id.ic_problem, "field 'icProblem'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_problem, "field 'rlProblem' and method 'onViewClicked'");
    target.rlProblem = Utils.castView(view, R.id.rl_problem, "field 'rlProblem'", RelativeLayout.class);
    rlProblemClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.icFanKui = Utils.findRequiredViewAsType(source, R.id.ic_fan_kui, "field 'icFanKui'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_fan_kui, "field 'rlFanKui' and method 'onViewClicked'");
    target.rlFanKui = Utils.castView(view, R.id.rl_fan_kui, "field 'rlFanKui'", RelativeLayout.class);
    rlFanKuiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.icDingyu = Utils.findRequiredViewAsType(source, R.id.ic_dingyu, "field 'icDingyu'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onViewClicked'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    rlAboutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.icRealName = Utils.findRequiredViewAsType(source, R.id.ic_real_name, "field 'icRealName'", ImageView.class);
    target.ig2 = Utils.findRequiredViewAsType(source, R.id.ig_2, "field 'ig2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_real_name, "field 'rlRealName' and method 'onViewClicked'");
    target.rlRealName = Utils.castView(view, R.id.rl_real_name, "field 'rlRealName'", RelativeLayout.class);
    rlRealNameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_out, "field 'btnLoginOut' and method 'onViewClicked'");
    target.btnLoginOut = Utils.castView(view, R.id.btn_login_out, "field 'btnLoginOut'", Button.class);
    btnLoginOutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast is to the support-library Toolbar. A layout that uses the platform Toolbar under
    // this id would fail this type check.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.rl_to_vip, "field 'rlToVip' and method 'onViewClicked'");
    target.rlToVip = Utils.castView(view, R.id.rl_to_vip, "field 'rlToVip'", RelativeLayout.class);
    rlToVipClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVipDay = Utils.findRequiredViewAsType(source, R.id.tv_vip_day, "field 'tvVipDay'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tv_phone_num, "field 'tvPhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_bind_phone, "field 'rlBindPhone' and method 'onViewClicked'");
    target.rlBindPhone = Utils.castView(view, R.id.rl_bind_phone, "field 'rlBindPhone'", RelativeLayout.class);
    rlBindPhoneClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVipType = Utils.findRequiredViewAsType(source, R.id.tv_vip_type, "field 'tvVipType'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.icBindPhone = Utils.findRequiredViewAsType(source, R.id.ic_bind_phone, "field 'icBindPhone'", ImageView.class);
    target.ig3 = Utils.findRequiredViewAsType(source, R.id.ig_3, "field 'ig3'", ImageView.class);
    target.tvYsContent = Utils.findRequiredViewAsType(source, R.id.tv_ys_content, "field 'tvYsContent'", TextView.class);
    // Last clickable view bound; its private field pairs with the final listener removal in
    // unbind.
    view = Utils.findRequiredView(source, R.id.rl_yinshen, "field 'rlYinshen' and method 'onViewClicked'");
    target.rlYinshen = Utils.castView(view, R.id.rl_yinshen, "field 'rlYinshen'", RelativeLayout.class);
    rlYinshenClick = view;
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
    MyCenterActivity target = this.target;
    // A second call finds target already null and throws instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so that the binding counts as released even if a later step
    // throws.
    this.target = null;

    // Nulling the activity's view fields drops its references to the inflated views. Any code in
    // the activity that touches these fields after unbind gets a NullPointerException.
    target.btnRight = null;
    target.imgHead = null;
    target.tvName = null;
    target.imgSex = null;
    target.tvAge = null;
    target.tvCmKg = null;
    target.rlToedit = null;
    target.imgHuangguan = null;
    target.btnVipCenter = null;
    target.icShare = null;
    target.rlShare = null;
    target.icWurao = null;
    target.switchTime = null;
    target.rlWurao = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvSetTime = null;
    target.icQx = null;
    target.switchQuanxian = null;
    target.rlQuanxian = null;
    target.icHmd = null;
    target.rlHmd = null;
    target.icHc = null;
    target.ig1 = null;
    target.tvHuanCun = null;
    target.rlClearHc = null;
    target.icProblem = null;
    target.rlProblem = null;
    target.icFanKui = null;
    target.rlFanKui = null;
    target.icDingyu = null;
    target.rlAbout = null;
    target.icRealName = null;
    target.ig2 = null;
    target.rlRealName = null;
    target.btnLoginOut = null;
    target.toolBar = null;
    target.rlToVip = null;
    target.tvVipDay = null;
    target.tv1 = null;
    target.tvPhoneNum = null;
    target.rlBindPhone = null;
    target.tvVipType = null;
    target.tvVipTime = null;
    target.icBindPhone = null;
    target.ig3 = null;
    target.tvYsContent = null;
    target.rlYinshen = null;

    // Listeners are removed through this class's own saved views, because the matching target
    // fields were nulled above. Each saved view is then dropped so the binding holds no view after
    // unbind returns.
    btnRightClick.setOnClickListener(null);
    btnRightClick = null;
    rlToeditClick.setOnClickListener(null);
    rlToeditClick = null;
    btnVipCenterClick.setOnClickListener(null);
    btnVipCenterClick = null;
    rlShareClick.setOnClickListener(null);
    rlShareClick = null;
    tvStartTimeClick.setOnClickListener(null);
    tvStartTimeClick = null;
    tvEndTimeClick.setOnClickListener(null);
    tvEndTimeClick = null;
    tvSetTimeClick.setOnClickListener(null);
    tvSetTimeClick = null;
    rlHmdClick.setOnClickListener(null);
    rlHmdClick = null;
    rlClearHcClick.setOnClickListener(null);
    rlClearHcClick = null;
    rlProblemClick.setOnClickListener(null);
    rlProblemClick = null;
    rlFanKuiClick.setOnClickListener(null);
    rlFanKuiClick = null;
    rlAboutClick.setOnClickListener(null);
    rlAboutClick = null;
    rlRealNameClick.setOnClickListener(null);
    rlRealNameClick = null;
    btnLoginOutClick.setOnClickListener(null);
    btnLoginOutClick = null;
    rlToVipClick.setOnClickListener(null);
    rlToVipClick = null;
    rlBindPhoneClick.setOnClickListener(null);
    rlBindPhoneClick = null;
    // Last of the seventeen detach-and-clear pairs; each clickable view bound in the constructor
    // has one here.
    rlYinshenClick.setOnClickListener(null);
    rlYinshenClick = null;
  }
}
