/*
 * Collects a real name and an ID card number. Each click of submit trims both and passes them to
 * FGSDKApi.realNameAuth with this activity. Nothing here checks for empty input or finishes the
 * page.
 */
package com.velritec.fgsdk.module.realName.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;

/**
 * 实名认证页面：填写真实姓名和身份证号码后提交
 */
public class RealNameAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_real_name_auth);
        final EditText name_et = (EditText) findViewById(R.id.fg_real_name_edit);
        final EditText idcard_et = (EditText) findViewById(R.id.fg_id_card_edit);
        findViewById(R.id.fg_real_name_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both texts are read when the button is clicked, so the current input is sent.
                FGSDKApi.realNameAuth(RealNameAuthActivity.this,
                        name_et.getText().toString().trim(), idcard_et.getText().toString().trim());
            }
        });
    }
}
