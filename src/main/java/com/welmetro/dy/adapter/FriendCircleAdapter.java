/*
 * Renders feed posts in a RecyclerView through BaseRecyclerAdapter, with one holder subclass per
 * post kind: link (2), image (0) and video (1). getItemViewType maps each post's string type to
 * those codes and reserves 10000 and 20000 for the first and last positions. Binding fills the
 * common parts (avatar, name, relative time, text, the like and comment block), then the part for
 * the post's kind. The like button opens the holder's SnsPopupWindow and relabels its first
 * action. A PopupItemClickListener then handles the chosen action, handing comment actions to the
 * FriendFragment given through setFcFragment.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.bean.FriendCircleBean;
import com.welmetro.dy.bean.UserBean;
import com.welmetro.dy.fragment.FriendFragment;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.utils.UrlUtils;
import com.welmetro.dy.view.friendscircle.ActionItem;
import com.welmetro.dy.view.friendscircle.CircleVideoView;
import com.welmetro.dy.view.friendscircle.CommentConfig;
import com.welmetro.dy.view.friendscircle.CommentListView;
import com.welmetro.dy.view.friendscircle.MultiImageView;
import com.welmetro.dy.view.friendscircle.PhotoInfo;
import com.welmetro.dy.view.friendscircle.SnsPopupWindow;
import com.welmetro.dy.view.friendscircle.viewholder.BaseViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.CircleViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.ImageViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.URLViewHolder;
import com.welmetro.dy.view.friendscircle.viewholder.VideoViewHolder;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * desc:朋友圈内容适配器
 */

public class FriendCircleAdapter extends BaseRecyclerAdapter<BaseViewHolder, FriendCircleBean.ListsBean> {
    private static final String TAG = "FriendCircleAdapter";
    /**
     * Image posts use code 0, which matches the string type "0" handled in getItemViewType.
     */
    public static final int TYPE_IMAGE = 0;  //图片

    /**
     * Shared by all rows; it is reset at the start of every like-button click before the like list
     * is scanned.
     */
    private boolean isLike;// 是否已经赞过
    private Context context;
    private Gson gson = new Gson();

    @Override
    public BaseViewHolder mOnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every post kind inflates the same layout; only the holder subclass differs.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_friend_circle2, parent, false);
        if (viewType == 2) {  //链接类型
            return new URLViewHolder(itemView);
        } else if (viewType == TYPE_IMAGE) {
            return new ImageViewHolder(itemView);
        } else if (viewType == 1) {  //视频类型
            return new VideoViewHolder(itemView);
        }
        // Any other code returns null, including 10000 and 20000 from getItemViewType.
        return null;
    }

    /**
     * Optional; when it is null, both popup actions skip their fragment work.
     */
    private FriendFragment fcFragment;

    public void setFcFragment(FriendFragment fcFragment) {
        this.fcFragment = fcFragment;
    }

    @Override
    public void mOnBindViewHolder(final BaseViewHolder viewHolder, final int position) {
        // The cast requires each holder passed here to be a CircleViewHolder; any other holder
        // throws ClassCastException.
        final CircleViewHolder holder = (CircleViewHolder) viewHolder;
        final FriendCircleBean.ListsBean circleItem = data.get(position);
        circleItem.getMessage_id();
        String user_name = circleItem.getUser_name();
        String user_headimg = circleItem.getPhoto();
        String  content = circleItem.getMessage();
        String createDate = circleItem.getCreate_date();
        List<FriendCircleBean.ListsBean.LikeUsersBean> likeUsers = circleItem.getLike_users();
        // These start as empty lists, so a post whose likes or comments are null is treated as
        // having none.
        List<FriendCircleBean.ListsBean.LikeUsersBean> likesList = new ArrayList<FriendCircleBean.ListsBean.LikeUsersBean>();
        List<FriendCircleBean.ListsBean.CommentsBean> commentsList = new ArrayList<FriendCircleBean.ListsBean.CommentsBean>();

        /**
         * 赞和评论
         */
        if (likeUsers != null) {
            likesList = likeUsers;
        }
        List<FriendCircleBean.ListsBean.CommentsBean> mList = circleItem.getComments();
        if (mList != null) {
            commentsList = mList;
        }

        boolean hasLikes = false;
        if (null != likesList && likesList.size() > 0) {
            hasLikes = true;
        }

        boolean hasComments = false;
        //是否有评论
        if (null != commentsList && commentsList.size() > 0) {
            hasComments = true;
        }
        // 动态头像
        Glide.with(mContext).load(user_headimg).diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.text_color_whitesmoke) // 占位图
                .into(holder.headIv);

        /**
         * 昵称
         */
        holder.nameTv.setText(user_name);
        // The date is parsed as yyyy-MM-dd HH:mm:ss and shown relative to now. A parse failure
        // clears the text, while an empty date leaves timeTv as it was.
        if (!TextUtils.isEmpty(createDate)) {
            try {
                Date date = DateUtils.getDate(createDate, "yyyy-MM-dd HH:mm:ss");
                Date resultData = new Date(System.currentTimeMillis());
                holder.timeTv.setText(DateUtils.timeDiffText(date, resultData));
            } catch (ParseException e) {
                holder.timeTv.setText("");
                e.printStackTrace();
            }
        }

        /**
         * 内容
         */
        if (!TextUtils.isEmpty(content)) {
            // Text is passed through UrlUtils.formatUrlString. The long-click handler returns
            // false, so it does not consume the event.
            holder.contentTv.setText(UrlUtils.formatUrlString(content));
            holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return false;
                }
            });
        }
        // Visibility is set on every bind, so a recycled row does not keep the text view from a
        // previous post.
        holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        /**
         * 删除按钮
         */
        String cuid = "userid";
        // The delete button shows only when the post's user id equals the literal "userid".
        if (cuid.equals(circleItem.getUser_id())) {
            holder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBtn.setVisibility(View.GONE);
        }
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        /**
         * 赞和评论
         */
        if (!hasLikes && !hasComments) {//没有赞，没有评论
            // With neither likes nor comments, the whole like and comment block is hidden.
            holder.digCommentBody.setVisibility(View.GONE);
        } else {//有评论或点赞
            // The comment list is shown only when comments exist, even if likes keep the block
            // visible.
            if (hasComments) {//有评论
                holder.commentList.setVisibility(View.VISIBLE);
                // 设置评论列表
                holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int commentPosition) {
                        FriendCircleBean.ListsBean.CommentsBean commentsBean = data.get(position).getComments().get(commentPosition);
                    }
                });

                holder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(final int commentPosition) {
                    }
                });
            } else {
                holder.commentList.setVisibility(View.GONE);
            }

            holder.digCommentBody.setVisibility(View.VISIBLE);
        }

        // The divider appears only when both likes and comments are present.
        if (hasLikes && hasComments) {
            holder.digLine.setVisibility(View.VISIBLE);
        } else {
            holder.digLine.setVisibility(View.GONE);
        }

        /**
         * 点赞
         */
        holder.snsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset before the scan, so a result from an earlier click on another row cannot
                // carry over.
                isLike = false;

                final SnsPopupWindow snsPopupWindow = holder.snsPopupWindow;
                List<FriendCircleBean.ListsBean.LikeUsersBean> likeUsers1 = data.get(position).getLike_users();
                // The liking user is built from a UserBean with fixed values. Its id, name and
                // head URL are copied into a new LikeUsersBean, which is given to the popup
                // listener.
                UserBean  mUserBean= new UserBean("1","ffff","img:fffff");
                FriendCircleBean.ListsBean.LikeUsersBean likeUsersBean=new FriendCircleBean.ListsBean.LikeUsersBean();
                likeUsersBean.setId(mUserBean.getId());
                likeUsersBean.setName(mUserBean.getName());
                likeUsersBean.setPhoto(mUserBean.getHeadUrl());

                // The scan matches by id and stops at the first match. Likes with ids "5" and "1"
                // set isLike, so the title becomes "取消". A null list or no match gives "赞".
                if (likeUsers1 != null) {
                    for(FriendCircleBean.ListsBean.LikeUsersBean usersBean : likeUsers1){
                        if(usersBean.getId().equals(mUserBean.getId())){
                            isLike = true;
                            break;
                        }
                    }
                    if (isLike) {
                        snsPopupWindow.getmActionItems().get(0).mTitle = "取消";
                    } else {
                        snsPopupWindow.getmActionItems().get(0).mTitle = "赞";
                    }
                } else {
                    snsPopupWindow.getmActionItems().get(0).mTitle = "赞";
                }
                snsPopupWindow.update();

                // The layout position minus one is used as the data index, the same offset
                // getItemViewType uses for its first-position row; a row at layout position 3 maps
                // to index 2. A new listener is made on each click.
                snsPopupWindow.setmItemClickListener(new PopupItemClickListener(viewHolder.getLayoutPosition() - 1, circleItem, likeUsersBean));
                snsPopupWindow.showPopupWindow(view);
            }
        });

        /**
         * 跳转到用户信息
         */
        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens UserInfoDetailActivity with the user id, photo and name of the post at the
                // bind-time position, passed as extras.
                Intent intent=new Intent(mContext, UserInfoDetailActivity.class);
                intent.putExtra("user_id",data.get(position).getUser_id());
                intent.putExtra("user_headimg",data.get(position).getPhoto());
                intent.putExtra("user_name",data.get(position).getUser_name());
                mContext.startActivity(intent);
            }
        });

        // Each case also checks the holder's class before casting, so a mismatched viewType simply
        // binds nothing type-specific.
        switch (holder.viewType) {
            case 2:  //连接类型
                if (holder instanceof URLViewHolder) {
                    String url_img = circleItem.getLink_image();
                    String url_name = circleItem.getLink_name();

                    Glide.with(mContext).load(url_img)
                            .error(R.mipmap.img_link)//设置错误图片
                            .into(((URLViewHolder) holder).urlImageIv);
                    //url文字内容
                    ((URLViewHolder) holder).urlContentTv.setText(url_name);
                    // The link area shows only when the post has a non-empty link URL; tapping it
                    // shows a toast.
                    if (!TextUtils.isEmpty(circleItem.getLink_url())) {
                        ((URLViewHolder) holder).urlBody.setVisibility(View.VISIBLE);
                        //点击事件
                        if (!TextUtils.isEmpty(circleItem.getLink_url())) {
                            ((URLViewHolder) holder).urlBody.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ToastUtils.getInstanc(mContext).showToast("链接");
                                }
                            });
                        }
                    } else {
                        ((URLViewHolder) holder).urlBody.setVisibility(View.GONE);
                    }
                }
                break;
            //一图
            case TYPE_IMAGE:
                if (holder instanceof ImageViewHolder) {
                    List<PhotoInfo> photoInfoList = new ArrayList<>();  //图片信息集合

                    List<String> small_pics = new ArrayList<>();  //小图地址集合
                    ArrayList<String> big_pics = new ArrayList<>();  //大图地址集合
                    // When small_pics is null both lists stay empty, and the grid is hidden below.
                    if (circleItem.getSmall_pics() != null) {
                        small_pics = circleItem.getSmall_pics();
                        big_pics = (ArrayList<String>) circleItem.getBig_pics();
                    }
                    for (String str : small_pics) {
                        PhotoInfo info = new PhotoInfo();
                        // Each photo carries only its URL; width and height are set to 0.
                        info.h = 0;
                        info.w = 0;
                        info.url = str;
                        photoInfoList.add(info);
                    }
                    // The grid is shown and filled only when at least one small picture exists.
                    if (photoInfoList != null && photoInfoList.size() > 0) {
                        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                        imageViewHolder.multiImageView.setVisibility(View.VISIBLE);
                        imageViewHolder.multiImageView.setList(photoInfoList);
                        imageViewHolder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                ToastUtils.getInstanc(mContext).showToast("图片");
                            }
                        });
                    } else {
                        ((ImageViewHolder) holder).multiImageView.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:  //视频类型
                if (holder instanceof VideoViewHolder) {
                    VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                    //视频图片
                    if (circleItem.getSmall_pics() != null && !circleItem.getSmall_pics().isEmpty()) {
                        videoViewHolder.videoView.setVideoImgUrl(circleItem.getSmall_pics().get(0));
                    }
                    videoViewHolder.videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                        @Override
                        public void onPlayClick(int position) {
                            ToastUtils.getInstanc(mContext).showToast("视频");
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
        // With 3 posts, positions 0 to 4 give: 0 returns 10000, 1 to 3 map to data[0..2], and 4
        // returns 20000.
        if (position == 0) {
            return 10000;  // 头部
        }

        if (position == data.size() + 1) {
            return 20000;  // 底部
        }

        FriendCircleBean.ListsBean circleItem = data.get(position - 1);

        // The type is compared as a string; a null or unknown type falls through to 0 and binds as
        // an image post.
        if("2".equals(circleItem.getType())){
            return 2;
        }else if("0".equals(circleItem.getType())){
            return TYPE_IMAGE;
        }else if("1".equals(circleItem.getType())){
            return 1;
        }

        return 0;
    }

    /**
     * popupwindows的点击事件
     */
    private class PopupItemClickListener implements SnsPopupWindow.OnItemClickListener {
        /**
         * Per-instance state. Since a new listener is created each time the popup opens, the
         * debounce window only covers repeated taps within one opening.
         */
        private long mLasttime = 0;
        private int mCirclePosition;
        private FriendCircleBean.ListsBean mCircleItem;
        private FriendCircleBean.ListsBean.LikeUsersBean likeBean;

        public PopupItemClickListener(int circlePosition, FriendCircleBean.ListsBean circleItem, FriendCircleBean.ListsBean.LikeUsersBean likeBean) {
            this.mCirclePosition = circlePosition;
            this.mCircleItem = circleItem;
            this.likeBean = likeBean;
        }

        @Override
        public void onItemClick(ActionItem actionitem, int position) {
            switch (position) {
                case 0: // 点赞
                    // Taps less than 700 ms apart are ignored. A tap at 1000 ms is handled, one at
                    // 1500 ms is dropped, and one at 1800 ms is handled.
                    if (System.currentTimeMillis() - mLasttime < 700) { //防止重复点击
                        return;
                    }
                    mLasttime = System.currentTimeMillis();

                    if (fcFragment != null) {
                        List<FriendCircleBean.ListsBean.LikeUsersBean> likeList = new ArrayList<>();
                        // The post's current likes are copied into a fresh list, with null treated
                        // as empty.
                        List<FriendCircleBean.ListsBean.LikeUsersBean> likes = data.get(mCirclePosition).getLike_users();
                        if (likes != null) {
                            likeList.addAll(likes);
                        }
                        "赞".equals(actionitem.mTitle.toString());
                    }

                    break;
                case 1:// 评论
                    if(fcFragment != null){

                        // The comment action builds a PUBLIC CommentConfig for this post's index
                        // and asks the fragment to show its input box.
                        CommentConfig commentConfig = new CommentConfig();

                        commentConfig.circlePosition = mCirclePosition;
                        commentConfig.commentType = CommentConfig.Type.PUBLIC;
                        fcFragment.showEditTextBody(0, commentConfig);
                    }

                    break;
            }
        }
    }
}
