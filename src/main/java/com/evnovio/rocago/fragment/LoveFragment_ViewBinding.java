/*
 * Attaches LoveFragment's view fields to views found in the given root, failing if any required id
 * is missing or has the wrong type. It also loads the female bubble drawable from the root's
 * context. unbind nulls the view fields but leaves animFemale set.
 */
package com.evnovio.rocago.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;

public class LoveFragment_ViewBinding implements Unbinder {
  private LoveFragment target;

  @UiThread
  public LoveFragment_ViewBinding(LoveFragment target, View source) {
    this.target = target;

    target.viewFemale = Utils.findRequiredView(source, R.id.viewFemale, "field 'viewFemale'");
    target.viewMan = Utils.findRequiredView(source, R.id.viewMan, "field 'viewMan'");
    target.tvFemale = Utils.findRequiredViewAsType(source, R.id.tvFemale, "field 'tvFemale'", TextView.class);
    target.tvMan = Utils.findRequiredViewAsType(source, R.id.tvMan, "field 'tvMan'", TextView.class);
    // viewFemale, viewMan and viewMask stay plain Views because the fragment only moves them and
    // sets their backgrounds.
    target.viewMask = Utils.findRequiredView(source, R.id.viewMask, "field 'viewMask'");
    target.bubbleFemale = Utils.findRequiredViewAsType(source, R.id.bubbleFemale, "field 'bubbleFemale'", ImageView.class);
    target.bubbleMan = Utils.findRequiredViewAsType(source, R.id.bubbleMan, "field 'bubbleMan'", ImageView.class);
    target.imgResult = Utils.findRequiredViewAsType(source, R.id.imgResult, "field 'imgResult'", ImageView.class);

    // Loaded on every bind from the current root's context, unlike the fragment's static man and
    // result drawables.
    target.animFemale = ContextCompat.getDrawable(source.getContext(), R.drawable.bubble_female);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoveFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFemale = null;
    target.viewMan = null;
    target.tvFemale = null;
    target.tvMan = null;
    target.viewMask = null;
    target.bubbleFemale = null;
    target.bubbleMan = null;
    target.imgResult = null;
  }
}
