/*
 * Three login callbacks; only afterAuth receives the RetRecord result.
 */
package com.velritec.fgsdk.module.user.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 用户登陆回调
 */
public interface UserListener {
    void beforeAuth();

    void doAuth();

    void afterAuth(RetRecord record);
}
