package com.evnovio.rocago.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.PixelCopy;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.bumptech.glide.Glide;
import com.evnovio.rocago.DeviceControllerActivity;
import com.evnovio.rocago.WelcomeActivity;
import com.evnovio.rocago.ble.BleBox;
import com.evnovio.rocago.ble.DataWrapper;
import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.entity.MyDevice;
import com.evnovio.rocago.entity.User;
import com.google.gson.Gson;
import com.triggertrap.seekarc.SeekArc;
import com.zalvarel.lutil.Lutil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.HttpsURLConnection;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays Android's part for the start and the tests: serves the backend stand-in and points the
 * JVM's proxies at it, tells Robolectric's MediaPlayer the welcome clip's length, and keeps the
 * activity stack as Android would (started activities are created on top, finished ones are
 * destroyed and hand their result back).
 */
public class Host {
    /** Length of res/raw/welcome. */
    public static final int WELCOME_CLIP_MS = 1000;
    /**
     * 0 until the backend has started. startBackend uses it to run only once.
     */
    private static int backendPort;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Bitmap frame;
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The last intent for another app (a camera, a gallery), waiting for its answer. */
    private Intent outside;
    /** How many toasts had come up when {@link #toast()} was last asked. */
    private int toastsSeen;

    /** What was printed since the backend started: where its SMS go, and what it stored. */
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    public static synchronized void startBackend() {
        if (backendPort != 0) return;
        // The original stream is kept, so printed text still shows and is also copied into
        // console.
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                write(new byte[]{(byte) b}, 0, 1);
            }

            public void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                // printed() reads console from the test thread while app threads print, so reads
                // and writes share this lock.
                synchronized (console) {
                    console.write(b, off, len);
                }
            }
        }, true));
        try {
            // Asked for port 0, the backend's port is read back from the address it returns.
            backendPort = backend.Backend.start(0).getAddress().getPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Every plain HTTP request from the JVM goes to the backend, whatever host it names (such
        // as api.example in post).
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backendPort));
        // HTTPS goes through the stand-in's tunnel, and the phone trusts the stand-in's key.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.Backend.tunnelPort));
        // Only HttpsURLConnections made after this call pick up the new default socket factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(backend.Backend.tls.getSocketFactory());
    }

    /** The first group of each match of the regex in what was printed, oldest first. */
    public static List<String> printed(String regex) {
        Matcher m;
        synchronized (console) {
            // The printed text is copied under the lock; the matching runs on the copy.
            m = Pattern.compile(regex).matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
        }
        List<String> found = new ArrayList<>();
        while (m.find()) found.add(m.group(1));
        return found;
    }

    /** The last SMS code the backend sent. */
    public static String lastSmsCode() {
        List<String> codes = printed("SMS to .*: code (\\d+)");
        // Throws if no SMS code was printed yet.
        return codes.get(codes.size() - 1);
    }

    /**
     * A new process: the app's screens start with no remembered user, tab or selection. The user
     * allows what the app asks for.
     */
    public Host() {
        try {
            reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reset() throws Exception {
        // Static collections are cleared in place, so final ones are reset too. Other non-final
        // statics go back to 0, 0L or null. BleBox keeps its non-collection statics.
        for (Class<?> type : new Class<?>[]{MyApplication.class, WelcomeActivity.class, DeviceControllerActivity.class, BleBox.class, DataWrapper.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                if (Collection.class.isAssignableFrom(field.getType())) {
                    ((Collection<?>) field.get(null)).clear();
                } else if (type != BleBox.class && !Modifier.isFinal(field.getModifiers())) {
                    field.set(null, field.getType() == int.class ? (Object) 0 : field.getType() == long.class ? (Object) 0L : null);
                }
            }
        }
        // Every media source reports a length of WELCOME_CLIP_MS.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(WELCOME_CLIP_MS, 0));
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so no permission prompt blocks a screen.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** Starts the launcher activity of the manifest. */
    public Activity launch() throws ClassNotFoundException {
        // The backend and proxies must be up before the app's first request.
        startBackend();
        Application app = RuntimeEnvironment.getApplication();
        device.Chair.install(app);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Throws if the manifest declares no launcher activity.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name);
        return start(main);
    }

    /** Starts the app and lets the welcome clip play, so that its choices show. */
    public Activity welcome() throws ClassNotFoundException {
        launch();
        // The clip's length plus 3000 ms, so the screen that follows the clip has time to show.
        return idle(WELCOME_CLIP_MS + 3000);
    }

    /** Starts the app and goes on to the main screen, skipping the login when it is offered. */
    public Activity main() throws ClassNotFoundException {
        // Any screen other than the welcome screen is taken as already past the login.
        return welcome() instanceof WelcomeActivity ? click("tvSkip") : current();
    }

    /** The chair was paired on an earlier run: it stands in the saved devices. */
    public static void rememberChair() {
        // commit() writes at once, so the device list is stored before the app reads it.
        Lutil.preferences.edit().putString("deviceList", new Gson().toJson(
                Collections.singletonList(new MyDevice(device.Chair.NAME, device.Chair.MAC)))).commit();
    }

    /** What the backend answers to that request. */
    public static String post(String op, String form) throws IOException {
        startBackend();
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/intellhardware/user/" + op).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // With \A as delimiter, the whole response is one token. An empty body throws
        // NoSuchElementException.
        return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    /** The user signed in with that third-party account on an earlier run; gives the user's id. */
    public static int login(String openId) throws IOException {
        // The open id is sent as both the name and the openId.
        User user = new Gson().fromJson(post("loginbyother", "userType=2&name=" + openId + "&openId=" + openId), User.class);
        MyApplication.setCurrentUser(user);
        return user.userId;
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its class explicitly.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // The previous top is paused and stopped before the new activity is created, in Android's
        // order.
        if (!stack.isEmpty()) top().pause().stop();
        stack.add(controller);
        controller.setup();
        // Settling lets any starts or finishes the new activity causes happen before it is
        // returned.
        settle();
        return current();
    }

    private ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity current() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs the main looper for the given time, following starts and finishes as they happen. */
    public Activity idle(long millis) throws ClassNotFoundException {
        long step = 100;
        // Steps of 100 ms, the last one shorter: 250 ms runs as 100, 100, 50.
        for (long t = 0; t < millis; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(step, millis - t)));
            settle();
        }
        return current();
    }

    /**
     * Time passes for a user who waits: on the wall clock, on which the screens' own timer threads
     * tick, and on the main looper, on which the chair counts. The looper keeps up to half a second
     * ahead: the massage screens look at the time left 8 ms past each second of the massage,
     * the chair reports it on each second, and a report reaches the app only once the next one
     * comes (DataWrapper), so the chair's report has to come first.
     */
    public Activity pass(long millis) throws Exception {
        long wall = System.currentTimeMillis(), clock = SystemClock.uptimeMillis();
        for (long t = 0; t < millis; t = System.currentTimeMillis() - wall) {
            // Runs the looper to at most 500 ms past the wall time that has passed, never past
            // millis. At 200 ms of wall time with the looper at +300 ms, it idles 400 ms, to +700
            // ms.
            idle(clock + Math.min(t + 500, millis) - SystemClock.uptimeMillis());
            // Gives the screens' timer threads wall time to run between steps.
            Thread.sleep(20);
        }
        return current();
    }

    /**
     * A hand rests on the chair's probe for that long. The screens time the touch on the wall clock
     * with their own timer threads and take some 160 ms without samples as the hand gone, so the main
     * looper keeps pace with the wall clock and the chair's frames come as steadily as on a phone
     * (not through {@link #pass}, whose drawing between steps holds the frames back for longer).
     */
    public Activity probe(int heartRate, long millis) throws InterruptedException {
        // Robolectric loads and instruments each class when it is first used, so Glide's first start
        // and first load on the main thread would hold it up for some 200 ms here (on a phone, a few):
        // as the lie detector shows its verdict with Glide, Glide loads the app's icon before the touch.
        Glide.with(current().getApplicationContext()).load(current().getApplicationInfo().icon).preload();
        device.Chair.get().handOnProbe(heartRate);
        // Robolectric's free-running Choreographer would move the clock on with each frame; paused,
        // it draws the frames as the clock comes to them.
        ShadowChoreographer.setPaused(true);
        long wall = System.currentTimeMillis(), clock = SystemClock.uptimeMillis();
        for (long t = 0; t < millis; t = System.currentTimeMillis() - wall) {
            // Brings the looper up to the wall time that has passed. The max(0, ...) covers the
            // looper already being ahead.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(0, clock + t - SystemClock.uptimeMillis())));
            Thread.sleep(5);
        }
        // Restores the free-running Choreographer for the other calls.
        ShadowChoreographer.setPaused(false);
        return current();
    }

    /** The hand leaves the probe; the screens notice it on their next ticks. */
    public Activity release() throws Exception {
        device.Chair.get().handOff();
        // A second of wall time, for the timer threads to tick.
        Thread.sleep(1000);
        return settle();
    }

    /** Lets worker threads answer and the main looper run what they posted; follows the stack. */
    public Activity settle() throws ClassNotFoundException {
        // At most 40 rounds, so at most 640 ms of looper time and about a second of sleep.
        for (int i = 0; i < 40; i++) {
            // One frame passes and is drawn each round, as on a screen: views are laid out and
            // attached, and what animates or scrolls while drawn moves on.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            draw();
            // What a worker posted just before it ended still has to run.
            if (!busy() && shadowOf(Looper.getMainLooper()).isIdle() && !follow()) break;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return current();
    }

    private void draw() {
        View root = stack.isEmpty() ? null : current().getWindow().getDecorView();
        // Width 0 means the window is not laid out yet, so there is nothing to draw.
        if (root == null || root.getWidth() == 0) return;
        // The bitmap is reused across frames until the window's size changes.
        if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
            frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        render(frame);
    }

    /**
     * Draws the window into the bitmap as Android does, through the hardware renderer, where each
     * view draws on a canvas of its own size.
     */
    private void render(Bitmap bitmap) {
        // The result comes back on the main looper, so a failed copy throws there.
        PixelCopy.request(current().getWindow(), bitmap, result -> {
            if (result != PixelCopy.SUCCESS) throw new IllegalStateException("PixelCopy failed: " + result);
        }, main);
    }

    private static boolean busy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Any live thread by one of these names counts as unfinished work.
            if ((t.getName().equals("LRequestTool") || t.getName().equals("QiniuUploader")) && t.isAlive()) return true;
        }
        return false;
    }

    private boolean follow() throws ClassNotFoundException {
        if (stack.isEmpty()) return false;
        // An orientation request turns the screen, and the activity is made again for it.
        int wanted = current().getRequestedOrientation();
        int shown = current().getResources().getConfiguration().orientation;
        // Only explicit landscape or portrait requests turn the screen. Other requested
        // orientations are left as they are.
        if (wanted == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && shown != Configuration.ORIENTATION_LANDSCAPE
                || wanted == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && shown != Configuration.ORIENTATION_PORTRAIT) {
            RuntimeEnvironment.setQualifiers(wanted == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "+land" : "+port");
            top().configurationChange().visible();
            return true;
        }
        // Robolectric hands the started intents back last first; they open in the order they were started.
        List<Intent> next = new ArrayList<>();
        // Drains all started intents. Those with no component go to another app; only the last of
        // them is kept for answer().
        for (ShadowActivity.IntentForResult n; (n = shadowOf(current()).getNextStartedActivityForResult()) != null; ) {
            if (n.intent.getComponent() != null) next.add(0, n.intent);
            else outside = n.intent;
        }
        for (Intent intent : next) start(intent);
        // True means something changed, so settle runs another round.
        if (!next.isEmpty()) return true;
        // Scans from the top down and handles one finishing activity per call; others are handled
        // in later rounds.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity.isFinishing() && !activity.isDestroyed()) {
                ActivityController<? extends Activity> gone = stack.remove(i);
                gone.pause().stop().destroy();
                // Only a finished top activity hands its result down, and only when something is
                // left below it. The new top is then restarted and resumed.
                if (i == stack.size() && !stack.isEmpty()) {
                    ShadowActivity shadow = shadowOf(activity);
                    shadowOf(current()).receiveResult(activity.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                    top().restart().resume();
                }
                return true;
            }
        }
        return false;
    }

    public Activity back() throws ClassNotFoundException {
        current().onBackPressed();
        return settle();
    }

    public Activity click(String idName) throws ClassNotFoundException {
        find(idName).performClick();
        return settle();
    }

    /** The other app that was opened answers with this content, as when a picture is picked. */
    public Activity answer(Uri content) throws ClassNotFoundException {
        // Answers the intent kept by follow(). Only one outside request is pending at a time.
        shadowOf(current()).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(content));
        outside = null;
        return settle();
    }

    /**
     * Taps the row at that position of the list with that id; in a RecyclerView, the row is
     * scrolled into sight and the view in it that takes the tap is tapped.
     */
    public Activity row(String idName, int position) throws ClassNotFoundException {
        View view = find(idName);
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(position);
            settle();
            View row = ((RecyclerView) view).getLayoutManager().findViewByPosition(position);
            View tappable = row == null ? null : tappable(row);
            if (tappable == null) throw new IllegalArgumentException("no row " + position + " to tap in " + idName);
            tappable.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) view;
            // The child index is relative to the first visible row, so the position has to be on
            // screen.
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        }
        return settle();
    }

    /** The view itself if it takes taps, else the first of its descendants that does. */
    private static View tappable(View view) {
        if (view.isClickable()) return view;
        // Depth-first, so the first clickable view in layout order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tappable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Turns the wheel with that id to item N as a finger does: pressed in its middle, dragged a pixel
     * at a time until item N stands in the middle, held still, let go; the wheel settles and tells
     * its listener.
     */
    public Activity spin(String idName, int position) throws ClassNotFoundException {
        WheelPicker wheel = (WheelPicker) find(idName);
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        long down = SystemClock.uptimeMillis(), t = down;
        touch(wheel, MotionEvent.ACTION_DOWN, down, t, x, y);
        // A finger moving up brings the later items to the middle.
        int dy = position > wheel.getCurrentItemPosition() ? -1 : 1;
        for (int moves = 0; wheel.getCurrentItemPosition() != position; moves++) {
            if (moves > 100000) throw new IllegalArgumentException("no item " + position + " on " + idName);
            touch(wheel, MotionEvent.ACTION_MOVE, down, t += 2, x, y += dy);
        }
        // A still finger for 500 ms before lifting leaves no speed to fling with, so the wheel
        // stops where it stands.
        touch(wheel, MotionEvent.ACTION_MOVE, down, t += 500, x, y);
        touch(wheel, MotionEvent.ACTION_UP, down, t, x, y);
        // Half a second for the wheel to settle and call its listener.
        return idle(500);
    }

    /**
     * Drags the arc with that id to progress N as a finger does: pressed on the arc at 12 o'clock and
     * moved round it clockwise until the arc shows N, then let go.
     */
    public Activity arc(String idName, int progress) throws ClassNotFoundException {
        SeekArc arc = (SeekArc) find(idName);
        float w = arc.getWidth() - arc.getPaddingLeft() - arc.getPaddingRight();
        float h = arc.getHeight() - arc.getPaddingTop() - arc.getPaddingBottom();
        // Centre of the padded area; the radius is half its smaller side, so 200 by 100 gives r =
        // 50.
        float cx = arc.getPaddingLeft() + w / 2, cy = arc.getPaddingTop() + h / 2, r = Math.min(w, h) / 2;
        long down = SystemClock.uptimeMillis(), t = down;
        // The finger starts at the top of the circle.
        float x = cx, y = cy - r;
        touch(arc, MotionEvent.ACTION_DOWN, down, t, x, y);
        // A hundredth of a degree a move, finer than a step of the progress.
        for (int i = 1; arc.getProgress() != progress; i++) {
            if (i > 36000) throw new IllegalArgumentException("no progress " + progress + " on " + idName);
            double a = Math.toRadians(i / 100.0);
            // With y growing downward, x = sin and y = -cos go clockwise from the top. 36000 steps
            // make one full turn.
            touch(arc, MotionEvent.ACTION_MOVE, down, ++t, x = cx + (float) (r * Math.sin(a)), y = cy - (float) (r * Math.cos(a)));
        }
        touch(arc, MotionEvent.ACTION_UP, down, t, x, y);
        return settle();
    }

    private static void touch(View view, int action, long down, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool and is not used after dispatch.
        event.recycle();
    }

    /** The text of the toast that came up since the last call, as the screen shows it; null if none. */
    public String toast() {
        if (ShadowToast.shownToastCount() == toastsSeen) return null;
        toastsSeen = ShadowToast.shownToastCount();
        // If several toasts came since the last call, only the latest one's text is returned.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view with that id in the dialog on top, if one shows, else on the screen. */
    public View find(String idName) {
        Activity activity = current();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is searched first; an id it lacks is looked up on the screen.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " on " + activity.getClass().getSimpleName());
        return view;
    }

    /** The texts of the current screen's shown TextViews, in layout order, then the dialog's on top. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collect(current().getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A picture of the current screen (needs GraphicsMode NATIVE). */
    public Bitmap screen() {
        View root = current().getWindow().getDecorView();
        // At least 1 by 1 pixel, since createBitmap throws on a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        render(bitmap);
        return bitmap;
    }

    /** The part of the screen that the view covers. */
    public Bitmap screen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Cut from the whole window's picture at the view's place in the window.
        return Bitmap.createBitmap(screen(), at[0], at[1], view.getWidth(), view.getHeight());
    }

    /** Saves the current screen as a PNG. */
    public void save(File png) throws IOException {
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless; the quality value of 100 does not change the output.
            screen().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
