/*
 * Binds MyDeviceActivity's list and empty-state text by id and sends clicks on tvAdd to addDevice.
 * unbind clears the two fields and the listener, and a second unbind throws.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyDeviceActivity_ViewBinding implements Unbinder {
    private MyDeviceActivity target;

    /**
     * tvAdd has no field on the activity, so this is the only reference unbind can use to remove
     * its listener.
     */
    private View tvAddView;

    @UiThread
    public MyDeviceActivity_ViewBinding(MyDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyDeviceActivity_ViewBinding(final MyDeviceActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if an id is missing or belongs to a view of another type.
        target.lvContent = Utils.findRequiredViewAsType(source, R.id.lvContent, "field 'lvContent'", ListView.class);
        target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvAdd, "method 'addDevice'");
        tvAddView = view;
        // Debouncing stops a quick double tap from opening the selector twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addDevice();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind fails at the check above.
        this.target = null;

        target.lvContent = null;
        target.tvEmpty = null;

        tvAddView.setOnClickListener(null);
        tvAddView = null;
    }
}
