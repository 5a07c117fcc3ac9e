/*
 * Delivers a RetRecord to an SDK callback on the UI thread of the Activity given at construction.
 * Each execute overload serves one listener type: login, user query, pay, real-name or share. It
 * wraps the listener call in a Runnable passed to runOnUiThread, so a worker thread can report a
 * result and the listener can touch views. Nothing here checks the record or the listener for
 * null.
 */
package com.velritec.fgsdk.module.msg;

import android.app.Activity;

import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.module.realName.impl.RealNameListener;
import com.velritec.fgsdk.module.share.impl.ShareListener;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.QueryUserListener;
import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * 切换到Activity的UI线程执行回调
 */
public class RunMThread {
    private Activity activity;

    public RunMThread(Activity act) {
        activity = act;
    }

    public void execute(final RetRecord record, final UserListener listener) {
        // runOnUiThread runs the Runnable at once when the caller is already on the UI thread and
        // otherwise posts it to the main queue, so the callback may run before or after execute
        // returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.afterAuth(record);
            }
        });
    }

    public void execute(final RetRecord record, final QueryUserListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onUserInfo(record);
            }
        });
    }

    public void execute(final RetRecord record, final PayListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onPay(record);
            }
        });
    }

    public void execute(final RetRecord record, final RealNameListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onRealName(record);
            }
        });
    }

    public void execute(final RetRecord record, final ShareListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onShare(record);
            }
        });
    }
}
