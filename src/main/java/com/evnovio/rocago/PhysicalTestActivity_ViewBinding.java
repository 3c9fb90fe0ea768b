/*
 * Binds the questionnaire activity's eleven view fields, covering both the question panel and the
 * result panel, from one root view. It also wires the next control to the activity's next(). Every
 * lookup is required, so a layout missing any id fails at bind time. unbind nulls all those
 * fields, detaches the single listener, and may be called only once.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhysicalTestActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the binding as already released.
     */
    private PhysicalTestActivity target;

    /**
     * Kept only so unbind can remove the click listener from the same view instance.
     */
    private View viewTvNext;

    @UiThread
    public PhysicalTestActivity_ViewBinding(PhysicalTestActivity target) {
        // Searches from the window's decor view, so the activity's content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhysicalTestActivity_ViewBinding(final PhysicalTestActivity target, View source) {
        this.target = target;

        View view;
        // lnQuestion and svResult are bound as plain View; the activity only changes their
        // visibility.
        target.lnQuestion = Utils.findRequiredView(source, R.id.lnQuestion, "field 'lnQuestion'");
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
        target.rvOptions = Utils.findRequiredViewAsType(source, R.id.rvOptions, "field 'rvOptions'", RecyclerView.class);
        // One lookup serves both the field and the listener, and castView then checks that the
        // view is a TextView.
        view = Utils.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'next'");
        target.tvNext = Utils.castView(view, R.id.tvNext, "field 'tvNext'", TextView.class);
        viewTvNext = view;
        // Debounced, so rapid repeated taps do not each advance the questionnaire.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
        target.svResult = Utils.findRequiredView(source, R.id.svResult, "field 'svResult'");
        target.lnSections = Utils.findRequiredViewAsType(source, R.id.lnSections, "field 'lnSections'", LinearLayout.class);
        target.tvResultTitle = Utils.findRequiredViewAsType(source, R.id.tvResultTitle, "field 'tvResultTitle'", TextView.class);
        target.tvResultTitleDesc = Utils.findRequiredViewAsType(source, R.id.tvResultTitleDesc, "field 'tvResultTitleDesc'", TextView.class);
        target.tvLeaning = Utils.findRequiredViewAsType(source, R.id.tvLeaning, "field 'tvLeaning'", TextView.class);
        target.tvResultDesc = Utils.findRequiredViewAsType(source, R.id.tvResultDesc, "field 'tvResultDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhysicalTestActivity target = this.target;
        // A second call finds target already null and throws, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnQuestion = null;
        target.tvProgress = null;
        target.tvQuestion = null;
        target.rvOptions = null;
        target.tvNext = null;
        target.svResult = null;
        target.lnSections = null;
        target.tvResultTitle = null;
        target.tvResultTitleDesc = null;
        target.tvLeaning = null;
        target.tvResultDesc = null;

        // Removing the listener drops the views' hold on the activity, which the anonymous
        // listener captures.
        viewTvNext.setOnClickListener(null);
        viewTvNext = null;
    }
}
