/*
 * Connects InfoSetOneActivity's views to its fields and click handler, and later releases them.
 * The constructor finds each required view under the given root and stores typed references on the
 * target. It registers a debouncing listener on the camera image and on the next button, and both
 * listeners call onViewClicked with the tapped view. unbind runs once, after binding: it clears
 * the target's fields and detaches the two listeners kept here.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InfoSetOneActivity_ViewBinding implements Unbinder {
  private InfoSetOneActivity target;

  /**
   * Clickable views are held here rather than read back from the target, because unbind nulls the
   * target's fields first and img_next has no target field at all.
   */
  private View imgCameraView;

  private View imgNextView;

  @UiThread
  public InfoSetOneActivity_ViewBinding(InfoSetOneActivity target) {
    // With no root given, the whole window's decor view is searched, so any id in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSetOneActivity_ViewBinding(final InfoSetOneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_camera, "field 'imgCamera' and method 'onViewClicked'");
    target.imgCamera = Utils.castView(view, R.id.img_camera, "field 'imgCamera'", CircleImageView.class);
    imgCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.editNickName = Utils.findRequiredViewAsType(source, R.id.edit_nick_name, "field 'editNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_next, "method 'onViewClicked'");
    imgNextView = view;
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
    InfoSetOneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCamera = null;
    target.editNickName = null;

    imgCameraView.setOnClickListener(null);
    imgCameraView = null;
    imgNextView.setOnClickListener(null);
    imgNextView = null;
  }
}
