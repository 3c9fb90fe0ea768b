/*
 * Binds ECGFragment's annotated view fields and click handlers to views found in the inflated
 * layout, following ButterKnife's generated-binding pattern. The constructor assigns each field
 * and attaches debouncing click listeners to the HRV, mood and pressure areas, which call the
 * fragment's dialog methods. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may run only once.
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
import com.evnovio.rocago.view.ECGView;

public class ECGFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private ECGFragment target;

  /**
   * Kept so that unbind can detach this view's click listener.
   */
  private View viewHrv;

  private View viewEmotion;

  private View viewPressure;

  @UiThread
  public ECGFragment_ViewBinding(final ECGFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail if the id is missing from the layout or has the wrong view type.
    // The description string names the field in that error.
    target.ecg = Utils.findRequiredViewAsType(source, R.id.ecg, "field 'ecg'", ECGView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tvTimer, "field 'tvTimer'", TextView.class);
    target.tvHeartRate = Utils.findRequiredViewAsType(source, R.id.tvHeartRate, "field 'tvHeartRate'", TextView.class);
    target.viewTimer = Utils.findRequiredView(source, R.id.viewTimer, "field 'viewTimer'");
    target.tvHRV = Utils.findRequiredViewAsType(source, R.id.tvHRV, "field 'tvHRV'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tvPressure, "field 'tvPressure'", TextView.class);
    target.tvEmotion = Utils.findRequiredViewAsType(source, R.id.tvEmotion, "field 'tvEmotion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.viewHrv, "method 'showHrvDialog'");
    viewHrv = view;
    // The debouncing listener drops rapid repeat taps, so a double tap opens the dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHrvDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewEmotion, "method 'showEmotionDialog'");
    viewEmotion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEmotionDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewPressure, "method 'showPressureDialog'");
    viewPressure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPressureDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ECGFragment target = this.target;
    // A second unbind call fails here instead of detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ecg = null;
    target.tvTime = null;
    target.tvTimer = null;
    target.tvHeartRate = null;
    target.viewTimer = null;
    target.tvHRV = null;
    target.tvPressure = null;
    target.tvEmotion = null;

    // Detaching the listeners drops the references that would otherwise keep the fragment
    // reachable from its views.
    viewHrv.setOnClickListener(null);
    viewHrv = null;
    viewEmotion.setOnClickListener(null);
    viewEmotion = null;
    viewPressure.setOnClickListener(null);
    viewPressure = null;
  }
}
