/*
 * Concrete RecyclerView.ViewHolder holding only the item view; the feed holders extend it.
 */
package com.welmetro.dy.view.friendscircle.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
