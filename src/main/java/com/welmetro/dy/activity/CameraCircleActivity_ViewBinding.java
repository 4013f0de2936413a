/*
 * Wires CameraCircleActivity's toolbar field and its two capture buttons to the layout. Both the
 * photo and the video button forward their clicked view to onViewClicked, which branches on the
 * view's ID. Each button is kept so unbind can remove its listener. A second unbind throws.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class CameraCircleActivity_ViewBinding implements Unbinder {
  private CameraCircleActivity target;

  private View takePhotoView;

  private View takeVideoView;

  @UiThread
  public CameraCircleActivity_ViewBinding(CameraCircleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraCircleActivity_ViewBinding(final CameraCircleActivity target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'onViewClicked'");
    takePhotoView = view;
    // The debounced listener ignores a tap that comes right after the previous one, so a fast
    // double tap does not start two captures.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, which onViewClicked uses to tell photo from video.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_video, "method 'onViewClicked'");
    takeVideoView = view;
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
    CameraCircleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated unbind fails at the check above.
    this.target = null;

    target.toolBar = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
    takeVideoView.setOnClickListener(null);
    takeVideoView = null;
  }
}
