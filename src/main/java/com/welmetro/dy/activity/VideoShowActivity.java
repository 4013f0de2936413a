/*
 * Plays a single video full screen. The video URL and cover image URL come from the launching
 * intent, and Glide loads the cover into the player's thumbnail. Playback starts as soon as the
 * player is set up. Back presses go to the player first, and pausing the screen releases all
 * player instances.
 */
package com.welmetro.dy.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.welmetro.dy.R;

public class VideoShowActivity extends BaseActivity {


  private static final String TAG = "VideoShowActivity";
  private String videoUrl;
  private String coverImgUrl;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
//        通过设置WindowManager.LayoutParams.FLAG_FULLSCREEN可以将状态栏隐藏，同时Activity会充满全屏。
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_video_showdt);
    initView();
  }


  @Override
  protected void initImmersionBar() {
    super.initImmersionBar();
  }

  private void initView() {
    videoUrl = getIntent().getStringExtra("videoUrl");
    coverImgUrl = getIntent().getStringExtra("coverImgUrl");
    JzvdStd jzvdStd = (JzvdStd) findViewById(R.id.videoplayer);
    Glide.with(this)
            .load(coverImgUrl)
            .into(jzvdStd.thumbImageView);
    // The URL is set with an empty title, and the third argument is passed to JzvdStd as given.
    jzvdStd.setUp(
            videoUrl, "", 2);
    jzvdStd.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    // Playback starts at once, without waiting for a tap. The player's own back button closes the
    // whole activity.
    jzvdStd.startButton.performClick();
    jzvdStd.startVideo();
    jzvdStd.backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    jzvdStd.batteryTimeLayout.setVisibility(View.GONE);

  }


  @Override
  public void onBackPressed() {
    // When the player handles the back press itself, the activity is not finished.
    if (Jzvd.backPress()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onPause() {
    // Disables the transition animation. Releasing all videos after super.onPause stops playback
    // whenever the screen is left or covered.
    overridePendingTransition(0, 0);
    super.onPause();
    Jzvd.releaseAllVideos();
  }
}
