/*
 * Adapter that wraps another and appends one footer row after its items, passing every other
 * position, view type, creation and bind straight through to the wrapped adapter.
 */
package com.welmetro.dy.wrapper;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 给列表加一行底部提示"没有更多了"(列表为空时不显示)
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer view type; the wrapped adapter must not use 100000 for its own types.
     */
    private static final int TYPE_FOOTER = 100000;
    private RecyclerView.Adapter adapter;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 5 items, positions 0 to 4 go to the wrapped adapter and position 5 is the
        // footer.
        return position == adapter.getItemCount() ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) {
            return adapter.onCreateViewHolder(parent, viewType);
        }
        TextView footer = new TextView(parent.getContext());
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setTextColor(Color.GRAY);
        footer.setText("没有更多了");
        // ViewHolder is abstract, so an empty anonymous subclass holds the footer.
        return new RecyclerView.ViewHolder(footer) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            adapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        // Item changes must be notified on this wrapper; nothing here listens to the wrapped
        // adapter.
        return count == 0 ? 0 : count + 1;
    }
}
