/*
 * Shows a grid or list of media items, each a square-ish tile of fixed height that displays a
 * picture or a video's preview image through Glide. Type 0 is a picture; any other type is treated
 * as a video and gets a play icon overlay. The tile height comes from the constructor and is
 * applied when each row view is created. Taps report the item's position through
 * OnItemClickListener.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.bean.MindPhotoBean;

import java.util.List;

/**
 * @describe 图片/视频列表适配器
 */

public class MindPhotoAdapter extends RecyclerView.Adapter<MindPhotoAdapter.MyViewHolder> {

    private List<MindPhotoBean.ContentBean> dataList;
    private Context context;
    /**
     * Height in pixels given to every tile, while the width fills the parent.
     */
    private int mImageSize;

    public MindPhotoAdapter(Context context,List<MindPhotoBean.ContentBean> dataList,int mImageSize) {
        this.dataList = dataList;
        this.context = context;
        this.mImageSize = mImageSize;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建view，即item的布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mind_photo, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        MindPhotoBean.ContentBean entity = dataList.get(position);
        // Each branch sets the play icon's visibility, so recycled tiles never keep a stale
        // overlay.
        if (entity.getType() == 0) {//图片
            holder.img_play.setVisibility(View.GONE);
            Glide.with(context).load(entity.getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imgView);
        }
        else {//视频
            holder.img_play.setVisibility(View.VISIBLE);
            // Videos load from the Vurl field and fall back to the default image on error.
            // Pictures have no error image, so a failed picture load leaves the view with whatever
            // Glide clears it to.
            Glide.with(context).load(entity.getVurl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_default_image)
                    .into(holder.imgView);
        }
        // The click handler is attached only if a listener was set before this bind; rows bound
        // earlier are not updated.
        if (onItemClickListener != null) {
            // 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });

        }

    }
    @Override
    public  int getItemCount(){
        // One tile per content item.
        return dataList.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;
        ImageView img_play;

        public MyViewHolder(View view) {
            super(view);

            imgView = view.findViewById(R.id.imgView);
            img_play = view.findViewById(R.id.img_play);
            // The height is fixed at creation, so changing mImageSize later would affect only
            // newly inflated tiles.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mImageSize));
        }
    }

    // 声明自定义的接口
    private OnItemClickListener onItemClickListener;
    // 定义方法并传给外面的使用者
    public void setOnItemClickListener( OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the tapped item's index in dataList.
         */
        void onItemClick(int position);
    }
}
