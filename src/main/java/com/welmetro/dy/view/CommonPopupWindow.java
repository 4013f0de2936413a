/*
 * Builds a PopupWindow from a layout resource and dims the owning Activity window while it shows.
 * Builder collects the layout, size, dim level, animation and view callback; create inflates the
 * layout, builds the popup and then passes the view to ViewInterface. showAtLocation dims the
 * window, and every dismiss path restores full opacity.
 */
package com.welmetro.dy.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 通用弹窗：Builder 设置布局、宽高、背景变暗程度和动画，create() 时把布局交给 ViewInterface 设置。
 * 内部持有一个 PopupWindow（不继承它：完整框架里 showAtLocation 还有 IBinder 重载，
 * 传 findViewById(...) 时会有歧义）。
 */
public class CommonPopupWindow {
    private PopupWindow popupWindow;
    private Activity activity;
    private float level;

    private CommonPopupWindow(Builder builder, View view) {
        // The Builder's context must be an Activity, otherwise this cast throws when create()
        // runs.
        this.activity = (Activity) builder.context;
        this.level = builder.level;
        // The final argument makes the popup focusable, so it takes key and touch input first.
        popupWindow = new PopupWindow(view, builder.width, builder.height, true);
        // 0 means no style was set, and PopupWindow keeps its default animation.
        if (builder.animationStyle != 0) {
            popupWindow.setAnimationStyle(builder.animationStyle);
        }
        // A non-null background together with outside touchability lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on any dismissal, whether from a touch outside, back or dismiss(), so the
                // dim is always undone.
                setWindowAlpha(1.0f);
            }
        });
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim is applied before the popup appears. The default level 1.0 leaves the screen
        // unchanged, and 0.5 halves the window's opacity.
        setWindowAlpha(level);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void setWindowAlpha(float alpha) {
        // Alpha applies to the whole Activity window behind the popup.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private Context context;
        private int layoutResId;
        /**
         * Width and height stay 0 unless setWidthAndHeight is called.
         */
        private int width;
        private int height;
        private float level = 1.0f;
        private int animationStyle;
        private ViewInterface listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setBackGroundLevel(float level) {
            this.level = level;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.listener = listener;
            return this;
        }

        public CommonPopupWindow create() {
            // Inflating with a null root drops the layout's own root size, so the popup size comes
            // only from the builder.
            View view = LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(this, view);
            // Called after the PopupWindow exists, with the layout id, so one callback can set up
            // views for several layouts.
            if (listener != null) {
                listener.getChildView(view, layoutResId);
            }
            return popupWindow;
        }
    }
}
