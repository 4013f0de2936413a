/*
 * Confirms deleting one comment on the detail screen. The constructor stores the comment, the
 * DongTaiDetailActivity that owns it and two positions, and onCreate sets the shared delete layout
 * and wires both buttons. Confirm passes the comment id and both positions to the activity's
 * deleteComment and then closes; cancel only closes.
 */
package com.welmetro.dy.view.friendscircle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.DongTaiDetailActivity;
import com.welmetro.dy.bean.DyCircleBean;

/**
 * 功能: 删除评论的重新封装,给详情页使用
 */
public class CommentDetailDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private DyCircleBean.ReplyListBean mCommentItem;
    /**
     * Despite its name, this holds the detail activity, and deleteComment is called on it, so it
     * must be non-null when confirm is tapped.
     */
    private DongTaiDetailActivity dyMyFragment;
    /**
     * Index of the post, passed on unchanged to deleteComment.
     */
    private int mCirclePosition;
    /**
     * Index of the comment within that post, also passed on unchanged.
     */
    private int itemPosition;

    private static final String TAG = "CommentDetailDialog";

    public CommentDetailDialog(Context context, DyCircleBean.ReplyListBean item, DongTaiDetailActivity dyMyFragment, int circlePosition,
                               int itemPosition) {
        super(context, R.style.dialogphone);
        Log.e(TAG, "circlePosition====: "+circlePosition);
        Log.e(TAG, "itemPosition=====: "+itemPosition);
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
     * Runs after setContentView so that both ids resolve in the popup_delete_black layout.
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
                // The dialog only delegates: the activity does the actual removal, and dismiss
                // follows right after the call without waiting for any result.
                dyMyFragment.deleteComment(mCommentItem.getId(), mCirclePosition, itemPosition);
                dismiss();
                break;
        }
    }


}
