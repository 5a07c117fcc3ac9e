package com.velritec.fgsdk.module.share.bean;

/**
 * QQ分享模板
 */
public class QQShareBean {
}
