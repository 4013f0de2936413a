/*
 * Image-post holder that inflates the image body layout into the item's ViewStub and keeps its
 * OneTuoThreeImageView in multiImageView for binding.
 */
package com.welmetro.dy.view.friendscircle.xycircle;

import android.view.View;
import android.view.ViewStub;

import com.welmetro.dy.R;

public class ImageViewTwoHolder extends CircleBaseViewHolder  {
    public OneTuoThreeImageView multiImageView;

    public ImageViewTwoHolder(View itemView) {
        super(itemView, TYPE_IMAGE);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        // A missing stub is rejected; inflate replaces the stub in the hierarchy, so this can run
        // only once per holder.
        if (viewStub == null) {
            throw new IllegalArgumentException("viewStub is null...");
        }
        viewStub.setLayoutResource(R.layout.viewstub_imgbody2);
        View view = viewStub.inflate();

        OneTuoThreeImageView imageView = (OneTuoThreeImageView) view.findViewById(R.id.multiImagView);
        if(imageView != null){
            this.multiImageView = imageView;
        }
    }
}
