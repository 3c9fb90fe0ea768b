/*
 * Wires HealthMassageFragment's annotated fields to views found in the given root, failing if any
 * required id is absent or has the wrong type, and routes flStart clicks to toggleStart. unbind
 * clears every field and the click listener, so the fragment no longer holds the views.
 */
package com.evnovio.rocago.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.evnovio.rocago.R;
import com.triggertrap.seekarc.SeekArc;

public class HealthMassageFragment_ViewBinding implements Unbinder {
  private HealthMassageFragment target;

  private View flStartView;

  @UiThread
  public HealthMassageFragment_ViewBinding(final HealthMassageFragment target, View source) {
    this.target = target;

    target.imgMassage = Utils.findRequiredViewAsType(source, R.id.imgMassage, "field 'imgMassage'", ImageView.class);
    target.sb = Utils.findRequiredViewAsType(source, R.id.sb, "field 'sb'", SeekArc.class);
    target.tvTimerSmall = Utils.findRequiredViewAsType(source, R.id.tvTimerSmall, "field 'tvTimerSmall'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.wheelMethod = Utils.findRequiredViewAsType(source, R.id.wheelMethod, "field 'wheelMethod'", WheelPicker.class);
    target.wheelShift = Utils.findRequiredViewAsType(source, R.id.wheelShift, "field 'wheelShift'", WheelPicker.class);
    // viewTimer is kept as a plain View because the fragment only adjusts its layout params.
    target.viewTimer = Utils.findRequiredView(source, R.id.viewTimer, "field 'viewTimer'");
    View view;
    view = Utils.findRequiredView(source, R.id.flStart, "method 'toggleStart'");
    flStartView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap cannot start and stop a session at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleStart();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthMassageFragment target = this.target;
    // Unbinding twice throws rather than nulling an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMassage = null;
    target.sb = null;
    target.tvTimerSmall = null;
    target.tvStart = null;
    target.wheelMethod = null;
    target.wheelShift = null;
    target.viewTimer = null;

    flStartView.setOnClickListener(null);
    flStartView = null;
  }
}
