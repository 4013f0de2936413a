/*
 * Binds a list of DyCircleBean posts into recycler rows and turns taps on them into screen
 * launches, a like toggle request, and comment, greeting and delete actions. getItemViewType picks
 * a row kind from the first resource's type. mOnCreateViewHolder maps that kind to an image, video
 * or URL holder over one shared layout, and mOnBindViewHolder fills the author badges, text, time,
 * comments and media. The logged-in user's id and VIP state are read from SPUtils on each bind or
 * click and compared with the post's author to decide which controls appear. Comment and delete
 * actions are handed to the TuiJianFragment given through setFcFragment.
 */
package com.welmetro.dy.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.PhotoShowActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.activity.VideoShowActivity;
import com.welmetro.dy.activity.ui.ChatActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.fragment.TuiJianFragment;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.utils.UrlUtils;
import com.welmetro.dy.view.CommomDialog;
import com.welmetro.dy.view.friendscircle.CircleVideoView;
import com.welmetro.dy.view.friendscircle.CommentConfig;
import com.welmetro.dy.view.friendscircle.CommentDialog;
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

public class DyTuiJianAdapter extends BaseRecyclerAdapter<BaseViewHolder, DyCircleBean> {
    /**
     * Receives comment, reply and delete requests; it is set through setFcFragment, and comment
     * taps do nothing while it is null.
     */
    private TuiJianFragment tuiJianFragment;
    private Context context;
    /**
     * Used as the log tag and passed as the request tag in optOperation.
     */
    private static final String TAG = "DyTuiJianAdapter";

    public DyTuiJianAdapter() {
    }

    /**
     * Every kind inflates the same item layout, and the holder class alone decides which media
     * views are used. Kinds 0, 1 and 2 come from getItemViewType; any other kind, including 10000
     * and 20000, returns null here.
     */
    @Override
    public BaseViewHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_tuijian, parent, false);
        if (viewType == 2) {
            return new URLViewHolder(view);
        } else if (viewType == 0) {
            return new ImageViewHolder(view);
        } else if (viewType == 1) {
            return new VideoViewHolder(view);
        }
        return null;
    }

    /**
     * Stores the fragment that comment, reply and delete taps are passed to; a later call replaces
     * it.
     */
    public void setFcFragment(TuiJianFragment fcFragment) {
        this.tuiJianFragment = fcFragment;
    }

    /**
     * position indexes data directly and is captured by the listeners below. Listeners that
     * re-read data.get(position) act on whatever entry sits at that index when tapped, while the
     * others use the captured dyCircleBean.
     */
    @Override
    public void mOnBindViewHolder(BaseViewHolder holder, final int position) {
        // Every holder made by mOnCreateViewHolder is treated as a CircleViewHolder, so the shared
        // row views are filled before the media switch at the end.
        final CircleViewHolder viewHolder = (CircleViewHolder) holder;
        final DyCircleBean dyCircleBean = data.get(position);
        final boolean isFriend = dyCircleBean.isIsFriend();
        final Boolean isStar = dyCircleBean.isIsStar();
        String nickname = dyCircleBean.getDynamicUser().getNickname();
        String avatar = dyCircleBean.getDynamicUser().getAvatar();
        int sex = dyCircleBean.getDynamicUser().getSex();
        boolean isVip = dyCircleBean.getDynamicUser().isIsVip();
        boolean isReal = dyCircleBean.getDynamicUser().isIsReal();
        String createdTime = String.valueOf(dyCircleBean.getCreateTime());
        String content = dyCircleBean.getContent();
        int age = dyCircleBean.getDynamicUser().getAge();//年龄
        int height = dyCircleBean.getDynamicUser().getHeight();//身高
        int weight = dyCircleBean.getDynamicUser().getWeight();//体重

        //朋友关系
        viewHolder.imgImMeet.setVisibility(View.VISIBLE);
        // The chat/greeting icon was just made visible so that a recycled row which hid it for the
        // user's own post shows it again. It is hidden only for a non-friend post whose author id
        // equals the stored USER_ID.
        if (isFriend) {
            viewHolder.imgImMeet.setImageResource(R.mipmap.img_liaotian);//聊天
        } else {
            viewHolder.imgImMeet.setImageResource(R.mipmap.img_dd);//搭讪
            String userid = dyCircleBean.getDynamicUser().getUserid();
            SPUtils.getInstance(mContext);
            Object user_id = SPUtils.get(Constant.USER_ID, "");
            // String.equals is true only when the stored value is a String with the same
            // characters, so the stored default "" matches no non-empty author id.
            if (userid.equals(user_id)) {
                viewHolder.imgImMeet.setVisibility(View.GONE);
            }
        }
        //VIP关系
        if (isVip) {
            viewHolder.imgVip.setImageResource(R.mipmap.img_vip_yes);
        } else {
            viewHolder.imgVip.setImageResource(R.mipmap.img_vip_no);
        }
        //点赞关系
        if (isStar) {
            viewHolder.img_dianzan.setImageResource(R.mipmap.img_select_zan);
        } else {
            viewHolder.img_dianzan.setImageResource(R.mipmap.img_unselect_zan);
        }

        //sex
        if (sex == 1) {
            viewHolder.imgSex.setImageResource(R.mipmap.img_boy);//男
        } else {
            viewHolder.imgSex.setImageResource(R.mipmap.img_girl);//女
        }

        //实名认证
        if (isReal) {
            viewHolder.imgReal.setImageResource(R.mipmap.img_realname_yes);//实名认证通过
        } else {
            viewHolder.imgReal.setImageResource(R.mipmap.img_realname_no);//未实名认证
        }
        //年龄
        viewHolder.tvAge.setText(String.valueOf(age));
        //身高，体重
        viewHolder.tvHeightWeight.setText(String.valueOf(height) + "CM/" + String.valueOf(weight) + "KG");
        //头像
        Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.img_default_head).into(viewHolder.headIv);
        //昵称
        viewHolder.nameTv.setText(nickname);
        //点赞数
        viewHolder.tvStartNum.setText(String.valueOf(dyCircleBean.getStarNum()));
        //评论数
        viewHolder.tvReplayNum.setText(String.valueOf(dyCircleBean.getReplyNum()));
        // The like state is read from the bean at click time, not from isStar captured at bind. So
        // opt 0 (unlike) is sent when the post is already liked and opt 1 (like) otherwise.
        viewHolder.img_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dyCircleBean.isIsStar()) {
                    optOperation(dyCircleBean.getId(), position, 0, dyCircleBean.getDynamicUser().getUserid());
                } else {
                    optOperation(dyCircleBean.getId(), position, 1, dyCircleBean.getDynamicUser().getUserid());
                }
            }
        });

        // Friends go straight to ChatActivity. A VIP non-friend gets showDingInput. A non-VIP gets
        // showNoVipDialog when no DING_TIME is stored, when it is from another day, or when
        // DING_NUM is 0, and showBuyVip when DING_TIME is today and DING_NUM is non-zero.
        viewHolder.imgImMeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFriend) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("userId", dyCircleBean.getDynamicUser().getUserid());
                    mContext.startActivity(intent);
                } else {
                    //判断是否是Vip
                    SPUtils.getInstance(mContext);
                    // The cast needs the stored value to be a Boolean; false is used when nothing
                    // is stored.
                    Boolean isvip = (Boolean) SPUtils.get(Constant.USER_IS_VIP, false);
                    if (isvip) {
                        //搭讪
                        showDingInput(dyCircleBean);
                    } else {
                        SPUtils.getInstance(mContext);
                        String dingtime = (String) SPUtils.get(Constant.DING_TIME, "");
                        if (TextUtils.isEmpty(dingtime)) {
                            showNoVipDialog(dyCircleBean);
                        } else {
                            try {
                                // For example, a DING_TIME from yesterday is not the same day as
                                // now, so the non-VIP dialog is shown whatever DING_NUM holds.
                                boolean sameDay = DateUtils.isSameDay(DateUtils.stringToDate(dingtime), new Date());
                                if (sameDay) {
                                    Log.e(TAG, "onClick:同一天 ");
                                    SPUtils.getInstance(mContext);
                                    // The cast to int needs DING_NUM to hold an Integer; 0 is used
                                    // when nothing is stored.
                                    int ding_num = (int) SPUtils.get(Constant.DING_NUM, 0);//搭讪次数记录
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
                                // If DING_TIME cannot be parsed, the stack trace is printed and
                                // the tap shows nothing.
                                e.printStackTrace();
                            }

                        }

                    }
                }
            }
        });
        // Opens a public comment on this post. circlePosition is the holder's layout position
        // minus one, so layout position 3 gives 2.
        viewHolder.ll_img_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tuiJianFragment != null) {
                    CommentConfig config = new CommentConfig();
                    config.circlePosition = viewHolder.getLayoutPosition() - 1;
                    config.commentType = CommentConfig.Type.PUBLIC;
                    tuiJianFragment.showEditTextBody(0, config);
                }
            }
        });
        // hasComments is true only for a non-null, non-empty list. It decides whether the comment
        // listeners are installed and whether the comment body is shown.
        final List<DyCircleBean.ReplyListBean> replyList = dyCircleBean.getReplyList();
        boolean hasComments;
        if (replyList == null || replyList.size() <= 0) {
            hasComments = false;
        } else {
            hasComments = true;
        }

        if (!TextUtils.isEmpty(createdTime)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // createTime is formatted as epoch milliseconds to yyyy-MM-dd HH:mm:ss and parsed back
            // to a Date, which drops the milliseconds. DateUtils.timeDiffText then gives the
            // relative text, shown with the author's distance after a middle dot.
            String d = format.format(Long.valueOf(createdTime));
            Date date;
            try {
                date = DateUtils.getDate(d, "yyyy-MM-dd HH:mm:ss");
                Date rightNow = new Date(System.currentTimeMillis());
                String str = DateUtils.timeDiffText(date, rightNow);
                viewHolder.timeTv.setText(str + " · " + dyCircleBean.getDynamicUser().getDistance());
            } catch (ParseException e1) {
                // On a parse failure timeTv keeps whatever text it already held.
                e1.printStackTrace();
            }

        }

        if (!TextUtils.isEmpty(content)) {
            viewHolder.contentTv.setText(UrlUtils.formatUrlString(content));
            // Returning false leaves the long press unconsumed, so the event is not marked as
            // handled.
            viewHolder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }

        // Empty content leaves the old text in the view, so hiding it is what keeps a recycled row
        // from showing another post's text.
        viewHolder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        SPUtils.getInstance(mContext);
        Object user_id = SPUtils.get(Constant.USER_ID, "");
        // Only the post's author sees the delete button. The stored value is the receiver here, so
        // the match needs it to equal the author id.
        if (user_id.equals(dyCircleBean.getDynamicUser().getUserid())) {
            //自己
            viewHolder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteBtn.setVisibility(View.GONE);
        }

        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm, the post id is re-read from data at the captured position and passed
                // with that position to the fragment's deleteCircle. The dialog is dismissed here
                // only after a confirm.
                CommomDialog dialog = new CommomDialog(mContext, R.style.dialogphone, "您确定删除吗？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            tuiJianFragment.deleteCircle(data.get(position).getId(), position);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });

        if (hasComments) {
            viewHolder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int commentPosition) {
                    // The reply is looked up at tap time from the entry at the captured position,
                    // so commentPosition indexes the same list that was given to setDatas at bind.
                    DyCircleBean.ReplyListBean replyListBean = data.get(position).getReplyList().get(commentPosition);
                    SPUtils.getInstance(mContext);
                    Object userid = SPUtils.get(Constant.USER_ID, "");
                    //是否是自己
                    if (userid.equals(replyListBean.getFromUserid())) {
                        Log.e(TAG, "onItemClick: " + replyListBean.getId());
                        if (tuiJianFragment != null) {
                            Log.e(TAG, "onItemClick:==== " + viewHolder.getLayoutPosition());
                            CommentDialog dialog = new CommentDialog(1, mContext, replyListBean, tuiJianFragment, viewHolder.getLayoutPosition() - getHeadersCount(), commentPosition);
                            dialog.show();
                        }
                    } else {
                        if (tuiJianFragment != null) {
                            CommentConfig config = new CommentConfig();
                            config.circlePosition = viewHolder.getLayoutPosition() - getHeadersCount();
                            config.commentPosition = commentPosition;
                            config.commentType = CommentConfig.Type.REPLY;
                            tuiJianFragment.showEditTextBody(0, config);
                        }
                    }
                }
            });

            // A name tap inside a comment opens the tapped user's detail page with only user_id,
            // unlike the avatar tap, which also passes avatar and name.
            viewHolder.commentList.setOnTextClickListener(new CommentListView.OnTextClickListener() {
                @Override
                public void onTextClick(View view, String userId) {
                    Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                    intent.putExtra("user_id", userId);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int commentPosition) {
                    //长按事件
                }
            });
            //动态发布者id
            viewHolder.commentList.setCircle_user_id(data.get(position).getDynamicUser().getUserid());
            viewHolder.commentList.setDatas(replyList);
            viewHolder.commentList.setVisibility(View.VISIBLE);
            viewHolder.digCommentBody.setVisibility(View.VISIBLE);
        } else {
            // With no replies, digCommentBody is hidden, and commentList's listeners and data stay
            // as an earlier bind left them.
            viewHolder.digCommentBody.setVisibility(View.GONE);
        }

        // Avatar taps and taps on the user info area both open the detail screen with the author's
        // id, avatar and nickname, read from data at tap time.
        viewHolder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                intent.putExtra("user_id", data.get(position).getDynamicUser().getUserid());
                intent.putExtra("user_headimg", data.get(position).getDynamicUser().getAvatar());
                intent.putExtra("user_name", data.get(position).getDynamicUser().getNickname());
                mContext.startActivity(intent);
            }
        });

        viewHolder.ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                intent.putExtra("user_id", data.get(position).getDynamicUser().getUserid());
                intent.putExtra("user_headimg", data.get(position).getDynamicUser().getAvatar());
                intent.putExtra("user_name", data.get(position).getDynamicUser().getNickname());
                mContext.startActivity(intent);
            }
        });

        // Only kinds 0 and 1 fill media; a kind 2 row gets no media binding here. The instanceof
        // checks skip the binding when the holder class does not match its viewType.
        switch (viewHolder.viewType) {
            case 0:
                if (holder instanceof ImageViewHolder) {

                    // Thumbnails come from each resource's vurl and go to MultiImageView with
                    // width and height 0. The full-size url list goes to PhotoShowActivity with
                    // the tapped index, so tapping the second of three images opens the three url
                    // values at position 1.
                    List<DyCircleBean.ResourceListBean> resourceList = dyCircleBean.getResourceList();
                    final List<PhotoInfo> urlList = new ArrayList<>();
                    final List<String> photoStr = new ArrayList<>();
                    final ArrayList<String> originalUrlList = new ArrayList<>();

                    if (resourceList.size() > 0 && resourceList != null) {
                        for (int i = 0; i < resourceList.size(); i++) {
                            PhotoInfo info = new PhotoInfo();
                            info.h = 0;
                            info.w = 0;
                            info.url = resourceList.get(i).getVurl();

                            urlList.add(info);
                            originalUrlList.add(resourceList.get(i).getUrl());
                        }
                    }

                    // An empty list hides the grid, so a recycled image row does not show the
                    // previous post's pictures.
                    if (urlList != null && urlList.size() > 0) {
                        ImageViewHolder imgHolder = (ImageViewHolder) holder;
                        imgHolder.multiImageView.setVisibility(View.VISIBLE);
                        imgHolder.multiImageView.setList(urlList);
                        imgHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int imgPosition) {
                                Intent intent = new Intent(mContext, PhotoShowActivity.class);
                                intent.putStringArrayListExtra("photoStr", originalUrlList);
                                intent.putExtra("position", imgPosition);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        ((ImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                if (holder instanceof VideoViewHolder) {

                    VideoViewHolder videoHolder = (VideoViewHolder) holder;
                    // Only the first resource is used: its vurl is the cover image, and its url is
                    // the video passed to VideoShowActivity. getItemViewType returns 1 only when
                    // that first resource exists.
                    videoHolder.videoView.setVideoImgUrl(dyCircleBean.getResourceList().get(0).getVurl());
                    videoHolder.videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                        @Override
                        public void onPlayClick(int position) {
                            //跳转界面，播放视频
                            Intent intent = new Intent(mContext, VideoShowActivity.class);
                            intent.putExtra("videoUrl", dyCircleBean.getResourceList().get(0).getUrl());
                            intent.putExtra("coverImgUrl", dyCircleBean.getResourceList().get(0).getVurl());
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    /**
     * Position 0 and position data.size() + 1 get the kinds 10000 and 20000 before any data
     * lookup. For example, with 5 posts, position 6 gives 20000. Other positions read data at
     * position minus getHeadersCount, and the first resource's type is compared as text: 0, 1 and
     * 2 select those kinds, while any other type or an empty resource list falls back to 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 10000;
        } else if (position == data.size() + 1) {
            return 20000;
        } else {
            DyCircleBean dyCircleBean = data.get(position - getHeadersCount());
            if (dyCircleBean.getResourceList().size() > 0) {  //有图片或视频资源
                if ("2".equals(String.valueOf(dyCircleBean.getResourceList().get(0).getType()))) {

                    return 2;
                } else if ("0".equals(String.valueOf(dyCircleBean.getResourceList().get(0).getType()))) {

                    return 0;
                } else if ("1".equals(String.valueOf(dyCircleBean.getResourceList().get(0).getType()))) {

                    return 1;
                }
            }
            return 0;
        }
    }


    /**
     * Sends a like (opt 1) or unlike (opt 0) for post id on behalf of the stored user, together
     * with the post author's id. The local entry changes only after the server answers.
     */
    public void optOperation(int id, final int position, final int opt, String dynamicUserid) {
        try {
            JSONObject object = new JSONObject();
            SPUtils.getInstance(mContext);
            Object user_id = SPUtils.get(Constant.USER_ID, "");
            object.put("userid", user_id);
            object.put("id", id);
            object.put("opt", opt);
            object.put("dynamicUserid", dynamicUserid);
            RequestInterface.circleRequest(mContext, object, TAG, 110, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int i, int i1, String s, String s1, int i2, JSONArray jsonArray) {
                    // A result code of 0 counts as success. opt 1 sets the like flag and adds one
                    // to starNum, so 5 likes become 6, and any other opt clears the flag and
                    // subtracts one. notifyDataSetChanged then redraws every row, and the entry at
                    // position is read only when the response arrives.
                    if (i2 == 0) {
                        if (opt == 1) {
                            data.get(position).setIsStar(true);
                            data.get(position).setStarNum(data.get(position).getStarNum()+1);
                        } else {
                            data.get(position).setIsStar(false);
                            data.get(position).setStarNum(data.get(position).getStarNum()-1);
                        }
                        notifyDataSetChanged();
                    } else {
                        // Any other code shows a fixed "operation failed" toast and leaves the
                        // entry unchanged.
                        ToastUtils.getInstanc(mContext).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String s, int i) {
                    // A failed request shows the message text passed to the error callback.
                    ToastUtils.getInstanc(mContext).showToast(s);
                }
            });
        } catch (JSONException e) {
            // A JSON build failure only prints the stack trace, and no request is sent.
            e.printStackTrace();
        }
    }


}
