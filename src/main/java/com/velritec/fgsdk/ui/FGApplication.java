/*
 * Abstract application base that, on process start, begins the Tencent X5 browser core setup and
 * then calls the subclass's initTPParams, where third-party parameters are supplied.
 */
package com.velritec.fgsdk.ui;

import android.app.Application;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 *
 * Application基类
 * 需自行注册
 * 在initTPParams方法中填写第三方参数
 */

public abstract class FGApplication extends Application {


    @Override
    public void onCreate() {
        super.onCreate();
        initTencentX5();
        initTPParams();
    }

    private void initTencentX5() {
        // The callback only logs when the view and core setup finish; nothing here waits on it.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Log.d("onViewInitFinished", " onViewInitFinished is "+b);
            }

            @Override
            public void onCoreInitFinished() {
                Log.d("onCoreInitFinished", "finish");
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    protected abstract void initTPParams();
}
