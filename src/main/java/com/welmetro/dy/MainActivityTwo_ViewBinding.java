/*
 * Copies five views from a layout into the given activity's fields when constructed, and unbind
 * sets those fields back to null. The one-argument constructor searches the activity window's
 * decor view; the two-argument one searches any given root, so a missing or wrongly typed view
 * fails at construction.
 */
package com.welmetro.dy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmetro.dy.view.ViewPagerSlide;

public class MainActivityTwo_ViewBinding implements Unbinder {
  private MainActivityTwo target;

  @UiThread
  public MainActivityTwo_ViewBinding(MainActivityTwo target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivityTwo_ViewBinding(MainActivityTwo target, View source) {
    this.target = target;

    // Each lookup throws at once if the id is absent or the view has another type; the quoted text
    // only labels that error.
    target.radioIndex = Utils.findRequiredViewAsType(source, R.id.radioIndex, "field 'radioIndex'", RadioButton.class);
    target.radioMess = Utils.findRequiredViewAsType(source, R.id.radioMess, "field 'radioMess'", RadioButton.class);
    target.radioMind = Utils.findRequiredViewAsType(source, R.id.radioMind, "field 'radioMind'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.tabsGroup, "field 'radioGroup'", RadioGroup.class);
    target.viewPage = Utils.findRequiredViewAsType(source, R.id.viewPage, "field 'viewPage'", ViewPagerSlide.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivityTwo target = this.target;
    // Nulling this.target before the clears makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioIndex = null;
    target.radioMess = null;
    target.radioMind = null;
    target.radioGroup = null;
    target.viewPage = null;
  }
}
