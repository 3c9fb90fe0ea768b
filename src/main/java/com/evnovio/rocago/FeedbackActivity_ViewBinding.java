/*
 * Binds FeedbackActivity's text field and sends clicks on btnSubmit to submit; unbind clears the
 * field and the listener, and throws if called a second time.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    /**
     * The submit button has no field on the activity, so this reference is how unbind reaches it.
     */
    private View viewBtnSubmit;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
        // Looked up only to attach the click handler, so there is no cast to a view type.
        view = Utils.findRequiredView(source, R.id.btnSubmit, "method 'submit'");
        viewBtnSubmit = view;
        // Debouncing stops a fast double tap from posting the same feedback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContent = null;

        viewBtnSubmit.setOnClickListener(null);
        viewBtnSubmit = null;
    }
}
