// Stand-in for indexablerv 1.3.x (not served): sorts the entries by the pinyin of getFieldIndexBy()
// (TinyPinyin), groups them under their initial letter ("#" for the rest) and binds the rows.
package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {
    private List<T> datas;
    private IndexCallback<T> callback;
    final List<EntityWrapper<T>> rows = new ArrayList<>();
    int compareMode;
    IndexableLayout layout;
    OnItemContentClickListener<T> contentClickListener;
    OnItemTitleClickListener titleClickListener;

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        this.datas = datas;
        this.callback = callback;
        // Sorting and grouping run synchronously in this stub, so the callback fires before
        // setDatas returns; the library's adapter does this work off the main thread and reports
        // later.
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        rows.clear();
        if (datas != null) {
            List<EntityWrapper<T>> items = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                T entity = datas.get(i);
                String field = entity.getFieldIndexBy() == null ? "" : entity.getFieldIndexBy().trim();
                EntityWrapper<T> item = new EntityWrapper<>();
                item.data = entity;
                item.originalPosition = i;
                item.pinyin = Pinyin.toPinyin(field, "").toUpperCase();
                char first = item.pinyin.isEmpty() ? '#' : item.pinyin.charAt(0);
                item.index = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
                entity.setFieldPinyinIndexBy(item.pinyin);
                items.add(item);
            }
            Collections.sort(items, new Comparator<EntityWrapper<T>>() {
                @Override
                public int compare(EntityWrapper<T> a, EntityWrapper<T> b) {
                    if (!a.index.equals(b.index)) {
                        return a.index.equals("#") ? 1 : b.index.equals("#") ? -1 : a.index.compareTo(b.index);
                    }
                    return compareMode == 0 ? 0 : a.pinyin.compareTo(b.pinyin);
                }
            });
            for (EntityWrapper<T> item : items) {
                if (rows.isEmpty() || !rows.get(rows.size() - 1).index.equals(item.index)) {
                    EntityWrapper<T> title = new EntityWrapper<>();
                    title.index = item.index;
                    rows.add(title);
                }
                rows.add(item);
            }
        }
        if (layout != null) {
            layout.onDataChanged();
        }
        if (callback != null) {
            callback.onFinished(rows);
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        contentClickListener = listener;
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        titleClickListener = listener;
    }

    public interface IndexCallback<T> {
        void onFinished(List<EntityWrapper<T>> datas);
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemTitleClickListener {
        void onItemClick(View v, int currentPosition, String indexTitle);
    }
}
