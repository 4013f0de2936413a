/*
 * A location picker. By default it lists the current user's stored addresses from PoiDaoUtis.
 * While the search field holds text, it asks the AMap Inputtips service for suggestions in the
 * background and shows the ones that carry coordinates. Tapping an entry sends its latitude and
 * longitude back with result code 2 and closes the screen; a picked suggestion is first saved to
 * history. listData is shared by the history loader, the tips callback and the adapter, and
 * isInputSearch tells the click handler which of the two sources the list currently holds.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welmetro.dy.R;
import com.welmetro.dy.adapter.PoiAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.bean.PoiAddressBean;
import com.welmetro.dy.dao.PoiDaoUtis;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity extends BaseActivity implements Inputtips.InputtipsListener, TextWatcher {

    private static final String TAG = "PoiSearchActivity";
    @BindView(R.id.img_red_cha)
    ImageView imgRedCha;
    @BindView(R.id.searchText)
    AutoCompleteTextView searchText;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.btn_clear)
    TextView btnClear;
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult; // poi返回的结果
    private PoiAdapter poiAdapter;//列表Adapter
    /**
     * This one list instance is handed to the adapter in initData and is only ever cleared and
     * refilled, never replaced, so the adapter always sees the current rows.
     */
    private List<PoiAddressBean> listData = new ArrayList<>();
    /**
     * Read from the "city_name" extra, then shown in tvCity and logged.
     */
    private String city;
    /**
     * Set by afterTextChanged on every edit and by each successful tips reply; the click handler
     * uses it to decide whether the tapped entry is saved to history.
     */
    private boolean isInputSearch;//判断当前是否是输入查询
    /**
     * Read from SPUtils under Constant.USER_ID with "" as default; it keys the history query and
     * is stamped on every saved record.
     */
    private String userId;
    private PoiDaoUtis poiDaoUtis;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poisearch);
        ButterKnife.bind(this);
        SPUtils.getInstance(this);
        userId = (String) SPUtils.get(Constant.USER_ID, "");
        poiDaoUtis = new PoiDaoUtis(this);
        // initData must run before queryHistoryByUserId and before the listener below, because
        // both use poiAdapter, which initData creates.
        initData();
        queryHistoryByUserId();
        poiAdapter.setOnItemClickListener(new PoiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (isInputSearch) {
                    PoiAddressBean entity = listData.get(pos);
                    // An entry with either coordinate equal to 0 is refused and the screen stays
                    // open; for example, lat 30.5 with lon 0 is refused.
                    if (!(entity.getLatitude() != 0 && entity.getLongitude() != 0)) {
                        ToastUtils.getInstanc(PoiSearchActivity.this).showToast("该地址太模糊,请重新选择");
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("lat", entity.getLatitude());
                    intent.putExtra("lon", entity.getLongitude());
                    setResult(2, intent);
                    /**
                     * 输入查询的地址入库
                     */
                    PoiAddressBean bean = new PoiAddressBean();
                    bean.setUserId(userId);
                    bean.setName(entity.getName());
                    bean.setAddress(entity.getAddress());
                    bean.setLatitude(entity.getLatitude());
                    bean.setLongitude(entity.getLongitude());
                    poiDaoUtis.insertEntity(bean);
                    finish();
                } else {
                    PoiAddressBean entity = listData.get(pos);
                    Intent intent = new Intent();
                    intent.putExtra("lat", entity.getLatitude());
                    intent.putExtra("lon", entity.getLongitude());
                    setResult(2, intent);
                    finish();
                }
            }
        });
    }

    private void initData() {
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        poiAdapter = new PoiAdapter(listData, this);
        recycleView.setAdapter(poiAdapter);
        city = getIntent().getStringExtra("city_name");
        tvCity.setText(city);
        Log.e(TAG, "initData: " + city);
        searchText.addTextChangedListener(this);
        // On Enter release this only hides the keyboard. Every path returns false, so the key
        // event is not consumed. Searching itself is driven by onTextChanged.
        searchText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    // 隐藏软键盘
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(PoiSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String keyWord = searchText.getText().toString();
                    if (TextUtils.isEmpty(keyWord)) {
                        return false;
                    }

                }
                return false;
            }
        });
    }

    /**
     * 初始化当前属于查询的地址
     */
    private void queryHistoryByUserId() {
        // Rows are appended, not replaced, so callers must clear listData first; onCreate starts
        // with an empty list, and afterTextChanged and the clear button clear it before calling.
        List<PoiAddressBean> entitys = poiDaoUtis.queryEntityByQueryBuilder(userId);
        listData.addAll(entitys);
        // The empty-state view and the clear button are toggled in opposite directions, so the
        // clear button shows only when there is history.
        if (listData.size() > 0) {
            llNodata.setVisibility(View.GONE);
            btnClear.setVisibility(View.VISIBLE);
        } else {
            llNodata.setVisibility(View.VISIBLE);
            btnClear.setVisibility(View.GONE);
        }
        poiAdapter.notifyDataSetChanged();
        Log.e(TAG, "queryHistoryByUserId:====" + entitys.size());
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // After the base setup, this asks for dark status-bar text; init() applies the setting.
        mImmersionBar.statusBarDarkFont(true)
                .init();
    }


    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // A reply that arrives after the field was emptied is dropped, so history stays shown.
        if (searchText.getText().length() == 0) {
            return;
        }
        if (i == 1000) {// 正确返回
            isInputSearch = true;
            Log.e(TAG, "onGetInputtips:Size== " + list.size());
            List<String> listString = new ArrayList<>();
            // Clearing first means each reply replaces whatever was shown, whether history or an
            // earlier reply.
            listData.clear();
            for (int j = 0; j < list.size(); j++) {
                LatLonPoint latLonPoint = list.get(j).getPoint();
                listString.add(list.get(j).getName());
                PoiAddressBean bean = new PoiAddressBean();
                bean.setName(list.get(j).getName());
                // District and address are joined with no separator; district "A" and address "B"
                // give "AB".
                bean.setAddress(list.get(j).getDistrict() + list.get(j).getAddress());
                if (latLonPoint != null) {
                    bean.setLongitude(latLonPoint.getLongitude());
                    bean.setLatitude(latLonPoint.getLatitude());
                } else {
                    bean.setLongitude(0);
                    bean.setLatitude(0);
                }
                // Tips without a point are never added, so the zero coordinates set just above
                // never reach the list.
                if (latLonPoint != null) {
                    listData.add(bean);
                }
            }
            // Only the empty-state view is hidden here; the clear button keeps the visibility set
            // by the last history load.
            if (llNodata.getVisibility() == View.VISIBLE) {
                llNodata.setVisibility(View.GONE);
            }
            poiAdapter.notifyDataSetChanged();
        } else {
            // On any other code the list is left unchanged and only a toast is shown.
            ToastUtils.getInstanc(this).showToast("请输入搜索关键字");
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Every non-blank change sends a new asynchronous tips request. Each reply that arrives in
        // onGetInputtips while the field holds text replaces the shown list, whatever order the
        // replies come in.
        String newText = charSequence.toString().trim();
        // Because the text is trimmed, whitespace-only input sends no request.
        if (!IsEmptyOrNullString(newText)) {
            Log.e(TAG, "onTextChanged: " + city);
            Log.e(TAG, "onTextChanged: " + newText);
            InputtipsQuery inputquery = new InputtipsQuery(newText, "");
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        Log.e(TAG, "afterTextChanged: " + editable.toString().trim());
        // The length is checked without trimming, so "  " counts as input and the history is not
        // reloaded.
        if (editable.toString().length() == 0) {
            isInputSearch = false;
            listData.clear();
            queryHistoryByUserId();
        } else {
            isInputSearch = true;
        }
    }

    /**
     * 判断是否空
     */
    public static boolean IsEmptyOrNullString(String text) {
        // True for null or for text made only of whitespace; for example, "  " gives true and " a
        // " gives false.
        return (text == null) || (text.trim().length() == 0);
    }


    @OnClick({R.id.img_red_cha, R.id.btn_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_red_cha:
                // Closes without calling setResult, so the caller gets the default cancelled
                // result and no coordinates.
                finish();
                break;
            case R.id.btn_clear:
                listData.clear();
                // Each stored record for this user is deleted one at a time. The reload that
                // follows then finds none, shows the empty-state view and hides the clear button.
                List<PoiAddressBean> entitys = poiDaoUtis.queryEntityByQueryBuilder(userId);
                for (PoiAddressBean bean : entitys) {
                    poiDaoUtis.deleteEntity(bean);
                }
                queryHistoryByUserId();
                break;
        }
    }
}
