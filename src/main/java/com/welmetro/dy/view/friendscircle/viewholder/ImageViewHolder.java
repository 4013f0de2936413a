/*
 * Image feed item: inflates viewstub_imgbody into the stub and keeps its MultiImageView; the field
 * has no initializer, so the value set during super() survives.
 */
package com.welmetro.dy.view.friendscircle.viewholder;

import android.view.View;
import android.view.ViewStub;

import com.welmetro.dy.R;
import com.welmetro.dy.view.friendscircle.MultiImageView;

public class ImageViewHolder extends CircleViewHolder {
    public MultiImageView multiImageView;

    public ImageViewHolder(View itemView) {
        super(itemView, TYPE_IMAGE);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.viewstub_imgbody);
        multiImageView = (MultiImageView) viewStub.inflate().findViewById(R.id.multiImagView);
    }
}
