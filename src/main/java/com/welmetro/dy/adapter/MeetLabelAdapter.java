/*
 * Shows one row per meeting label category. Each row has a title, a "(selected/max)" count and
 * only the labels flagged as selected. The title prefix depends on row position: the first four
 * rows are treated as expectation labels and the rest as the user's own. An edit icon on each row
 * reports the row position through OnButtonClickListener. One labList field is cleared and
 * refilled on every bind.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmetro.dy.R;
import com.welmetro.dy.bean.ExpectMeetBean;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 与会标签适配器
 */

public class MeetLabelAdapter extends RecyclerView.Adapter<MeetLabelAdapter.MyViewHolder> {
    private static final String TAG = "LabelAdapter";
    private List<ExpectMeetBean.MyLabelArrayBean> listData;
    private Context context;

    public MeetLabelAdapter(List<ExpectMeetBean.MyLabelArrayBean> listData, Context context) {
        this.listData = listData;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 创建view，即item的布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_expect_label, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Resets the shared list so the count and labels below describe only this row's category.
        labList.clear();
        final ExpectMeetBean.MyLabelArrayBean bean = listData.get(position);
        // The split is by position, not by any field of the bean, so the list's order decides
        // which prefix a category gets.
        if (position < 4 ){//前4项为期待标签
            holder.tvName.setText("期待TA的" + bean.getName());
        }
        else {//我的标签
            // The "我的" text is set first and then overwritten for the category with id 3, which
            // shows its bare name.
            holder.tvName.setText("我的" + bean.getName());
            //Id=3 去掉前边的我的
            if (bean.getId() == 3)
                holder.tvName.setText(bean.getName());
        }

        // After this loop, labList.size() is the selected count used in the count text.
        for(int i = 0 ; i < bean.getLabList().size() ; i++){
            if(bean.getLabList().get(i).isIsSelect()){
                labList.add(bean.getLabList().get(i));
            }
        }
        // Example: 2 selected with choice number 3 gives "(2/3)". A choice number of 1, 0 or less
        // always shows a maximum of 1, as in "(1/1)".
        if (bean.getChoiceNum()>1)//多选时显示最大数量，否则按单选显示
            holder.tvNum.setText("("+labList.size()+"/" + bean.getChoiceNum() + ")");
        else
            holder.tvNum.setText("("+labList.size()+"/" + 1 + ")");

        holder.labelView.setLabels(labList, new LabelsView.LabelTextProvider<ExpectMeetBean.MyLabelArrayBean.LabListBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, ExpectMeetBean.MyLabelArrayBean.LabListBean data) {

                return data.getName();
            }
        });

        holder.img_edit_ta.setOnClickListener(new View.OnClickListener() {//编辑
            @Override
            public void onClick(View v) {
                // Null check happens per click, so a listener installed after binding still works.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonImageClick(v, position);
                }
            }
        });
    }

    /**
     * Scratch list shared by all rows, holding the selected labels of the latest bind.
     */
    List<ExpectMeetBean.MyLabelArrayBean.LabListBean> labList = new ArrayList<ExpectMeetBean.MyLabelArrayBean.LabListBean> ();

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return listData.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;//标签分类名
        TextView tvNum;//已选/最大标签数量
        LabelsView labelView;//标签
        ImageView img_edit_ta;//编辑

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvNum = (TextView) view.findViewById(R.id.tv_num);
            labelView = (LabelsView) view.findViewById(R.id.labelView);
            img_edit_ta = view.findViewById(R.id.img_edit_ta);//编辑
        }
    }

    public interface OnButtonClickListener {
        void onButtonImageClick(View view, int position);
    }
    // 声明自定义的接口
    private MeetLabelAdapter.OnButtonClickListener onButtonClickListener;
    // 定义方法并传给外面的使用者
    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
