/*
 * Delete confirmation for comments on the user-info screen. The constructor stores the comment,
 * the UserInfoDetailActivity and the post and comment positions. onCreate sets the
 * popup_delete_black layout and wires both buttons. Confirm passes the comment id and positions to
 * the activity's deleteComment and then closes the dialog.
 */
package com.welmetro.dy.view.friendscircle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.bean.DyCircleBean;

/**
 * 功能: 删除评论的重新封装
 */
public class CommentDialogUser extends Dialog implements View.OnClickListener {
    private Context mContext;
    private DyCircleBean.ReplyListBean mCommentItem;
    /**
     * Despite its name, this holds the user-info activity, and it must be non-null when confirm is
     * tapped.
     */
    private UserInfoDetailActivity mFragment;
    /**
     * Post index, passed through unchanged so the activity can find the right entry.
     */
    private int mCirclePosition;
    private int itemPosition;

    public CommentDialogUser(Context context, DyCircleBean.ReplyListBean item, UserInfoDetailActivity mFragment, int circlePosition,
                             int itemPosition) {
        super(context, R.style.dialogphone);
        this.mContext = context;
        this.mFragment = mFragment;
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
     * Must run after setContentView, since both buttons are looked up in that layout.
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
                // Deletion is left entirely to the activity, and the dialog closes right after the
                // call returns.
                mFragment.deleteComment(mCommentItem.getId(), mCirclePosition, itemPosition);
                dismiss();
                break;
        }
    }


}
