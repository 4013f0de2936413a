/*
 * Lays out a list of photos as a grid of square ImageViews inside this vertical LinearLayout, with
 * one horizontal row LinearLayout per line. Cell size depends on the view's own width, so before a
 * width is known initView holds only an empty placeholder View, and onMeasure rebuilds the grid
 * once the first non-zero width arrives. Each cell loads its url through Glide and reports clicks,
 * with its index, to whatever listener is set when the click happens.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.welmetro.dy.utils.DensityUtil;

import java.util.List;

/**
 * 九宫格图片：一张时放大显示，四张时两列，其余三列
 */
public class MultiImageView extends LinearLayout {
    private List<PhotoInfo> imagesList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Width in px taken from the first measure with a non-zero size; it stays 0 until then and is
     * not updated by later measures.
     */
    private int maxWidth;
    /**
     * Gap between cells, used both across a row and between rows.
     */
    private int pxImagePadding = DensityUtil.dp2px(getContext(), 3);

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setList(List<PhotoInfo> lists) {
        imagesList = lists;
        initView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度量出来之前无法算格子大小，量到后再排一次
        if (maxWidth == 0 && MeasureSpec.getSize(widthMeasureSpec) > 0) {
            maxWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (imagesList != null) {
                initView();
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView() {
        // Every child is removed first, so calling setList again replaces the old grid instead of
        // adding to it.
        removeAllViews();
        if (maxWidth == 0) {
            addView(new View(getContext()));
            return;
        }
        int count = imagesList.size();
        int perRow = count == 4 ? 2 : 3;
        // Example with maxWidth 900 and a 9px gap: one photo gives a 600 square; otherwise (900 -
        // 18) / 3 = 294, so four photos keep 294 cells in a 2x2 block 597 wide.
        int size = count == 1 ? maxWidth * 2 / 3 : (maxWidth - pxImagePadding * 2) / 3;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % perRow == 0) {
                row = new LinearLayout(getContext());
                row.setPadding(0, i == 0 ? 0 : pxImagePadding, 0, 0);
                addView(row);
            }
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i % perRow == 0 ? 0 : pxImagePadding;
            row.addView(createImageView(i), params);
        }
    }

    private ImageView createImageView(final int position) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        Glide.with(getContext()).load(imagesList.get(position).url).into(imageView);
        return imageView;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
