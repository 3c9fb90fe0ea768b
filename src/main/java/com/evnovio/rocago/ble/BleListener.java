/*
 * Callbacks BleBox delivers to registered listeners on the main thread.
 */
package com.evnovio.rocago.ble;

import android.bluetooth.BluetoothGatt;

public interface BleListener {
  void onFullConnected(BluetoothGatt gatt);

  void onDisconnected();

  void onReceivedValue(byte[] values);
}
