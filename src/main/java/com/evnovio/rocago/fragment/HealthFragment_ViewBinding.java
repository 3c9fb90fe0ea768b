/*
 * Connects HealthFragment to its inflated layout. It finds the required list view, stores it in
 * the fragment's lvContent field, and forwards each row click to selectHealth with the clicked
 * row's position. unbind undoes both.
 */
package com.evnovio.rocago.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;

public class HealthFragment_ViewBinding implements Unbinder {
  private HealthFragment target;

  private View lvContentView;

  @UiThread
  public HealthFragment_ViewBinding(final HealthFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lvContent, "field 'lvContent' and method 'selectHealth'");
    target.lvContent = Utils.castView(view, R.id.lvContent, "field 'lvContent'", ListView.class);
    lvContentView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the adapter view, row view and row id are dropped.
        target.selectHealth(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthFragment target = this.target;
    // A second unbind fails at once instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContent = null;

    ((AdapterView<?>) lvContentView).setOnItemClickListener(null);
    lvContentView = null;
  }
}
