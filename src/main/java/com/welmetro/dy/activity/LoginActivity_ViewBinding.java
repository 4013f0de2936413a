/*
 * Connects LoginActivity's five bound view fields to their layout ids and sends clicks on the next
 * button and the send-code text to onViewClicked through DebouncingOnClickListener. unbind
 * reverses this by nulling the fields and removing both listeners.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View imgNextView;
  private View tvSendCodeView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // With only the activity given, views are looked up under its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type makes the lookup throw, and the error message names the
    // field.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onViewClicked'");
    target.imgNext = Utils.castView(view, R.id.img_next, "field 'imgNext'", Button.class);
    // The view is kept so unbind can remove its listener.
    imgNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_send_code, "field 'tvSendCode' and method 'onViewClicked'");
    target.tvSendCode = Utils.castView(view, R.id.tv_send_code, "field 'tvSendCode'", TextView.class);
    tvSendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.imgNext = null;
    target.toolBar = null;
    target.editCode = null;
    target.tvSendCode = null;

    // Removing the listeners drops their references to the activity.
    imgNextView.setOnClickListener(null);
    imgNextView = null;
    tvSendCodeView.setOnClickListener(null);
    tvSendCodeView = null;
  }
}
