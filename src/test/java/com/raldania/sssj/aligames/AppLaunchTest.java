/*
 * Launches MainActivity under Robolectric with every permission in AppRule granted and a
 * PlatformServer answering requests, then checks the boot screen, the web view setup and the game
 * load. setUp clears the SDK's static state before the test, and tearDown stops the server. The
 * test then runs the main looper until a URL containing code= loads. It checks that this URL
 * carries UserApi's api token, that the boot panel is hidden, and that the server saw the login
 * requests in order.
 */
package com.raldania.sssj.aligames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.raldania.sssj.aligames.jsbridge.JsBridge;
import com.raldania.sssj.aligames.ui.MainActivity;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.tencent.X5.X5WebView;
import com.velritec.stub.PlatformServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        AppRule.resetSdk();
        platform = AppRule.platform();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** A1: the boot screen, the "android" interface and the UC SDK; A2/A3: permissions granted -> game URL. */
    @Test
    public void launchLogsInThroughUcAndPlatformAndLoadsTheGame() throws Exception {
        AppRule.grantAll();
        MainActivity activity = AppRule.launch().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fg_boot_panel).getVisibility());
        assertTrue(activity.findViewById(R.id.fg_boot_reload_btn).isShown());
        assertTrue(activity.findViewById(R.id.fg_webView1) instanceof X5WebView);
        assertTrue(AppRule.webView(activity).getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(AppRule.webView(activity)).getJavascriptInterface("android") instanceof JsBridge);
        // Robolectric does not load pages, so the page-finished callbacks are fired by hand.
        shadowOf(AppRule.webView(activity)).performSuccessfulPageLoadClientCallbacks();

        // String.valueOf turns a not-yet-loaded null URL into "null" instead of throwing.
        AppRule.waitFor(() -> String.valueOf(shadowOf(AppRule.webView(activity)).getLastLoadedUrl()).contains("code="));
        assertEquals("http://game.example:7035/h5game_2580?code=" + UserApi.getApi_token(),
                shadowOf(AppRule.webView(activity)).getLastLoadedUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.fg_boot_panel).getVisibility());
        String paths = platform.requests().toString();
        // The regex needs aljyuser, appsdk/login, sdklogin and openprep to appear in this order
        // among the recorded requests.
        assertTrue(paths, paths.matches(".*aljyuser.*appsdk/login.*sdklogin.*openprep.*"));
    }
}
