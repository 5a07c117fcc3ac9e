/*
 * A ProgressDialog for upgrade download progress that adds only a Context constructor.
 */
package com.velritec.fgsdk.module.upgrade;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 升级下载进度框
 */
public class CommonProgressDialog extends ProgressDialog {

    public CommonProgressDialog(Context context) {
        super(context);
    }
}
