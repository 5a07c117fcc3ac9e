package com.velritec.fgsdk.module.e;

/**
 * 登录类型枚举
 */
public enum eLogin {

    /**
     * 游客登录
     */
    GUEST,
    /**
     * QQ
     */
    QQ,
    /**
     * 微信
     */
    WX,
    /**
     * 手机账号
     */
    PHONE,

    /**
     * 5G账号
     */
    VELRITEC,


    /**
     * 三星账号
     */
    SAMSUNG,


    /**
     * 安智
     */
    ANZHI,


    /**
     * 豪游
     */
    HAOYOU,

    /**
     * 微信小程序
     */
    WXSMALLPROJECT,

    /**
     * OPPO
     */
    OPPO,
    /**
     * VIVO
     */
    VIVO,
    /**
     * 小米
     */
    MI,

    /**
     * 华为
     */
    HUAWEI,

    /**
     * 魅族
     */
    MEIZU,


    /**
     * 九游
     */
    ALIJIUYOU,


    /**
     * 百度
     */
    BAIDU,


    /**
     * 360
     */
    QIHOO,






}
