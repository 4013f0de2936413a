/*
 * Binds the views of an InfoSetTwoActivity layout into the activity's fields and sends clicks on
 * two of them to its onViewClicked method, then undoes all of this in unbind. The constructor
 * looks up each required view by id under a source view, which by default is the window's decor
 * view, and fails if a view is missing or has the wrong type. The two clickable views are also
 * kept here so that unbind can remove their listeners later. unbind may run only once per binding.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;
import com.zjun.widget.RuleView;

public class InfoSetTwoActivity_ViewBinding implements Unbinder {
  private InfoSetTwoActivity target;

  private View imgNextView;

  private View tvBreakView;

  @UiThread
  public InfoSetTwoActivity_ViewBinding(InfoSetTwoActivity target) {
    // The whole window's decor view is the lookup root, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InfoSetTwoActivity_ViewBinding(final InfoSetTwoActivity target, View source) {
    this.target = target;

    View view;
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.radioButtonBoy = Utils.findRequiredViewAsType(source, R.id.radioButton_Boy, "field 'radioButtonBoy'", RadioButton.class);
    target.radioButtonGirl = Utils.findRequiredViewAsType(source, R.id.radioButton_girl, "field 'radioButtonGirl'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    // The view is looked up untyped first because it serves both the cast into the field and the
    // click listener below.
    view = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onViewClicked'");
    target.imgNext = Utils.castView(view, R.id.img_next, "field 'imgNext'", Button.class);
    imgNextView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive in rapid succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_break, "field 'tvBreak' and method 'onViewClicked'");
    target.tvBreak = Utils.castView(view, R.id.tv_break, "field 'tvBreak'", TextView.class);
    tvBreakView = view;
    // Both views share one handler, so onViewClicked must tell them apart by the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", Toolbar.class);
    target.tvMan = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'tvMan'", TextView.class);
    target.tvWomen = Utils.findRequiredViewAsType(source, R.id.tv_women, "field 'tvWomen'", TextView.class);
    target.ruleView = Utils.findRequiredViewAsType(source, R.id.ruleView, "field 'ruleView'", RuleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoSetTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes the null check above reject a second unbind call.
    this.target = null;

    target.tvAge = null;
    target.radioButtonBoy = null;
    target.radioButtonGirl = null;
    target.radioGroup = null;
    target.imgNext = null;
    target.tvBreak = null;
    target.toolBar = null;
    target.tvMan = null;
    target.tvWomen = null;
    target.ruleView = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    imgNextView.setOnClickListener(null);
    imgNextView = null;
    tvBreakView.setOnClickListener(null);
    tvBreakView = null;
  }
}
