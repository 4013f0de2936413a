/*
 * Video placeholder that stacks a centre-cropped cover image under a centred system play icon. A
 * tap anywhere on the frame is forwarded to an optional listener; setVideoImgUrl loads the cover
 * through Glide.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 视频封面加播放按钮，点击交给外部去播放
 */
public class CircleVideoView extends FrameLayout {
    private ImageView coverImg;
    private OnPlayClickListener onPlayClickListener;

    public CircleVideoView(Context context) {
        this(context, null);
    }

    public CircleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverImg = new ImageView(context);
        coverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added first, so it sits under the play icon and fills the frame.
        addView(coverImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView playImg = new ImageView(context);
        playImg.setImageResource(android.R.drawable.ic_media_play);
        // Added second, so it draws on top at its natural size, centred.
        addView(playImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPlayClickListener != null) {
                    // The position passed is always 0, so the caller has to know which item this
                    // view belongs to.
                    onPlayClickListener.onPlayClick(0);
                }
            }
        });
    }

    public void setVideoImgUrl(String url) {
        // Glide is bound to the view's context, so the load follows that context's lifecycle.
        Glide.with(getContext()).load(url).into(coverImg);
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    public interface OnPlayClickListener {
        void onPlayClick(int position);
    }
}
