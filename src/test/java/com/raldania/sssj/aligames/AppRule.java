package com.raldania.sssj.aligames;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.raldania.sssj.aligames.ui.MainActivity;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.actmanage.UIActivityManager;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.FGMainActivity;
import com.velritec.fgsdk.ui.dialog.FGDialogManagerUtils;
import com.velritec.fgsdk.utils.LibReadConfFile;
import com.velritec.stub.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import cn.uc.gamesdk.UCGameSdk;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Starts the app as Robolectric launches it, against the platform stand-in, and runs its looper. */
public class AppRule {
    /**
     * grantAll grants all of these at once before launch, so tests run with every runtime
     * permission given.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.USE_SIP,
            Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
            Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH, Manifest.permission.RECEIVE_MMS,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECORD_AUDIO};

    /** The SDK keeps its session in static fields, which outlive one Robolectric test: start each test afresh. */
    public static void resetSdk() throws Exception {
        // touching UserApi runs its static initialiser, which builds its URLs from the domain
        Properties conf = new Properties();
        // The path is relative to the working directory, which for Gradle unit tests is the module
        // directory.
        try (FileInputStream in = new FileInputStream("src/main/assets/fgsdkconf.ini")) {
            conf.load(in);
        }
        // Must come before the field resets below. Setting a static field through reflection
        // initialises UserApi, which would otherwise build its URLs from the old domain.
        Constants.setDomainUrl(conf.getProperty("FG_DOMAIN_URL"));
        // Each test starts logged out. A renamed field makes getDeclaredField throw
        // NoSuchFieldException.
        for (String name : new String[]{"username", "api_token", "loginType", "ulistener", "spUtils"}) {
            set(UserApi.class, name, null);
        }
        set(FGDialogManagerUtils.class, "dialogMap", null);
        set(UIActivityManager.class, "manager", null);
        // the activities of earlier tests are never destroyed, so their receivers stay registered
        Field receivers = UCGameSdk.class.getDeclaredField("receivers");
        // The field is private, so access has to be forced.
        receivers.setAccessible(true);
        ((List<?>) receivers.get(UCGameSdk.defaultSdk())).clear();
    }

    /**
     * Works only for static fields. For an instance field, the null target makes Field.set throw
     * NullPointerException.
     */
    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Sets one setting of fgsdkconf.ini as the SDK has read it. */
    public static void setConfig(String key, String value) throws Exception {
        // Edits the Properties the SDK has already loaded, so no file is read again. FGSDKApi must
        // have loaded its config first, or the lookup hits null.
        Field conf = FGSDKApi.class.getDeclaredField("confUtils");
        conf.setAccessible(true);
        Field properties = LibReadConfFile.class.getDeclaredField("properties");
        properties.setAccessible(true);
        ((Properties) properties.get(conf.get(null))).setProperty(key, value);
    }

    public static void grantAll() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application, which covers every activity of the app.
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** Launches MainActivity as the launcher does: created, started, resumed. */
    public static ActivityController<MainActivity> launch() {
        // Stored in the static controller so tests can drive this activity's lifecycle later.
        controller = Robolectric.buildActivity(MainActivity.class);
        // setup() runs create, start, postCreate, resume and visible.
        controller.setup();
        return controller;
    }

    /** The MainActivity that launch started last. */
    public static ActivityController<MainActivity> controller;

    public static WebView webView(FGMainActivity activity) {
        // getView() must return an android.webkit.WebView, or this cast fails.
        return (WebView) activity.mWebView.getView();
    }

    /** The URL the activity's web view loaded last. */
    public static String loaded(FGMainActivity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** The body of the last request to this path that the platform stand-in received, or null. */
    public static String last(PlatformServer platform, String path) {
        // Entries look like "path body". Searching from the end makes the latest request win.
        // Example: for "/login", "/login {}" gives "{}". The trailing space keeps "/loginx" from
        // matching.
        List<String> requests = platform.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).startsWith(path + " ")) {
                return requests.get(i).substring(path.length() + 1);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Deadline 15000 ms from now. The looper is idled before each check, so posted callbacks
        // run.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Gives background threads, such as HTTP requests, time to finish between checks.
            Thread.sleep(20);
        }
    }

    public static PlatformServer platform() throws Exception {
        return PlatformServer.start();
    }

    /**
     * Either server may be null, so teardown can pass whatever it started.
     */
    public static void stop(PlatformServer platform, MockWebServer scripted) throws Exception {
        if (platform != null) {
            platform.stop();
        }
        if (scripted != null) {
            scripted.shutdown();
        }
    }

    /** Logs in as a guest through the SDK and waits for the answer. */
    public static RetRecord guestLogin() throws Exception {
        // One-slot array, because the anonymous class can capture only effectively final locals.
        RetRecord[] answer = new RetRecord[1];
        FGSDKApi.login(eLogin.GUEST, null, new UserListener() {
            public void beforeAuth() {
            }

            public void doAuth() {
            }

            public void afterAuth(RetRecord record) {
                answer[0] = record;
            }
        });
        // afterAuth arrives on the main looper, so waitFor has to idle it.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** A server on the configured port that gives each path its scripted JSON answer. */
    public static MockWebServer scripted(final Map<String, String> answers) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // getPath includes the query string, so keys must match it exactly. Unknown paths
                // get 404.
                String answer = answers.get(request.getPath());
                return answer == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(answer);
            }
        });
        // Binds to the port of the configured domain URL, so the SDK's requests reach this server.
        // That port must be free.
        server.start(InetAddress.getByName("127.0.0.1"), URI.create(Constants.DOMAIN_URL).getPort());
        return server;
    }

    public static String answer(int errno, String message, String data) {
        // message is inserted unescaped, so it must not contain quotes or backslashes. data must
        // already be JSON. Example: answer(1001, "ok", "{}") gives
        // {"errno":1001,"message":"ok","statusCode":200,"data":{}}.
        return "{\"errno\":" + errno + ",\"message\":\"" + message + "\",\"statusCode\":200,\"data\":" + data + "}";
    }

    /** Launches the app with the permissions granted and waits until the game URL is loaded. */
    public static MainActivity loggedIn() throws Exception {
        // The same steps as the launch test, without its assertions.
        grantAll();
        MainActivity activity = launch().get();
        // Robolectric does not run page-load callbacks by itself, so they are fired here.
        shadowOf(webView(activity)).performSuccessfulPageLoadClientCallbacks();
        waitFor(() -> String.valueOf(shadowOf(webView(activity)).getLastLoadedUrl()).contains("code="));
        return activity;
    }

    /** The text views of the dialog shown last. */
    public static String dialogText() {
        // Texts in view-tree order, each followed by |, e.g. "Title|Body|OK|".
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String texts(View view) {
        // A TextView ends the walk. Buttons are TextViews too, so their labels are included.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    /** Clicks the dialog button (or any text view) with this text in the dialog shown last. */
    public static void click(String text) {
        // When nothing matches, the error lists the dialog's texts so the failure shows what was
        // on screen.
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + dialogText());
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        // An exact, case-sensitive comparison of the characters.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The first match in depth-first order wins.
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
