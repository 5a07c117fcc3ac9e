/*
 * Exercises the SDK's login flows through GameActivity and FGSDKApi in Robolectric. It covers how
 * each start mode reaches the game, the login and phone dialogs, a bound third-party account,
 * session calls across a restart, failure replies and the content-version switch. A test runs the
 * recording PlatformServer and reads its request list, or scripts bodies with a MockWebServer, or
 * runs with no server to check failures. The shared listener records what the SDK hands back.
 * Dialogs are driven by clicking views found in the most recently shown dialog.
 */
package com.velritec.fgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.raldania.sssj.aligames.AppRule;
import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.FGMainActivity;
import com.velritec.stub.PlatformServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** S1-S5: start modes, login dialogs, phone login, bound accounts, session, content version. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {
    private PlatformServer platform;
    private MockWebServer scripted;
    /**
     * Filled by listener: null for each doAuth, the record for each afterAuth, so a null entry
     * means the login was handed to the game.
     */
    private final List<RetRecord> records = new ArrayList<>();
    private final UserListener listener = new UserListener() {
        public void beforeAuth() {
        }

        public void doAuth() {
            records.add(null);
        }

        public void afterAuth(RetRecord record) {
            records.add(record);
        }
    };

    @Before
    public void setUp() throws Exception {
        AppRule.resetSdk();
        // The counters are static, so without zeroing one test's calls would show up in the next.
        GameActivity.doAuths = 0;
        GameActivity.otherLogins = 0;
    }

    @After
    public void tearDown() throws Exception {
        AppRule.stop(platform, scripted);
    }

    static GameActivity game(FGMainActivity.LoginMode mode) {
        // mode is set before the build because the activity reads it during setup.
        GameActivity.mode = mode;
        return Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (String request : platform.requests()) {
            // Keeps only the path; each recorded entry is the path, a space, then the body.
            paths.add(request.substring(0, request.indexOf(' ')));
        }
        return paths;
    }

    private static View view(int id) {
        // Looks only in the latest dialog, so once a click opens another dialog this finds views
        // of the newer one.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** S1 GUEST: quick login on the main thread, then the game URL with the token; reload checks again. */
    @Test
    public void guestModeQuickLoginsIntoTheGame() throws Exception {
        platform = AppRule.platform();
        GameActivity activity = game(FGMainActivity.LoginMode.GUEST);
        // String.valueOf turns a missing URL into "null", so contains can be called before the
        // first load.
        AppRule.waitFor(() -> String.valueOf(AppRule.loaded(activity)).contains("token="));
        assertEquals("http://game.example/play?token=" + UserApi.getApi_token(), AppRule.loaded(activity));
        // Exactly two requests, the quick login and then the SDK login.
        assertEquals(List.of("/api/appsdk/quickLogin", "/api/sdklogin"), paths());
        // Blanks the page so the reload's effect is visible; the URL is checked right after the
        // click, with no wait.
        activity.mWebView.loadUrl("about:blank");
        activity.findViewById(com.raldania.sssj.aligames.R.id.fg_boot_reload_btn).performClick();
        assertEquals("http://game.example/play?token=" + UserApi.getApi_token(), AppRule.loaded(activity));
    }

    /** S1 BOTH: no record -> the third-party dialog (guest icon -> game); a guest record -> the game at once. */
    @Test
    public void bothModeOffersThirdPartyThenRemembersTheGuest() throws Exception {
        platform = AppRule.platform();
        GameActivity first = game(FGMainActivity.LoginMode.BOTH);
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(AppRule.dialogText(), AppRule.dialogText().contains("第三方登陆"));
        view(com.raldania.sssj.aligames.R.id.fg_main_guest_image).performClick();
        AppRule.waitFor(() -> String.valueOf(AppRule.loaded(first)).contains("token="));
        String token = UserApi.getApi_token();

        // The second activity loads the game with the first token without waiting, and paths()
        // still lists only the two first-run requests, so the remembered guest is used without
        // asking the server again.
        AppRule.resetSdk();
        GameActivity second = game(FGMainActivity.LoginMode.BOTH);
        assertEquals("http://game.example/play?token=" + token, AppRule.loaded(second));
        assertEquals(List.of("/api/appsdk/quickLogin", "/api/sdklogin"), paths());
    }

    /** S1 BOTH: the third-party icon hands over to the game's doAuth; THIRDPARTY runs executeOtherLogin. */
    @Test
    public void thirdPartyIconAndModeReachTheGame() throws Exception {
        // Runs with no server; both outcomes are read from GameActivity's counters.
        game(FGMainActivity.LoginMode.BOTH);
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        view(com.raldania.sssj.aligames.R.id.fg_thirdpart_icon).performClick();
        AppRule.waitFor(() -> GameActivity.doAuths == 1);
        // In THIRDPARTY mode executeOtherLogin runs within setup, so the count is checked with no
        // wait.
        game(FGMainActivity.LoginMode.THIRDPARTY);
        assertEquals(1, GameActivity.otherLogins);
    }

    /** S2: login dialog -> more -> bad phone refused -> good phone -> code boxes -> PHONE login; then cached. */
    @Test
    public void phoneLoginThroughTheDialogs() throws Exception {
        platform = AppRule.platform();
        game(FGMainActivity.LoginMode.THIRDPARTY);
        FGSDKApi.login(listener);
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        view(com.raldania.sssj.aligames.R.id.fg_main_other_text).performClick();
        AppRule.waitFor(() -> view(com.raldania.sssj.aligames.R.id.fg_other_dialog_phone_edit) != null);
        EditText phone = (EditText) view(com.raldania.sssj.aligames.R.id.fg_other_dialog_phone_edit);
        // Five digits fail the format check, and the platform must receive no request.
        phone.setText("12345");
        view(com.raldania.sssj.aligames.R.id.fg_other_dialog_send_code_btn).performClick();
        AppRule.waitFor(() -> AppRule.dialogText().contains("请输入正确格式的手机号"));
        assertTrue(platform.requests().isEmpty());

        phone.setText("13800138000");
        // The button is found through the phone field's own window, so the click reaches the phone
        // dialog whatever dialog was shown last.
        phone.getRootView().findViewById(com.raldania.sssj.aligames.R.id.fg_other_dialog_send_code_btn).performClick();
        AppRule.waitFor(() -> view(com.raldania.sssj.aligames.R.id.fg_verify_code_four) != null);
        // The code the platform issued for this number is typed one digit per box; nothing is
        // clicked afterwards, so filling the boxes is what starts the login.
        String code = platform.codeFor("13800138000");
        int[] boxes = {com.raldania.sssj.aligames.R.id.fg_verify_code_one, com.raldania.sssj.aligames.R.id.fg_verify_code_two,
                com.raldania.sssj.aligames.R.id.fg_verify_code_three, com.raldania.sssj.aligames.R.id.fg_verify_code_four};
        View verify = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (int i = 0; i < 4; i++) {
            ((EditText) verify.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        AppRule.waitFor(() -> !records.isEmpty());
        assertEquals(1001, records.get(0).getErrno());
        assertEquals("13800138000", records.get(0).getData().getString("openid"));
        // Index 0 is the send-code request, so index 1 is the login; type 3 with the typed code
        // marks a phone login.
        String login = platform.requests().get(1);
        assertTrue(login, login.startsWith("/api/appsdk/login ") && login.contains("\"type\":3") && login.contains("\"code\":\"" + code + "\""));

        // A second login answers at once with the same phone account, so records holds 2 entries
        // with no wait.
        FGSDKApi.login(listener);
        assertEquals(2, records.size());
        assertEquals("13800138000", records.get(1).getData().getString("openid"));
    }

    /** S2: the guest icon quick-logs in; the back icon returns to the main dialog, the close icon closes. */
    @Test
    public void loginDialogGuestBackAndClose() throws Exception {
        platform = AppRule.platform();
        game(FGMainActivity.LoginMode.THIRDPARTY);
        FGSDKApi.login(listener);
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The main dialog is kept because the latest dialog changes with each click.
        android.app.Dialog main = ShadowDialog.getLatestDialog();
        view(com.raldania.sssj.aligames.R.id.fg_main_other_text).performClick();
        AppRule.waitFor(() -> view(com.raldania.sssj.aligames.R.id.fg_other_back_main_text) != null);
        view(com.raldania.sssj.aligames.R.id.fg_other_back_main_text).performClick();
        AppRule.waitFor(main::isShowing);
        main.findViewById(com.raldania.sssj.aligames.R.id.fg_main_other_text).performClick();
        AppRule.waitFor(() -> view(com.raldania.sssj.aligames.R.id.fg_other_close_image) != null);
        android.app.Dialog other = ShadowDialog.getLatestDialog();
        view(com.raldania.sssj.aligames.R.id.fg_other_close_image).performClick();
        AppRule.waitFor(() -> !other.isShowing());

        main.findViewById(com.raldania.sssj.aligames.R.id.fg_main_guest_image).performClick();
        AppRule.waitFor(() -> !records.isEmpty());
        assertEquals(1001, records.get(0).getErrno());
        // A guest account's usertype is empty.
        assertEquals("", records.get(0).getData().getString("usertype"));
    }

    /** S3: a bound account asks to switch: 是 logs in again with logbind and the token, 否 hands over the 109 record. */
    @Test
    public void boundAccountAsksToSwitch() throws Exception {
        // Every login answers errno 0 with statusCode 109, the bound-account reply, so each
        // attempt ends in the switch question.
        scripted = AppRule.scripted(java.util.Map.of("/api/appsdk/login",
                "{\"errno\":0,\"message\":\"已绑定\",\"statusCode\":109,\"data\":{}}"));
        game(FGMainActivity.LoginMode.THIRDPARTY);
        LoginBean bean = new LoginBean();
        bean.setOpenid("wx-open-1");
        bean.setNickname("小明");
        bean.setHeadico("http://img.example/a.png");
        // Set so the resent login can be checked for this value as its token.
        UserApi.setApi_token("guest-token");
        FGSDKApi.login(eLogin.WX, bean, listener);
        AppRule.waitFor(() -> AppRule.dialogText().contains("微信号已被绑定，是否切换账号？"));
        RecordedRequest first = scripted.takeRequest();
        JSONObject body = new JSONObject(first.getBody().readUtf8());
        // A WX login posts type 2 with the bean's openid, nickname and headico.
        assertEquals(2, body.getInt("type"));
        assertEquals("wx-open-1", body.getString("openid"));
        assertEquals("小明", body.getString("nickname"));
        assertEquals("http://img.example/a.png", body.getString("headico"));
        AppRule.click("是");
        // Confirming resends the login with logbind "1" and the earlier token.
        JSONObject again = new JSONObject(scripted.takeRequest().getBody().readUtf8());
        assertEquals("1", again.getString("logbind"));
        assertEquals("guest-token", again.getString("token"));
        // The resent login gets 109 again, so the question shows once more; declining then hands
        // the 109 record to the listener.
        AppRule.waitFor(() -> AppRule.dialogText().contains("微信号已被绑定") && ShadowDialog.getLatestDialog().isShowing());
        AppRule.click("否");
        AppRule.waitFor(() -> !records.isEmpty());
        assertEquals(109, records.get(0).getStatusCode());
    }

    /** S4: the session survives a restart; queryUser, switchAccount, loginOut and exitGame. */
    @Test
    public void sessionCalls() throws Exception {
        platform = AppRule.platform();
        game(FGMainActivity.LoginMode.THIRDPARTY);
        // Nobody is logged in yet: queryUser answers with a dialog, and loginOut answers at once
        // with a message record, which becomes records[0].
        FGSDKApi.queryUser(record -> records.add(record));
        AppRule.waitFor(() -> AppRule.dialogText().contains("请先登陆"));
        assertFalse(FGSDKApi.checkLoginState());
        FGSDKApi.loginOut(record -> records.add(record));
        assertEquals("尚未登陆！", records.get(0).getMessage());

        FGSDKApi.login(eLogin.GUEST, null, listener);
        // The guest login adds the second record.
        AppRule.waitFor(() -> records.size() == 2);
        String username = UserApi.getUsername();
        // After resetSdk and a new activity the login state and username are still there, and
        // queryUser returns that username as records[2].
        AppRule.resetSdk();
        game(FGMainActivity.LoginMode.THIRDPARTY);
        assertTrue(FGSDKApi.checkLoginState());
        assertEquals(username, UserApi.getUsername());
        FGSDKApi.queryUser(record -> records.add(record));
        AppRule.waitFor(() -> records.size() == 3);
        assertEquals(username, records.get(2).getData().getString("username"));

        // The switch dialog shows its switch title and hides the guest panel; the close image
        // dismisses it.
        FGSDKApi.switchAccount(listener, null);
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && view(com.raldania.sssj.aligames.R.id.fg_three_party_switch_title) != null);
        assertEquals(View.VISIBLE, view(com.raldania.sssj.aligames.R.id.fg_three_party_switch_title).getVisibility());
        assertEquals(View.GONE, view(com.raldania.sssj.aligames.R.id.fg_main_guest_panel).getVisibility());
        view(com.raldania.sssj.aligames.R.id.fg_switch_close_image_btn).performClick();

        boolean[] exited = {false};
        // The callback runs on confirming, so exited is already true once the confirm button is
        // clicked.
        FGSDKApi.exitGame(() -> exited[0] = true);
        AppRule.waitFor(() -> AppRule.dialogText().contains("确定要退出游戏吗？"));
        AppRule.click("我意已决");
        assertTrue(exited[0]);

        // Logging out asks for confirmation; confirming adds an errno 1001 record as records[3]
        // and clears the login state.
        FGSDKApi.loginOut(record -> records.add(record));
        AppRule.waitFor(() -> AppRule.dialogText().contains("注销账号将会清空数据"));
        AppRule.click("坚决清空");
        assertEquals(1001, records.get(3).getErrno());
        assertFalse(FGSDKApi.checkLoginState());
    }

    /** S1-S4 failures: no server, an unreadable reply or one without a token still answer the listener;
     * a token with no stored user gets the login dialog; the third-party dialog's progress closes. */
    @Test
    public void failedLoginsAnswerTheListener() throws Exception {
        game(FGMainActivity.LoginMode.THIRDPARTY);
        // A token with no stored user: login shows the login dialog instead of using the token.
        UserApi.setApi_token("t1");
        FGSDKApi.login(listener);
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRule.dialogText(), AppRule.dialogText().contains("更多登陆方式"));

        // With no server, both queryUser and the WX login answer with status 600.
        FGSDKApi.queryUser(records::add);
        LoginBean bean = new LoginBean();
        bean.setOpenid("wx-open-1");
        FGSDKApi.login(eLogin.WX, bean, listener);
        AppRule.waitFor(() -> records.size() == 2);
        assertEquals(600, records.get(0).getStatusCode());
        assertEquals(600, records.get(1).getStatusCode());

        java.util.Map<String, String> answers = new java.util.HashMap<>();
        // "busy" is not JSON, so neither reply can be read.
        answers.put("/api/appsdk/quickLogin", "busy");
        answers.put("/api/appsdk/login", "busy");
        scripted = AppRule.scripted(answers);
        // An unreadable quick-login reply still gives errno 0 from guestLogin.
        assertEquals(0, AppRule.guestLogin().getErrno());
        FGSDKApi.login(eLogin.WX, bean, listener);
        AppRule.waitFor(() -> records.size() == 3);
        // The unreadable login reply reaches the listener as a record carrying a data-error
        // message.
        assertEquals("服务器返回数据异常请稍后再试", records.get(2).getMessage());
        // A success whose data has no token; guestLogin again reports errno 0.
        answers.put("/api/appsdk/quickLogin", AppRule.answer(1001, "ok", "{}"));
        assertEquals(0, AppRule.guestLogin().getErrno());

        AppRule.resetSdk();
        game(FGMainActivity.LoginMode.BOTH);
        AppRule.waitFor(() -> AppRule.dialogText().contains("第三方登陆"));
        view(com.raldania.sssj.aligames.R.id.fg_main_guest_image).performClick();
        // The guest icon shows a progress dialog; the test keeps that dialog and waits for it to
        // close.
        AppRule.waitFor(() -> AppRule.dialogText().contains("游戏启动中"));
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        AppRule.waitFor(() -> !progress.isShowing());
    }

    /** S5: FG_GAME_TYPE 0 shows the platform login, 1 hands over to the game's doAuth. */
    @Test
    public void contentVersionChoosesTheLogin() throws Exception {
        game(FGMainActivity.LoginMode.THIRDPARTY);
        // With the default config newLogin shows the platform login dialog and calls no listener
        // method.
        FGSDKApi.newLogin(listener);
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRule.dialogText(), AppRule.dialogText().contains("更多登陆方式"));
        assertTrue(records.isEmpty());
        // FG_GAME_TYPE 1 makes newLogin call doAuth at once, which the listener records as null.
        AppRule.setConfig("FG_GAME_TYPE", "1");
        FGSDKApi.newLogin(listener);
        assertEquals(1, records.size());
        assertEquals(null, records.get(0));
    }
}
