/*
 * Filters a friend list by nickname and shows the matches in a RecyclerView, each opening the
 * friend's profile on tap. The caller hands over the full list with bindDatas and then calls
 * bindQueryText with each new query; the result list is rebuilt in place and the inner adapter
 * reads it directly. The no-data text appears only when a non-empty query matched nobody.
 */
package com.welmetro.dy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.bean.FriendBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友搜索结果：昵称包含输入文字的好友，点击进入资料页
 */
public class SearchFragment extends BaseFragment {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    Unbinder unbinder;
    /**
     * Starts empty, so a query before bindDatas finds nothing.
     */
    private List<FriendBean> allData = new ArrayList<>();
    /**
     * Shared with ResultAdapter, which reads it by position; it is only cleared and refilled,
     * never replaced, so the adapter keeps seeing the current results.
     */
    private List<FriendBean> resultData = new ArrayList<>();
    private ResultAdapter resultAdapter = new ResultAdapter();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(resultAdapter);
        return view;
    }

    public void bindDatas(List<FriendBean> datas) {
        // Stores the caller's list itself, not a copy, so later changes by the caller show up in
        // the next query; a null list would make bindQueryText throw.
        allData = datas;
    }

    public void bindQueryText(String queryText) {
        // Trimmed and lower-cased so matching ignores surrounding spaces and case: " Li " becomes
        // "li" and matches the nickname "Alice".
        String query = queryText.trim().toLowerCase();
        resultData.clear();
        for (FriendBean friendBean : allData) {
            // An empty query adds nothing, and friends with a null nickname are skipped.
            if (!query.isEmpty() && friendBean.getNickname() != null && friendBean.getNickname().toLowerCase().contains(query)) {
                resultData.add(friendBean);
            }
        }
        resultAdapter.notifyDataSetChanged();
        // Uses tvNodata, so this must run after onCreateView has bound the views.
        tvNodata.setVisibility(resultData.isEmpty() && !query.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fri, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final FriendBean friendBean = resultData.get(position);
            holder.tvName.setText(friendBean.getNickname());
            Glide.with(SearchFragment.this).load(friendBean.getAvatar()).error(R.mipmap.img_default_head).into(holder.imgHead);
            // The listener is set on every bind so a recycled row opens the friend it now shows,
            // not the one it held before.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), UserInfoDetailActivity.class);
                    intent.putExtra("user_id", friendBean.getUserid());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return resultData.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView tvName;
            ImageView imgHead;

            Holder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tv_name);
                imgHead = view.findViewById(R.id.img_head);
            }
        }
    }
}
