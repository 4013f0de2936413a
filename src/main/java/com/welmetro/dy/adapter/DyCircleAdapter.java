/*
 * Shows feed posts (DyCircleBean) in a RecyclerView. getItemViewType picks a row type from the
 * first attached resource, mOnCreateViewHolder builds the matching holder, and mOnBindViewHolder
 * fills in the avatar, badges, time, text, replies and image or video media, then wires the click
 * handlers. Likes and replies go to the server through RequestInterface.circleRequest. Comment
 * entry, comment dialogs and deletes go to the FriendFragment given to setFcFragment, and comment
 * clicks do nothing until it is set. On a successful server reply, optOperation and replyOpreation
 * change the post in the shared data list and call notifyDataSetChanged, so rows are rebound from
 * that list.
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
import com.welmetro.dy.fragment.FriendFragment;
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

public class DyCircleAdapter extends BaseRecyclerAdapter<BaseViewHolder,DyCircleBean> {
    private static final String TAG = "DyCircleAdapter";

    /**
     * Fragment that receives comment-entry requests, the comment dialog and delete requests; it
     * stays null until setFcFragment is called, and the comment handlers check for null before
     * using it.
     */
    private FriendFragment fcFragment;

    @Override
    public BaseViewHolder mOnCreateViewHolder(final ViewGroup parent, int viewType) {
        // All three row types inflate the same layout; only the holder class differs, so each
        // holder reads its own views from one shared item layout.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View convertView = null;
        if (viewType == 0) {
            convertView = inflater.inflate(R.layout.item_friend_circle2, parent, false);

        } else if (viewType == 1) {
            convertView = inflater.inflate(R.layout.item_friend_circle2, parent, false);
        } else if (viewType == 2) {
            convertView = inflater.inflate(R.layout.item_friend_circle2, parent, false);
        }

        // View type 2 gets a URLViewHolder, 0 an ImageViewHolder and 1 a VideoViewHolder; any
        // other type, such as the 10000 and 20000 values from getItemViewType, reaches none of
        // these branches and yields null.
        return viewType == 2 ? new URLViewHolder(convertView) : (viewType == 0 ? new ImageViewHolder(convertView) : (viewType == 1 ? new VideoViewHolder(convertView): null));
    }

    public void setFcFragment(FriendFragment fcFragment){
        this.fcFragment = fcFragment;
    }

    @Override
    public void mOnBindViewHolder(BaseViewHolder holder, final int position) {
        // Every holder made by mOnCreateViewHolder is cast to CircleViewHolder here, so the shared
        // fields (avatar, badges, counters, comment list) are bound the same way for all types.
        final CircleViewHolder viewHolder = (CircleViewHolder) holder;
        // The bound position is used directly as the data index, and the click handlers below
        // capture it.
        final DyCircleBean dyCircleBean = data.get(position);
        boolean isFrind = dyCircleBean.isIsFriend();
        // isStar is a boxed Boolean, so the if below unboxes it.
        Boolean isStar = dyCircleBean.isIsStar();
        String nickname = dyCircleBean.getDynamicUser().getNickname();
        String avatar = dyCircleBean.getDynamicUser().getAvatar();
        int sex = dyCircleBean.getDynamicUser().getSex();//1男，其余女
        boolean isVip = dyCircleBean.getDynamicUser().isIsVip();//true是会员
        boolean isReal = dyCircleBean.getDynamicUser().isIsReal();
        // createTime is turned into a string so it can pass the TextUtils.isEmpty check and then
        // be parsed with Long.valueOf.
        String createTime = String.valueOf(dyCircleBean.getCreateTime());
        final String content = dyCircleBean.getContent();//动态内容
        int age = dyCircleBean.getDynamicUser().getAge();//年龄
        int height = dyCircleBean.getDynamicUser().getHeight();//身高
        int weight = dyCircleBean.getDynamicUser().getWeight();//体重
        // Every bind resets the image of each badge and icon, so a recycled row never keeps the
        // state of a post it showed before.
        viewHolder.imgImMeet.setImageResource(R.mipmap.img_liaotian);
        if (isVip){
            viewHolder.imgVip.setImageResource(R.mipmap.img_vip_yes);
        }else {
            viewHolder.imgVip.setImageResource(R.mipmap.img_vip_no);
        }
        if (isStar){
            viewHolder.img_dianzan.setImageResource(R.mipmap.img_select_zan);
        }else {
            viewHolder.img_dianzan.setImageResource(R.mipmap.img_unselect_zan);
        }
        if (sex == 1){
            viewHolder.imgSex.setImageResource(R.mipmap.img_boy);
        }else {
            viewHolder.imgSex.setImageResource(R.mipmap.img_girl);
        }
        if (isReal){
            viewHolder.imgReal.setImageResource(R.mipmap.img_realname_yes);
        }else {
            viewHolder.imgReal.setImageResource(R.mipmap.img_realname_no);
        }
        viewHolder.tvAge.setText(String.valueOf(age));
        // Height and weight go into one label, e.g. 175 and 60 give "175CM/60KG".
        viewHolder.tvHeightWeight.setText(String.valueOf(height)+"CM/"+String.valueOf(weight)+"KG");

        boolean isHasDgComment = false;
        // The avatar is cached on disk in all forms, and img_default_head is shown if loading
        // fails.
        Glide.with(mContext)
                .load(avatar)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                .error(R.mipmap.img_default_head)
                .into(viewHolder.headIv);
        viewHolder.nameTv.setText(nickname);
        viewHolder.tvStartNum.setText(String.valueOf(dyCircleBean.getStarNum()));
        viewHolder.tvReplayNum.setText(String.valueOf(dyCircleBean.getReplyNum()));
        // Tapping the like icon sends opt 0 (unlike) when the post is already liked and opt 1
        // otherwise, so the icon works as a toggle; the counters are changed only after the server
        // accepts.
        viewHolder.img_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dyCircleBean.isIsStar()){
                    optOperation(dyCircleBean.getId(),position,0,dyCircleBean.getDynamicUser().getUserid());
                }else {
                    optOperation(dyCircleBean.getId(),position,1,dyCircleBean.getDynamicUser().getUserid());
                }
            }
        });
        //链接聊天
        viewHolder.imgImMeet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,ChatActivity.class);
                intent.putExtra("userId",dyCircleBean.getDynamicUser().getUserid());
                mContext.startActivity(intent);
            }
        });
        viewHolder.img_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no fragment set, tapping the comment icon does nothing.
                if (fcFragment != null){
                    CommentConfig config = new CommentConfig();
                    // The bound position is already a data index and is handed to the fragment
                    // as the post index.
                    config.circlePosition = position;
                    config.commentType = CommentConfig.Type.PUBLIC;
                    // The fragment opens its input bar with a PUBLIC config, so the text becomes a
                    // top-level comment on this post.
                    fcFragment.showEditTextBody(0,config);
                }
            }
        });

        //评论列表
        final List<DyCircleBean.ReplyListBean> replyList = dyCircleBean.getReplyList();
        // A null or empty reply list both count as "no comments", which hides digCommentBody
        // further down.
        if (replyList!=null&&replyList.size()>0) {
            isHasDgComment = true;
        }else {
            isHasDgComment = false;
        }

        if (!TextUtils.isEmpty(createTime)){
            // The epoch-millisecond timestamp is formatted to "yyyy-MM-dd HH:mm:ss" and parsed
            // back into a Date, which is then handed to DateUtils.timeDiffText against the current
            // time.
            String times = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(createTime));

            Date date = null;
            try {
                date = DateUtils.getDate(times,"yyyy-MM-dd HH:mm:ss");
                Date date1 = new Date(System.currentTimeMillis());
                String time1 = DateUtils.timeDiffText(date,date1);
                // The relative time and the poster's distance are joined with " · ".
                viewHolder.timeTv.setText(time1 + " · " + dyCircleBean.getDynamicUser().getDistance());
            } catch (ParseException e) {
                // A ParseException is only printed, so timeTv is not set for this row.
                e.printStackTrace();
            }

        }
        if (!TextUtils.isEmpty(content)) {
            // Content goes through UrlUtils.formatUrlString before it is shown; posts with empty
            // content skip this and are hidden by the visibility line below.
            viewHolder.contentTv.setText(UrlUtils.formatUrlString(content));
            viewHolder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Returning false leaves the long press unhandled, so normal long-click
                    // handling goes ahead.
                    return false;
                }
            });

        }

        viewHolder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        //当前用户删除按钮显示判断当前的uses_id是否等于动态的user_id
        SPUtils.getInstance(mContext);
        // The stored user ID defaults to an empty string, so a missing ID never matches a poster's
        // ID and the delete button stays hidden.
        String userId = (String) SPUtils.get(Constant.USER_ID,"");
        if (userId.equals(dyCircleBean.getDynamicUser().getUserid())){
            viewHolder.deleteBtn.setVisibility(View.VISIBLE);
        }else {
            viewHolder.deleteBtn.setVisibility(View.GONE);
        }

        viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting requires confirmation; cancelling does nothing, and only a confirm
                // reaches the fragment.
                CommomDialog commomDialog = new CommomDialog(mContext, R.style.dialogphone, "您确定删除吗？",new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The post ID is read from data at the captured position when the
                            // dialog is confirmed, and both the ID and the position are passed to
                            // the fragment.
                            fcFragment.deleteCircle(data.get(position).getId(),position);
                            dialog.dismiss();
                        }
                    }
                });
                commomDialog.show();

            }
        });

        final boolean finalIsHasDgComment = isHasDgComment;
        if (finalIsHasDgComment) { //评论列表回复点击事件

            // A tapped reply written by the current user opens a CommentDialog; any other reply
            // opens the input bar set up to answer it.
            viewHolder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {

                @Override
                public void onItemClick(int commentPosition) {
                    // The reply is looked up again in data at click time, using the position
                    // captured at bind and the index of the tapped row.
                    DyCircleBean.ReplyListBean replyListBean = data.get(position).getReplyList().get(commentPosition);
                    SPUtils.getInstance(mContext);
                    String userId = (String) SPUtils.get(Constant.USER_ID,"");
                    if (userId.equals(replyListBean.getFromUserid())) {//回复是自己的显示删除弹框
                        //是自己的评论，弹框显示删除
                        Log.e(TAG, "onItemClick: "+ replyListBean.getId() );
                        if (fcFragment != null) {
                            // CommentDialog gets the post index worked out from the holder's
                            // layout position minus the header count, not the position captured at
                            // bind.
                            new CommentDialog(0,mContext,replyListBean, fcFragment, viewHolder.getLayoutPosition() - getHeadersCount(),commentPosition).show();
                        }

                    } else {//回复的是别人

                        if (fcFragment != null) {
                            CommentConfig config = new CommentConfig();
                            // Subtracting the header count turns the adapter position into a data
                            // index, e.g. layout position 3 with one header gives post index 2.
                            config.circlePosition = viewHolder.getLayoutPosition()- getHeadersCount();
                            config.commentPosition = commentPosition;
                            // REPLY together with commentPosition tells the fragment which
                            // existing reply the new text answers.
                            config.commentType = CommentConfig.Type.REPLY;
                            fcFragment.showEditTextBody(0,config);
                        }
                    }
                }
            });
            //点击评论中的用户跳转资料详情
            viewHolder.commentList.setOnTextClickListener(new CommentListView.OnTextClickListener() {

                @Override
                public void onTextClick(View view, String senderUserId) {
                    // Tapping a user name inside a comment opens that user's profile by the sender
                    // ID the comment list reports.
                    Intent intent = new Intent(mContext,UserInfoDetailActivity.class);
                    intent.putExtra("user_id",senderUserId);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int commentPosition) { //未使用
                }
            });
            // The comment list gets the poster's user ID along with the replies it draws.
            viewHolder.commentList.setCircle_user_id(data.get(position).getDynamicUser().getUserid());
            viewHolder.commentList.setDatas(replyList);
            // The list and its container are both made visible here, because a recycled row may
            // have had its container hidden by an earlier post with no replies.
            viewHolder.commentList.setVisibility(View.VISIBLE);
            viewHolder.digCommentBody.setVisibility(View.VISIBLE);
        } else {
            viewHolder.digCommentBody.setVisibility(View.GONE);
        }
        //点击头像跳转资料详情
        viewHolder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar and the user-info area open the same profile screen with the same
                // three extras, read from data when tapped.
                Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                intent.putExtra("user_id", data.get(position).getDynamicUser().getUserid());
                intent.putExtra("user_headimg", data.get(position).getDynamicUser().getAvatar());
                intent.putExtra("user_name", data.get(position).getDynamicUser().getNickname());
                mContext.startActivity(intent);
            }
        });

        //点击用户信息跳转资料详情
        viewHolder.ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                intent.putExtra("user_id", data.get(position).getDynamicUser().getUserid());
                intent.putExtra("user_headimg", data.get(position).getDynamicUser().getAvatar());
                intent.putExtra("user_name", data.get(position).getDynamicUser().getNickname());
                mContext.startActivity(intent);
            }
        });

        //根据类型绑定不同的内容
        switch (viewHolder.viewType) {
            case 0:
                // The instanceof check keeps the cast below from failing if the holder class and
                // viewType disagree.
                if (viewHolder instanceof ImageViewHolder) {
                    //图片布局数据
                    final List<DyCircleBean.ResourceListBean> resourceList = dyCircleBean.getResourceList();
                    // Each resource gives a thumbnail PhotoInfo from getVurl and a full-size URL
                    // from getUrl, at matching indexes, so a tapped thumbnail index also points to
                    // its full image.
                    List<PhotoInfo> imageUrls = new ArrayList<>();//缩略图列表
                    List<String> originalUrls = new ArrayList<>();
                    final ArrayList<String> urlList = new ArrayList<>();
                    if (resourceList.size()>0&&resourceList!=null) {
                        for (int i = 0; i < resourceList.size(); i++) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            // Width and height are set to 0 for every thumbnail.
                            photoInfo.h =0;
                            photoInfo.w =0;
                            photoInfo.url = resourceList.get(i).getVurl();
                            imageUrls.add(photoInfo);
                            urlList.add(resourceList.get(i).getUrl());
                        }
                    }
                    // With no thumbnails the grid is hidden, so a recycled row does not show
                    // images from a post it showed before.
                    if (imageUrls!=null&& imageUrls.size()>0) {
                        ((ImageViewHolder) viewHolder).multiImageView.setVisibility(View.VISIBLE);
                        ((ImageViewHolder) viewHolder).multiImageView.setList(imageUrls);

                        (( ImageViewHolder) viewHolder).multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                     //图片点击事件，传递原图URL
                                Intent intent = new Intent(mContext,PhotoShowActivity.class);
                                intent.putStringArrayListExtra("photoStr",urlList);
                                intent.putExtra("position",position);
                                mContext.startActivity(intent);
                            }
                        });
                    }else {
                        ((ImageViewHolder) viewHolder).multiImageView.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                if (viewHolder instanceof VideoViewHolder) {
                    final VideoViewHolder mVideoViewHolder = (VideoViewHolder) viewHolder;
                    // The video cover and the playback URL both come from the first resource only
                    // (getVurl for the cover, getUrl for playback).
                    mVideoViewHolder.videoView.setVideoImgUrl(dyCircleBean.getResourceList().get(0).getVurl());
                    mVideoViewHolder.videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                        @Override
                        public void onPlayClick(int position) {
                            //点击视频播放
                            Intent intent = new Intent(mContext,VideoShowActivity.class);
                            // The player screen receives the full video URL and the cover URL, so
                            // it can show the cover before playback starts.
                            intent.putExtra("videoUrl",dyCircleBean.getResourceList().get(0).getUrl());
                            intent.putExtra("coverImgUrl",dyCircleBean.getResourceList().get(0).getVurl());
                            mContext.startActivity(intent);
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 and position data.size()+1 report 10000 and 20000, which lie outside the 0–2
        // types this class builds holders for.
        if (position==0){
            return 10000;
        }
        if (position == data.size()+1){
            return  20000;
        }
        // Posts are found by position minus the header count, e.g. with one header, position 1
        // maps to data index 0.
        DyCircleBean dyCircleBean = data.get(position-getHeadersCount());

        // The first resource's type decides the row: 2 gives a URL row, 0 an image row and 1 a
        // video row. A post with no resources, or with any other first type, falls through to
        // image type 0.
        int count = dyCircleBean.getResourceList().size();
        if (count>0) {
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
     * Sends a like (opt 1) or unlike (opt 0) for post id on behalf of the stored current user;
     * index is the data index whose counters change when the server accepts.
     */
    public void optOperation(final int id, final int index, final int opt, String user_id){
        try {
            JSONObject object = new JSONObject();
            SPUtils.getInstance(mContext);
            String userid = (String) SPUtils.get(Constant.USER_ID,"");
            object.put("userid",userid);
            object.put("id",id);

            object.put("opt",opt);//0取消点赞1点赞
            object.put("dynamicUserid",user_id);
            RequestInterface.circleRequest(mContext, object, TAG, 110, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int action, int flag, String tag, String msg, int code, JSONArray jsonArray) {
                    // Only code 0 counts as success; any other code leaves the data as it was and
                    // shows a failure toast.
                    if (code == 0){

                        if (opt == 1){
                            data.get(index).setIsStar(true);
                            // The count is changed locally rather than reloaded, e.g. starNum 5
                            // becomes 6 on a like, or 4 on an unlike.
                            data.get(index).setStarNum(data.get(index).getStarNum()+1);
                        }else {
                            data.get(index).setIsStar(false);
                            data.get(index).setStarNum(data.get(index).getStarNum()-1);
                        }
                        // Redrawing every row rebinds the like icon and tvStartNum from the
                        // changed data.
                        notifyDataSetChanged();
                    }else {
                        ToastUtils.getInstanc(mContext).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String error, int action) {
                    // Transport errors show the error text the request layer returns.
                    ToastUtils.getInstanc(mContext).showToast(error);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     *评论回复
     * @param id
     * @param dynamicUserid
     * @param commentStr
     * @param formUser_id
     * @param toUser_id
     */
    public void replyOpreation(int id, String dynamicUserid, String commentStr, String formUser_id,
                               String toUser_id, final int position, final CommentListView commentListView){
      // Posts a reply to post id from formUser_id to toUser_id; position is the data index of the
      // post, and commentListView is the list that gets redrawn after success.
      try {
          JSONObject object = new JSONObject();
          object.put("dynamicId",id);
          object.put("dynamicUserid",dynamicUserid);
          object.put("content",commentStr);
          object.put("fromUserid",formUser_id);
          object.put("toUserid",toUser_id);

          RequestInterface.circleRequest(mContext, object, TAG, 108, 3, new HSRequestCallBackInterface() {
              @Override
              public void requestSuccess(int action, int flag, String tag, String msg, int code, JSONArray jsonArray) {
                  if (code==0){
                      Gson gson = new Gson();
                      try {
                          // The server returns the new reply as the first element of jsonArray,
                          // and Gson maps it to ReplyListBean.
                          DyCircleBean.ReplyListBean replyListBean = gson.fromJson(((JSONObject)jsonArray.get(0)).toString(), DyCircleBean.ReplyListBean.class);
                          // The passed commentListView is refreshed, and the adapter is notified
                          // so the comment area and tvReplayNum are redrawn.
                          int replyNum = data.get(position).getReplyNum();
                          // Reply count and reply list are both changed locally, e.g. a post with
                          // 2 replies shows 3 and the new reply is appended last.
                          data.get(position).setReplyNum(replyNum+1);
                          data.get(position).getReplyList().add(replyListBean);
                          List<DyCircleBean.ReplyListBean> replyList = data.get(position).getReplyList();
                          commentListView.setDatas(replyList);
                          notifyDataSetChanged();
                      } catch (JSONException e) {
                          // If the first element can't be read, the data is left unchanged and the
                          // exception is only printed.
                          e.printStackTrace();
                      }
                  }else {
                      // Any code other than 0 shows a failure toast and leaves the post unchanged.
                      ToastUtils.getInstanc(mContext).showToast("操作失败");
                  }
              }

              @Override
              public void requestError(String error, int action) {
                  ToastUtils.getInstanc(mContext).showToast(error);
              }
          });
      }catch (JSONException e){
          e.printStackTrace();
      }

    }

}
