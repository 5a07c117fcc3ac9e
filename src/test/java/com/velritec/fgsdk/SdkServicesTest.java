/*
 * Robolectric tests for the SDK's role upload and lookup, its dialogs, toasts and timed messages,
 * the upgrade download, WeChat and QQ sharing, config reads and request signing. Each test starts
 * from a reset SDK and a freshly set-up GameActivity. The activity's controller is kept so tests
 * can pause and restart the game, and any server a test starts is handed to AppRule.stop
 * afterwards. Callbacks land in heard in arrival order and are checked by index, so an unexpected
 * callback shifts every later check. Many steps idle the main looper before asserting, because the
 * dialog work they check only shows once it has run.
 */
package com.velritec.fgsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.raldania.sssj.aligames.AppRule;
import com.raldania.sssj.aligames.R;
import com.velritec.bean.DialogParamsBean;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eShare;
import com.velritec.fgsdk.module.msg.MessageDialog;
import com.velritec.fgsdk.module.gamerole.GameRoleInfo;
import com.velritec.fgsdk.module.gamerole.LoadRoleListener;
import com.velritec.fgsdk.module.gamerole.SubmitRoleListener;
import com.velritec.fgsdk.module.share.bean.QQShareBean;
import com.velritec.fgsdk.module.share.bean.WXShareBean;
import com.velritec.fgsdk.module.upgrade.ApplicationUpgradeUtils;
import com.velritec.fgsdk.module.upgrade.CommonProgressDialog;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.ui.dialog.FGCustomDialogUtils;
import com.velritec.fgsdk.ui.dialog.FGDialog;
import com.velritec.fgsdk.ui.dialog.FGDialogManager;
import com.velritec.fgsdk.ui.dialog.FGDialogManagerUtils;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibDialogUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibMessageUtils;
import com.velritec.fgsdk.utils.LibSQLBuilderUtils;
import com.velritec.stub.PlatformServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** S8 roles, S10 dialogs and messages, S11 upgrade, S12 share, S13 config, S14 signing. */
@RunWith(RobolectricTestRunner.class)
public class SdkServicesTest {
    /**
     * Stateful server used only by roles, and cleared when that test stops it.
     */
    private PlatformServer platform;
    private MockWebServer scripted;
    /**
     * Kept so share can pause and restart the game, which acts as the return from another app.
     */
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    /**
     * Mixed record of callbacks: strings from the listeners here, RetRecords from share,
     * JSONObjects from role loads and whatever guestLogin returns.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRule.resetSdk();
        // Built before each test, since the SDK calls under test show their dialogs and toasts
        // over this activity.
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        game = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        AppRule.stop(platform, scripted);
    }

    /**
     * Latest dialog Robolectric has seen; it stays the same object after it is dismissed, so
     * isShowing is what tells whether it closed.
     */
    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Records "success" or "faild" in heard in callback order.
     */
    private SubmitRoleListener submit() {
        return new SubmitRoleListener() {
            public void onSuccess() {
                heard.add("success");
            }

            public void onFaild() {
                heard.add("faild");
            }
        };
    }

    /** S8: roles go to createrole / gamerecord and come back from roleinfo; an empty uid sends nothing. */
    @Test
    public void roles() throws Exception {
        platform = AppRule.platform();
        // heard[0] holds the login's return value, so role callbacks start at index 1, and the
        // wait for size 3 means both submits answered.
        heard.add(AppRule.guestLogin());
        GameRoleInfo role = new GameRoleInfo();
        role.setServerId("s1");
        role.setRoleId("r1");
        role.setRoleName("剑客");
        role.setLevel("12");
        FGSDKApi.subGameUserInfo(role, submit());
        // The same role object, now with type and data, goes out again; the server stores both
        // entries under the uid.
        role.setType("battle");
        role.setData("win");
        FGSDKApi.subGameUserInfoEx(role, submit());
        AppRule.waitFor(() -> heard.size() == 3);
        assertEquals(List.of("success", "success"), heard.subList(1, 3));
        LoadRoleListener load = new LoadRoleListener() {
            public void loadSuccess(JSONObject data) {
                heard.add(data);
            }

            public void loadFailed(JSONObject data) {
                heard.add("failed");
            }
        };
        // Empty uid: no request, and since heard[3] must be the loaded data, no callback ahead of
        // it.
        FGSDKApi.loadGameUserInfo("", null, load);
        // The username is the uid both submits were stored under.
        FGSDKApi.loadGameUserInfo(UserApi.getUsername(), null, load);
        AppRule.waitFor(() -> heard.size() == 4);
        String roles = ((JSONObject) heard.get(3)).getJSONArray("roles").toString();
        assertEquals(2, ((JSONObject) heard.get(3)).getJSONArray("roles").length());
        assertTrue(roles, roles.contains("\"roleName\":\"剑客\"") && roles.contains("\"data\":\"win\""));
        // Counts roleinfo requests by the "path " prefix that requests() records; a count of one
        // means the empty-uid call sent nothing.
        assertEquals(1, platform.requests().stream().filter(r -> r.startsWith("/api/appsdk/roleinfo ")).count());

        platform.stop();
        platform = null;
        // A scripted server answers gamerecord with errno 0, which must end in onFaild.
        scripted = AppRule.scripted(Map.of("/api/appsdk/gamerecord", AppRule.answer(0, "角色不存在", "{}")));
        FGSDKApi.subGameUserInfoEx(role, submit());
        AppRule.waitFor(() -> heard.size() == 5);
        assertEquals("faild", heard.get(4));
    }

    /** S10: the SDK's simple and two-button dialogs, dismissed by dialogDismiss; timed messages and toasts. */
    @Test
    public void apiDialogsAndMessages() throws Exception {
        // Button callbacks run on click, so heard lists retry, then no, in click order.
        FGSDKApi.showSimpleButtonDialog("网络异常", "重试", v -> heard.add("retry"));
        AppRule.waitFor(() -> latest() != null && latest().isShowing());
        AppRule.click("重试");
        FGSDKApi.showTwoButtonDialog("确定吗", "好", "不", v -> heard.add("yes"), v -> heard.add("no"));
        AppRule.waitFor(() -> AppRule.dialogText().contains("确定吗"));
        AppRule.click("不");
        assertEquals(List.of("retry", "no"), heard);
        // The dismiss is checked only after idling the main looper.
        FGSDKApi.dialogDismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(latest().isShowing());

        LibMessageUtils.showDialogMessage(game, "已复制", 1000);
        AppRule.waitFor(() -> AppRule.dialogText().contains("已复制"));
        Dialog message = latest();
        // Advancing the looper clock by the 1000 ms passed in closes the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(message.isShowing());
        LibMessageUtils.showToastMessageShort(game, "已保存", true);
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // Called from a non-main thread: it must return within 5 s without the main looper
        // running, and the toast appears only once the looper is idled.
        Thread worker = new Thread(() -> LibMessageUtils.showToastMessageLong(game, "已下载", false));
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已下载", ShadowToast.getTextOfLatestToast());
        new MessageDialog.Builder(game).setMessage("带图").setImage(true).createMessageDialog().show();
        assertTrue(AppRule.dialogText().contains("带图"));

        // A null dialog still registers its key.
        FGDialogManagerUtils.putDialog("login", null);
        assertTrue(FGDialogManagerUtils.getInstance().getMap().containsKey("login"));
        // FGDialog whose createDialog gives null; the manager only has to store and return it.
        FGDialog dialog = new FGDialog() {
            protected Dialog createDialog(android.app.Activity act) {
                return null;
            }
        };
        FGDialogManager.getInstance().setCurrentDialog(dialog);
        assertEquals(dialog, FGDialogManager.getInstance().getCurrentDialog());
    }

    /** S10: FGCustomDialogUtils' loading, close-button and timed dialogs; LibDialogUtils' logout, titled and button-less ones. */
    @Test
    public void customDialogs() throws Exception {
        FGCustomDialogUtils custom = game.getDialogUtils();
        // Shown through the main thread, so each check waits for the dialog text.
        custom.showRunMThreadLoadingMessageDialog(game, "加载中");
        AppRule.waitFor(() -> AppRule.dialogText().contains("加载中"));
        Dialog loading = latest();
        custom.closeDialog(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());

        custom.showRunMThreadMessageDialogIncludeClose(game, "启动中");
        AppRule.waitFor(() -> AppRule.dialogText().contains("启动中"));
        Dialog closable = latest();
        custom.showRunMThreadLoadingMessageDialog(game, "加载中");
        AppRule.waitFor(() -> latest() != closable);
        // The close button shuts its own dialog and leaves the newer loading dialog showing.
        closable.findViewById(R.id.fg_close_image_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(closable.isShowing());
        assertTrue(latest().isShowing());
        custom.closeDialog(game);

        // Closing through closeDialog must run the callback given to the message dialog.
        custom.showRunMThreadMessageDialog(game, "提示", () -> heard.add("message closed"));
        AppRule.waitFor(() -> AppRule.dialogText().contains("提示"));
        custom.closeDialog(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("message closed"), heard);
        // Cleared so the timed-dialog checks compare against a fresh list.
        heard.clear();

        // Two timed dialogs overlap: 1500 ms with a callback, 3000 ms without. After 1500 ms only
        // the first has closed, and after 1500 ms more the second has too. The single "closed"
        // entry shows the callback ran once, and that the second dialog did not stop the first
        // one's timer.
        custom.showRunMThreadDialog(game, "登陆成功", 1500, () -> heard.add("closed"));
        AppRule.waitFor(() -> AppRule.dialogText().contains("登陆成功"));
        Dialog timed = latest();
        custom.showRunMThreadDialog(game, "欢迎", 3000);
        AppRule.waitFor(() -> AppRule.dialogText().contains("欢迎"));
        Dialog later = latest();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(timed.isShowing());
        assertTrue(later.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(later.isShowing());
        assertEquals(List.of("closed"), heard);

        // One bean feeds all three dialog kinds below.
        LibDialogUtils dialogs = new LibDialogUtils(game);
        DialogParamsBean bean = new DialogParamsBean();
        bean.setTitle("公告");
        bean.setContent("维护中");
        bean.setConfirmText("知道了");
        bean.setCancelText("关闭");
        bean.setConfirmListener(v -> heard.add("ok"));
        dialogs.showLogoutDialog(bean);
        AppRule.waitFor(() -> AppRule.dialogText().contains("维护中"));
        // The logout dialog hides the title view although the bean has a title.
        assertEquals(View.GONE, latest().findViewById(R.id.top_tv).getVisibility());
        dialogs.showDialogIncludeButton(bean);
        AppRule.waitFor(() -> latest().findViewById(R.id.top_tv).getVisibility() == View.VISIBLE);
        // Here the title is the first text in the dialog.
        assertTrue(AppRule.dialogText().startsWith("公告|"));
        AppRule.click("知道了");
        // Index 1, since heard still holds "closed" at 0.
        assertEquals("ok", heard.get(1));
        dialogs.showDialogNoButton(bean);
        shadowOf(Looper.getMainLooper()).idle();
        // getDialog gives the dialog this LibDialogUtils last showed; its button row is hidden
        // while the dialog stays up.
        assertEquals(View.GONE, dialogs.getDialog().findViewById(R.id.buttonLayout).getVisibility());
        assertTrue(dialogs.getDialog().isShowing());
    }

    /** S11: 版本更新 -> 更新 downloads with a progress dialog and writes the file; a failure offers 重试 / 设置网络. */
    @Test
    public void upgradeDownloads() throws Exception {
        byte[] apk = new byte[20000];
        // One nonzero byte, so the content check below can tell the file from a zero-filled one of
        // the same length.
        apk[7] = 42;
        scripted = new MockWebServer();
        // Only /app.apk is served; every other path, /version and /gone.apk included, gets 404.
        scripted.setDispatcher(new okhttp3.mockwebserver.Dispatcher() {
            @Override
            public okhttp3.mockwebserver.MockResponse dispatch(okhttp3.mockwebserver.RecordedRequest request) {
                if (request.getPath().equals("/app.apk")) {
                    return new okhttp3.mockwebserver.MockResponse().setBody(new okio.Buffer().write(apk));
                }
                return new okhttp3.mockwebserver.MockResponse().setResponseCode(404);
            }
        });
        scripted.start();
        // Mounted external storage, which the download writes to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Version checks against a 404, the second with a null versionName; both just have to
        // return without throwing.
        ApplicationUpgradeUtils._checkVersion(game, scripted.url("/version").toString());
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionName = null;
        ApplicationUpgradeUtils._checkVersion(game, scripted.url("/version").toString());
        ApplicationUpgradeUtils.ShowDialog("发现新版本", scripted.url("/app.apk").toString());
        // The dialog's texts start with the 版本更新 title, then the message passed in.
        AppRule.waitFor(() -> AppRule.dialogText().startsWith("版本更新|发现新版本"));
        AppRule.click("更新");
        // Pressing 更新 replaces the prompt with a progress dialog.
        assertTrue(latest() instanceof CommonProgressDialog);
        // Download target: channelWe in the external storage root.
        File file = new File(Environment.getExternalStorageDirectory(), "channelWe");
        // Done once the file holds every byte and the progress dialog has closed.
        AppRule.waitFor(() -> file.length() == apk.length && !latest().isShowing());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // A URL that answers 404 leads to the network-error dialog.
        ApplicationUpgradeUtils.ShowDialog("发现新版本", scripted.url("/gone.apk").toString());
        AppRule.waitFor(() -> AppRule.dialogText().startsWith("版本更新|"));
        AppRule.click("更新");
        AppRule.waitFor(() -> AppRule.dialogText().contains("您的网络异常，请稍后重试"));
        AppRule.click("重试");
        // 重试 must send the download again, bringing this server to four requests in all.
        AppRule.waitFor(() -> scripted.getRequestCount() == 4 && AppRule.dialogText().contains("您的网络异常"));
        AppRule.click("设置网络");
        // 设置网络 opens the wireless settings screen.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
    }

    /** S12: WeChat's result comes on return (failed, as nothing sets it); QQ shares need a login. */
    @Test
    public void share() throws Exception {
        WXShareBean bean = new WXShareBean();
        bean.setShareWay(eShare.TEXT);
        bean.setContent("来玩");
        FGSDKApi.shareToWX(bean, heard::add);
        // The restart acts as the return from WeChat, which is when the result is reported.
        controller.pause().stop().restart();
        AppRule.waitFor(() -> heard.size() == 1);
        assertEquals("微信分享失败", ((RetRecord) heard.get(0)).getMessage());
        // A fresh QQShareBean and no login: the failure is shown as a dialog.
        FGSDKApi.shareToQQ(game, new QQShareBean(), heard::add);
        AppRule.waitFor(() -> AppRule.dialogText().contains("qq分享失败，请先登陆"));
        latest().dismiss();
        // A second return: heard stays at one entry, so the QQ failure does not reach the listener
        // on return.
        controller.pause().stop().restart();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());
        FGSDKApi.shareToQQZone(game, new QQShareBean(), heard::add);
        AppRule.waitFor(() -> latest().isShowing() && AppRule.dialogText().contains("qq分享失败，请先登陆"));
    }

    /** S13 config from fgsdkconf.ini; S14 signing: sorted keys, MD5 with its leading zeros, main's sample. */
    @Test
    public void configAndSigning() throws Exception {
        // Read from fgsdkconf.ini in the app's assets.
        assertEquals("2580", FGSDKApi.getConfig("SDK_APP_ID"));
        // A missing key gives null, or the given default with the two-argument form.
        assertNull(FGSDKApi.getConfig("NO_SUCH_KEY"));
        assertEquals("dflt", FGSDKApi.getConfig("NO_SUCH_KEY", "dflt"));
        // A record whose JSON has no data gets an empty data object, not null.
        assertEquals(0, LibDataUtils.JsonStr2RetRecord("{\"errno\":0,\"message\":\"无\",\"statusCode\":302}").getData().length());
        // Wraps the text in double quotes and doubles each quote inside it.
        assertEquals("\"say \"\"hi\"\"\"", LibSQLBuilderUtils.getSQLBuilder("say \"hi\""));

        JSONObject params = new JSONObject().put("sdkappid", "2580").put("b", 2).put("a", "1");
        // Pairs are joined with & in ascending key order, whatever order they were put in.
        assertEquals("a=1&b=2&sdkappid=2580", LibMD5Utils.buildSignStr(params));
        // This digest starts with two zeros, which must stay in the 32-character hex string.
        assertEquals("006f52e9102a8d3be2fe5614f42ba989", LibMD5Utils.getMD5("168"));
        assertEquals("f8f06afa2e241a36469b9dac959b3474", LibMD5Utils.getSignMD5("a=1&b=2", "k"));
        // System.out is swapped to capture what main prints, and put back in finally even if main
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            LibMD5Utils.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // main prints its sample sign string with keys in ascending order.
        assertEquals("str : abc=abc&channel=3&sdkappid=232&username=xiaozhang", printed.toString().trim());
    }
}
