/*
 * Looks up the activity's map, button and layout views in a root view, stores them in the
 * activity's fields, and sends clicks on six of them to the activity's onViewClicked(View). A
 * click on the root itself goes to a separate no-argument onViewClicked(). Each clickable view is
 * also kept in a private field so unbind can remove its listener after nulling the activity's
 * fields. unbind works once per instance.
 */
package com.welmetro.dy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.welmetro.dy.view.RippleView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * The root given to the constructor, kept only so unbind can remove the listener set on it.
   */
  private View viewSource;

  /**
   * These six fields each keep one clickable child, so unbind can still reach it after the
   * activity's matching field is nulled.
   */
  private View searchClickedView;

  private View locationClickedView;

  private View dingyuClickedView;

  private View dongtaiClickedView;

  private View smsClickedView;

  private View userClickedView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    // findRequiredView and castView are split so the same view serves both the field and the
    // listener. The message names both uses and appears only in the exception thrown for a missing
    // id or wrong type.
    view = Utils.findRequiredView(source, R.id.img_search, "field 'imgSearch' and method 'onViewClicked'");
    target.imgSearch = Utils.castView(view, R.id.img_search, "field 'imgSearch'", ImageView.class);
    searchClickedView = view;
    // DebouncingOnClickListener drops any click that arrives before the re-enable task posted by
    // the previous click has run, so a quick double tap calls onViewClicked once. The clicked view
    // is passed on so the activity can tell the six sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_location, "field 'imgLocation' and method 'onViewClicked'");
    target.imgLocation = Utils.castView(view, R.id.img_location, "field 'imgLocation'", ImageView.class);
    locationClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_dingyu, "field 'imgDingyu' and method 'onViewClicked'");
    target.imgDingyu = Utils.castView(view, R.id.img_dingyu, "field 'imgDingyu'", ImageView.class);
    dingyuClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_dongtai, "field 'imgDongtai' and method 'onViewClicked'");
    // imgDongtai, and imgSms below, are cast to RelativeLayout rather than ImageView, so the
    // activity's fields must have a compatible type.
    target.imgDongtai = Utils.castView(view, R.id.img_dongtai, "field 'imgDongtai'", RelativeLayout.class);
    dongtaiClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_sms, "field 'imgSms' and method 'onViewClicked'");
    target.imgSms = Utils.castView(view, R.id.img_sms, "field 'imgSms'", RelativeLayout.class);
    smsClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user, "field 'imgUser' and method 'onViewClicked'");
    target.imgUser = Utils.castView(view, R.id.img_user, "field 'imgUser'", ImageView.class);
    userClickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.rippleView = Utils.findRequiredViewAsType(source, R.id.rippleView, "field 'rippleView'", RippleView.class);
    target.llMiddle = Utils.findRequiredViewAsType(source, R.id.ll_middle, "field 'llMiddle'", LinearLayout.class);
    // viewRedDt and viewRedIm skip the cast and are stored as plain View.
    target.viewRedDt = Utils.findRequiredView(source, R.id.view_red_dt, "field 'viewRedDt'");
    target.viewRedIm = Utils.findRequiredView(source, R.id.view_red_im, "field 'viewRedIm'");
    target.imgMy = Utils.findRequiredViewAsType(source, R.id.img_my, "field 'imgMy'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.imgYd = Utils.findRequiredViewAsType(source, R.id.img_yd, "field 'imgYd'", ImageView.class);
    // The root view itself gets a debounced listener, so a click on the root outside the clickable
    // children calls the no-argument onViewClicked.
    view = source;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.imgSearch = null;
    target.imgLocation = null;
    target.imgDingyu = null;
    target.imgDongtai = null;
    target.llBottom = null;
    target.imgSms = null;
    target.imgUser = null;
    target.rippleView = null;
    target.llMiddle = null;
    target.viewRedDt = null;
    target.viewRedIm = null;
    target.imgMy = null;
    target.frameLayout = null;
    target.imgYd = null;

    // Listeners are removed through the private fields because the activity's fields were nulled
    // above. This releases the anonymous listeners, which hold the activity.
    searchClickedView.setOnClickListener(null);
    searchClickedView = null;
    locationClickedView.setOnClickListener(null);
    locationClickedView = null;
    dingyuClickedView.setOnClickListener(null);
    dingyuClickedView = null;
    dongtaiClickedView.setOnClickListener(null);
    dongtaiClickedView = null;
    smsClickedView.setOnClickListener(null);
    smsClickedView = null;
    userClickedView.setOnClickListener(null);
    userClickedView = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
