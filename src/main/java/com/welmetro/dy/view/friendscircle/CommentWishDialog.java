/*
 * Confirmation dialog for deleting one comment. It keeps the comment and its two positions, and on
 * confirm calls back into WishDetailActivity.deleteComment.
 */
package com.welmetro.dy.view.friendscircle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.welmetro.dy.R;
import com.welmetro.dy.activity.WishDetailActivity;
import com.welmetro.dy.bean.DyCircleBean;

/**
 * 功能: 删除心愿评论
 */
public class CommentWishDialog extends Dialog implements View.OnClickListener {
    /**
     * Comment to delete and its post and row positions, all passed back unchanged on confirm.
     */
    private DyCircleBean.ReplyListBean mCommentItem;
    private WishDetailActivity mActivity;
    private int mCirclePosition;
    private int itemPosition;

    public CommentWishDialog(Context context, DyCircleBean.ReplyListBean item, WishDetailActivity activity, int circlePosition,
                             int itemPosition) {
        // Every instance uses the dialogphone style and takes no theme argument.
        super(context, R.style.dialogphone);
        this.mCommentItem = item;
        this.mActivity = activity;
        this.mCirclePosition = circlePosition;
        this.itemPosition = itemPosition;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain btn_cancel and btn_confirm, or the listeners below fail to
        // attach.
        setContentView(R.layout.popup_delete_black);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // The delete request runs before the dialog closes.
            mActivity.deleteComment(mCommentItem.getId(), mCirclePosition, itemPosition);
        }
        // Either button closes the dialog.
        dismiss();
    }
}
