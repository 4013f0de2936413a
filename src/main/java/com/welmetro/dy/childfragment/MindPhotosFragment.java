/*
 * Shows one user's photos and videos in a three-column grid, paged by page number, with loading
 * started the first time the fragment becomes visible. Refresh resets to page 1, and load-more
 * moves the page forward before sending the request. A failed page is undone by rollbackPage so
 * the next load-more asks for it again. A tap opens a video player or a single-image viewer,
 * depending on the item type.
 */
package com.welmetro.dy.childfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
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
import com.welmetro.dy.activity.PhotoShowActivity;
import com.welmetro.dy.activity.VideoShowActivity;
import com.welmetro.dy.adapter.MindPhotoAdapter;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.MindPhotoBean;
import com.welmetro.dy.fragment.BaseFragment;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.util.Utils;
import com.lzy.imagepicker.view.GridSpacingItemDecoration;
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
 * 心意相册
 */
public class MindPhotosFragment extends BaseFragment {

    private static final String TAG = "MindPhotosFragment";
    /**
     * Same argument key string as the posts list, written by getInstance and read in onCreate.
     */
    private static final String BIND_KEY = "taguser_id";
    Unbinder unbinder;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    private MindPhotoAdapter mindPhotoAdapter;
    private List<MindPhotoBean.ContentBean> listData = new ArrayList<>();
    /**
     * The 1-based number of the last page asked for.
     */
    private int page = 1;

    private String tagUserId;
    private int mImageSize;
    /**
     * Reused on every photo tap, and cleared first so it holds only the tapped image.
     */
    private ArrayList<String> urlList = new ArrayList<>();

    public static MindPhotosFragment getInstance(String tagUserId) {
        MindPhotosFragment mindPhotosFragment = new MindPhotosFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BIND_KEY, tagUserId);
        mindPhotosFragment.setArguments(bundle);
        return mindPhotosFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagUserId = getArguments().getString(BIND_KEY);
        Log.e(TAG, "onCreate:tagUserId " + tagUserId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mind_photo, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Grid cell size taken from the image picker library and given to the adapter.
        mImageSize = Utils.getImageItemWidth(getActivity());
        mindPhotoAdapter = new MindPhotoAdapter(getActivity(), listData, mImageSize);
        recycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // 1 dp gap between the cells of the 3-column grid.
        recycleView.addItemDecoration(new GridSpacingItemDecoration(3, com.lzy.imagepicker.util.Utils.dp2px(getActivity(), 1), false));
        recycleView.setAdapter(mindPhotoAdapter);
        //适配器点击事件
        mindPhotoAdapter.setOnItemClickListener(position -> {
            // Type 1 opens the video player with its cover image; every other type is shown as a
            // single photo.
            if (listData.get(position).getType() == 1) {
                Intent intent = new Intent(getActivity(), VideoShowActivity.class);
                intent.putExtra("videoUrl", listData.get(position).getUrl());
                intent.putExtra("coverImgUrl", listData.get(position).getVurl());
                startActivity(intent);
            } else {
                urlList.clear();
                urlList.add(listData.get(position).getUrl());
                Intent intent = new Intent(getActivity(), PhotoShowActivity.class);
                intent.putStringArrayListExtra("photoStr", urlList);
                // The list holds one URL, so the index to show is always 0.
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        Log.e(TAG, "onFragmentFirstVisible: ");
        initData();
    }

    private void initData() {
        mRefreshLayout.autoRefresh();
        //监听下拉刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                (refreshlayout.getLayout()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Unbind sets the bound fields to null once the view is destroyed, so the
                        // delayed refresh stops here.
                        if (mRefreshLayout == null) {
                            return;
                        }
                        listData.clear();
                        mindPhotoAdapter.notifyDataSetChanged();
                        // Reset together with clearing the list, so the next load-more asks for
                        // page 2.
                        page = 1;
                        pullData(tagUserId,page);
                    }
                }, 1500);
            }
        });
        //监听加载更多
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request and rolled back if that page fails. After a refresh, two
                // load-mores request pages 2 and 3.
                page+=1;
                pullData(tagUserId,page);
            }
        });
    }

    /**
     * The page parameter hides the field; rollbackPage compares the two.
     */
    private void pullData(String tagUserId, int page) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", tagUserId);
            jsonObject.put("page", page);
            RequestInterface.circleRequest(getActivity(), jsonObject, TAG, 117,
                    1, new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int requestid, int flag, String tag, String describe, int status, JSONArray objArray) {
                            if (getActivity() == null) {
                                return;
                            }
                            Log.e(TAG, "requestSuccess:Length " + objArray.length());
                            Log.e(TAG, "responseCode: " + status);
                            BaseActivity.tokenTimeLimit(getActivity(), status, describe);
                            // If the view is gone, the method returns before finishLoading is
                            // called.
                            if (llNodata == null) {
                                return;
                            }
                            BaseActivity.finishLoading(mRefreshLayout);
                            try {
                                if (status == 0) {
                                    // Expects the first element to be an object holding a
                                    // "content" array. An empty reply throws JSONException, which
                                    // is caught below.
                                    JSONObject object = (JSONObject) objArray.get(0);
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<List<MindPhotoBean.ContentBean>>() {
                                    }.getType();
                                    List<MindPhotoBean.ContentBean> photoList = gson.fromJson(object.getJSONArray("content").toString(), type);
                                    listData.addAll(photoList);
                                    // Goes by the whole list, not this page. Example: after two
                                    // full pages, an empty page 3 keeps the empty view hidden.
                                    if (listData.size()==0){
                                        llNodata.setVisibility(View.VISIBLE);
                                    }else {
                                        llNodata.setVisibility(View.GONE);
                                    }
                                    mindPhotoAdapter.notifyDataSetChanged();
                                } else {
                                    ToastUtils.getInstanc(getActivity()).showToast(describe);
                                    rollbackPage(page);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void requestError(String s, int i) {
                            if (getActivity() == null) {
                                return;
                            }
                            // Example: page 3 fails while page is still 3, so page goes back to 2
                            // and the next load-more asks for 3 again.
                            rollbackPage(page);
                            BaseActivity.finishLoading(mRefreshLayout);
                            ToastUtils.getInstanc(getActivity()).showToast("手机网络不在状态噢，差点跑偏了~呃");
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
            BaseActivity.finishLoading(mRefreshLayout);
        }
    }

    /**
     * Rolls back only when the failed page is still the current one and is above 1. If a refresh
     * has reset page to 1 in the meantime, it is left alone.
     */
    private void rollbackPage(int failedPage) {
        if (failedPage > 1 && page == failedPage) {
            page = failedPage - 1;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null; the delayed refresh and the callbacks check them
        // before use.
        unbinder.unbind();
    }
}
