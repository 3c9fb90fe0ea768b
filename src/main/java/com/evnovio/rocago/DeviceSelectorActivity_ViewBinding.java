/*
 * Binds DeviceSelectorActivity's list and scan button. Item taps on lvContent call connectAt with
 * the tapped position, and clicks on tvScan call scan. unbind clears both fields and both
 * listeners, and throws if it is called twice.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DeviceSelectorActivity_ViewBinding implements Unbinder {
    private DeviceSelectorActivity target;

    /**
     * Held so unbind can remove the listeners from the same views they were set on.
     */
    private View lvContentView;
    private View tvScanView;

    @UiThread
    public DeviceSelectorActivity_ViewBinding(DeviceSelectorActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeviceSelectorActivity_ViewBinding(final DeviceSelectorActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.lvContent, "field 'lvContent' and method 'connectAt'");
        target.lvContent = Utils.castView(view, R.id.lvContent, "field 'lvContent'", ListView.class);
        lvContentView = view;
        ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
                target.connectAt(p2);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvScan, "field 'tvScan' and method 'scan'");
        target.tvScan = Utils.castView(view, R.id.tvScan, "field 'tvScan'", TextView.class);
        tvScanView = view;
        // Debouncing stops a quick double tap from calling scan twice; scan also returns early
        // while isScanning is set.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scan();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceSelectorActivity target = this.target;
        // A second unbind finds target null here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvContent = null;
        target.tvScan = null;

        ((AdapterView<?>) lvContentView).setOnItemClickListener(null);
        lvContentView = null;
        tvScanView.setOnClickListener(null);
        tvScanView = null;
    }
}
