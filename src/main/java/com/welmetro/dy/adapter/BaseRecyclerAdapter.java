/*
 * Provides a RecyclerView adapter that wraps a data list with at most one header view and one
 * footer view, plus a dialog flow for sending a ding to a moment's author. Adapter positions run
 * header, then data, then footer. Subclasses create and bind only data rows and always receive
 * data indexes. The ding flow runs from showNoVipDialog or showDingInput to dingOne, which posts
 * through RequestInterface and records the send in shared preferences. showBuyVip opens the VIP
 * screen instead. All dialogs use mContext, which this class assigns only when a view holder is
 * created.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.BaseActivity;
import com.welmetro.dy.activity.VipCenterActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.ModelLoading;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.view.friendscircle.DingBuyDialog;
import com.welmetro.dy.view.friendscircle.DingInputDialog;
import com.welmetro.dy.view.friendscircle.DingNoVipDialog;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 带一个头部和一个底部的列表适配器。子类拿到的 position 都是 data 的下标。
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "BaseRecyclerAdapter";
    /**
     * Both constants lie far above the type 0 that data rows report, so a header or footer is
     * never taken for a data row. A subclass that overrides getItemViewType must avoid these two
     * values.
     */
    private static final int TYPE_HEADER = 10000;
    private static final int TYPE_FOOTER = 20000;
    /**
     * This list is held directly and returned by getData, so changes made through that reference
     * bypass the notify calls in addData and removeData.
     */
    protected List<T> data = new ArrayList<>();
    protected Context mContext;
    private View headerView;
    private View footerView;
    private OnItemClick onItemClick;

    public abstract VH mOnCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void mOnBindViewHolder(VH holder, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // An empty anonymous holder is enough here, because onBindViewHolder returns early for
            // header and footer rows and never binds them.
            return new RecyclerView.ViewHolder(viewType == TYPE_HEADER ? headerView : footerView) {
            };
        }
        return mOnCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }
        // For example, with a header and three items, adapter position 2 becomes data index 1.
        // Without a header, the two numbers are equal.
        final int dataPosition = position - getHeadersCount();
        mOnBindViewHolder((VH) holder, dataPosition);
        if (onItemClick != null) {
            // A new listener is set on each bind, so a click reports the data index of the row's
            // current contents.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick.onItemClick(v, dataPosition);
                }
            });
        }
    }

    /**
     * With a header, three items and a footer there are five positions: 0 is the header, 1 to 3
     * are data, and 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return TYPE_HEADER;
        }
        if (position >= getHeadersCount() + data.size()) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + data.size() + getFootersCount();
    }

    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerView = view;
        // After the assignment the count already includes the footer, so its new position is the
        // last index. This assumes no footer was set before.
        notifyItemInserted(getItemCount() - 1);
    }

    public void deleteFooterView() {
        footerView = null;
        // Once the field is null the count has shrunk by one, so getItemCount() now equals the
        // footer's former position.
        notifyItemRemoved(getItemCount());
    }

    public int getHeadersCount() {
        return headerView == null ? 0 : 1;
    }

    public int getFootersCount() {
        return footerView == null ? 0 : 1;
    }

    public void addData(List<T> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clearData() {
        // This only empties the list and sends no notify call. The RecyclerView keeps its old
        // count until a later change is notified, for example through addData.
        data.clear();
    }

    public void removeData(int index) {
        data.remove(index);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onItemClick(View view, int position);
    }

    //非会员免费叮一次
    protected void showNoVipDialog(final DyCircleBean dyCircleBean) {
        final DingNoVipDialog noVipDialog = new DingNoVipDialog(mContext);
        noVipDialog.show();
        noVipDialog.setOnDingClickListenter(new DingNoVipDialog.OnDingClickListenter() {
            @Override
            public void OnDing() {
                noVipDialog.dismiss();
                showDingInput(dyCircleBean);
            }
        });
    }

    protected void showDingInput(final DyCircleBean dyCircleBean) {
        final DingInputDialog dialog = new DingInputDialog(mContext);
        dialog.show();
        final EditText editText = dialog.findViewById(R.id.edit_input);
        SPUtils.getInstance(mContext);
        // Pre-fills the message with a greeting followed by the stored nickname, or by an empty
        // string when no nickname is stored.
        editText.setText("我是" + SPUtils.get(Constant.USER_NICK_NAME, ""));
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.getInstance(mContext);
                // Sends from the stored user id to the moment's author with the edited text. The
                // dialog closes right away, before the request answers.
                dingOne((String) SPUtils.get(Constant.USER_ID, ""), dyCircleBean.getDynamicUser().getUserid(), editText.getText().toString());
                dialog.dismiss();
            }
        });
    }

    protected void showBuyVip() {
        final DingBuyDialog buyDialog = new DingBuyDialog(mContext);
        buyDialog.show();
        buyDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buyDialog.dismiss();
            }
        });
        buyDialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, VipCenterActivity.class));
                buyDialog.dismiss();
            }
        });
    }

    //发送叮
    private void dingOne(String userid, String dingUserId, String message) {
        // Shows a loading indicator, then posts the from, to and message fields with action 101
        // and flag 1 to the chat-module endpoint. The indicator is closed in both callbacks.
        final ModelLoading modelLoading = new ModelLoading(mContext);
        try {
            modelLoading.showLoading("", true);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("from_userid", userid);
            jsonObject.put("to_userid", dingUserId);
            jsonObject.put("tipMessage", message);
            RequestInterface.easeMobRequest(mContext, jsonObject, TAG, 101, 1, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestType, int flag, String tag, String resultStr, int code, JSONArray result) {
                    modelLoading.closeLoading();
                    BaseActivity.tokenTimeLimit(mContext, code, "");
                    // Code 0 is the only success. On success the toast shows, DING_NUM is set to 1
                    // and DING_TIME is set to the current time.
                    if (code == 0) {
                        ToastUtils.getInstanc(mContext).showToast("您的叮呼唤已送达，耐心等待TA的回复吧~");
                        SPUtils.getInstance(mContext);
                        SPUtils.put(Constant.DING_NUM, 1);
                        SPUtils.put(Constant.DING_TIME, DateUtils.getCurentTime());
                    }
                }

                @Override
                public void requestError(String errorInfo, int action) {
                    modelLoading.closeLoading();
                    ToastUtils.getInstanc(mContext).showToast(errorInfo);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
