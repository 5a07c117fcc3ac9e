/*
 * Names the SDK operation in progress, such as login or payment.
 */
package com.velritec.fgsdk.module.e;

/**
 * FGSDK 当前操作
 */
public enum eOption {
    LOGIN,
    SWITCHACCOUNT,
    SHARE,
    PAY,
    WECHATPAY,
    NATIVEPAY,
    WECHATPAYSUCCESS,
    ALIPAY,
    REAL_NAME_AUTH
}
