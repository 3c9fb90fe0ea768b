package com.evnovio.rocago.start;

import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: runs the app in Robolectric as Android would (the manifest's Application and launcher
 * activity), then plays the steps given in -Dsteps, separated by spaces: click:ID (in the dialog on
 * top, if one shows), row:ID=N (taps row N of a list), type:ID=TEXT, sms:ID (types the code of the
 * last SMS the backend sent), pick:FILE (the gallery or camera answers with that file),
 * spin:ID=N (turns a wheel to item N), arc:ID=N (drags an arc to progress N),
 * hand:RATE=MS (a hand on the chair's probe, at that heart rate, for that long), wait:MS (on the
 * wall clock too), back. After the launch and after each step it prints the toast that came up and
 * the screen's texts; at the end it saves target/screen.png, unless the app is closed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        // Runs the class through JUnit so that @RunWith and @GraphicsMode take effect; calling
        // run() directly would have no Android environment.
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 only when the test passed, so a failing step or launch fails the
        // calling script.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.welcome();
        show(host, "start");
        String steps = System.getProperty("steps", "").trim();
        // An empty or blank -Dsteps means no steps. Without this check, splitting "" would give
        // one empty step, which the default case rejects.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            // The limit of 2 keeps any later colons in TEXT or FILE. A step with no colon, such as
            // back, has a single part, so click, sms, pick and wait then fail on parts[1].
            String[] parts = step.split(":", 2);
            // The two halves of ID=N or ID=TEXT, for the steps that take them.
            String[] kv = parts[parts.length - 1].split("=", 2);
            switch (parts[0]) {
                case "click":
                    host.click(parts[1]);
                    break;
                case "row":
                    host.row(kv[0], Integer.parseInt(kv[1]));
                    break;
                case "type":
                    ((TextView) host.find(kv[0])).setText(kv[1]);
                    break;
                case "sms":
                    ((TextView) host.find(parts[1])).setText(Host.lastSmsCode());
                    break;
                case "pick":
                    // A relative FILE is resolved against the working directory, so the URI
                    // carries a full path.
                    host.answer(Uri.fromFile(new File(parts[1]).getAbsoluteFile()));
                    break;
                case "hand":
                    host.probe(Integer.parseInt(kv[0]), Long.parseLong(kv[1]));
                    // The hand is released after the rate and time given in the step, so the next
                    // step starts with no hand on the probe.
                    host.release();
                    break;
                case "spin":
                    host.spin(kv[0], Integer.parseInt(kv[1]));
                    break;
                case "arc":
                    host.arc(kv[0], Integer.parseInt(kv[1]));
                    break;
                case "wait":
                    host.pass(Long.parseLong(parts[1]));
                    break;
                case "back":
                    host.back();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            show(host, step);
        }
        // After back leaves the last activity there is no screen to draw.
        if (host.current() == null) {
            System.out.println("no screen saved: the app is closed");
            return;
        }
        File png = new File("target/screen.png");
        host.save(png);
        System.out.println("screen saved to " + png.getPath());
    }

    private static void show(Host host, String step) {
        System.out.println("== " + step + " -> " + (host.current() == null ? "(app closed)" : host.current().getClass().getSimpleName()));
        String toast = host.toast();
        if (toast != null) {
            System.out.println("  [toast] " + toast);
        }
        if (host.current() != null) {
            for (String text : host.texts()) {
                System.out.println("  " + text);
            }
        }
    }
}
