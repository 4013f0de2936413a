/*
 * Shows ProblemBean entries as item_problem rows with a title and a remark. The caller's list is
 * held by reference, and its size sets the row count. An optional listener receives the position
 * of a tapped row, but it is checked during binding, so it must be set before rows are bound.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmetro.dy.R;
import com.welmetro.dy.bean.ProblemBean;

import java.util.List;

public class ProblemAdapter extends RecyclerView.Adapter<ProblemAdapter.MyViewHolder> {

    private List<ProblemBean> dataList;
    private Context context;
    /**
     * onBindViewHolder reads this field at bind time, so rows bound before it is set stay without
     * a click handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private OnItemClickListener onItemClickListener;

    public ProblemAdapter(List<ProblemBean> dataList,   Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_problem, parent, false);
        return new MyViewHolder(view);
    }



    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // The position is captured as a final value in the click handler, so a tap reports the
        // index the row had when it was last bound.
        ProblemBean problemBean = dataList.get(position);
        holder.tv_title.setText(problemBean.getTitle());
        holder.tv_remark.setText(problemBean.getRemark());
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
     * Looks up the two text views once per inflated row so that later binds reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_remark;
        public MyViewHolder(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        }
    }
    // 定义个项目的东西点击事件
    public interface OnItemClickListener {
        /**
         * Called with the bound adapter position of the tapped row.
         */
        void onItemClick(int pos);
    }
}
