/*
 * Shows a list of DyCircleBean items as item_mind_wish rows, each with a head image, title,
 * content, end date, money, category and joined count. The caller's list is held by reference, so
 * getItemCount and onBindViewHolder always read its current contents. Two optional listeners
 * report taps: the button listener fires for the joined-count text, and the item listener fires
 * for the whole row. The button listener is looked up when the tap happens, but the item listener
 * is checked during binding, so it must be set before rows are bound.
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
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.utils.DateUtils;

import java.util.List;

public class MindWishAdapter extends RecyclerView.Adapter<MindWishAdapter.MyViewHolder> {

    private List<DyCircleBean> dataList;
    private Context context;
    /**
     * The handler installed on the joined-count text reads this field at click time, so setting or
     * replacing it later also affects rows that are already bound.
     */
    public void setOnButtonClickListener(OnButtonClickListener buttonClickListener) {
        this.onButtonClickListener = buttonClickListener;
    }

    private OnButtonClickListener onButtonClickListener;

    /**
     * onBindViewHolder attaches the row click handler only when this field is non-null at that
     * moment, so rows bound before it is set get no row click until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public MindWishAdapter(List<DyCircleBean> dataList,  Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mind_wish, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The position is captured as a final value in the click handlers, so each tap reports the
        // index the row had when it was last bound, not a value looked up at tap time.
        DyCircleBean dyCircleBean = dataList.get(position);

        // Only the first resource's URL is used as the head image. An item with an empty or null
        // resource list loads no URL. The default head image is shown while loading and on error.
        String headUrl = dyCircleBean.getResourceList() == null || dyCircleBean.getResourceList().isEmpty()
                ? null : dyCircleBean.getResourceList().get(0).getUrl();
        Glide.with(context).load(headUrl)
                .asBitmap()
                .placeholder(R.mipmap.img_default_head)
                .error(R.mipmap.img_default_head)
                .into(holder.imgHead);
        holder.tv_title.setText(dyCircleBean.getTitle());
        holder.tv_des.setText(dyCircleBean.getContent());
        // The end time is formatted as a date only, with no time of day, and prefixed with a
        // deadline label.
        holder.tv_end_time.setText("截止时间:"+ DateUtils.longToStringTime(dyCircleBean.getEndTime(),"yyyy-MM-dd"));
        // The money value is joined by string concatenation with a yuan suffix, so it is shown
        // exactly as getMoney turns into text.
        holder.tv_money.setText(dyCircleBean.getMoney()+"元");
        holder.tv_wish_category.setText(dyCircleBean.getCategory());
        holder.tv_join_num.setText(dyCircleBean.getJoinNum()+"人已参加");
        // A new handler is set on every bind, and the null check runs inside it, so a tap with no
        // listener set does nothing.
        holder.tv_join_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonClick(view, position);
                }
            }
        });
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
     * Looks up each child view once per inflated row, so binding reuses these references instead
     * of searching the view tree again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgHead;
        TextView tv_title;
        TextView tv_des;
        TextView tv_end_time;
        TextView tv_money;
        TextView tv_wish_category;
        TextView tv_join_num;
        public MyViewHolder(View view) {
            super(view);
            imgHead = (ImageView) view.findViewById(R.id.img_head);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_des = (TextView) view.findViewById(R.id.tv_des);
            tv_end_time = (TextView) view.findViewById(R.id.tv_end_time);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            tv_wish_category = (TextView) view.findViewById(R.id.tv_wish_category);
            tv_join_num = (TextView) view.findViewById(R.id.tv_join_num);
        }
    }

    /**
     * Receives the tapped view and the bound position, so one receiver can serve several buttons.
     */
    public interface OnButtonClickListener {
        void onButtonClick(View view, int pos);
    }

    // 定义个项目的东西点击事件
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
