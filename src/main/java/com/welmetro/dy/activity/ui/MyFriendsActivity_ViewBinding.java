/*
 * Connects MyFriendsActivity's fields to its toolbar, title, a plain view, the no-data container
 * and the indexed list layout found under a root view, and releases them in unbind. With the
 * one-argument constructor the root is the window decor view, so the content view must already be
 * set. All five lookups are required. view is taken as a plain View with no class check, while the
 * others must match their declared classes. A repeated unbind throws.
 */
package com.welmetro.dy.activity.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import me.yokeyword.indexablerv.IndexableLayout;

import com.welmetro.dy.R;

public class MyFriendsActivity_ViewBinding implements Unbinder {
  private MyFriendsActivity target;

  @UiThread
  public MyFriendsActivity_ViewBinding(MyFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFriendsActivity_ViewBinding(MyFriendsActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    target.indexableLayout = Utils.findRequiredViewAsType(source, R.id.indexableLayout, "field 'indexableLayout'", IndexableLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.view = null;
    target.llNodata = null;
    target.indexableLayout = null;
    target.tvTitle = null;
  }
}
