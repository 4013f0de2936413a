/*
 * Binds each DingUserBean to an item_notify row. The profile fields come from the nested
 * TagUserBean, while the time header uses the outer bean's time. The row also shows an optional
 * note line. MyViewHolder looks up the views once, and onBindViewHolder fills them and compares
 * each item's time with the previous item's. Taps on the avatar, on imgThree and on the whole row
 * go to optional listeners along with the row position. The row listener must be set before
 * binding to take effect.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.bean.DingUserBean;
import com.hyphenate.util.DateUtils;

import java.util.Date;
import java.util.List;

public class DingNotifyAdapter2 extends RecyclerView.Adapter<DingNotifyAdapter2.MyViewHolder> {

    private static final String TAG = "MeetNotifyAdapter";
    /**
     * Kept by reference, not copied, so the caller must notify the adapter after changing the
     * list.
     */
    private List<DingUserBean> mapData;
    private Context context;

    /**
     * The avatar and imgThree handlers read this field at tap time, so setting it after binding
     * still works.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    private OnButtonClickListener onButtonClickListener;

    /**
     * Only rows bound after this call get the row click handler, because the check happens during
     * binding.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public DingNotifyAdapter2(List<DingUserBean> mapData, Context context) {
        this.mapData = mapData;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_notify, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final DingUserBean dingUserBean = mapData.get(position);
        // The displayed profile comes from the nested tagUser. If getTagUser returns null, the
        // following reads throw.
        DingUserBean.TagUserBean dataBean = dingUserBean.getTagUser();
        // Caches the avatar on disk and shows the default head image if the load fails.
        Glide.with(context).load(dataBean.getAvatar()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.img_default_head).into(holder.imgHead);
        holder.tvName.setText(dataBean.getNickname());
        // Appending "" makes the value text, which avoids the setText(int) overload that expects a
        // resource id.
        holder.tvAge.setText(dataBean.getAge() + "");
        // Height 165 and weight 50 give "165CM·50KG". A match of 90 gives "90%".
        holder.tvHeightWeight.setText(dataBean.getHeight() + "CM" + "·" + dataBean.getWeight() + "KG");
        holder.tvMatch.setText(dataBean.getMatch() + "%");

        holder.tvKM.setText(dataBean.getDistance() + "");


        // TextUtils.isEmpty covers both null and "". INVISIBLE hides the note but keeps its space,
        // so the row height stays the same with or without a note.
        if (TextUtils.isEmpty(dataBean.getTip())) {
            holder.text_tip_message.setVisibility(View.INVISIBLE);
        } else {
            holder.text_tip_message.setVisibility(View.VISIBLE);
            // The note is shown after a fixed label prefix, so a tip "abc" becomes the prefix
            // followed by "abc".
            holder.text_tip_message.setText("备注：" + dataBean.getTip());
        }

        // Sex 1 selects img_boy. All other values select img_girl.
        if (dataBean.getSex() == 1) {
            holder.imgSex.setImageResource(R.mipmap.img_boy);
        } else {
            holder.imgSex.setImageResource(R.mipmap.img_girl);
        }

        // Action 101 shows imgThree with no status text, while 102 and 103 hide it and show one of
        // two fixed labels. Any other code changes neither view, so a recycled row keeps its old
        // state.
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

        // Unlike the profile fields, the time comes from the outer bean. Row 0 always shows it,
        // and each later row shows it only when it is not close enough to the previous item's
        // time.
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

        // Passes the position captured at bind time to onButtonImageClick.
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

        // Attached only if a listener is present during binding. A recycled row otherwise keeps
        // whatever handler it had before.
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
     * Caches the row's views at creation. text_tip_message is the only view this holder has beyond
     * the first adapter's.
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
        TextView text_tip_message;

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
            text_tip_message = view.findViewById(R.id.text_tip_message);
        }
    }


    /**
     * Separates avatar taps from imgThree taps, and both carry the row position.
     */
    public interface OnButtonClickListener {
        void onButtonImageClick(View view, int position);

        void onButtonThreeClick(View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
