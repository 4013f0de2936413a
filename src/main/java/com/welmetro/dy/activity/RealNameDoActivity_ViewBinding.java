/*
 * Looks up the activity's toolbar, two text inputs, a commit text view and four image views by
 * resource id and stores each in a field of the given RealNameDoActivity. Clicks on the commit
 * view and the four image views all go to the activity's single onViewClicked method through
 * debouncing listeners. The binding holds the activity until unbind, which clears the activity's
 * fields and removes the listeners. Unbind may run only once per binding.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class RealNameDoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private RealNameDoActivity target;

  /**
   * These views are kept apart from the activity's fields so unbind can still remove their click
   * listeners after it nulls those fields.
   */
  private View tvCommitView;
  private View imgIdZhengView;
  private View imgIdFanView;
  private View imgDeleteZView;
  private View imgDeleteFView;

  @UiThread
  public RealNameDoActivity_ViewBinding(RealNameDoActivity target) {
    // Lookups search under the window's decor view, so the activity's layout must already be set
    // before this runs or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RealNameDoActivity_ViewBinding(final RealNameDoActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing or the view is not a Toolbar; the quoted text names
    // the field in that error.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    // The one local variable is reused for each clickable view: find it, cast it into the activity
    // field, keep it for unbind, then attach a listener.
    view = Utils.findRequiredView(source, R.id.tv_commit, "field 'tvCommit' and method 'onViewClicked'");
    target.tvCommit = Utils.castView(view, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    tvCommitView = view;
    // All five listeners pass the clicked view to the same onViewClicked, so that method must tell
    // the views apart itself, for example by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editId = Utils.findRequiredViewAsType(source, R.id.edit_id, "field 'editId'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_id_zheng, "field 'imgIdZheng' and method 'onViewClicked'");
    target.imgIdZheng = Utils.castView(view, R.id.img_id_zheng, "field 'imgIdZheng'", ImageView.class);
    imgIdZhengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_id_fan, "field 'imgIdFan' and method 'onViewClicked'");
    target.imgIdFan = Utils.castView(view, R.id.img_id_fan, "field 'imgIdFan'", ImageView.class);
    imgIdFanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete_z, "field 'imgDeleteZ' and method 'onViewClicked'");
    target.imgDeleteZ = Utils.castView(view, R.id.img_delete_z, "field 'imgDeleteZ'", ImageView.class);
    imgDeleteZView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_delete_f, "field 'imgDeleteF' and method 'onViewClicked'");
    target.imgDeleteF = Utils.castView(view, R.id.img_delete_f, "field 'imgDeleteF'", ImageView.class);
    imgDeleteFView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RealNameDoActivity target = this.target;
    // Clearing target straight after this check makes any later call fail here instead of touching
    // already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.tvCommit = null;
    target.editName = null;
    target.editId = null;
    target.imgIdZheng = null;
    target.imgIdFan = null;
    target.imgDeleteZ = null;
    target.imgDeleteF = null;

    // Removing the listeners drops the anonymous classes that capture the activity.
    tvCommitView.setOnClickListener(null);
    tvCommitView = null;
    imgIdZhengView.setOnClickListener(null);
    imgIdZhengView = null;
    imgIdFanView.setOnClickListener(null);
    imgIdFanView = null;
    imgDeleteZView.setOnClickListener(null);
    imgDeleteZView = null;
    imgDeleteFView.setOnClickListener(null);
    imgDeleteFView = null;
  }
}
