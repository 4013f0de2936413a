/*
 * Abstract holder for one feed item that finds the shared post views (author, text, time, like and
 * comment controls, comment list, sign-up fields and buttons) and leaves the type-specific body to
 * a subclass. The constructor first passes the item's ViewStub to initSubView, then looks up the
 * shared views into public fields that binding code fills in. The VideoLoadMvpView callbacks are
 * empty and getVideoView returns null, so only a subclass that overrides them reacts to video
 * loading.
 */
package com.welmetro.dy.view.friendscircle.xycircle;

import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmetro.dy.R;
import com.welmetro.dy.view.friendscircle.CommentListView;
import com.welmetro.dy.view.friendscircle.ExpandTextView;
import com.welmetro.dy.view.friendscircle.videolist.TextureVideoView;
import com.welmetro.dy.view.friendscircle.videolist.VideoLoadMvpView;
import com.welmetro.dy.view.friendscircle.viewholder.BaseViewHolder;

public abstract class CircleBaseViewHolder extends BaseViewHolder implements VideoLoadMvpView {
    /**
     * Body kinds stored in viewType; ImageViewTwoHolder passes TYPE_IMAGE and VideoViewTwoHolder
     * passes TYPE_VIDEO.
     */
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_URL = 2;
    public int viewType;

    public LinearLayout ll_user_info;
    public TextView nameTv;
    public ImageView headIv;
    public TextView tvAge;
    public ImageView img_dianzan;
    public ImageView img_pinglun;
    public ImageView img_jubao;
    public TextView tvStartNum;
    public TextView tvReplayNum;
    public ExpandTextView contentTv;
    public TextView timeTv;
    public LinearLayout llPingLun;
    public TextView deleteBtn;
    public LinearLayout digCommentBody;
    public CommentListView commentList;
    public TextView tvTitle;
    public TextView tvWishSex;
    public TextView tvEndTime;
    public TextView tvBaoMingNum;
    public TextView tvCategory;
    public TextView tvMoney;
    public Button btnBaoming;
    public Button btnBaomingManager;

    public CircleBaseViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // initSubView is called from this constructor, so it runs before the subclass's own field
        // initializers. A subclass field given an explicit initializer would overwrite what
        // initSubView assigned, and the shown subclasses declare theirs without one.
        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.viewStub);
        initSubView(viewType, viewStub);

        // Each lookup yields null when the item layout has no view with that id, and the cast
        // passes null through, so a field stays null for layouts that omit that part.
        ll_user_info = (LinearLayout) itemView.findViewById(R.id.ll_user_info);
        nameTv = (TextView) itemView.findViewById(R.id.item_name_tv);
        headIv = (ImageView) itemView.findViewById(R.id.item_head_img);
        tvAge = (TextView) itemView.findViewById(R.id.tv_age);
        img_dianzan = (ImageView) itemView.findViewById(R.id.img_dianzan);
        img_pinglun = (ImageView) itemView.findViewById(R.id.img_pinglun);
        img_jubao = (ImageView) itemView.findViewById(R.id.image_jubao);
        tvStartNum = (TextView) itemView.findViewById(R.id.tv_dianzan_num);
        tvReplayNum = (TextView) itemView.findViewById(R.id.tv_replay_num);
        contentTv = (ExpandTextView) itemView.findViewById(R.id.contentTv);
        timeTv = (TextView) itemView.findViewById(R.id.item_time_tv);
        llPingLun = (LinearLayout) itemView.findViewById(R.id.ll_img_pinglun);
        deleteBtn = (TextView) itemView.findViewById(R.id.deleteBtn);
        digCommentBody = (LinearLayout) itemView.findViewById(R.id.digCommentBody);
        commentList = (CommentListView) itemView.findViewById(R.id.commentList);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvWishSex = (TextView) itemView.findViewById(R.id.tv_wish_sex);
        tvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
        tvBaoMingNum = (TextView) itemView.findViewById(R.id.tv_baoming_nun);
        tvCategory = (TextView) itemView.findViewById(R.id.tv_category);
        tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        btnBaoming = (Button) itemView.findViewById(R.id.btn_baoming);
        btnBaomingManager = (Button) itemView.findViewById(R.id.btn_baoming_manager);
    }

    /**
     * Called once per holder with the stub found under R.id.viewStub, which is null if the item
     * layout lacks it.
     */
    public abstract void initSubView(int viewType, ViewStub viewStub);

    @Override
    public void videoBeginning() {

    }

    @Override
    public void videoStopped() {

    }

    @Override
    public void videoPrepared(MediaPlayer media) {

    }

    @Override
    public TextureVideoView getVideoView() {
        // No video view for this base; callers get null unless a subclass overrides this.
        return null;
    }

    @Override
    public void videoResourceReady(String url) {
    }
}
