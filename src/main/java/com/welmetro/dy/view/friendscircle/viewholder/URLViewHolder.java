/*
 * Link feed item: inflates viewstub_urlbody into the stub, keeping the inflated root as urlBody
 * along with its text and image views. The fields carry no initializers, so the values assigned
 * during super() stay.
 */
package com.welmetro.dy.view.friendscircle.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetro.dy.R;

public class URLViewHolder extends CircleViewHolder {
    public View urlBody;
    public TextView urlContentTv;
    public ImageView urlImageIv;

    public URLViewHolder(View itemView) {
        super(itemView, TYPE_URL);
    }

    @Override
    public void initSubView(int viewType, ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.viewstub_urlbody);
        urlBody = viewStub.inflate();
        urlContentTv = (TextView) urlBody.findViewById(R.id.urlContentTv);
        urlImageIv = (ImageView) urlBody.findViewById(R.id.urlImageIv);
    }
}
