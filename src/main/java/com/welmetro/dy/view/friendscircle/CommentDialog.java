/*
 * Delete-comment confirmation shared by three feed screens. Each constructor stores one target
 * fragment along with an int type, the comment and two positions. onClick uses the type to pick
 * the callee: 0 calls FriendFragment, 1 calls TuiJianFragment, and any other value calls
 * DyMyFragment. Each gets the comment id and both positions, and then the dialog closes; cancel
 * only closes.
 */
package com.welmetro.dy.view.friendscircle;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.welmetro.dy.R;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.fragment.DyMyFragment;
import com.welmetro.dy.fragment.FriendFragment;
import com.welmetro.dy.fragment.TuiJianFragment;

/**
 * 功能: 删除评论的重新封装
 */
public class CommentDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private DyCircleBean.ReplyListBean mCommentItem;
    /**
     * Only the field that matches the constructor used is set; the other two of these three stay
     * null for the life of the dialog.
     */
    private FriendFragment mFragment;
    private DyMyFragment dyMyFragment;
    private TuiJianFragment tuiJianFragment;
    private int mCirclePosition;
    private int itemPosition;
    /**
     * Selects the callee in onClick, so it must agree with the constructor used. For example,
     * building with the TuiJianFragment constructor requires type 1, because only tuiJianFragment
     * is assigned.
     */
    private int type;

    private static final String TAG = "CommentDialog";

    /**
     * This overload is the one that pairs with type 0, since it fills mFragment.
     */
    public CommentDialog(int type, Context context, DyCircleBean.ReplyListBean item, FriendFragment mFragment, int circlePosition,
                         int itemPosition) {
        super(context, R.style.dialogphone);
        this.type = type;
        this.mContext = context;
        this.mFragment = mFragment;
        this.mCommentItem = item;
        this.mCirclePosition = circlePosition;
        this.itemPosition = itemPosition;
    }

    public CommentDialog(int type, Context context, DyCircleBean.ReplyListBean item, TuiJianFragment tuiJianFragment, int circlePosition,
                         int itemPosition) {
        super(context, R.style.dialogphone);
        Log.e(TAG, "circlePosition====: " + circlePosition);
        Log.e(TAG, "itemPosition=====: " + itemPosition);
        this.type = type;
        this.mContext = context;
        this.tuiJianFragment = tuiJianFragment;
        this.mCommentItem = item;
        this.mCirclePosition = circlePosition;
        this.itemPosition = itemPosition;
    }

    /**
     * Pairs with any type other than 0 or 1, because onClick sends those values to dyMyFragment.
     */
    public CommentDialog(int type, Context context, DyCircleBean.ReplyListBean item, DyMyFragment dyMyFragment, int circlePosition,
                         int itemPosition) {
        super(context, R.style.dialogphone);
        Log.e(TAG, "circlePosition====: " + circlePosition);
        Log.e(TAG, "itemPosition=====: " + itemPosition);
        this.type = type;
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
     * Runs after setContentView; the shared delete layout supplies both button ids.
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
                // For instance, type 2 or -1 skips both checks and reaches the final else, so
                // DyMyFragment handles it.
                if (type == 0)
                    mFragment.deleteComment(mCommentItem.getId(), mCirclePosition, itemPosition);
                else if (type == 1)
                    tuiJianFragment.deleteComment(mCommentItem.getId(), mCirclePosition, itemPosition);
                else
                    dyMyFragment.deleteComment(mCommentItem.getId(), mCirclePosition, itemPosition);
                // Reached in every branch once deleteComment returns, so the dialog closes no
                // matter which screen handled the deletion.
                dismiss();
                break;
        }
    }


}
