/*
 * Binds one row per label category. Each row shows the category name, a "(selected/allowed)"
 * count, and the category's labels in a LabelsView the user can pick from. On each bind, the
 * category's choice number sets the row's select mode: one means single choice, and any other
 * value means multi choice capped at that number. The select listener writes each pick back into
 * the label bean's select flag, updates the count text and posts an InfoLabelBeanEvent on the
 * default EventBus. As a result, the beans in listData are the shared record of what is chosen.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmetro.dy.R;
import com.welmetro.dy.bean.InfoLabelBean;
import com.welmetro.dy.bean.InfoLabelBeanEvent;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @des 刚加入界面  标签分类适配器（分类里面的标签）
 */

public class InfoLabelAdapter extends RecyclerView.Adapter<InfoLabelAdapter.MyViewHolder> {
    /**
     * Each bind gives the row a new label list, select mode and listener, so a recycled row keeps
     * nothing from its last category. The count text and the shown selection are restored on
     * every bind from the beans' select flags.
     */
    private static final String TAG = "InfoLabelAdapter";
    /**
     * The caller's list is kept as given and read on every bind, so changes to it show once the
     * caller notifies the adapter.
     */
    private List<InfoLabelBean> listData;
    private Context context;
    List<InfoLabelBean.LabListBean> labList = new ArrayList<InfoLabelBean.LabListBean>();

    public InfoLabelAdapter(List<InfoLabelBean> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建view，即item的布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_information_label, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        labList.clear();
        final InfoLabelBean entity = listData.get(position);
        holder.tvName.setText(entity.getName());

        // These label beans are both the LabelsView data and the place where picks are stored, so
        // flags set by the listener survive recycling and come back on the next bind.
        final List<InfoLabelBean.LabListBean> labListBeanList = entity.getLabList();
        final int num = entity.getChoiceNum();
        // Collects the indices of labels already flagged as selected. For example, flags false,
        // true, true give [1, 2], so the count reads "(2/num)".
        final List<Integer> selectPositions = new ArrayList<Integer>();
        for (int i = 0; i < labListBeanList.size(); i++) {
            if (labListBeanList.get(i).isSelect()) selectPositions.add(i);
        }

        holder.tvNum.setText("(" + selectPositions.size() + "/" + num + ")");

        holder.labelView.setLabels(labListBeanList, new LabelsView.LabelTextProvider<InfoLabelBean.LabListBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, InfoLabelBean.LabListBean data) {
                return data.getName();
            }
        });

        //单选
        if (entity.getChoiceNum() == 1)
            holder.labelView.setSelectType(LabelsView.SelectType.SINGLE);
        //多选
        else {
            // Any choice number other than one lands here, including zero. setMaxSelect caps how
            // many labels LabelsView lets be selected at once.
            holder.labelView.setSelectType(LabelsView.SelectType.MULTI);
            holder.labelView.setMaxSelect(entity.getChoiceNum());
        }
        // The old listener is detached before selections are restored, so restoring them cannot
        // reach a listener left on this recycled row from an earlier bind.
        holder.labelView.setOnLabelSelectChangeListener(null);
        holder.labelView.setSelects(selectPositions);

        holder.labelView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            // Starts from the selections restored on bind; a new listener, and so a new count,
            // is created on every bind.
            int checkNum = selectPositions.size();
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                // Inside this callback, position is the label's index in labListBeanList, not the
                // adapter row.
                if (entity.getChoiceNum() == 1) {
                    if (isSelect) {
                        labListBeanList.get(position).setSelect(true);
                        // The second event argument is 1 for a select and 2 for a deselect. The
                        // third is 1 for single mode. In this mode the count text is written as a
                        // literal 1 or 0 rather than counted.
                        EventBus.getDefault().post(new InfoLabelBeanEvent(labListBeanList.get(position), 1, 1));
                        holder.tvNum.setText("(" + 1 + "/" + num + ")");
                    } else {
                        labListBeanList.get(position).setSelect(false);
                        EventBus.getDefault().post(new InfoLabelBeanEvent(labListBeanList.get(position), 2, 1));
                        holder.tvNum.setText("(" + 0 + "/" + num + ")");
                    }

                } else {
                    if (isSelect) {
                        // Example: with 2 labels restored and a limit of 3, a new pick makes
                        // checkNum 3 and the text "(3/3)". The third event argument 2 marks multi
                        // mode.
                        checkNum++;
                        labListBeanList.get(position).setSelect(true);
                        EventBus.getDefault().post(new InfoLabelBeanEvent(labListBeanList.get(position), 1, 2));
                        holder.tvNum.setText("(" + checkNum + "/" + num + ")");
                    } else {
                        checkNum--;
                        // Unlike the select branch, the event is posted before the flag is
                        // cleared, so a subscriber reading the bean at that moment still sees it
                        // selected.
                        EventBus.getDefault().post(new InfoLabelBeanEvent(labListBeanList.get(position), 2, 2));
                        labListBeanList.get(position).setSelect(false);
                        holder.tvNum.setText("(" + checkNum + "/" + num + ")");
                    }
                }
            }
        });

    }

    // 获取数据的数量
    @Override
    public int getItemCount() {
        // One row per category, so an empty list shows no rows.
        return listData.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvNum;//已选几个标签
        LabelsView labelView;//标签

        /**
         * Looks up the name, count and label views once per inflated row so binds can reuse them.
         */
        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            labelView = (LabelsView) view.findViewById(R.id.labelView);
        }
    }
}
