/*
 * Binds the activity's views by id and routes clicks on the back area, the save text and the two
 * sex images to onViewClicked. Those four clickable views are also kept here so unbind can remove
 * their listeners. unbind then clears every bound field on the activity, and a second call throws.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;
import com.welmetro.dy.view.DoubleSeekBar;

public class ExpectMeetActivity_ViewBinding implements Unbinder {
  private ExpectMeetActivity target;

  private View imgLeftView;
  private View tvSaveView;
  private View radioButtonBoyView;
  private View radioButtonGirlView;

  @UiThread
  public ExpectMeetActivity_ViewBinding(ExpectMeetActivity target) {
    // Uses the window's decor view as the root to search, so any view in the activity's layout can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpectMeetActivity_ViewBinding(final ExpectMeetActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, makes the Utils lookups throw with the field name
    // in the message.
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'imgLeft' and method 'onViewClicked'");
    target.imgLeft = Utils.castView(view, R.id.rl_left, "field 'imgLeft'", RelativeLayout.class);
    imgLeftView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding them to onViewClicked,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onViewClicked'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioButton_Boy, "field 'radioButtonBoy' and method 'onViewClicked'");
    target.radioButtonBoy = Utils.castView(view, R.id.radioButton_Boy, "field 'radioButtonBoy'", ImageView.class);
    radioButtonBoyView = view;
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
    // Views without click handlers are found and cast in a single step.
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.rangeSeekAge = Utils.findRequiredViewAsType(source, R.id.rangeSeek_age, "field 'rangeSeekAge'", DoubleSeekBar.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tvHeight'", TextView.class);
    target.rangeSeekHeight = Utils.findRequiredViewAsType(source, R.id.rangeSeek_height, "field 'rangeSeekHeight'", DoubleSeekBar.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tvWeight'", TextView.class);
    target.rangeSeekWeight = Utils.findRequiredViewAsType(source, R.id.rangeSeek_weight, "field 'rangeSeekWeight'", DoubleSeekBar.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpectMeetActivity target = this.target;
    // target doubles as the bound flag and is set to null next, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgLeft = null;
    target.tvSave = null;
    target.radioButtonBoy = null;
    target.radioButtonGirl = null;
    target.tvAge = null;
    target.rangeSeekAge = null;
    target.tvHeight = null;
    target.rangeSeekHeight = null;
    target.tvWeight = null;
    target.rangeSeekWeight = null;
    target.recycleView = null;
    target.swipeRefreshLayout = null;

    // Removes the click listeners so these views no longer reach the activity through the
    // callbacks.
    imgLeftView.setOnClickListener(null);
    imgLeftView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    radioButtonBoyView.setOnClickListener(null);
    radioButtonBoyView = null;
    radioButtonGirlView.setOnClickListener(null);
    radioButtonGirlView = null;
  }
}
