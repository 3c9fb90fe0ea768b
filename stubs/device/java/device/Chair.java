// Stand-in for the massage chair with its ECG probe: a BLE peripheral played through Robolectric's
// Bluetooth shadows. It shows in scans, accepts a GATT connection, offers its serial service (RX write,
// TX notify), obeys massage and query frames, counts its time down and reports progress each second,
// and streams ECG frames while a hand is on the probe. Time runs on the main looper.
package device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.evnovio.rocago.ble.BleConstant;

import java.util.Arrays;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class Chair {
    public static final String NAME = "ROCAGO-CHAIR", MAC = "00:11:22:33:44:55";
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int RATE = 512;
    private static Chair current;
    private final Context context;

    /** State, read by the tests: the last frame written to RX and the massage it set. */
    public byte[] lastCommand;
    public int part, method, shift, timeLeft;
    public boolean running;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service = new BluetoothGattService(BleConstant.serviceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(BleConstant.TX_UUID,
            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private boolean notifying, probing;
    private int heartRate;
    private long sample;
    /** When the next frame is due on the main looper's clock. */
    private double due;
    private double nextBeat = 0.3;
    private final double[] beats = new double[8];

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeLeft--;
            running = timeLeft > 0;
            report();
            if (running) handler.postDelayed(this, 1000);
        }
    };

    /**
     * As notifications follow each other on the link, every 1/64 s the probe's next eight samples as a
     * frame AA AA 11 02 + eight big-endian int16.
     */
    private final Runnable stream = new Runnable() {
        @Override
        public void run() {
            byte[] frame = {(byte) 0xAA, (byte) 0xAA, 0x11, 0x02, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
            for (int i = 0; i < 8; i++) {
                int v = ecg((double) sample++ / RATE);
                frame[4 + 2 * i] = (byte) (v >> 8);
                frame[5 + 2 * i] = (byte) v;
            }
            send(frame);
            handler.postAtTime(this, (long) (due += 8000.0 / RATE));
        }
    };

    private Chair(Context context) {
        this.context = context;
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(BleConstant.RX_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
        Arrays.fill(beats, -10);
    }

    /** Switches Bluetooth on and puts the chair in range: every scan finds it. Once per application. */
    public static Chair install(Context context) {
        if (current != null && current.context == context) return current;
        Chair chair = current = new Chair(context);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(chair::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        return chair;
    }

    public static Chair get() {
        return current;
    }

    private void accept(final BluetoothGatt g) {
        gatt = g;
        notifying = false;
        app = shadowOf(g).getGattCallback();
        shadowOf(g).setGattCallback(relay(app));
        shadowOf(g).addDiscoverableService(service);
        shadowOf(g).allowCharacteristicNotification(tx);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!shadowOf(g).isClosed()) shadowOf(g).notifyConnection(MAC);
            }
        });
    }

    /** Passes the link's events on to the app, noting what it writes. */
    private BluetoothGattCallback relay(final BluetoothGattCallback to) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                if (state == BluetoothProfile.STATE_DISCONNECTED && g == gatt) gatt = null;
                to.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                to.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                notifying = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                to.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                obey(c.getValue().clone());
                to.onCharacteristicWrite(g, c, status);
            }
        };
    }

    private void obey(byte[] c) {
        lastCommand = c;
        if (c.length == 9 && c[3] == 0x01) {
            part = c[4];
            method = c[5];
            shift = c[6];
            timeLeft = (c[7] & 0xff) << 8 | c[8] & 0xff;
            running = part != 0 && timeLeft > 0;
            handler.removeCallbacks(tick);
            if (running) handler.postDelayed(tick, 1000);
        } else if (c.length == 4 && c[3] == 0x03) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    report();
                }
            });
        }
    }

    /** A progress report is laid out as the massage command. */
    private void report() {
        send(BleConstant.massage(part, method, shift, timeLeft));
    }

    private void send(byte[] frame) {
        if (gatt == null || !notifying) return;
        tx.setValue(frame);
        app.onCharacteristicChanged(gatt, tx, frame);
    }

    public boolean isConnected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** The chair drops the link, as when it is switched off or goes out of range. */
    public void dropConnection() {
        shadowOf(gatt).notifyDisconnection(MAC);
    }

    public void handOnProbe(int heartRate) {
        this.heartRate = heartRate;
        if (!probing) handler.postAtTime(stream, (long) (due = SystemClock.uptimeMillis() + 8000.0 / RATE));
        probing = true;
    }

    public void handOff() {
        probing = false;
        handler.removeCallbacks(stream);
    }

    /**
     * A synthetic beat (P, Q, R, S, T as Gaussians around each R at t_k) on a continuous time axis;
     * t_{k+1} = t_k + 60/HR + 0.030 sin(2π 0.25 t_k) s, so the rate swings a little (HRV). The probe
     * gives it with its R-peaks negative, which ECGView turns upright.
     */
    private int ecg(double t) {
        while (nextBeat < t + 0.5) {
            System.arraycopy(beats, 1, beats, 0, beats.length - 1);
            beats[beats.length - 1] = nextBeat;
            nextBeat += 60.0 / heartRate + 0.030 * Math.sin(2 * Math.PI * 0.25 * nextBeat);
        }
        double v = 0;
        for (double b : beats) {
            double d = t - b;
            v += g(d, 0, 0.010) - 0.1 * g(d, -0.020, 0.008) - 0.2 * g(d, 0.020, 0.008)
                    + 0.15 * g(d, -0.160, 0.020) + 0.3 * g(d, 0.260, 0.040);
        }
        return (int) Math.round(-7000 * v);
    }

    private static double g(double d, double mean, double sigma) {
        return Math.exp(-(d - mean) * (d - mean) / (2 * sigma * sigma));
    }
}
