/*
 * Robolectric tests that drive the SDK's pay, order lookup and real-name calls from a
 * GameActivity. They check what reaches the listener, what the server received and which page
 * opens. Each test starts from AppRule.resetSdk and runs against PlatformServer, a MockWebServer
 * with fixed answers per path, or no server at all. tearDown hands both server fields to
 * AppRule.stop, so either may be null. Listener results pile up in results in arrival order and
 * assertions read them by index, so an extra or missing callback shows up as a wrong index.
 */
package com.velritec.fgsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.raldania.sssj.aligames.AppRule;
import com.raldania.sssj.aligames.R;
import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.ePay;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.ui.FGSDKNewPayActivity;
import com.velritec.fgsdk.module.realName.ui.RealNameAuthActivity;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.stub.PlatformServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** S6 pay and S7 real name. */
@RunWith(RobolectricTestRunner.class)
public class SdkPayTest {
    /**
     * Null unless a test starts PlatformServer; a test that stops it midway also clears it before
     * tearDown runs.
     */
    private PlatformServer platform;
    /**
     * Server with fixed answers per path from AppRule.scripted, null in tests that do without one.
     */
    private MockWebServer scripted;
    /**
     * Filled through results::add by pay, getFGOrder and startRealNameAuth within one test, and
     * cleared only where a test does so itself.
     */
    private final List<RetRecord> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Each test starts from a reset SDK, so a login made in one test does not carry into the
        // next.
        AppRule.resetSdk();
    }

    @After
    public void tearDown() throws Exception {
        AppRule.stop(platform, scripted);
    }

    /**
     * Order used by every pay call here: money 6 and 60 goods, expected back as the string "6.00"
     * in createorder, "￥6.00" on the order page and 6.0 in the getFGOrder intent.
     */
    private static PayBean bean() {
        PayBean bean = new PayBean();
        bean.setOrderid("game-order-1");
        bean.setMoney(6);
        bean.setGoodsname("元宝");
        bean.setGoodsnum(60);
        bean.setGoodsdesc("60元宝");
        return bean;
    }

    /**
     * Reads a view's text on the order page; the id must belong to a TextView or the cast throws.
     */
    private static String text(FGSDKNewPayActivity pay, int id) {
        return ((TextView) pay.findViewById(id)).getText().toString();
    }

    /** Not logged in: the login dialog first, then createorder and the order page. */
    @Test
    public void payLogsInFirstAndShowsTheOrder() throws Exception {
        platform = AppRule.platform();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // No login yet, so pay must open the login dialog before any order request.
        FGSDKApi.pay(bean(), results::add);
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The guest image logs in as guest; pay then goes on to createorder and starts the order
        // page, which the next wait detects.
        ShadowDialog.getLatestDialog().findViewById(R.id.fg_main_guest_image).performClick();
        AppRule.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);

        // AppRule.last gives the body of the latest createorder request; money goes out with two
        // decimals although the bean holds the int 6.
        JSONObject order = new JSONObject(AppRule.last(platform, "/api/appsdk/createorder"));
        assertEquals("6.00", order.getString("money"));
        assertEquals("game-order-1", order.getString("orderid"));
        assertEquals(60, order.getInt("goodsnum"));
        // Unlike the peek used in the wait, getNextStartedActivity consumes the intent, whose
        // extras feed the page built next.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(FGSDKNewPayActivity.class.getName(), started.getComponent().getClassName());
        FGSDKNewPayActivity pay = Robolectric.buildActivity(FGSDKNewPayActivity.class, started).setup().get();
        assertEquals("元宝", text(pay, R.id.fg_pay_goods_name_text));
        assertEquals("￥6.00", text(pay, R.id.fg_pay_money_text));
        // PlatformServer numbers orders "FG" followed by the time and a counter, so only the
        // prefix is stable.
        assertTrue(text(pay, R.id.fg_pay_order_no_text).startsWith("FG"));
        // Closing must finish the page.
        pay.findViewById(R.id.fg_pay_close_btn).performClick();
        assertTrue(pay.isFinishing());
    }

    /** 401 -> the login dialog (switch mode), a phone login, then the order again; another error -> the listener. */
    @Test
    public void payAfterExpiredLoginAndOnError() throws Exception {
        // Every login path answers with the same user, so whichever of these logins the SDK uses
        // ends logged in.
        Map<String, String> answers = new HashMap<>();
        String user = "{\"api_token\":\"t2\",\"username\":\"fg2\",\"openid\":\"13800138000\",\"usertype\":\"3\"}";
        answers.put("/api/appsdk/quickLogin", AppRule.answer(1001, "ok", user));
        answers.put("/api/sdklogin", AppRule.answer(1001, "ok", user));
        answers.put("/api/appsdk/logincode", AppRule.answer(1001, "ok", "{}"));
        answers.put("/api/appsdk/login", AppRule.answer(1001, "ok", user));
        // The first createorder answer has statusCode 401, which must send pay back to the login
        // dialog instead of to the listener.
        answers.put("/api/appsdk/createorder", "{\"errno\":0,\"message\":\"请重新登陆\",\"statusCode\":401,\"data\":{}}");
        scripted = AppRule.scripted(answers);
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Logged in before pay, so the dialog that appears later comes from the 401, not from a
        // missing login.
        AppRule.guestLogin();
        FGSDKApi.pay(bean(), results::add);
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && AppRule.dialogText().contains("切换账号"));
        // Swapped before the new login so the retried createorder gets 302 and ends at the
        // listener; the test relies on the scripted server reading this same map on each request.
        answers.put("/api/appsdk/createorder", "{\"errno\":0,\"message\":\"金额错误\",\"statusCode\":302,\"data\":{}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.fg_main_other_text).performClick();
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.fg_other_dialog_phone_edit) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.fg_other_dialog_phone_edit)).setText("13800138000");
        // Asking for a code brings up the four code boxes that the next wait looks for.
        ShadowDialog.getLatestDialog().findViewById(R.id.fg_other_dialog_send_code_btn).performClick();
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.fg_verify_code_four) != null);
        // No submit is clicked, so filling the fourth box must send the login by itself; the
        // scripted login answers whatever the code.
        for (int id : new int[]{R.id.fg_verify_code_one, R.id.fg_verify_code_two, R.id.fg_verify_code_three, R.id.fg_verify_code_four}) {
            ((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText("7");
        }
        // Only one result: the 401 did not reach the listener, and the 302 did.
        AppRule.waitFor(() -> results.size() == 1);
        assertEquals("金额错误", results.get(0).getMessage());
        // The error must not open the order page.
        assertFalse(shadowOf(game).peekNextStartedActivity() != null);
    }

    /** Back from the order page the order's state is read; getFGOrder opens the server's order (PLATFORM) or
     * reads its state (THIRDPARTY), where pay hands 创建第三方支付 to the game. */
    @Test
    public void orderStateAndContentVersion() throws Exception {
        platform = AppRule.platform();
        // The controller is kept so the game can be paused and restarted, which acts as coming
        // back from the order page.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity game = controller.get();
        AppRule.guestLogin();
        FGSDKApi.pay(bean(), results::add);
        AppRule.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        // order_no in the page intent is the server's order number, used for every later check.
        String orderNo = shadowOf(game).getNextStartedActivity().getStringExtra("order_no");
        // The order page is never built; the game's return alone must make the SDK read the
        // order's state.
        controller.pause().stop().restart();
        AppRule.waitFor(() -> results.size() == 1);
        assertEquals(orderNo, results.get(0).getData().getString("order_no"));
        // Status 0 is the unpaid state the server stored with the order.
        assertEquals(0, results.get(0).getData().getInt("status"));
        // Cleared so the index checks below count from zero.
        results.clear();

        // In the default mode getFGOrder reopens the order page and must call neither listener,
        // since index 0 is read from pay further down.
        FGSDKApi.getFGOrder(orderNo, ePay.ALIJYPAY, results::add, results::add);
        AppRule.waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent again = shadowOf(game).getNextStartedActivity();
        assertEquals(orderNo, again.getStringExtra("order_no"));
        // The money extra is a double, compared with zero delta.
        assertEquals(6.0, again.getDoubleExtra("money", 0), 0);
        assertEquals("60元宝", again.getStringExtra("goodsdesc"));

        // FG_GAME_TYPE 1 switches to third-party mode for the rest of this test.
        AppRule.setConfig("FG_GAME_TYPE", "1");
        FGSDKApi.pay(bean(), results::add);
        // Checked without waiting, so pay must call the listener before it returns.
        assertEquals("创建第三方支付", results.get(0).getMessage());
        FGSDKApi.getFGOrder(orderNo, ePay.ALIJYPAY, results::add, null);
        // Index 0 holds pay's result, index 1 this getFGOrder's.
        AppRule.waitFor(() -> results.size() == 2);
        assertEquals(orderNo, results.get(1).getData().getString("order_no"));
        // The type field carries the pay method's ordinal, sent as a string.
        assertTrue(AppRule.last(platform, "/api/appsdk/getorder").contains("\"type\":\"" + ePay.ALIJYPAY.ordinal() + "\""));
    }

    /** S7: not logged in -> 请先登陆; logged in -> the real-name page, its submit, 1001 closes it. */
    @Test
    public void realNameAuth() throws Exception {
        platform = AppRule.platform();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Before login only the 请先登陆 message appears; the size waits further down expect this call
        // to add no result.
        FGSDKApi.startRealNameAuth(results::add);
        AppRule.waitFor(() -> AppRule.dialogText().contains("请先登陆"));
        AppRule.guestLogin();
        FGSDKApi.startRealNameAuth(results::add);
        // Opened for result with request code 2000; the page is then built from that intent.
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(2000, started.requestCode);
        RealNameAuthActivity page = Robolectric.buildActivity(RealNameAuthActivity.class, started.intent).setup().get();
        ((EditText) page.findViewById(R.id.fg_real_name_edit)).setText("张三");
        ((EditText) page.findViewById(R.id.fg_id_card_edit)).setText("1101011990010");
        // The ID number has 13 characters, short of the 18 an ID number has, so this submit must
        // give errno 0 and leave the page open.
        page.findViewById(R.id.fg_real_name_submit_btn).performClick();
        AppRule.waitFor(() -> results.size() == 1);
        assertEquals(0, results.get(0).getErrno());
        assertFalse(page.isFinishing());
        ((EditText) page.findViewById(R.id.fg_id_card_edit)).setText("11010119900101123X");
        // Eighteen characters ending in X: accepted with errno 1001, and the page finishes.
        page.findViewById(R.id.fg_real_name_submit_btn).performClick();
        AppRule.waitFor(() -> results.size() == 2);
        assertEquals(1001, results.get(1).getErrno());
        assertTrue(page.isFinishing());
        JSONObject sent = new JSONObject(AppRule.last(platform, "/api/appsdk/realname"));
        assertEquals("张三", sent.getString("name"));
        // The request carries the token of the current login.
        assertEquals(FGSDKApi.getUserRecord().getData().getString("api_token"), sent.getString("api_token"));

        // Stopped and cleared so the next submit finds no server, which the SDK reports with
        // statusCode 600.
        platform.stop();
        platform = null;
        page.findViewById(R.id.fg_real_name_submit_btn).performClick();
        AppRule.waitFor(() -> results.size() == 3);
        assertEquals(600, results.get(2).getStatusCode());
        // A scripted server with no answers must still end in the failure message.
        scripted = AppRule.scripted(new HashMap<>());
        page.findViewById(R.id.fg_real_name_submit_btn).performClick();
        AppRule.waitFor(() -> results.size() == 4);
        assertEquals("实名认证失败请稍后在试", results.get(3).getMessage());
    }

    /** S6 with no server: the failed login before a pay, or a WeChat login return to it, reaches the pay listener
     * and no order starts; so for getFGOrder. */
    @Test
    public void failedLoginStopsThePay() throws Exception {
        // No server is started, so every login here fails.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        List<RetRecord> earlier = new ArrayList<>();
        LoginBean wx = new LoginBean();
        wx.setOpenid("wx-open-1");
        // WeChat login with only an openid; its listener must hear exactly once.
        FGSDKApi.login(eLogin.WX, wx, new UserListener() {
            public void beforeAuth() {
            }

            public void doAuth() {
            }

            public void afterAuth(RetRecord record) {
                earlier.add(record);
            }
        });
        AppRule.waitFor(() -> earlier.size() == 1);
        FGSDKApi.pay(bean(), results::add);
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // An empty intent is the WeChat return with no result; it fails the login that pay
        // started, and the failure goes to the pay listener, which is checked at once, not to the
        // earlier one.
        FGSDKApi.onNewIntent(new Intent());
        assertEquals("微信登陆失败，请稍后再试～！", results.get(0).getMessage());
        assertEquals(1, earlier.size());
        // A guest login with no server fails too, and that failure also reaches the pay listener
        // with errno 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.fg_main_guest_image).performClick();
        AppRule.waitFor(() -> results.size() == 2);
        assertEquals(0, results.get(1).getErrno());

        // Back to not logged in, so getFGOrder must ask for a login first.
        AppRule.resetSdk();
        // FG1 need not exist: the failed login ends the call before any lookup.
        FGSDKApi.getFGOrder("FG1", ePay.ALIJYPAY, results::add, results::add);
        AppRule.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && AppRule.dialogText().contains("更多登陆方式"));
        ShadowDialog.getLatestDialog().findViewById(R.id.fg_main_guest_image).performClick();
        AppRule.waitFor(() -> results.size() == 3);
        assertEquals(0, results.get(2).getErrno());
        // No order page opened anywhere in this test.
        assertEquals(null, shadowOf(game).peekNextStartedActivity());
    }
}
