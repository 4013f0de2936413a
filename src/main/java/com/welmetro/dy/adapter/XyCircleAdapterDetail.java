/*
 * Shows a list of DyCircleBean posts in a RecyclerView on a post-detail screen, using an image
 * layout or a video layout for each item. getItemViewType looks at the first resource of each post
 * to choose viewType 1 (video) or 0 (image or none), and onCreateViewHolder wraps the one shared
 * item layout in the matching holder. onBindViewHolder fills in author, time, text, like and reply
 * state, then wires the click handlers. Comment and reply actions go to the
 * DongTaiDetailTwoActivity given through setFcFragment; delete, report and row taps go to optional
 * listener interfaces. A like or unlike sent by optOperation edits the shared listData in place on
 * success and then redraws every row.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.DongTaiDetailTwoActivity;
import com.welmetro.dy.activity.MindCenterActivity;
import com.welmetro.dy.activity.PhotoShowActivity;
import com.welmetro.dy.activity.UserInfoDetailActivity;
import com.welmetro.dy.activity.VideoShowActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.utils.UrlUtils;
import com.welmetro.dy.view.friendscircle.CircleVideoView;
import com.welmetro.dy.view.friendscircle.CommentConfig;
import com.welmetro.dy.view.friendscircle.CommentDetailTwoDialog;
import com.welmetro.dy.view.friendscircle.CommentListView;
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

public class XyCircleAdapterDetail extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Kept as the same list passed to the constructor, so optOperation's changes to its beans are
     * visible to the caller and to later binds.
     */
    private List<DyCircleBean> listData;
    private Context mContext;
    /**
     * Host screen that opens comment dialogs and the comment input; each use is null-checked, so
     * comment and reply taps do nothing until setFcFragment is called.
     */
    private DongTaiDetailTwoActivity fcFragment;

    /**
     * Optional receiver for delete and report taps; null means those taps are ignored.
     */
    private OnButtonClick onButtonClick;
    /**
     * Optional receiver for whole-row taps; null means they are ignored.
     */
    private OnItemClick onItemClick;
    private static final String TAG = "XyCircleAdapterDetail";

    public void setFcFragment(DongTaiDetailTwoActivity fcFragment) {
        this.fcFragment = fcFragment;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    public XyCircleAdapterDetail(Context context, List<DyCircleBean> listData) {
        this.mContext = context;
        this.listData = listData;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; only the holder class wrapped around it
        // differs.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_xy_detail, parent, false);
        // 0: image item, 1: video item
        return viewType == 0 ? new ImageViewTwoHolder(itemView)
                : viewType == 1 ? new VideoViewTwoHolder(itemView) : null;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, final int position) {
        // The cast relies on the holders created in onCreateViewHolder being CircleBaseViewHolder
        // instances.
        CircleBaseViewHolder holder = (CircleBaseViewHolder) viewHolder;
        final DyCircleBean dyCircleBean = listData.get(position);
        // Like state as it was at bind time; it picks the heart icon below, while the click
        // handler reads the bean again.
        final Boolean isStart=dyCircleBean.isIsStar();
        String name = dyCircleBean.getDynamicUser().getNickname();
        String iconUrl = dyCircleBean.getDynamicUser().getAvatar();
        int sex = dyCircleBean.getDynamicUser().getSex();
        String createTime =String.valueOf(dyCircleBean.getCreateTime());
        String content = dyCircleBean.getContent();
        int age = dyCircleBean.getDynamicUser().getAge();
        if (!TextUtils.isEmpty(createTime)) {
            // The timestamp is used as epoch milliseconds: it is formatted to text, parsed back
            // into a Date, and compared with the current time to produce DateUtils.timeDiffText.
            SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdr.format(Long.valueOf(createTime));
            Date srcDate = null;
            try {
                srcDate = DateUtils.getDate(date, "yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                holder.timeTv.setText(DateUtils.timeDiffText(srcDate, curDate));
            } catch (ParseException e) {
                // On a parse failure the stack trace is printed and timeTv is left as it was.
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(content)) {
            // The text goes through UrlUtils.formatUrlString before display.
            holder.contentTv.setText(UrlUtils.formatUrlString(content));
            holder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long click unconsumed, so it is not swallowed
                    // here.
                    return false;
                }
            });
        }
        // Empty content hides the text view rather than showing a blank line.
        holder.contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);

        SPUtils.getInstance(mContext);
        // SPUtils.getInstance is called first so the static get can read the stored current-user
        // id. The author sees the delete button, and everyone else sees the report icon. INVISIBLE
        // keeps the report icon's space, while GONE removes the delete button's space.
        if (SPUtils.get(Constant.USER_ID, "").equals(dyCircleBean.getDynamicUser().getUserid())) {
            holder.deleteBtn.setVisibility(View.VISIBLE);
            holder.img_jubao.setVisibility(View.INVISIBLE);
        }else{
            holder.deleteBtn.setVisibility(View.GONE);
            holder.img_jubao.setVisibility(View.VISIBLE);
        }

        if (isStart){
            holder.img_dianzan.setImageResource(R.mipmap.ic_love_active);
        }else{
            holder.img_dianzan.setImageResource(R.mipmap.ic_love_normal);
        }
        holder.tvAge.setText(String.valueOf(age));
        // Only sex 1 gets the boy age background; every other value, including 0, gets the girl
        // one.
        if (sex == 1) {
            holder.tvAge.setBackgroundResource(R.drawable.shape_boy_age);
        } else {
            holder.tvAge.setBackgroundResource(R.drawable.shape_girl_age);
        }
        // If the avatar fails to load, Glide shows the default head image.
        Glide.with(mContext).load(iconUrl).error(R.mipmap.img_default_head).into(holder.headIv);
        holder.nameTv.setText(name);
        holder.tvStartNum.setText(String.valueOf(dyCircleBean.getStarNum()));
        holder.tvReplayNum.setText(String.valueOf(dyCircleBean.getReplyNum()));
        List<DyCircleBean.ReplyListBean> replyListBean = dyCircleBean.getReplyList();
        // A null or empty reply list counts as no comments, and the whole comment area is hidden.
        boolean hasComments = (replyListBean != null && replyListBean.size() > 0);

        if (hasComments) {

            holder.commentList.setOnItemClickListener(new CommentListView.OnItemClickListener() {
                @Override
                public void onItemClick(int commentPosition) {
                    // The reply is read again from listData at the bound position, not from the
                    // replyListBean captured above.
                    DyCircleBean.ReplyListBean dyrep = listData.get(position).getReplyList().get(commentPosition);
                    SPUtils.getInstance(mContext);
                    if (SPUtils.get(Constant.USER_ID, "").equals(dyrep.getFromUserid())) {//删除自己的回复
                        Log.e(TAG, "onItemClick: " + dyrep.getId());
                        if (fcFragment != null) {
                            // Passes the reply, the host screen, circle index 0 and the tapped
                            // reply index to the dialog.
                            CommentDetailTwoDialog commentDialog =new CommentDetailTwoDialog(mContext, dyrep, fcFragment, 0, commentPosition);
                            commentDialog.show();
                        }
                    } else {//评论
                        if (fcFragment != null) {
                            // Another user's reply opens the input as a REPLY to that comment
                            // index, with circle index 0.
                            CommentConfig config = new CommentConfig();
                            config.circlePosition = 0;
                            config.commentPosition = commentPosition;
                            config.commentType = CommentConfig.Type.REPLY;
                            fcFragment.showEditTextBody(0, config);
                        }
                    }
                }
            });

            //评论文字点击事件
            holder.commentList.setOnTextClickListener(new CommentListView.OnTextClickListener() {
                @Override
                public void onTextClick(View v, String parm) {
                    // The clicked text's string is sent as user_id to the user profile screen.
                    Intent intent = new Intent(mContext, UserInfoDetailActivity.class);
                    intent.putExtra("user_id", parm);
                    mContext.startActivity(intent);
                }
            });
            //回复列表长按事件
            holder.commentList.setOnItemLongClickListener(new CommentListView.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(int commentPosition) {
                }
            });
            // The post author's id is given to the list before setDatas fills it.
            holder.commentList.setCircle_user_id(listData.get(position).getDynamicUser().getUserid());
            holder.commentList.setDatas(replyListBean);
            holder.commentList.setVisibility(View.VISIBLE);
            holder.digCommentBody.setVisibility(View.VISIBLE);
        } else {
            // Only digCommentBody is hidden here; commentList visibility is set only in the branch
            // above.
            holder.digCommentBody.setVisibility(View.GONE);
        }

        holder.img_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads isIsStar at click time, not the bound isStart, so after a successful like
                // the next tap unlikes. opt 0 unlikes and 1 likes.
                if (dyCircleBean.isIsStar()) {
                    optOperation(dyCircleBean.getId(), position, 0,dyCircleBean.getDynamicUser().getUserid());
                }else{
                    optOperation(dyCircleBean.getId(), position, 1,dyCircleBean.getDynamicUser().getUserid());
                }
            }
        });
        /**
         * 删除事件
         * **/
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onButtonClick != null) {
                    // Delete and report both call onButtonView with the same position; the
                    // receiver tells them apart by the view passed in.
                    onButtonClick.onButtonView(view, position);
                }
            }
        });
        //举报
        holder.img_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick != null) {
                    onButtonClick.onButtonView(v, position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClick != null) {
                    // Reports the position captured at bind time.
                    onItemClick.onItemClick(view, position);
                }
            }
        });
        //评论
        holder.llPingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fcFragment != null) {
                    CommentConfig config = new CommentConfig();
                    // A top-level comment on the post uses the row position and type PUBLIC,
                    // unlike the reply path, which uses 0.
                    config.circlePosition = position;
                    config.commentType = CommentConfig.Type.PUBLIC;
                    fcFragment.showEditTextBody(0, config);
                }
            }
        });
        holder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The avatar and the user-info area both open MindCenterActivity with the post
                // author's id.
                Intent intentUser = new Intent(mContext, MindCenterActivity.class);
                intentUser.putExtra("user_id", listData.get(position).getDynamicUser().getUserid());
                mContext.startActivity(intentUser);
            }
        });

        holder.ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentUser = new Intent(mContext, MindCenterActivity.class);
                intentUser.putExtra("user_id", listData.get(position).getDynamicUser().getUserid());
                mContext.startActivity(intentUser);
            }
        });
        // The switch uses the holder's own viewType, and the instanceof checks make sure the cast
        // in each branch matches.
        switch (holder.viewType) {
            case 0:
                if (holder instanceof ImageViewTwoHolder) {
                    final List<DyCircleBean.ResourceListBean> picList = dyCircleBean.getResourceList();
                    List<PhotoInfo> list = new ArrayList<>();
                    final ArrayList<String>  urlList =new ArrayList<>();
                    if (picList.size()>0&&picList!=null) {
                        for (int i = 0; i < picList.size(); ++i) {
                            PhotoInfo info = new PhotoInfo();
                            // No size is known, so height and width are set to 0.
                            info.h = 0;
                            info.w = 0;
                            info.url = picList.get(i).getUrl();
                            list.add(info);
                            // urlList follows the same order as list, so the tapped index
                            // position1 points to the same picture in PhotoShowActivity.
                            urlList.add(picList.get(i).getUrl());
                        }
                    }
                    // With no pictures the image grid is hidden.
                    if (list != null && list.size() > 0) {//设置图片
                        ((ImageViewTwoHolder) holder).multiImageView.setVisibility(View.VISIBLE);
                        ((ImageViewTwoHolder) holder).multiImageView.setList(list);
                        ((ImageViewTwoHolder) holder).multiImageView.setOnItemClickListener((view, position1) -> {
                            Intent intent = new Intent(mContext, PhotoShowActivity.class);
                            intent.putStringArrayListExtra("photoStr", urlList);
                            intent.putExtra("position",position1);
                            mContext.startActivity(intent);
                        });
                    } else {
                        ((ImageViewTwoHolder) holder).multiImageView.setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                // Only the first resource is used: getVurl is the cover image and getUrl is the
                // video played in VideoShowActivity.
                if (holder instanceof VideoViewTwoHolder) {
                    ((VideoViewTwoHolder) holder).videoView.setVideoImgUrl(dyCircleBean.getResourceList().get(0).getVurl());
                    ((VideoViewTwoHolder) holder).videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
                        @Override
                        public void onPlayClick(int position) {
                            Intent intent = new Intent(mContext,VideoShowActivity.class);
                            intent.putExtra("videoUrl",dyCircleBean.getResourceList().get(0).getUrl());
                            intent.putExtra("coverImgUrl",dyCircleBean.getResourceList().get(0).getVurl());
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
        }


    }


    @Override
    public int getItemViewType(int position) {
        // Returns 1 only when the post has at least one resource and the first one has type 1. For
        // example, an empty list gives 0, and a first resource of type 2 gives 0.
        DyCircleBean item = listData.get(position);
        ///是否是视频类型
        return listData.get(position).getResourceList().size()>0
                &&item.getResourceList().get(0).getType() != 0
                &&item.getResourceList().get(0).getType() == 1? 1 : 0;
    }


    @Override
    public int getItemCount() {
        // The count comes straight from the shared list, so any change to it needs a notify call
        // to keep the view in step.
        return listData.size();
    }

    /**
     * Row-tap callback that gets the clicked view and its adapter position.
     */
    public interface OnItemClick {
        void onItemClick(View view, int po);
    }

    /**
     * Shared callback for the delete and report buttons, given the clicked view and the row
     * position.
     */
    public interface OnButtonClick {
        void onButtonView(View view, int po);
    }


    //取消赞 点赞
    public  void  optOperation(int circleId, int position, int type,String dynamicUserId){
        try {
            // Request body: current user id, post id, opt, and the post author's id.
            JSONObject jsonObjectData = new JSONObject();
            SPUtils.getInstance(mContext);

            jsonObjectData.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObjectData.put("id",circleId);
            jsonObjectData.put("opt",type);//0:取消点赞,1：点赞
            jsonObjectData.put("dynamicUserid",dynamicUserId);
            // Sends the request through RequestInterface.circleRequest, tagged with TAG, and
            // handles the reply in the callback below.
            RequestInterface.circleRequest(mContext, jsonObjectData, TAG,
                    110, 3, new HSRequestCallBackInterface() {
                        /*返回数据错误时，将错误回调到这里*/
                        @Override
                        public void requestError(String error, int requestCode) {
                            // A transport or server error only shows its message as a toast; the
                            // like state is not changed.
                            ToastUtils.getInstanc(mContext).showToast(error);
                        }

                        @Override
                        public void requestSuccess(int CmdId, int flag, String tag, String message,
                                                   int status, JSONArray jsonObjectArray) {
                            // Status 0 means success. The bean flips isStar and moves starNum by
                            // one; for example, liking a post with 5 stars makes it 6, and
                            // unliking makes it 4.
                            if (status==0) {
                                if (type==1){
                                    listData.get(position).setIsStar(true);
                                    listData.get(position).setStarNum(listData.get(position).getStarNum()+1);
                                }else{
                                    listData.get(position).setIsStar(false);
                                    listData.get(position).setStarNum(listData.get(position).getStarNum()-1);
                                }
                                // Redraws every row, which rebinds this row's heart icon and count
                                // from the updated bean.
                                notifyDataSetChanged();
                            }else {
                                // Any non-zero status shows a failure toast and leaves the like
                                // state unchanged.
                                ToastUtils.getInstanc(mContext).showToast("操作失败");
                            }
                        }
                    });
        } catch (JSONException e) {
            // If building the JSON fails, the trace is printed and no request is sent.
            e.printStackTrace();
        }
    }

}
