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

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BaseActivity;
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
 * Desc 我的参与
 */
public class MindWishJoinFragment extends BaseFragment {
    /**
     * Lists the wishes of the given user under the "我的参与" tab. Paging and list handling are the
     * same as in MindWishFragment.
     */
    private static final String TAG = "MindWishJoinFragment";
    private static final String BIND_KEY ="taguser_id";
    private MindWishAdapter mindWishAdapter ;
    /**
     * The 1-based page number sent as "page". A pull-down resets it to 1 and each load-more adds
     * one before the request goes out.
     */
    private int page = 1 ;
    /**
     * The adapter holds this same list, so it is only changed in place and never reassigned.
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
    public MindWishJoinFragment(){}
    /**
     * The user id goes into the arguments so it survives recreation through the no-arg
     * constructor.
     */
    public static MindWishJoinFragment getInstance(String userId){
       MindWishJoinFragment mindWishJoinFragment = new MindWishJoinFragment() ;
        Bundle bundle = new Bundle() ;
       bundle.putString(BIND_KEY,userId);
       mindWishJoinFragment.setArguments(bundle);
       return mindWishJoinFragment ;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without getInstance, because getArguments() is then
        // null.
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
            // The position indexes listData, which is the adapter's backing list.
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
                        // The list is cleared and page reset to 1 together, so the refreshed list
                        // starts from the first page.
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
            // Differs from MindWishFragment only in the 114 passed here and in the tokenTimeLimit
            // call below.
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 114, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String tag, String resultCodeMessage, int resultCode, JSONArray jsonArray) {
                    if (getActivity() == null) {
                        return;
                    }
                    Log.e(TAG, "requestSuccess:Length " +jsonArray.length() );
                    Log.e(TAG, "responseCode: " + resultCode);
                    // This runs before the resultCode check, so it sees every response code,
                    // including 0.
                    BaseActivity.tokenTimeLimit(getActivity(),resultCode,resultCodeMessage);
                    BaseActivity.finishLoading(mRefreshLayout);
                    try {
                        if (resultCode == 0) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<DyCircleBean>>() {
                            }.getType();
                            // Items come from the "content" array of the first response element.
                            // If that key is missing, a JSONException is caught and the list stays
                            // as it was.
                            JSONObject obj = (JSONObject) jsonArray.get(0); // http请求回来的json
                            JSONArray array = obj.getJSONArray("content");
                            List<DyCircleBean> newListData = gson.fromJson(array.toString(), listType) ;
                            listData.addAll(newListData);
                            if (llNodata == null) {
                                return;
                            }
                            // The placeholder shows only if the whole accumulated list is empty,
                            // not just the latest page.
                            if (listData.size() == 0) {
                                llNodata.setVisibility(View.VISIBLE);
                            } else {
                                llNodata.setVisibility(View.GONE);
                            }
                            mindWishAdapter.notifyDataSetChanged();
                        } else {
                            // A nonzero code shows the message and gives back a load-more page
                            // number; the list is unchanged.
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
                    BaseActivity.finishLoading(mRefreshLayout);
                    restorePage(page);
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
        // After unbinding, the bound view fields must not be touched.
        unbinder.unbind();
    }
}
