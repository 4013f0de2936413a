/*
 * Lists join requests (SignJoinUserBean.ContentBean) as item_sign_user rows, each showing an
 * avatar, nickname, an age badge coloured by sex, the creation time, a memo, and agree and refuse
 * buttons. The text and visibility of the two buttons follow the request status. Both buttons
 * report to the same listener with the clicked view and the position, so the receiver tells them
 * apart by view. The holder saves the layout's original button labels, so a recycled row that
 * showed a decided status can be reset for a pending one.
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
import com.welmetro.dy.bean.SignJoinUserBean;
import com.welmetro.dy.utils.DateUtils;

import java.util.List;

public class SignUserAdapter extends RecyclerView.Adapter<SignUserAdapter.MyViewHolder> {

    private List<SignJoinUserBean.ContentBean> dataList;
    private Context context;

    /**
     * This field is read during binding, so rows bound before it is set get no button handlers
     * until they are bound again.
     */
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    private OnButtonClickListener onButtonClickListener;
    public SignUserAdapter(Context context,List<SignJoinUserBean.ContentBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sign_user, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        SignJoinUserBean.ContentBean contentBean = dataList.get(position);
        // getJoinUser is dereferenced several times here, so every item needs a join user. A sex
        // of 1 selects the boy age background, and any other value, including 0, selects the girl
        // background.
        int sex = contentBean.getJoinUser().getSex();
        holder.tvAge.setText(String.valueOf(contentBean.getJoinUser().getAge()));
        if (sex == 1) {
            holder.tvAge.setBackgroundResource(R.drawable.shape_boy_age);
        } else {
            holder.tvAge.setBackgroundResource(R.drawable.shape_girl_age);
        }
        // The default head image is used only on error. No placeholder is set, so nothing else is
        // shown while the avatar loads.
        Glide.with(context).load(contentBean.getJoinUser().getAvatar())
                .error(R.mipmap.img_default_head)
                .into(holder.headImage);
        holder.tv_nick_name.setText(contentBean.getJoinUser().getNickname());

        // The creation time is shown with full date and seconds, for example in the form
        // 2000-01-31 08:05:09.
        holder.tv_time.setText(DateUtils.longToStringTime(contentBean.getCreateTime() , "yyyy-MM-dd HH:mm:ss"));
        holder.tv_content.setText(contentBean.getMemo());
        int status = contentBean.getStatus();
        // The same handler type is used for both buttons. The caller compares the passed view
        // against its own IDs to tell agree from refuse.
        if (onButtonClickListener != null) {
            holder.tv_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonClickListener.onButtonClick(view, position);
                }
            });
            holder.tv_refuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onButtonClickListener.onButtonClick(view, position);
                }
            });
        }
        // Status 0 shows both buttons with their original layout labels. The labels are restored
        // here because status 1 and other statuses overwrite the text on views that can be
        // recycled into this row.
        if (status == 0) {
            holder.tv_agree.setText(holder.agreeText);
            holder.tv_refuse.setText(holder.refuseText);
            holder.tv_agree.setVisibility(View.VISIBLE);
            holder.tv_refuse.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            holder.tv_agree.setText("已同意");
            holder.tv_agree.setVisibility(View.VISIBLE);
            holder.tv_refuse.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_refuse.setText("已拒绝");
            holder.tv_refuse.setVisibility(View.VISIBLE);
            holder.tv_agree.setVisibility(View.INVISIBLE);
        }
    }



    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView tv_nick_name;
        TextView tv_content;
        TextView tvAge;
        TextView tv_agree;
        TextView tv_refuse;
        TextView tv_time;
        /**
         * The labels are read in the constructor, before any bind can change the text, so they
         * keep the inflated layout's wording for the reset in status 0.
         */
        CharSequence agreeText;
        CharSequence refuseText;
        public MyViewHolder(View view) {
            super(view);
            headImage = (ImageView) view.findViewById(R.id.headImage);
            tv_nick_name = (TextView) view.findViewById(R.id.tv_nick_name);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tvAge = (TextView) view.findViewById(R.id.tv_age);
            tv_agree = (TextView) view.findViewById(R.id.tv_agree);
            tv_refuse = (TextView) view.findViewById(R.id.tv_refuse);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            agreeText = tv_agree.getText();
            refuseText = tv_refuse.getText();


        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(View view, int pos);
    }
}
