/*
 * Reuses RegisterActivity's form and flow to reset a password. It changes only the progress
 * message, the password hint and the button text, and supplies its own verification-code and
 * submit routes. A successful submit shows a toast and closes the screen so the user can log in
 * with the new password.
 */
package com.evnovio.rocago;

import android.os.Bundle;
import android.widget.TextView;

import com.evnovio.rocago.net.Route;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.util.ToastUtil;

/**
 * 忘记密码：验证码重置密码，表单同注册
 */
public class ForgetPasswordActivity extends RegisterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog.setMessage("正在重置密码");
        etPassword.setHint(R.string.acc_hint_new_password);
        ((TextView) findViewById(R.id.btnRegister)).setText(R.string.acc_confirm);
    }

    @Override
    protected String codeRoute() {
        return Route.GET_VERIFICATION_FORGET_PWD;
    }

    @Override
    protected String submitRoute() {
        return Route.RESET_PASSWORD;
    }

    @Override
    protected void onSubmitted(LResponse response) {
        ToastUtil.show("密码已重置，请重新登录");
        finish();
    }
}
