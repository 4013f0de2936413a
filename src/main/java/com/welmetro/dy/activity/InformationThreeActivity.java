/*
 * Lets the user pick labels, sorted into categories that are loaded from the server for the
 * opposite sex. The user must select at least one label in every category before the selection can
 * be saved. onCreate reads the user's sex and id from SPUtils and then requests the categories; a
 * swipe refresh clears the list and the selection and requests them again. Selected label ids
 * reach checkedIds through InfoLabelBeanEvent messages on the main thread. The next button checks
 * the isSelect flags on the category beans, saves the ids with duplicates removed, marks IS_MEET
 * and opens MainActivity. The back key is swallowed, so leaving this screen depends on a
 * successful save.
 */
package com.welmetro.dy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmetro.dy.MainActivity;
import com.welmetro.dy.R;
import com.welmetro.dy.adapter.InfoLabelAdapter;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.InfoLabelBean;
import com.welmetro.dy.bean.InfoLabelBeanEvent;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InformationThreeActivity extends BaseActivity {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.img_next)
    ImageView imgNext;

    private List<InfoLabelBean> listData = new ArrayList<>();
    private InfoLabelAdapter infoLabelAdapter;
    /**
     * Label ids built up from select and deselect events; add does not check for duplicates, so
     * the list is passed through removeDuplicateWithOrder before it is saved.
     */
    private List<Integer> checkedIds=new ArrayList<>();
    private int mySex;
    private int meetSex;
    private String userId;
    private ModelLoading modelLoading;
    private static final String TAG = "InformationActivity";
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Position of the id removed most recently in the event handler's second branch; it is only
     * logged.
     */
    int index;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_three);
        ButterKnife.bind(this);
        //注册事件
        EventBus.getDefault().register(this);
        modelLoading = new ModelLoading(this);
        SPUtils.getInstance(this);
        // Defaults to 0 when no sex is stored, and 0 then gives meetSex 1 below, the same as any
        // value other than 1.
        mySex=(Integer)SPUtils.get(Constant.USER_SEX,0);
        if(mySex==1){
            meetSex=2;
        }else {
            meetSex=1;
        }
        SPUtils.getInstance(this);
        // Defaults to the empty string and is sent unchanged as "userid" in both requests.
        userId= (String) SPUtils.get(Constant.USER_ID,"");
        recycleView.setNestedScrollingEnabled(false);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#EC4374")); //设置刷新的时候 转的圈圈的颜色
        infoLabelAdapter = new InfoLabelAdapter(listData,this);
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(infoLabelAdapter);

        Log.e(TAG, "onCreate: mySex" +mySex );
        Log.e(TAG, "onCreate: userId" +userId );
        Log.e(TAG, "onCreate: meetSex" +meetSex );



        initData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The success callback appends to listData, so both lists are cleared first;
                // otherwise a refresh would duplicate every category and keep ids from the old
                // selection.
                listData.clear();
                checkedIds.clear();
                requestGetData(userId,mySex,meetSex);
            }
        });
    }
    private void initData() {
        requestGetData(userId,mySex,meetSex);
    }
    //沉浸式状态栏
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarDarkFont(true).init();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InfoLabelBeanEvent event) {
        Log.e(TAG, "onEventMainThreadID: ==="+event.getLabListBean().getId() );
        Log.e(TAG, "onEventMainThreadName: ==="+event.getLabListBean().getName() );
        Log.e(TAG, "onEventMainThreadType: ==="+event.getType() );
        // Both type branches add the id when the operation is 1 and remove it otherwise; the
        // second branch also logs the list that results.
        if (event.getType() == 1){
            if (event.getOpration() == 1){
                checkedIds.add(event.getLabListBean().getId());

            }else {
                 int  indexId=checkedIds.indexOf(event.getLabListBean().getId());
                // indexOf returns an int, so remove(int) removes by position and not by value;
                // only the first matching entry is removed.
                checkedIds.remove(indexId);
            }
        }else {
            if (event.getOpration() == 1){
                 checkedIds.add(event.getLabListBean().getId());
                Log.e(TAG, "onEventMainThread: index"+index);
                StringBuffer buffer= new StringBuffer();
                StringBuffer  buffer1= new StringBuffer();
                for (int i=0;i<checkedIds.size();i++){
                    buffer.append( checkedIds.get(i)+ "\n" );
                }
                Log.e(TAG, "onEventMainThread:add "+buffer );

            }else {
                 index=checkedIds.indexOf(event.getLabListBean().getId());
                checkedIds.remove(index);
                StringBuffer  buffer2= new StringBuffer();
                for (int i=0;i<checkedIds.size();i++){
                    buffer2.append( checkedIds.get(i)+ "\n" );
                }
                Log.e(TAG, "onEventMainThread:remove "+buffer2 );
            }

        }

    }
    //请求标签数据
    private void requestGetData(String userId, int mySex, int meetSex) {
        try {
            Log.e(TAG, "requestGetData: =====" );
            // Starts the spinner; the success, error and JSONException paths all stop it again.
            swipeRefreshLayout.setRefreshing(true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid",userId);
            jsonObject.put("sex",meetSex);
            RequestInterface.labelRequest(this, jsonObject, TAG, 103,1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int sequence, String extra, String message, int code, JSONArray result) {
                    // The null check covers the field being null once the bindings have been
                    // cleared.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    tokenTimeLimit(InformationThreeActivity.this,code,message);
                    // Only code 0 with a non-empty array changes the list; any other response
                    // leaves the list as it was and shows nothing.
                    if (code == 0 && result.length() > 0) {
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List< InfoLabelBean >>() {}.getType();
                        List< InfoLabelBean > listBean =gson.fromJson(result.toString(),listType);
                        listData.addAll(listBean);
                        infoLabelAdapter.notifyDataSetChanged();
                        Log.e(TAG, "requestSuccess: " + listBean.size());
                    }
                }

                @Override
                public void requestError(String reason, int action) {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    ToastUtils.getInstanc(InformationThreeActivity.this).showToast(reason);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }
    private void saveLabel(List<Integer> list){
        // The loading dialog opens before the JSON is built, so the JSONException path has to
        // close it as well.
        modelLoading.showLoading("",true);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid",userId);
            jsonObject.put("sex",meetSex);
            // removeDuplicateWithOrder rewrites the list it is given, so checkedIds itself ends up
            // without duplicates.
            jsonObject.put("labs",new JSONArray(removeDuplicateWithOrder(list)));
            RequestInterface.labelRequest(this, jsonObject, TAG, 104,1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int type, int sequence, String extra, String message, int code, JSONArray result) {
                    modelLoading.closeLoading();
                    // A non-zero code only closes the loader, with no message, and the user stays
                    // on this screen.
                    if (code==0){
                        SPUtils.getInstance(InformationThreeActivity.this);
                        // The IS_MEET flag is stored before the switch to MainActivity; finish()
                        // then takes this activity off the back stack.
                        SPUtils.put(Constant.IS_MEET,true);
                        ToastUtils.getInstanc(InformationThreeActivity.this).showToast("保存成功");
                        startActivity(new Intent(InformationThreeActivity.this, MainActivity.class));
                        finish();
                    }
                }

                @Override
                public void requestError(String reason, int action) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(InformationThreeActivity.this).showToast("保存失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            modelLoading.closeLoading();
        }
    }
    //去除数组重复元素
    public  static List removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        Log.e(TAG, "getArr:remove duplicate "+list.size());
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.img_next)
    public void onViewClicked() {
        removeDuplicateWithOrder(checkedIds);
        // Saving needs a selection in every category; for example, with 3 categories and
        // selections only in the first and third, isCheck returns 2 and the toast is shown. An
        // empty category list gives 0 == 0, so the save goes ahead.
        if (isCheck()==listData.size()){
            saveLabel(checkedIds);
        }else {
            ToastUtils.getInstanc(this).showToast("每类标签最少选择一个哦");

        }

    }
    /**
     * Counts the categories that have at least one label with isSelect true. It reads the
     * adapter's beans and not checkedIds; the inner loop stops at the first selected label.
     */
    private int isCheck(){
        boolean isCheck=false;
        List<Integer> listSize=new ArrayList<>();
        for ( int i = 0;i<listData.size();i++){
            List<InfoLabelBean.LabListBean> labListBeans=listData.get(i).getLabList();
            for (int j=0;j<labListBeans.size();j++){
                if (labListBeans.get(j).isSelect()){
                    isCheck=true;
                    break;
                }else {
                    isCheck=false;
                    continue;
                }
            }
            if (isCheck){
                listSize.add(i);
            }
        }
        Log.e(TAG, "isCheck:========= "+listSize.size());
        return listSize.size();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK means the back key never closes this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
