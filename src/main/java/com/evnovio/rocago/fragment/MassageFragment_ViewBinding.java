/*
 * Connects MassageFragment to its layout: each annotated field is looked up by id in the source
 * view and cast, and a click on flStart is routed to toggleStart through a debouncing listener.
 * unbind reverses this and may run only once.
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

public class MassageFragment_ViewBinding implements Unbinder {
  private MassageFragment target;

  private View view2131230815;

  @UiThread
  public MassageFragment_ViewBinding(final MassageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time.
    target.imgMassage = Utils.findRequiredViewAsType(source, R.id.imgMassage, "field 'imgMassage'", ImageView.class);
    target.sb = Utils.findRequiredViewAsType(source, R.id.sb, "field 'sb'", SeekArc.class);
    target.tvTimerSmall = Utils.findRequiredViewAsType(source, R.id.tvTimerSmall, "field 'tvTimerSmall'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
    target.wheelMethod = Utils.findRequiredViewAsType(source, R.id.wheelMethod, "field 'wheelMethod'", WheelPicker.class);
    target.wheelShift = Utils.findRequiredViewAsType(source, R.id.wheelShift, "field 'wheelShift'", WheelPicker.class);
    view = Utils.findRequiredView(source, R.id.flStart, "method 'toggleStart'");
    view2131230815 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so one tap toggles the
    // massage only once.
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
    MassageFragment target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgMassage = null;
    target.sb = null;
    target.tvTimerSmall = null;
    target.tvStart = null;
    target.wheelMethod = null;
    target.wheelShift = null;

    // Removing the click listener drops its reference to the fragment.
    view2131230815.setOnClickListener(null);
    view2131230815 = null;
  }
}
