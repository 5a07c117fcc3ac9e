/*
 * Shows a phone-number dialog that requests an SMS login code and then hands off to the code-entry
 * dialog. The user types a number, and the clear icon tracks whether the field is empty. The send
 * button checks the number, then sendValidCode posts a signed request. A reply with errno 1001
 * dismisses this dialog and opens VerifyLoginDialog carrying the same number. The back icon swaps
 * to MainLoginDialog and the close icon dismisses, and each follow-on dialog is built with this
 * dialog's UserListener.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibHttpUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibMessageUtils;
import com.velritec.fgsdk.utils.LibVerifyUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherLoginDialog extends FGLoginBaseDialog {

    private static final int LAYOUT_ID = R.layout.fg_other_login_dialog;

    private EditText phone_et;
    private ImageView phone_edit_clear_image;
    private List<String> mList;
    /**
     * Keyboard service, fetched in createDialog and again in repeatInitParam; the back handler
     * uses it to hide the keyboard before switching dialogs.
     */
    private InputMethodManager imm;
    /**
     * Self reference, set at the start of createDialog, so the anonymous listeners and the HTTP
     * callback can call hideDialog and dismissDialog on this instance.
     */
    private OtherLoginDialog olDialog;

    public OtherLoginDialog(Activity act, UserListener userListener) {
        super(act, userListener);
    }

    @Override
    public void repeatInitParam(Activity activity) {
        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput (phone_et, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput (InputMethodManager.SHOW_FORCED, 0);
    }

    protected Dialog createDialog(final Activity activity) {
        WindowManager mWindowManager = (WindowManager) activity.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Dialog width is 80% of the display width, truncated to int; for example, a 1080 px wide
        // display gives 864 px, which becomes the content width below.
        int dialogWidth = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.8);

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View view = inflater.inflate(LAYOUT_ID, null);

        olDialog = this;

        phone_et = (EditText) view.findViewById(R.id.fg_other_dialog_phone_edit);
        phone_et.addTextChangedListener(
                new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // The clear icon is visible only while the field has text.
                        // phone_edit_clear_image is looked up further down this method, before the
                        // dialog is returned and can receive typing.
                        if (s.length() == 0) {
                            phone_edit_clear_image.setVisibility(View.INVISIBLE);
                        } else {
                            phone_edit_clear_image.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );

        imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput (phone_et, InputMethodManager.SHOW_FORCED);
        // The forced show/toggle mode opens the keyboard even though the field may not have focus
        // yet.
        imm.toggleSoftInput (InputMethodManager.SHOW_FORCED, 0);

        Button sendCode_btn = (Button) view.findViewById(R.id.fg_other_dialog_send_code_btn);
        sendCode_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding whitespace is trimmed before validation, and the trimmed number is
                // what gets sent. An invalid number shows a message asking for a correctly
                // formatted phone number and sends nothing.
                String phoneNo = phone_et.getText().toString().trim();
                if (LibVerifyUtils.isMobileNO(phoneNo))
                    sendValidCode(activity, phoneNo);
                else
                    LibMessageUtils.showDialogMessage(activity, "请输入正确格式的手机号");
            }
        });

        ImageView back_main_tv = (ImageView) view.findViewById(R.id.fg_other_back_main_text);
        back_main_tv.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The keyboard is hidden while the field still belongs to this window, then this
                // dialog is hidden and a fresh MainLoginDialog opens with the same listener.
                imm.hideSoftInputFromWindow(phone_et.getWindowToken(), 0);
                olDialog.hideDialog();
                MainLoginDialog mlDialog = new MainLoginDialog(activity, getUserListener());
                mlDialog.showDialog();
            }
        });

        ImageView close_image = (ImageView) view.findViewById(R.id.fg_other_close_image);
        close_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Close dismisses outright without opening any other login dialog.
                dismissDialog();
            }
        });

        phone_edit_clear_image = (ImageView) view.findViewById(R.id.fg_phone_no_edit_clear_img);
        phone_edit_clear_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                phone_et.setText("");
                phone_edit_clear_image.setVisibility(View.INVISIBLE);
            }
        });

        Dialog loadingDialog = new Dialog(activity, R.style.fg_loading_dialog);
        // Non-cancelable, so the back key does not close it; the dialog is left only through the
        // handlers above.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        return loadingDialog;
    }

    private void initSpinner(final Activity act, View view) {
        mList = new ArrayList<>();
        mList.add("+86");
        mList.add("+1");
        mList.add("+44");
        TextView view1 = (TextView) view.findViewById(R.id.fg_other_dialog_phone_spinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter(act, R.layout.fg_simple_spinner_item, mList);
    }

    /**
     * Builds the request JSON from a timestamp, the app and channel config, the phone number and
     * the current user's name and token, signs it and posts it. Every outcome is shown either
     * through LibMessageUtils or by switching to VerifyLoginDialog.
     */
    public void sendValidCode(final Activity activity, final String phoneNo) {
        JSONObject params_json = new JSONObject();
        try {
            params_json.put("regtime", System.currentTimeMillis());
            params_json.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            params_json.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            params_json.put("phone", phoneNo);
            params_json.put("username", UserApi.getUsername());
            params_json.put("token", UserApi.getApi_token());

            // The sign is computed over params_json as it stands here, so it covers the six fields
            // above but not itself. Any field put after this line would be sent outside the
            // signature. The configured app key is appended as "&key=..." before hashing with MD5.
            String sign_str = LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(params_json) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY"));
            params_json.put("sign", sign_str);

            LibHttpUtils.httpPostResponse(Constants.DOMAIN_URL + "/api/appsdk/logincode", params_json.toString(), new LibHttpUtils.OnRequestListener() {
                public void beforeRequest(Object param) {
                }

                public void afterRequestSuccess(Response response) {
                    // Other status codes than HTTP 200, and afterRequestFailed, show a failure message.
                    if (response != null && response.code() == 200) {

                        try {
                            // Reading the body can throw IOException; the catch below handles it
                            // with a network-error message.
                            String body_str = response.body().string();
                            Log.i("FGSDK", "sendValidCode body str : " + body_str);

                            RetRecord record = LibDataUtils.JsonStr2RetRecord(body_str);
                            if (record != null) {
                                // errno 1001 is the only value treated as success. Any other
                                // errno, or a body that yields a null record, shows the
                                // send-failed message.
                                if (record.getErrno() == 1001) {
                                    //成功
                                    VerifyLoginDialog verifyDialog = new VerifyLoginDialog(activity, getUserListener());
                                    // The number must be set before the code dialog shows, because
                                    // VerifyLoginDialog passes it with the code to the phone
                                    // login.
                                    verifyDialog.setPhoneNo(phoneNo);
                                    olDialog.dismissDialog();
                                    verifyDialog.showDialog();
                                } else {
                                    LibMessageUtils.showDialogMessage(activity, "验证码发送失败，请稍后再试");
                                }
                            } else {
                                LibMessageUtils.showDialogMessage(activity, "验证码发送失败，请稍后再试");
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            LibMessageUtils.showDialogMessage(activity, "网络异常，请稍后再试");
                        }
                    } else {
                        LibMessageUtils.showDialogMessage(activity, "验证码发送失败，请稍后再试");
                    }
                }

                // Reached on request failure rather than on a non-200 reply; it shows the
                // network-error message and does not read errRecord.
                public void afterRequestFailed(RetRecord errRecord) {
                    LibMessageUtils.showDialogMessage(activity, "网络异常，请稍后再试");
                }
            });
        } catch (JSONException e) {
            // A JSONException while building the body only prints the stack trace, so nothing is
            // posted and no message is shown.
            e.printStackTrace();
        }
    }
}
