/*
 * Attaches BindPhoneTwoActivity's four view fields to its layout and sends clicks on img_left and
 * tv_send to onViewClicked. The constructor looks up each id in source and throws at once if one
 * is missing or has the wrong type. unbind reverses the binding by removing both listeners and
 * nulling every field and the target.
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

import com.welmetro.dy.R;
import com.jkb.vcedittext.VerificationCodeEditText;

public class BindPhoneTwoActivity_ViewBinding implements Unbinder {
  private BindPhoneTwoActivity target;

  private View view2131296578;

  private View view2131297085;

  @UiThread
  public BindPhoneTwoActivity_ViewBinding(BindPhoneTwoActivity target) {
    // Uses the decor view as the search root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneTwoActivity_ViewBinding(final BindPhoneTwoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    // Kept only so that unbind can remove this listener; the same applies to tv_send's view below.
    view2131296578 = view;
    // Debounced, so a click that follows another too quickly is dropped instead of reaching
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    view2131297085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    // The activity sets this field's completion listener only after bind has returned, so the
    // field must be assigned here first.
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", VerificationCodeEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneTwoActivity target = this.target;
    // Rejects a second unbind, since the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.tvSend = null;
    target.tvText = null;
    target.editCode = null;

    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131297085.setOnClickListener(null);
    view2131297085 = null;
  }
}
