/*
 * Binds each DingDataBean in a caller-owned list to an item_notify row showing the avatar, profile
 * figures, an action state and an optional time header. onBindViewHolder fills the views that
 * MyViewHolder looked up once, and uses the previous list item to decide whether the time header
 * shows. Taps on the avatar, on imgThree and on the whole row are passed to optional listeners
 * along with the row position. Set the listeners before the rows are bound, because the row
 * listener is only attached when one exists at bind time.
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
import com.welmetro.dy.bean.DingDataBean;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.List;

public class DingNotifyAdapter extends RecyclerView.Adapter<DingNotifyAdapter.MyViewHolder> {

    private static final String TAG = "MeetNotifyAdapter";
    /**
     * Stored as passed in, not copied, so the caller must notify the adapter after changing the
     * list.
     */
    private List<DingDataBean> mapData;
    private Context context;

    /**
     * The avatar and imgThree click handlers read this field when tapped, so setting it after
     * binding still takes effect.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    private OnButtonClickListener onButtonClickListener;

    /**
     * Only rows bound after this call get a row click handler, because onBindViewHolder checks for
     * the listener at bind time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public DingNotifyAdapter(List<DingDataBean> mapData, Context context) {
        this.mapData = mapData;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params and lets RecyclerView attach it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notify, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DingDataBean dataBean = mapData.get(position);
        // Loads the avatar into imgHead and caches it on disk. If the load fails, the default head
        // image is shown.
        Glide.with(context).load(dataBean.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.img_default_head).into(holder.imgHead);
        holder.tvName.setText(dataBean.getNickname());
        // Appending "" turns the value into text, so the call never reaches the setText(int)
        // overload, which reads a resource id.
        holder.tvAge.setText(dataBean.getAge() + "");
        // For height 170 and weight 60 this shows "170CM·60KG". Likewise, a match of 85 shows
        // "85%" on the next line.
        holder.tvHeightWeight.setText(dataBean.getHeight() + "CM" + "·" + dataBean.getWeight() + "KG");
        holder.tvMatch.setText(dataBean.getMatch() + "%");

        holder.tvKM.setText(dataBean.getDistance() + "");
        // Sex 1 shows the img_boy icon. Every other value, including 0, shows img_girl.
        if (dataBean.getSex() == 1) {
            holder.imgSex.setImageResource(R.mipmap.img_boy);
        } else {
            holder.imgSex.setImageResource(R.mipmap.img_girl);
        }

        // Action 101 shows imgThree and hides the status text, while 102 and 103 show one of two
        // fixed status labels. Any other value touches neither view, so a recycled row keeps its
        // previous visibility.
        if (dataBean.getAction() == 101) {
            holder.imgThree.setVisibility(View.VISIBLE);
            holder.tvStatus.setVisibility(View.GONE);
        } else if (dataBean.getAction() == 102) {
            holder.imgThree.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("已同意");
        } else if (dataBean.getAction() == 103) {
            holder.imgThree.setVisibility(View.GONE);
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText("已拒绝");
        }

        // The first row always shows its timestamp. Every later row shows one only when its time
        // is not close enough to the previous row's time.
        if (position == 0) {
            holder.times.setText(DateUtils.getTimestampString(new Date(dataBean.getTime())));
            holder.times.setVisibility(View.VISIBLE);
        } else {
            //两条消息时间离得如果稍长，显示时间
            DingDataBean lastmessage = mapData.get(position - 1);
            if (lastmessage != null && DateUtils.isCloseEnough(dataBean.getTime(), lastmessage.getTime())) {
                holder.times.setVisibility(View.GONE);
            } else {
                holder.times.setText(DateUtils.getTimestampString(new Date(dataBean.getTime())));
                holder.times.setVisibility(View.VISIBLE);
            }
        }

        // Captures the bound position and hands it to onButtonImageClick.
        holder.imgHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonImageClick(view, position);
                }
            }
        });


        holder.imgThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonThreeClick(view, position);
                }
            }
        });

        // The row handler is attached only when a listener exists now. Otherwise a recycled row
        // keeps any handler it was given earlier.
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
        return mapData.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created so that binding does no
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView times;
        ImageView imgHead;
        TextView tvName;
        ImageView imgSex;
        TextView tvAge;
        TextView tvHeightWeight;
        TextView tvMatch;
        TextView tvKM;
        ImageView imgThree;
        TextView tvStatus;

        public MyViewHolder(View view) {
            super(view);
            times = (TextView) view.findViewById(R.id.times);
            imgHead = (ImageView) view.findViewById(R.id.img_head);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            imgSex = (ImageView) view.findViewById(R.id.img_sex);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tvHeightWeight = (TextView) view.findViewById(R.id.tv_cm_kg);
            tvMatch = (TextView) view.findViewById(R.id.tv_match);
            tvKM = (TextView) view.findViewById(R.id.tv_km);
            imgThree = (ImageView) view.findViewById(R.id.img_three_dian);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
        }
    }


    /**
     * onButtonImageClick receives avatar taps and onButtonThreeClick receives imgThree taps, each
     * with the row position.
     */
    public interface OnButtonClickListener {
        void onButtonImageClick(View view, int position);

        void onButtonThreeClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
