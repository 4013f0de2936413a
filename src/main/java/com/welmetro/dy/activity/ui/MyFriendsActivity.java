/*
 * Shows the user's friends in an alphabet-indexed list, with a search fragment on top. Each
 * onResume clears listData and asks the server for the friend list. On code 0 the reply replaces
 * the stored friends in the database, is appended to listData, and the adapter is refreshed. The
 * adapter and the search fragment both get the same listData, which the search fragment receives
 * once indexing finishes. The query text decides whether the search fragment is shown, and every
 * change is passed on to it.
 */
package com.welmetro.dy.activity.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.adapter.FriendsAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.FriendBean;
import com.welmetro.dy.dao.FriendsDaoUtis;
import com.welmetro.dy.fragment.SearchFragment;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  我的好友
 */
public class MyFriendsActivity extends BaseActivity {
    private static final String TAG = "MyFriendsActivity";
    @BindView(R.id.toolBar)
    Toolbar toolBar;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.indexableLayout)
    IndexableLayout indexableLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Shared by FriendsAdapter and SearchFragment. onResume clears it, and the success callback of
     * the request refills it.
     */
    private List<FriendBean> listData = new ArrayList<>();
    /**
     * The friends last written to the database. It is cleared on every code 0 reply and refilled
     * only when that reply is not empty.
     */
    private List<FriendBean> dbData = new ArrayList<>();
    private SearchView mSearchView;
    private SearchFragment mSearchFragment;
    private FriendsAdapter friendsAdapter;
    private ModelLoading modelLoading;
    private FriendsDaoUtis friendsDaoUtis;
    private Context context;
    private String userId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fridens);
        ButterKnife.bind(this);
        context = this;
        // getInstance has to run before the static get. "" is the default when no user id has been
        // saved.
        SPUtils.getInstance(context);
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        friendsDaoUtis = new FriendsDaoUtis(this);
        modelLoading = new ModelLoading(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Runs after ButterKnife.bind, because initView uses the bound indexableLayout.
        initView();
    }

    private void initView() {
        // The fragment comes from the layout. It must exist before initSearch hides it and before
        // onFinished hands it data.
        mSearchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        mSearchView = findViewById(R.id.searchview);
        // Reaches the SearchView's inner text field through its support-library id to set the text
        // color and size.
        SearchView.SearchAutoComplete mSearchSrcTextView = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);
        mSearchSrcTextView.setTextColor(getResources().getColor(R.color.text_color));
        mSearchSrcTextView.setTextSize(14);

        indexableLayout.setLayoutManager(new LinearLayoutManager(this));
        // Sets up TinyPinyin with its Chinese city-name lexicon before any names are given to the
        // indexed adapter.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)));

        indexableLayout.setCompareMode(0);

        friendsAdapter = new FriendsAdapter(this);
        indexableLayout.setAdapter(friendsAdapter);
        // Registers listData itself, so later addAll and notifyDataSetChanged calls show the new
        // friends. After indexing finishes, the same list is passed to the search fragment.
        friendsAdapter.setDatas(listData, new IndexableAdapter.IndexCallback<FriendBean>() {
            @Override
            public void onFinished(List<EntityWrapper<FriendBean>> datas) {
                // 数据处理完成后回调
                mSearchFragment.bindDatas(listData);
            }
        });
        indexableLayout.setOverlayStyle_Center();

        friendsAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<FriendBean>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, FriendBean entity) {
                // Rows with a negative original position do not open a profile.
                if (originalPosition >= 0) {
                    Intent intent = new Intent(MyFriendsActivity.this, UserInfoDetailActivity.class);
                    intent.putExtra("user_id", entity.getUserid());
                    startActivity(intent);
                }
            }
        });
        friendsAdapter.setOnItemTitleClickListener(new IndexableAdapter.OnItemTitleClickListener() {
            @Override
            public void onItemClick(View v, int currentPosition, String indexTitle) {
                // Tapping an index title only shows a toast with the title and its current
                // position.
                ToastUtils.showShort(MyFriendsActivity.this, "选中:" + indexTitle + "  当前位置:" + currentPosition);
            }
        });
        initSearch();
    }

    private void initSearch() {
        // The search fragment starts hidden and only appears once a non-blank query is typed.
        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
        // 设置监听器
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // A query that is blank after trimming, such as "  ", hides the fragment. Any
                // other text shows it. The isHidden checks avoid committing a transaction that
                // changes nothing.
                if (!newText.trim().isEmpty()) {
                    if (mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().show(mSearchFragment).commit();
                    }
                } else {
                    if (!mSearchFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().hide(mSearchFragment).commit();
                    }
                }
                // The query is passed on even when it is blank, so the fragment always has the
                // latest text.
                mSearchFragment.bindQueryText(newText);
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The success callback appends to listData, so without this clear each return to the
        // screen would repeat every friend.
        listData.clear();
        initData();
    }

    private void initData() {
        getFriendsList(userId);
        Log.e(TAG, "initData:DB " + friendsDaoUtis.queryAllEntity().size());
    }

    private void getFriendsList(String userId) {
        // The loading overlay is closed in both requestSuccess and requestError.
        modelLoading.showLoading("", true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", userId);
            RequestInterface.easeMobRequest(context, jsonObject, TAG, 100, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int flag, String tag, String message, int code, JSONArray arrays) {
                    modelLoading.closeLoading();
                    tokenTimeLimit(MyFriendsActivity.this, code, message);
                    if (code == 0) {
                        Gson gson = new Gson();
                        Type type2 = new TypeToken<List<FriendBean>>() {
                        }.getType();
                        // The TypeToken keeps the List<FriendBean> element type for Gson, so each
                        // array element is parsed into a FriendBean.
                        final List<FriendBean> list = gson.fromJson(arrays.toString(), type2);
                        // The stored friends are wiped on every code 0 reply, so an empty
                        // reply clears the table.
                        friendsDaoUtis.deleteAll();
                        dbData.clear();
                        if (list.size() > 0) {
                            llNodata.setVisibility(View.GONE);
                            // The stored friends are rewritten when the server returns at least
                            // one friend. An empty reply shows the no-data view.
                            for (int i = 0; i < list.size(); i++) {
                                FriendBean friendBean = list.get(i);
                                // Marks each stored friend with the current user's id and resets
                                // its pinyin to "" before inserting it.
                                friendBean.setMyUserId(userId);
                                friendBean.setPinyin("");
                                dbData.add(friendBean);
                                friendsDaoUtis.insertEntity(friendBean);
                            }
                            Log.e(TAG, "requestSuccess:db " + friendsDaoUtis.queryAllEntity().size());
                        } else {
                            llNodata.setVisibility(View.VISIBLE);
                        }
                        // Runs for empty replies too, in which case the list stays empty behind
                        // the no-data view.
                        listData.addAll(list);
                        friendsAdapter.notifyDataSetChanged();
                    } else {
                        // For a non-zero code, the server's message is shown, and the list and
                        // database are left unchanged.
                        ToastUtils.getInstanc(context).showToast(message);
                    }
                }

                @Override
                public void requestError(String errorMsg, int requestId) {
                    modelLoading.closeLoading();
                    // On a network error a fixed toast is shown, and listData stays empty after
                    // the clear in onResume.
                    ToastUtils.getInstanc(context).showToast("手机网络不在状态噢，差点跑偏了~呃");
                    Log.e(TAG, "requestError:checkUserId " + errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Switches the status bar to dark icons and text on top of the base setup.
        mImmersionBar.statusBarDarkFont(true).init();
    }
}
