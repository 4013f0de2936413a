/*
 * Makes one item_publish_photo row for each string in the caller's list. The list is held by
 * reference and its size sets the row count. Each row's image view is looked up once, in the
 * holder. The nested interface declares a tap callback and a long-tap callback, each keyed by
 * position.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welmetro.dy.R;

import java.util.List;

public class PublishPhotoAdapter extends RecyclerView.Adapter<PublishPhotoAdapter.MyViewHolder> {

    private static final String TAG ="DingSysAdapter";
    private List<String> listData;
    private Context context;

    public PublishPhotoAdapter(List<String> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publish_photo, parent, false);
        return new MyViewHolder(view);
    }



    @Override
    public int getItemCount() {
        // The row count follows the caller's list directly, so changes to that list appear after
        // the usual notify calls.
        return listData.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
    }



    /**
     * Caches the row's image view once, when the row is inflated.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPhoto;

        public MyViewHolder(View view) {
            super(view);
            imgPhoto = (ImageView) view.findViewById(R.id.img_photo);


        }
    }
    // 定义个项目的东西点击事件
    public interface OnItemClickListener {
        /**
         * Long-press counterpart to onItemClick, and also receives the row position.
         */
        void onItemClick(int pos);
        void onItemLongClick(int pos);
    }
}
