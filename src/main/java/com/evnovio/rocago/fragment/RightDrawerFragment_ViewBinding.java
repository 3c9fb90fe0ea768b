/*
 * Connects item clicks on lvContent to RightDrawerFragment.selectHealthDataAt without assigning
 * any field. unbind removes the listener and the target, and throws IllegalStateException if it
 * has already run.
 */
package com.evnovio.rocago.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;

public class RightDrawerFragment_ViewBinding implements Unbinder {
  private RightDrawerFragment target;

  private View lvContentView;

  @UiThread
  public RightDrawerFragment_ViewBinding(final RightDrawerFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lvContent, "method 'selectHealthDataAt'");
    lvContentView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The position p2 counts the header row, which selectHealthDataAt subtracts.
        target.selectHealthDataAt(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ((AdapterView<?>) lvContentView).setOnItemClickListener(null);
    lvContentView = null;
  }
}
