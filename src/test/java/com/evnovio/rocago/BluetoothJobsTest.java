/*
 * Drives the app through Host to check the jobs that involve the chair over Bluetooth and the
 * backend: choosing and reconnecting a chair, the dialog after a dropped connection, the order of
 * notifications, running a massage and posting its length, saved preferences per part and method,
 * and the statistics screen. Most tests call main, which may save a chair first, starts the main
 * screen and only then fetches the Chair that the screen connected or left alone. Checks then read
 * the chair's fields, views looked up by their id names, or JSON from Host.post.
 * MassageProgress.getCurrent is shared between tests, so a reset runs before each one.
 */
package com.evnovio.rocago;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.evnovio.rocago.ble.BleBox;
import com.evnovio.rocago.ble.BleConstant;
import com.evnovio.rocago.ble.BleListener;
import com.evnovio.rocago.entity.MassageMethod;
import com.evnovio.rocago.entity.MassagePart;
import com.evnovio.rocago.entity.MassageProgress;
import com.evnovio.rocago.start.Host;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.Chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that go through the chair stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothJobsTest {
    /**
     * JUnit builds a new test instance for each test, so every test starts with its own Host.
     */
    private Host host = new Host();
    /**
     * Set by main, so it is null in a test that never calls main.
     */
    private Chair chair;

    /** A massage that an earlier test left running would be stopped by the start button. */
    @Before
    public void noMassageRunning() {
        MassageProgress.getCurrent().stopMassagingWithoutSaving();
    }

    /**
     * The chair must be remembered before host.main so that the main screen finds it at startup;
     * Chair.get is read afterwards so it reflects the state that startup produced.
     */
    private void main(boolean chairSaved) throws Exception {
        if (chairSaved) Host.rememberChair();
        host.main();
        chair = Chair.get();
    }

    @Test
    public void selectorSavesTheChairAndTheMainScreenConnectsItByItself() throws Exception {
        // No chair is saved here, so the main screen has nothing to connect to, as the next check
        // confirms.
        main(false);
        assertFalse(chair.isConnected());
        host.click("lnMyDevice");
        // Tapping tvAdd opens the selector, which must list the chair by name before any row is
        // picked.
        Activity selector = host.click("tvAdd");
        assertTrue(host.texts().contains(Chair.NAME));
        // Picking row 0 connects the chair and leads to MyDeviceActivity, which then lists the
        // chair's MAC.
        assertTrue(host.row("lvContent", 0) instanceof MyDeviceActivity);
        assertTrue(chair.isConnected());
        assertTrue(host.texts().contains(Chair.MAC));
        // After the connection drops, starting DeviceControllerActivity directly must reconnect
        // the saved chair by itself, without the selector.
        chair.dropConnection();
        host.start(new Intent(host.current(), DeviceControllerActivity.class));
        assertTrue(chair.isConnected());
    }

    @Test
    public void droppedChairOffersToScanAgain() throws Exception {
        main(true);
        assertTrue(chair.isConnected());
        chair.dropConnection();
        // settle lets the disconnect be handled on the main thread, so the dialog exists by the
        // time it is fetched.
        host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tvConfirm).performClick();
        // Confirming the dialog has to land on the selector, so the user can scan again.
        assertTrue(host.settle() instanceof DeviceSelectorActivity);
    }

    /** Notifications that come before the main thread runs are each handed on as they came. */
    @Test
    public void notificationsAreHandedOnAsTheyCame() {
        final List<String> got = new ArrayList<>();
        // The listener records each value as text at the moment it arrives, so a later change to
        // the characteristic cannot alter an earlier entry.
        BleBox.addBleListener(new BleListener() {
            public void onFullConnected(BluetoothGatt gatt) {}
            public void onDisconnected() {}
            public void onReceivedValue(byte[] values) { got.add(Arrays.toString(values)); }
        });
        // Properties and permissions are both 0; only the UUID and the value matter to the
        // callback.
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(BleConstant.TX_UUID, 0, 0);
        // The same characteristic object is reused for both notifications, so a delivery that read
        // its value late would see [2] twice instead of [1] then [2].
        for (byte b = 1; b <= 2; b++) {
            tx.setValue(new byte[]{b});
            BleBox.globalCharacterCallback.onSuccess(tx);
        }
        // Both callbacks ran before the main looper; idling it now delivers whatever they queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("[1]", "[2]"), got);
    }

    @Test
    public void massageRunsOnTheChairAndItsLengthIsPosted() throws Exception {
        // The user id returned by the login is needed later to query that user's statistics.
        int userId = Host.login("massage");
        main(true);
        host.row("lvContent", 1);
        // The part id is read from the same list index as the tapped row, so it can be compared
        // with what the chair received.
        int partId = MassagePart.getMassagePartList(host.current()).get(1).partId;
        // Wheel position 2 reaches the chair as method 2, while wheel position 1 for the shift
        // reaches it as shift 2, as the assertion below expects.
        host.spin("wheelMethod", 2);
        host.spin("wheelShift", 1);
        host.arc("sb", 600);
        // The arc is captured now so that the same view can be read after the countdown has run.
        SeekArc arc = (SeekArc) host.find("sb");
        host.click("flStart");
        assertEquals(Arrays.asList(partId, 2, 2, 600), Arrays.asList(chair.part, chair.method, chair.shift, chair.timeLeft));
        assertTrue(chair.running);
        // The main looper is moved on by 3000 ms and then over a second of real time passes, after
        // which the arc must have dropped from 600 to somewhere between 597 and 599.
        host.idle(3000);
        Thread.sleep(1100);
        host.settle();
        assertTrue(arc.getProgress() < 600 && arc.getProgress() >= 597);
        // A second tap on the same button stops the chair.
        host.click("flStart");
        assertFalse(chair.running);
        // The stopped session must have reached the backend: a positive used time and this part
        // first in the part list.
        JsonObject stat = new Gson().fromJson(Host.post("getTripsisDate", "userId=" + userId), JsonObject.class);
        assertTrue(stat.get("useredTime").getAsLong() > 0);
        assertEquals(partId, stat.getAsJsonArray("menPartList").get(0).getAsJsonObject().get("partId").getAsInt());
    }

    @Test
    public void preferenceOfAPartAndMethodShowsWhenThatMethodIsChosen() throws Exception {
        main(false);
        Activity list = host.click("lnMassageProgram");
        ListView rows = list.findViewById(R.id.lvContent);
        // The second part's second method.
        int item = MassageMethod.getMassageMethodList(list).size() + 1;
        // The row view is built afresh through the adapter for each tap; tvTimer opens a wheel
        // dialog whose position 4 is then confirmed.
        rows.getAdapter().getView(item, null, rows).findViewById(R.id.tvTimer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.wheel)).setSelectedItemPosition(4);
        dialog.findViewById(R.id.tvConfirm).performClick();
        // The latest dialog is fetched again, since tvShift opens a new one.
        rows.getAdapter().getView(item, null, rows).findViewById(R.id.tvShift).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.wheel)).setSelectedItemPosition(2);
        dialog.findViewById(R.id.tvConfirm).performClick();
        // Going back and opening the second part with its second method must show the saved
        // choices: timer position 4 as arc progress 300 and shift position 2 unchanged.
        host.back();
        host.row("lvContent", 1);
        host.spin("wheelMethod", 1);
        assertEquals(300, ((SeekArc) host.find("sb")).getProgress());
        assertEquals(2, ((WheelPicker) host.find("wheelShift")).getCurrentItemPosition());
    }

    @Test
    public void statisticsShowTheSessionsTheBackendHolds() throws Exception {
        int userId = Host.login("statistic");
        // Two sessions of 3600 and 1800 seconds make 5400 seconds, shown below as 1 hour and 30
        // minutes, with part 1 taking 3600 / 5400 = 66.7% and the most use.
        Host.post("startTripsis", "userId=" + userId + "&partId=1&time=3600");
        Host.post("startTripsis", "userId=" + userId + "&partId=2&time=1800");
        main(false);
        Activity statistic = host.click("lnStatistic");
        assertTrue(statistic instanceof StatisticActivity);
        assertEquals("1", ((TextView) host.find("tvHour")).getText().toString());
        assertEquals("30", ((TextView) host.find("tvMin")).getText().toString());
        assertTrue(((TextView) host.find("tvRatio0")).getText().toString().endsWith("66.7%"));
        assertEquals(MassagePart.findMassagePart(statistic, 1).name, ((TextView) host.find("tvMostUsage")).getText().toString());
        assertEquals("12分钟", ((TextView) host.find("tvAverage")).getText().toString());
        // The bucket label is kept so paging can be shown to change it.
        String week = ((TextView) host.find("tvDateBucket")).getText().toString();
        host.click("imgPrevious");
        // The previous bucket holds neither session, so its average is 0, and paging forward
        // restores 12.
        assertEquals("0分钟", ((TextView) host.find("tvAverage")).getText().toString());
        assertFalse(week.equals(((TextView) host.find("tvDateBucket")).getText().toString()));
        host.click("imgNext");
        assertEquals("12分钟", ((TextView) host.find("tvAverage")).getText().toString());

        // The week chart draws as on a phone, in its own bounds: its zero line runs along its bottom.
        View chart = host.find("lineChart");
        // Requesting the chart's whole rectangle and settling makes it lay out and draw before it
        // is captured.
        chart.requestRectangleOnScreen(new Rect(0, 0, chart.getWidth(), chart.getHeight()), true);
        host.settle();
        Bitmap shown = host.screen(chart);
        // Counts the columns that have any non-white pixel in the bottom tenth of the chart; for a
        // height of 200 that is rows 180 to 199. The break counts each column at most once.
        int drawn = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = shown.getHeight() * 9 / 10; y < shown.getHeight(); y++) {
                if (shown.getPixel(x, y) != Color.WHITE) {
                    drawn++;
                    break;
                }
            }
        }
        // More than half the columns must have such a pixel, which a zero line along the bottom
        // provides.
        assertTrue(drawn > shown.getWidth() / 2);
    }
}
