/*
 * Vertical list of comment rows, each a TextView built from a reply bean with clickable name
 * spans. setDatas rebuilds every row. A tap on a name goes to OnTextClickListener with that user's
 * id, a tap elsewhere on the row goes to OnItemClickListener, and a long press goes to
 * OnItemLongClickListener, each with the row's index. The nameClicked flag is shared between the
 * span and row handlers so that one tap triggers only one of them.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmetro.dy.bean.DyCircleBean;

import java.util.List;

/**
 * 评论列表：每条一行，"A: 内容" 或 "A 回复 B: 内容"，名字可点
 */
public class CommentListView extends LinearLayout {
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    private OnTextClickListener onTextClickListener;
    /**
     * Id of the post's publisher, used to leave out "reply to" when the reply is addressed to the
     * publisher.
     */
    private String circleUserId;
    /**
     * Set by a name span's click and cleared by the row's click, linking the two handlers for the
     * same tap.
     */
    private boolean nameClicked;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        this.onTextClickListener = onTextClickListener;
    }

    public void setCircle_user_id(String circleUserId) {
        this.circleUserId = circleUserId;
    }

    public void setDatas(List<DyCircleBean.ReplyListBean> datas) {
        // Old rows are removed first. Each row's position is its index in datas, which is what
        // listeners receive.
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            addView(createItem(datas.get(i), i));
        }
    }

    private View createItem(DyCircleBean.ReplyListBean bean, final int position) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setPadding(0, 4, 0, 4);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, bean.getFromNickname(), bean.getFromUserid());
        // 回复的不是发布者本人时才写出被回复的人
        if (!TextUtils.isEmpty(bean.getToNickname()) && !TextUtils.equals(bean.getToUserid(), circleUserId)) {
            builder.append(" 回复 ");
            appendName(builder, bean.getToNickname(), bean.getToUserid());
        }
        // For example, from "A" to "B" (not the publisher) with content "hi" gives "A 回复 B: hi",
        // with A and B clickable.
        builder.append(": ").append(bean.getContent());
        textView.setText(builder);
        // LinkMovementMethod is needed for the name spans to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点名字时不再当作点整条
                if (!nameClicked && onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
                // Cleared on every row click so the next tap on the row counts again.
                nameClicked = false;
            }
        });
        textView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(position);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        return textView;
    }

    private void appendName(SpannableStringBuilder builder, String name, final String userId) {
        int start = builder.length();
        // The span covers exactly the name just appended, from start to the new end.
        builder.append(name);
        builder.setSpan(new SpannableClickable() {
            @Override
            public void onClick(View widget) {
                nameClicked = true;
                if (onTextClickListener != null) {
                    // Passes the id of whichever name was tapped, either the sender or the
                    // recipient.
                    onTextClickListener.onTextClick(widget, userId);
                }
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public interface OnTextClickListener {
        void onTextClick(View view, String senderUserId);
    }
}
