/*
 * Drives the game's MainActivity in Robolectric through its start-up and page jobs, against an
 * HTTP server that answers the platform API. The start-up jobs are the permission request, the
 * user check and platform login with their error dialogs, and the opening countdown. The page jobs
 * are the bridge calls for roles, payment and login, plus keys, lifecycle and activity results.
 * Each test starts from AppRule.resetSdk. A test that reads request bodies uses the recording
 * PlatformServer, and a test that scripts replies uses a MockWebServer built from the answers map.
 * A test that sets neither runs with no server at all.
 */
package com.raldania.sssj.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.raldania.sssj.aligames.jsbridge.JsBridge;
import com.raldania.sssj.aligames.ui.MainActivity;
import com.raldania.sssj.aligames.wxapi.WXEntryActivity;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.utils.LibHttpUtils;
import com.velritec.stub.PlatformServer;
import com.yanzhenjie.permission.PermissionActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import cn.uc.gamesdk.UCGameSdk;
import okhttp3.Response;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityJobsTest {
    /**
     * Data of the user-check reply in scripted runs.
     */
    private static final String USER = "{\"accountId\":\"ac1\",\"nickName\":\"玩家\"}";
    /**
     * Data of both login replies in scripted runs; its api_token tok1 is the code the game URL
     * ends with once the countdown test enters the game.
     */
    private static final String TOKEN = "{\"api_token\":\"tok1\",\"username\":\"fg1\",\"openid\":\"ac1\",\"usertype\":\"14\"}";
    /**
     * The recording server; its requests() entries are read by count and AppRule.last.
     */
    private PlatformServer platform;
    private MockWebServer scripted;
    /**
     * Path to reply body for the scripted server; a test overrides one entry here before calling
     * AppRule.scripted, so the change is in place when that server is built.
     */
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        AppRule.resetSdk();
        // Code 1001 with "ok" is the success answer, so by default every start-up step succeeds
        // and a test replaces just the step it wants to fail.
        answers.put("/api/appsdk/aljyuser", AppRule.answer(1001, "ok", USER));
        answers.put("/api/appsdk/login", AppRule.answer(1001, "ok", TOKEN));
        answers.put("/api/sdklogin", AppRule.answer(1001, "ok", TOKEN));
        answers.put("/api/appsdk/openprep", AppRule.answer(1001, "ok", "{}"));
    }

    @After
    public void tearDown() throws Exception {
        // Each test sets at most one of these two fields and some set neither; both go to
        // AppRule.stop whatever the test set.
        AppRule.stop(platform, scripted);
    }

    /**
     * Entries are the path, a space and the body, so matching on path plus a space keeps
     * /api/appsdk/login from also counting a longer path that begins with it.
     */
    private int count(String path) {
        return (int) platform.requests().stream().filter(r -> r.startsWith(path + " ")).count();
    }

    /** A2: without the permissions AndPermission asks for them; always denied -> its setting dialog. */
    @Test
    public void deniedPermissionsEndInTheSettingDialog() throws Exception {
        platform = AppRule.platform();
        MainActivity activity = AppRule.launch().get();
        // The permission activity is started after launch, so the test waits for the started
        // intent before taking it.
        AppRule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());
        // Built from the very intent the app started, so it sees the same extras, including the
        // permission list read next.
        PermissionActivity permissionActivity = Robolectric.buildActivity(PermissionActivity.class, asked).setup().get();
        String[] permissions = asked.getStringArrayExtra("KEY_INPUT_PERMISSIONS");
        // One result per requested permission, all denied; with three permissions the array is
        // {-1, -1, -1}.
        int[] denied = new int[permissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        permissionActivity.onRequestPermissionsResult(0, permissions, denied);
        // Runs the posted main-looper work so the setting dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog setting = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(setting.isShowing());
        assertEquals(activity.getString(com.yanzhenjie.permission.R.string.permission_title_permission_failed),
                shadowOf(setting).getTitle().toString());
        // With permissions denied the start-up chain never reaches the user check.
        assertEquals(0, count("/api/appsdk/aljyuser"));
    }

    /** A3: aljyuser answering an error -> the server's message, 重新登陆 signs in again. */
    @Test
    public void userCheckErrorOffersReLogin() throws Exception {
        answers.put("/api/appsdk/aljyuser", AppRule.answer(0, "账号已冻结", "{}"));
        scripted = AppRule.scripted(answers);
        AppRule.grantAll();
        AppRule.launch();
        AppRule.waitFor(() -> AppRule.dialogText().contains("账号已冻结"));
        AppRule.click("重新登陆");
        // Two user checks are expected: the one at start and the one the retry sends; takeRequest
        // returns them in arrival order.
        AppRule.waitFor(() -> scripted.getRequestCount() >= 2);
        assertEquals("/api/appsdk/aljyuser", scripted.takeRequest().getPath());
        assertEquals("/api/appsdk/aljyuser", scripted.takeRequest().getPath());
    }

    /** A3: no server -> the failure text, 退出游戏 closes the game. */
    @Test
    public void unreachableServerShowsTheFailure() throws Exception {
        // No server is created, so the first request fails and the app shows its failure text.
        AppRule.grantAll();
        MainActivity activity = AppRule.launch().get();
        AppRule.waitFor(() -> AppRule.dialogText().contains("网络连接超时"));
        AppRule.click("退出游戏");
        assertTrue(activity.isFinishing());
    }

    /** A3: the platform login refused -> 重新登陆 posts the login again. */
    @Test
    public void platformLoginErrorRetries() throws Exception {
        answers.put("/api/appsdk/login", AppRule.answer(0, "登陆失败", "{}"));
        scripted = AppRule.scripted(answers);
        AppRule.grantAll();
        AppRule.launch();
        AppRule.waitFor(() -> AppRule.dialogText().contains("登陆失败"));
        AppRule.click("重新登陆");
        // Three requests: the user check, the refused login and the retried login, which shows the
        // retry repeats only the login step.
        AppRule.waitFor(() -> scripted.getRequestCount() >= 3);
        String paths = "";
        for (int i = 0; i < 3; i++) {
            paths += scripted.takeRequest().getPath() + " ";
        }
        // Each path is followed by a space when joined, hence the trailing space in the expected
        // string.
        assertEquals("/api/appsdk/aljyuser /api/appsdk/login /api/appsdk/login ", paths);
    }

    /** A3: not open yet -> the date in the notice and a countdown; when it runs out the game loads. */
    @Test
    public void closedServiceCountsDownThenEnters() throws Exception {
        // Status 0 means not yet open; time 3 is the seconds left, shown as 00:00:03.
        answers.put("/api/appsdk/openprep", AppRule.answer(0, "未开服", "{\"date\":\"12月20日10:00\",\"time\":3}"));
        scripted = AppRule.scripted(answers);
        AppRule.grantAll();
        MainActivity activity = AppRule.launch().get();
        AppRule.waitFor(() -> AppRule.dialogText().contains("12月20日10:00"));
        assertTrue(AppRule.dialogText(), AppRule.dialogText().contains("本服将于12月20日10:00开启，敬请期待！|00:00:03|"));
        // After 2.5 s two one-second ticks have passed, so 3 - 2 leaves 00:00:01 and the game must
        // not be loaded yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(AppRule.dialogText(), AppRule.dialogText().contains("|00:00:01|"));
        // The message argument is the loaded URL; it must not carry a code before the countdown
        // ends.
        assertTrue(AppRule.loaded(activity), !AppRule.loaded(activity).contains("code="));
        // 600 ms more makes 3.1 s, past the third tick, so the countdown ends and the game URL is
        // loaded with code=tok1 from TOKEN's api_token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("http://game.example:7035/h5game_2580?code=tok1", AppRule.loaded(activity));
    }

    /** A4: the page's role goes to createrole (an empty level as "1"), then to aljyrolesend. */
    @Test
    public void pageRoleUploadReachesBothServers() throws Exception {
        platform = AppRule.platform();
        MainActivity activity = AppRule.loggedIn();
        // The bridge is the object MainActivity registers on the WebView under the name android,
        // which is the name the page calls.
        JsBridge android = (JsBridge) shadowOf(AppRule.webView(activity)).getJavascriptInterface("android");
        // The level is left empty to check that createrole receives "1" in its place.
        android.uploadUserInfo("{\"serverId\":\"s1\",\"serverName\":\"一服\",\"roleId\":\"r9\",\"roleName\":\"剑客\",\"level\":\"\"}");
        // Waits for aljyrolesend, the second call, so the createrole body is already recorded when
        // it is read.
        AppRule.waitFor(() -> count("/api/appsdk/aljyrolesend") == 1);
        String role = AppRule.last(platform, "/api/appsdk/createrole");
        assertTrue(role, role.contains("\"uid\":\"" + UserApi.getUsername() + "\"") && role.contains("\"level\":\"1\"")
                && role.contains("\"roleId\":\"r9\"") && role.contains("\"serverName\":\"一服\""));
        String sent = AppRule.last(platform, "/api/appsdk/aljyrolesend");
        assertTrue(sent, sent.contains("\"uid\":\"" + UserApi.getUsername() + "\"") && sent.contains("\"account_id\":\"ac"));
    }

    /** A5: the page's order is signed by aljysign and handed to UC pay, which answers unpaid; a bad order is refused. */
    @Test
    public void pagePayGoesThroughUcPay() throws Exception {
        platform = AppRule.platform();
        MainActivity activity = AppRule.loggedIn();
        JsBridge android = (JsBridge) shadowOf(AppRule.webView(activity)).getJavascriptInterface("android");
        // A string that is not a JSON order is refused with a toast.
        android.pay("not an order");
        assertEquals("支付参数异常，请联系客服", ShadowToast.getTextOfLatestToast());
        // the game's own server creates the order on the platform
        Response created = LibHttpUtils.httpPostResponse(Constants.DOMAIN_URL + "/api/appsdk/createorder",
                "{\"orderid\":\"g1\",\"money\":\"6.00\",\"uid\":\"" + UserApi.getUsername() + "\",\"goodsnum\":1}");
        // order_no comes from the platform's reply data and is what the page hands to pay.
        String orderNo = new JSONObject(created.body().string()).getJSONObject("data").getString("order_no");
        // Logs are cleared before each pay so that entry 0 under MainActivity's tag is this
        // payment's callback.
        ShadowLog.clear();
        android.pay("{\"order_no\":\"" + orderNo + "\"}");
        AppRule.waitFor(() -> ShadowLog.getLogsForTag(MainActivity.TAG).size() > 0);
        // The default UC SDK answers unpaid, so the exit callback logs money, order number and 0;
        // money "6.00" is logged as 6.0.
        assertEquals("onPayUserExit : 6.0," + orderNo + ",0", ShadowLog.getLogsForTag(MainActivity.TAG).get(0).msg);
        assertTrue(AppRule.last(platform, "/api/appsdk/aljysign").contains("\"account_id\":\"ac"));

        // Makes the UC SDK complete payments so the same order reaches the success callback;
        // finally switches it back so later tests see the default.
        UCGameSdk.defaultSdk().setPaysForTest(true);
        try {
            ShadowLog.clear();
            android.pay("{\"order_no\":\"" + orderNo + "\"}");
            AppRule.waitFor(() -> ShadowLog.getLogsForTag(MainActivity.TAG).size() > 0);
            assertEquals("onCreateOrderSucc : 6.0," + orderNo + ",0", ShadowLog.getLogsForTag(MainActivity.TAG).get(0).msg);
        } finally {
            UCGameSdk.defaultSdk().setPaysForTest(false);
        }
    }

    /** A6: showLogin from the page signs in through UC again. */
    @Test
    public void pageShowLoginSignsInAgain() throws Exception {
        platform = AppRule.platform();
        MainActivity activity = AppRule.loggedIn();
        ((JsBridge) shadowOf(AppRule.webView(activity)).getJavascriptInterface("android")).showLogin("cb");
        // One user check from start-up plus one from showLogin makes two.
        AppRule.waitFor(() -> count("/api/appsdk/aljyuser") == 2);
    }

    /** A7: Home tells the page to stop its music; Back exits through UC and goes home. */
    @Test
    public void keysStopMusicAndExit() throws Exception {
        platform = AppRule.platform();
        MainActivity activity = AppRule.loggedIn();
        // Home loads the page's music-stop function into the WebView.
        activity.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME));
        assertEquals("javascript:window.SdkCloseMusicAc()", AppRule.loaded(activity));
        // Back is consumed and the exit runs through UC, so the test waits for finishing before
        // checking the home intent.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AppRule.waitFor(activity::isFinishing);
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** A8: resume/pause reach the page; a pause sends the device info with the user's name 10 s later. */
    @Test
    public void pauseAndResumeReachThePageAndSendTheDevice() throws Exception {
        platform = AppRule.platform();
        MainActivity activity = AppRule.loggedIn();
        ActivityController<MainActivity> controller = AppRule.controller;
        // Each lifecycle step is checked straight away against the last URL loaded into the page.
        controller.pause();
        assertEquals("javascript:window.SdkCloseMusicAc()", AppRule.loaded(activity));
        controller.resume();
        assertEquals("javascript:window.SdkOpenMusicAc()", AppRule.loaded(activity));
        // The device report is expected once after the pause, carrying the logged-in username and
        // a sign field.
        AppRule.waitFor(() -> count("/api/appsdk/mobilevice") == 1);
        String device = AppRule.last(platform, "/api/appsdk/mobilevice");
        assertTrue(device, device.contains("\"username\":\"" + UserApi.getUsername() + "\"") && device.contains("\"sign\":"));
    }

    /** A9: back from the permission settings (request 300) the UC SDK inits again, and so signs in again;
     * back from another activity it does not. */
    @Test
    public void activityResultInitsUcAgain() throws Exception {
        platform = AppRule.platform();
        MainActivity activity = AppRule.loggedIn();
        Intent other = new Intent(activity, WXEntryActivity.class);
        // Request code 7 stands for any code other than 300, so its result must not start UC
        // again.
        activity.startActivityForResult(other, 7);
        shadowOf(activity).receiveResult(other, Activity.RESULT_OK, null);
        // 300 is the request code that re-inits UC, so this result leads to a second sign-in and a
        // second user check.
        activity.startActivityForResult(other, 300);
        shadowOf(activity).receiveResult(other, Activity.RESULT_OK, null);
        AppRule.waitFor(() -> count("/api/appsdk/aljyuser") == 2);
        // Sleeps and drains the main looper so any late re-init would have sent a third user check
        // before the final count.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count("/api/appsdk/aljyuser"));
    }

    /** A10: WeChat's entry activity starts. */
    @Test
    public void wechatEntryStarts() {
        // Built with no intent; it only has to set up a window without finishing.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertNotNull(entry.getWindow());
        assertTrue(!entry.isFinishing());
    }
}
