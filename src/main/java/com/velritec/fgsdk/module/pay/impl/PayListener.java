/*
 * Called with the result of a payment as a RetRecord.
 */
package com.velritec.fgsdk.module.pay.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 支付结果回调
 */
public interface PayListener {
    void onPay(RetRecord record);
}
