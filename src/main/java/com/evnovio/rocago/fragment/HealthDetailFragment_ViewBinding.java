/*
 * Wires HealthDetailFragment's bindings. The constructor stores the three text views in the
 * fragment and makes the massage button call gotoMassage. unbind nulls those fields, removes the
 * listener, and may run only once.
 */
package com.evnovio.rocago.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;

public class HealthDetailFragment_ViewBinding implements Unbinder {
  private HealthDetailFragment target;

  private View tvMassageView;

  @UiThread
  public HealthDetailFragment_ViewBinding(final HealthDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the view or if it is not a TextView. The button
    // itself is not stored in the fragment.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tvPoint, "field 'tvPoint'", TextView.class);
    target.tvPrinciple = Utils.findRequiredViewAsType(source, R.id.tvPrinciple, "field 'tvPrinciple'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvMassage, "method 'gotoMassage'");
    tvMassageView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap calls gotoMassage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoMassage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthDetailFragment target = this.target;
    // target is nulled just below, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPoint = null;
    target.tvPrinciple = null;

    // Removing the listener stops a late click from reaching the fragment after unbind.
    tvMassageView.setOnClickListener(null);
    tvMassageView = null;
  }
}
