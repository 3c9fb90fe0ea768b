/*
 * Lets the user send free-text feedback. submit trims the text and rejects empty input with a
 * toast; otherwise it shows a progress dialog and posts the content to the feedback route.
 * onResponse dismisses the dialog, then finishes on HTTP 200 or shows the server error.
 */
package com.evnovio.rocago;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.net.DefaultParam;
import com.evnovio.rocago.net.Route;
import com.evnovio.rocago.util.ProgressDialogMaker;
import com.evnovio.rocago.util.TextUtil;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.net.HttpURLConnection;

/**
 * 意见反馈
 */
public class FeedbackActivity extends AppCompatActivity implements OnResponseListener {
    /**
     * Request code passed to doPost; there is only one kind of request here, and onResponse does
     * not check the code.
     */
    private static final int FEEDBACK = 1;
    @BindView(R.id.etContent)
    EditText etContent;
    private ProgressDialog progressDialog;
    /**
     * Built with this activity as the listener, so responses arrive in onResponse.
     */
    private LRequestTool requestTool = new LRequestTool(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        progressDialog = ProgressDialogMaker.make(this, false);
        progressDialog.setMessage("正在提交");
    }

    @OnClick(R.id.btnSubmit)
    protected void submit() {
        // Trimming makes input of only whitespace count as empty.
        String content = etContent.getText().toString().trim();
        if (TextUtil.isEmpty(content)) {
            ToastUtil.show("请输入反馈内容");
            return;
        }
        progressDialog.show();
        requestTool.doPost(Route.ROOT + Route.FEEDBACK, new DefaultParam().put("content", content), FEEDBACK);
    }

    @Override
    public void onResponse(LResponse response) {
        // Dismissed before either branch so the dialog never stays up after a response.
        if (progressDialog.isShowing()) progressDialog.dismiss();
        // Only exactly 200 counts as success; every other code goes to serverErr.
        if (response.responseCode == HttpURLConnection.HTTP_OK) {
            ToastUtil.show("感谢您的反馈");
            finish();
        } else {
            ToastUtil.serverErr(response);
        }
    }
}
