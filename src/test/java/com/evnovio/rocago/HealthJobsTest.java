/*
 * Walks through the health tab, the acupoint massage it leads to and the constitution test with
 * Host, checking the texts shown, which fragment fills flContent, the right drawer, the chair's
 * fields and toasts. fragment looks fragments up in the current activity, so it is only meaningful
 * once the screen being checked is current.
 */
package com.evnovio.rocago;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.entity.User;
import com.evnovio.rocago.fragment.HealthDetailFragment;
import com.evnovio.rocago.fragment.HealthFragment;
import com.evnovio.rocago.start.Host;
import com.triggertrap.seekarc.SeekArc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import device.Chair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The health pages, the acupoint massage and the constitution test, as a user goes through them. */
@RunWith(RobolectricTestRunner.class)
public class HealthJobsTest {
    private final Host host = new Host();

    private Fragment fragment(int id) {
        return ((AppCompatActivity) host.current()).getSupportFragmentManager().findFragmentById(id);
    }

    private void tapContentRow(String tab, int position) throws Exception {
        host.click(tab);
        host.row("lvContent", position);
    }

    @Test
    public void healthListOpensTheFirstEntryAndTheDrawerPicksAnother() throws Exception {
        host.main();
        host.click("lnHealth");
        // The list shows each category with its entry count.
        assertTrue(host.texts().containsAll(Arrays.asList("失眠", "共3项", "颈椎病", "共2项")));
        tapContentRow("lnHealth", 2);
        assertTrue(fragment(R.id.flContent) instanceof HealthDetailFragment);
        assertTrue(host.texts().containsAll(Arrays.asList("颈椎病", "颈肩僵痛", "风池、天柱、大椎、肩井")));
        // The drawer slides in from the end; 500 ms of looper time lets it finish opening before
        // it is checked.
        host.click("imgRight");
        host.idle(500);
        DrawerLayout drawer = host.current().findViewById(R.id.drawerLayout);
        assertTrue(drawer.isDrawerOpen(Gravity.END));
        ListView entries = (ListView) fragment(R.id.rightDrawerFragment).getView();
        assertEquals(2 + 2, entries.getAdapter().getCount());
        // Picking drawer row 2 must both close the drawer and put that entry in the content
        // fragment.
        host.row("rightDrawerFragment", 2);
        host.idle(500);
        assertFalse(drawer.isDrawerOpen(Gravity.END));
        assertEquals("手臂麻木", ((TextView) fragment(R.id.flContent).getView().findViewById(R.id.tvTitle)).getText().toString());
        // Back leaves the detail and restores the list fragment.
        host.back();
        assertTrue(fragment(R.id.flContent) instanceof HealthFragment);
    }

    @Test
    public void acupointMassageShowsThePictureAndDrivesTheChair() throws Exception {
        Host.rememberChair();
        host.main();
        Chair chair = Chair.get();
        assertTrue(chair.isConnected());
        // Row 1 of the health list leads, through tvMassage, to the massage screen for its first
        // entry.
        tapContentRow("lnHealth", 1);
        Activity massage = host.click("tvMassage");
        assertTrue(massage instanceof HealthMassageActivity);
        assertTrue(host.texts().contains("风寒头痛"));
        ImageView picture = (ImageView) host.find("imgMassage");
        // The picture may arrive only after real time passes, so each round sleeps 100 ms and
        // idles the looper 100 ms; there are at most 50 rounds, ending as soon as a drawable is
        // set.
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) {
            Thread.sleep(100);
            host.idle(100);
        }
        assertNotNull(picture.getDrawable());
        host.click("flStart");
        // Starting sends part 1 and a time of 900 to the chair, and the arc must then count down
        // below 900.
        assertEquals(Arrays.asList(1, 900), Arrays.asList(chair.part, chair.timeLeft));
        assertTrue(chair.running);
        host.idle(3000);
        Thread.sleep(1100);
        host.settle();
        assertTrue(((SeekArc) host.find("sb")).getProgress() < 900);
        host.click("flStart");
        assertFalse(chair.running);
    }

    private void answer(int option) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so option
        // must be a visible row.
        RecyclerView options = (RecyclerView) host.find("rvOptions");
        options.findViewHolderForAdapterPosition(option).itemView.findViewById(R.id.tvOption).performClick();
        // The option tap is settled before Next so that the selection is recorded first.
        host.settle();
        host.click("tvNext");
    }

    @Test
    public void constitutionTestAsksTheSexThenItsGroupAndShowsTheType() throws Exception {
        host.main();
        tapContentRow("lnEntertainment", 2);
        assertTrue(host.current() instanceof PhysicalTestActivity);
        assertTrue(host.texts().contains("您的性别是？"));
        // The first answer gives the sex, after which the numbered questions begin.
        answer(1);
        assertTrue(host.texts().contains("第1/18题"));
        // 湿热质 always, 阴虚质 rarely and sometimes, everything else never.
        int[] answers = {0, 0, 0, 0, 0, 1, 2, 0, 0, 4, 4, 0, 0, 0, 0, 0, 0};
        // Seventeen answers cover questions 1 to 17; the last answer, given on question 18, opens
        // the result.
        for (int a : answers) answer(a);
        assertTrue(host.texts().containsAll(Arrays.asList("第18/18题", "您的阴囊部位潮湿吗？", "查看结果")));
        answer(4);
        assertTrue(host.texts().containsAll(Arrays.asList("湿热质", "湿热内蕴", "倾向：阴虚质",
                "以面垢油光、口苦、苔黄腻等湿热表现为主要特征。", "常见表现", "•面部油光，易生痤疮，口苦口干，身重困倦。")));
    }

    @Test
    public void knownSexSkipsTheSexQuestionAndAnAnswerIsNeeded() throws Exception {
        User user = new User();
        // With the sex already known, the test opens straight at question 1.
        user.sex = 0;
        MyApplication.setCurrentUser(user);
        host.start(new Intent().setClassName("com.evnovio.rocago", PhysicalTestActivity.class.getName()));
        assertTrue(host.texts().contains("第1/18题"));
        // Next with nothing selected stays on the question and shows a toast.
        host.click("tvNext");
        assertEquals("请选择一个选项", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 17; i++) answer(0);
        // Seventeen answers later, question 18 comes from the 女 group, so sex 0 chooses that
        // group.
        assertTrue(host.texts().contains("您的白带颜色发黄吗？"));
    }
}
