/*
 * Binds a list of DyCircleBean posts to recycler rows and wires each row's buttons.
 * getItemViewType picks a row type from the first resource's type, mOnCreateViewHolder wraps one
 * shared layout in the matching link, image or video holder, and mOnBindViewHolder fills in the
 * author details, star and reply counts, comments and media. Taps open other activities, call back
 * into the DongTaiDetailActivity given to setFcFragment, or call optOperation, which sends a star
 * toggle request and, on success, updates the shared data list and redraws the rows. The USER_ID
 * stored in SPUtils decides which controls appear on the viewer's own posts and comments.
 */
package com.welmetro.dy.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.DongTaiDetailActivity;
import com.welmetro.dy.activity.PhotoShowActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.activity.VideoShowActivity;
import com.welmetro.dy.activity.ui.ChatActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.utils.UrlUtils;
import com.welmetro.dy.view.CommomDialog;
import com.welmetro.dy.view.friendscircle.CircleVideoView;
import com.welmetro.dy.view.friendscircle.CommentConfig;
import com.welmetro.dy.view.friendscircle.CommentDetailDialog;
import com.welmetro.dy.view.friendscircle.CommentListView;
import com.welmetro.dy.view.friendscircle.MultiImageView;
import com.welmetro.dy.view.friendscircle.PhotoInfo;
import com.welmetro.dy.view.friendscircle.viewholder.BaseViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.CircleViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.ImageViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.URLViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.VideoViewHolder;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DongTaiDetailAdapter extends BaseRecyclerAdapter<BaseViewHolder, DyCircleBean> {
    /**
     * Optional listener; while it is null, taps on img_jubao do nothing because the click handler
     * checks for null first.
     */
    private OnAdviceClickListner onAdviceClickListner;

    public void setOnAdviceClickListner(OnAdviceClickListner onAdviceClickListner) {
        this.onAdviceClickListner = onAdviceClickListner;
    }

    /**
     * Receives the adapter position of the row whose img_jubao was tapped.
     */
    public interface OnAdviceClickListner {
        void advice(int position);

    }

    private static final String TAG = "DongTaiDetailAdapter";
    /**
     * Host activity that handles comment input, comment dialogs and deletion. It stays null until
     * setFcFragment is called; until then, the comment and reply taps are ignored.
     */
    private DongTaiDetailActivity fcFragment;


    @Override
    public BaseViewHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        // All three holder types inflate the same layout, and the holder subclass decides which
        // media views are used. getItemViewType only returns 0, 1 or 2, so the null branch is not
        // reached from this adapter's own types.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_detail_circle, parent, false);
        // 2 = link, 0 = images, 1 = video
        return viewType == 2 ? new URLViewHolder(view) :
                viewType == 0 ? new ImageViewHolder(view) :
                        viewType == 1 ? new VideoViewHolder(view) : null;
    }

    public void setFcFragment(DongTaiDetailActivity detailActivity) {
        fcFragment = detailActivity;
    }

    @Override
    public void mOnBindViewHolder(BaseViewHolder holder, int position) {
        // The cast assumes every holder built in mOnCreateViewHolder is a CircleViewHolder.
        CircleViewHolder circleViewHolder = (CircleViewHolder) holder;
        final DyCircleBean dyCircleBean = data.get(position);
        final boolean isFriend = dyCircleBean.isIsFriend();
        final Boolean isStar = dyCircleBean.isIsStar();
        String nickName = dyCircleBean.getDynamicUser().getNickname();
        String avatar = dyCircleBean.getDynamicUser().getAvatar();
        int sex = dyCircleBean.getDynamicUser().getSex();
        boolean isVip = dyCircleBean.getDynamicUser().isIsVip();
        final boolean isReal = dyCircleBean.getDynamicUser().isIsReal();
        // createTime is turned into text so the emptiness check further down can guard the later
        // Long.valueOf parse; SimpleDateFormat.format treats that Long as epoch milliseconds.
        final String date = String.valueOf(dyCircleBean.getCreateTime());
        String content = dyCircleBean.getContent();
        int age = dyCircleBean.getDynamicUser().getAge();
        int height = dyCircleBean.getDynamicUser().getHeight();
        int weight = dyCircleBean.getDynamicUser().getWeight();

        // Set back to visible first, because a recycled holder may still be hidden from an earlier
        // own-post row.
        circleViewHolder.imgImMeet.setVisibility(View.VISIBLE);
        if (isFriend) {
            circleViewHolder.imgImMeet.setImageResource(R.mipmap.img_liaotian);

        } else {
            SPUtils.getInstance(mContext);
            // On a non-friend post written by the logged-in user, both the meet and img_jubao
            // buttons are hidden; the img_dd icon is still set below.
            if (SPUtils.get(Constant.USER_ID, "").equals(dyCircleBean.getDynamicUser().getUserid())) {
                circleViewHolder.imgImMeet.setVisibility(View.GONE);
                circleViewHolder.img_jubao.setVisibility(View.GONE);
            }
            circleViewHolder.imgImMeet.setImageResource(R.mipmap.img_dd);
        }
        SPUtils.getInstance(mContext);
        // img_jubao visibility is decided again for every row, so friend rows and other users'
        // rows get it back after recycling.
        if (SPUtils.get(Constant.USER_ID, "").equals(dyCircleBean.getDynamicUser().getUserid())) {
            circleViewHolder.img_jubao.setVisibility(View.GONE);

        } else {
            circleViewHolder.img_jubao.setVisibility(View.VISIBLE);

        }


        if (isVip) {
            circleViewHolder.imgVip.setImageResource(R.mipmap.img_vip_yes);
        } else {
            circleViewHolder.imgVip.setImageResource(R.mipmap.img_vip_no);
        }

        // isStar is a Boolean and is unboxed here.
        if (isStar) {
            circleViewHolder.img_dianzan.setImageResource(R.mipmap.img_select_zan);
        } else {
            circleViewHolder.img_dianzan.setImageResource(R.mipmap.img_unselect_zan);
        }

        if (sex == 1) {
            circleViewHolder.imgSex.setImageResource(R.mipmap.img_boy);
        } else {
            circleViewHolder.imgSex.setImageResource(R.mipmap.img_girl);

        }
        if (isReal) {

            circleViewHolder.imgReal.setImageResource(R.mipmap.img_realname_yes);
        } else {

            circleViewHolder.imgReal.setImageResource(R.mipmap.img_realname_no);
        }
        circleViewHolder.tvAge.setText(String.valueOf(age));
        // The height and weight are joined with units; for example, height 175 and weight 60 give
        // "175CM/60KG".
        circleViewHolder.tvHeightWeight.setText(String.valueOf(height) + "CM" + "/" + String.valueOf(weight) + "KG");
        Glide.with(mContext)
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.img_default_head)
                .into(circleViewHolder.headIv);
        circleViewHolder.nameTv.setText(nickName);
        circleViewHolder.tvStartNum.setText(String.valueOf(dyCircleBean.getStarNum()));
        circleViewHolder.tvReplayNum.setText(String.valueOf(dyCircleBean.getReplyNum()));

        // The handler reads the bean's current star flag at tap time: a starred post sends opt 0
        // and an unstarred one sends opt 1. After a successful toggle, the next tap therefore
        // reverses it.
        circleViewHolder.img_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dyCircleBean.isIsStar()) {
                    optOperation(dyCircleBean.getId(), position, 0, dyCircleBean.getDynamicUser().getUserid());
                } else {
                    optOperation(dyCircleBean.getId(), position, 1, dyCircleBean.getDynamicUser().getUserid());
                }
            }
        });

        circleViewHolder.img_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdviceClickListner != null) {
                    onAdviceClickListner.advice(position);
                }
            }
        });
        // Friends go straight to ChatActivity with the author id under "userId". For non-friends,
        // a stored USER_IS_VIP of true opens showDingInput. Otherwise, no DING_TIME opens
        // showNoVipDialog, a DING_TIME on a different day opens showNoVipDialog, and a DING_TIME
        // on the same day opens showNoVipDialog when DING_NUM is 0 and showBuyVip when it is not.
        // If DING_TIME cannot be parsed, the exception is only printed and nothing opens.
        circleViewHolder.imgImMeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFriend) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("userId", dyCircleBean.getDynamicUser().getUserid());
                    mContext.startActivity(intent);
                } else {
                    SPUtils.getInstance(mContext);
                    Boolean isvip = (Boolean) SPUtils.get(Constant.USER_IS_VIP, false);
                    if (isvip) {
                        showDingInput(dyCircleBean);
                    } else {
                        SPUtils.getInstance(mContext);
                        String dingTime = (String) SPUtils.get(Constant.DING_TIME, "");
                        if (TextUtils.isEmpty(dingTime)) {
                            showNoVipDialog(dyCircleBean);
                        } else {
                            try {
                                Date dateTime = DateUtils.stringToDate(dingTime);
                                Date date = new Date();
                                if (DateUtils.isSameDay(dateTime, date)) {
                                    Log.e(TAG, "onClick:同一天 ");
                                    SPUtils.getInstance(mContext);
                                    // For example, a DING_TIME of today with a DING_NUM of 1 leads
                                    // to showBuyVip.
                                    int ding_num = (int) SPUtils.get(Constant.DING_NUM, 0);
                                    Log.e(TAG, "onClick: " + ding_num);
                                    if (ding_num == 0) {
                                        showNoVipDialog(dyCircleBean);
                                    } else {
                                        showBuyVip();
                                    }
                                } else {
                                    Log.e(TAG, "onClick: 不是同一天");
                                    showNoVipDialog(dyCircleBean);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // Opens the host's input as a PUBLIC comment on this row, passing this row's position as
        // circlePosition.
        circleViewHolder.img_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fcFragment != null) {
                    CommentConfig commentConfig = new CommentConfig();
                    commentConfig.circlePosition = position;
                    commentConfig.commentType = CommentConfig.Type.PUBLIC;
                    fcFragment.showEditTextBody(0, commentConfig);
                }
            }
        });

        final List<DyCircleBean.ReplyListBean> replyList = dyCircleBean.getReplyList();
        boolean hasComments = replyList != null && replyList.size() > 0;

        // The milliseconds are formatted to text and then parsed back with the same pattern, which
        // drops the sub-second part. The result is compared with now by timeDiffText, and the
        // author's distance is appended after " · ".
        if (!TextUtils.isEmpty(date)) {
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sd.format(Long.valueOf(date));

            Date dates = null;
            try {
                dates = DateUtils.getDate(time, "yyyy-MM-dd HH:mm:ss");
                Date dateNow = new Date(System.currentTimeMillis());
                circleViewHolder.timeTv.setText(DateUtils.timeDiffText(dates, dateNow) + " · " + dyCircleBean.getDynamicUser().getDistance());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(content)) {
            circleViewHolder.contentTv.setText(UrlUtils.formatUrlString(content));
            // Returning false leaves the long press unconsumed, so the view's default long-click
            // handling still runs.
            circleViewHolder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }
        circleViewHolder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        SPUtils.getInstance(mContext);
        // The delete button is shown only on posts whose author id equals the stored USER_ID.
        if (SPUtils.get(Constant.USER_ID, "").equals(dyCircleBean.getDynamicUser().getUserid())) {
            circleViewHolder.deleteBtn.setVisibility(View.VISIBLE);

        } else {
            circleViewHolder.deleteBtn.setVisibility(View.GONE);
        }
        // On confirm, the post id is read from data at the time of the tap and passed to
        // deleteCircle with the row position. dialog.dismiss is called here only on the confirm
        // path.
        circleViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommomDialog(mContext, R.style.dialogphone, "您确定删除吗？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            fcFragment.deleteCircle(data.get(position).getId(), position);
                            dialog.dismiss();
                        }
                    }
                }).show();
            }
        });
        // The comment section is filled only when the post has at least one reply; the replies
        // come from the same list that is handed to setDatas.
        if (hasComments) {
            circleViewHolder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int commentPosition) {

                    // The tapped reply is looked up again from data, not from the captured
                    // replyList, so it reflects the list's current contents.
                    DyCircleBean.ReplyListBean replyListBean = data.get(position).getReplyList().get(commentPosition);
                    SPUtils.getInstance(mContext);
                    // A reply written by the viewer opens a CommentDetailDialog for it. Any other
                    // reply opens a REPLY input for that comment, with circlePosition set to 0,
                    // matching the 0 passed to showEditTextBody.
                    if (SPUtils.get(Constant.USER_ID, "").equals(replyListBean.getFromUserid())) {
                        Log.e(TAG, "onItemClick: " + replyListBean.getId());
                        if (fcFragment != null) {
                            CommentDetailDialog commentDialog = new CommentDetailDialog(mContext, replyListBean, fcFragment, 0, commentPosition);
                            commentDialog.show();
                        }
                    } else {
                        if (fcFragment != null) {
                            CommentConfig commentConfig = new CommentConfig();
                            commentConfig.circlePosition = 0;
                            commentConfig.commentPosition = commentPosition;
                            commentConfig.commentType = CommentConfig.Type.REPLY;
                            fcFragment.showEditTextBody(0, commentConfig);
                        }
                    }
                }
            });

            // Tapping a name in a comment opens that user's profile; this activity reads the key
            // "user_id", while the chat intent above uses "userId".
            circleViewHolder.commentList.setOnTextClickListener(new CommentListView.OnTextClickListener() {
                @Override
                public void onTextClick(View view, String fromuserid) {
                    Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                    intent.putExtra("user_id", fromuserid);
                    mContext.startActivity(intent);
                }
            });
            // Long presses on comments are registered with an empty handler, so they trigger
            // nothing.
            circleViewHolder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int commentPosition) {

                }
            });
            // The post author's id is given to the comment list before setDatas supplies the
            // replies.
            circleViewHolder.commentList.setCircle_user_id(data.get(position).getDynamicUser().getUserid());
            circleViewHolder.commentList.setDatas(replyList);
            circleViewHolder.commentList.setVisibility(View.VISIBLE);
            circleViewHolder.digCommentBody.setVisibility(View.VISIBLE);
        } else {
            // When there are no replies, the whole digCommentBody is hidden; commentList's own
            // visibility is left as it was.
            circleViewHolder.digCommentBody.setVisibility(View.GONE);
        }

        // The switch uses the holder's own viewType; type 2 has no case, so link rows get only the
        // common fields set above.
        switch (circleViewHolder.viewType) {
            case 0:
                if (circleViewHolder instanceof ImageViewHolder) {
                    List<DyCircleBean.ResourceListBean> resourceList = dyCircleBean.getResourceList();
                    List<PhotoInfo> photos = new ArrayList<>();
                    List<PhotoInfo> bigPhotos = new ArrayList<>();
                    final ArrayList<String> urlList = new ArrayList<>();
                    // Each resource adds two things: its vurl goes to the grid as a PhotoInfo with
                    // h and w set to 0, and its url goes to urlList for the full-screen viewer.
                    if (resourceList.size() > 0 && resourceList != null) {
                        for (int i = 0; i < resourceList.size(); i++) {
                            PhotoInfo photoInfo = new PhotoInfo();

                            photoInfo.h = 0;
                            photoInfo.w = 0;
                            photoInfo.url = resourceList.get(i).getVurl();
                            photos.add(photoInfo);
                            urlList.add(resourceList.get(i).getUrl());
                        }
                    }
                    if (photos != null && photos.size() > 0) {
                        final ImageViewHolder imageHolder = (ImageViewHolder) circleViewHolder;
                        imageHolder.multiImageView.setVisibility(View.VISIBLE);
                        imageHolder.multiImageView.setList(photos);
                        // This position parameter is the index of the tapped image, not the row.
                        // It is sent with every url so PhotoShowActivity can open at that image.
                        imageHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(mContext, PhotoShowActivity.class);
                                intent.putStringArrayListExtra("photoStr", urlList);
                                intent.putExtra("position", position);
                                mContext.startActivity(intent);

                            }
                        });


                    } else {
                        ((ImageViewHolder) circleViewHolder).multiImageView.setVisibility(View.GONE);
                    }

                }
                break;
            case 1:
                // Video rows show the first resource's vurl as the cover. getItemViewType returns
                // 1 only when the resource list is non-empty, so get(0) has an element for rows
                // typed this way.
                if (circleViewHolder instanceof VideoViewHolder) {
                    VideoViewHolder videoHolder = (VideoViewHolder) circleViewHolder;
                    videoHolder.videoView.setVideoImgUrl(dyCircleBean.getResourceList().get(0).getVurl());
                    // The play click ignores its position argument and starts VideoShowActivity
                    // with the first resource's url as the video and its vurl as the cover.
                    videoHolder.videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                        @Override
                        public void onPlayClick(int position) {
                            Intent intent = new Intent(mContext, VideoShowActivity.class);
                            intent.putExtra("videoUrl", dyCircleBean.getResourceList().get(0).getUrl());
                            intent.putExtra("coverImgUrl", dyCircleBean.getResourceList().get(0).getVurl());
                            mContext.startActivity(intent);
                        }
                    });

                }
                break;


        }
    }

    /**
     * The type comes from the first resource's type compared as text, so any value whose
     * String.valueOf is "0", "1" or "2" matches. An empty resource list or any other value gives
     * 0. For example, a first resource of type 1 yields 1 and a VideoViewHolder. Each call also
     * writes a log line.
     */
    @Override
    public int getItemViewType(int position) {
        Log.e(TAG, "getItemViewType: " + position);
        DyCircleBean circle = data.get(position);
        int type = 0;
        if (circle.getResourceList().size() > 0) {

            if ("2".equals(String.valueOf(circle.getResourceList().get(0).getType()))) {
                type = 2;
            } else if ("0".equals(String.valueOf(circle.getResourceList().get(0).getType()))) {
                type = 0;
            } else if ("1".equals(String.valueOf(circle.getResourceList().get(0).getType()))) {
                type = 1;
            }

        }
        return type;
    }

    /**
     * Builds a JSON body from the stored USER_ID, the post id, opt and the author's id, then sends
     * it with circleRequest. If building the JSON throws a JSONException, it is only printed and
     * no request is sent.
     */
    public void optOperation(int id, final int index, final int opt, String dynamicUserId) {
        try {
            JSONObject object = new JSONObject();
            SPUtils.getInstance(mContext);
            object.put("userid", SPUtils.get(Constant.USER_ID, ""));
            object.put("id", id);
            object.put("opt", opt);
            object.put("dynamicUserid", dynamicUserId);

            RequestInterface.circleRequest(mContext, object, TAG, 110, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestCode, int flag, String tag, String message, int status, JSONArray jsonArray) {

                    // Only status 0 counts as success. Any other status shows a toast and leaves
                    // the local star state unchanged.
                    if (status == 0) {

                        // opt 1 marks the item starred and adds one to starNum, and any other opt
                        // unmarks it and subtracts one; for example, starNum 4 with opt 1 becomes
                        // 5. The item at index is looked up when the response arrives, not when
                        // the tap happened.
                        if (opt == 1) {
                            data.get(index).setIsStar(true);
                            data.get(index).setStarNum(data.get(index).getStarNum() + 1);
                        } else {
                            data.get(index).setIsStar(false);
                            data.get(index).setStarNum(data.get(index).getStarNum() - 1);
                        }
                        // Rebinding every row refreshes the star icon and count, and also
                        // recreates the click listeners from the updated bean.
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(mContext).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String error, int action) {
                    // On a request error, the error text from the callback is shown to the user as
                    // is.
                    ToastUtils.getInstanc(mContext).showToast(error);

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
