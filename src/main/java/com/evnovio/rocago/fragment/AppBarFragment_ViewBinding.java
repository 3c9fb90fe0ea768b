/*
 * Connects AppBarFragment's annotated fields to views in its inflated layout, wires their click
 * handlers, and undoes this on unbind. The constructor looks up each required view, casts it,
 * keeps the clickable ones, and installs debouncing listeners that call the fragment's
 * onBackPressed, openDrawer and rightButtonClick. The text0 color is resolved once from the source
 * view's context. unbind clears the fragment's view fields, detaches the three listeners, and may
 * run only once per binding.
 */
package com.evnovio.rocago.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;

public class AppBarFragment_ViewBinding implements Unbinder {
  private AppBarFragment target;

  /**
   * Kept only so that unbind can remove the click listeners installed on these views.
   */
  private View imgBackView;
  private View imgUserView;
  private View imgRightView;

  @UiThread
  public AppBarFragment_ViewBinding(final AppBarFragment target, View source) {
    this.target = target;

    View view;
    // Lookup fails with an exception naming the field and method when the layout lacks this id, so
    // the layout and fragment must keep their ids in step.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onBackPressed'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgUser, "field 'imgUser' and method 'openDrawer'");
    target.imgUser = Utils.castView(view, R.id.imgUser, "field 'imgUser'", ImageView.class);
    imgUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgRight, "field 'imgRight' and method 'rightButtonClick'");
    target.imgRight = Utils.castView(view, R.id.imgRight, "field 'imgRight'", ImageView.class);
    imgRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightButtonClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.div = Utils.findRequiredView(source, R.id.div, "field 'div'");
    // Stored as a plain int; the fragment reads this cached value when it restores the
    // non-transparent title color.
    target.text0 = ContextCompat.getColor(source.getContext(), R.color.text0);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppBarFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to the bound views.
    target.imgBack = null;
    target.imgUser = null;
    target.imgRight = null;
    target.tvTitle = null;
    target.div = null;

    // Detaching the listeners stops these views from calling back into the fragment after unbind.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgUserView.setOnClickListener(null);
    imgUserView = null;
    imgRightView.setOnClickListener(null);
    imgRightView = null;
  }
}
