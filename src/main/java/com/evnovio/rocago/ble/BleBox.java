/*
 * Keeps one process-wide Bluetooth LE connection in static state and passes its events to
 * registered listeners on the main thread. init must run first to create the BleManager. After a
 * connect, the connection callback discovers services, enables notifications on the TX
 * characteristic, and then reports a full connection. Each notification is fed to a DataWrapper
 * and, unless it repeats the previous value, delivered to every listener. Removing the last
 * listener closes the GATT connection shortly afterwards.
 */
package com.evnovio.rocago.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;

import java.util.HashSet;
import java.util.Set;

/**
 * <p>用来包装bleManger的类
 * <p>该工具存在的意义是确保所有的activity中都有相同的蓝牙连接
 */
public class BleBox {
    /**
     * Bound to the main looper, so every listener call and every device write posted here runs on
     * the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    public static BleManager bleManager;
    private static final Set<BleListener> bleListeners = new HashSet<>();

    public static void addBleListener(BleListener bleListener) {
        // 不允许重复添加
        for (BleListener l : bleListeners) {
            // Duplicates are judged by class name, not by instance, so at most one listener of
            // each class is kept. A second instance of the same class is ignored.
            if (l.getClass().getName().equals(bleListener.getClass().getName())) {
                return;
            }
        }
        bleListeners.add(bleListener);
    }

    public static final BleGattCallback globalConnectionCallback = new BleGattCallback() {
        @Override
        public void onFoundDevice(ScanResult scanResult) {
        }

        @Override
        public void onNotFoundDevice() {
        }

        @Override
        public void onConnectSuccess(final BluetoothGatt gatt, int status) {
            // Notifications can only be enabled after service discovery finishes in
            // onServicesDiscovered.
            gatt.discoverServices();
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            bleManager.notify(BleConstant.serviceUUID.toString(), BleConstant.TX_UUID.toString(), globalCharacterCallback);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (BleListener listener : bleListeners) {
                        listener.onFullConnected(gatt);
                    }
                }
            });
        }

        @Override
        public void onConnectFailure(BleException exception) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (BleListener listener : bleListeners) {
                        listener.onDisconnected();
                    }
                }
            });
        }
    };

    public static final BleCharacterCallback globalCharacterCallback = new BleCharacterCallback() {
        byte[] lastValue = new byte[0];
        DataWrapper dataWrapper = new DataWrapper();

        @Override
        public void onSuccess(final BluetoothGattCharacteristic characteristic) {
            // Raw bytes are fed to the reassembler on the callback thread, before the duplicate
            // check. The value is copied now, so later notifications cannot alter what the posted
            // task compares or delivers.
            final byte[] value = characteristic.getValue().clone();
            dataWrapper.addRaw(value);

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only a value that equals the last delivered one byte for byte is dropped.
                    // For example, 01 02 followed by 01 02 is delivered once, but 01 02, 03, 01 02
                    // is delivered three times.
                    if (lastValue.length == value.length) {
                        boolean isEquals = true;
                        for (int i = 0; i < lastValue.length; i++) {
                            if (lastValue[i] != value[i]) {
                                isEquals = false;
                                break;
                            }
                        }
                        if (isEquals) {
                            return;
                        }
                    }

                    lastValue = value;
                    for (BleListener listener : bleListeners) {
                        listener.onReceivedValue(lastValue);
                    }
                }
            });
        }

        @Override
        public void onFailure(BleException exception) {
        }
    };

    public static void removeBleListener(BleListener bleListener) {
        bleListeners.remove(bleListener);

        // Because the check runs after 50 ms rather than at once, a listener added within that
        // window keeps the connection open.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bleListeners.size() == 0) {
                    bleManager.closeBluetoothGatt();
                }
            }
        }, 50);
    }

    public static void init(Context context) {
        bleManager = new BleManager(context);
    }

    public static void serialWrite(final byte[] data) {
        // When not connected, the data is dropped silently. The write itself is posted to the main
        // thread without a result callback.
        if (bleManager.isConnected()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bleManager.writeDevice(BleConstant.serviceUUID.toString(),
                            BleConstant.RX_UUID.toString(), data, null);
                }
            });
        }
    }
}
