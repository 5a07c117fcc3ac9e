/*
 * Shows an order's details taken from the Intent that started it: goods name, count, description,
 * amount and order number. The page closes when the close button is clicked. The amount goes
 * through toSignMoney, so 6.0 shows as ￥6.00. A missing string extra leaves its view empty, a
 * missing count shows x0, and a missing amount shows ￥0.00.
 */
package com.velritec.fgsdk.module.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.utils.LibSysUtils;

/**
 * 订单页面：显示启动时传入的订单信息，关闭后由 FGSDKApi.onRestart 向服务器查询支付结果
 */
public class FGSDKNewPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_new_pay);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.fg_pay_goods_name_text)).setText(intent.getStringExtra("goodsname"));
        ((TextView) findViewById(R.id.fg_pay_goods_num_text)).setText("x" + intent.getIntExtra("goodsnum", 0));
        ((TextView) findViewById(R.id.fg_pay_goods_desc_text)).setText(intent.getStringExtra("goodsdesc"));
        ((TextView) findViewById(R.id.fg_pay_money_text)).setText("￥" + LibSysUtils.toSignMoney(intent.getDoubleExtra("money", 0)));
        ((TextView) findViewById(R.id.fg_pay_order_no_text)).setText(intent.getStringExtra("order_no"));
        findViewById(R.id.fg_pay_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only finishes this page; nothing here reports a payment result.
                finish();
            }
        });
    }
}
