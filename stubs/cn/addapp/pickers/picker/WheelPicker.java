// Stand-in for addapp AndroidPicker 1.0.x (not served): a bottom dialog with 取消 / title / 确定
// above the wheels (platform NumberPickers) that a subclass makes; 确定 calls onSubmit().
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.addapp.pickers.util.ScreenUtils;

public abstract class WheelPicker {
    protected final Activity activity;
    private Dialog dialog;
    private TextView titleView;
    private CharSequence title = "";
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int topPadding;
    private int submitTextColor = Color.BLACK;
    private int selectedTextColor = Color.BLACK;
    private int textSize = 16;
    private boolean lineVisible = true;
    protected boolean canLoop = true;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    /** The platform wheel draws its own divider colour. */
    public void setLineColor(int color) {
    }

    /** The platform wheel is always in wheel mode. */
    public void setWheelModeEnable(boolean enable) {
    }

    /** The platform wheel always shows one item on each side. */
    public void setOffset(int offset) {
    }

    /**
     * Ignored in this stub, while the library uses it to turn on weighted widths for the wheels.
     */
    public void setWeightEnable(boolean enable) {
    }

    /**
     * Ignored here as well; in the library this value sets the weighted width shared by the
     * wheels.
     */
    public void setWeightWidth(float weightWidth) {
    }

    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    /** The platform wheel paints every item in one colour. */
    public void setUnSelectedTextColor(int color) {
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTitleText(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getScreenWidthPixels() {
        return ScreenUtils.widthPixels(activity);
    }

    protected NumberPicker makeWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // This stub applies text colour, text size and a hidden divider only from API 29, because
        // the platform NumberPicker has no setters for them before that; the library draws its own
        // wheel and applies them on every version.
        if (Build.VERSION.SDK_INT >= 29) {
            float density = activity.getResources().getDisplayMetrics().scaledDensity;
            wheel.setTextColor(selectedTextColor);
            wheel.setTextSize(textSize * density);
            if (!lineVisible) {
                wheel.setSelectionDividerHeight(0);
            }
        }
        return wheel;
    }

    public void show() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad, pad, pad);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setTextSize(16);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        TextView submit = new TextView(activity);
        submit.setText("确定");
        submit.setTextSize(16);
        submit.setTextColor(submitTextColor);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onSubmit();
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);
        View center = makeCenterView();
        center.setPadding(0, (int) (topPadding * activity.getResources().getDisplayMetrics().density), 0, 0);
        root.addView(center);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
