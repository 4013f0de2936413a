/*
 * Connects BindPhoneOneActivity's annotated fields to views in its layout and sends clicks on
 * img_left and img_next to onViewClicked. The one-argument constructor searches the activity's
 * decor view. unbind later detaches both listeners and nulls the fields, so the activity must not
 * use them afterwards.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class BindPhoneOneActivity_ViewBinding implements Unbinder {
  private BindPhoneOneActivity target;

  private View view2131296578;

  private View view2131296583;

  @UiThread
  public BindPhoneOneActivity_ViewBinding(BindPhoneOneActivity target) {
    // Uses the whole window as the search root, so the layout must already be set; onCreate calls
    // setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneOneActivity_ViewBinding(final BindPhoneOneActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws an exception naming the field, rather than leaving
    // editPhone null.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.img_left, "field 'imgLeft'", ImageView.class);
    view2131296578 = view;
    // DebouncingOnClickListener drops clicks that come too quickly after a previous one, so a fast
    // double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onViewClicked'");
    target.imgNext = Utils.castView(view, R.id.img_next, "field 'imgNext'", ImageView.class);
    view2131296583 = view;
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
    BindPhoneOneActivity target = this.target;
    // A second unbind is rejected because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.imgLeft = null;
    target.imgNext = null;

    view2131296578.setOnClickListener(null);
    view2131296578 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
  }
}
