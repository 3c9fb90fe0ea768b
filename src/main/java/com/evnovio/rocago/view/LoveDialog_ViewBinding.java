/*
 * Binds LoveDialog's title and content views and makes the confirm view dismiss the dialog. It
 * also fills the dialog's title and content string fields from resources. unbind clears the view
 * fields and the listener, but not the strings, and may run only once.
 */
package com.evnovio.rocago.view;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnovio.rocago.R;

public class LoveDialog_ViewBinding implements Unbinder {
    private LoveDialog target;

    private View viewTvConfirm;

    @UiThread
    public LoveDialog_ViewBinding(LoveDialog target) {
        // Uses the window's decor view, so the dialog's content view must be set first or the
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoveDialog_ViewBinding(final LoveDialog target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
        // The confirm view is not stored in the dialog; it is kept here only so unbind can remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.tvConfirm, "method 'dismiss'");
        viewTvConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.dismiss();
            }
        });

        // These assignments replace any title or content the dialog held before binding. Both read
        // the same resource, so the two strings start out equal.
        Context context = source.getContext();
        target.title = context.getResources().getString(R.string.app_name);
        target.content = context.getResources().getString(R.string.app_name);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoveDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // title and content are strings, not views, so unbind leaves them as they are.
        target.tvTitle = null;
        target.tvContent = null;

        // Clearing the listener stops a click after unbind from dismissing through a stale
        // binding.
        viewTvConfirm.setOnClickListener(null);
        viewTvConfirm = null;
    }
}
