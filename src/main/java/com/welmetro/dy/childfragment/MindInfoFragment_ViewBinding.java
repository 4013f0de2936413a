/*
 * Looks up the three TextViews of MindInfoFragment by id in the inflated view and assigns them to
 * its fields. unbind later sets those fields back to null.
 */
package com.welmetro.dy.childfragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class MindInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MindInfoFragment target;

  @UiThread
  public MindInfoFragment_ViewBinding(MindInfoFragment target, View source) {
    this.target = target;

    // Fails at once with the given field name if the id is missing or the view is not a TextView.
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MindInfoFragment target = this.target;
    // Unbinding twice is treated as an error instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so the binding no longer
    // holds on to the fragment.
    this.target = null;

    target.tvId = null;
    target.tvHeight = null;
    target.tvWeight = null;
  }
}
