/*
 * Turns each TaLabelBean into a row with a name and a LabelsView that holds the item's LabListBean
 * children. The text of each label comes from the child's name through a text provider. The
 * caller's list is held by reference and its size sets the row count, and no click handling is
 * attached.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmetro.dy.R;
import com.welmetro.dy.bean.TaLabelBean;
import com.donkingliang.labels.LabelsView;

import java.util.List;

public class TaLabelAdapter extends RecyclerView.Adapter<TaLabelAdapter.MyViewHolder> {

    private List<TaLabelBean> listData;
    private Context context;

    private static final String TAG = "TaLabelAdapter";

    public TaLabelAdapter(List<TaLabelBean> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expect_label_ta, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The item and its label list are read fresh on each bind, so a recycled row shows only
        // the current item's labels.
        final TaLabelBean taLabelBean = listData.get(position);
        holder.tvName.setText(taLabelBean.getName());
       final List<TaLabelBean.LabListBean> labList = taLabelBean.getLabList();
        // setLabels runs on every bind, replacing whatever labels the recycled LabelsView held.
        // The provider's position parameter hides the outer position and is the label's index
        // within this row, not the adapter position.
        holder.labelView.setLabels(labList, new LabelsView.LabelTextProvider<TaLabelBean.LabListBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, TaLabelBean.LabListBean data) {
                return data.getName();
            }
        });

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Looks up the name text and the LabelsView once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        LabelsView labelView;

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            labelView = (LabelsView) view.findViewById(R.id.labelView);

        }
    }
}
