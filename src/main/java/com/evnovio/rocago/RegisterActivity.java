/*
 * Drives a phone form that makes two requests: one asks the server to send a verification code,
 * and the other submits the phone, password and code. Both go through one LRequestTool whose
 * replies arrive in onResponse, which tells them apart by the request code passed when posting.
 * The routes and the success step are protected hooks, so a subclass can reuse the form,
 * validation and response handling against other endpoints. On a successful submit, the response
 * body becomes the current user and the activity closes with RESULT_OK.
 */
package com.evnovio.rocago;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.entity.User;
import com.evnovio.rocago.net.DefaultParam;
import com.evnovio.rocago.net.Route;
import com.evnovio.rocago.util.ProgressDialogMaker;
import com.evnovio.rocago.util.TextUtil;
import com.evnovio.rocago.util.VerificationCountDown;
import com.google.gson.Gson;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.net.HttpURLConnection;

/**
 * 手机号注册，成功后保存用户并返回RESULT_OK；ForgetPasswordActivity用同一表单重置密码
 */
public class RegisterActivity extends AppCompatActivity implements OnResponseListener {
    /**
     * Request codes that come back in LResponse.requestCode and route each reply in onResponse.
     */
    private static final int GET_VERIFICATION = 1;
    private static final int SUBMIT = 2;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    ProgressDialog progressDialog;
    private VerificationCountDown countDown;
    /**
     * Receives this activity, which implements OnResponseListener, as the target for its replies.
     */
    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        progressDialog = ProgressDialogMaker.make(this, false);
        progressDialog.setMessage("正在注册");
        countDown = new VerificationCountDown(tvGetCode);
    }

    @OnClick(R.id.tvGetCode)
    protected void getCode() {
        String phone = etPhone.getText().toString();
        if (!TextUtil.isMobile(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        // The countdown starts before the reply arrives; onResponse stops it on any failure so the
        // user can request a code again.
        countDown.start();
        requestTool.doPost(Route.ROOT + codeRoute(), new DefaultParam().put("name", phone), GET_VERIFICATION);
    }

    @OnClick(R.id.btnRegister)
    protected void register() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
        // Checks run in the order phone, code, password; the first failure shows a toast and
        // returns without sending a request.
        if (!TextUtil.isMobile(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (TextUtil.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        if (!TextUtil.isLegalPassword(password)) {
            ToastUtil.show("密码应为6-12位");
            return;
        }
        // The dialog stays up until the SUBMIT reply arrives and is dismissed there.
        progressDialog.show();
        requestTool.doPost(Route.ROOT + submitRoute(), new DefaultParam()
                .put("name", phone).put("password", password).put("identcode", code), SUBMIT);
    }

    /**
     * Path appended to Route.ROOT for the code request; overriding it changes only that call.
     */
    protected String codeRoute() {
        return Route.GET_VERIFICATION;
    }

    protected String submitRoute() {
        return Route.REGISTER;
    }

    /**
     * Runs only for an HTTP 200 submit reply; if the parsed body does not produce a valid login,
     * it shows a toast and the screen stays open.
     */
    protected void onSubmitted(LResponse response) {
        MyApplication.setCurrentUser(new Gson().fromJson(response.body, User.class));
        if (!MyApplication.isLoginValid()) {
            ToastUtil.show("注册信息异常");
            return;
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onResponse(LResponse response) {
        switch (response.requestCode) {
            case GET_VERIFICATION:
                // A 200 status only reports that a code was sent; 501 and 504 get their own
                // messages, and any other status uses the generic server error. Every non-200 case
                // stops the countdown.
                switch (response.responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        ToastUtil.show("验证码已发送");
                        break;
                    case 501:
                    case 504:
                        countDown.stop();
                        ToastUtil.show(response.responseCode == 501 ? "该手机号已注册" : "用户不存在");
                        break;
                    default:
                        countDown.stop();
                        ToastUtil.serverErr(response);
                        break;
                }
                break;
            case SUBMIT:
                // Dismissed first, so every submit outcome, success or error, closes the dialog.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                switch (response.responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        onSubmitted(response);
                        break;
                    case 501:
                        ToastUtil.show("该手机号已注册");
                        break;
                    case 502:
                        ToastUtil.show("信息不完整");
                        break;
                    case 503:
                        ToastUtil.show("验证码错误");
                        break;
                    case 504:
                        ToastUtil.show("用户不存在");
                        break;
                    default:
                        ToastUtil.serverErr(response);
                        break;
                }
                break;
        }
    }
}
