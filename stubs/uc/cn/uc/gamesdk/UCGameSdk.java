/*
 * Stand-in for the UC game SDK (cn.uc.gamesdk.UCGameSdk), which no registry serves: a plain
 * sign-in and billing stand-in with the members that MainActivity calls. Each call answers with an
 * event that is delivered later, on the main thread, to the @Subscribe methods of the registered
 * receivers: initSdk -> 1; login -> 4 with a new session id (AliNotInitException before initSdk);
 * pay -> 8 (the user left the payment, unpaid) with the order, or 7 (paid) only after a test's own
 * call to setPaysForTest(true); exit -> 15.
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {
    private static final UCGameSdk sdk = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<>();
    private boolean inited;
    private boolean pays;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        check(activity);
        inited = true;
        post(1);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInited(activity);
        post(4, "uc-sid-" + UUID.randomUUID());
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInited(activity);
        OrderInfo order = new OrderInfo((String) params.get("cpOrderId"),
                Float.parseFloat(String.valueOf(params.get("amount"))), 0);
        post(pays ? 7 : 8, order);
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInited(activity);
        post(15, "退出游戏");
    }

    /** Only a test's own call may make this stand-in pay; it answers unpaid otherwise. */
    public void setPaysForTest(boolean pays) {
        this.pays = pays;
    }

    private void check(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void checkInited(Activity activity) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (!inited) {
            throw new AliNotInitException();
        }
    }

    private void post(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && subscribe.event() == event) {
                            try {
                                method.setAccessible(true);
                                method.invoke(receiver, Arrays.copyOf(args, method.getParameterCount()));
                            } catch (ReflectiveOperationException e) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                }
            }
        });
    }
}
