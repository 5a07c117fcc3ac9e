/*
 * Builds a two-choice login dialog offering guest login and one third-party login whose icon and
 * label the caller supplies. Guest login goes through UserApi.login, and on errno 1001 it passes
 * the returned api_token to the hosting FGMainActivity to load its web view. The third-party icon
 * only dismisses the dialog, shows a progress message and calls the supplied listener's doAuth,
 * leaving the authentication itself to that listener. Both paths close the dialog first and use
 * dialogUtils for progress messages.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.FGMainActivity;

import org.json.JSONException;

public class ThirdPartyLoginDialog {

    private Activity activity;
    private static final int LAYOUT_ID = R.layout.fg_thirdparty_login_dialog;
    private FGCustomDialogUtils dialogUtils;
    /**
     * Holds the dialog most recently built by createDialog. Both click handlers dismiss it, so
     * createDialog must have returned before any click.
     */
    private Dialog mlDialog;

    public ThirdPartyLoginDialog(Activity act, FGCustomDialogUtils dialogUtils) {
        this.activity = act;
        this.dialogUtils = dialogUtils;
    }

    public Dialog createDialog(String text, int icon_ID, final UserListener listener) {
        WindowManager mWindowManager = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int dialogWidth = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.8);

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View v = inflater.inflate(LAYOUT_ID, null);

        // guest icon
        ImageView guest_icon = (ImageView) v.findViewById(R.id.fg_main_guest_image);
        guest_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mlDialog.dismiss();
                dialogUtils.showRunMThreadMessageDialogIncludeClose(activity, "游戏启动中...");
                // This inner listener acts only in afterAuth; the listener passed to createDialog
                // is not used for guest login.
                UserApi.login(eLogin.GUEST, activity, new UserListener() {

                    public void beforeAuth() {
                    }

                    public void doAuth() {
                    }

                    public void afterAuth(RetRecord record) {
                        // On failure the progress dialog closes, leaving the boot panel and its
                        // reload button.
                        if (record != null && record.getErrno() == 1001) {
                            try {
                                ((FGMainActivity) activity).loadWebViewUrl(record.getData().getString("api_token"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialogUtils.closeDialog(activity);
                            }
                        } else {
                            dialogUtils.closeDialog(activity);
                        }
                    }
                });
            }
        });

        // thirdparty icon
        ImageView thirdparty_icon = (ImageView) v.findViewById(R.id.fg_thirdpart_icon);
        thirdparty_icon.setImageResource(icon_ID);
        thirdparty_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mlDialog.dismiss();
                dialogUtils.showRunMThreadMessageDialogIncludeClose(activity, "登陆中...");
                // Click handlers already run on the UI thread, so runOnUiThread runs doAuth
                // immediately here.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        listener.doAuth();
                    }
                });
            }
        });

        TextView third_party_text = (TextView) v.findViewById(R.id.fg_thirdparty_txt);
        third_party_text.setText(text);

        Dialog loadingDialog = new Dialog(activity, R.style.fg_loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(v, new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        mlDialog = loadingDialog;
        return loadingDialog;
    }
}
