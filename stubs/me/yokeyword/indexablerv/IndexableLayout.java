// Stand-in for indexablerv 1.3.x (not served): a RecyclerView showing an IndexableAdapter's rows
// (letter headers and entries) and passing row clicks to the adapter's listeners.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class IndexableLayout extends FrameLayout {
    private final RecyclerView recyclerView;
    private IndexableAdapter<?> adapter;
    private int compareMode;

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Letter headers here scroll away with the list; the library's layout also pins the
        // current letter's header at the top.
        recyclerView = new RecyclerView(context);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** 0: entries keep their order within a letter; otherwise they are sorted by full pinyin. */
    public void setCompareMode(int mode) {
        compareMode = mode;
        if (adapter != null) {
            adapter.compareMode = mode;
        }
    }

    /** The centre letter overlay belongs to the side index bar, which this stand-in leaves out. */
    public void setOverlayStyle_Center() {
    }

    public <T extends IndexableEntity> void setAdapter(final IndexableAdapter<T> indexableAdapter) {
        adapter = indexableAdapter;
        indexableAdapter.layout = this;
        indexableAdapter.compareMode = compareMode;
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return indexableAdapter.rows.get(position).data == null ? 0 : 1;
            }

            @Override
            public int getItemCount() {
                return indexableAdapter.rows.size();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                final RecyclerView.ViewHolder holder = viewType == 0
                        ? indexableAdapter.onCreateTitleViewHolder(parent)
                        : indexableAdapter.onCreateContentViewHolder(parent);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (position < 0) {
                            return;
                        }
                        EntityWrapper<T> row = indexableAdapter.rows.get(position);
                        if (row.data == null && indexableAdapter.titleClickListener != null) {
                            indexableAdapter.titleClickListener.onItemClick(v, position, row.index);
                        } else if (row.data != null && indexableAdapter.contentClickListener != null) {
                            indexableAdapter.contentClickListener.onItemClick(v, row.originalPosition, position, row.data);
                        }
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                EntityWrapper<T> row = indexableAdapter.rows.get(position);
                if (row.data == null) {
                    indexableAdapter.onBindTitleViewHolder(holder, row.index);
                } else {
                    indexableAdapter.onBindContentViewHolder(holder, row.data);
                }
            }
        });
    }

    void onDataChanged() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
