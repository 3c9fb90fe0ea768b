/*
 * Binds MassagePreferenceListActivity's list view by id and clears it again in unbind, which
 * throws if it runs twice.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MassagePreferenceListActivity_ViewBinding implements Unbinder {
    private MassagePreferenceListActivity target;

    @UiThread
    public MassagePreferenceListActivity_ViewBinding(MassagePreferenceListActivity target) {
        // Searches the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MassagePreferenceListActivity_ViewBinding(MassagePreferenceListActivity target, View source) {
        this.target = target;

        // Throws at bind time if the layout has no lvContent or it is not a ListView.
        target.lvContent = Utils.findRequiredViewAsType(source, R.id.lvContent, "field 'lvContent'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MassagePreferenceListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvContent = null;
    }
}
