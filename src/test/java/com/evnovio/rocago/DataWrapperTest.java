/*
 * Checks how DataWrapper turns raw notification bytes into frames and reads them. Bytes go in
 * through addRaw, and next hands out one finished frame per call, or null when none is complete.
 * In the test frames, two 0xAA bytes are followed by a count of the bytes that come after it, then
 * a type byte: 0x01 for progress and 0x02 for heart signal. fetchMassageProgress and fetchEcg each
 * read only their own type and return false for any other.
 */
package com.evnovio.rocago;

import com.evnovio.rocago.ble.DataWrapper;
import com.evnovio.rocago.entity.MassageProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** How DataWrapper cuts the chair's notifications into frames and reads them. */
@RunWith(RobolectricTestRunner.class)
public class DataWrapperTest {
    private final DataWrapper wrapper = new DataWrapper();

    /**
     * Takes ints so that values such as 0xAA can be written without casts; values above 127 wrap
     * to negative bytes.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < b.length; i++) b[i] = (byte) values[i];
        return b;
    }

    /** Finished frames wait in a queue that every DataWrapper shares. */
    @Before
    public void drainSharedQueue() {
        while (wrapper.next() != null) ;
    }

    @Test
    public void framesSplitOrJoinedAcrossPacketsComeOutWhole() {
        // The count 0x06 calls for six more bytes, but only two have come, so no frame is finished
        // yet.
        wrapper.addRaw(bytes(0xAA, 0xAA, 0x06, 0x01, 0x02));
        assertNull(wrapper.next());
        // This packet holds the first frame's last four bytes and a whole second frame, whose
        // count of 1 covers just its type byte 0x03.
        wrapper.addRaw(bytes(0x03, 0x01, 0x01, 0x2C, 0xAA, 0xAA, 0x01, 0x03));
        assertArrayEquals(bytes(0xAA, 0xAA, 0x06, 0x01, 0x02, 0x03, 0x01, 0x01, 0x2C), wrapper.next());
        assertArrayEquals(bytes(0xAA, 0xAA, 0x01, 0x03), wrapper.next());
        assertNull(wrapper.next());
    }

    @Test
    public void aLoneAaInsideDataStaysData() {
        // The count of 6 ends the frame after 0x05, so the single 0xAA before it is data; the
        // trailing 0xAA pair starts a frame that never completes.
        wrapper.addRaw(bytes(0xAA, 0xAA, 0x06, 0x01, 0x01, 0xAA, 0x03, 0x00, 0x05, 0xAA, 0xAA));
        assertArrayEquals(bytes(0xAA, 0xAA, 0x06, 0x01, 0x01, 0xAA, 0x03, 0x00, 0x05), wrapper.next());
    }

    @Test
    public void progressSetsTheTimeLeftAndKeepsTheFirstPartMethodAndShift() {
        MassageProgress progress = MassageProgress.getCurrent();
        progress.stopMassagingWithoutSaving();
        // Method and shift are zeroed so that the values read below can only have come from the
        // frames.
        progress.method = progress.shift = 0;
        // Time is two bytes, big-endian: 0x01 0x2C is 300 in the first frame and 0x00 0xFF is 255
        // in the second. The second frame also carries part 4, method 1 and shift 2, but only its
        // time is taken.
        assertTrue(wrapper.fetchMassageProgress(bytes(0xAA, 0xAA, 0x06, 0x01, 2, 3, 1, 0x01, 0x2C)));
        assertTrue(wrapper.fetchMassageProgress(bytes(0xAA, 0xAA, 0x06, 0x01, 4, 1, 2, 0x00, 0xFF)));
        assertEquals(Arrays.asList(2, 3, 1, 255), Arrays.asList(progress.partId, progress.method, progress.shift, progress.timeRemind));
        // A frame of type 0x03 is not progress, so it is refused.
        assertFalse(wrapper.fetchMassageProgress(bytes(0xAA, 0xAA, 0x01, 0x03)));
    }

    @Test
    public void ecgFrameGivesEightSignedBigEndianSamples() {
        List<Integer> samples = new ArrayList<>();
        // The count 0x11 is 17: the type byte plus 16 data bytes, read as eight big-endian signed
        // 16-bit samples, for example 0xFFFF as -1, 0xFA88 as -1400 and 0x8000 as -32768.
        byte[] frame = bytes(0xAA, 0xAA, 0x11, 0x02, 0, 0, 0, 1, 0xFF, 0xFF, 0x1B, 0x58,
                0xFA, 0x88, 0x01, 0x00, 0x7F, 0xFF, 0x80, 0x00);
        // Each reader turns down the other's frame type: the heart-signal frame is not progress,
        // and the progress frame below gives no samples.
        assertFalse(wrapper.fetchMassageProgress(frame));
        assertTrue(wrapper.fetchEcg(frame, samples));
        assertEquals(Arrays.asList(0, 1, -1, 7000, -1400, 256, 32767, -32768), samples);
        assertFalse(wrapper.fetchEcg(bytes(0xAA, 0xAA, 0x06, 0x01, 2, 3, 1, 0x01, 0x2C), samples));
    }
}
