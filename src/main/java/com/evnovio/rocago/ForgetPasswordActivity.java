package com.evnovio.rocago;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.fragment.AppBarFragment;
import com.evnovio.rocago.net.DefaultParam;
import com.evnovio.rocago.net.Route;
import com.evnovio.rocago.util.ProgressDialogMaker;
import com.evnovio.rocago.util.TextUtil;
import com.evnovio.rocago.util.VerificationCountDown;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

/**
 * 忘记密码：验证码重置密码
 */
public class ForgetPasswordActivity extends AppCompatActivity implements OnResponseListener {
    private static final int GET_VERIFICATION = 1;
    private static final int RESET_PASSWORD = 2;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    private ProgressDialog progressDialog;
    private VerificationCountDown countDown;
    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ButterKnife.bind(this);
        ((AppBarFragment) getSupportFragmentManager().findFragmentById(R.id.appbar)).setTitle(R.string.acc_reset_password);

        progressDialog = ProgressDialogMaker.make(this, false);
        progressDialog.setMessage("正在重置密码");
        countDown = new VerificationCountDown(tvGetCode);
    }

    @OnClick(R.id.tvGetCode)
    protected void getCode() {
        String phone = etPhone.getText().toString();
        if (!TextUtil.isMobile(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        countDown.start();
        requestTool.doPost(Route.ROOT + Route.GET_VERIFICATION_FORGET_PWD, new DefaultParam().put("name", phone), GET_VERIFICATION);
    }

    @OnClick(R.id.btnConfirm)
    protected void resetPassword() {
        String phone = etPhone.getText().toString();
        String code = etCode.getText().toString();
        String password = etPassword.getText().toString();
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
        progressDialog.show();
        requestTool.doPost(Route.ROOT + Route.RESET_PASSWORD, new DefaultParam()
                .put("name", phone).put("password", password).put("identcode", code), RESET_PASSWORD);
    }

    @Override
    public void onResponse(LResponse response) {
        switch (response.requestCode) {
            case GET_VERIFICATION:
                switch (response.responseCode) {
                    case 200:
                        ToastUtil.show("验证码已发送");
                        break;
                    case 504:
                        countDown.stop();
                        ToastUtil.show("用户不存在");
                        break;
                    default:
                        countDown.stop();
                        ToastUtil.serverErr(response);
                        break;
                }
                break;
            case RESET_PASSWORD:
                if (progressDialog.isShowing()) progressDialog.dismiss();
                switch (response.responseCode) {
                    case 200:
                        ToastUtil.show("密码已重置，请重新登录");
                        finish();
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
