/*
 * Butter Knife binding for PoiSearchActivity. The constructor finds each annotated view in the
 * given root, checks its type and assigns it to the activity's field. Clicks on the close icon and
 * the clear button are sent to onViewClicked through debouncing listeners. unbind nulls those
 * fields and detaches both listeners, and it can run only once.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

public class PoiSearchActivity_ViewBinding implements Unbinder {
  private PoiSearchActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * activity's fields have been nulled.
   */
  private View imgRedChaView;
  private View btnClearView;

  @UiThread
  public PoiSearchActivity_ViewBinding(PoiSearchActivity target) {
    // The window's decor view is used as the root, so setContentView must already have run, as it
    // does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PoiSearchActivity_ViewBinding(final PoiSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.img_red_cha, "field 'imgRedCha' and method 'onViewClicked'");
    target.imgRedCha = Utils.castView(view, R.id.img_red_cha, "field 'imgRedCha'", ImageView.class);
    imgRedChaView = view;
    // The debouncing listener ignores further clicks fired in quick succession, so finish or a
    // history wipe is not run twice by one rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field 'searchText'", AutoCompleteTextView.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onViewClicked'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", TextView.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiSearchActivity target = this.target;
    // A second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgRedCha = null;
    target.searchText = null;
    target.view = null;
    target.llNodata = null;
    target.recycleView = null;
    target.tvCity = null;
    target.btnClear = null;

    imgRedChaView.setOnClickListener(null);
    imgRedChaView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
  }
}
