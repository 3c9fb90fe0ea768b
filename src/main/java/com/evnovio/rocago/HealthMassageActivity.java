/*
 * Shows the massage screen for one acupuncture point, whose title comes from the launching
 * Intent's "acupunctureTitle" extra and goes to both the app bar and the massage fragment. The
 * activity is registered with BleBox as a BLE listener from onCreate until onDestroy, so BLE
 * callbacks reach it only in that span. On disconnect it prompts the user through one reused
 * RocagoDialog to open DeviceSelectorActivity. On received data it pulls items from its
 * DataWrapper and hands each to the massage-progress handler.
 */
package com.evnovio.rocago;

import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.evnovio.rocago.ble.BleBox;
import com.evnovio.rocago.ble.BleListener;
import com.evnovio.rocago.ble.DataWrapper;
import com.evnovio.rocago.fragment.AppBarFragment;
import com.evnovio.rocago.fragment.HealthMassageFragment;
import com.evnovio.rocago.view.RocagoDialog;

public class HealthMassageActivity extends AppCompatActivity implements BleListener {
    /**
     * Owned by this activity alone; onReceivedValue polls it until it yields null.
     */
    private DataWrapper dataWrapper = new DataWrapper();
    private RocagoDialog rocagoDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the window already has the translucent status flag when
        // the layout is inflated.
        setWindowFlags();

        setContentView(R.layout.activity_health_massage);

        // Null when the extra is absent; the same value is used for the app bar title and the
        // fragment.
        String acupunctureTitle = getIntent().getStringExtra("acupunctureTitle");
        // Both fragments are declared in activity_health_massage and found by id; the casts fail
        // if the layout holds other types under these ids.
        AppBarFragment appbar = (AppBarFragment) getSupportFragmentManager().findFragmentById(R.id.appbar);
        HealthMassageFragment massageFragment = (HealthMassageFragment) getSupportFragmentManager()
                .findFragmentById(R.id.massageFragment);
        appbar.setTitle(acupunctureTitle);
        appbar.transparent(true);
        massageFragment.setAcupunctureTitle(acupunctureTitle);

        // Created once and reused for every disconnect prompt; onDisconnected only resets its
        // texts and listener before showing it.
        rocagoDialog = new RocagoDialog(this);

        // Paired with removeBleListener in onDestroy; from here on, BLE events can arrive before
        // the user interacts.
        BleBox.addBleListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops BleBox from calling back into this activity once it is destroyed.
        BleBox.removeBleListener(this);
    }

    /**
     * 状态栏透明
     */
    private void setWindowFlags() {
        // The flag is applied only on Lollipop (API 21) and above; older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onFullConnected(BluetoothGatt gatt) {

    }

    @Override
    public void onDisconnected() {
        // Skips the prompt once the activity is destroyed, because a dialog cannot be shown on a
        // destroyed activity's window.
        if (!isDestroyed()) {
            rocagoDialog.setTitle(getString(R.string.connect_device));
            rocagoDialog.setContent(getString(R.string.content_connect_device));
            rocagoDialog.setConfirm(getString(R.string.start_scanning));
            // The listener is replaced on each disconnect, so only the latest one is attached to
            // the shared dialog.
            rocagoDialog.setRocagoDialogListener(new RocagoDialog.RocagoDialogListener() {
                @Override
                public void onConfirmed(RocagoDialog dialog) {
                    // Confirming opens the device selector on top of this activity, which stays on
                    // the back stack.
                    startActivity(new Intent(HealthMassageActivity.this, DeviceSelectorActivity.class));
                }

                @Override
                public void onDismissed(RocagoDialog dialog) {

                }
            });
            rocagoDialog.show();
        }
    }

    @Override
    public void onReceivedValue(byte[] receivedData) {
        byte[] data;
        // Keeps calling next() until it returns null, so every item buffered in dataWrapper is
        // handed to fetchMassageProgress in one callback.
        while ((data = dataWrapper.next()) != null) {
            // 按摩器进度
            dataWrapper.fetchMassageProgress(data);
        }
    }
}
