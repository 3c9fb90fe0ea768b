/*
 * Collects the user's sex, age, height and weight through four wheel dialogs and posts them to the
 * complete-info route. The starting values come from the current user when there is one. Each
 * dialog's selected index becomes the value itself, and showInfo redraws the four texts after
 * every choice. done refuses to send until all four are set. A 200 response replaces the current
 * user with the returned body and closes the screen; 502 asks the user to log in again, and any
 * other code shows the server error.
 */
package com.evnovio.rocago;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.entity.User;
import com.evnovio.rocago.net.DefaultParam;
import com.evnovio.rocago.net.Route;
import com.evnovio.rocago.util.ProgressDialogMaker;
import com.evnovio.rocago.view.WheelDialog;
import com.google.gson.Gson;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * 补全用户的性别、年龄、身高、体重
 */
public class MyInfoActivity extends AppCompatActivity implements OnResponseListener, WheelDialog.WheelDialogListener {
    /**
     * Request code passed to doPost; onResponse handles a single kind of request and does not
     * check the code.
     */
    private static final int COMPLETE_MY_INFO = 1;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvTall)
    TextView tvTall;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    private LRequestTool requestTool = new LRequestTool(this);
    private ProgressDialog progressDialog;
    private WheelDialog sexDialog, ageDialog, tallDialog, weightDialog;
    // 未选择时性别为-1，其余为0
    private int sex = -1, age, height, weight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);
        progressDialog = ProgressDialogMaker.make(this, false);
        progressDialog.setMessage("正在保存");

        // 与UserCenterActivity相同：下标即数值，性别0为女1为男
        List<String> sexList = new ArrayList<>();
        sexList.add("女");
        sexList.add("男");
        List<String> ageList = new ArrayList<>();
        List<String> tallList = new ArrayList<>();
        List<String> weightList = new ArrayList<>();
        // One loop builds all three lists with index equal to value: ages 0 to 199, heights 0 to
        // 299 cm and weights 0 to 299 kg.
        for (int i = 0; i < 300; i++) {
            if (i < 200) ageList.add("" + i);
            tallList.add(i + "cm");
            weightList.add(i + "kg");
        }
        sexDialog = makeDialog(sexList);
        ageDialog = makeDialog(ageList);
        tallDialog = makeDialog(tallList);
        weightDialog = makeDialog(weightList);

        User user = MyApplication.getCurrentUser();
        if (user != null) {
            // Stored values of -1 or 0 count as unset, the same as when there is no current user.
            sex = user.sex;
            age = user.age;
            height = user.height;
            weight = user.weight;
        }
        showInfo();
    }

    private WheelDialog makeDialog(List<String> dataList) {
        WheelDialog dialog = new WheelDialog(this);
        dialog.setDataList(dataList);
        dialog.setWheelDialogListener(this);
        return dialog;
    }

    private void showInfo() {
        // Unset values leave their text views alone, so the layout's own text stays visible.
        if (sex != -1) tvSex.setText(sex == 0 ? R.string.female : R.string.men);
        if (age != 0) tvAge.setText(String.format("%d", age));
        if (height != 0) tvTall.setText(String.format("%dcm", height));
        if (weight != 0) tvWeight.setText(String.format("%dkg", weight));
    }

    @OnClick({R.id.lnSex, R.id.lnAge, R.id.lnTall, R.id.lnWeight})
    public void onClick(View view) {
        // 未填写时从常见值开始选择
        switch (view.getId()) {
            case R.id.lnSex:
                // Unset values start at position 0 for sex and at 30, 165 and 60 for age, height
                // and weight.
                sexDialog.setSelectedPosition(sex == -1 ? 0 : sex);
                sexDialog.show();
                break;
            case R.id.lnAge:
                ageDialog.setSelectedPosition(age == 0 ? 30 : age);
                ageDialog.show();
                break;
            case R.id.lnTall:
                tallDialog.setSelectedPosition(height == 0 ? 165 : height);
                tallDialog.show();
                break;
            case R.id.lnWeight:
                weightDialog.setSelectedPosition(weight == 0 ? 60 : weight);
                weightDialog.show();
                break;
        }
    }

    @Override
    public void dialogSelectedAt(WheelDialog dialog, int index) {
        // The dialogs are told apart by reference. Example: picking index 170 on tallDialog sets
        // height to 170, shown as 170cm.
        if (dialog == sexDialog) {
            sex = index;
        } else if (dialog == ageDialog) {
            age = index;
        } else if (dialog == tallDialog) {
            height = index;
        } else if (dialog == weightDialog) {
            weight = index;
        }
        showInfo();
    }

    @OnClick(R.id.btnDone)
    protected void done() {
        // Example: choosing index 0 for age leaves age at 0, so the form still counts as
        // incomplete.
        if (sex == -1 || age == 0 || height == 0 || weight == 0) {
            ToastUtil.show("请完善全部信息");
            return;
        }
        progressDialog.show();
        requestTool.doPost(Route.ROOT + Route.COMPLETE_MY_INFO, new DefaultParam()
                .put("sex", sex)
                .put("age", age)
                .put("height", height)
                .put("weight", weight), COMPLETE_MY_INFO);
    }

    @Override
    public void onResponse(LResponse response) {
        if (progressDialog.isShowing()) progressDialog.dismiss();
        switch (response.responseCode) {
            case HttpURLConnection.HTTP_OK:
                // The response body is parsed as a User and replaces the current user.
                MyApplication.setCurrentUser(new Gson().fromJson(response.body, User.class));
                ToastUtil.show("资料已保存");
                finish();
                break;
            // A 502 gets its own message asking the user to log in again instead of the generic
            // server error.
            case 502:
                ToastUtil.show("用户信息异常，请重新登录");
                break;
            default:
                ToastUtil.serverErr(response);
                break;
        }
    }
}
