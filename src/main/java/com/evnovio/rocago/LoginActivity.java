/*
 * Signs a user in either with a phone number and password or through QQ, WeChat or Weibo
 * authorization via ShareSDK; both paths end in a POST whose reply reaches onResponse. A 200 reply
 * is parsed into a User and stored through MyApplication. If the login is then valid, the activity
 * returns RESULT_OK to its caller when started with the isLoginOnly extra. Otherwise it opens
 * DeviceControllerActivity, plus MyInfoActivity when the user lacks fit info, and finishes. A
 * successful registration sub-activity takes the same exit path, and one ProgressDialog is shared
 * by all login paths.
 */
package com.evnovio.rocago;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.entity.User;
import com.evnovio.rocago.net.DefaultParam;
import com.evnovio.rocago.util.ProgressDialogMaker;
import com.evnovio.rocago.util.TextUtil;
import com.google.gson.Gson;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class LoginActivity extends AppCompatActivity implements OnResponseListener, PlatformActionListener {
    /**
     * Request code for both login endpoints, so password and third-party replies are handled by
     * the same branch.
     */
    private static final int LOGIN = 1;
    /**
     * Used only with startActivityForResult; it shares the value 1 with LOGIN, but activity
     * results and network responses arrive through different callbacks.
     */
    private static final int ACTION_REGISTER = 1;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.imgQQ)
    ImageView imgQQ;
    @BindView(R.id.imgWechat)
    ImageView imgWechat;
    @BindView(R.id.imgWeibo)
    ImageView imgWeibo;
    /**
     * Built once in onCreate; shown before a request or authorization and dismissed in onResponse
     * and the platform callbacks.
     */
    private ProgressDialog progressDialog;
    private LRequestTool requestTool = new LRequestTool(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        progressDialog = ProgressDialogMaker.make(this, false);
        progressDialog.setMessage("正在登录");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sub-activity is ignored and the login form stays open.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ACTION_REGISTER:
                // With isLoginOnly the caller only wants a login result, so the activity reports
                // RESULT_OK instead of opening the controller.
                if (getIntent().getBooleanExtra("isLoginOnly", false)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    startActivity(new Intent(this, DeviceControllerActivity.class));
                    // MyInfoActivity is started after the controller, so it opens on top of it and
                    // the controller shows once it closes.
                    if (!MyApplication.getCurrentUser().hasFitInfo()) {
                        startActivity(new Intent(this, MyInfoActivity.class));
                    }
                    finish();
                }
                break;
        }
    }

    @OnClick(R.id.forgetPassword)
    protected void forgetPassword() {
        startActivity(new Intent(this, ForgetPasswordActivity.class));
    }

    @OnClick(R.id.register)
    protected void register() {
        startActivityForResult(new Intent(this, RegisterActivity.class), ACTION_REGISTER);
    }

    @OnClick(R.id.btnLogin)
    protected void login() {
        String phone = etPhone.getText().toString();
        String password = etPassword.getText().toString();
        // The phone format is checked first, then the password is checked for emptiness; the first
        // failure shows a toast and no request is sent.
        if (!TextUtil.isMobile(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (TextUtil.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return;
        }
        // The dialog appears only after validation passes.
        progressDialog.show();
        // The phone number is sent in the name field.
        requestTool.doPost("https://api.example/intellhardware/user/login"
                , new DefaultParam().put("name", phone).put("password", password)
                , LOGIN);
    }

    @Override
    public void onResponse(LResponse response) {
        // Dismissed whatever the status, including errors.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        switch (response.responseCode) {
            case HttpURLConnection.HTTP_OK:
                User user = new Gson().fromJson(response.body, User.class);
                // The user is stored before isLoginValid, which takes no argument, so the check
                // reads MyApplication's stored state.
                MyApplication.setCurrentUser(user);
                if (!MyApplication.isLoginValid()) {
                    ToastUtil.show("登录信息异常");
                    return;
                }

                if (getIntent().getBooleanExtra("isLoginOnly", false)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    startActivity(new Intent(this, DeviceControllerActivity.class));
                    if (!MyApplication.getCurrentUser().hasFitInfo()) {
                        startActivity(new Intent(this, MyInfoActivity.class));
                    }
                    finish();
                }
                break;
            // Statuses 501, 502 and 504 map to wrong-password, incomplete-information and
            // unknown-user messages; any other code gets the generic server-error toast.
            case 501:
                ToastUtil.show("密码错误");
                break;
            case 502:
                ToastUtil.show("信息不完整");
                break;
            case 504:
                ToastUtil.show("用户不存在");
                break;
            default:
                ToastUtil.serverErr(response);
                break;
        }
    }

    @OnClick({R.id.imgQQ, R.id.imgWechat, R.id.imgWeibo})
    public void onClick(View view) {
        // Stays null if the clicked id matches none of the three icons.
        Platform plat = null;
        switch (view.getId()) {
            case R.id.imgQQ:
                plat = ShareSDK.getPlatform(this, QQ.NAME);
                break;
            case R.id.imgWechat:
                plat = ShareSDK.getPlatform(this, Wechat.NAME);
                break;
            case R.id.imgWeibo:
                plat = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                break;
        }
        // Only a matched platform shows the dialog and starts authorization; the outcome arrives
        // in onComplete, onError or onCancel.
        if (plat != null) {
            progressDialog.show();
            plat.authorize();
            plat.setPlatformActionListener(this);
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
        PlatformDb platformDb = platform.getDb();
        String userId = platformDb.getUserId();
        String userName = platformDb.getUserName();
        String avatar = platformDb.getUserIcon();
        // WeChat maps to 2, QQ to 3 and Weibo to 4; any other platform name leaves 0.
        int userType = 0;
        if (Wechat.NAME.equals(platform.getName())) {
            userType = 2;
        } else if (QQ.NAME.equals(platform.getName())) {
            userType = 3;
        } else if (SinaWeibo.NAME.equals(platform.getName())) {
            userType = 4;
        }
        // The platform user id fills both name and openId, and the reply is handled in onResponse
        // under LOGIN.
        requestTool.doPost("https://api.example/intellhardware/user/loginbyother"
                , new DefaultParam().put("name", userId).put("openId", userId).put("userType", userType)
                        .put("headImage", avatar).put("nickname", userName)
                , LOGIN);
        // Dismissed as soon as the request is sent, so onResponse usually finds the dialog already
        // hidden.
        progressDialog.dismiss();
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The toast shows only the numeric action code; the throwable goes to the log.
        ToastUtil.show("登录失败：" + action);
        Log.e("MOB", "onError: " + action, throwable);
        progressDialog.dismiss();
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancelling only logs and hides the dialog; the user stays on the login screen.
        Log.i("MOB", "onCancel: " + action);
        progressDialog.dismiss();
    }
}
