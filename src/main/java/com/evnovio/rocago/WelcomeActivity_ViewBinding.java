/*
 * Binds four welcome-screen fields, including a SurfaceView and the skip control, and wires the
 * skip, register and login clicks to the matching activity methods. Lookups are required, so a
 * layout missing any id fails at bind time. unbind nulls the fields, removes the three listeners,
 * and throws if called twice.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WelcomeActivity_ViewBinding implements Unbinder {
    private WelcomeActivity target;

    /**
     * Stored so unbind can detach the listeners; the register and login views have no activity
     * field.
     */
    private View viewTvSkip;
    private View viewTvRegister;
    private View viewTvLogin;

    @UiThread
    public WelcomeActivity_ViewBinding(WelcomeActivity target) {
        // Uses the decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
        this.target = target;

        View view;
        target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
        target.lnLoginAndRegister = Utils.findRequiredViewAsType(source, R.id.lnLoginAndRegister, "field 'lnLoginAndRegister'", LinearLayout.class);
        // mask is checked to be a SurfaceView; a different view class under this id fails the
        // cast.
        target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", SurfaceView.class);
        view = Utils.findRequiredView(source, R.id.tvSkip, "field 'tvSkip' and method 'skip'");
        target.tvSkip = Utils.castView(view, R.id.tvSkip, "field 'tvSkip'", TextView.class);
        viewTvSkip = view;
        // Debounced, so a quick double tap does not call skip twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skip();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvRegister, "method 'register'");
        viewTvRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvLogin, "method 'login'");
        viewTvLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WelcomeActivity target = this.target;
        // A second call throws here rather than dereferencing the cleared listener fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.lnLoginAndRegister = null;
        target.mask = null;
        target.tvSkip = null;

        viewTvSkip.setOnClickListener(null);
        viewTvSkip = null;
        viewTvRegister.setOnClickListener(null);
        viewTvRegister = null;
        viewTvLogin.setOnClickListener(null);
        viewTvLogin = null;
    }
}
