/*
 * Binds a PhysicalTestHolder's views, click handler and primary color from its inflated row, and
 * reverses the view and listener bindings in unbind. The constructor keeps the tvOption view in a
 * field so that unbind can later detach its click listener.
 */
package com.evnovio.rocago.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;

public class PhysicalTestAdapter$PhysicalTestHolder_ViewBinding implements Unbinder {
  private PhysicalTestAdapter.PhysicalTestHolder target;

  private View view2131231041;

  @UiThread
  public PhysicalTestAdapter$PhysicalTestHolder_ViewBinding(
      final PhysicalTestAdapter.PhysicalTestHolder target, View source) {
    this.target = target;

    View view;
    target.div = Utils.findRequiredView(source, R.id.div, "field 'div'");
    view = Utils.findRequiredView(source, R.id.tvOption, "field 'tvOption' and method 'onItemClick'");
    target.tvOption = Utils.castView(view, R.id.tvOption, "field 'tvOption'", TextView.class);
    view2131231041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    // The color is resolved once from the row's context, so the holder does not need a Context
    // when it binds.
    target.colorPrimary = ContextCompat.getColor(source.getContext(), R.color.colorPrimary);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhysicalTestAdapter.PhysicalTestHolder target = this.target;
    // A second unbind throws, because the first call clears target and this check reads it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.div = null;
    target.tvOption = null;

    view2131231041.setOnClickListener(null);
    view2131231041 = null;
  }
}
