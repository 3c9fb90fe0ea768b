/*
 * Looks up MassageMethodDescriptionActivity's lvContent as a ListView under a root view, by
 * default the window's decor view, and nulls it again in unbind. A second unbind throws
 * IllegalStateException, because the first one clears the target reference.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MassageMethodDescriptionActivity_ViewBinding implements Unbinder {
    private MassageMethodDescriptionActivity target;

    @UiThread
    public MassageMethodDescriptionActivity_ViewBinding(MassageMethodDescriptionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MassageMethodDescriptionActivity_ViewBinding(MassageMethodDescriptionActivity target
            , View source) {
        this.target = target;

        // Fails if the id is missing or the view is not a ListView; the description string names
        // the field in the error.
        target.lvContent = Utils.findRequiredViewAsType(source, R.id.lvContent,
                "field 'lvContent'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MassageMethodDescriptionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the field is cleared, because no listeners were attached here.
        target.lvContent = null;
    }
}
