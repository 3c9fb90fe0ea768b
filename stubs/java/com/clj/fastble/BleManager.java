package com.clj.fastble;

// Stand-in for FastBle's BleManager: one BLE connection on android.bluetooth. Scans with the adapter's
// BluetoothLeScanner, connects a GATT client, writes characteristics and enables notifications through
// the Client Characteristic Configuration descriptor.

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.ListScanCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BleManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<UUID, BleCharacterCallback> notifyCallbacks = new HashMap<>();
    private final Map<UUID, BleCharacterCallback> writeCallbacks = new HashMap<>();
    private BluetoothLeScanner scanner;
    private ListScanCallback scanCallback;
    private BleGattCallback connectCallback;
    private BluetoothGatt gatt;
    private boolean connected;

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            ListScanCallback callback = scanCallback;
            cancelScan();
            callback.onScanComplete(callback.results.toArray(new ScanResult[0]));
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt = g;
                connected = true;
                connectCallback.onConnectSuccess(g, status);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                connectCallback.onConnectFailure(new BleException("disconnected, gatt status " + status));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            connectCallback.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            BleCharacterCallback callback = notifyCallbacks.get(characteristic.getUuid());
            if (callback != null) callback.onSuccess(characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            BleCharacterCallback callback = writeCallbacks.remove(characteristic.getUuid());
            if (callback == null) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onSuccess(characteristic);
            } else {
                callback.onFailure(new BleException("write failed, gatt status " + status));
            }
        }
    };

    public BleManager(Context context) {
        this.context = context.getApplicationContext();
        adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    public boolean isConnected() {
        return connected;
    }

    /** False when Bluetooth is off; otherwise the scan runs until cancelScan or the callback's timeout. */
    public boolean scanDevice(ListScanCallback callback) {
        cancelScan();
        scanner = adapter.getBluetoothLeScanner();
        if (scanner == null) return false;
        scanCallback = callback;
        handler.postDelayed(scanTimeout, callback.timeoutMs);
        scanner.startScan(null, new ScanSettings.Builder().build(), callback);
        return true;
    }

    public void cancelScan() {
        if (scanCallback != null) {
            handler.removeCallbacks(scanTimeout);
            scanner.stopScan(scanCallback);
            scanCallback = null;
        }
    }

    public BluetoothGatt connectDevice(ScanResult scanResult, boolean autoConnect, BleGattCallback callback) {
        closeBluetoothGatt();
        connectCallback = callback;
        callback.onFoundDevice(scanResult);
        gatt = scanResult.getDevice().connectGatt(context, autoConnect, gattCallback, BluetoothDevice.TRANSPORT_LE);
        return gatt;
    }

    public void closeBluetoothGatt() {
        if (gatt != null) {
            BluetoothGatt g = gatt;
            gatt = null;
            g.disconnect();
            g.close();
        }
        connected = false;
    }

    public boolean writeDevice(String serviceUuid, String characteristicUuid, byte[] data, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = find(serviceUuid, characteristicUuid, callback);
        if (characteristic == null) return false;
        writeCallbacks.put(characteristic.getUuid(), callback);
        characteristic.setValue(data);
        return gatt.writeCharacteristic(characteristic);
    }

    public boolean notify(String serviceUuid, String characteristicUuid, BleCharacterCallback callback) {
        BluetoothGattCharacteristic characteristic = find(serviceUuid, characteristicUuid, callback);
        if (characteristic == null) return false;
        notifyCallbacks.put(characteristic.getUuid(), callback);
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        return descriptor != null && descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                && gatt.writeDescriptor(descriptor);
    }

    private BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid, BleCharacterCallback callback) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (characteristic == null && callback != null) {
            callback.onFailure(new BleException("no characteristic " + characteristicUuid + " in service " + serviceUuid));
        }
        return characteristic;
    }
}
