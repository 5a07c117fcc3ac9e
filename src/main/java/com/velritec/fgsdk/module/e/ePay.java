package com.velritec.fgsdk.module.e;

public enum ePay
{
    /**
     * H5 WAP支付渠道
     */
    H5PAY,

    /**
     * 支付宝 独立sdk对接
     */
    ALIPAY,
    /**
     * 微信
     */
    WECHATSCANPAY,
    /**
     * Declaration order sets each constant's ordinal, so new values go at the end rather than in
     * the middle.
     */
    WECHATSPUBILCPAY,
    /**
     * 应用宝支付
     */
    YYBPAY,
    /**
     * 微信关联App支付渠道
     */
    WECHATAPPPAY,

    /**
     * 三星
     */
    SAMSUNGPAY,
    /**
     * 安智
     */
    ANZHIPAY,

    /**
     * 豪游
     */
    HAOYOUPAY,


    /**
     * Placeholders that keep the ordinals of the constants after them unchanged.
     */
    OTHER_1,
    OTHER_2,
    /**
     * OPPO
     */
    OPPOPAY,
    /**
     * VIVO
     */
    VIVOPAY,
    /**
     * 小米
     */
    XIAOMIPAY,

    /**
     * 华为
     */
    HUAWEIPAY,

    /**
     * 魅族
     */
    MEIZUPAY,


    /**
     * 九游
     */
    ALIJYPAY,




    /**
     * 百度
     */
    BAIDUPAY,


    /**
     * 360
     */
    QIHOOPAY,











}
