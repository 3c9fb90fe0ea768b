/*
 * Splash screen that plays a welcome clip on a SurfaceView. Afterwards it either moves a logged-in
 * user on to DeviceControllerActivity or fades in the login, register and skip controls. A static
 * timestamp lets a logged-in user who reopens within a minute bypass the clip. Posted runnables
 * check isDestroyed first, and the control handlers ignore taps until the controls are at least
 * half faded in.
 */
package com.evnovio.rocago;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnovio.rocago.context.MyApplication;
import com.zalvarel.lutil.util.PermissionUtil;
import com.zalvarel.lutil.util.ToastUtil;

public class WelcomeActivity extends AppCompatActivity {
    @BindView(R.id.container)
    View container;
    @BindView(R.id.lnLoginAndRegister)
    LinearLayout lnLoginAndRegister;
    @BindView(R.id.mask)
    SurfaceView mask;
    @BindView(R.id.tvSkip)
    TextView tvSkip;

    private static final int ACTION_REGISTER = 1;
    /**
     * Static, so it outlives each activity instance within the process; it is refreshed on every
     * open in both branches.
     */
    private static long lastOpen;
    /** The welcome clip's player; released when the screen is destroyed. */
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60e3 ms is one minute. Opened at t and again at t+30 s while logged in, the second open
        // goes straight on; at t+90 s the clip plays again.
        if (System.currentTimeMillis() - lastOpen < 60e3 && MyApplication.isLoginValid()) {
            lastOpen = System.currentTimeMillis();
            startActivity(new Intent(this, DeviceControllerActivity.class));
            finish();
        } else {
            lastOpen = System.currentTimeMillis();
            // Window flags are set before setContentView so the translucent status bar applies to
            // the welcome layout.
            setWindowFlags();
            setContentView(R.layout.activity_welcome);
            ButterKnife.bind(this);
            if (!PermissionUtil.isAllPermissionAllowed()) {
                PermissionUtil.request(this);
            }
            player = MediaPlayer.create(this, R.raw.welcome);
            // Posted so the SurfaceView's holder exists before the player is attached to it. What is
            // posted does nothing once the screen is gone.
            mask.post(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) return;
                    player.setDisplay(mask.getHolder());
                    player.start();
                }
            });
            if (MyApplication.isLoginValid()) {
                // Once the clip's duration has passed, a logged-in user is moved on automatically.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) return;
                        startActivity(new Intent(WelcomeActivity.this, DeviceControllerActivity.class));
                        finish();
                    }
                }, player.getDuration());
            } else mask.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) return;
                    // Logged-out path: after the clip, the player is stopped and released, and the
                    // controls fade to full opacity over three seconds.
                    player.stop();
                    player.release();
                    container.animate().alpha(1f).setDuration(3000).start();
                }
            }, player.getDuration());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) player.release();
    }

    private void setWindowFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == ACTION_REGISTER) {
            ToastUtil.show("注册成功");
            startActivity(new Intent(this, DeviceControllerActivity.class));
            // Both screens are started; MyInfoActivity is started second, so it sits on top when
            // fit info is missing.
            if (!MyApplication.getCurrentUser().hasFitInfo()) {
                startActivity(new Intent(this, MyInfoActivity.class));
            }
            finish();
        }
    }

    @OnClick(R.id.tvRegister)
    protected void register() {
        // Taps are ignored while the controls are less than half opaque, for example during the
        // first part of the fade after the clip.
        if (container.getAlpha() < 0.5f) return;
        startActivityForResult(new Intent(this, RegisterActivity.class), ACTION_REGISTER);
    }

    @OnClick(R.id.tvLogin)
    protected void login() {
        if (container.getAlpha() < 0.5f) return;
        // Login replaces this screen rather than returning a result to it.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @OnClick(R.id.tvSkip)
    protected void skip() {
        if (container.getAlpha() < 0.5f) return;
        startActivity(new Intent(this, DeviceControllerActivity.class));
        finish();
    }
}
