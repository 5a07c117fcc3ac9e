/*
 * Called with the result of creating an order.
 */
package com.velritec.fgsdk.module.pay.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 创建订单回调
 */
public interface OrderListener {
    void onCreate(RetRecord record);
}
