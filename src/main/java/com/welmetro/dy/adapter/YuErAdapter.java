/*
 * Lists balance history entries, each as a title, a signed amount coloured by its sign, and the
 * creation date.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmetro.dy.R;
import com.welmetro.dy.bean.UserFeeBean;
import com.welmetro.dy.utils.DateUtils;

import java.util.List;

public class YuErAdapter extends RecyclerView.Adapter<YuErAdapter.MyViewHolder> {

    /**
     * The adapter reads the list given to the constructor directly, so outside changes show on the
     * next bind.
     */
    private List<UserFeeBean.PageBean.ContentBean> dataList;
    private Context context;

    public YuErAdapter(Context context, List<UserFeeBean.PageBean.ContentBean> listData) {
        dataList = listData;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_yuer_detail, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Holds the three text views of one entry so they are looked up once per row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_type, tv_num, tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int position) {
        // getMoney is a string; its leading sign decides whether the entry is income or an
        // expense.
        UserFeeBean.PageBean.ContentBean contentBean = dataList.get(position);

        myViewHolder.tv_type.setText(contentBean.getTitle());
        myViewHolder.tv_num.setText(contentBean.getMoney());
        //负数是支出  正数是收入
        //#6266F9 蓝色 收入  #FA4169 粉色 支出

        if (contentBean.getMoney().startsWith("-")) {
            // An amount that starts with "-" is an expense: pink, shown as given, for example
            // "-3.00".
            myViewHolder.tv_num.setTextColor(Color.parseColor("#FA4169"));
            myViewHolder.tv_num.setText(contentBean.getMoney());
        } else {
            // Any other amount is income: blue, with "+" added, so "12.50" shows as "+12.50".
            myViewHolder.tv_num.setTextColor(Color.parseColor("#6266F9"));
            myViewHolder.tv_num.setText("+"+contentBean.getMoney());
        }

        // getCreateTime is epoch milliseconds and is shown as a date only, such as 2020-01-31.
        myViewHolder.tv_time.setText(DateUtils.longToStringTime(contentBean.getCreateTime(), "yyyy-MM-dd"));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
