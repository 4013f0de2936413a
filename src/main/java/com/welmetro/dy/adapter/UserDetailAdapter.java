/*
 * Binds social-feed post entries (DyCircleBean) into RecyclerView rows showing the author's
 * profile badges, relative post time, text, like and reply counts, a comment list, and either an
 * image grid or a video cover. Rows share the inherited data list and mContext. Click handlers
 * either open other activities or call optOperation, or forward to the UserInfoDetailActivity set
 * through setFcFragment. That activity receives comment-box and delete requests, so setFcFragment
 * should be called before those buttons are used. The three request methods send JSON through
 * RequestInterface.circleRequest and, on a zero state, change the matching data entry locally and
 * redraw the whole list with notifyDataSetChanged.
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
import com.welmetro.dy.view.friendscircle.CommentDialogUser;
import com.welmetro.dy.view.friendscircle.CommentListView;
import com.welmetro.dy.view.friendscircle.MultiImageView;
import com.welmetro.dy.view.friendscircle.PhotoInfo;
import com.welmetro.dy.view.friendscircle.viewholder.BaseViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.CircleViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.ImageViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.URLViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.VideoViewHolder;
import com.google.gson.Gson;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row is built from one shared layout, and getItemViewType picks which holder subclass
 * handles its media area.
 */
public class UserDetailAdapter extends BaseRecyclerAdapter<BaseViewHolder, DyCircleBean> {
    /**
     * Activity that opens the comment input and performs deletes. It stays null until
     * setFcFragment runs, and while null the comment and reply taps do nothing.
     */
    private UserInfoDetailActivity fcFragment;
    private static final String TAG = "UserDetailAdapter";


    @Override
    public BaseViewHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        // All three view types inflate the same item layout. Only the holder class wrapped around
        // it differs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_circle2, parent, false);
        // 2: link, 0: images, 1: video
        if (viewType == 2) return new URLViewHolder(view);

        else if (viewType == 0) return new ImageViewHolder(view);
        else if (viewType == 1) return new VideoViewHolder(view);
        // Any other viewType gets no holder from this method, including the 10000 and 20000 that
        // getItemViewType returns for the first position and the position after the last entry.
        return null;
    }

    public void setFcFragment(UserInfoDetailActivity fcFragment) {
        this.fcFragment = fcFragment;
    }


    @Override
    public void mOnBindViewHolder(BaseViewHolder viewHolder, final int position) {
        // The cast relies on every holder created above extending CircleViewHolder, which carries
        // the views shared by all post types.
        final CircleViewHolder holder = (CircleViewHolder) viewHolder;
        // position is final so the listeners created below can read it later, when a tap happens.
        final DyCircleBean dyCircleBean = data.get(position);

        boolean isFriend = dyCircleBean.isIsFriend();
        Boolean isStar = dyCircleBean.isIsStar();
        holder.imgImMeet.setImageResource(R.mipmap.img_liaotian);
        final String nicknme = dyCircleBean.getDynamicUser().getNickname();
        String icon = dyCircleBean.getDynamicUser().getAvatar();
        int sex = dyCircleBean.getDynamicUser().getSex();
        boolean isvip = dyCircleBean.getDynamicUser().isIsVip();
        boolean isrealname = dyCircleBean.getDynamicUser().isIsReal();
        final int age = dyCircleBean.getDynamicUser().getAge();
        final int height = dyCircleBean.getDynamicUser().getHeight();
        final int weight = dyCircleBean.getDynamicUser().getWeight();
        // The creation time is turned into text here and read back with Long.valueOf below, where
        // SimpleDateFormat treats it as epoch milliseconds.
        String time = String.valueOf(dyCircleBean.getCreateTime());
        String content = dyCircleBean.getContent();
        // The chat icon is shown only for friends. Every non-friend row hides it, whether or not
        // the post is the current user's own.
        if (isFriend) {
            holder.imgImMeet.setImageResource(R.mipmap.img_liaotian);
            holder.imgImMeet.setVisibility(View.VISIBLE);
        } else {
            if (SPUtils.getInstance(mContext).get(Constant.USER_ID, "").equals(dyCircleBean.getDynamicUser().getUserid())) {
                holder.imgImMeet.setVisibility(View.GONE);
            } else {
                holder.imgImMeet.setVisibility(View.GONE);
            }
        }
        //判断是否为会员
        if (isvip) {
            holder.imgVip.setImageResource(R.mipmap.img_vip_yes);
        } else {
            holder.imgVip.setImageResource(R.mipmap.img_vip_no);
        }
        //判断是否点赞
        if (isStar) {
            holder.img_dianzan.setImageResource(R.mipmap.img_select_zan);
        } else {
            holder.img_dianzan.setImageResource(R.mipmap.img_unselect_zan);
        }
        //判断性别
        if (sex == 1) {
            holder.imgSex.setImageResource(R.mipmap.img_boy);
        } else {
            holder.imgSex.setImageResource(R.mipmap.img_girl);
        }
        //判断是否实名认证
        if (isrealname) {
            holder.imgReal.setImageResource(R.mipmap.img_realname_yes);
        } else {
            holder.imgReal.setImageResource(R.mipmap.img_realname_no);
        }
        holder.tvAge.setText(String.valueOf(age));
        // For example, height 175 and weight 60 display as "175CM/60KG".
        holder.tvHeightWeight.setText(String.valueOf(height) + "CM/" + String.valueOf(weight) + "KG");
        // Avatars are cached on disk, and the default head image is shown when loading fails.
        Glide.with(mContext).load(icon).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.img_default_head).into(holder.headIv);
        holder.nameTv.setText(nicknme);
        holder.tvStartNum.setText(String.valueOf(dyCircleBean.getStarNum()));
        holder.tvReplayNum.setText(String.valueOf(dyCircleBean.getReplyNum()));
        //点赞
        holder.img_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The star state is read from the bean when the tap happens, so a starred post
                // sends opt 0 (cancel) and an unstarred one sends opt 1 (like).
                if (dyCircleBean.isIsStar()) {
                    optOperation(dyCircleBean.getId(), position, 0, dyCircleBean.getDynamicUser().getUserid());
                } else {
                    optOperation(dyCircleBean.getId(), position, 1, dyCircleBean.getDynamicUser().getUserid());
                }
            }
        });
        holder.imgImMeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFriend is captured at bind time. Tapping the hidden icon of a non-friend would
                // do nothing anyway.
                if (isFriend) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("userId", dyCircleBean.getDynamicUser().getUserid());
                    mContext.startActivity(intent);
                }
            }
        });
        //回复
        holder.img_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the activity's input box as a PUBLIC comment on this post, using the
                // adapter position as the post index.
                if (fcFragment != null) {
                    CommentConfig config = new CommentConfig();
                    config.circlePosition = position;
                    config.commentType = CommentConfig.Type.PUBLIC;
                    fcFragment.showEditTextBody(0, config);

                }
            }
        });

        List<DyCircleBean.ReplyListBean> replyList = dyCircleBean.getReplyList();
        boolean hasComment = (replyList != null && replyList.size() > 0);

        // The time is formatted to "yyyy-MM-dd HH:mm:ss" and parsed back into a Date by DateUtils,
        // then turned into relative text with the distance appended after " · ". If parsing fails,
        // timeTv keeps whatever text the recycled row already had.
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(Long.valueOf(time));
            try {
                Date dateTime = DateUtils.getDate(date, "yyyy-MM-dd HH:mm:ss");
                Date dateNow = new Date(System.currentTimeMillis());
                //  获取当前时间
                String timeDiffText = DateUtils.timeDiffText(dateTime, dateNow);
                holder.timeTv.setText(timeDiffText + " · " + dyCircleBean.getDynamicUser().getDistance());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(content)) {
            // Text goes through UrlUtils.formatUrlString before display. The long-click listener
            // returns false, so the long press is not consumed.
            holder.contentTv.setText(UrlUtils.formatUrlString(content));
            holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }

        // Visibility is set outside the if above, so a recycled row that held text hides it when
        // this post's content is empty.
        holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        // The delete button appears only when the post author's id equals the USER_ID stored in
        // SPUtils.
        if (SPUtils.getInstance(mContext).get(Constant.USER_ID, "").equals(dyCircleBean.getDynamicUser().getUserid())) {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBtn.setVisibility(View.GONE);
        }
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion runs only on confirm. The post id is read from data when the dialog is
                // answered, and the work is handed to fcFragment.deleteCircle.
                CommomDialog commomDialog = new CommomDialog(mContext, R.style.dialogphone, "您确定删除吗？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            fcFragment.deleteCircle(data.get(position).getId(), position);
                            dialog.dismiss();
                        }
                    }
                });
                commomDialog.show();
            }
        });

        // Comment-list listeners and data are set only when replies exist. Otherwise the whole
        // comment body is hidden.
        if (hasComment) {
            holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int commentPosition) {

                    // The tapped reply is looked up from data when the click happens, not from the
                    // list captured during binding.
                    DyCircleBean.ReplyListBean replyListBean = data.get(position).getReplyList().get(commentPosition);

                    // A tap on the current user's own reply opens CommentDialogUser, and a tap on
                    // anyone else's reply opens the input box in REPLY mode. Both branches take
                    // the post index as the holder's layout position minus one, so a row laid out
                    // at 3 targets post 2.
                    if (SPUtils.getInstance(mContext).get(Constant.USER_ID, "").equals(replyListBean.getFromUserid())) {
                        Log.e(TAG, "onItemClick: " + replyListBean.getId());
                        if (fcFragment != null) {
                            CommentDialogUser commentDialog = new CommentDialogUser(mContext, replyListBean, fcFragment, viewHolder.getLayoutPosition() - 1, commentPosition);
                            commentDialog.show();
                        }
                    } else {
                        if (fcFragment != null) {
                            CommentConfig config = new CommentConfig();
                            config.circlePosition = viewHolder.getLayoutPosition() - 1;
                            config.commentPosition = commentPosition;
                            config.commentType = CommentConfig.Type.REPLY;
                            fcFragment.showEditTextBody(0, config);

                        }
                    }

                }
            });
            // Tapping a user name inside a comment opens that user's detail page, passing the id
            // as "user_id".
            holder.commentList.setOnTextClickListener(new CommentListView.OnTextClickListener() {
                @Override
                public void onTextClick(View view, String user_id) {
                    Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                    intent.putExtra("user_id", user_id);
                    mContext.startActivity(intent);
                }
            });
            // Long presses on comments are given an empty handler.
            holder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int commentPosition) {
                }
            });

            // The list gets the post author's id before its data, then shows the replies.
            holder.commentList.setCircle_user_id(data.get(position).getDynamicUser().getUserid());
            holder.commentList.setDatas(replyList);
            holder.commentList.setVisibility(View.VISIBLE);
            holder.digCommentBody.setVisibility(View.VISIBLE);
        } else {
            holder.digCommentBody.setVisibility(View.GONE);
        }
        // holder.viewType chooses the media binding. Type 2 (link) rows get none here.
        int viewType = holder.viewType;
        switch (viewType) {
            case 2:
                break;

            case 0:
                if (holder instanceof ImageViewHolder) {
                    List<DyCircleBean.ResourceListBean> resourceList = dyCircleBean.getResourceList();
                    List<PhotoInfo> list = new ArrayList<>();
                    List<String> vurl = new ArrayList<>();
                    final ArrayList<String> urls = new ArrayList<>();
                    // Each resource adds a PhotoInfo built from getVurl, with width and height 0,
                    // to the grid list, and adds getUrl to urls at the same index. Tapped image i
                    // therefore opens urls[i] in the viewer.
                    if (resourceList.size() > 0 && resourceList != null) {
                        for (int i = 0; i < resourceList.size(); i++) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.h = 0;
                            photoInfo.w = 0;
                            photoInfo.url = resourceList.get(i).getVurl();
                            list.add(photoInfo);
                            urls.add(resourceList.get(i).getUrl());
                        }
                    }

                    // With no resources the grid is hidden, so a recycled row does not keep
                    // showing the previous post's images.
                    if (list != null && list.size() > 0) {
                        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                        imageViewHolder.multiImageView.setVisibility(View.VISIBLE);
                        imageViewHolder.multiImageView.setList(list);
                        imageViewHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(mContext, PhotoShowActivity.class);
                                intent.putStringArrayListExtra("photoStr", urls);
                                intent.putExtra("position", position);
                                mContext.startActivity(intent);
                            }
                        });
                    } else {
                        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                        imageViewHolder.multiImageView.setVisibility(View.GONE);
                    }
                }
                break;

            case 1:
                if (holder instanceof VideoViewHolder) {
                    VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                    // Only the first resource is used: getVurl becomes the cover, and on play its
                    // getUrl plus the same cover are passed to VideoShowActivity.
                    videoViewHolder.videoView.setVideoImgUrl(dyCircleBean.getResourceList().get(0).getVurl());
                    videoViewHolder.videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                        @Override
                        public void onPlayClick(int playPosition) {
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
     * Position 0 maps to 10000 and position data.size() + 1 maps to 20000. Every other position
     * reads entry position - 1, so with 5 entries, position 3 uses data[2] and position 6 returns
     * 20000.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 10000;
        }
        if (position == data.size() + 1) {
            return 20000;
        }
        DyCircleBean circleBean = data.get(position - 1);
        int circleBeanSize = circleBean.getResourceList().size();
        // The first resource's type, compared as text, selects 2, 0 or 1. An entry with no
        // resources, or with any other type, falls through to 0 (images).
        if (circleBeanSize > 0) {
            if ("2".equals(String.valueOf(circleBean.getResourceList().get(0).getType()))) {
                return 2;
            } else if ("0".equals(String.valueOf(circleBean.getResourceList().get(0).getType()))) {
                return 0;
            } else if ("1".equals(String.valueOf(circleBean.getResourceList().get(0).getType()))) {
                return 1;
            }
        }

        return 0;
    }


    /**
     * Sends the current user id and the post id. A zero state removes the entry at position and
     * redraws everything, while any other state or a request error shows a failure toast. A
     * JSONException from building the body is only printed, and no request is sent.
     */
    public void deleteCircleAdapter(int dynamicId, final int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", SPUtils.getInstance(mContext).get(Constant.USER_ID, ""));
            jsonObject.put("id", dynamicId);
            RequestInterface.circleRequest(mContext, jsonObject, "UserDetailAdapter", 104, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestType, int flag, String tag, String message, int state, JSONArray dataArray) {
                    if (state == 0) {
                        data.remove(position);
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(mContext).showToast("删除失败");
                    }
                }

                @Override
                public void requestError(String message, int type) {
                    ToastUtils.getInstanc(mContext).showToast("删除失败");
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The body carries the current user, post id, opt and post author id.
     */
    public void optOperation(int dynamicId, final int position, final int opt, String dynamicUserId) {
        // opt: 0 取消 1 点赞
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", SPUtils.getInstance(mContext).get(Constant.USER_ID, ""));
            jsonObject.put("id", dynamicId);
            jsonObject.put("opt", opt);
            jsonObject.put("dynamicUserid", dynamicUserId);
            RequestInterface.circleRequest(mContext, jsonObject, "UserDetailAdapter", 110, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestType, int flag, String tag, String message, int state, JSONArray dataArray) {
                    // On success the count is adjusted locally instead of reloading. For example,
                    // starNum 4 with opt 1 becomes 5 with isStar true, and opt 0 on 5 gives 4 with
                    // isStar false.
                    if (state == 0) {
                        if (opt == 1) {
                            data.get(position).setIsStar(true);
                            data.get(position).setStarNum(data.get(position).getStarNum() + 1);
                        } else {
                            data.get(position).setIsStar(false);
                            data.get(position).setStarNum(data.get(position).getStarNum() - 1);
                        }
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(mContext).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String message, int type) {
                    // Unlike the other failure paths, the error toast shows the message returned
                    // by the request layer.
                    ToastUtils.getInstanc(mContext).showToast(message);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a reply and, on a zero state, adds the returned reply to the post at position, then
     * refreshes both the given CommentListView and the adapter.
     */
    public void replyOpreation(int dynamicId, String dynamicUserId, String content, String fromUserid, String tousUserid, final int position, final CommentListView commentList) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dynamicId", dynamicId);
            jsonObject.put("dynamicUserid", dynamicUserId);
            jsonObject.put("content", content);
            jsonObject.put("fromUserid", fromUserid);
            jsonObject.put("toUserid", tousUserid);
            RequestInterface.circleRequest(mContext, jsonObject, "UserDetailAdapter", 108, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestType, int flag, String tag, String message, int state, JSONArray dataArray) {
                    if (state == 0) {
                        Gson gson = new Gson();
                        try {
                            // The new reply is taken from the first element of the response array.
                            // If the array is empty, get(0) throws JSONException, which is caught
                            // below, and nothing is changed.
                            JSONObject jsonObject1 = (JSONObject) dataArray.get(0);
                            DyCircleBean.ReplyListBean replyListBean = gson.fromJson(jsonObject1.toString(), DyCircleBean.ReplyListBean.class);
                            // The reply count is raised by one and the parsed reply is appended to
                            // the existing list, so the count and the list grow together.
                            data.get(position).setReplyNum(data.get(position).getReplyNum() + 1);
                            data.get(position).getReplyList().add(replyListBean);
                            List<DyCircleBean.ReplyListBean> replyList = data.get(position).getReplyList();
                            // The passed comment list view is refreshed here, and the adapter
                            // is notified so the comment area and reply count are redrawn.
                            commentList.setDatas(replyList);
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.getInstanc(mContext).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String message, int type) {
                    ToastUtils.getInstanc(mContext).showToast(message);
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
