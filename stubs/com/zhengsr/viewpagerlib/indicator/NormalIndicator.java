// Stand-in for zhengsr ViewPagerHelper 1.x (not served): a row of dots, the current page's solid.
package com.zhengsr.viewpagerlib.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class NormalIndicator extends LinearLayout {

    public NormalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // XML indicator attributes are ignored here: the dots are fixed white 8dp circles, the
        // current one opaque and the others faded.
        setGravity(Gravity.CENTER);
    }

    public void setCount(int count) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.WHITE);
            dot.setBackground(circle);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        select(0);
    }

    public void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
