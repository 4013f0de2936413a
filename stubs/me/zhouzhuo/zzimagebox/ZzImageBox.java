// Stand-in for ZzImageBox 1.0.x (not served): rows of 4 square cells, one per image (drawn by the
// OnlineImageLoader, with a × to delete) and a + cell while fewer than 9 images are held.
package me.zhouzhuo.zzimagebox;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ZzImageBox extends LinearLayout {
    /**
     * The library's box reads how many cells fit in a row and how many rows it may fill from XML
     * attributes; this stub ignores them and fixes 4 per row and 9 images.
     */
    private static final int PER_LINE = 4;
    private static final int MAX = 9;
    private final List<String> images = new ArrayList<>();
    private OnlineImageLoader imageLoader;
    private OnImageClickListener clickListener;

    public ZzImageBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refresh();
    }

    public void setOnlineImageLoader(OnlineImageLoader loader) {
        imageLoader = loader;
        refresh();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        clickListener = listener;
    }

    public void addImageOnline(String url) {
        images.add(url);
        refresh();
    }

    public void removeImage(int position) {
        images.remove(position);
        refresh();
    }

    public List<String> getAllImages() {
        return images;
    }

    private void refresh() {
        removeAllViews();
        int cells = images.size() < MAX ? images.size() + 1 : images.size();
        int size = (getResources().getDisplayMetrics().widthPixels - dp(40)) / PER_LINE;
        LinearLayout row = null;
        for (int i = 0; i < cells; i++) {
            if (i % PER_LINE == 0) {
                row = new LinearLayout(getContext());
                addView(row);
            }
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(dp(4), dp(4), dp(4), dp(4));
            row.addView(i < images.size() ? imageCell(i) : addCell(), params);
        }
    }

    private View imageCell(final int position) {
        FrameLayout cell = new FrameLayout(getContext());
        final ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (imageLoader != null) {
            imageLoader.onLoadImage(image, images.get(position));
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onImageClick(position, images.get(position), image);
                }
            }
        });
        TextView delete = new TextView(getContext());
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        delete.setBackgroundColor(0x88000000);
        delete.setGravity(Gravity.CENTER);
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onDeleteClick(position, images.get(position));
                }
            }
        });
        cell.addView(delete, new FrameLayout.LayoutParams(dp(20), dp(20), Gravity.END | Gravity.TOP));
        return cell;
    }

    private View addCell() {
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setTextSize(30);
        add.setTextColor(Color.GRAY);
        add.setGravity(Gravity.CENTER);
        add.setBackgroundColor(Color.parseColor("#EEEEEE"));
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onAddClick();
                }
            }
        });
        return add;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public interface OnlineImageLoader {
        void onLoadImage(ImageView imageView, String url);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, String url, ImageView imageView);

        void onDeleteClick(int position, String url);

        void onAddClick();
    }
}
