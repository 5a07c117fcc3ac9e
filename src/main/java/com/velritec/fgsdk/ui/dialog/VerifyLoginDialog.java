/*
 * Collects a four-digit SMS code in four one-character fields and logs in by phone once all of
 * them are filled. Each field's watcher stores its text in codeMap under that field's view ID and
 * moves focus forward, or moves it back when the field is emptied. After every change,
 * executeLogin joins the map and calls UserApi.loginPhone when the result is exactly four
 * characters long. setPhoneNo must be called before the code is completed, and the back icon
 * clears the fields and returns to OtherLoginDialog.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.LibSysUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class VerifyLoginDialog extends FGLoginBaseDialog {

    private static final int LAYOUT_ID = R.layout.fg_verify_code_dialog;
    private EditText edit_one;
    private EditText edit_two;
    private EditText edit_three;
    private EditText edit_four;
    private VerifyLoginDialog vlDialog;
    private InputMethodManager imm;

    /**
     * Keyed by view ID. LinkedHashMap keeps insertion order one to four, which getCode relies on
     * to join the parts in field order.
     */
    private Map<Integer, String> codeMap;

    /**
     * Expected code length, equal to the number of entry fields.
     */
    private static final int edit_num = 4;
    private String phoneNo;

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    private String getCode() {
        // Joins the values in map order; for example, entries "1", "2", "", "" give "12".
        Iterator<Map.Entry<Integer, String>> it = codeMap.entrySet().iterator();
        String retValue = "";
        while (it.hasNext()) {
            Map.Entry<Integer, String> entry = it.next();
            retValue += entry.getValue();
        }
        return retValue;
    }

    private String executeLogin(Activity act) {
        String code_str = getCode();
        // Only the joined length is checked. "1", "2", "3", "" gives "123" and does nothing;
        // typing "4" in the last field gives "1234" and triggers loginPhone, whose result goes to
        // the shared UserListener.
        if (code_str != null && !LibSysUtils.isEmpty(code_str) && code_str.length() == edit_num) {
            UserApi.loginPhone(eLogin.PHONE, act, getUserListener(), phoneNo, code_str);
        }

        return null;
    }

    public VerifyLoginDialog(Activity act, UserListener userListener) {
        super(act, userListener);
    }

    public void repeatInitParam(Activity activity) {

    }

    protected Dialog createDialog(final Activity act) {
        WindowManager mWindowManager = (WindowManager) act.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int dialogWidth = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.8);

        LayoutInflater inflater = LayoutInflater.from(act);
        View view = inflater.inflate(LAYOUT_ID, null);

        // Self reference for the back handler.
        vlDialog = this;
        codeMap = new LinkedHashMap<Integer, String>();
        edit_one = (EditText) view.findViewById(R.id.fg_verify_code_one);
        edit_two = (EditText) view.findViewById(R.id.fg_verify_code_two);
        edit_three = (EditText) view.findViewById(R.id.fg_verify_code_three);
        edit_four = (EditText) view.findViewById(R.id.fg_verify_code_four);

        // All four keys are seeded in field order so the map's iteration order is fixed before any
        // text arrives.
        codeMap.put(R.id.fg_verify_code_one, "");
        codeMap.put(R.id.fg_verify_code_two, "");
        codeMap.put(R.id.fg_verify_code_three, "");
        codeMap.put(R.id.fg_verify_code_four, "");
        edit_one.setCursorVisible(false);

        imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open for the first field even though it may not have focus yet.
        imm.showSoftInput (edit_one, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput (InputMethodManager.SHOW_FORCED, 0);
        imm.toggleSoftInput (InputMethodManager.SHOW_FORCED, 0);

        edit_one.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Emptying the first field keeps focus on it; typing moves focus to the second
                // field with its cursor hidden.
                if (LibSysUtils.isEmpty(s.toString())) {
                    edit_one.requestFocus();
                    codeMap.put(edit_one.getId(), "");
                } else {
                    edit_two.requestFocus();
                    edit_two.setCursorVisible(false);
                    codeMap.put(R.id.fg_verify_code_one, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every change, deletions included; executeLogin logs in only when all
                // four parts are filled.
                executeLogin(act);
            }
        });
        edit_two.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (LibSysUtils.isEmpty(s.toString())) {
                    // An emptied second field sends focus back to the first, and the third and
                    // fourth fields likewise step back to their predecessor.
                    edit_one.requestFocus();
                    codeMap.put(edit_two.getId(), "");
                } else {
                    edit_three.requestFocus();
                    edit_three.setCursorVisible(false);
                    codeMap.put(R.id.fg_verify_code_two, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                executeLogin(act);
            }
        });
        edit_three.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (LibSysUtils.isEmpty(s.toString())) {
                    edit_two.requestFocus();
                    codeMap.put(edit_three.getId(), "");
                } else {
                    edit_four.requestFocus();
                    edit_four.setCursorVisible(false);
                    codeMap.put(R.id.fg_verify_code_three, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                executeLogin(act);
            }
        });
        edit_four.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (LibSysUtils.isEmpty(s.toString())) {
                    edit_three.requestFocus();
                    codeMap.put(edit_four.getId(), "");
                } else {
                    // The last field stores its value without moving focus, and its
                    // afterTextChanged then sees the completed code.
                    codeMap.put(R.id.fg_verify_code_four, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                executeLogin(act);
            }
        });


        ImageView back_image = (ImageView) view.findViewById(R.id.fg_verify_code_back_image);
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting each field to "" fires its watcher, which resets that map entry and
                // moves focus back. executeLogin then finds fewer than four characters and does
                // not log in, before this dialog is hidden and a fresh OtherLoginDialog opens.
                clearEditText();
                vlDialog.hideDialog();
                OtherLoginDialog olDialog = new OtherLoginDialog(act, getUserListener());
                olDialog.showDialog();
            }
        });

        Dialog loadingDialog = new Dialog(act, R.style.fg_loading_dialog);
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(view, new LinearLayout.LayoutParams(dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        return loadingDialog;
    }

    private void clearEditText() {
        edit_one.setText("");
        edit_two.setText("");
        edit_three.setText("");
        edit_four.setText("");
    }
}
