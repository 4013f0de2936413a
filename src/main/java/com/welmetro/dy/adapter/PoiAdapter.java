/*
 * Binds each PoiAddressBean in the shared list to a row showing its name and address. Taps are
 * forwarded as row positions to an optional listener.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmetro.dy.R;
import com.welmetro.dy.bean.PoiAddressBean;

import java.util.List;

/**
 * 地址搜索结果或历史：名称和地址。列表由调用方持有并通知刷新。
 */
public class PoiAdapter extends RecyclerView.Adapter<PoiAdapter.MyViewHolder> {
    private List<PoiAddressBean> dataList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public PoiAdapter(List<PoiAddressBean> dataList, Context context) {
        this.dataList = dataList;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent but not attached, so RecyclerView adds it itself and
        // its layout params come from the parent.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_poi, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        PoiAddressBean bean = dataList.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_address.setText(bean.getAddress());
        // The listener is checked on each click, so one set after binding still receives taps. The
        // position reported is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list with no extra rows, so positions equal
        // list indexes.
        return dataList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_address;

        public MyViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_address = (TextView) view.findViewById(R.id.tv_address);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}
