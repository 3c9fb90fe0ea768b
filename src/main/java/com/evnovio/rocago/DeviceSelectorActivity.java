/*
 * Scans for Bluetooth LE devices, lists them and connects to the one the user taps. After a full
 * connection it adds the device to the JSON list under "deviceList" in preferences, unless a
 * device with the same MAC is already there, and then finishes. It registers with BleBox as a
 * BleListener in onCreate and unregisters in onDestroy, so results come back through
 * onFullConnected and onDisconnected. scanResults and devices are filled in the same order, so one
 * list position indexes both. connectingResult marks that a connection started from this screen is
 * pending.
 */
package com.evnovio.rocago;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothGatt;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.clj.fastble.data.ScanResult;
import com.clj.fastble.scan.ListScanCallback;
import com.evnovio.rocago.adapter.MyDeviceAdapter;
import com.evnovio.rocago.ble.BleBox;
import com.evnovio.rocago.ble.BleListener;
import com.evnovio.rocago.entity.MyDevice;
import com.evnovio.rocago.util.ProgressDialogMaker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描并连接设备，连接成功后保存到已绑定设备列表
 */
public class DeviceSelectorActivity extends AppCompatActivity implements BleListener {
    @BindView(R.id.lvContent)
    ListView lvContent;
    @BindView(R.id.tvScan)
    TextView tvScan;

    /**
     * Parallel to devices: index i of each list refers to the same scanned device, which connectAt
     * relies on.
     */
    private List<ScanResult> scanResults = new ArrayList<>();
    private List<MyDevice> devices = new ArrayList<>();
    private MyDeviceAdapter adapter = new MyDeviceAdapter(devices);
    /**
     * Stops a second scan from starting while one runs; reset when the scan completes or when the
     * user picks a device.
     */
    private boolean isScanning;
    // 用户选中、正在连接的设备
    @Nullable
    private ScanResult connectingResult;
    private ProgressDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_selector);
        ButterKnife.bind(this);
        progressDialog = ProgressDialogMaker.make(this, false);
        lvContent.setAdapter(adapter);

        // Registered before the first scan so BleBox callbacks reach this screen for its whole
        // lifetime.
        BleBox.addBleListener(this);
        scan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A scan may still be inside its 10-second window, so it is cancelled along with the
        // listener registration.
        BleBox.bleManager.cancelScan();
        BleBox.removeBleListener(this);
    }

    @OnClick(R.id.tvScan)
    protected void scan() {
        if (isScanning) {
            return;
        }
        isScanning = true;
        tvScan.setText(R.string.pages_scanning);
        // Both lists are cleared together to keep their positions aligned.
        scanResults.clear();
        devices.clear();
        adapter.notifyDataSetChanged();
        // The 10000 passed to ListScanCallback is the scan length in milliseconds; onScanComplete
        // follows when it ends.
        BleBox.bleManager.scanDevice(new ListScanCallback(10000) {
            @Override
            public void onScanning(final ScanResult result) {
                // The lists and the adapter are changed only on the UI thread, the thread the
                // adapter is used from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // ListScanCallback reports each device once.
                        scanResults.add(result);
                        devices.add(new MyDevice(result.getDevice().getName(), result.getDevice().getAddress()));
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onScanComplete(ScanResult[] found) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Until this reset, a tap on tvScan is ignored by the isScanning check.
                        isScanning = false;
                        tvScan.setText(R.string.pages_rescan);
                    }
                });
            }
        });
    }

    @OnItemClick(R.id.lvContent)
    protected void connectAt(int position) {
        // Cancelling first keeps new results from being appended while the connection is set up.
        // The flag and label are reset here so a later scan can start.
        BleBox.bleManager.cancelScan();
        isScanning = false;
        tvScan.setText(R.string.pages_rescan);
        // Valid because scanResults and devices grow together, so the list position matches.
        final ScanResult result = scanResults.get(position);
        // 先断开当前连接，其断开回调排在本次连接之前，不会被当作连接失败
        BleBox.bleManager.closeBluetoothGatt();
        // connectingResult and the connect call are deferred to the view's queue, so the old
        // connection's disconnect is handled while connectingResult is still null.
        lvContent.post(new Runnable() {
            @Override
            public void run() {
                connectingResult = result;
                progressDialog.show();
                BleBox.bleManager.connectDevice(result, false, BleBox.globalConnectionCallback);
            }
        });
    }

    @Override
    public void onFullConnected(BluetoothGatt gatt) {
        // connectingResult is set only by connectAt, so a connection started elsewhere while this
        // screen is open is ignored.
        if (connectingResult == null) {
            return;
        }
        progressDialog.dismiss();
        MyDevice device = new MyDevice(connectingResult.getDevice().getName(), connectingResult.getDevice().getAddress());
        // The saved list is read fresh each time; the default "[]" yields an empty list when
        // nothing is stored yet.
        List<MyDevice> myDevices = new Gson().fromJson(Lutil.preferences.getString("deviceList", "[]"), new TypeToken<List<MyDevice>>() {
        }.getType());
        boolean saved = false;
        // Example: if the stored list holds MAC A and the new device is also A, saved becomes
        // true, nothing is written, and only the toast and finish follow.
        for (MyDevice md : myDevices) {
            if (md.mac.equals(device.mac)) {
                saved = true;
                break;
            }
        }
        if (!saved) {
            myDevices.add(device);
            // MyDeviceActivity reads this same key in its onResume.
            Lutil.preferences.edit().putString("deviceList", new Gson().toJson(myDevices)).apply();
        }
        ToastUtil.show(getString(R.string.pages_connected));
        finish();
    }

    @Override
    public void onDisconnected() {
        // Reacts only while a connection from this screen is pending; clearing connectingResult
        // makes a repeated disconnect harmless.
        if (connectingResult != null) {
            connectingResult = null;
            progressDialog.dismiss();
            ToastUtil.show(getString(R.string.pages_connect_failed));
        }
    }

    @Override
    public void onReceivedValue(byte[] values) {

    }
}
