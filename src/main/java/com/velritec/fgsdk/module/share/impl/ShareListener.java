/*
 * Called with the result of a share as a RetRecord.
 */
package com.velritec.fgsdk.module.share.impl;

import com.velritec.fgsdk.module.user.bean.RetRecord;

/**
 * 分享结果回调
 */
public interface ShareListener {
    void onShare(RetRecord record);
}
