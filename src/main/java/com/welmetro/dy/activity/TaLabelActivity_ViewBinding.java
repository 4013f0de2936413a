/*
 * Binds five views of a TaLabelActivity to its fields by looking each one up by id in a root view,
 * and clears them again in unbind. No click listeners are attached here, so unbind only has to
 * null the fields.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class TaLabelActivity_ViewBinding implements Unbinder {
  private TaLabelActivity target;

  @UiThread
  public TaLabelActivity_ViewBinding(TaLabelActivity target) {
    // With no root view given, the lookups search the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TaLabelActivity_ViewBinding(TaLabelActivity target, View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
    target.tvMatch = Utils.findRequiredViewAsType(source, R.id.tv_match, "field 'tvMatch'", TextView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaLabelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means a second unbind call finds it null and
    // throws instead of quietly repeating the work.
    this.target = null;

    target.toolBar = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvMatch = null;
    target.recycleView = null;
  }
}
