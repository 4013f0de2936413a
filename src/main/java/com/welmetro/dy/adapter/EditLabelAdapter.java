/*
 * Shows one LabelsView row per key of a map of label groups and keeps each label's selected flag
 * in step with the view. The constructor copies the map's keys into list_key, so a row position
 * picks a key and that key picks a bean list. On bind, the flags already set on the beans are
 * pushed into the view, in multi-select or single-select mode. When the user changes a label, its
 * bean flag is updated and a LabelBeanEvent is posted on the default EventBus. The bean lists are
 * therefore state shared between this adapter and any event subscriber.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmetro.dy.R;
import com.welmetro.dy.bean.ExpectLabelBean;
import com.welmetro.dy.bean.LabelBeanEvent;
import com.donkingliang.labels.LabelsView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditLabelAdapter extends RecyclerView.Adapter<EditLabelAdapter.MyViewHolder> {

    private static final String TAG = "EditLabelAdapter";
    /**
     * Row positions index into this list, and it follows the map's key iteration order. It is
     * filled only in the constructor, so keys added to the map later get no row.
     */
    List<Integer> list_key = new ArrayList<>();
    private Map<Integer, List<ExpectLabelBean.LabelTypeResponseListBean.LabListBean>> mapData;
    private Context context;
    /**
     * Scratch state for a single bind; it is reset at the start of every onBindViewHolder, so it
     * never carries over from one row to the next.
     */
    boolean indexFlag;
    List<Integer> selectList = new ArrayList<>();

    public EditLabelAdapter(Map<Integer, List<ExpectLabelBean.LabelTypeResponseListBean.LabListBean>> mapData, Context context) {
        this.mapData = mapData;
        this.context = context;
        Iterator<Integer> it = mapData.keySet().iterator();
        while (it.hasNext()) {
            list_key.add(it.next());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_editt_label, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // These fields are shared by all rows, so they are cleared here before the bean flags of
        // this row are collected.
        selectList.clear();
        indexFlag = false;
        // The resolved list must not be empty, because its first element is read below to choose
        // the selection mode.
        final List<ExpectLabelBean.LabelTypeResponseListBean.LabListBean> labListBeanList = mapData.get(list_key.get(position));
        holder.labelView.setLabels(labListBeanList, new LabelsView.LabelTextProvider<ExpectLabelBean.LabelTypeResponseListBean.LabListBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, ExpectLabelBean.LabelTypeResponseListBean.LabListBean data) {
                return data.getName();
            }
        });
        // After the loop, index holds the last selected label. For example, flags set at 1 and 3
        // give selectList [1, 3] and index 3.
        int index = 0;
        for (int i = 0; i < labListBeanList.size(); i++) {
            if (labListBeanList.get(i).isSelect()) {
                selectList.add(i);
                indexFlag = true;
                index = i;
            }
        }

        // The first bean's group decides the mode for the whole row: 0 means multi-select, and any
        // other value means single-select.
        if (labListBeanList.get(0).getGroup() == 0) {
            holder.labelView.setSelectType(LabelsView.SelectType.MULTI);//多选
            holder.labelView.setMaxSelect(labListBeanList.get(0).getChoiceNum());//设置多选的最大个数
            holder.labelView.setSelects(selectList);//选择
        } else {
            holder.labelView.setSelectType(LabelsView.SelectType.SINGLE);//单选
            // Only in single mode is a selection restored, and only when at least one bean was
            // flagged; otherwise nothing is preselected.
            if (indexFlag)
                holder.labelView.setSelects(index);//选择
        }


        // Inside the listener, position is the label's index within this row, not the adapter
        // position captured above.
        holder.labelView.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                if (labListBeanList.get(position).getGroup() == 0) {
                    if (isSelect) {
                        Log.e(TAG, "onLabelSelectChange: 选中");
                        labListBeanList.get(position).setSelect(true);
                        // The event's second argument is 1 for select and 2 for deselect; the
                        // third is 2 for a multi-select group and 1 for a single-select group.
                        EventBus.getDefault().post(new LabelBeanEvent(labListBeanList.get(position), 1, 2));  //选中多选标签
                    } else {
                        Log.e(TAG, "onLabelSelectChange:未选中");
                        labListBeanList.get(position).setSelect(false);
                        EventBus.getDefault().post(new LabelBeanEvent(labListBeanList.get(position), 2, 2));  //取消选中多选标签
                    }
                } else {
                    Log.e(TAG, "onLabelSelectChange: 单选");
                    if (isSelect) {
                        labListBeanList.get(position).setSelect(isSelect);
                        EventBus.getDefault().post(new LabelBeanEvent(labListBeanList.get(position), 1, 1));  //选中单选标签
                    } else {
                        // In this branch the event is posted before the flag is cleared, so a
                        // subscriber still sees the bean marked as selected.
                        EventBus.getDefault().post(new LabelBeanEvent(labListBeanList.get(position), 2, 1));  //取消选中单选标签
                        labListBeanList.get(position).setSelect(false);
                    }

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per map key.
        return list_key.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LabelsView labelView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a LabelsView with id labelView, or the cast or the later
            // calls fail.
            labelView = (LabelsView) itemView.findViewById(R.id.labelView);
        }

    }
}
