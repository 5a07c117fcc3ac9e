/*
 * Called with the queried user info as a RetRecord.
 */
package com.velritec.fgsdk.module.user.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 查询用户信息回调
 */
public interface QueryUserListener {
    void onUserInfo(RetRecord record);
}
