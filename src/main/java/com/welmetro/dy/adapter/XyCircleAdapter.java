/*
 * Shows a feed of posts in a RecyclerView: each row has the author's avatar, name, age badge, a
 * relative post time, text, like and reply counts, and either an image grid or a video cover.
 * getItemViewType picks type 0 or 1 from the first attached resource, onCreateViewHolder wraps the
 * row in the matching holder, and onBindViewHolder fills the shared fields and then the media
 * part. Tapping the like icon calls optOperation, which sends the request and, on success, flips
 * the post's like flag and count in the list and redraws every row. Delete, report and row taps go
 * to listeners set by the host, while comment, avatar and user-info taps open activities directly.
 */
package com.welmetro.dy.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.welmetro.dy.R;
import com.welmetro.dy.activity.DongTaiDetailTwoActivity;
import com.welmetro.dy.activity.MindCenterActivity;
import com.welmetro.dy.activity.PhotoShowActivity;
import com.welmetro.dy.activity.VideoShowActivity;
import com.welmetro.dy.api.Constant;
import com.welmetro.dy.api.RequestInterface;
import com.welmetro.dy.bean.DyCircleBean;
import com.welmetro.dy.utils.DateUtils;
import com.welmetro.dy.utils.SPUtils;
import com.welmetro.dy.utils.ToastUtils;
import com.welmetro.dy.utils.UrlUtils;
import com.welmetro.dy.view.friendscircle.CircleVideoView;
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

public class XyCircleAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final String TAG = "XyCircleAdapter";
    /**
     * The caller's list object is kept as-is, so optOperation's changes to its entries are seen by
     * the caller too, and the caller's own changes need a notify call to show.
     */
    private List<DyCircleBean> listData;
    private Context mContext;
    public XyCircleAdapter(Context context, List<DyCircleBean> listData) {
        this.mContext = context;
        this.listData = listData;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; only the holder class wrapped around it
        // differs.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_circle_xy, parent, false);
        // A viewType other than 0 or 1 leaves this null, but getItemViewType here only ever
        // returns 0 or 1.
        BaseViewHolder baseViewHolder = null;
        if (viewType == 0) {
            baseViewHolder = new ImageViewTwoHolder(itemView);
        } else if (viewType == 1) {
            baseViewHolder = new VideoViewTwoHolder(itemView);
        }
        return baseViewHolder;
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The cast relies on every holder built above being a CircleBaseViewHolder; any other
        // holder type would throw ClassCastException here.
        CircleBaseViewHolder baseViewHolder = (CircleBaseViewHolder) holder;
        DyCircleBean dyCircleBean = listData.get(position);

        boolean isStar = dyCircleBean.isIsStar();
        String dtName = dyCircleBean.getDynamicUser().getNickname();
        String dtIcon = dyCircleBean.getDynamicUser().getAvatar();
        int sex = dyCircleBean.getDynamicUser().getSex();
        String timeStr = String.valueOf(dyCircleBean.getCreateTime());
        String contentStr = dyCircleBean.getContent();
        int age = dyCircleBean.getDynamicUser().getAge();

        // 转时间戳为时间类型
        if (TextUtils.isEmpty(timeStr)) {

        } else {
            // The value is treated as epoch milliseconds, formatted to text and parsed back, which
            // drops the milliseconds before DateUtils.timeDiffText compares it with now. If
            // parsing fails, the stack trace is printed and timeTv keeps whatever text a recycled
            // holder already had.
            long time = Long.valueOf(timeStr);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = dateFormat.format(time);
            try {
                Date needDate = DateUtils.getDate(date, "yyyy-MM-dd HH:mm:ss");
                Date nowDate = new Date(System.currentTimeMillis());
                String time2 = DateUtils.timeDiffText(needDate, nowDate);
                baseViewHolder.timeTv.setText(time2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // 动态文本
        if (!TextUtils.isEmpty(contentStr)) {
            baseViewHolder.contentTv.setText(UrlUtils.formatUrlString(contentStr));
            // Returning false leaves the long press unconsumed, so the view's default long-press
            // handling still runs.
            baseViewHolder.contentTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

        }
        // Visibility is set outside the check above so that a recycled row hides the text view
        // when the new post has no content.
        baseViewHolder.contentTv.setVisibility(TextUtils.isEmpty(contentStr) ? View.GONE : View.VISIBLE);
        // 自己的动态显示删除按钮，别人的显示举报按钮
        SPUtils.getInstance(mContext);
        // The stored id defaults to "" and is compared with Object.equals, so the delete button
        // shows only when the stored value equals the poster's id, including its type.
        Object userId = SPUtils.get(Constant.USER_ID, "");
        if (userId.equals(dyCircleBean.getDynamicUser().getUserid())) {
            baseViewHolder.deleteBtn.setVisibility(View.VISIBLE);
            // The report icon is made INVISIBLE, keeping its space, while the delete button below
            // is made GONE.
            baseViewHolder.img_jubao.setVisibility(View.INVISIBLE);
        } else {
            baseViewHolder.deleteBtn.setVisibility(View.GONE);
            baseViewHolder.img_jubao.setVisibility(View.VISIBLE);
        }
        if (isStar) {
            baseViewHolder.img_dianzan.setImageResource(R.mipmap.ic_love_active);
        } else {
            baseViewHolder.img_dianzan.setImageResource(R.mipmap.ic_love_normal);
        }

        baseViewHolder.tvAge.setText(String.valueOf(age));
        // Only sex == 1 gets the boy background; every other value, including 0, falls to the girl
        // background.
        if (sex == 1) {
            baseViewHolder.tvAge.setBackgroundResource(R.drawable.shape_boy_age);
        } else {
            baseViewHolder.tvAge.setBackgroundResource(R.drawable.shape_girl_age);
        }

        Glide.with(mContext).load(dtIcon).error(R.mipmap.img_default_head).into(baseViewHolder.headIv);
        baseViewHolder.nameTv.setText(dtName);
        baseViewHolder.tvStartNum.setText(String.valueOf(dyCircleBean.getStarNum()));
        baseViewHolder.tvReplayNum.setText(String.valueOf(dyCircleBean.getReplyNum()));
        baseViewHolder.img_dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at click time rather than from isStar above, so after a
                // successful toggle, a second tap sends the opposite operation: 0 to unlike a
                // liked post and 1 to like otherwise.
                if (dyCircleBean.isIsStar()) {
                    optOperation(dyCircleBean.getId(), position, 0, dyCircleBean.getDynamicUser().getUserid());
                } else {
                    optOperation(dyCircleBean.getId(), position, 1, dyCircleBean.getDynamicUser().getUserid());
                }

            }
        });
        // Delete and report share one callback; the host tells them apart by the view passed in.
        baseViewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick != null) {
                    onButtonClick.onButtonView(v, position);
                }
            }
        });
        baseViewHolder.img_jubao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClick != null) {
                    onButtonClick.onButtonView(v, position);
                }

            }
        });

        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onItemClick(v, position);
                }
            }
        });

        baseViewHolder.llPingLun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DongTaiDetailTwoActivity.class);
                // The post is looked up with the position captured at bind time, when the click
                // happens.
                intent.putExtra("dt_id", listData.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        baseViewHolder.headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MindCenterActivity.class);
                intent.putExtra("user_id", listData.get(position).getDynamicUser().getUserid());
                mContext.startActivity(intent);
            }
        });
        baseViewHolder.ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MindCenterActivity.class);
                intent.putExtra("user_id", listData.get(position).getDynamicUser().getUserid());
                mContext.startActivity(intent);
            }
        });

        // The instanceof checks below guard each case, so a holder whose viewType field and class
        // disagree binds no media.
        switch (baseViewHolder.viewType) {
            case 0:
                if (baseViewHolder instanceof ImageViewTwoHolder) {
                    List<DyCircleBean.ResourceListBean> photoList = listData.get(position).getResourceList();
                    List<PhotoInfo> info = new ArrayList<PhotoInfo>();
                    ArrayList<String> photoStr = new ArrayList<>();
                    // Each resource URL goes both into a PhotoInfo for the grid, with width and
                    // height left at 0, and into the plain URL list handed to the photo viewer.
                    if (photoList.size() > 0 && photoList != null) {
                        for (int i = 0; i < photoList.size(); i++) {
                            PhotoInfo photoInfo = new PhotoInfo();
                            photoInfo.h = 0;
                            photoInfo.w = 0;
                            photoInfo.url = photoList.get(i).getUrl();
                            info.add(photoInfo);
                            photoStr.add(photoList.get(i).getUrl());
                        }
                    }

                    // With no photos the grid is hidden; otherwise a tap opens PhotoShowActivity
                    // with all URLs and the index the grid reports for the tapped image.
                    if (info == null || info.size() <= 0) {
                        ((ImageViewTwoHolder) baseViewHolder).multiImageView.setVisibility(View.GONE);
                    } else {
                        ((ImageViewTwoHolder) baseViewHolder).multiImageView.setVisibility(View.VISIBLE);
                        ((ImageViewTwoHolder) baseViewHolder).multiImageView.setList(info);
                        ((ImageViewTwoHolder) baseViewHolder).multiImageView.setOnItemClickListener((view1, position2) -> {
                            Intent intent = new Intent(mContext, PhotoShowActivity.class);
                            intent.putStringArrayListExtra("photoStr", photoStr);
                            intent.putExtra("position", position2);
                            mContext.startActivity(intent);
                        });
                    }
                }
                break;
            case 1:
                // A type-1 row only comes from a non-empty resource list, so get(0) exists here.
                // vurl serves as the cover image and url as the video to play.
                if (baseViewHolder instanceof VideoViewTwoHolder) {
                    ((VideoViewTwoHolder) baseViewHolder).videoView.setVideoImgUrl(listData.get(position).getResourceList().get(0).getVurl());
                    ((VideoViewTwoHolder) baseViewHolder).videoView.setOnPlayClickListener(new CircleVideoView.OnPlayClickListener() {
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
            default:
                break;
        }
    }


    /**
     * The first resource alone decides the type: type 0 gives 0, type 1 gives 1, and an empty list
     * or any other type gives 0. A text-only post therefore uses the image holder with its grid
     * hidden.
     */
    @Override
    public int getItemViewType(int position) {
        DyCircleBean itemModel = listData.get(position);
        if (listData.get(position).getResourceList().size() > 0) {
            if (itemModel.getResourceList().get(0).getType() == 0) {
                return 0;
            } else if (itemModel.getResourceList().get(0).getType() == 1) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    // 外部点击监听方法
    private OnButtonClick onButtonClick;

    /**
     * Sets the listener for taps on a whole row; a null listener makes those taps do nothing.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private OnItemClick onItemClick;

    /**
     * Sets the one listener shared by the delete and report buttons; with none set, both taps are
     * ignored.
     */
    public void setOnButtonClick(OnButtonClick onButtonClick) {
        this.onButtonClick = onButtonClick;
    }

    /**
     * Sends a like (opt 1) or unlike (opt 0) for post dyId, with the current user's stored id and
     * the poster's id in the JSON body. Only a reply code of 0 changes local state: with starNum 5
     * and opt 1, the entry becomes liked with 6; with opt 0 it becomes unliked with 4.
     */
    public void optOperation(int dyId, int position, int opt, String dynamicUserid) {
        try {
            JSONObject jsonObject = new JSONObject();
            SPUtils.getInstance(mContext);
            jsonObject.put("userid", SPUtils.get(Constant.USER_ID, ""));
            jsonObject.put("id", dyId);
            jsonObject.put("opt", opt);
            jsonObject.put("dynamicUserid", dynamicUserid);
            // The tag, 110 and 3 are passed straight to RequestInterface.circleRequest, which
            // decides what they select.
            RequestInterface.circleRequest(mContext, jsonObject, TAG, 110,
                    3, new HSRequestCallBackInterface() {
                        @Override
                        public void requestSuccess(int i, int i1, String s, String s1, int i2, JSONArray jsonArray) {
                            if (i2 == 0) {
                                if (opt == 1) {
                                    listData.get(position).setIsStar(true);
                                    listData.get(position).setStarNum(listData.get(position).getStarNum() + 1);
                                } else {
                                    listData.get(position).setIsStar(false);
                                    listData.get(position).setStarNum(listData.get(position).getStarNum() - 1);
                                }
                                // This redraws every row, not just the changed one, so the like
                                // icon and count refresh along with everything else.
                                notifyDataSetChanged();
                            } else {
                                // A nonzero reply code leaves the flag and count unchanged and
                                // only shows a failure toast.
                                ToastUtils.getInstanc(mContext).showToast("操作失败");
                            }
                        }

                        @Override
                        public void requestError(String s, int i) {
                            // A failed request shows the message string from the callback and
                            // changes no local state.
                            ToastUtils.getInstanc(mContext).showToast(s);
                        }
                    });
        } catch (JSONException e) {
            // The exception can only come from building the JSON, before the request call, so in
            // that case nothing is sent.
            e.printStackTrace();
        }
    }

    /**
     * Receives the clicked view and the row position for both the delete and report buttons.
     */
    public interface OnButtonClick {
        void onButtonView(View v, int position);
    }

    /**
     * Receives taps on a row's whole item view with that row's position.
     */
    public interface OnItemClick {
        void onItemClick(View view, int position);
    }
}
