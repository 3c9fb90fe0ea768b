/*
 * Binds the registration form's three inputs and the code-request control to the activity's
 * fields. It wires that control to getCode() and the register button to register(). Lookups are
 * required, so a missing id fails at bind time. unbind nulls the fields, detaches both listeners,
 * and throws if called again.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View viewTvGetCode;
    /**
     * The register button has no activity field; this reference exists so unbind can clear its
     * listener.
     */
    private View viewBtnRegister;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Searches from the decor view, so setContentView must already have run, as it does in
        // RegisterActivity.onCreate before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        // tvGetCode is both a field, handed to the countdown, and a click target, so one lookup
        // feeds both.
        view = Utils.findRequiredView(source, R.id.tvGetCode, "field 'tvGetCode' and method 'getCode'");
        target.tvGetCode = Utils.castView(view, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
        viewTvGetCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnRegister, "method 'register'");
        viewBtnRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // Double unbinding throws instead of calling setOnClickListener on references already set
        // to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.etCode = null;
        target.etPassword = null;
        target.tvGetCode = null;

        viewTvGetCode.setOnClickListener(null);
        viewTvGetCode = null;
        viewBtnRegister.setOnClickListener(null);
        viewBtnRegister = null;
    }
}
