/*
 * Reassembles notification chunks into frames that begin with two 0xAA bytes and decodes two kinds
 * of frame. addRaw opens a new frame whenever two consecutive 0xAA bytes arrive, and queues the
 * previous frame after trim has cut it, or padded it with zeros, to the length its third byte
 * gives. next serves queued frames first, then a complete frame still in the buffer. The fetch
 * methods check a frame's length and type bytes before copying its fields.
 */
package com.evnovio.rocago.ble;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evnovio.rocago.entity.MassageProgress;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 用于将通过蓝牙循环获取的数据进行包装
 */
public class DataWrapper {
    private List<Byte> rawData = new ArrayList<>();
    /**
     * Set when a single 0xAA has been seen but not yet written, which may be the first half of a
     * header. The flag persists between addRaw calls, so a header split across two chunks is still
     * found.
     */
    private boolean likelyHeader = false;
    /**
     * Static, so completed frames are shared by every instance; concurrent, as BleBox adds them on
     * the Bluetooth callback thread while the screens take them on the main thread.
     */
    private static Queue<Byte[]> dataList = new ConcurrentLinkedQueue<>();
    ByteBuffer bb = ByteBuffer.allocate(16);

    public static String byteArrayToString(byte[] array) {
        StringBuilder sb = new StringBuilder();
        for (byte b : array) {
            // Once the first byte is written the length is 2, so every later byte gets a leading
            // space: {0x01, 0xff} gives "01 ff".
            if (sb.length() > 1) {
                sb.append(" ");
            }
            sb.append(String.format("%02x", b));
        }

        return sb.toString();
    }

    @Nullable
    private Byte[] trim(@NonNull List<Byte> data) {
        int dataLength = data.size();
        if (dataLength < 4) {
            return null;
        }

        if (!(data.get(0) == -86 && data.get(1) == -86)) {
            return null;
        }

        // The signed length byte counts the bytes after it, so the frame size is that value plus
        // 3. For example, 0x06 gives 9, while any byte from 0x80 to 0xFC gives a negative size and
        // the frame is rejected.
        dataLength = data.get(2);
        dataLength += 3;
        if (dataLength < 0) {
            return null;
        }

        Byte[] temp = new Byte[dataLength];
        for (int i = 0; i < temp.length; i++) {
            if (i > data.size() - 1) {
                temp[i] = 0;
            } else {
                temp[i] = data.get(i);
            }
        }
        return temp;
    }

    public boolean addRaw(byte[] rawData) {
        Log.i("ZalvaRel", "recv: " + byteArrayToString(rawData));

        for (byte b : rawData) {
            // While the buffer is empty, bytes before a header are discarded, and only a second
            // consecutive 0xAA opens a frame.
            if (this.rawData.size() == 0) { // 处理开头AA
                if (b == -86) {
                    if (likelyHeader) {
                        this.rawData.add((byte) 0xAA);
                        this.rawData.add((byte) 0xAA);
                        likelyHeader = false;
                    } else {
                        likelyHeader = true;
                    }
                } else {
                    likelyHeader = false;
                }
            } else if (b == -86) { // 处理中间的AA
                // For example, AA AA 02 01 05 AA AA queues [AA AA 02 01 05] and starts a new
                // frame.
                if (likelyHeader) {
                    Byte[] trimResult = trim(this.rawData);
                    if (trimResult != null) {
                        dataList.add(trimResult);
                    }
                    this.rawData.clear();
                    this.rawData.add((byte) 0xAA);
                    this.rawData.add((byte) 0xAA);
                    likelyHeader = false;
                } else {
                    likelyHeader = true;
                }
            } else {
                // A lone 0xAA followed by a different byte was data, so it is written back first.
                if (likelyHeader) {
                    this.rawData.add((byte) 0xAA);
                }
                this.rawData.add(b);
                likelyHeader = false;
            }
        }

        return true;
    }

    @Nullable
    public byte[] next() {
        byte[] temp = null;

        Byte[] data;
        if (dataList.size() == 0) {
            // With no queued frame, the partial buffer is tried and cleared only if it parses and
            // has arrived in full.
            if (rawData.size() == 0) {
                return null;
            }

            data = trim(rawData);
            // A result longer than the buffer was padded, which means the frame is still arriving,
            // so the buffer is kept for later chunks.
            if (data == null || data.length > rawData.size()) {
                return null;
            }

            rawData.clear();
        } else {
            data = dataList.poll();
        }

        temp = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            temp[i] = data[i];
        }

        return temp;
    }

    public boolean fetchMassageProgress(byte[] data) {
        // Part, method and shift are filled only while they are still 0. Bytes 7 and 8 form the
        // remaining time as an unsigned big-endian value, so 01 2C gives 300.
        if (data.length == 9 && data[2] == 0x06 && data[3] == 0x01) {
            MassageProgress massageProgress = MassageProgress.getCurrent();
            if (massageProgress.partId == 0) {
                massageProgress.partId = data[4];
            }
            if (massageProgress.method == 0) {
                massageProgress.method = data[5];
            }
            if (massageProgress.shift == 0) {
                massageProgress.shift = data[6];
            }
            massageProgress.timeRemind = (data[7] & 0xff) << 8 | (data[8] & 0xff);
            return true;
        }
        return false;
    }

    public boolean fetchEcg(byte[] data, List<Integer> ecgDataList) {
        // Length byte 0x11 gives 20 bytes. Their 16 payload bytes fill the buffer exactly and are
        // read as 8 signed big-endian shorts, so FF FE becomes -2.
        if (data.length == 20 && data[2] == 0x11 && data[3] == 0x02) {
            bb.order(ByteOrder.BIG_ENDIAN);
            for (int i = 4; i < data.length; i++) {
                bb.put(data[i]);
            }
            ((Buffer) bb).flip();

            while (bb.hasRemaining()) {
                int ecg = bb.getShort();
                ecgDataList.add(ecg);
            }
            ((Buffer) bb).clear();

            return true;
        }
        return false;
    }
}
