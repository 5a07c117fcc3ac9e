/*
 * Subclass of the SDK's FGMainActivity that tests configure through static fields, because
 * Robolectric builds it without arguments. The mode field chooses the login mode, and two counters
 * record calls to doAuth and executeOtherLogin. Its third-party entry carries a title and an icon.
 * Its game URL carries a {1} slot that the tests expect to be filled with the API token. The
 * remaining hooks are left empty, and the key hooks return false.
 */
package com.velritec.fgsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.velritec.bean.TPLoginBean;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.FGMainActivity;

/** A game built on the SDK, as a library caller writes it, with the login mode a test chooses. */
public class GameActivity extends FGMainActivity {
    public static LoginMode mode = LoginMode.THIRDPARTY;
    /**
     * Both counters are static, so SdkLoginTest zeroes them in setUp before building a new
     * activity.
     */
    public static int doAuths;
    public static int otherLogins;

    @Override
    protected TPLoginBean getTPLoginBean() {
        TPLoginBean bean = new TPLoginBean();
        // This title is the text the tests look for to recognise the third-party dialog.
        bean.setTitle("第三方登陆");
        bean.setResourceId(com.raldania.sssj.aligames.R.drawable.tp);
        bean.setListener(new UserListener() {
            public void beforeAuth() {
            }

            public void doAuth() {
                doAuths++;
            }

            public void afterAuth(RetRecord record) {
            }
        });
        return bean;
    }

    @Override
    protected String getGameUrl() {
        return "http://game.example/play?token={1}";
    }

    @Override
    protected LoginMode getLoginMode() {
        return mode;
    }

    @Override
    protected void executeOtherLogin() {
        otherLogins++;
    }

    protected void afterInitView(TPLoginBean t) {
    }

    protected void onOtherResume() {
    }

    protected void onOtherPause() {
    }

    protected void onOtherStop() {
    }

    protected void onOtherDestroy() {
    }

    protected void onOtherStart() {
    }

    protected boolean onOtherKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    protected boolean onOtherKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onOtherBackPressed() {
    }

    protected void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onOtherCreate(Bundle savedInstanceState) {
    }

    protected void onOtherRestart() {
    }

    protected void onOtherNewIntent(Intent intent) {
    }

    public void showLogin(String params) {
    }

    public void pay(String params) {
    }
}
