/*
 * Connects the views of a DongTaiDetailTwoActivity layout to the activity's fields, and later
 * clears them. The constructor looks up each view by resource id under a root view and stores it
 * in the matching field. unbind nulls those same fields and works only once per instance.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class DongTaiDetailTwoActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind nulls it, which is how a second unbind is detected.
     */
    private DongTaiDetailTwoActivity target;

    @UiThread
    public DongTaiDetailTwoActivity_ViewBinding(DongTaiDetailTwoActivity target) {
        // Searches from the window's decor view, so each id may sit anywhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DongTaiDetailTwoActivity_ViewBinding(DongTaiDetailTwoActivity target, View source) {
        this.target = target;

        // A missing id, or a view of another type, throws at bind time with a message naming the
        // field, so a layout change fails early rather than leaving a null field.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
        // The inputEt field is filled from the circleEt id, not from an id matching its own name.
        target.inputEt = Utils.findRequiredViewAsType(source, R.id.circleEt, "field 'inputEt'", EditText.class);
        target.sendIv = Utils.findRequiredViewAsType(source, R.id.sendIv, "field 'sendIv'", ImageView.class);
        target.editTextBodyLl = Utils.findRequiredViewAsType(source, R.id.editTextBodyLl, "field 'editTextBodyLl'", LinearLayout.class);
        target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", RelativeLayout.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DongTaiDetailTwoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the fields makes any later unbind call throw.
        this.target = null;

        target.toolBar = null;
        target.view = null;
        target.recycleView = null;
        target.inputEt = null;
        target.sendIv = null;
        target.editTextBodyLl = null;
        target.bodyLayout = null;
        target.swipeRefreshLayout = null;
    }
}
