/*
 * Vertical LinearLayout that shows a photo list as a preview. With four or more photos, photo 0
 * sits at full width above a row of photos 1 to 3, and the third carries an "N+" count of hidden
 * photos when there are more than four. With one to three photos, only photo 0 is shown, with an
 * "N+" badge for the rest. Sizes depend on the view's width, which is unknown until the first
 * measure, so setList called earlier adds a placeholder child, and onMeasure records the width
 * once and calls setList again to build the real children. Each image reports its list index to
 * the registered OnItemClickListener.
 */
package com.welmetro.dy.view.friendscircle.xycircle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welmetro.dy.R;
import com.welmetro.dy.utils.DensityUtil;
import com.welmetro.dy.view.friendscircle.PhotoInfo;

import java.util.List;

/**
 * 取出的图片和传入的图片列表可能不是一一对应关系。可能只取其中的几张作为展示。
 */
public class OneTuoThreeImageView extends LinearLayout {
    private static final String TAG = "OneTuoThreeImageView";
    /**
     * 照片列表
     */
    private List<PhotoInfo> imgesList;

    /**
     * Layout params built by initImageLayoutParams once a width is known; initView only reaches
     * the code that uses them after MAX_WIDTH is set, so they are not null there.
     */
    private LinearLayout.LayoutParams onePicPara;
    private LinearLayout.LayoutParams morePara, moreParaColumnFirst, relayoutParams;
    private LinearLayout.LayoutParams rowPara;
    //宫格显示时单张图片的宽高
    private int pxMoreWandH = 0;

    // 照片之间的距离
    private int pxImagePadding = DensityUtil.dp2px(this.getContext(), 3);

    /**
     * Bounds the thumbnail loop in initView, so the grid row holds at most three images.
     */
    private int MAX_PER_ROW_COUNT = 3;// 每行显示的最大数

    /**
     * Measured width in pixels, 0 until onMeasure sees a positive width; it is set only once, so
     * later width changes are not picked up.
     */
    private int MAX_WIDTH = 0;
    private int MAX_ROW_COUNT = 2;// 显示的最大行数

    /**
     * 单张图片是否固定高度为250dp
     */
    private boolean isSetHeight;
    // onemode模式下图片的最大宽度
    private int pxOneMaxWandH;

    private OnItemClickListener mOnItemClickListener;

    public OneTuoThreeImageView(Context context) {
        super(context);
    }

    public OneTuoThreeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.OneTuoThreeImageView, 0, 0);
        // Index 0 of the OneTuoThreeImageView styleable; when true the single-image container gets
        // a fixed 250dp height. The one-argument constructor leaves it false.
        isSetHeight = typedArray.getBoolean(0, false);
        typedArray.recycle();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rebuilding the children here, before super.onMeasure, lets the first measure pass
        // measure the real images instead of the placeholder.
        if (MAX_WIDTH == 0) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            if (w > 0) {
                MAX_WIDTH = w;
                if(imgesList != null && imgesList.size() > 0) {
                    setList(imgesList);
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setList(List<PhotoInfo> lists) {
        // A null list throws; an empty list is kept and leaves the view without children.
        if (lists == null) {
            throw new IllegalArgumentException("imageList is null...");
        }
        imgesList = lists;
        if (MAX_WIDTH > 0) {
            // Thumbnail side: with MAX_WIDTH 1080 px and pxImagePadding 9 px, (1080 - 18) / 3 =
            // 354 px. The same value is the smallest width a single image is scaled up to.
            pxMoreWandH = (MAX_WIDTH - pxImagePadding * 2) / 3;
            pxOneMaxWandH = MAX_WIDTH;
            initImageLayoutParams();
        }
        initView();
    }

    /** 根据imageView的数量初始化不同的View布局,还要为每一个View作点击效果 */
    private void initView() {
        int allCount = imgesList.size();
        this.setOrientation(LinearLayout.VERTICAL);
        // Each call starts from an empty layout, so setting a new list on a reused view does not
        // stack images.
        this.removeAllViews();
        if (MAX_WIDTH == 0) {
            //为了触发onMeasure()来测量本控件的最大宽度
            this.addView(new View(getContext()));
            return;
        }
        if (imgesList == null || imgesList.size() == 0) {
            return;
        }
        if (allCount >= 4) {
            int rowCount = MAX_ROW_COUNT;
            this.addView(createImageView(0, false));
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setLayoutParams(rowPara);
            rowLayout.setPadding(0, pxImagePadding, 0, 0);

            int columnCount = MAX_PER_ROW_COUNT;
            this.addView(rowLayout);
            // position starts at 0 and is incremented first, so the row takes photos 1, 2 and 3.
            // With exactly four photos all three are plain thumbnails; with more, the loop stops
            // at photo 3 after wrapping it with the overlay.
            for (int k = 0, position = k; k < columnCount; k++) {
                position++;
                if (position == 3 && imgesList.size() > 4) {
                    RelativeLayout  relativeLayout = new RelativeLayout(this.getContext());

                    relativeLayout.setLayoutParams(relayoutParams);
                    TextView left = new TextView(this.getContext());
                    // Count of photos not shown: with 7 photos, indices 0 to 3 appear and the text
                    // reads "3+".
                    left.setText(imgesList.size() - 4 + "+");
                    left.setTextColor(Color.parseColor("#ffffff"));
                    left.setTextSize(30);
                    Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
                    left.setTypeface(tf);
                    RelativeLayout.LayoutParams textPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textPara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    textPara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    textPara.bottomMargin = DensityUtil.dp2px(this.getContext(), 20);
                    textPara.rightMargin = DensityUtil.dp2px(this.getContext(), 16);
                    left.setLayoutParams(textPara);
                    relativeLayout.addView(createImageView(position, true));
                    relativeLayout.addView(left);
                    rowLayout.addView(relativeLayout);
                    break;
                }
                rowLayout.addView(createImageView(position, true));
            }
        } else {

            RelativeLayout relativeLayout = new RelativeLayout(this.getContext());
            relativeLayout.setLayoutParams(onePicPara);
            TextView left = new TextView(this.getContext());
            // Photos hidden behind the single image: 3 photos give "2+"; with one photo the badge
            // is not added below.
            left.setText(imgesList.size() - 1 + "+");
            left.setTextColor(Color.parseColor("#ffffff"));
            left.setTextSize(30);
            Typeface tf = Typeface.defaultFromStyle(Typeface.BOLD);
            left.setTypeface(tf);
            RelativeLayout.LayoutParams textPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textPara.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            textPara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            textPara.bottomMargin = DensityUtil.dp2px(this.getContext(), 20);
            textPara.rightMargin = DensityUtil.dp2px(this.getContext(), 16);
            left.setLayoutParams(textPara);
            relativeLayout.addView(createImageView(0, false));
            if (imgesList.size() > 1) relativeLayout.addView(left);
            this.addView(relativeLayout);
        }
    }

    /**
     * @Description: 动态创建Imageview
     * @param pos
     *            位置
     * @param isMuti
     *            是否是mutilmode
     * @return ImageView
     */
    private ImageView createImageView(int pos, boolean isMuti) {
        final PhotoInfo photoInfo = (PhotoInfo) imgesList.get(pos);
        ImageView iv = new ImageView(getContext());

        if (isMuti) {
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(morePara);
        } else {
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // 如果是单张图,对宽和高进行处理
            int w = photoInfo.w;
            int h = photoInfo.h;
            if (w == 0 || h == 0) {
                iv.setLayoutParams(onePicPara);
            } else {
                float fw = (float) h / w;
                if (w > pxOneMaxWandH) {
                    w = pxOneMaxWandH;
                    h = (int) (w * fw);
                } else if(w < pxMoreWandH){
                    w = pxMoreWandH;
                    h = (int) (w * fw);
                }
                LinearLayout.LayoutParams para = new LayoutParams(w, h);
                iv.setLayoutParams(para);
            }
        }
        if (photoInfo != null) {
            iv.setOnClickListener(new ImageOnClickListener(pos));
            // Glide loads the url asynchronously into the ImageView with a 300 ms cross-fade.
            Glide.with(getContext()).load(photoInfo.url).crossFade(300).into(iv);
        }
        return iv;
    }

    /** 初始化5种不同的高宽参数 */
    private void initImageLayoutParams() {
        //一张图
        if (isSetHeight) {
            onePicPara = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this.getContext(), 250));
        } else {
            onePicPara = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        //第一列
        moreParaColumnFirst = new LinearLayout.LayoutParams(pxMoreWandH, pxMoreWandH);

        // Every thumbnail built with morePara gets a left margin of pxImagePadding; the overlay
        // container uses relayoutParams, which has none.
        morePara = new LinearLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
        relayoutParams = new LinearLayout.LayoutParams(pxMoreWandH, pxMoreWandH);
        morePara.setMargins(pxImagePadding, 0, 0, 0);//宫格图片左边距

        rowPara = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
    }

    /**
     * Captures the index at creation and reads mOnItemClickListener at click time, so a listener
     * set after setList still receives clicks.
     */
    private class ImageOnClickListener implements View.OnClickListener {
        private int position;

        public ImageOnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(v, position);
        }
    }

    public interface OnItemClickListener {
        /**
         * @param view
         *            点击的图片
         * @param index
         *            当前点击图片的Index
         */
        void onItemClick(View view, int index);
    }

}
