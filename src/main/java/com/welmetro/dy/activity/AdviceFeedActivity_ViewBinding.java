/*
 * Binds the views of AdviceFeedActivity's layout to its fields and routes taps on the commit text
 * to its onViewClicked. The constructor looks up each required view by ID under the given root;
 * the one-argument form uses the window's decor view as that root. unbind nulls those fields,
 * detaches the click listener and throws if it is called a second time.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import me.zhouzhuo.zzimagebox.ZzImageBox;

import com.welmetro.dy.R;

public class AdviceFeedActivity_ViewBinding implements Unbinder {
  private AdviceFeedActivity target;

  /**
   * Kept so unbind can remove the listener that was set on it.
   */
  private View tvCommitView;

  @UiThread
  public AdviceFeedActivity_ViewBinding(AdviceFeedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdviceFeedActivity_ViewBinding(final AdviceFeedActivity target, View source) {
    this.target = target;

    View view;
    target.editReason = Utils.findRequiredViewAsType(source, R.id.edit_reason, "field 'editReason'", EditText.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.imageBoxAddMode = Utils.findRequiredViewAsType(source, R.id.zzImageBox, "field 'imageBoxAddMode'", ZzImageBox.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // Looked up once as a plain View, then cast into the tvCommit field and also used for the
    // click listener.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // ButterKnife's DebouncingOnClickListener ignores a tap that arrives right after the previous
    // one, so a fast double tap submits only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AdviceFeedActivity target = this.target;
    // target is nulled just below, so a repeated unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommit = null;
    target.editReason = null;
    target.toolBar = null;
    target.imageBoxAddMode = null;
    target.view = null;

    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
  }
}
