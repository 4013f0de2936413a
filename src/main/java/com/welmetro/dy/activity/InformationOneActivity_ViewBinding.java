/*
 * Connects InformationOneActivity's view fields to the views inside a root view, and sends clicks
 * on five of them to the activity's onViewClicked(View). The constructor looks up each view by id
 * and casts it to the field's type, so a missing view or a wrong widget type stops binding with an
 * error. It also keeps each clicked view in its own field so that unbind can detach its listener
 * later. unbind nulls the activity's fields and removes those listeners, and it may be called only
 * once.
 */
package com.welmetro.dy.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmetro.dy.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class InformationOneActivity_ViewBinding implements Unbinder {
  /**
   * The activity that receives the views; set to null in unbind, which is how a second unbind call
   * is detected.
   */
  private InformationOneActivity target;

  /**
   * Each of the five View fields holds one clickable view so unbind can remove its listener
   * without another lookup; this one holds img_camera, and the others hold rl_weight, rl_height,
   * img_next and rl_age.
   */
  private View view7f08017b;

  private View view7f080474;

  private View view7f0803b5;

  private View view7f080410;

  private View view7f08044a;

  @UiThread
  public InformationOneActivity_ViewBinding(InformationOneActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InformationOneActivity_ViewBinding(final InformationOneActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and ButterKnife puts it in the error
    // message when the id is not found.
    view = Utils.findRequiredView(source, R.id.img_camera, "field 'imgCamera' and method 'onViewClicked'");
    target.imgCamera = Utils.castView(view, R.id.img_camera, "field 'imgCamera'", CircleImageView.class);
    view7f08017b = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, which keeps a double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners pass the clicked View, so the activity's onViewClicked must tell the
        // sources apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    // Ids and field names do not always match, for example edit_old fills tvAge and edit_kg fills
    // tvWeight, so a rename must update the id here and not just the field.
    target.editNickName = Utils.findRequiredViewAsType(source, R.id.edit_nick_name, "field 'editNickName'", EditText.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.edit_old, "field 'tvAge'", TextView.class);
    target.tvHeight = Utils.findRequiredViewAsType(source, R.id.edit_shenggao, "field 'tvHeight'", TextView.class);
    target.tvWeight = Utils.findRequiredViewAsType(source, R.id.edit_kg, "field 'tvWeight'", TextView.class);
    target.radioButtonBoy = Utils.findRequiredViewAsType(source, R.id.radioButton_Boy, "field 'radioButtonBoy'", RadioButton.class);
    target.radioButtonGirl = Utils.findRequiredViewAsType(source, R.id.radioButton_girl, "field 'radioButtonGirl'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.img_next, "field 'imgNext' and method 'onViewClicked'");
    target.imgNext = Utils.castView(view, R.id.img_next, "field 'imgNext'", ImageView.class);
    view7f080410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_age, "field 'rlAge' and method 'onViewClicked'");
    target.rlAge = Utils.castView(view, R.id.rl_age, "field 'rlAge'", RelativeLayout.class);
    view7f08044a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_height, "field 'rlHeight' and method 'onViewClicked'");
    target.rlHeight = Utils.castView(view, R.id.rl_height, "field 'rlHeight'", RelativeLayout.class);
    view7f0803b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weight, "field 'rlWeight' and method 'onViewClicked'");
    target.rlWeight = Utils.castView(view, R.id.rl_weight, "field 'rlWeight'", RelativeLayout.class);
    view7f080474 = view;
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
    InformationOneActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the activity's references to its views so they are not kept after the layout is
    // gone.
    target.imgCamera = null;
    target.editNickName = null;
    target.tvAge = null;
    target.tvHeight = null;
    target.tvWeight = null;
    target.radioButtonBoy = null;
    target.radioButtonGirl = null;
    target.radioGroup = null;
    target.imgNext = null;
    target.tv1 = null;
    target.rlAge = null;
    target.rlHeight = null;
    target.rlWeight = null;

    // Each anonymous listener captures target, so clearing the listeners breaks the link from the
    // views back to the activity.
    view7f08017b.setOnClickListener(null);
    view7f08017b = null;
    view7f080410.setOnClickListener(null);
    view7f080410 = null;
    view7f08044a.setOnClickListener(null);
    view7f08044a = null;
    view7f0803b5.setOnClickListener(null);
    view7f0803b5 = null;
    view7f080474.setOnClickListener(null);
    view7f080474 = null;
  }
}
