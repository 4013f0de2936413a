/*
 * Binds each DingUserBean as a system-style item_notify_sys row showing an avatar, the message
 * text with smiley spans, and a time header. onBindViewHolder reads the item's message body and
 * time, and looks at the previous item to decide whether the time shows. No click handlers are
 * attached, so rows only display data.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.bean.DingUserBean;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.List;

public class DingSysAdapter extends RecyclerView.Adapter<DingSysAdapter.MyViewHolder> {

    private static final String TAG = "DingSysAdapter";
    /**
     * Held by reference, so the caller must notify the adapter after any change to the list.
     */
    private List<DingUserBean> mapData;
    private Context context;


    /**
     * 无法点击头像
     */
    public DingSysAdapter(List<DingUserBean> mapData, Context context) {
        this.mapData = mapData;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row uses its own layout, whose avatar and time view ids are looked up in
        // MyViewHolder.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notify_sys, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DingUserBean dingUserBean = mapData.get(position);
        // Caches the avatar on disk and falls back to the default head image if loading fails.
        Glide.with(context).load(dingUserBean.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.img_default_head).into(holder.imgHead);
        // The message body must be an EMTextMessageBody, because any other body type makes this
        // cast throw.
        EMTextMessageBody txtBody = (EMTextMessageBody) dingUserBean.getMessageBody();
        // EaseSmileUtils turns the raw message text into a Spannable. The SPANNABLE buffer type
        // below keeps those spans editable in the view.
        Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
        // 设置内容
        holder.tv_chatcontent.setText(span, TextView.BufferType.SPANNABLE);

        // Row 0 always shows its time. A later row hides it when DateUtils judges its time close
        // enough to the previous item's time.
        if (position == 0) {
            holder.times.setText(DateUtils.getTimestampString(new Date(dingUserBean.getTime())));
            holder.times.setVisibility(View.VISIBLE);
        } else {
            //两条消息时间离得如果稍长，显示时间
            DingUserBean lastmessage = mapData.get(position - 1);
            if (lastmessage != null && DateUtils.isCloseEnough(dingUserBean.getTime(), lastmessage.getTime())) {
                holder.times.setVisibility(View.GONE);
            } else {
                holder.times.setText(DateUtils.getTimestampString(new Date(dingUserBean.getTime())));
                holder.times.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return mapData.size();
    }

    /**
     * Looks up the avatar, message and time views once when the row is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView times;
        ImageView imgHead;
        TextView tv_chatcontent;

        public MyViewHolder(View view) {
            super(view);
            imgHead = (ImageView) view.findViewById(R.id.iv_userhead);
            tv_chatcontent = view.findViewById(R.id.tv_chatcontent);
            times = (TextView) view.findViewById(R.id.times);
        }
    }

    private String subString(String text) {
        return text.substring(text.indexOf("\"") + 1, text.lastIndexOf("\""));
    }


    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
