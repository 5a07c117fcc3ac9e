package com.velritec.fgsdk.module.e;

/**
 * 客户端内容版本，顺序即 FG_GAME_TYPE 的值：0 平台版，1 第三方版
 */
public enum eContentVersion {
    /**
     * The order must keep matching FG_GAME_TYPE: PLATFORM is 0, THIRDPARTY is 1.
     */
    PLATFORM,
    THIRDPARTY
}
