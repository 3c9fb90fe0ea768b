package com.clj.fastble.scan;

// Stand-in for FastBle's ListScanCallback: a BLE scan that reports each new device once and, after
// timeoutMs, every device it saw.

import android.bluetooth.le.ScanCallback;

import com.clj.fastble.data.ScanResult;

import java.util.ArrayList;
import java.util.List;

public abstract class ListScanCallback extends ScanCallback {
    public final long timeoutMs;
    public final List<ScanResult> results = new ArrayList<>();

    public ListScanCallback(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
        for (ScanResult r : results) {
            if (r.getDevice().getAddress().equals(result.getDevice().getAddress())) return;
        }
        ScanResult r = new ScanResult(result.getDevice());
        results.add(r);
        onScanning(r);
    }

    public abstract void onScanning(ScanResult result);

    public abstract void onScanComplete(ScanResult[] results);
}
