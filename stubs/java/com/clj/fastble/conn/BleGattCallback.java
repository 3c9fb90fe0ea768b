package com.clj.fastble.conn;

// Stand-in for FastBle's BleGattCallback: connection events that BleManager reports from android.bluetooth.

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;

public abstract class BleGattCallback {
    /** Called by connectDevice with the device it is connecting to. */
    public abstract void onFoundDevice(ScanResult scanResult);

    public abstract void onNotFoundDevice();

    public abstract void onConnectSuccess(BluetoothGatt gatt, int status);

    public abstract void onServicesDiscovered(BluetoothGatt gatt, int status);

    /** Called when a connection attempt fails or an established connection is lost. */
    public abstract void onConnectFailure(BleException exception);
}
