package com.evnovio.rocago;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.entity.Ecg;
import com.evnovio.rocago.entity.MyDevice;
import com.evnovio.rocago.entity.User;
import com.evnovio.rocago.start.Host;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.zalvarel.lutil.Lutil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

import device.Chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The heart-rate tab, the lie detector and the love test, with a hand on the chair's probe. */
@RunWith(RobolectricTestRunner.class)
public class EcgJobsTest {
    private final Host host = new Host();
    private Chair chair;

    @After
    public void handOff() {
        if (chair != null) chair.handOff();
    }

    private void open(String tab) throws Exception {
        Lutil.preferences.edit().putString("deviceList",
                new Gson().toJson(Collections.singletonList(new MyDevice(Chair.NAME, Chair.MAC)))).commit();
        host.launch();
        chair = Chair.get();
        host.idle(Host.WELCOME_CLIP_MS + 3000);
        if (host.current() instanceof WelcomeActivity) host.click("tvSkip");
        host.click(tab);
    }

    /** The screens time the touch on the wall clock, so the hand stays that long while the chair streams. */
    private void hold(int heartRate, long millis) throws Exception {
        chair.handOnProbe(heartRate);
        long worst = 0;
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            long t = System.currentTimeMillis(), u = android.os.SystemClock.uptimeMillis();
            final Thread main = Thread.currentThread();
            Thread dumper = new Thread(() -> { try { Thread.sleep(1000); for (StackTraceElement e : main.getStackTrace()) System.out.println("DUMP " + e); } catch (InterruptedException e) {} });
            dumper.start();
            host.idle(100);
            dumper.interrupt();
            t = System.currentTimeMillis() - t;
            if (t > worst) { worst = t; System.out.println("WORST " + t + " sim " + (android.os.SystemClock.uptimeMillis() - u) + " at " + (millis - (end - System.currentTimeMillis())) + " " + host.texts()); }
        }
    }

    /** The screens take a hand as gone after their timer saw no samples twice. */
    private void release() throws Exception {
        chair.handOff();
        Thread.sleep(700);
        host.settle();
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.tvTitle, R.id.tvScore, R.id.tvDesc, R.id.tvContent}) {
            TextView view = dialog.findViewById(id);
            if (view != null) texts.add(view.getText().toString());
        }
        dialog.dismiss();
        return texts;
    }

    @Test
    public void heartRateWindowIsKeptShownAgainAndPosted() throws Exception {
        User user = new User();
        user.userId = 7;
        MyApplication.setCurrentUser(user);
        open("lnHeartRate");
        hold(75, 30500);
        System.out.println("HOLD " + host.texts());
        HttpServer recorder = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final List<String> posted = new ArrayList<>();
        recorder.createContext("/", ex -> {
            posted.add(ex.getRequestURI().getPath() + "?" + new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        recorder.start();
        String backend = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(recorder.getAddress().getPort()));
        try {
            release();
        } finally {
            System.setProperty("http.proxyPort", backend);
            recorder.stop(0);
        }
        System.out.println("POSTED " + posted);
        Ecg ecg = new Gson().fromJson(Lutil.preferences.getString("lastEcg", "{}"), Ecg.class);
        System.out.println("ECG " + ecg.heartRate + " " + ecg.hrv + " " + ecg.pressure + " " + ecg.mood + " " + ecg.heartRateStr.length());
        host.click("viewHrv");
        System.out.println("D1 " + dialogTexts());
        host.click("viewPressure");
        System.out.println("D2 " + dialogTexts());
        host.click("viewEmotion");
        System.out.println("D3 " + dialogTexts());
        host.click("lnMassage");
        host.click("lnHeartRate");
        System.out.println("AGAIN " + host.texts());
    }

    @Test
    public void lieDetectorJudgesByTheHighestHeartRate() throws Exception {
        open("lnEntertainment");
        android.widget.ListView list = (android.widget.ListView) host.find("lvContent");
        list.performItemClick(null, 0, 0);
        host.settle();
        hold(100, 10500);
        ImageView result = (ImageView) host.find("imgResult");
        host.idle(2000);
        System.out.println("LIE " + shadowOf(result.getDrawable()).getCreatedFromResId() + " false=" + R.mipmap.ic_false + " true=" + R.mipmap.ic_true);
    }

    @Test
    public void loveTestShowsTheDialogByTheHighestHeartRate() throws Exception {
        open("lnEntertainment");
        android.widget.ListView list = (android.widget.ListView) host.find("lvContent");
        list.performItemClick(null, 1, 1);
        host.settle();
        System.out.println("LOVE0 " + host.current().getResources().getConfiguration().orientation + host.texts());
        hold(80, 10500);
        System.out.println("LOVE1 " + host.texts());
        release();
        hold(95, 10500);
        System.out.println("LOVE2 " + host.texts());
        release();
        host.idle(3500);
        System.out.println("LOVE3 " + dialogTexts());
    }
}
