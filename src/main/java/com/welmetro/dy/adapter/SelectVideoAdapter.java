/*
 * Shows VideoInfo entries as item_select_video_edit cells, each with a formatted duration and an
 * image that Glide loads from the video path. The caller's list is held by reference and its size
 * sets the cell count. An optional listener receives the tapped position. It is checked during
 * binding, so it must be set before cells are bound.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmetro.dy.R;
import com.welmetro.dy.bean.VideoInfo;
import com.welmetro.dy.utils.DateUtils;

import java.util.List;

public class SelectVideoAdapter extends RecyclerView.Adapter<SelectVideoAdapter.MyViewHolder> {

    private List<VideoInfo> dataList;
    private Context context;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public SelectVideoAdapter(List<VideoInfo> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_video_edit, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        VideoInfo videoInfo = dataList.get(position);

        // The duration is divided by 1000 before it is passed to DateUtils.convertSecondsToTime,
        // so a value of 65000 arrives as 65.
        holder.video_duration.setText(DateUtils.convertSecondsToTime(videoInfo.getDuration()/1000));
        // Glide is given the file path itself as the source. No placeholder or error image is set,
        // so nothing else is shown while the image loads or if it fails.
        Glide.with(context).load(videoInfo.getVideoPath())
                .into(holder.cover_image);
        // The handler is attached only if a listener exists at bind time, and it reports the
        // position captured when the cell was bound.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the cover and duration views once per inflated cell.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView cover_image;
        TextView video_duration;
        public MyViewHolder(View view) {
            super(view);
            cover_image = (ImageView) view.findViewById(R.id.cover_image);
            video_duration = (TextView) view.findViewById(R.id.video_duration);
        }
    }
    // 定义个项目的东西点击事件
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
