/*
 * Binds PublishCircleActivity's ten view fields. Clicks on the publish text, video delete icon,
 * video image, play icon and delete-gone text all go to the activity's single onViewClicked, which
 * receives the tapped view. Five views are only stored; the five clickable ones are also kept in
 * private fields here. Binding happens once, in the constructor on the UI thread. unbind may run
 * once: it nulls every target field and detaches each listener.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import me.zhouzhuo.zzimagebox.ZzImageBox;

import com.welmetro.dy.R;

public class PublishCircleActivity_ViewBinding implements Unbinder {
  private PublishCircleActivity target;

  /**
   * One holder per clickable view, needed because unbind nulls the target's fields before it
   * removes the listeners.
   */
  private View tvPublishView;
  private View videoDeleteView;
  private View imgVideoView;
  private View videoPlayView;
  private View deleteGoneTvView;

  @UiThread
  public PublishCircleActivity_ViewBinding(PublishCircleActivity target) {
    // With no root given, lookups search the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishCircleActivity_ViewBinding(final PublishCircleActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, then copied into its holder field.
    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.editPublish = Utils.findRequiredViewAsType(source, R.id.edit_publish, "field 'editPublish'", EditText.class);
    target.imageBoxAddMode = Utils.findRequiredViewAsType(source, R.id.zzImageBox, "field 'imageBoxAddMode'", ZzImageBox.class);
    // The target's field is literally named view; it is separate from the local variable view
    // above.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    // findRequiredView throws an IllegalStateException citing the description string if the id is
    // absent; castView throws in the same way if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    // ButterKnife's debouncing listener drops a further click that arrives before clicks are
    // re-enabled on the main thread, so a quick double tap on publish calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners pass p0 on, so onViewClicked has to branch on p0's id to tell the
        // buttons apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_delete, "field 'videoDelete' and method 'onViewClicked'");
    target.videoDelete = Utils.castView(view, R.id.video_delete, "field 'videoDelete'", ImageView.class);
    videoDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_video, "field 'imgVideo' and method 'onViewClicked'");
    target.imgVideo = Utils.castView(view, R.id.img_video, "field 'imgVideo'", ImageView.class);
    imgVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_play, "field 'videoPlay' and method 'onViewClicked'");
    target.videoPlay = Utils.castView(view, R.id.video_play, "field 'videoPlay'", ImageView.class);
    videoPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_gone_tv, "field 'deleteGoneTv' and method 'onViewClicked'");
    target.deleteGoneTv = Utils.castView(view, R.id.delete_gone_tv, "field 'deleteGoneTv'", TextView.class);
    deleteGoneTvView = view;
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
    PublishCircleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws at the check above instead of working on
    // already-nulled fields.
    this.target = null;

    target.toolBar = null;
    target.editPublish = null;
    target.imageBoxAddMode = null;
    target.tvPublish = null;
    target.videoDelete = null;
    target.imgVideo = null;
    target.view = null;
    target.rlVideo = null;
    target.videoPlay = null;
    target.deleteGoneTv = null;

    // Removing each listener drops the views' references to the anonymous listeners, which hold
    // the activity as target.
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    videoDeleteView.setOnClickListener(null);
    videoDeleteView = null;
    imgVideoView.setOnClickListener(null);
    imgVideoView = null;
    videoPlayView.setOnClickListener(null);
    videoPlayView = null;
    deleteGoneTvView.setOnClickListener(null);
    deleteGoneTvView = null;
  }
}
