/*
 * Binds a list of FansBean to rows that show an avatar, a nickname, a title and an age badge. If
 * the title is empty, a fixed fallback line is shown, and the badge background is chosen by sex.
 * An optional listener receives the position of a tapped row.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmetro.dy.R;
import com.welmetro.dy.bean.FansBean;

import java.util.List;

public class FansAdapter extends RecyclerView.Adapter<FansAdapter.MyViewHolder> {

    private List<FansBean> dataList;
    private Context context;

    public interface  OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * This listener is only attached while a row is being bound, so it must be set before rows are
     * bound; rows bound earlier get no click handler.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FansAdapter(List<FansBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public FansAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follow_fans, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(FansAdapter.MyViewHolder holder, final int position) {
        FansBean fansBean =dataList.get(position);
        // Glide loads the avatar into the row's image and shows the default head image if the load
        // fails.
        Glide.with(context).load(fansBean.getAvatar())
                .error(R.mipmap.img_default_head)//设置错误图片
                .into(holder.imgHead);

        // A null or empty title falls back to the fixed placeholder text.
        if(TextUtils.isEmpty(fansBean.getTitle())){
            holder.tv_title.setText("这个人很懒~什么都没留下~");
        }else{
            holder.tv_title.setText(fansBean.getTitle());
        }
        holder.tv_name_tv.setText(fansBean.getNickname());
        // The age is converted to a String because TextView.setText(int) would treat the number as
        // a resource id.
        holder.tv_age.setText(String.valueOf(fansBean.getAge()));
        // Only sex value 1 gets the boy badge; every other value, including 0, gets the girl
        // badge.
        if(fansBean.getSex()==1){
            holder.tv_age.setBackgroundResource(R.drawable.shape_boy_age);
        }else{
            holder.tv_age.setBackgroundResource(R.drawable.shape_girl_age);
        }
        // The click reports the position captured at bind time.
        if(onItemClickListener!=null){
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

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgHead;
        TextView tv_name_tv;
        TextView  tv_title;
        TextView  tv_age;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgHead  = (ImageView)itemView.findViewById(R.id.img_head);
            tv_title  = (TextView)itemView.findViewById(R.id.tv_title);
            tv_name_tv  = (TextView)itemView.findViewById(R.id.tv_name_tv);
            tv_age  = (TextView)itemView.findViewById(R.id.tv_age);
        }

    }

}
