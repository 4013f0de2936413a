/*
 * Binds the toolbar, title text, a plain view and the list of an EditLabelTaActivity layout to its
 * fields, and nulls them again when unbind is called.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class EditLabelTaActivity_ViewBinding implements Unbinder {
    private EditLabelTaActivity target;

    @UiThread
    public EditLabelTaActivity_ViewBinding(EditLabelTaActivity target) {
        // Uses the window's decor view as the root, so each id may be anywhere in the activity's
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditLabelTaActivity_ViewBinding(EditLabelTaActivity target, View source) {
        this.target = target;

        // Each lookup throws when its id is missing or the view has another type, and the message
        // names the field.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EditLabelTaActivity target = this.target;
        // Throws on a second unbind, since the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolBar = null;
        target.tvTitle = null;
        target.view = null;
        target.recycleView = null;
    }
}
