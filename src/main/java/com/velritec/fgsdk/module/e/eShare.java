/*
 * Ways content can be shared: text, picture, web page or video.
 */
package com.velritec.fgsdk.module.e;

/**
 * 分享方式
 */
public enum eShare {
    TEXT,
    PICTURE,
    WEBPAGE,
    VIDEO
}
