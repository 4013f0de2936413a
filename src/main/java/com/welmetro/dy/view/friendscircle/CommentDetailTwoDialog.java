/*
 * Same delete confirmation as the first detail dialog, but it reports to DongTaiDetailTwoActivity.
 * The constructor stores the comment, the activity and the post and comment positions. onCreate
 * sets the popup_delete_black layout and hooks both buttons, and confirm calls the activity's
 * deleteComment with the comment id and positions before dismissing.
 */
package com.welmetro.dy.view.friendscircle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.DongTaiDetailTwoActivity;
import com.welmetro.dy.bean.DyCircleBean;

/**
 * 功能: 删除评论的重新封装,给详情页使用详情页2使用
 */
public class CommentDetailTwoDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private DyCircleBean.ReplyListBean mCommentItem;
    /**
     * Holds the second detail activity, which performs the deletion. It must be non-null by the
     * time confirm is tapped.
     */
    private DongTaiDetailTwoActivity dyMyFragment;
    private int mCirclePosition;
    private int itemPosition;

    /**
     * Log lines from this class appear under the same tag as CommentDetailDialog, so filtering by
     * tag shows both dialogs together.
     */
    private static final String TAG = "CommentDetailDialog";

    public CommentDetailTwoDialog(Context context, DyCircleBean.ReplyListBean item, DongTaiDetailTwoActivity dyMyFragment, int circlePosition,
                                  int itemPosition) {
        super(context, R.style.dialogphone);
        Log.e(TAG, "circlePosition====: " + circlePosition);
        Log.e(TAG, "itemPosition=====: " + itemPosition);
        this.mContext = context;
        this.dyMyFragment = dyMyFragment;
        this.mCommentItem = item;
        this.mCirclePosition = circlePosition;
        this.itemPosition = itemPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_delete_black);
        initView();
    }

    /**
     * The layout must already be set, since both buttons are looked up from it.
     */
    private void initView() {
        Button btnCancel = findViewById(R.id.btn_cancel);
        Button btnConfirm = findViewById(R.id.btn_confirm);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Only the id of the stored comment is read here; both positions go through as
                // given, so the activity is the one that maps them back to its list.
                dyMyFragment.deleteComment(mCommentItem.getId(), mCirclePosition, itemPosition);
                dismiss();
                break;
        }
    }
}
