/*
 * Connects MindCenterActivity's @BindView fields and its @OnClick method to views in a layout. The
 * constructor looks up each id under the source view and casts it to the field's type. For the
 * five clickable ids it also keeps the view and attaches a DebouncingOnClickListener that calls
 * onViewClicked. unbind nulls all the activity's bound fields and removes those listeners; it
 * works once, and a second call throws IllegalStateException.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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

import de.hdodenhof.circleimageview.CircleImageView;

public class MindCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which turns a second unbind into an IllegalStateException.
   */
  private MindCenterActivity target;

  /**
   * The clickable views are kept separately so unbind can remove their listeners after the
   * target's fields are already nulled.
   */
  private View btnEditInfoView;
  private View llSendMessView;
  private View btnGuanzhuView;
  private View llSendMessTwoView;
  private View btnCancelGuanzhuView;

  @UiThread
  public MindCenterActivity_ViewBinding(MindCenterActivity target) {
    // Searches the whole decor view, so the activity's content view must be set first, as
    // MindCenterActivity does before calling ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MindCenterActivity_ViewBinding(final MindCenterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type fails here, and the quoted field
    // name identifies the failing binding.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", Toolbar.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.headImage, "field 'headImage'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.tvDtNum = Utils.findRequiredViewAsType(source, R.id.tv_dt_num, "field 'tvDtNum'", TextView.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
    target.tvGuanzhuNum = Utils.findRequiredViewAsType(source, R.id.tv_guanzhu_num, "field 'tvGuanzhuNum'", TextView.class);
    // Clickable views are fetched as plain Views first and cast separately, so the uncast view can
    // be kept for listener removal and given the click listener.
    view = Utils.findRequiredView(source, R.id.btn_edit_info, "field 'btnEditInfo' and method 'onViewClicked'");
    target.btnEditInfo = Utils.castView(view, R.id.btn_edit_info, "field 'btnEditInfo'", Button.class);
    btnEditInfoView = view;
    // Every click goes to the one onViewClicked method, which switches on the view id to pick the
    // action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", CoordinatorLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_send_mess, "field 'llSendMess' and method 'onViewClicked'");
    target.llSendMess = Utils.castView(view, R.id.ll_send_mess, "field 'llSendMess'", LinearLayout.class);
    llSendMessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guanzhu, "field 'btnGuanzhu' and method 'onViewClicked'");
    target.btnGuanzhu = Utils.castView(view, R.id.btn_guanzhu, "field 'btnGuanzhu'", Button.class);
    btnGuanzhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llNoGz = Utils.findRequiredViewAsType(source, R.id.ll_no_gz, "field 'llNoGz'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_send_mess_two, "field 'llSendMessTwo' and method 'onViewClicked'");
    target.llSendMessTwo = Utils.castView(view, R.id.ll_send_mess_two, "field 'llSendMessTwo'", LinearLayout.class);
    llSendMessTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llAllreadyGz = Utils.findRequiredViewAsType(source, R.id.ll_allready_gz, "field 'llAllreadyGz'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_guanzhu, "field 'btnCancelGuanzhu' and method 'onViewClicked'");
    target.btnCancelGuanzhu = Utils.castView(view, R.id.btn_cancel_guanzhu, "field 'btnCancelGuanzhu'", Button.class);
    btnCancelGuanzhuView = view;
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
    MindCenterActivity target = this.target;
    // Reading target into a local before nulling the field lets the rest of the method clear
    // fields on the same activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once the bindings are
    // released.
    target.toolBar = null;
    target.headImage = null;
    target.tvNickName = null;
    target.tvAge = null;
    target.tvSign = null;
    target.tvDtNum = null;
    target.tvFansNum = null;
    target.tvGuanzhuNum = null;
    target.btnEditInfo = null;
    target.tvTitle = null;
    target.appbarLayout = null;
    target.viewPager = null;
    target.swipeRefreshLayout = null;
    target.mRefreshLayout = null;
    target.tablayout = null;
    target.llSendMess = null;
    target.btnGuanzhu = null;
    target.llNoGz = null;
    target.llSendMessTwo = null;
    target.llAllreadyGz = null;
    target.btnCancelGuanzhu = null;

    // Listeners are cleared through the stored views, because the target fields were nulled above.
    btnEditInfoView.setOnClickListener(null);
    btnEditInfoView = null;
    llSendMessView.setOnClickListener(null);
    llSendMessView = null;
    btnGuanzhuView.setOnClickListener(null);
    btnGuanzhuView = null;
    llSendMessTwoView.setOnClickListener(null);
    llSendMessTwoView = null;
    btnCancelGuanzhuView.setOnClickListener(null);
    btnCancelGuanzhuView = null;
  }
}
