/*
 * Video-post holder that inflates the video body layout into the item's ViewStub and keeps its
 * CircleVideoView in videoView for binding.
 */
package com.welmetro.dy.view.friendscircle.xycircle;

import android.view.View;
import android.view.ViewStub;

import com.welmetro.dy.R;
import com.welmetro.dy.view.friendscircle.CircleVideoView;

public class VideoViewTwoHolder extends CircleBaseViewHolder  {
    public CircleVideoView videoView;

    public VideoViewTwoHolder(View itemView) {
        super(itemView, TYPE_VIDEO);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        // Fails at construction when the item layout has no stub.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.viewstub_videobody);
        View view = viewStub.inflate();

        // If the inflated layout lacks R.id.videoView, the field is left null.
        CircleVideoView videoView = (CircleVideoView) view.findViewById(R.id.videoView);
        if(videoView != null){
            this.videoView = videoView;
        }
    }

}
