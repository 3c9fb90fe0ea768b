/*
 * Robolectric checks of the welcome screen and the main screen as a user meets them. They cover
 * the welcome clip that gates the buttons, leaving the welcome screen early, and the massage tab
 * as the default. They also cover tab switching, the double back to exit, the method description
 * list and clearing the cache. A final check starts every declared activity. Each test builds its
 * own Host, and skipToMain reaches the main screen directly.
 */
package com.evnovio.rocago;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.evnovio.rocago.entity.MassageMethod;
import com.evnovio.rocago.fragment.ECGFragment;
import com.evnovio.rocago.fragment.EntertainmentFragment;
import com.evnovio.rocago.fragment.HealthFragment;
import com.evnovio.rocago.fragment.MassageTypeFragment;
import com.evnovio.rocago.start.Host;
import com.zalvarel.lutil.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the main screen's navigation, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The fragment now in the flContent container, which holds the selected tab.
     */
    private static Fragment content(Activity activity) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static Host skipToMain() throws Exception {
        Host host = new Host();
        host.main();
        return host;
    }

    @Test
    public void welcomeShowsItsChoicesOnlyAfterTheClip() throws Exception {
        Host host = new Host();
        assertTrue(host.launch() instanceof WelcomeActivity);
        // A tap while the panel is still hidden is ignored.
        assertTrue(host.click("tvSkip") instanceof WelcomeActivity);
        // Waiting past the clip plus three seconds lets the panel reach full alpha 1.
        host.idle(Host.WELCOME_CLIP_MS + 3000);
        assertEquals(1f, host.find("container").getAlpha(), 0f);
        assertTrue(host.texts().containsAll(java.util.Arrays.asList("登录", "注册", "跳过")));
    }

    @Test
    public void welcomeLeftBeforeTheClipEndsOpensNothingLater() throws Exception {
        Host host = new Host();
        Host.login("welcome");
        Activity welcome = host.launch();
        // Back on the welcome screen leaves no activity on top.
        assertNull(host.back());
        host.idle(Host.WELCOME_CLIP_MS);
        // Once the clip's duration has passed, the closed welcome screen must not have started
        // anything.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void skipOpensTheMassageTab() throws Exception {
        Activity main = skipToMain().current();
        assertTrue(main instanceof DeviceControllerActivity);
        assertTrue(content(main) instanceof MassageTypeFragment);
    }

    @Test
    public void tabsSwitchAndBackReturnsToMassageThenLeaves() throws Exception {
        Host host = skipToMain();
        assertTrue(content(host.click("lnHeartRate")) instanceof ECGFragment);
        // The heart rate tab also turns the screen to landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, host.current().getRequestedOrientation());
        assertTrue(content(host.click("lnEntertainment")) instanceof EntertainmentFragment);
        assertTrue(content(host.click("lnHealth")) instanceof HealthFragment);
        host.click("lnHeartRate");
        // From any other tab, back first returns to the massage tab.
        assertTrue(content(host.back()) instanceof MassageTypeFragment);
        host.back();
        // The first back on the massage tab only warns with a toast; the second back leaves, so no
        // activity is current.
        assertEquals("再次点击退出应用", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof DeviceControllerActivity);
        assertNull(host.back());
    }

    @Test
    public void methodDescriptionsListEveryMethod() throws Exception {
        Host host = skipToMain();
        Activity descriptions = host.click("imgRight");
        assertTrue(descriptions instanceof MassageMethodDescriptionActivity);
        ListView list = descriptions.findViewById(R.id.lvContent);
        // One row per massage method; the next line rules out both sizes being zero.
        assertEquals(MassageMethod.getMassageMethodList(descriptions).size(), list.getAdapter().getCount());
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void clearCacheEmptiesTheCacheFolder() throws Exception {
        Host host = skipToMain();
        // An empty file is put in the cache folder before the clear.
        File cached = new File(FileUtil.getCacheFolder(), "cropped.png");
        new FileOutputStream(cached).close();
        host.click("lnClearCache");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clearing needs the confirm dialog; afterwards the file is gone but the folder itself
        // remains.
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertFalse(cached.exists());
        assertTrue(FileUtil.getCacheFolder().isDirectory());
    }

    @Test
    public void everyActivityOpens() throws Exception {
        Host.startBackend();
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        for (ActivityInfo activity : info.activities) {
            // Every activity gets the same extras, so any of them it reads is present; filePath
            // names none.png, which nothing in this test writes.
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity.name)
                    .putExtra("url", "http://api.example/").putExtra("title", "t")
                    .putExtra("acupunctureTitle", "心脾两虚")
                    .putExtra("filePath", new File(FileUtil.getCacheFolder(), "none.png").getPath());
            // Each activity starts on a fresh Host, and the activity's name is the failure
            // message.
            assertTrue(activity.name, new Host().start(intent) != null);
        }
    }
}
