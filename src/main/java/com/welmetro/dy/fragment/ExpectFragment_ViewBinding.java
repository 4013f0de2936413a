/*
 * Attaches ExpectFragment's view fields to views found by id under the given root, and routes
 * clicks on both sex buttons to onViewClicked through a debouncing listener. unbind reverses this
 * by nulling every field and detaching the click listeners; a second call throws
 * IllegalStateException.
 */
package com.welmetro.dy.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;
import com.welmetro.dy.view.DoubleSeekBar;

public class ExpectFragment_ViewBinding implements Unbinder {
  private ExpectFragment target;

  private View radioButtonBoyView;
  private View radioButtonGirlView;

  @UiThread
  public ExpectFragment_ViewBinding(final ExpectFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The string
    // names the field in that error.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.radioButton_Boy, "field 'radioButtonBoy' and method 'onViewClicked'");
    target.radioButtonBoy = Utils.castView(view, R.id.radioButton_Boy, "field 'radioButtonBoy'", ImageView.class);
    // The button views are kept here so that unbind can detach their listeners after the
    // fragment's fields are nulled.
    radioButtonBoyView = view;
    // The debouncing listener skips a click that follows another too closely, so a double tap does
    // not start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton_girl, "field 'radioButtonGirl' and method 'onViewClicked'");
    target.radioButtonGirl = Utils.castView(view, R.id.radioButton_girl, "field 'radioButtonGirl'", ImageView.class);
    radioButtonGirlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.rangeSeekAge = Utils.findRequiredViewAsType(source, R.id.rangeSeek_age, "field 'rangeSeekAge'", DoubleSeekBar.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.rangeSeekHeight = Utils.findRequiredViewAsType(source, R.id.rangeSeek_height, "field 'rangeSeekHeight'", DoubleSeekBar.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.rangeSeekWeight = Utils.findRequiredViewAsType(source, R.id.rangeSeek_weight, "field 'rangeSeekWeight'", DoubleSeekBar.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpectFragment target = this.target;
    // target is cleared on the first call, so a repeated unbind fails loudly instead of nulling an
    // already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.radioButtonBoy = null;
    target.radioButtonGirl = null;
    target.tvAge = null;
    target.rangeSeekAge = null;
    target.tvHeight = null;
    target.rangeSeekHeight = null;
    target.tvWeight = null;
    target.rangeSeekWeight = null;
    target.scrollView = null;
    target.recycleView = null;

    // Detaching the listeners stops later clicks from calling onViewClicked on a fragment whose
    // views are already null.
    radioButtonBoyView.setOnClickListener(null);
    radioButtonBoyView = null;
    radioButtonGirlView.setOnClickListener(null);
    radioButtonGirlView = null;
  }
}
