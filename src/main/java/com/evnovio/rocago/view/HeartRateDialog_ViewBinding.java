/*
 * Binds HeartRateDialog's views: the title, score and description texts, the confirm button and
 * the header frame. Confirm is made to dismiss the dialog. The one-argument constructor searches
 * the dialog's window, so the content view must be set before binding, or the required lookups
 * throw. unbind nulls the fields and the listener, and may run only once.
 */
package com.evnovio.rocago.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;

public class HeartRateDialog_ViewBinding implements Unbinder {
    private HeartRateDialog target;

    private View viewTvConfirm;

    @UiThread
    public HeartRateDialog_ViewBinding(HeartRateDialog target) {
        // The decor view contains the dialog's content view, so every lookup searches the whole
        // dialog.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HeartRateDialog_ViewBinding(final HeartRateDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tvDesc, "field 'tvDesc'", TextView.class);
        // tvConfirm is both stored in the dialog and given the click handler, so it is looked up
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'dismiss'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        viewTvConfirm = view;
        // Debouncing ignores further clicks until the current one is handled, so a double tap
        // dismisses once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismiss();
            }
        });
        // Each lookup stands alone, so binding flHeader after the listener changes nothing.
        target.flHeader = Utils.findRequiredViewAsType(source, R.id.flHeader, "field 'flHeader'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeartRateDialog target = this.target;
        // target is cleared below, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvScore = null;
        target.tvDesc = null;
        target.tvConfirm = null;
        target.flHeader = null;

        // Removing the listener stops a late click from dismissing a dialog that has been unbound.
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
    }
}
