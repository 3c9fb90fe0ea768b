/*
 * Binds LoginActivity's phone and password fields and six clickable views. The three image views
 * all call onClick with the tapped view, while forgetPassword, register and btnLogin each call
 * their own method without arguments. unbind may run only once; it clears the five view fields and
 * removes all six listeners.
 */
package com.evnovio.rocago;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * One reference for each clickable view, including the three with no field on the activity, so
     * unbind can clear every listener.
     */
    private View viewImgQQ;
    private View viewImgWechat;
    private View viewImgWeibo;
    private View viewForgetPassword;
    private View viewRegister;
    private View viewBtnLogin;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
        // The error text names both the field and the method, so a missing id reports which
        // binding failed.
        view = Utils.findRequiredView(source, R.id.imgQQ, "field 'imgQQ' and method 'onClick'");
        target.imgQQ = Utils.castView(view, R.id.imgQQ, "field 'imgQQ'", ImageView.class);
        viewImgQQ = view;
        // The three images share onClick, which can tell them apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgWechat, "field 'imgWechat' and method 'onClick'");
        target.imgWechat = Utils.castView(view, R.id.imgWechat, "field 'imgWechat'", ImageView.class);
        viewImgWechat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgWeibo, "field 'imgWeibo' and method 'onClick'");
        target.imgWeibo = Utils.castView(view, R.id.imgWeibo, "field 'imgWeibo'", ImageView.class);
        viewImgWeibo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // No cast here: the activity keeps no field for this view, only its click method.
        view = Utils.findRequiredView(source, R.id.forgetPassword, "method 'forgetPassword'");
        viewForgetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forgetPassword();
            }
        });
        view = Utils.findRequiredView(source, R.id.register, "method 'register'");
        viewRegister = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        // Debouncing stops a double tap on the login button from calling login twice in a row.
        view = Utils.findRequiredView(source, R.id.btnLogin, "method 'login'");
        viewBtnLogin = view;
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
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first means a second unbind throws above instead of touching views
        // already cleared.
        this.target = null;

        target.etPassword = null;
        target.etPhone = null;
        target.imgQQ = null;
        target.imgWechat = null;
        target.imgWeibo = null;

        // Listeners are removed from all six views, including the three whose fields were never
        // set on the activity.
        viewImgQQ.setOnClickListener(null);
        viewImgQQ = null;
        viewImgWechat.setOnClickListener(null);
        viewImgWechat = null;
        viewImgWeibo.setOnClickListener(null);
        viewImgWeibo = null;
        viewForgetPassword.setOnClickListener(null);
        viewForgetPassword = null;
        viewRegister.setOnClickListener(null);
        viewRegister = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
    }
}
