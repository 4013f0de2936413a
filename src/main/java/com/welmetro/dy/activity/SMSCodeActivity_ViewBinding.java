/*
 * Binds SMSCodeActivity's code input, text view and two clickable views from its layout. Clicks on
 * img_left and tv_send both go to the same onViewClicked method, which receives the clicked view
 * so the activity can tell them apart. unbind nulls the fields and removes both listeners.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jkb.vcedittext.VerificationCodeEditText;

import com.welmetro.dy.R;

public class SMSCodeActivity_ViewBinding implements Unbinder {
  private SMSCodeActivity target;

  private View imgLeftView;
  /**
   * Both clickable views are kept here so unbind can detach their listeners after the activity's
   * own fields are nulled.
   */
  private View tvSendView;

  @UiThread
  public SMSCodeActivity_ViewBinding(SMSCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SMSCodeActivity_ViewBinding(final SMSCodeActivity target, View source) {
    this.target = target;

    View view;
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", VerificationCodeEditText.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    imgLeftView = view;
    // DebouncingOnClickListener ignores a click that comes before its posted reset has run on the
    // main thread, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    tvSendView = view;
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
    SMSCodeActivity target = this.target;
    // Throws on a second call, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.editCode = null;
    target.tvSend = null;
    target.tvText = null;

    imgLeftView.setOnClickListener(null);
    imgLeftView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
