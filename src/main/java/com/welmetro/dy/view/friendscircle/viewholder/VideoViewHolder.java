/*
 * Video feed item: inflates viewstub_videobody and keeps its CircleVideoView, assigned from
 * initSubView while the CircleViewHolder constructor is still running.
 */
package com.welmetro.dy.view.friendscircle.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.welmetro.dy.R;
import com.welmetro.dy.view.friendscircle.CircleVideoView;

public class VideoViewHolder extends CircleViewHolder {
    public CircleVideoView videoView;

    public VideoViewHolder(View itemView) {
        super(itemView, TYPE_VIDEO);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.viewstub_videobody);
        videoView = (CircleVideoView) viewStub.inflate().findViewById(R.id.videoView);
    }
}
