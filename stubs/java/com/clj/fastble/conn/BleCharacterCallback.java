package com.clj.fastble.conn;

// Stand-in for FastBle's BleCharacterCallback: the outcome of a write, or each notified value.

import android.bluetooth.BluetoothGattCharacteristic;

import com.clj.fastble.exception.BleException;

public interface BleCharacterCallback {
    void onSuccess(BluetoothGattCharacteristic characteristic);

    void onFailure(BleException exception);
}
