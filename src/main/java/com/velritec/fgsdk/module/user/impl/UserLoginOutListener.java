/*
 * Called with the result of logging the account out.
 */
package com.velritec.fgsdk.module.user.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 账号注销回调
 */
public interface UserLoginOutListener {
    void onLoginOut(RetRecord record);
}
