/*
 * Turns a list of UnReadBean records into rows showing the sender's avatar, nickname, text and
 * relative time. Two optional listeners split taps: the whole row reports to OnItemClickListener
 * and the avatar to OnButtonClickListener, both with the row's position. The list is held by
 * reference, and the count follows it directly.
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
import com.welmetro.dy.bean.UnReadBean;
import com.welmetro.dy.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * 互动消息（回复、点赞、关注）：头像、昵称、内容和时间。点头像进对方主页，点整条看详情。
 */
public class UnReadMessAdapter extends RecyclerView.Adapter<UnReadMessAdapter.MyViewHolder> {
    private List<UnReadBean> dataList;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnButtonClickListener onButtonClickListener;

    public UnReadMessAdapter(List<UnReadBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_unread_mess, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        UnReadBean bean = dataList.get(position);
        // Glide loads the avatar URL into the image and falls back to the default head image when
        // the load fails.
        Glide.with(context).load(bean.getFromAvatar()).error(R.mipmap.img_default_head).into(holder.img_head);
        holder.tv_name.setText(bean.getFromNickname());
        // Type 4 rows show a fixed text in place of the stored content. Every other type shows
        // getContent().
        holder.tv_content.setText(bean.getType() == 4 ? "关注了你" : bean.getContent());
        // The creation time is turned into a Date and compared with the current time. The label is
        // therefore computed at bind time and does not refresh by itself while the row stays on
        // screen.
        holder.tv_time.setText(DateUtils.timeDiffText(new Date(bean.getCreateTime()), new Date()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Listeners are read when the tap happens, so they may be set after the rows are
                // bound.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        // The avatar has its own click listener, so a tap on it goes to onButtonClick instead of
        // the row's onItemClick.
        holder.img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;

        public MyViewHolder(View view) {
            super(view);
            img_head = (ImageView) view.findViewById(R.id.img_head);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnButtonClickListener {
        void onButtonClick(int position);
    }
}
