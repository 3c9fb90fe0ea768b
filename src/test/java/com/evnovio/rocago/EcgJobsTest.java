/*
 * Drives the heart-rate tab and the first two entertainment rows with Host, where host.probe holds
 * a hand on the chair's probe at a given heart rate for a given time and host.release lifts it.
 * Checks cover the text shown, the trace drawn by ECGView, what is kept in preferences and printed
 * as posted, the detail dialogs, the timer threads left behind, and the verdicts. Every test goes
 * through open, which saves a chair before the main screen starts and then stores it, so handOff
 * can lift the hand after each test.
 */
package com.evnovio.rocago;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovio.rocago.entity.Ecg;
import com.evnovio.rocago.start.Host;
import com.evnovio.rocago.view.ECGView;
import com.google.gson.Gson;
import com.zalvarel.lutil.Lutil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import device.Chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heart-rate tab, the lie detector and the love test, with a hand on the chair's probe. */
@RunWith(RobolectricTestRunner.class)
public class EcgJobsTest {
    private final Host host = new Host();
    private Chair chair;

    @After
    public void handOff() {
        // chair stays null if a test failed before open fetched it.
        if (chair != null) chair.handOff();
    }

    private void open(String tab) throws Exception {
        // The chair is saved before the main screen starts so that it connects at startup; the tab
        // is tapped last.
        Host.rememberChair();
        host.main();
        chair = Chair.get();
        host.click(tab);
    }

    private void pick(int entertainment) throws Exception {
        open("lnEntertainment");
        host.row("lvContent", entertainment);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static List<String> shownDialog() {
        // Reads whichever of the four text views the latest dialog has, in title, score,
        // description, content order, so different dialogs give lists of different lengths.
        // Dismissing it is needed because the next check fetches the latest dialog again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        for (int view : new int[]{R.id.tvTitle, R.id.tvScore, R.id.tvDesc, R.id.tvContent}) {
            if (dialog.findViewById(view) != null) texts.add(((TextView) dialog.findViewById(view)).getText().toString());
        }
        dialog.dismiss();
        return texts;
    }

    /**
     * The trace, drawn as on a phone, runs across the view's right half and is upright: its highest
     * pixel stands farther above its middle row than its lowest lies below it.
     */
    private void assertUprightAcross(View view) {
        // Collects the row of every pixel that exactly matches the trace colour in the right half,
        // and in last the rightmost column where one was found.
        Bitmap shown = host.screen(view);
        int trace = ContextCompat.getColor(view.getContext(), R.color.colorPrimary), last = 0;
        List<Integer> rows = new ArrayList<>();
        for (int x = view.getWidth() / 2; x < view.getWidth(); x++) {
            for (int y = 0; y < view.getHeight(); y++) {
                if (shown.getPixel(x, y) == trace) {
                    rows.add(y);
                    last = x;
                }
            }
        }
        Collections.sort(rows);
        // y grows downward, so rows.get(0) is the highest pixel; middle is the median row. With a
        // median of 50, a highest row of 20 and a lowest of 60, 30 > 2 × 10 passes. An empty list
        // throws here.
        int middle = rows.get(rows.size() / 2);
        // The trace must reach past nine tenths of the width.
        assertTrue(last > view.getWidth() * 9 / 10);
        assertTrue(middle - rows.get(0) > 2 * (rows.get(rows.size() - 1) - middle));
    }

    @Test
    public void heartRateWindowIsKeptShownAgainAndPosted() throws Exception {
        int userId = Host.login("heart");
        open("lnHeartRate");
        // After 31000 ms of probing the countdown must read zero seconds left.
        host.probe(75, 31000);
        assertEquals("剩余0秒", text("tvTimer"));
        assertFalse(((ECGView) host.find("ecg")).getData().isEmpty());
        // testData is static and must stay within 500 entries.
        assertTrue(ECGView.testData.size() <= 500);
        int heartRate = Integer.parseInt(text("tvHeartRate")), hrv = Integer.parseInt(text("tvHRV"));
        // The shown rate must fall within 70 to 80 around the probed 75.
        assertTrue(heartRate >= 70 && heartRate <= 80 && hrv > 0);
        assertEquals(Arrays.asList("正常", "平衡"), Arrays.asList(text("tvPressure"), text("tvEmotion")));
        assertUprightAcross(host.find("ecg"));

        // Lifting the hand both stores the result as JSON under lastEcg and prints exactly one
        // backend record for this user, rate and HRV.
        host.release();
        Ecg kept = new Gson().fromJson(Lutil.preferences.getString("lastEcg", "{}"), Ecg.class);
        assertEquals(Arrays.asList(heartRate, hrv, "正常", "平衡"), Arrays.asList(kept.heartRate, kept.hrv, kept.pressure, kept.mood));
        assertFalse(kept.heartRateStr.isEmpty());
        List<String> posted = Host.printed("\\[backend\\] heart rate record: (\\{.*\\})");
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).contains("userId=" + userId) && posted.get(0).contains("heartRate=" + heartRate) && posted.get(0).contains("hrv=" + hrv));

        // Each detail view opens a dialog with its title, score and description string resource.
        host.click("viewHrv");
        assertEquals(Arrays.asList("心率变异性", "" + hrv, host.current().getString(R.string.hrv_desc)), shownDialog());
        host.click("viewPressure");
        assertEquals(Arrays.asList("正常", "60", host.current().getString(R.string.normal_desc)), shownDialog());
        host.click("viewEmotion");
        assertEquals(Arrays.asList("平衡", "60", host.current().getString(R.string.balance_decs)), shownDialog());
        // Switching to another tab and back must show the stored result again, trace included.
        host.click("lnMassage");
        host.click("lnHeartRate");
        assertEquals(Arrays.asList("" + heartRate, "" + hrv, "正常", "平衡"),
                Arrays.asList(text("tvHeartRate"), text("tvHRV"), text("tvPressure"), text("tvEmotion")));
        assertFalse(text("tvTime").isEmpty() || ((ECGView) host.find("ecg")).getData().isEmpty());
    }

    /**
     * java.util.Timer names its threads Timer- followed by a number, which is how the timer
     * threads are spotted.
     */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Timer-")) timers.add(t);
        return timers;
    }

    @Test
    public void leavingTheHeartRateTabMidMeasurementEndsItsTimers() throws Exception {
        // The threads that already exist are taken first, so timers from other tests are not
        // counted.
        Set<Thread> before = timers();
        open("lnHeartRate");
        host.probe(75, 2000);
        host.click("lnMassage");
        // Half a second of real time lets ended timer threads finish before the second snapshot.
        Thread.sleep(500);
        Set<Thread> left = timers();
        left.removeAll(before);
        assertEquals(Collections.emptySet(), left);
    }

    @Test
    public void lieDetectorJudgesByTheHighestHeartRate() throws Exception {
        pick(0);
        // A probe at 75 gives the true picture, and a second run at 100 gives the false one.
        host.probe(75, 10500);
        assertVerdictStays(R.mipmap.ic_true);
        host.probe(100, 10500);
        assertVerdictStays(R.mipmap.ic_false);
    }

    @Test
    public void lieDetectorRunsAgainWhenShownAgainAfterLeavingMidRun() throws Exception {
        // The hand is on for 3000 ms when the tab is left; on return a new probe has to produce a
        // verdict all the same.
        pick(0);
        host.probe(80, 3000);
        host.click("lnMassage");
        host.click("lnEntertainment");
        host.probe(100, 10500);
        assertVerdictStays(R.mipmap.ic_false);
    }

    /** Once the hand has left, the verdict's picture has come up in full and stays. */
    private void assertVerdictStays(int picture) throws Exception {
        host.release();
        // After the hand is lifted the picture fades in; 2500 ms of looper time lets the fade
        // reach full alpha, checked with a delta of 0.
        host.idle(2500);
        ImageView result = (ImageView) host.find("imgResult");
        assertEquals(picture, shadowOf(result.getDrawable()).getCreatedFromResId());
        assertEquals(1, result.getAlpha(), 0);
    }

    @Test
    public void loveTestShowsTheDialogByTheHighestHeartRate() throws Exception {
        pick(1);
        // The first probe fills tvFemale and the second fills tvMan; the higher reading of at
        // least 90 decides the dialog shown after 3000 ms.
        host.probe(100, 10500);
        host.release();
        assertTrue(Integer.parseInt(text("tvFemale")) >= 90);
        host.probe(75, 10500);
        host.release();
        assertTrue(Integer.parseInt(text("tvMan")) < 90);
        host.idle(3000);
        assertEquals(Arrays.asList("怦然心动", "心跳加速，你们之间火花四溅！"), shownDialog());
    }

    @Test
    public void loveTestStartedAgainBeforeItsResultShowsNoOldResult() throws Exception {
        pick(1);
        host.probe(100, 10500);
        host.release();
        host.probe(75, 10500);
        host.release();
        // A third run starts before the 3000 ms that the result waits for, and no dialog may
        // appear at all.
        host.probe(75, 4000);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
