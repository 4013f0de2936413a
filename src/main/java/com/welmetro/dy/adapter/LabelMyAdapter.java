/*
 * Shows one row per label category of the user's own labels. Each row is headed by a prefixed
 * category name and lists only the labels flagged as selected. It reuses the expectation row
 * layout, and an edit icon on each row reports the row position through OnButtonClickListener. A
 * single labList field is cleared and refilled on each bind and handed to that row's LabelsView.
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
import com.welmetro.dy.bean.ExpectLabelBean;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 我的标签适配器
 */

public class LabelMyAdapter extends RecyclerView.Adapter<LabelMyAdapter.MyViewHolder> {
    private static final String TAG = "LabelMyAdapter";
    private List<ExpectLabelBean.LabelTypeResponseListBean> listData;
    private Context context;

    public LabelMyAdapter(List<ExpectLabelBean.LabelTypeResponseListBean> listData, Context context) {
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

        // Emptied before filling, so labels from the category previously bound to any row do not
        // carry over.
        labList.clear();
        final ExpectLabelBean.LabelTypeResponseListBean bean = listData.get(position);
        // Names containing "和" are prefixed "我想"; all others are prefixed "我的". For example, "爱好"
        // becomes "我的爱好".
        if (bean.getName().contains("和")){
            holder.tvName.setText("我想" + bean.getName());
        }
        else{
            holder.tvName.setText("我的" + bean.getName());
        }

        // Unselected labels are skipped, so the row lists only what the user has chosen in this
        // category.
        for(int i = 0 ; i < bean.getLabList().size() ; i++){
            if(bean.getLabList().get(i).isSelect()){
                labList.add(bean.getLabList().get(i));
            }
        }

        holder.labelView.setLabels(labList, new LabelsView.LabelTextProvider<ExpectLabelBean.LabelTypeResponseListBean.LabListBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, ExpectLabelBean.LabelTypeResponseListBean.LabListBean data) {

                return data.getName();
            }
        });

        holder.img_edit_ta.setOnClickListener(new View.OnClickListener() {//我的标签
            @Override
            public void onClick(View v) {
                // The listener is read when the click happens, so it may be set before or after
                // binding. With none set, the click does nothing.
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonImageClick(v, position);
                }
            }
        });
    }

    /**
     * Shared scratch list filled from whichever category is being bound.
     */
    List<ExpectLabelBean.LabelTypeResponseListBean.LabListBean> labList = new ArrayList<ExpectLabelBean.LabelTypeResponseListBean.LabListBean> ();

    // 获取数据的数量
    @Override
    public int getItemCount() {
        return listData.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;//标签分类名
        LabelsView labelView;//标签
        ImageView img_edit_ta;//我的标签 编辑

        public MyViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            labelView = (LabelsView) view.findViewById(R.id.labelView);
            img_edit_ta = view.findViewById(R.id.img_edit_ta);//我的标签 编辑
        }
    }

    /**
     * Implemented by the caller to react to the edit icon; position indexes listData.
     */
    public interface OnButtonClickListener {
        void onButtonImageClick(View view, int position);
    }
    // 声明自定义的接口
    private LabelMyAdapter.OnButtonClickListener onButtonClickListener;
    // 定义方法并传给外面的使用者
    public void setOnButtonClickListener(LabelMyAdapter.OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }
}
