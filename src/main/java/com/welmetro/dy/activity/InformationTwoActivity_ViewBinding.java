/*
 * Binds InformationTwoActivity's list view to its field and its next button to the no-argument
 * onViewClicked, and undoes both in unbind. The one-argument constructor searches the window's
 * decor view. Each lookup throws if its view is missing, and a second unbind throws.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class InformationTwoActivity_ViewBinding implements Unbinder {
  private InformationTwoActivity target;

  private View imgNextView;

  @UiThread
  public InformationTwoActivity_ViewBinding(InformationTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationTwoActivity_ViewBinding(final InformationTwoActivity target, View source) {
    this.target = target;

    View view;
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_next, "method 'onViewClicked'");
    imgNextView = view;
    // onViewClicked takes no arguments, so the tapped view p0 is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;

    // The kept reference is how the listener gets removed, since the activity has no field for the
    // next button.
    imgNextView.setOnClickListener(null);
    imgNextView = null;
  }
}
