/*
 * Shows and edits the signed-in user's profile: nickname, avatar, sex, age, height and weight.
 * Every edit writes straight into the shared user held by MyApplication, then posts the whole
 * profile through sendUserInfo. All server replies arrive in onResponse, told apart by the request
 * code given to doPost. A new avatar goes from picker to crop screen to a Qiniu upload (fetching
 * an upload token first when none is valid), and onUploaded stores the returned key as headImage
 * and saves the profile. The nickname edit button and logout link are made visible only when a
 * user info reply confirms a valid login.
 */
package com.evnovio.rocago;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.entity.User;
import com.evnovio.rocago.net.DefaultParam;
import com.evnovio.rocago.util.ProgressDialogMaker;
import com.evnovio.rocago.util.TextUtil;
import com.evnovio.rocago.view.PhotoSourceDialog;
import com.evnovio.rocago.view.WheelDialog;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.entity.LResponse;
import com.zalvarel.lutil.impl.OnResponseListener;
import com.zalvarel.lutil.util.LRequestTool;
import com.zalvarel.lutil.util.ToastUtil;
import com.zalvarel.qiniuuploader.QiniuUploader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Acts as its own listener for HTTP replies, image picking, Qiniu upload progress and wheel picks,
 * so each callback below is one stage of those flows.
 */
public class UserCenterActivity extends AppCompatActivity
        implements OnResponseListener,
        EasyImage.Callbacks, QiniuUploader.UploadListener, WheelDialog.WheelDialogListener {
    /* 获取用户信息 */
    private final static int GET_USER_INFO = 1;
    /* 修改用户信息 */
    private final static int MODIFY_USER_INFO = 2;
    /* 获取七牛token */
    private final static int QINIU_TOKEN = 3;
    /* 剪切头像 */
    private final static int ACTION_CROP_AVATAR = 1;
    /* 登录 */
    private final static int ACTION_LOGIN = 2;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.imgAge)
    ImageView imgAge;
    @BindView(R.id.imgAvatar)
    RoundedImageView imgAvatar;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.imgSex)
    ImageView imgSex;
    @BindView(R.id.imgTall)
    ImageView imgTall;
    @BindView(R.id.imgWeight)
    ImageView imgWeight;
    @BindView(R.id.lnEditor)
    LinearLayout lnEditor;
    @BindView(R.id.lnName)
    LinearLayout lnName;
    @BindView(R.id.tvAge)
    TextView tvAge;
    @BindView(R.id.tvLogout)
    TextView tvLogout;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.tvTall)
    TextView tvTall;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    /**
     * Replies reach this activity's onResponse, tagged with the request code given to doPost.
     */
    private LRequestTool requestTool = new LRequestTool(this);
    /* 七牛上传工具 */
    private QiniuUploader qiniuUploader = new QiniuUploader(this);
    private ProgressDialog progressDialog;
    private PhotoSourceDialog photoSourceDialog;
    /* 裁切完成的头像文件 */
    private File croppedImageFile;
    /**
     * One wheel picker per numeric field; dialogSelectedAt tells them apart by reference.
     */
    private WheelDialog sexDialog, ageDialog, tallDialog, weightDialog;
    /**
     * A list position is the value stored: sex 0 is female and 1 is male, age runs 0–199, height
     * 0–299 cm and weight 0–299 kg. For example, position 170 in tallList reads "170cm" and stores
     * height 170.
     */
    private List<String> sexList = new ArrayList<>();
    private List<String> ageList = new ArrayList<>();
    private List<String> tallList = new ArrayList<>();
    private List<String> weightList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        ButterKnife.bind(this);
        // One progress dialog is shared by loading, uploading and saving, and each step sets its
        // own message.
        progressDialog = ProgressDialogMaker.make(this, false);
        photoSourceDialog = new PhotoSourceDialog(this);
        // Sends a request only when the login is valid; otherwise nothing is loaded until the user
        // logs in through the avatar tap.
        fetchUserInfo();

        sexDialog = new WheelDialog(this);
        sexList.add("女");
        sexList.add("男");
        sexDialog.setDataList(sexList);
        sexDialog.setWheelDialogListener(this);

        ageDialog = new WheelDialog(this);
        // Starting at 0 keeps position equal to age, so setSelectedPosition(age) lands on the same
        // number.
        for (int i = 0; i < 200; i++) {
            ageList.add("" + i);
        }
        ageDialog.setDataList(ageList);
        ageDialog.setWheelDialogListener(this);

        tallDialog = new WheelDialog(this);
        for (int i = 0; i < 300; i++) {
            tallList.add(i + "cm");
        }
        tallDialog.setDataList(tallList);
        tallDialog.setWheelDialogListener(this);

        weightDialog = new WheelDialog(this);
        for (int i = 0; i < 300; i++) {
            weightList.add(i + "kg");
        }
        weightDialog.setDataList(weightList);
        weightDialog.setWheelDialogListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the photo source dialog receives the outcome of permission prompts.
        if (photoSourceDialog != null) {
            photoSourceDialog.onRequestPermissionsResult(permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage sees every result first, so picker results reach onImagePicked; the crop and
        // login codes are then handled below.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, this);
        if (resultCode == RESULT_OK) {
            if (requestCode == ACTION_CROP_AVATAR) {
                // The crop screen's result carries the cropped file's path in the "filePath"
                // extra, the same key onImagePicked uses to send it the picked image.
                croppedImageFile = new File(data.getStringExtra("filePath"));
                // The local preview appears at once, before the upload completes.
                Glide.with(this).load(croppedImageFile).into(imgAvatar);
                uploadFile(croppedImageFile);
            } else if (requestCode == ACTION_LOGIN) {
                // A login started from the avatar tap reloads the profile so the page fills in.
                fetchUserInfo();
            }
        }
    }

    /**
     * Stores the file before branching because the QINIU_TOKEN reply calls back in with the field,
     * not a parameter. Without a valid token it fetches one; otherwise it queues this single file
     * for upload.
     */
    private void uploadFile(File croppedImageFile) {
        progressDialog.setMessage("正在上传");
        if (!progressDialog.isShowing()) progressDialog.show();
        this.croppedImageFile = croppedImageFile;
        if (!QiniuUploader.isTokenValid()) {
            /* 需要获取token */
            requestTool.doPost("https://app.vendor.example/intellhardware/user/gettoken", null, QINIU_TOKEN);
        } else {
            List<File> uploadFiles = new ArrayList<>();
            uploadFiles.add(croppedImageFile);
            qiniuUploader.upload(uploadFiles);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the current user, edited in place on this screen, back through
        // MyApplication.setCurrentUser as the screen closes.
        MyApplication.setCurrentUser(MyApplication.getCurrentUser());
    }

    @OnClick(R.id.imgAvatar)
    protected void changeAvatar() {
        // Without a valid login, the tap opens the login screen instead, and its ACTION_LOGIN
        // result reloads the profile.
        if (MyApplication.isLoginValid()) {
            photoSourceDialog.show();
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class).
                    putExtra("isLoginOnly", true), ACTION_LOGIN);
        }
    }

    @OnClick(R.id.imgEdit)
    protected void edit() {
        lnName.setVisibility(View.GONE);
        lnEditor.setVisibility(View.VISIBLE);
        // Reads the current user, so it needs one. The edit button is only made visible after a
        // reply confirms a valid login.
        etName.setText(MyApplication.getCurrentUser().nickname);
        etName.requestFocus();
    }

    @OnClick(R.id.doneEdit)
    protected void editDone() {
        String nickname = etName.getText().toString();
        lnName.setVisibility(View.VISIBLE);
        lnEditor.setVisibility(View.GONE);
        // Only a changed nickname is saved. The shared user is updated before the request, so
        // sendUserInfo posts the new name.
        if (!MyApplication.getCurrentUser().nickname.equals(nickname)) {
            tvName.setText(nickname);
            MyApplication.getCurrentUser().nickname = nickname;
            sendUserInfo();
        }
    }

    @OnClick({R.id.lnAge, R.id.lnSex, R.id.lnTall, R.id.lnWeight})
    public void onClick(View view) {
        // Taps are ignored without a valid login. Each dialog opens at the user's stored value;
        // because positions equal values, age 45 selects row 45.
        if (MyApplication.isLoginValid()) {
            switch (view.getId()) {
                case R.id.lnAge:
                    ageDialog.setSelectedPosition(MyApplication.getCurrentUser().age);
                    ageDialog.show();
                    break;
                case R.id.lnSex:
                    sexDialog.setSelectedPosition(MyApplication.getCurrentUser().sex);
                    sexDialog.show();
                    break;
                case R.id.lnTall:
                    tallDialog.setSelectedPosition(MyApplication.getCurrentUser().height);
                    tallDialog.show();
                    break;
                case R.id.lnWeight:
                    weightDialog.setSelectedPosition(MyApplication.getCurrentUser().weight);
                    weightDialog.show();
                    break;
            }
        }
    }

    @OnClick(R.id.tvLogout)
    protected void logout() {
        // Logging out clears the two cached preference entries, drops the current user and closes
        // the screen; no request is sent.
        Lutil.preferences.edit()
                .remove("lastEcg")
                .remove("deviceList")
                .apply();
        MyApplication.setCurrentUser(null);
        finish();
    }

    @Override
    public void onResponse(LResponse response) {
        switch (response.requestCode) {
            case GET_USER_INFO:
                // Closes the dialog that fetchUserInfo showed, whatever the reply.
                if (progressDialog.isShowing()) progressDialog.dismiss();
                switch (response.responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        // The parsed user becomes the current user before isLoginValid is checked,
                        // so validity is judged on the fresh data.
                        User user = new Gson().fromJson(response.body, User.class);
                        MyApplication.setCurrentUser(user);
                        if (MyApplication.isLoginValid()) {
                            tvLogout.setVisibility(View.VISIBLE);
                            tvName.setText(MyApplication.getCurrentUser().nickname);
                            imgEdit.setVisibility(View.VISIBLE);
                            // The server avatar is loaded only when headImage is a URL and no
                            // cropped file was picked on this screen, so a new local preview is
                            // not replaced by the older remote image.
                            if (TextUtil.isUrl(user.headImage) && croppedImageFile == null) {
                                Glide.with(this).load(user.headImage).into(imgAvatar);
                            }
                            // Fit fields and their icons are filled only when hasFitInfo;
                            // otherwise they stay as the layout sets them.
                            if (MyApplication.getCurrentUser().hasFitInfo()) {
                                tvSex.setText(MyApplication.getCurrentUser().sex == 0 ? R.string.female : R.string.men);
                                tvAge.setText(String.format("%d", MyApplication.getCurrentUser().age));
                                tvTall.setText(String.format("%dcm", MyApplication.getCurrentUser().height));
                                tvWeight.setText(String.format("%dkg", MyApplication.getCurrentUser().weight));
                                imgSex.setVisibility(View.VISIBLE);
                                imgAge.setVisibility(View.VISIBLE);
                                imgTall.setVisibility(View.VISIBLE);
                                imgWeight.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtil.show("用户信息异常");
                        }
                        break;
                    default:
                        ToastUtil.serverErr(response);
                        break;
                }
                break;
            case MODIFY_USER_INFO:
                if (progressDialog.isShowing()) progressDialog.dismiss();
                // Each outcome dismisses the dialog first. Codes 501 and 502 get their own
                // messages, and any other non-200 code goes to serverErr.
                switch (response.responseCode) {
                    case HttpURLConnection.HTTP_OK:
                        if (isDestroyed()) ToastUtil.show("资料修改成功");
                        break;
                    case 501:
                        ToastUtil.show("资料已更新");
                        break;
                    case 502:
                        ToastUtil.show("用户信息异常，请重新登录");
                        break;
                    default:
                        ToastUtil.serverErr(response);
                        break;
                }
                break;
            case QINIU_TOKEN:
                // The token reply resumes the pending upload. A non-empty "token" is stored on
                // QiniuUploader, and uploadFile runs again with the stored croppedImageFile.
                if (response.responseCode == HttpURLConnection.HTTP_OK) {
                    // Stays null when the body is not JSON or lacks "token", which leads to the
                    // empty-token message below.
                    String token = null;
                    try {
                        token = new JSONObject(response.body).getString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (TextUtil.isEmpty(token)) {
                        ToastUtil.show("无法获取七牛Token，头像无法上传");
                        if (progressDialog.isShowing()) progressDialog.dismiss();
                    } else {
                        QiniuUploader.setToken(token);
                        uploadFile(croppedImageFile);
                    }
                } else {
                    if (progressDialog.isShowing()) progressDialog.dismiss();
                    ToastUtil.show("无法获取七牛Token，头像无法上传");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 修改用户信息
     */
    private void sendUserInfo() {
        // Only the message changes here, so the dialog is visible only if a caller already showed
        // it, as uploadFile does. Every field of the current user is posted, so any single edit
        // sends the whole profile.
        progressDialog.setMessage("正在保存");
        requestTool.doPost("https://app.vendor.example/intellhardware/user/modifyUserInfo", new DefaultParam()
                .put("headImage", MyApplication.getCurrentUser().headImage)
                .put("nickname", MyApplication.getCurrentUser().nickname)
                .put("sex", MyApplication.getCurrentUser().sex)
                .put("age", MyApplication.getCurrentUser().age)
                .put("height", MyApplication.getCurrentUser().height)
                .put("weight", MyApplication.getCurrentUser().weight), MODIFY_USER_INFO);
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        // Does nothing without a valid login, leaving the page unfilled.
        if (MyApplication.isLoginValid()) {
            progressDialog.setMessage("正在刷新用户信息");
            progressDialog.show();
            requestTool.doPost("https://app.vendor.example/intellhardware/user/getUserInfoById", new DefaultParam(), GET_USER_INFO);
        }
    }

    @Override
    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
        ToastUtil.show("无法选择该照片");
        Log.e("EasyImage", "onImagePickerError: ", e);
    }

    @Override
    public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
        // The picked image goes to the crop screen by absolute path; its result comes back to
        // onActivityResult under ACTION_CROP_AVATAR.
        startActivityForResult(new Intent(this, CropActivity.class)
                .putExtra("filePath", imageFile.getAbsolutePath()), ACTION_CROP_AVATAR);
    }

    @Override
    public void onCanceled(EasyImage.ImageSource source, int type) {
    }

    @Override
    public void onUploaded(@NonNull String fileKey, int index) {
        // The upload's file key is stored as headImage and the profile is saved. The index is
        // unused because uploadFile queues one file each time.
        MyApplication.getCurrentUser().headImage = fileKey;
        sendUserInfo();
    }

    @Override
    public void onUploading(@NonNull String fileKey, float progress) {
        // Progress is a fraction: 0.37 is passed to fmt_uploading as 37.0, and "%" is appended
        // after formatting.
        progressDialog.setMessage(getString(R.string.fmt_uploading, progress * 100) + "%");
    }

    @Override
    public void onUploadingErr(@NonNull QiniuUploader.UploadListener.Error error) {
        if (progressDialog.isShowing()) progressDialog.dismiss();
        ToastUtil.show("上传失败");
    }

    @Override
    public void dialogSelectedAt(WheelDialog dialog, int index) {
        // The picked index becomes the value directly. For example, row 65 in weightDialog sets
        // weight 65 and shows "65kg". Every pick is saved, even when it matches the old value.
        if (dialog == sexDialog) {
            MyApplication.getCurrentUser().sex = index;
            tvSex.setText(MyApplication.getCurrentUser().sex == 0 ? R.string.female : R.string.men);
        } else if (dialog == ageDialog) {
            MyApplication.getCurrentUser().age = index;
            tvAge.setText(String.format("%d", MyApplication.getCurrentUser().age));
        } else if (dialog == tallDialog) {
            MyApplication.getCurrentUser().height = index;
            tvTall.setText(String.format("%dcm", MyApplication.getCurrentUser().height));
        } else if (dialog == weightDialog) {
            MyApplication.getCurrentUser().weight = index;
            tvWeight.setText(String.format("%dkg", MyApplication.getCurrentUser().weight));
        }
        sendUserInfo();
    }
}
