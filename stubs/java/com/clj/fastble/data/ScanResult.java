package com.clj.fastble.data;

// Stand-in for FastBle's ScanResult: a device seen by a scan.

import android.bluetooth.BluetoothDevice;

public class ScanResult {
    private final BluetoothDevice device;

    public ScanResult(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
