/*
 * Feeds TGLibECG a synthetic pulse and checks, through a recording callback, which results arrive
 * at which R-R counts, how out-of-range settings are reported, what happens without the native
 * library or a callback, and where heart-age records and stress baselines are kept. The callback
 * stores each error code and, for each result type, the library's R-R count at the moment of
 * delivery. Each test assigns a fresh TGLibECG to lib before feeding samples, because the callback
 * reads lib.
 */
package com.obrozo.ecg;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The rules of TGLibECG that the heart-rate, lie-detector and love-test screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class TGLibECGRulesTest {
    /**
     * Codes passed to ecgException, in the order they came.
     */
    private final List<Integer> exceptions = new ArrayList<>();
    /** For each result key, the R-R count at each time it came. */
    private final Map<Integer, List<Integer>> counts = new HashMap<>();
    private TGLibECG lib;
    private final TGLibECGCallback callback = new TGLibECGCallback() {
        @Override
        public void ecgException(int errorCode) {
            exceptions.add(errorCode);
        }

        @Override
        public void ecgDelegate(int delegateCode) {
        }

        @Override
        public void dataReceived(int dataType, Object data) {
            // Reads lib at delivery time, so a result is tagged with the R-R count of whichever
            // library the field holds then.
            counts.computeIfAbsent(dataType, k -> new ArrayList<>()).add(lib.getTotalRRintNum());
        }
    };

    /** A beat each second (a 20-sample spike on a flat line, 512 samples/s); gives the R-R count. */
    private int beats(int seconds) {
        for (int i = 0; i < 512 * seconds; i++) {
            // The position within the current second; only its first 20 samples form the spike.
            int d = i % 512;
            // A triangle peaking at 3000 when d is 10 and falling 300 per sample to each side,
            // e.g. d = 0 gives 0 and d = 19 gives 300; every other sample is 0.
            lib.requestECGAnalysis(d < 20 ? 3000 - 300 * Math.abs(d - 10) : 0, 200);
        }
        return lib.getTotalRRintNum();
    }

    private List<Integer> countsOf(int key) {
        return counts.getOrDefault(key, Collections.<Integer>emptyList());
    }

    @Test
    public void resultsComeAtTheirBeatCounts() {
        lib = new TGLibECG(callback);
        int intervals = beats(36);
        // One smoothed-wave result per sample: 512 × 36 = 18432.
        assertEquals(512 * 36, countsOf(TGLibECG.MSG_ECG_SMOOTHED_WAVE).size());
        assertEquals(intervals, countsOf(TGLibECG.MSG_ECG_HEART_RATE).size());
        // HRV comes once, when the R-R count reaches 30, and mood at 30 and again at 34.
        assertEquals(Collections.singletonList(30), countsOf(TGLibECG.MSG_ECG_HRV));
        assertEquals(Arrays.asList(30, 34), countsOf(TGLibECG.MSG_ECG_MOOD));
        assertEquals(Collections.emptyList(), exceptions);
    }

    @Test
    public void settingsOutOfRangeFallBackAndAreReported() {
        lib = new TGLibECG(callback);
        lib.setHRVOutputInterval(10);
        lib.setMoodOutputPoint(513);
        lib.setRespiratoryRateOutputInterval(59);
        lib.setSignalQualityThreshold(6);
        lib.setStressOutputInterval(29);
        lib.setHeartAgeOutputPoint(513);
        lib.setHeartAgeRecordNumber(0);
        // Each of the seven setters reports one code, in call order.
        assertEquals(Arrays.asList(115, 116, 118, 117, 114, 112, 113), exceptions);
        beats(36);
        // The rejected values leave the defaults in place, so results come at the same counts as
        // in the first test.
        assertEquals(Collections.singletonList(30), countsOf(TGLibECG.MSG_ECG_HRV));
        assertEquals(Arrays.asList(30, 34), countsOf(TGLibECG.MSG_ECG_MOOD));

        lib = new TGLibECG(callback);
        counts.clear();
        // An in-range interval moves the single HRV result to count 32.
        lib.setHRVOutputInterval(32);
        beats(36);
        assertEquals(Collections.singletonList(32), countsOf(TGLibECG.MSG_ECG_HRV));
    }

    @Test
    public void missingLibraryOrCallbackIsReportedAndLeavesTheAnalysisOff() {
        // A static switch makes the library load fail; the finally block turns it back off so
        // later tests load normally.
        NativeECG.loadLibraryException = 1;
        try {
            lib = new TGLibECG(callback);
            assertEquals(Collections.singletonList(TGLibECGCallback.ECG_MISS_SHARED_LIBRARY), exceptions);
            beats(1);
            assertNull(lib.getVersion());
            // Without the library, calls return null or -1, and the last code is
            // ECG_SDK_NOT_INITIALIZED.
            assertEquals(-1, lib.computeHRVNow());
            assertEquals(TGLibECGCallback.ECG_SDK_NOT_INITIALIZED, (int) exceptions.get(exceptions.size() - 1));
            assertEquals(Collections.emptyList(), countsOf(TGLibECG.MSG_ECG_SMOOTHED_WAVE));
        } finally {
            NativeECG.loadLibraryException = 0;
        }
        lib = new TGLibECG(null);
        // With no callback, the R-R count stays at -1 even after three seconds of beats.
        assertEquals(-1, beats(3));
    }

    @Test
    public void heartAgeKeepsItsRecordsInTheGivenFolderAndSkipsWithoutOne() throws Exception {
        File folder = Files.createTempDirectory("heartage").toFile();
        lib = new TGLibECG(callback);
        lib.setHeartAgeParameters("ann", 40, folder.getPath());
        beats(36);
        assertEquals(Collections.singletonList(30), countsOf(TGLibECG.MSG_ECG_HEART_AGE));
        // One result at count 30 writes one line to the user's named file.
        assertEquals(1, Files.readAllLines(new File(folder, "ann.txt").toPath()).size());

        // With external storage unmounted and an empty folder, no heart-age result is produced.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        lib = new TGLibECG(callback);
        counts.clear();
        lib.setHeartAgeParameters("bob", 40, "");
        beats(36);
        assertEquals(Collections.emptyList(), countsOf(TGLibECG.MSG_ECG_HEART_AGE));
    }

    /** The stand-in library has no stress natives, so the setup ends at them, after the baseline is read. */
    @Test
    public void stressBaselineWithAValueThatIsNoNumberDoesNotStopTheSetup() throws Exception {
        File folder = Files.createTempDirectory("stress").toFile();
        StringBuilder line = new StringBuilder("x,");
        // The line holds "x" followed by 255 numeric fields, 256 fields in all.
        for (int i = 1; i < 256; i++) line.append("1.0,");
        Files.write(new File(folder, "ann.txt").toPath(), line.toString().getBytes());
        try {
            // The test passes if the setup throws nothing before it reaches the native call, which
            // the catch absorbs.
            new Stress().setStressParameters("ann", false, 40, 170, 70, folder.getPath(), 50);
        } catch (UnsatisfiedLinkError atTheNativeCall) {
        }
    }
}
