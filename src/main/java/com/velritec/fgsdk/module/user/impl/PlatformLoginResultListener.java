/*
 * Receives the JSON string on success; onFailed carries nothing.
 */
package com.velritec.fgsdk.module.user.impl;

/**
 * 平台登陆请求结果回调
 */
public interface PlatformLoginResultListener {
    void onSuccess(String strJson);

    void onFailed();
}
