package com.evnovio.rocago.ble;

import java.util.UUID;

/**
 * The chair's serial service: the app writes frames to RX and gets the chair's frames on TX.
 * A frame is AA AA len type payload, len counting the bytes after it.
 */
public class BleConstant {
    public static final UUID serviceUUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Makes the chair answer with one progress report.
     */
    public static final byte[] query = {(byte) 0xAA, (byte) 0xAA, 0x01, 0x03};

    /**
     * Laid out as the progress report; all zeros stops the chair.
     */
    public static byte[] massage(int partId, int method, int shift, int timeRemind) {
        // Length 0x06 counts the type and five payload bytes. Each int keeps only its low byte;
        // timeRemind goes high byte first, so 300 is sent as 0x01 0x2C.
        return new byte[]{(byte) 0xAA, (byte) 0xAA, 0x06, 0x01, (byte) partId, (byte) method,
                (byte) shift, (byte) (timeRemind >> 8), (byte) timeRemind};
    }
}
