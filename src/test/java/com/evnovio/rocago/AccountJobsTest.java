/*
 * Robolectric checks that drive the account screens through Host. They cover SMS-code
 * registration, body info picked on wheels, phone and third-party login, and password reset. They
 * also cover the user center's profile and avatar edits, logout, the drawer's web pages, the hot
 * activities list and feedback. Helpers chain into whole flows: welcome starts a fresh Host,
 * fillForm types the SMS code the backend printed, and register runs from welcome to the main
 * screen. Assertions read shown activities, toasts, on-screen text, MyApplication's current user,
 * Lutil.preferences and printed backend lines.
 */
package com.evnovio.rocago;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.evnovio.rocago.context.MyApplication;
import com.evnovio.rocago.entity.User;
import com.evnovio.rocago.start.Host;
import com.evnovio.rocago.util.TextUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalvarel.lutil.Lutil;
import com.zalvarel.lutil.util.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs through the app's own screens and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Replaced by welcome(), so each flow that calls it starts from a new Host.
     */
    private Host host = new Host();
    private String httpProxyPort;

    /** Plain HTTP leads nowhere until the test ends, so only what goes over HTTPS arrives. */
    private void httpsOnly() {
        // The previous value is kept so plainHttpBack can put it back.
        httpProxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
    }

    @After
    public void plainHttpBack() {
        // Runs after every test; when httpsOnly was never called, httpProxyPort is null and the
        // property is left as it is.
        if (httpProxyPort != null) System.setProperty("http.proxyPort", httpProxyPort);
    }

    /** The last of what the backend stand-in printed (its SMS codes, stored uploads and feedback). */
    private static String printed(String regex) {
        List<String> found = Host.printed(regex);
        // Null when nothing matched; otherwise the most recent match wins.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private void type(String id, String text) {
        ((EditText) host.find(id)).setText(text);
    }

    private String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** A new process, at the welcome screen's choices. */
    private void welcome() throws Exception {
        host = new Host();
        host.welcome();
    }

    private void pick(String id, int position) throws Exception {
        // The latest dialog is taken as the wheel the click opened; its wheel is set to the
        // position and confirmed, and then the host settles.
        host.click(id);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelPicker) dialog.findViewById(R.id.wheel)).setSelectedItemPosition(position);
        dialog.findViewById(R.id.tvConfirm).performClick();
        host.settle();
    }

    /** Asks for a code and fills it in with the phone and password. */
    private void fillForm(String phone, String password) throws Exception {
        type("etPhone", phone);
        host.click("tvGetCode");
        // The regex captures the six digits of the newest SMS line for this phone, so the code
        // sent by the click above is the one typed.
        type("etCode", printed("SMS to " + phone + ": code (\\d{6})"));
        type("etPassword", password);
    }

    private void login(String phone, String password) throws Exception {
        type("etPhone", phone);
        type("etPassword", password);
        host.click("btnLogin");
    }

    /** Registers from the welcome screen, completes the info, ends on the main screen. */
    private void register(String phone) throws Exception {
        welcome();
        host.click("tvRegister");
        fillForm(phone, "secret1");
        host.click("btnRegister");
        // The same values as registerLandsOnMainWithMyInfoOnTop, which the user center checks
        // expect later.
        pick("lnSex", 1);
        pick("lnAge", 35);
        pick("lnTall", 175);
        pick("lnWeight", 70);
        host.click("btnDone");
    }

    private Activity openUserCenter() throws Exception {
        host.click("imgUser");
        // Returns whatever the avatar click leaves on top: the user center when logged in, the
        // login screen when logged out.
        return host.click("imgAvatar");
    }

    @Test
    public void registerLandsOnMainWithMyInfoOnTop() throws Exception {
        welcome();
        host.click("tvRegister");
        fillForm("13800000001", "secret1");
        // Registering first asks for body info before the main screen.
        assertTrue(host.click("btnRegister") instanceof MyInfoActivity);
        pick("lnSex", 1);
        pick("lnAge", 35);
        pick("lnTall", 175);
        pick("lnWeight", 70);
        // Positions give the values shown: sex 1 shows 男, age 35 shows 35, height 175 shows 175cm,
        // weight 70 shows 70kg.
        assertTrue(host.texts().containsAll(Arrays.asList("男", "35", "175cm", "70kg")));
        assertTrue(host.click("btnDone") instanceof DeviceControllerActivity);
        User user = MyApplication.getCurrentUser();
        assertEquals("13800000001", user.name);
        // The phone number becomes the user's name, and the picked positions are stored as they
        // are.
        assertEquals(Arrays.asList(1, 35, 175, 70), Arrays.asList(user.sex, user.age, user.height, user.weight));
    }

    @Test
    public void phoneLoginOpensTheMainScreen() throws Exception {
        register("13800000002");
        // Kept to show that logging in again finds the same account.
        int userId = MyApplication.getCurrentUser().userId;
        welcome();
        host.click("tvLogin");
        // From here on, logging in must work with plain HTTP blocked.
        httpsOnly();
        login("13800000002", "secret1");
        assertTrue(host.current() instanceof DeviceControllerActivity);
        assertEquals(userId, MyApplication.getCurrentUser().userId);
    }

    @Test
    public void phoneLoginErrorsGiveTheirMessages() throws Exception {
        register("13800000003");
        welcome();
        host.click("tvLogin");
        // Each row is phone, password and expected toast: a phone with letters, an empty password,
        // a wrong password and an unregistered phone.
        String[][] cases = {{"1380000abc", "secret1", "请输入正确的手机号"}, {"13800000003", "", "请输入密码"},
                {"13800000003", "wrong12", "密码错误"}, {"13900000003", "secret1", "用户不存在"}};
        for (String[] c : cases) {
            login(c[0], c[1]);
            // The phone is the assertion message, so a failing row names itself.
            assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
            assertTrue(host.current() instanceof LoginActivity);
        }
    }

    @Test
    public void thirdPartyLoginCreatesOrFindsTheUserByOpenId() throws Exception {
        HashSet<Integer> ids = new HashSet<>();
        int qq = 0;
        // QQ comes twice, once new and once returning.
        for (String platform : new String[]{"imgQQ", "imgWechat", "imgWeibo", "imgQQ"}) {
            welcome();
            host.click("tvLogin");
            // A new user has no body info yet, so it is asked for on top of the main screen.
            Activity shown = host.click(platform);
            // The message carries the platform, the shown activity and the latest toast.
            assertTrue(platform + " " + shown + " " + ShadowToast.getTextOfLatestToast(), shown instanceof MyInfoActivity);
            User user = MyApplication.getCurrentUser();
            // User types by platform: QQ 3, WeChat 2, Weibo 4.
            assertEquals(platform.equals("imgQQ") ? "3" : platform.equals("imgWechat") ? "2" : "4", user.userType);
            // The second QQ login must reuse the id of the first.
            if (platform.equals("imgQQ") && qq != 0) assertEquals(qq, user.userId);
            if (platform.equals("imgQQ")) qq = user.userId;
            ids.add(user.userId);
        }
        // Four logins on three platforms must give three distinct ids.
        assertEquals(3, ids.size());
    }

    @Test
    public void forgetPasswordSetsANewOne() throws Exception {
        register("13800000004");
        welcome();
        host.click("tvLogin");
        host.click("forgetPassword");
        fillForm("13800000004", "newpass1");
        // A successful reset returns to the login screen, where the new password is then accepted.
        assertTrue(host.click("btnRegister") instanceof LoginActivity);
        login("13800000004", "newpass1");
        assertTrue(host.current() instanceof DeviceControllerActivity);
    }

    @Test
    public void registerAndResetRefusals() throws Exception {
        register("13800000005");
        welcome();
        host.click("tvRegister");
        // 12345 has five characters, below the six-character minimum checked in
        // passwordAndPhoneRules.
        fillForm("13800000006", "12345");
        host.click("btnRegister");
        assertEquals("密码应为6-12位", ShadowToast.getTextOfLatestToast());
        String code = ((EditText) host.find("etCode")).getText().toString();
        // Types a code certain to differ from the one received: 111111 becomes 222222, and
        // anything else becomes 111111.
        type("etCode", code.equals("111111") ? "222222" : "111111");
        type("etPassword", "secret1");
        host.click("btnRegister");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code keeps the user on the register screen.
        assertTrue(host.current() instanceof RegisterActivity);
        type("etPhone", "13800000005");
        host.click("tvGetCode");
        // Asking for a code for a phone that already has an account is refused with a toast.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        host.back();
        host.click("tvLogin");
        host.click("forgetPassword");
        type("etPhone", "13800000006");
        host.click("tvGetCode");
        // The reset screen refuses a phone with no account when a code is asked for.
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordAndPhoneRules() {
        // Bounds: 5 and 13 characters fail and 6 and 12 pass; a phone must be all digits and not
        // empty.
        assertFalse(TextUtil.isLegalPassword("12345"));
        assertTrue(TextUtil.isLegalPassword("123456"));
        assertTrue(TextUtil.isLegalPassword("123456789012"));
        assertFalse(TextUtil.isLegalPassword("1234567890123"));
        assertTrue(TextUtil.isMobile("13800000000"));
        assertFalse(TextUtil.isMobile("1380000abc"));
        assertFalse(TextUtil.isMobile(""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void userCenterEditsTheProfileAndAvatar() throws Exception {
        register("13800000007");
        openUserCenter();
        assertTrue(host.texts().containsAll(Arrays.asList("13800000007", "男", "35", "175cm", "70kg")));
        // The name is edited in place and saved with doneEdit; the pickers then change sex, age,
        // height and weight.
        host.click("imgEdit");
        type("etName", "小明");
        host.click("doneEdit");
        pick("lnSex", 0);
        pick("lnAge", 40);
        pick("lnTall", 160);
        pick("lnWeight", 50);
        pick("lnWeight", 50);
        // The toast is read after the last pick, so it confirms the final save.
        assertEquals("资料已更新", ShadowToast.getTextOfLatestToast());

        host.click("imgAvatar");
        // The gallery pick is answered by handing the activity a result for an image GET_CONTENT
        // request that carries a file Uri.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGallery).performClick();
        File photo = new File(host.current().getCacheDir(), "photo.png");
        // The picked photo is a 640x480 solid red PNG written to the cache folder.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        shadowOf(host.current()).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity crop = host.settle();
        assertTrue(crop instanceof CropActivity);
        assertTrue(host.click("imgRight") instanceof UserCenterActivity);
        // The crop screen names the saved file in its result's filePath extra; the 640x480 photo
        // comes out as 320x320.
        Bitmap cropped = BitmapFactory.decodeFile(shadowOf(crop).getResultIntent().getStringExtra("filePath"));
        assertEquals(Arrays.asList(320, 320), Arrays.asList(cropped.getWidth(), cropped.getHeight()));
        // The key the backend stored for the uploaded avatar, read from its printed line.
        String key = printed("\\[backend\\] stored (\\S+) ");

        // Opened again, the user center shows what the stand-in keeps, the avatar loaded from the
        // address at which the upload host serves it.
        host.back();
        openUserCenter();
        assertTrue(host.texts().containsAll(Arrays.asList("小明", "女", "40", "160cm", "50kg")));
        // The avatar address is the upload host followed by that key.
        assertEquals("http://upload.qiniup.com/" + key, MyApplication.getCurrentUser().headImage);
        Bitmap avatar = host.screen(host.find("imgAvatar"));
        // A red centre pixel shows the avatar image itself was loaded and drawn, not just its
        // address stored.
        assertEquals(Color.RED, avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2));
    }

    @Test
    public void logoutClearsUserDevicesAndLastEcgThenTheUserCenterAsksToLogIn() throws Exception {
        register("13800000008");
        // Seeds a saved device list and a last ECG result so logout can be seen removing them.
        Lutil.preferences.edit().putString("deviceList", "[{\"mac\":\"00:11:22:33:44:55\"}]").putString("lastEcg", "{\"hrv\":50}").apply();
        openUserCenter();
        assertTrue(host.click("tvLogout") instanceof DeviceControllerActivity);
        assertNull(MyApplication.getCurrentUser());
        // Logout removes both keys from Lutil.preferences, not only the user.
        assertFalse(Lutil.preferences.contains("deviceList") || Lutil.preferences.contains("lastEcg"));
        assertEquals("登录/注册", ((TextView) host.find("drawerFragment").findViewById(R.id.tvName)).getText().toString());

        openUserCenter();
        host.click("lnSex");
        // When logged out, the sex row opens no dialog: either none exists or the latest one is
        // not showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(host.click("imgAvatar") instanceof LoginActivity);
        login("13800000008", "secret1");
        // Logging in from there returns to the user center, which now shows the phone as the name.
        assertTrue(host.current() instanceof UserCenterActivity);
        assertEquals("13800000008", text("tvName"));
    }

    @Test
    public void drawerShowsTheUserAndOpensTheWebPages() throws Exception {
        // Called before registering, so every request in this test runs with plain HTTP blocked.
        httpsOnly();
        register("13800000009");
        host.click("imgUser");
        assertEquals("13800000009", ((TextView) host.find("drawerFragment").findViewById(R.id.tvName)).getText().toString());
        // Each row is a drawer row id and the address its web screen must load.
        String[][] pages = {{"lnStore", "http://store.vendor.example/"}, {"lnAfterMarket", "http://service.vendor.example/"},
                {"lnRocogoHome", "http://www.vendor.example/"}};
        for (String[] page : pages) {
            assertTrue(host.click(page[0]) instanceof WebActivity);
            assertEquals(page[1], shadowOf((WebView) host.find("wbContent")).getLastLoadedUrl());
            host.back();
            host.click("imgUser");
        }
    }

    @Test
    public void aWebAddressReplyWithoutUrlIsNotAskedForAgainAndAgain() throws Exception {
        // A backend whose data holds no web addresses answers them with no url.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // An empty urls object leaves the backend with no web addresses to give.
        data.add("urls", new JsonObject());
        Path file = Files.createTempFile("data", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The backend is started on the temporary data file, and HTTPS requests are pointed at its
        // tunnel port.
        Host.startBackend();
        String httpsProxyPort = System.getProperty("https.proxyPort");
        System.setProperty("backend.data", file.toString());
        backend.Backend.start(0);
        System.setProperty("https.proxyPort", String.valueOf(backend.Backend.tunnelPort));
        int[] asked = {0};
        ProxySelector proxies = ProxySelector.getDefault();
        // Wraps the default selector only to count requests whose path ends in /getOfficialMarket;
        // every call passes through unchanged.
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                if (uri.getPath().endsWith("/getOfficialMarket")) asked[0]++;
                return proxies.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                proxies.connectFailed(uri, address, e);
            }
        });
        try {
            welcome();
            host.click("tvSkip");
            host.click("imgUser");
            int before = asked[0];
            // With no url in the answer, the store row opens nothing and the main screen stays.
            assertTrue(host.click("lnStore") instanceof DeviceControllerActivity);
            host.idle(1000);
            // After a second of idle time exactly one request was made for the click, so the empty
            // answer is not asked for again.
            assertEquals(before + 1, asked[0]);
        } finally {
            // Restores the selector and properties even when an assertion fails, so later tests
            // are not affected.
            ProxySelector.setDefault(proxies);
            System.setProperty("https.proxyPort", httpsProxyPort);
            System.clearProperty("backend.data");
        }
    }

    @Test
    public void cropOfAMissingFileSavesNothingAndStaysOpen() throws Exception {
        host.start(new Intent(Lutil.context, CropActivity.class).putExtra("filePath", new File(FileUtil.getCacheFolder(), "none.png").getPath()));
        // Saving fails, so the click leaves the crop screen on top and a toast explains why.
        assertTrue(host.click("imgRight") instanceof CropActivity);
        assertEquals("无法保存裁剪图片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotActivitiesListEachTabAndOpenAnItem() throws Exception {
        welcome();
        host.click("tvSkip");
        host.click("imgUser");
        host.click("lnHot");
        // Each row is a tab id followed by the titles its list must show; the first title must
        // also appear in the page that row opens.
        String[][] tabs = {{"tvActivityInfo", "新品体验周", "会员积分翻倍"}, {"tvECommerce", "线上旗舰店", "以旧换新"},
                {"tvStoreInfo", "门店地址"}};
        for (String[] tab : tabs) {
            host.click(tab[0]);
            ListView list = (ListView) host.find("lvContent");
            // The row count equals the number of titles given, e.g. 2 for the activity tab and 1
            // for the store tab.
            assertEquals(tab.length - 1, list.getAdapter().getCount());
            assertTrue(host.texts().containsAll(Arrays.asList(tab).subList(1, tab.length)));
            // Opening row 0 shows its content in the WebView as HTML data rather than as a loaded
            // URL.
            assertTrue(host.row("lvContent", 0) instanceof WebActivity);
            assertTrue(shadowOf((WebView) host.find("wbContent")).getLastLoadDataWithBaseURL().data.contains(tab[1]));
            assertTrue(host.back() instanceof HotActivity);
        }
    }

    @Test
    public void feedbackIsStored() throws Exception {
        register("13800000010");
        int userId = MyApplication.getCurrentUser().userId;
        host.click("imgUser");
        host.click("lnFeedback");
        type("etContent", "按摩很舒服");
        assertTrue(host.click("btnSubmit") instanceof DeviceControllerActivity);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        String stored = printed("\\[backend\\] feedback: (\\{.*\\})");
        // The printed feedback holds both the typed content and the current user's id.
        assertTrue(stored, stored != null && stored.contains("content=按摩很舒服") && stored.contains("userId=" + userId));
    }
}
