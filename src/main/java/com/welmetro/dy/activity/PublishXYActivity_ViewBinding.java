/*
 * Binds PublishXYActivity's sixteen view fields. Clicks on seven views go to the activity's single
 * onViewClicked: the end-time, sex and reward rows, the publish text, the video delete icon, the
 * video image and the play icon. The toolbar, image box, both edit texts, three text views, the
 * video container and the labels view are only stored. The seven clickable views are also kept in
 * private holders so unbind can detach their listeners after nulling the target's fields. unbind
 * may be called once; a second call throws.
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
import com.donkingliang.labels.LabelsView;
import me.zhouzhuo.zzimagebox.ZzImageBox;

import com.welmetro.dy.R;

public class PublishXYActivity_ViewBinding implements Unbinder {
  private PublishXYActivity target;

  /**
   * Seven holders, one per clickable view, each read only by unbind.
   */
  private View rlJoinEndtimeView;
  private View rlJoinSexView;
  private View rlShangjinView;
  private View tvPublishView;
  private View videoDeleteView;
  private View imgVideoView;
  private View videoPlayView;

  @UiThread
  public PublishXYActivity_ViewBinding(PublishXYActivity target) {
    // The window's decor view is the root, so ids anywhere in the activity's layout resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishXYActivity_ViewBinding(final PublishXYActivity target, View source) {
    this.target = target;

    // Scratch variable reused for every clickable lookup below.
    View view;
    // Lookups run in order, and the first missing id throws, so an activity whose layout lacks any
    // of these ids fails in its constructor.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.imageBoxAddMode = Utils.findRequiredViewAsType(source, R.id.zzImageBox, "field 'imageBoxAddMode'", ZzImageBox.class);
    target.editXyTitle = Utils.findRequiredViewAsType(source, R.id.edit_xy_title, "field 'editXyTitle'", EditText.class);
    target.editXyContent = Utils.findRequiredViewAsType(source, R.id.edit_xy_content, "field 'editXyContent'", EditText.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.tvShangjin = Utils.findRequiredViewAsType(source, R.id.tv_shangjin, "field 'tvShangjin'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    // A LabelsView from its own library, stored like any other view; no listener is set on it
    // here.
    target.labelView = Utils.findRequiredViewAsType(source, R.id.labelView, "field 'labelView'", LabelsView.class);
    // This id backs both a field and a click handler, so the view is found once, cast for the
    // field and then given the listener.
    view = Utils.findRequiredView(source, R.id.rl_join_endtime, "field 'rlJoinEndtime' and method 'onViewClicked'");
    target.rlJoinEndtime = Utils.castView(view, R.id.rl_join_endtime, "field 'rlJoinEndtime'", RelativeLayout.class);
    rlJoinEndtimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_join_sex, "field 'rlJoinSex' and method 'onViewClicked'");
    target.rlJoinSex = Utils.castView(view, R.id.rl_join_sex, "field 'rlJoinSex'", RelativeLayout.class);
    rlJoinSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The description string uses the target field's name rlShangJin, while the holder here is
    // named rlShangjinView.
    view = Utils.findRequiredView(source, R.id.rl_shangjin, "field 'rlShangJin' and method 'onViewClicked'");
    target.rlShangJin = Utils.castView(view, R.id.rl_shangjin, "field 'rlShangJin'", RelativeLayout.class);
    rlShangjinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_publish, "field 'tvPublish' and method 'onViewClicked'");
    target.tvPublish = Utils.castView(view, R.id.tv_publish, "field 'tvPublish'", TextView.class);
    tvPublishView = view;
    // Debounced like the other six, so a quick double tap on publish results in one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners pass the tapped view, so onViewClicked must switch on its id.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishXYActivity target = this.target;
    // Thrown when unbind runs twice, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in a different order than they were bound, but all sixteen bound fields
    // are cleared.
    target.toolBar = null;
    target.imageBoxAddMode = null;
    target.editXyTitle = null;
    target.editXyContent = null;
    target.tvEndTime = null;
    target.rlShangJin = null;
    target.rlVideo = null;
    target.rlJoinSex = null;
    target.rlJoinEndtime = null;
    target.tvShangjin = null;
    target.tvSex = null;
    target.labelView = null;
    target.imgVideo = null;
    target.tvPublish = null;
    target.videoPlay = null;
    target.videoDelete = null;

    // Holders are used here because the target's fields were nulled above; each listener is
    // removed before its holder is dropped.
    rlJoinEndtimeView.setOnClickListener(null);
    rlJoinEndtimeView = null;
    rlJoinSexView.setOnClickListener(null);
    rlJoinSexView = null;
    rlShangjinView.setOnClickListener(null);
    rlShangjinView = null;
    tvPublishView.setOnClickListener(null);
    tvPublishView = null;
    videoDeleteView.setOnClickListener(null);
    videoDeleteView = null;
    imgVideoView.setOnClickListener(null);
    imgVideoView = null;
    videoPlayView.setOnClickListener(null);
    videoPlayView = null;
  }
}
