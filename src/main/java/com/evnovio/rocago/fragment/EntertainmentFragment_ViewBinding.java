/*
 * Wires EntertainmentFragment's bindings. The constructor finds lvContent in the source view,
 * stores it in the fragment and routes item clicks to selectEntertainmentAt with the clicked
 * position. unbind clears the field and the listener and may run only once.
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

public class EntertainmentFragment_ViewBinding implements Unbinder {
  private EntertainmentFragment target;

  private View lvContentView;

  @UiThread
  public EntertainmentFragment_ViewBinding(final EntertainmentFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the source has no lvContent; the message names the field and the method that
    // need it.
    view = Utils.findRequiredView(source, R.id.lvContent, "field 'lvContent' and method 'selectEntertainmentAt'");
    target.lvContent = Utils.castView(view, R.id.lvContent, "field 'lvContent'", ListView.class);
    lvContentView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the position is passed on; the clicked view and the row id are dropped.
        target.selectEntertainmentAt(p2);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EntertainmentFragment target = this.target;
    // target is nulled below, so a second unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvContent = null;

    ((AdapterView<?>) lvContentView).setOnItemClickListener(null);
    // Dropping the view lets the fragment's old layout be released.
    lvContentView = null;
  }
}
