/*
 * Binds MyInfoActivity's four TextView fields to views found under a root view. It routes clicks
 * on four row views to the activity's shared onClick(View) and clicks on a done button to done().
 * Each lookup is required, so a layout missing any of these ids fails at bind time rather than
 * later through a null field. The clickable views are kept in this object so unbind can detach
 * their listeners. unbind may run only once; after it, both the activity's fields and these
 * references are null.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind nulls it and uses that to detect a
     * second call.
     */
    private MyInfoActivity target;

    /**
     * Kept only so unbind can remove the listeners from the same instances; the activity has no
     * fields for these rows or the done button.
     */
    private View viewLnSex;
    private View viewLnAge;
    private View viewLnTall;
    private View viewLnWeight;
    private View viewBtnDone;

    @UiThread
    public MyInfoActivity_ViewBinding(MyInfoActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyInfoActivity_ViewBinding(final MyInfoActivity target, View source) {
        this.target = target;

        View view;
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tvAge, "field 'tvAge'", TextView.class);
        target.tvTall = Utils.findRequiredViewAsType(source, R.id.tvTall, "field 'tvTall'", TextView.class);
        target.tvWeight = Utils.findRequiredViewAsType(source, R.id.tvWeight, "field 'tvWeight'", TextView.class);
        // All four rows pass the clicked view itself to onClick, so the activity tells them apart
        // by that view.
        view = Utils.findRequiredView(source, R.id.lnSex, "method 'onClick'");
        viewLnSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnAge, "method 'onClick'");
        viewLnAge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnTall, "method 'onClick'");
        viewLnTall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lnWeight, "method 'onClick'");
        viewLnWeight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnDone, "method 'done'");
        viewBtnDone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.done();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyInfoActivity target = this.target;
        // A repeated call throws here, before touching the listener references that the first call
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSex = null;
        target.tvAge = null;
        target.tvTall = null;
        target.tvWeight = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners hold the activity and would otherwise keep it reachable from the views.
        viewLnSex.setOnClickListener(null);
        viewLnSex = null;
        viewLnAge.setOnClickListener(null);
        viewLnAge = null;
        viewLnTall.setOnClickListener(null);
        viewLnTall = null;
        viewLnWeight.setOnClickListener(null);
        viewLnWeight = null;
        viewBtnDone.setOnClickListener(null);
        viewBtnDone = null;
    }
}
