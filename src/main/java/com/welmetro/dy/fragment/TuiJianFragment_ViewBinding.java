/*
 * Binds eight views of a TuiJianFragment to its fields and routes debounced clicks on img_fabiao
 * to oniewClicked. The img_fabiao view does double duty: it is cast into the imgFabiao field and
 * also kept in imgFabiaoView so unbind() can detach its listener after the field is cleared.
 */
package com.welmetro.dy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class TuiJianFragment_ViewBinding implements Unbinder {
  private TuiJianFragment target;

  /**
   * Separate from target.imgFabiao because unbind() nulls the fragment's field before removing the
   * listener.
   */
  private View imgFabiaoView;

  @UiThread
  public TuiJianFragment_ViewBinding(final TuiJianFragment target, View source) {
    this.target = target;

    View view;
    target.bodyLayout = Utils.findRequiredViewAsType(source, R.id.bodyLayout, "field 'bodyLayout'", RelativeLayout.class);
    target.editTextBodyLl = Utils.findRequiredViewAsType(source, R.id.editTextBodyLl, "field 'editTextBodyLl'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    // The EditText with id circleEt goes into inputEt.
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.circleEt, "field 'inputEt'", EditText.class);
    target.sendIv = Utils.findRequiredViewAsType(source, R.id.sendIv, "field 'sendIv'", ImageView.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    // Looked up once as a plain View and then cast, so one lookup serves both the field and the
    // click binding; the cast throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.img_fabiao, "field 'imgFabiao' and method 'oniewClicked'");
    target.imgFabiao = Utils.castView(view, R.id.img_fabiao, "field 'imgFabiao'", ImageView.class);
    imgFabiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oniewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TuiJianFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind() throw.
    this.target = null;

    target.bodyLayout = null;
    target.editTextBodyLl = null;
    target.imgFabiao = null;
    target.swipeRefreshLayout = null;
    target.recycleView = null;
    target.inputEt = null;
    target.sendIv = null;
    target.llNodata = null;

    // Removing the listener drops the fragment reference captured by the anonymous listener.
    imgFabiaoView.setOnClickListener(null);
    imgFabiaoView = null;
  }
}
