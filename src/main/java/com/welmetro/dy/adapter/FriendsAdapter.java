/*
 * Supplies the indexablerv library's IndexableAdapter with two kinds of rows: index title rows
 * showing the title string, and friend rows showing a FriendBean's nickname and avatar. The
 * library decides where titles go and calls the matching create and bind methods.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.bean.FriendBean;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * 备注：朋友列表
 */
public class FriendsAdapter extends IndexableAdapter<FriendBean> {

    private LayoutInflater mInflater;
    private Context context;

    public FriendsAdapter(Context ctx) {
        mInflater = LayoutInflater.from(ctx);
        this.context=ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // Title rows use their own layout, and the text view with id tv_index is looked up in
        // IndexVH.
        View view=mInflater.inflate(R.layout.item_index_fri, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view=mInflater.inflate(R.layout.item_fri, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        IndexVH vh = (IndexVH) holder;
        // indexTitle is the heading string passed in by the library.
        vh.tv.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, FriendBean friendBean) {
        ContentVH vh = (ContentVH) holder;
        vh.tv.setText(friendBean.getNickname());

        // The avatar is cached on disk with DiskCacheStrategy.ALL, and the default head image is
        // shown if loading fails.
        Glide.with(context).load(friendBean.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)  //设置缓存策略
                .error(R.mipmap.img_default_head)//设置错误图片
                .into( vh.imageView);

    }

    /**
     * Holds only the title text view.
     */
    private class IndexVH extends RecyclerView.ViewHolder {
        TextView tv;

        public IndexVH(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_index);
        }
    }

    /**
     * Holds the name text and avatar image of one friend row.
     */
    private class ContentVH extends RecyclerView.ViewHolder {
        TextView tv;
        ImageView imageView;
        public ContentVH(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_name);
            imageView = (ImageView)itemView.findViewById(R.id.img_head);
        }
    }
}
