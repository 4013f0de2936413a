/*
 * Builds a small horizontal popup of text items from mActionItems, with one TextView per item kept
 * in itemViews at the same index. A click dismisses the popup and passes the item and its index to
 * the listener. Titles are copied into the views only by update, so changes made through
 * getmActionItems appear after update is called. showPopupWindow places the popup to the left of
 * an anchor, centred on it vertically.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈点赞/评论菜单，第0项为赞(或取消)，第1项为评论
 */
public class SnsPopupWindow extends PopupWindow {
    private List<ActionItem> mActionItems = new ArrayList<>();
    private List<TextView> itemViews = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public SnsPopupWindow(Context context) {
        super(context);
        mActionItems.add(new ActionItem("赞"));
        mActionItems.add(new ActionItem("评论"));
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.parseColor("#4C5154"));
        for (int i = 0; i < mActionItems.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(40, 20, 40, 20);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(mActionItems.get(position), position);
                    }
                }
            });
            itemViews.add(textView);
            layout.addView(textView);
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        update();
    }

    public List<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void update() {
        // Walks itemViews, not mActionItems, so items added after construction get no view;
        // mActionItems must hold at least as many items as there are views.
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setText(mActionItems.get(i).mTitle);
        }
        super.update();
    }

    /**
     * 显示在按钮左侧
     */
    public void showPopupWindow(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // The popup is not shown yet, so its content is measured unbounded to get the width and
        // height used below.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: an anchor at (500, 800) that is 60 high, with 200x100 content, gives x = 300
        // and y = 800 - (100 - 60) / 2 = 780.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - getContentView().getMeasuredWidth(),
                location[1] - (getContentView().getMeasuredHeight() - anchor.getHeight()) / 2);
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem item, int position);
    }
}
