package com.raldania.sssj.aligames;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.raldania.sssj.aligames.ui.MainActivity;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.ui.FGMainActivity;
import com.velritec.fgsdk.ui.dialog.FGDialogManagerUtils;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.stub.PlatformServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/** Starts the app as Robolectric launches it, against the platform stand-in, and runs its looper. */
public class AppRule {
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
        try (FileInputStream in = new FileInputStream("src/main/assets/fgsdkconf.ini")) {
            conf.load(in);
        }
        Constants.setDomainUrl(conf.getProperty("FG_DOMAIN_URL"));
        for (String name : new String[]{"username", "api_token", "loginType", "ulistener", "spUtils"}) {
            set(UserApi.class, name, null);
        }
        set(FGDialogManagerUtils.class, "dialogMap", null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static void grantAll() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** Launches MainActivity as the launcher does: created, started, resumed. */
    public static ActivityController<MainActivity> launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        controller.setup();
        return controller;
    }

    public static WebView webView(FGMainActivity activity) {
        return (WebView) activity.mWebView.getView();
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    public static PlatformServer platform() throws Exception {
        return PlatformServer.start();
    }
}
