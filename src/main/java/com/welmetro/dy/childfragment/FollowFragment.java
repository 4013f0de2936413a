/*
 * Shows a paged list of users fetched for one target user id, which getInstance stores in the
 * fragment arguments and onCreate reads back. It works like FansFragment, but sends request id 110
 * and does the page rollback inline. Loading starts the first time the fragment is visible: a
 * pull-to-refresh waits 1500 ms, clears listData and fetches page 1, while load-more increments
 * the page and fetches the next one. Each successful page is parsed into FansBean rows and
 * appended to listData, the list the adapter draws from. A failure or nonzero code puts the
 * counter back, and tapping a row opens MindCenterActivity for that user.
 */
package com.welmetro.dy.childfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.MindCenterActivity;
import com.welmetro.dy.adapter.FansAdapter;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.FansBean;
import com.welmetro.dy.fragment.BaseFragment;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowFragment extends BaseFragment {
    /**
     * Argument key shared by getInstance, which writes the user id, and onCreate, which reads it.
     */
    private static final String BIND_KEY = "taguser_id";
    private static final String TAG = "FollowFragment";
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    Unbinder unbinder;
    // 分页，默认从1开始
    private int page = 1;
    private FansAdapter mindWishAdapter;
    /**
     * Backs the adapter and the click handler: a refresh clears it and each successful page
     * appends to it.
     */
    private List<FansBean> listData = new ArrayList<>();
    /**
     * Sent as userid on every page request; it comes only from the fragment arguments.
     */
    private String tagUserId;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    /**
     * Stores the id in the arguments Bundle, which Android keeps with the fragment when the
     * fragment is recreated.
     */
    public static FollowFragment getInstance(String tagUserId) {
        FollowFragment recommendFragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putString(FollowFragment.BIND_KEY, tagUserId);
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through getInstance; without arguments getArguments() returns null and
        // this line throws.
        tagUserId = getArguments().getString(BIND_KEY);
        Log.e(TAG, "onCreate:tagUserId " + tagUserId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mind_wish, container, false);
        // The bound views exist only between this call and the unbind in onDestroyView, which is
        // why the later code checks them for null.
        unbinder = ButterKnife.bind(this, view);
        // 将数据与适配器关联
        mindWishAdapter = new FansAdapter(listData, getActivity());
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(mindWishAdapter);

        // Starts MindCenterActivity with the tapped row's userid under the extra user_id.
        mindWishAdapter.setOnItemClickListener((position) -> {
                    Intent intent = new Intent(getActivity(), MindCenterActivity.class);
                    intent.putExtra("user_id", listData.get(position).getUserid());
                    startActivity(intent);
                    }
        );
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        initData();
        Log.e(TAG, "onFragmentFirstVisible: ");

    }

    private void initData() {
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The reload runs 1500 ms later, so the view may already have been destroyed by
                // the time it executes.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout == null) return;
                        // Clearing and resetting to page 1 first makes the refreshed first page
                        // replace the list instead of appending.
                        listData.clear();
                        mindWishAdapter.notifyDataSetChanged();
                        page = 1;
                        pullData(tagUserId, page);
                    }
                }, 1500);
            }
        });

        //加载更多
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advances before the request, so a failure has to undo it; see the rollback in
                // the callbacks below.
                page++;
                pullData(tagUserId, page);
            }
        });
    }

    private void pullData(String userId, int page) {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", userId);
            json.put("page", page);
            // Sends a userid and page JSON with request id 110 and flag 1; inside the callback,
            // page means the page that was requested, not the field.
            RequestInterface.userPrefix(getActivity(), json, TAG, 110, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int id, int flag, String tag, String message, int
                        responseCode, JSONArray array) {
                    // The reply can arrive after the fragment is detached; returning here avoids
                    // using a null activity.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.e(TAG, "requestSuccess:Length " + array.length());
                    Log.e(TAG, "responseCode: " + responseCode);
                    // Finishes the layout's loading state for every reply, before the code is
                    // checked.
                    BaseActivity.finishLoading(mRefreshLayout);
                    try {
                        // Unlike FansFragment, no token-expiry handling runs here; a nonzero code
                        // shows the message as a toast.
                        if (responseCode == 0) {
                            // Expects element 0 to be an object whose content field is an array of
                            // users; a missing field throws JSONException, which is only logged.
                            JSONObject result = (JSONObject) array.get(0);
                            JSONArray jsonArray = result.getJSONArray("content");

                            String userList = jsonArray.toString();
                            // Uses a TypeToken so Gson can build a List<FansBean> from the array
                            // text.
                            List<FansBean> list = new Gson().fromJson(userList, new TypeToken<List<FansBean>>() {
                            }.getType());
                            listData.addAll(list);
                            // If the view is already unbound, the rows are still appended but the
                            // view updates are skipped.
                            if (llNodata == null) return;
                            // The empty view shows only while no page has produced any row.
                            if (listData.size() == 0) {
                                llNodata.setVisibility(View.VISIBLE);
                            } else llNodata.setVisibility(View.GONE);
                            mindWishAdapter.notifyDataSetChanged();
                        } else {
                            // The parameter page is the failed page and FollowFragment.this.page
                            // is the counter. For example, if page 3 fails while the counter is 3,
                            // the counter drops to 2; if a refresh has reset it to 1, it stays 1,
                            // and page 1 never drops to 0.
                            if (page > 1 && FollowFragment.this.page == page)
                                FollowFragment.this.page--;
                            ToastUtils.getInstanc(getActivity()).showToast(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestError(String error, int id) {
                    if (getActivity() == null) {
                        return;
                    }
                    // Network errors step the counter back under the same rule and then show a
                    // fixed message.
                    if (page > 1 && FollowFragment.this.page == page)
                        FollowFragment.this.page--;
                    BaseActivity.finishLoading(mRefreshLayout);
                    ToastUtils.getInstanc(getActivity()).showToast("手机网络不在状态噢，差点跑偏了~呃");
                }
            });
        } catch (JSONException e) {
            // Building the request JSON failed, so nothing was sent, yet the loading state still
            // has to be finished.
            e.printStackTrace();
            BaseActivity.finishLoading(mRefreshLayout);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which the delayed refresh and the response callbacks
        // test before touching them.
        unbinder.unbind();
    }
}
