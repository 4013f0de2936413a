/*
 * Finds the toolbar by id in the given root view and stores it in the activity's field. unbind
 * nulls that field and throws if it is called a second time.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class UnreadMessActivity_ViewBinding implements Unbinder {
  private UnreadMessActivity target;

  @UiThread
  public UnreadMessActivity_ViewBinding(UnreadMessActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnreadMessActivity_ViewBinding(UnreadMessActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnreadMessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
  }
}
