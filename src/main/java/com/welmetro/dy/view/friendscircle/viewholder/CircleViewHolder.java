/*
 * Holds the views shared by every feed item and hands the type-specific body to subclasses. The
 * constructor first calls initSubView, which inflates a body layout into the item's viewStub, and
 * only then looks up the common views and creates one SnsPopupWindow per holder, kept for the
 * holder's life. The three subclasses pass TYPE_IMAGE, TYPE_VIDEO or TYPE_URL, which is stored in
 * viewType.
 */
package com.welmetro.dy.view.friendscircle.viewholder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmetro.dy.R;
import com.welmetro.dy.view.friendscircle.CommentListView;
import com.welmetro.dy.view.friendscircle.ExpandTextView;
import com.welmetro.dy.view.friendscircle.SnsPopupWindow;

/**
 * 朋友圈条目的公共部分，类型相关的内容由子类填进 viewStub。
 */
public abstract class CircleViewHolder extends BaseViewHolder {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_URL = 2;
    public int viewType;

    public LinearLayout ll_user_info;
    public TextView nameTv;
    public ImageView headIv;
    public TextView tvAge;
    public TextView tvHeightWeight;
    public ImageView imgSex;
    public ImageView imgVip;
    public ImageView imgReal;
    public ImageView imgImMeet;
    public ImageView img_dianzan;
    public ImageView img_pinglun;
    public ImageView img_jubao;
    public LinearLayout ll_img_pinglun;
    public TextView tvStartNum;
    public TextView tvReplayNum;
    public ExpandTextView contentTv;
    public TextView timeTv;
    public TextView deleteBtn;
    public LinearLayout digCommentBody;
    public View digLine;
    public CommentListView commentList;
    public View snsBtn;
    public SnsPopupWindow snsPopupWindow;

    public CircleViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // initSubView runs inside the super constructor, before subclass field initializers and
        // before the fields below are set, so an implementation must not read them; subclass
        // fields it fills need no initializer, or that initializer would overwrite them
        // afterwards.
        initSubView(viewType, (ViewStub) itemView.findViewById(R.id.viewStub));

        ll_user_info = (LinearLayout) itemView.findViewById(R.id.ll_user_info);
        nameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
        headIv = (ImageView) itemView.findViewById(R.id.item_head_img);
        tvAge = (TextView) itemView.findViewById(R.id.tv_age);
        tvHeightWeight = (TextView) itemView.findViewById(R.id.tv_height_weight);
        imgSex = (ImageView) itemView.findViewById(R.id.img_sex);
        imgVip = (ImageView) itemView.findViewById(R.id.img_vip);
        imgReal = (ImageView) itemView.findViewById(R.id.img_real);
        imgImMeet = (ImageView) itemView.findViewById(R.id.img_im_meet);
        img_dianzan = (ImageView) itemView.findViewById(R.id.img_dianzan);
        img_pinglun = (ImageView) itemView.findViewById(R.id.img_pinglun);
        img_jubao = (ImageView) itemView.findViewById(R.id.image_jubao);
        ll_img_pinglun = (LinearLayout) itemView.findViewById(R.id.ll_img_pinglun);
        tvStartNum = (TextView) itemView.findViewById(R.id.tv_dianzan_num);
        tvReplayNum = (TextView) itemView.findViewById(R.id.tv_replay_num);
        contentTv = (ExpandTextView) itemView.findViewById(R.id.contentTv);
        timeTv = (TextView) itemView.findViewById(R.id.item_time_tv);
        deleteBtn = (TextView) itemView.findViewById(R.id.deleteBtn);
        digCommentBody = (LinearLayout) itemView.findViewById(R.id.digCommentBody);
        digLine = itemView.findViewById(R.id.dig_line);
        commentList = (CommentListView) itemView.findViewById(R.id.commentList);
        snsBtn = itemView.findViewById(R.id.sns_btn);
        // Created once per holder, not per bind, so a recycled holder reuses the same popup and
        // whatever listener was last set on it.
        snsPopupWindow = new SnsPopupWindow(itemView.getContext());
    }

    /**
     * Receives the stub found by R.id.viewStub; each subclass sets a layout resource and inflates
     * it here.
     */
    public abstract void initSubView(int viewType, ViewStub viewStub);
}
