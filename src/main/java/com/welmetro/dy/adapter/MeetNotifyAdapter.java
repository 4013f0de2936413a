/*
 * Binds a list of notification entries, each describing another user through its tag user: avatar,
 * nickname, age, height and weight, match percentage, distance and a sex icon. A timestamp header
 * is shown above a row unless its time is close enough to the previous entry's time, so runs of
 * nearby notifications share one header. Avatar and three-dot taps go through
 * OnButtonClickListener. Row taps and long presses go through OnItemClickListener. In both cases
 * the adapter position is captured at bind time.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

/**
 * @describe 通知列表适配器（用户列表数据）
 */

public class MeetNotifyAdapter extends RecyclerView.Adapter<MeetNotifyAdapter.MyViewHolder> {
    private static final String TAG = "MeetNotifyAdapter";
    private List<DingUserBean> mapData;
    private Context context;

    public MeetNotifyAdapter(List<DingUserBean> mapData, Context context) {
        this.mapData = mapData;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建view，即item的布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_meet_notify, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The tag user must be present, since every view below is filled from it.
        DingUserBean entity = mapData.get(position);

        DingUserBean.TagUserBean tagUserBean = entity.getTagUser();
        Log.e(TAG, "onBindViewHolder: "+tagUserBean.getMessageId() );

        // Glide caches the avatar on disk in all forms and shows the default head image if loading
        // fails.
        Glide.with(context).load(tagUserBean.getAvatar())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.img_default_head)
                .into((holder.imgHead));

        holder.tvName.setText(tagUserBean.getNickname());
        holder.tvAge.setText(tagUserBean.getAge()+"");//83
        holder.tvHeightWeight.setText(tagUserBean.getHeight()+"CM"+"·"+ tagUserBean.getWeight()+"KG");//178CM 61KG
        holder.tvMatch.setText(tagUserBean.getMatch()+"%");//93%
        holder.tvKM.setText(tagUserBean.getDistance()+"");//50.2
        // Only a sex value of 1 shows the boy icon; any other value shows the girl icon.
        if (tagUserBean.getSex() == 1)//头像右上性别图标
            holder.imgSex.setImageResource(R.mipmap.img_boy);
        else
            holder.imgSex.setImageResource(R.mipmap.img_girl);

        //==========消息时间（与上一条时间相近则隐藏）===========
        if (position == 0) {
            // The first row has no earlier row to compare with, so it always shows its time.
            holder.times.setText(DateUtils.getTimestampString(new Date(entity.getTime())));
            holder.times.setVisibility(View.VISIBLE);
        }
        else {
            DingUserBean lastMessage = mapData.get(position - 1);//上一个
            // DateUtils decides whether the two times are close. When they are, the header is
            // hidden with GONE, so it takes no space. Each branch sets visibility explicitly
            // because recycled rows keep whatever the last bind left.
            if (lastMessage != null && DateUtils.isCloseEnough(entity.getTime(), lastMessage.getTime())) {
                holder.times.setVisibility(View.GONE);
            } else {
                holder.times.setText(DateUtils.getTimestampString(new Date(entity.getTime())));
                holder.times.setVisibility(View.VISIBLE);
            }
        }
        holder.imgHead.setOnClickListener(new View.OnClickListener() {//头像
            @Override
            public void onClick(View v) {
                // These button listeners are looked up at click time, so they work even when set
                // after binding.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonImageClick(v, position);
                }
            }
        });

        holder.imgThree.setOnClickListener(new View.OnClickListener() {//右上角三点
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonThreeClick(v, position);
                }
            }
        });

        // Unlike the buttons, item listeners are attached only if OnItemClickListener was set
        // before this bind. Rows bound earlier keep no item click handling.
        if (onItemClickListener != null) {
            // 为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemClickListener.onItemLongClick(position);//long
                    // Returning true consumes the long press, so a plain click is not also
                    // delivered for it.
                    return true;
                }
            });

        }
    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // The size of the notification list given to the constructor.
        return mapData.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView times;//显示推送的时间戳
        ImageView imgHead;//头像
        TextView tvName;//昵称
        ImageView imgSex;//性别
        TextView tvAge;//年龄
        TextView tvHeightWeight;//身高体重
        TextView tvMatch;//匹配度
        TextView tvKM;//公里
        ImageView imgThree;//右上角三点
        TextView tvStatus;//状态文字

        /**
         * Finds every row view once at inflation so binds only fill them.
         */
        public MyViewHolder(View view) {
            super(view);
            times = view.findViewById(R.id.times);
            imgHead = view.findViewById(R.id.img_head);//头像
            tvName = view.findViewById(R.id.tv_name);//昵称
            imgSex = view.findViewById(R.id.img_sex);//性别
            tvAge = view.findViewById(R.id.tv_age);//年龄
            tvHeightWeight = view.findViewById(R.id.tv_cm_kg);//身高体重
            tvMatch = view.findViewById(R.id.tv_match);//匹配度
            tvKM = view.findViewById(R.id.tv_km);//公里
            imgThree = view.findViewById(R.id.img_three_dian);
            tvStatus = view.findViewById(R.id.tv_status);
        }
    }

    /*------项目点击接口--------- 1、单击  2、长按 ---*/
    public interface OnItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }
    // 声明自定义的接口
    private OnItemClickListener onItemClickListener;
    // 定义方法并传给外面的使用者
    public void setOnItemClickListener( OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /*------点击接口---------  1、头像  2、三点 ---*/
    public interface OnButtonClickListener {
        void onButtonImageClick(View view, int position);
        void onButtonThreeClick(View view, int position);
    }
    // 声明自定义的接口
    private OnButtonClickListener onButtonClickListener;
    // 定义方法并传给外面的使用者
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

}
