/*
 * Binds the posts in the inherited data list to rows of a social feed and sends the server
 * requests for liking, deleting and replying to those posts. The row layout is picked by
 * getItemViewType from the type of a post's first resource, and mOnBindViewHolder fills the shared
 * profile, text and comment parts before filling the image grid or video cover. Comment and delete
 * actions go to the fragment given through setFcFragment, which must be set before those clicks
 * are handled. The request methods change the bean at the given index in data only when the server
 * reports state 0, then call notifyDataSetChanged so that the rows bind again with the new values.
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
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.fragment.DyMyFragment;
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
 * Each item is a DyCircleBean; mContext, data and getHeadersCount come from the base adapter.
 */
public class DyMyCircleAdapter extends BaseRecyclerAdapter<BaseViewHolder, DyCircleBean> {
    /**
     * Receives comment-input and delete requests from the rows; it stays null until setFcFragment
     * is called.
     */
    private DyMyFragment fcFragment;
    private final static String TAG = "DyMyCircleAdapter";

    @Override
    public BaseViewHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout, and the holder subclass decides which
        // media part of it is used.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_circle2, parent, false);

        // view types: 2 = link, 0 = images, 1 = video
        if (viewType == 2) {
            return new URLViewHolder(view);
        } else if (viewType == 0) {
            return new ImageViewHolder(view);
        } else if (viewType == 1) {
            return new VideoViewHolder(view);
        }
        // Any view type other than the three listed yields null.
        return null;
    }

    public void setFcFragment(DyMyFragment fcFragment) {
        this.fcFragment = fcFragment;
    }

    @Override
    public void mOnBindViewHolder(final BaseViewHolder viewHolder, final int position) {
        // The cast assumes every holder built by mOnCreateViewHolder extends CircleViewHolder.
        CircleViewHolder holder = (CircleViewHolder) viewHolder;
        final DyCircleBean dyCircleBean = data.get(position);
        dyCircleBean.isIsFriend();
        final Boolean isStar = dyCircleBean.isIsStar();
        final String nickname = dyCircleBean.getDynamicUser().getNickname();
        final String avatar = dyCircleBean.getDynamicUser().getAvatar();
        final int sex = dyCircleBean.getDynamicUser().getSex();
        final boolean isVip = dyCircleBean.getDynamicUser().isIsVip();
        boolean isReal = dyCircleBean.getDynamicUser().isIsReal();
        final String timeText = dyCircleBean.getCreateTime() + "";
        final String content = dyCircleBean.getContent();
        int age = dyCircleBean.getDynamicUser().getAge();
        int height = dyCircleBean.getDynamicUser().getHeight();
        int weight = dyCircleBean.getDynamicUser().getWeight();

        // The meet icon is hidden on every bind, whatever the post holds.
        holder.imgImMeet.setVisibility(View.GONE);
        if (isVip) {
            holder.imgVip.setImageResource(R.mipmap.img_vip_yes);
        } else {
            holder.imgVip.setImageResource(R.mipmap.img_vip_no);
        }
        if (isStar) {
            holder.img_dianzan.setImageResource(R.mipmap.img_select_zan);
        } else {
            holder.img_dianzan.setImageResource(R.mipmap.img_unselect_zan);
        }
        // Only sex value 1 shows the boy icon; 0, 2 or any other value shows the girl icon.
        if (sex == 1) {
            holder.imgSex.setImageResource(R.mipmap.img_boy);
        } else {
            holder.imgSex.setImageResource(R.mipmap.img_girl);
        }
        if (isReal) {
            holder.imgReal.setImageResource(R.mipmap.img_realname_yes);
        } else {
            holder.imgReal.setImageResource(R.mipmap.img_realname_no);
        }
        holder.tvAge.setText(age + "");
        // For height 175 and weight 60, the text reads "175CM/60KG".
        holder.tvHeightWeight.setText(height + "CM/" + weight + "KG");
        // Glide loads the avatar into the head view and shows the default head image when the load
        // fails.
        Glide.with(mContext).load(avatar).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.mipmap.img_default_head).into(holder.headIv);
        holder.nameTv.setText(nickname);
        holder.tvStartNum.setText(dyCircleBean.getStarNum() + "");
        holder.tvReplayNum.setText(dyCircleBean.getReplyNum() + "");
        holder.img_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like state is read from the bean at click time rather than from the captured
                // isStar, so a second tap after a successful request sends the opposite operation:
                // 0 to unlike a liked post and 1 to like one that is not liked.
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
            }
        });
        holder.img_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fcFragment != null) {
                    CommentConfig commentConfig = new CommentConfig();
                    // The bound position is already an index into the post list.
                    commentConfig.circlePosition = position;
                    commentConfig.commentType = CommentConfig.Type.PUBLIC;
                    // The fragment opens its input box; when the text is sent, the fragment can
                    // use circlePosition to find the post.
                    fcFragment.showEditTextBody(0, commentConfig);
                }
            }
        });
        // 处理评论列表
        List<DyCircleBean.ReplyListBean> replyList = dyCircleBean.getReplyList();

        // A null reply list and an empty one are treated the same way, and both hide the comment
        // area at the end of binding.
        boolean hasComment = replyList != null && replyList.size() > 0;

        // createTime is a millisecond timestamp; show it as a relative time plus distance
        if (!TextUtils.isEmpty(timeText)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The millisecond value is formatted to a second-precision string and then parsed back
            // to a Date, so the milliseconds are dropped before the difference is computed.
            String timeS = formatter.format(Long.valueOf(timeText));
            Date date1;
            try {
                date1 = DateUtils.getDate(timeS, "yyyy-MM-dd HH:mm:ss");
                Date date2 = new Date(System.currentTimeMillis());
                // Despite its name, pubTime holds the poster's distance text, which follows the
                // relative time after a " · " separator.
                String pubTime = dyCircleBean.getDynamicUser().getDistance();
                String timeDiffT = DateUtils.timeDiffText(date1, date2);
                holder.timeTv.setText(timeDiffT + " · " + pubTime);
            } catch (ParseException e) {
                // If the formatted string fails to parse, the time text keeps whatever it showed
                // before this bind.
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(content)) {
            holder.contentTv.setText(UrlUtils.formatUrlString(content));
            // Returning false from the long-click listener leaves the long press unconsumed, so
            // the text view's default handling still runs.
            holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });
        }

        // Visibility is set on every bind, so a recycled row that showed text hides it when the
        // new post has no content.
        holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);


        // The stored user id defaults to "" when absent, so the delete button shows only when the
        // post owner's id equals the id saved in SPUtils.
        if (SPUtils.getInstance(mContext).get(Constant.USER_ID, "").equals(dyCircleBean.getDynamicUser().getUserid())) {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBtn.setVisibility(View.GONE);
        }
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommomDialog dialog = new CommomDialog(mContext, R.style.dialogphone, "您确定删除吗？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The post id is read from data when the dialog is confirmed, and the
                            // fragment's deletion flow receives both that id and the bound
                            // position.
                            fcFragment.deleteCircle(data.get(position).getId(),position);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });

        if (hasComment) {
            holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int commentPosition) {
                    // The comment is read again from data when it is clicked, so the click uses
                    // the current reply list of that post.
                    DyCircleBean.ReplyListBean replyListBean = data.get(position).getReplyList().get(commentPosition);
                    // A click on the user's own comment opens a CommentDialog (mode 2) for that
                    // comment, and a click on anyone else's comment opens the reply input aimed at
                    // it.
                    if (SPUtils.getInstance(mContext).get(Constant.USER_ID, "").equals(replyListBean.getFromUserid())) {
                        Log.e(TAG, "onItemClick: " + replyListBean.getId());
                        if (fcFragment != null) {
                            CommentDialog commentDialog = new CommentDialog(2, mContext, replyListBean, fcFragment, viewHolder.getLayoutPosition() - getHeadersCount(), commentPosition);
                            commentDialog.show();
                        }
                    } else {
                        if (fcFragment != null) {
                            CommentConfig commentConfig = new CommentConfig();
                            // The post index is the holder's current layout position minus the
                            // header count, so the header rows before the posts are taken off.
                            commentConfig.circlePosition = viewHolder.getLayoutPosition() - getHeadersCount();
                            commentConfig.commentPosition = commentPosition;
                            commentConfig.commentType = CommentConfig.Type.REPLY;
                            fcFragment.showEditTextBody(0, commentConfig);
                        }
                    }
                }
            });
            holder.commentList.setOnTextClickListener(new CommentListView.OnTextClickListener() {
                @Override
                public void onTextClick(View view, String uid) {
                    Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                    intent.putExtra("user_id", uid);
                    mContext.startActivity(intent);
                }
            });
            holder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int commentPosition) {
                }
            });
            // The comment list gets the post owner's id, then the replies it renders.
            holder.commentList.setCircle_user_id(data.get(position).getDynamicUser().getUserid());
            holder.commentList.setDatas(replyList);

            holder.commentList.setVisibility(View.VISIBLE);
            holder.digCommentBody.setVisibility(View.VISIBLE);
        } else holder.digCommentBody.setVisibility(View.GONE);

        // The avatar and the user-info block both open the same detail screen, with the user's id,
        // avatar and nickname read from data when clicked.
        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                intent.putExtra("user_id", data.get(position).getDynamicUser().getUserid());
                intent.putExtra("user_headimg", data.get(position).getDynamicUser().getAvatar());
                intent.putExtra("user_name", data.get(position).getDynamicUser().getNickname());
                mContext.startActivity(intent);
            }
        });
        holder.ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                intent.putExtra("user_id", data.get(position).getDynamicUser().getUserid());
                intent.putExtra("user_headimg", data.get(position).getDynamicUser().getAvatar());
                intent.putExtra("user_name", data.get(position).getDynamicUser().getNickname());
                mContext.startActivity(intent);
            }
        });

        // Link rows (type 2) need only the shared binding done above.
        switch (holder.viewType) {
            case 2:
                break;
            case 0:
                if (holder instanceof ImageViewHolder) {
                    List<DyCircleBean.ResourceListBean> resourceList = dyCircleBean.getResourceList();
                    List<PhotoInfo> photoInfoList = new ArrayList<>();
                    List<String> photoStrList = new ArrayList<>();
                    final ArrayList<String> photoStr = new ArrayList<>();
                    // Each resource supplies two URLs: getVurl feeds the grid thumbnails through
                    // PhotoInfo, and getUrl fills the list handed to the full-screen viewer, so
                    // both lists keep the same order and size.
                    if (resourceList != null && resourceList.size() > 0) {
                        for (int i = 0; i < resourceList.size(); i++) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            // A width and height of 0 give the grid no known image size.
                            photoInfo.h = 0;
                            photoInfo.w = 0;
                            photoInfo.url = resourceList.get(i).getVurl();
                            photoInfoList.add(photoInfo);
                            photoStr.add(resourceList.get(i).getUrl());
                        }
                    }
                    if (photoInfoList != null && photoInfoList.size() > 0) {
                        ((ImageViewHolder) holder).multiImageView.setVisibility(View.VISIBLE);
                        ((ImageViewHolder) holder).multiImageView.setList(photoInfoList);
                        ((ImageViewHolder) holder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                Intent intent = new Intent(mContext, PhotoShowActivity.class);
                                intent.putStringArrayListExtra("photoStr", photoStr);
                                intent.putExtra("position", position);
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
                    ((VideoViewHolder) holder).videoView.setVideoImgUrl(dyCircleBean.getResourceList().get(0).getVurl());
                    ((VideoViewHolder) holder).videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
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
     * Position 0 is the header, and data.size() + 1 is the footer; every other position is mapped
     * to a post by subtracting the header count.
     */
    @Override
    public int getItemViewType(int position) {
        // 10000 = header, 20000 = footer
        if (position == 0) {
            return 10000;
        }
        if (position == data.size() + 1) {
            return 20000;
        }
        DyCircleBean dyCircleBean = data.get(position - getHeadersCount());
        // The type is compared through String.valueOf, so it matches whether getType returns a
        // number or a string. For example, a post whose first resource has type 1 gets the video
        // view type, while an empty resource list or an unknown type such as 5 falls back to 0
        // (images).
        if (dyCircleBean.getResourceList().size() > 0) {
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

    /**
     * Asks the server to delete the post with this id for the stored user. On state 0 the item at
     * position is removed and the whole list is redrawn, so position must still point to that post
     * when the reply arrives; any other state or a request error only shows a failure toast.
     */
    public void deleteCircleAdapter(int id, int position) {
        try {
            JSONObject params = new JSONObject();
            params.put("userid", SPUtils.getInstance(mContext).get(Constant.USER_ID, ""));
            params.put("id", id);
            // The numbers 104 and 2 are passed through to RequestInterface together with TAG.
            RequestInterface.circleRequest(mContext, params, TAG, 104, 2, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestId, int flag, String tag, String msg, int state, JSONArray jsonArray) {
                    if (state == 0) {
                        data.remove(position);
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(mContext).showToast("删除失败");
                    }
                }

                @Override
                public void requestError(String msg, int action) {
                    ToastUtils.getInstanc(mContext).showToast("删除失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a like (opt 1) or unlike (opt 0) for the post with this id, along with the post
     * owner's id. The local bean changes only after the server replies with state 0, so the icon
     * and count stay as they were until then.
     */
    public void optOperation(int id, final int position, final int opt, String dynamicUserid) {
        try {
            JSONObject params = new JSONObject();
            params.put("userid", SPUtils.getInstance(mContext).get(Constant.USER_ID, ""));
            params.put("id", id);
            params.put("opt", opt);
            params.put("dynamicUserid", dynamicUserid);
            RequestInterface.circleRequest(mContext, params, TAG, 110, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestId, int flag, String tag, String msg, int state, JSONArray jsonArray) {
                    if (state == 0) {
                        if (opt == 1) {
                            // The count is updated locally rather than fetched again: a post
                            // showing 5 likes shows 6 after a successful like, and 4 after a
                            // successful unlike.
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
                public void requestError(String msg, int action) {
                    // On a request error the server or library message is shown as it is, unlike
                    // the fixed text used when the state is not 0.
                    ToastUtils.getInstanc(mContext).showToast(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a comment on a post; toUserid names the user being replied to. The server returns the
     * stored reply as the first element of jsonArray, which is added to the local post at
     * position.
     */
    public void replyOpreation(int dynamicId, String dynamicUserid, String content, String fromUserid, String toUserid, final int position, final CommentListView commentList) {
        try {
            JSONObject params = new JSONObject();
            params.put("dynamicId", dynamicId);
            params.put("dynamicUserid", dynamicUserid);
            params.put("content", content);
            params.put("fromUserid", fromUserid);
            params.put("toUserid", toUserid);
            RequestInterface.circleRequest(mContext, params, TAG, 108, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int requestId, int flag, String tag, String msg, int state, JSONArray jsonArray) {
                    if (state == 0) {
                        Gson gson = new Gson();
                        try {
                            // Gson maps the returned object's fields onto ReplyListBean, so the
                            // new comment carries whatever id and user fields the server assigned.
                            DyCircleBean.ReplyListBean replyListBean = gson.fromJson(((JSONObject) jsonArray.get(0)).toString(), DyCircleBean.ReplyListBean.class);
                            // The reply count and the reply list are both updated, and the list is
                            // assumed to be non-null for this post.
                            data.get(position).setReplyNum(data.get(position).getReplyNum()+1);
                            data.get(position).getReplyList().add(replyListBean);
                            List<DyCircleBean.ReplyListBean> replyList = data.get(position).getReplyList();
                            // The given comment list view is refreshed, and the adapter is
                            // notified so the comment area and reply count are redrawn.
                            commentList.setDatas(replyList);
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            // If the first array element cannot be read, neither the count nor the
                            // list changes.
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtils.getInstanc(mContext).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String msg, int action) {
                    ToastUtils.getInstanc(mContext).showToast(msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
