// Stand-in for LabelsView 1.6.x (not served): labels (TextViews) flowing in wrapped lines; tapping
// selects as the SelectType says, and selection changes go to the listener.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {
    public enum SelectType {
        NONE, SINGLE, SINGLE_IRREVOCABLY, MULTI
    }

    private final List<Object> datas = new ArrayList<>();
    private final List<Integer> selects = new ArrayList<>();
    private SelectType selectType = SelectType.NONE;
    private int maxSelect;
    private OnLabelSelectChangeListener selectChangeListener;
    private final int gap;

    /**
     * The AttributeSet goes only to the superclass. The library's XML attributes (label text
     * colour and size, background, margins, selectType, maxSelect) are not read here, so these
     * values must be set in code.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = dp(8);
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        datas.clear();
        selects.clear();
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            TextView label = new TextView(getContext());
            label.setPadding(dp(12), dp(5), dp(12), dp(5));
            label.setGravity(Gravity.CENTER);
            label.setTextSize(14);
            // The colours, padding, text size and rounded frame are fixed here for every label,
            // whatever the library's label styling attributes say.
            label.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{Color.parseColor("#EC4374"), Color.parseColor("#666666")}));
            StateListDrawable background = new StateListDrawable();
            background.addState(new int[]{android.R.attr.state_selected}, frame(Color.parseColor("#EC4374")));
            background.addState(new int[]{}, frame(Color.parseColor("#DDDDDD")));
            label.setBackground(background);
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLabelClick(position);
                }
            });
            datas.add(labels.get(i));
            addView(label);
        }
        ensureOneSelected();
    }

    private GradientDrawable frame(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setStroke(dp(1), color);
        drawable.setCornerRadius(dp(14));
        return drawable;
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        for (Integer position : new ArrayList<>(selects)) {
            setSelected(position, false);
        }
        ensureOneSelected();
    }

    /** 0 means no limit. */
    public void setMaxSelect(int maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setSelects(List<Integer> positions) {
        for (Integer position : positions) {
            onSelectRequest(position);
        }
    }

    public void setSelects(int... positions) {
        for (int position : positions) {
            onSelectRequest(position);
        }
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        selectChangeListener = listener;
    }

    private void ensureOneSelected() {
        if (selectType == SelectType.SINGLE_IRREVOCABLY && selects.isEmpty() && getChildCount() > 0) {
            setSelected(0, true);
        }
    }

    private void onSelectRequest(int position) {
        if (position < 0 || position >= getChildCount() || selects.contains(position) || selectType == SelectType.NONE) {
            return;
        }
        if (selectType != SelectType.MULTI) {
            for (Integer old : new ArrayList<>(selects)) {
                setSelected(old, false);
            }
        } else if (maxSelect > 0 && selects.size() >= maxSelect) {
            return;
        }
        setSelected(position, true);
    }

    private void onLabelClick(int position) {
        if (selects.contains(position)) {
            if (selectType == SelectType.SINGLE || selectType == SelectType.MULTI) {
                setSelected(position, false);
            }
        } else {
            onSelectRequest(position);
        }
    }

    private void setSelected(int position, boolean selected) {
        if (selected) {
            selects.add(position);
        } else {
            selects.remove(Integer.valueOf(position));
        }
        TextView label = (TextView) getChildAt(position);
        label.setSelected(selected);
        if (selectChangeListener != null) {
            selectChangeListener.onLabelSelectChange(label, datas.get(position), selected, position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int maxWidth = unbounded ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(unbounded ? 0 : maxWidth,
                unbounded ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int x = 0, y = 0, lineHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            width = Math.max(width, x - gap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
