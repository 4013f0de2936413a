/*
 * Holds one menu entry's title and an optional icon. The constructors take the title and icon
 * directly or load them from resource ids through the given Context, and setItemTv swaps only the
 * title afterwards.
 */
package com.welmetro.dy.view.friendscircle;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 功能: 每条Item对应的实体类
 */
public class ActionItem {
    public CharSequence mTitle;
    public Drawable mDrawable;

    /**
     * The icon stays null with this constructor, so code that draws mDrawable must handle an entry
     * without an icon.
     */
    public ActionItem(CharSequence mTitle) {
        this.mDrawable = null;
        this.mTitle = mTitle;
    }

    public ActionItem(Drawable mDrawable, CharSequence mTitle) {
        this.mDrawable = mDrawable;
        this.mTitle = mTitle;
    }

    /**
     * Both ids are resolved at once through the context's resources, so each must name an existing
     * text or drawable resource.
     */
    public ActionItem(Context context, int titleId, int drawableId) {
        this.mTitle = context.getResources().getText(titleId);
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }

    public ActionItem(Context context, CharSequence mtitle, int drawableId) {
        this.mTitle = mtitle;
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }

    public void setItemTv(CharSequence title) {
        mTitle = title;
    }
}
