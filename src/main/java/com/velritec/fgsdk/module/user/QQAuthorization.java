/*
 * Stores an Activity, an optional QQ app id (given only through the second constructor) and a
 * UserListener set later through setUserListener, for a QQ sign-in started by QQAuth.
 */
package com.velritec.fgsdk.module.user;

import android.app.Activity;

import com.velritec.fgsdk.module.user.impl.UserListener;

public class QQAuthorization {
    private String TAG = "QQAuthorization";

    private UserListener listener;
    private Activity context;
    private String QQ_APP_ID;

    public QQAuthorization(Activity context) {
        this.context = context;
    }

    public QQAuthorization(Activity context, String APP_ID) {
        this.context = context;
        this.QQ_APP_ID = APP_ID;
    }

    public void setUserListener(UserListener listener) {
        this.listener = listener;
    }


    public void QQAuth() {

    }
}
