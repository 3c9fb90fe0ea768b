/*
 * Wires a MassageTypeFragment to its inflated view. The constructor looks up the required
 * lvContent view, stores it in the fragment as a ListView, and forwards each item click's position
 * to selectMassageAt. unbind reverses this once; a second call throws IllegalStateException
 * because target is already null.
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

public class MassageTypeFragment_ViewBinding implements Unbinder {
  private MassageTypeFragment target;

  private View lvContentView;

  @UiThread
  public MassageTypeFragment_ViewBinding(final MassageTypeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.lvContent, "field 'lvContent' and method 'selectMassageAt'");
    target.lvContent = Utils.castView(view, R.id.lvContent, "field 'lvContent'", ListView.class);
    // The raw view is kept here so unbind can still remove the click listener after
    // target.lvContent has been cleared.
    lvContentView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.selectMassageAt(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MassageTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContent = null;

    ((AdapterView<?>) lvContentView).setOnItemClickListener(null);
    lvContentView = null;
  }
}
