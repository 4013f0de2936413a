/*
 * Binds wish posts from a shared list into RecyclerView rows that show the poster's profile, the
 * wish's title, category, reward, deadline and sign-up count, a like toggle, and either an image
 * grid or a video cover. The same list is read by onBindViewHolder, by getItemViewType and by the
 * click listeners, and optOperation changes it after a successful like request and then rebinds
 * every row. A flag given to the constructor switches between a detail mode, which shows the
 * sign-up buttons and the reply list wired to WishDetailActivity, and a list mode, where tapping
 * the comment area opens the detail screen instead. Button and row taps are passed to the optional
 * OnButtonClick and OnItemClick listeners.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.MindCenterActivity;
import com.welmetro.dy.activity.PhotoShowActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.activity.VideoShowActivity;
import com.welmetro.dy.activity.WishDetailActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.utils.UrlUtils;
import com.welmetro.dy.view.friendscircle.CircleVideoView;
import com.welmetro.dy.view.friendscircle.CommentConfig;
import com.welmetro.dy.view.friendscircle.CommentListView;
import com.welmetro.dy.view.friendscircle.CommentWishDialog;
import com.welmetro.dy.view.friendscircle.PhotoInfo;
import com.welmetro.dy.view.friendscircle.viewholder.BaseViewHolder;
import com.welmetro.dy.view.friendscircle.xycircle.CircleBaseViewHolder;
import com.welmetro.dy.view.friendscircle.xycircle.ImageViewTwoHolder;
import com.welmetro.dy.view.friendscircle.xycircle.VideoViewTwoHolder;
import com.woyun.httptools.net.HSRequestCallBackInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XyWishAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<DyCircleBean> listData;
    private Context mContext;
    /**
     * True in detail mode, which shows the sign-up buttons and the reply list; false in list mode,
     * where the comment area opens WishDetailActivity instead.
     */
    private boolean isShowCommentList;
    private static final String TAG = "XyCircleAdapterDetail";

    /**
     * Receives reply and comment input requests; while it is null, tapping a reply or the comment
     * area in detail mode does nothing.
     */
    private WishDetailActivity fcFragment;
    private OnItemClick onItemClick;
    private OnButtonClick onButtonClick;

    public void setFcFragment(WishDetailActivity fragment) {
        fcFragment = fragment;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    public XyWishAdapter(Context context, List<DyCircleBean> listData, boolean isShowCommentList) {
        this.mContext = context;
        this.listData = listData;
        this.isShowCommentList = isShowCommentList;
    }


    //region viewholder
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; only the holder class wrapping it differs.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wish_detail, parent, false);
        // The viewType values come from getItemViewType: 0 for images, 1 for video.
        if (viewType == 0) {
            return new ImageViewTwoHolder(view);
        } else if (viewType == 1) {
            return new VideoViewTwoHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {

        // The holder is cast to the common base so the shared fields can be bound whatever the
        // media type.
        CircleBaseViewHolder holder = (CircleBaseViewHolder) viewHolder;

        final DyCircleBean dyCircleBean = listData.get(position);

        //点赞状态
        final Boolean isStar = dyCircleBean.isIsStar();

        //动态主人的个人信息
        String nicknameStr = dyCircleBean.getDynamicUser().getNickname();
        String avatarStr = dyCircleBean.getDynamicUser().getAvatar();
        int sexInt = dyCircleBean.getDynamicUser().getSex();

        // getCreateTime holds epoch milliseconds; it is formatted to a string and parsed back into
        // a Date for DateUtils.timeDiffText.
        String dateStr = String.valueOf(dyCircleBean.getCreateTime());
        String contentStr = dyCircleBean.getContent();
        int ageInt = dyCircleBean.getDynamicUser().getAge();

        //发布时间距今 · 距离
        if (!TextUtils.isEmpty(dateStr)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String d = sdf.format(Long.valueOf(dateStr));

            try {
                //发布时间
                Date createDate = DateUtils.getDate(d, "yyyy-MM-dd HH:mm:ss");
                Date nowDate = new Date(System.currentTimeMillis());
                // Shows the relative age of the post and the poster's distance joined by a middle
                // dot, for example "<time diff> · <distance>"; if parsing fails the old text
                // stays.
                holder.timeTv.setText(DateUtils.timeDiffText(createDate, nowDate) + " " + "·" + " " +
                        dyCircleBean.getDynamicUser().getDistance());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // This is the wish's own sex field, separate from the poster's sex read above, which only
        // picks the colour of the age badge.
        int sex = dyCircleBean.getSex();
        if (sex == 1) {
            holder.tvWishSex.setText("男");
        } else {
            holder.tvWishSex.setText("女");
        }

        // getEndTime is epoch milliseconds and is shown as a date only, such as 2020-01-31.
        holder.tvEndTime.setText(DateUtils.longToStringTime(dyCircleBean.getEndTime(), "yyyy-MM-dd"));
        holder.tvTitle.setText(dyCircleBean.getTitle());

        if (!TextUtils.isEmpty(contentStr)) {
            holder.contentTv.setText(UrlUtils.formatUrlString(contentStr));
            //长按不消费事件
            holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });
        }

        holder.tvCategory.setText(dyCircleBean.getCategory());
        holder.tvMoney.setText(dyCircleBean.getMoney()+"元");
        holder.tvBaoMingNum.setText("已报名：" + dyCircleBean.getJoinNum() + "人");
        // Content text is hidden when empty, so a wish with no description takes no space.
        holder.contentTv.setVisibility(TextUtils.isEmpty(contentStr) ? View.GONE : View.VISIBLE);

        // SPUtils is set up with the context before each static SPUtils.get in this adapter reads
        // the stored user id.
        SPUtils.getInstance(mContext);
        if (SPUtils.get(Constant.USER_ID, "").equals(dyCircleBean.getDynamicUser().getUserid())) {
            holder.deleteBtn.setVisibility(View.GONE);
            holder.img_jubao.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBtn.setVisibility(View.GONE);
            holder.img_jubao.setVisibility(View.VISIBLE);
        }


        // Only the icon follows the like state here; the tap handler below reads the bean again so
        // it sees the updated value after a rebind.
        if (isStar) {
            //点赞
            holder.img_dianzan.setImageResource(R.mipmap.ic_love_active);
        } else {
            holder.img_dianzan.setImageResource(R.mipmap.ic_love_normal);
        }

        holder.tvAge.setText(String.valueOf(ageInt));
        // Sex 1 picks the boy-style age background; any other value, including unset, picks the
        // girl style.
        if (sexInt == 1) {
            holder.tvAge.setBackgroundResource(R.drawable.shape_boy_age);
        } else {
            holder.tvAge.setBackgroundResource(R.drawable.shape_girl_age);
        }

        //显示头像
        Glide.with(mContext)
                .load(avatarStr)
                .error(R.mipmap.img_default_head)
                .into(holder.headIv);

        holder.nameTv.setText(nicknameStr);
        holder.tvStartNum.setText(String.valueOf(dyCircleBean.getStarNum()));
        holder.tvReplayNum.setText(String.valueOf(dyCircleBean.getReplyNum()));

        //comment_list
        List<DyCircleBean.ReplyListBean> replyList = dyCircleBean.getReplyList();
        // True only when there is at least one reply; it decides whether the comment block is
        // shown.
        boolean replayList = replyList != null && replyList.size() > 0;
        if (isShowCommentList) {

            //发布者本人显示报名管理按钮，其他人显示报名按钮
            SPUtils.getInstance(mContext);
            // In detail mode the report icon is hidden for everyone; the publisher gets the
            // sign-up management button, everyone else the plain sign-up button.
            if (SPUtils.get(Constant.USER_ID, "").equals(dyCircleBean.getDynamicUser().getUserid())) {
                holder.img_jubao.setVisibility(View.GONE);
                holder.btnBaomingManager.setVisibility(View.VISIBLE);
                holder.btnBaoming.setVisibility(View.GONE);
            } else {
                holder.img_jubao.setVisibility(View.GONE);
                holder.btnBaomingManager.setVisibility(View.GONE);
                holder.btnBaoming.setVisibility(View.VISIBLE);
            }

            //是否已经报名
            if (dyCircleBean.isIsJoin()) {
                //已经报名
                holder.btnBaoming.setBackgroundResource(R.drawable.shape_allready_join);
                // A joined wish gets a grey "已报名" button; otherwise a white-text "报名" button.
                holder.btnBaoming.setTextColor(Color.parseColor("#AFAFAF"));
                holder.btnBaoming.setText("已报名");
            } else {
                //未报名
                holder.btnBaoming.setBackgroundResource(R.drawable.shape_sing_join);
                holder.btnBaoming.setTextColor(Color.parseColor("#ffffff"));
                holder.btnBaoming.setText("报名");
            }

            //评论列表
            if (replayList) {
                //评论列表点击事件
                holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int commentPosition) {
                        // The reply is read from listData at click time, using the row position
                        // captured at bind time.
                        DyCircleBean.ReplyListBean replyListBean = listData.get(position).getReplyList().get(commentPosition);
                        SPUtils.getInstance(mContext);
                        // Tapping your own reply opens the reply dialog; tapping anyone else's
                        // opens a reply editor aimed at that reply.
                        if (SPUtils.get(Constant.USER_ID, "").equals(replyListBean.getFromUserid())) {
                            Log.e(TAG, "onItemClick: " + replyListBean.getId());
                            if (fcFragment != null) {
                                // Circle position 0 is passed because the detail screen holds a
                                // single wish.
                                CommentWishDialog commentDialog = new CommentWishDialog(mContext, replyListBean, fcFragment, 0, commentPosition);
                                commentDialog.show();
                            }
                        } else {
                            if (fcFragment != null) {
                                // A REPLY config with circlePosition 0 and the tapped
                                // commentPosition tells the editor which reply is being answered.
                                CommentConfig config = new CommentConfig();
                                config.circlePosition = 0;
                                config.commentPosition = commentPosition;
                                config.commentType = CommentConfig.Type.REPLY;
                                fcFragment.showEditTextBody(0, config);
                            }
                        }
                    }
                });

                //评论列表中用户点击事件
                holder.commentList.setOnTextClickListener(new CommentListView.OnTextClickListener() {
                    @Override
                    public void onTextClick(View view, String user_id) {
                        // Tapping a user name inside a reply opens that user's profile with the id
                        // given by the comment list.
                        Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                        intent.putExtra("user_id", user_id);
                        mContext.startActivity(intent);
                    }
                });

                //评论列表长按事件
                holder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int commentPosition) {
                    }
                });

                // The owner's id is passed so the comment list can tell the publisher's replies
                // apart.
                String circleUserId = listData.get(position).getDynamicUser().getUserid();
                holder.commentList.setCircle_user_id(circleUserId);
                holder.commentList.setDatas(replyList);
                holder.commentList.setVisibility(View.VISIBLE);
                holder.digCommentBody.setVisibility(View.VISIBLE);
            } else {
                // With no replies the whole comment area is hidden.
                holder.digCommentBody.setVisibility(View.GONE);
            }
        } else {
            // In list mode both sign-up buttons are hidden.
            holder.btnBaomingManager.setVisibility(View.GONE);
            holder.btnBaoming.setVisibility(View.GONE);
        }

        //点赞、取消点赞
        holder.img_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A liked post sends opt 0 to unlike it; an unliked one sends opt 1 to like it.
                if (dyCircleBean.isIsStar()) {
                    optOperation(dyCircleBean.getId(), position, 0, dyCircleBean.getDynamicUser().getUserid());
                } else {
                    optOperation(dyCircleBean.getId(), position, 1, dyCircleBean.getDynamicUser().getUserid());
                }
            }
        });

        //删除、投诉 按钮
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete, report, sign-up and management taps all go to the same callback, which
                // tells them apart by the View passed in.
                if (onButtonClick != null) {
                    onButtonClick.onButtonView(v, position);
                }
            }
        });
        holder.img_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick != null) {
                    onButtonClick.onButtonView(v, position);
                }
            }
        });

        holder.btnBaoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick != null) {
                    onButtonClick.onButtonView(v, position);
                }
            }
        });

        holder.btnBaomingManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick != null) {
                    onButtonClick.onButtonView(v, position);
                }
            }
        });

        // A tap on the row itself is sent to OnItemClick with the bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(v, position);
                }
            }
        });
        holder.llPingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In detail mode this opens a PUBLIC comment editor; in list mode it opens the
                // detail screen for this wish id.
                if (isShowCommentList) {
                    if (fcFragment != null) {
                        CommentConfig config = new CommentConfig();
                        config.circlePosition = position;
                        config.commentType = CommentConfig.Type.PUBLIC;
                        fcFragment.showEditTextBody(0, config);
                    }
                } else {
                    //查看动态详情
                    Intent intent = new Intent(mContext, WishDetailActivity.class);
                    intent.putExtra("dt_id", listData.get(position).getId());
                    mContext.startActivity(intent);
                }
            }
        });
        // Both the avatar and the user-info block open the poster's profile page.
        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到个人主界面
                Intent intent = new Intent(mContext, MindCenterActivity.class);
                intent.putExtra("user_id", listData.get(position).getDynamicUser().getUserid());
                mContext.startActivity(intent);
            }
        });

        //用户信息整体
        holder.ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到个人主界面
                Intent intent = new Intent(mContext, MindCenterActivity.class);
                intent.putExtra("user_id", listData.get(position).getDynamicUser().getUserid());
                mContext.startActivity(intent);
            }
        });


        // holder.viewType chooses the media binding; the instanceof checks skip binding if the
        // holder class does not match the type.
        switch (holder.viewType) {
            case 0:
                if (holder instanceof ImageViewTwoHolder) {
                    //图片
                    List<DyCircleBean.ResourceListBean> resourceList = dyCircleBean.getResourceList();
                    // Two lists are built side by side: PhotoInfo entries for the grid and plain
                    // URLs handed to the full-screen viewer.
                    final List<PhotoInfo> mList = new ArrayList<>();
                    final ArrayList<String> photoStr = new ArrayList<>();
                    if (resourceList.size() > 0 && resourceList != null) {
                        for (int i = 0; i < resourceList.size(); i++) {
                            PhotoInfo info = new PhotoInfo();
                            // Width and height are 0 because the resources give only URLs.
                            info.h = 0;
                            info.w = 0;
                            info.url = resourceList.get(i).getUrl();
                            mList.add(info);
                            photoStr.add(resourceList.get(i).getUrl());
                        }
                    }
                    // A wish with no images hides the grid.
                    if (mList != null && mList.size() > 0) {
                        ((ImageViewTwoHolder) holder).multiImageView.setVisibility(View.VISIBLE);
                        ((ImageViewTwoHolder) holder).multiImageView.setList(mList);
                        ((ImageViewTwoHolder) holder).multiImageView.setOnItemClickListener((view1, position1) -> {
                            // The viewer gets every URL plus the tapped index, so with three
                            // photos a tap on the second opens at position 1.
                            Intent intent = new Intent(mContext, PhotoShowActivity.class);
                            intent.putStringArrayListExtra("photoStr", photoStr);
                            intent.putExtra("position", position1);
                            mContext.startActivity(intent);
                        });

                    } else {
                        ((ImageViewTwoHolder) holder).multiImageView.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                //视频
                if (holder instanceof VideoViewTwoHolder) {
                    ((VideoViewTwoHolder) holder).videoView.setVideoImgUrl(dyCircleBean.getResourceList().get(0).getVurl());
                    ((VideoViewTwoHolder) holder).videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                        // Video rows use the first resource only: its vurl is the cover image and
                        // its url the video played.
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
            default:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes only from the first resource: type 0 gives 0, type 1 gives 1, and an
        // empty list or any other type falls back to 0, the image holder.
        DyCircleBean dyCircleBean = listData.get(position);

        //0 图片，1 视频
        if (listData.get(position).getResourceList().size() > 0) {
            if (dyCircleBean.getResourceList().get(0).getType() == 0) {
                return 0;
            } else if (dyCircleBean.getResourceList().get(0).getType() == 1) {
                return 1;
            }
        }
        return 0;
    }

    //endregion

    @Override
    public int getItemCount() {
        // The count follows the shared list, so outside changes to it need a notify call to show.
        return listData.size();
    }

    /**
     * Listener for taps on a whole row, given the bound position.
     */
    public interface OnItemClick {
        void onItemClick(View view, int position);
    }

    /**
     * Listener shared by the delete, report, sign-up and sign-up management buttons.
     */
    public interface OnButtonClick {
        void onButtonView(View view, int position);
    }

    /**
     * Sends a like (opt 1) or unlike (opt 0) request for the wish with this id, carrying the
     * current user's id and the owner's id.
     */
    public void optOperation(int id, int position, final int opt, final String dynamicUserid) {
        JSONObject object = new JSONObject();
        try {
            SPUtils.getInstance(mContext);
            object.put("userid", SPUtils.get(Constant.USER_ID, ""));//用户id
            object.put("id", id);  //动态id ID
            object.put("opt", opt);   //操作
            object.put("dynamicUserid", dynamicUserid);  //被点赞用户的id
            // The numeric arguments 110 and 3 are passed through as given.
            RequestInterface.circleRequest(mContext, object, TAG, 110, 3, new HSRequestCallBackInterface() {
                @Override
                public void requestSuccess(int action, int flag, String tag, String message, int status, JSONArray items) {
                    // Status 0 means success; only then is the local bean changed, so a failed
                    // request leaves the icon and count as they were.
                    if (status == 0) {
                        //0表示成功
                        if (opt == 1) {
                            // Liking sets the flag and adds one to the count (for example 5
                            // becomes 6); unliking clears it and subtracts one.
                            listData.get(position).setIsStar(true);
                            listData.get(position).setStarNum(listData.get(position).getStarNum() + 1);
                        } else {
                            listData.get(position).setIsStar(false);
                            listData.get(position).setStarNum(listData.get(position).getStarNum() - 1);
                        }

                        // Rebinds every row, which redraws the heart icon and the like count from
                        // the updated bean.
                        notifyDataSetChanged();
                    } else {
                        ToastUtils.getInstanc(mContext).showToast("操作失败");
                    }
                }

                @Override
                public void requestError(String errorMsg, int action) {
                    // A network error shows the error message in a toast and leaves the data
                    // unchanged.
                    ToastUtils.getInstanc(mContext).showToast(errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
