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
import com.welmetro.dy.activity.WishDetailActivity;
import com.welmetro.dy.adapter.MindWishAdapter;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.fragment.BaseFragment;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the wishes of the user passed to getInstance. Pages are numbered from 1, and each page is
 * appended to listData.
 */
public class MindWishFragment extends BaseFragment {
    private static final String TAG = "MindWishFragment" ;
    private static final String BIND_KEY ="taguser_id";
    private MindWishAdapter mindWishAdapter ;
    /**
     * The 1-based page number sent as "page". A pull-down resets it to 1 and each load-more adds
     * one, so the first load-more asks for page 2.
     */
    private int page = 1 ;
    /**
     * The adapter holds this same list, so it is only changed in place (clear, addAll) and never
     * reassigned. Otherwise the adapter would keep showing a stale list.
     */
    private List<DyCircleBean> listData = new ArrayList<>() ;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata ;
    Unbinder unbinder;
    private  String tagUserId ;
    public MindWishFragment(){}
    /**
     * The user id goes into the arguments Bundle rather than a field, so it is still there when
     * the framework recreates the fragment through the no-arg constructor.
     */
    public static MindWishFragment getInstance(String userId){
       MindWishFragment mindWishFragment = new MindWishFragment() ;
        Bundle bundle = new Bundle() ;
       bundle.putString(BIND_KEY,userId);
       mindWishFragment.setArguments(bundle);
       return mindWishFragment ;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects getInstance to have set the arguments. With the bare constructor, getArguments()
        // returns null and this throws.
        tagUserId = getArguments().getString(BIND_KEY) ;
        Log.e(TAG, "onCreate:tagUserId "+tagUserId );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mind_wish, container, false);

        unbinder = ButterKnife.bind(this, view);
        mindWishAdapter = new MindWishAdapter(listData,getActivity()) ;
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(mindWishAdapter);
        mindWishAdapter.setOnItemClickListener(position -> {
            Intent intent = new Intent(getActivity(), WishDetailActivity.class);
            // The adapter position indexes listData directly, which holds because the adapter was
            // built on this same list.
            intent.putExtra("dt_id", listData.get(position).getId());
            startActivity(intent);
        });
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first load starts here rather than in onCreateView.
        initData();
        Log.e(TAG, "onFragmentFirstVisible: " );
    }

    private void initData(){
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //pull down to refresh
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mRefreshLayout == null) {
                            return;
                        }
                        // Clearing the list and resetting page together make the next response
                        // start a fresh list from page 1.
                        listData.clear();
                        mindWishAdapter.notifyDataSetChanged();
                        page = 1;
                        pullData(tagUserId, page);
                    }
                }, 1500);
            }
        });

        //上拉加载
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request is sent, so the request carries the new
                // number.
                page++;
                pullData(tagUserId, page);
            }
        });
    }

    private void pullData(String userId, int page) {
        try {
            JSONObject jsonObject = new JSONObject() ;
            jsonObject.put("userid", userId) ;
            jsonObject.put("page",page) ;
            // MindWishJoinFragment makes the same call with 114 instead of 113.
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 113, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String tag, String resultCodeMessage, int resultCode, JSONArray jsonArray) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.e(TAG, "requestSuccess:Length " +jsonArray.length() );
                    Log.e(TAG, "responseCode: " + resultCode);
                    BaseActivity.finishLoading(mRefreshLayout);
                    try {
                        if (resultCode == 0) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<DyCircleBean>>() {
                            }.getType();
                            // The page of wishes is the "content" array inside the first element
                            // of the response. If the key is missing, a JSONException is thrown
                            // and caught below, and the list is left unchanged.
                            JSONObject obj = (JSONObject) jsonArray.get(0); // http请求回来的json
                            JSONArray array = obj.getJSONArray("content");
                            List<DyCircleBean> newListData = gson.fromJson(array.toString(), listType) ;
                            listData.addAll(newListData);
                            if (llNodata == null) {
                                return;
                            }
                            // The empty placeholder appears only when no page so far has returned
                            // any item. An empty later page keeps the earlier items visible.
                            if (listData.size() == 0) {
                                llNodata.setVisibility(View.VISIBLE);
                            } else {
                                llNodata.setVisibility(View.GONE);
                            }
                            mindWishAdapter.notifyDataSetChanged();
                        } else {
                            // A nonzero resultCode shows the server's message and gives back a
                            // load-more page number. listData is not touched.
                            restorePage(page);
                            ToastUtils.getInstanc(getActivity()).showToast(resultCodeMessage);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void requestError(String e, int i) {
                    if (getActivity() == null) {
                        return;
                    }
                    restorePage(page);
                    BaseActivity.finishLoading(mRefreshLayout);
                    ToastUtils.getInstanc(getActivity()).showToast("手机网络不在状态噢，差点跑偏了~呃");

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            BaseActivity.finishLoading(mRefreshLayout);
        }
    }

    private void restorePage(int failedPage) {
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings. The bound view fields must not be used after this.
        unbinder.unbind();
    }
}
