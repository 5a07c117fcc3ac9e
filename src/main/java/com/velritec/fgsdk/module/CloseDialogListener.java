/*
 * Callback interface with a single method, run after a dialog closes.
 */
package com.velritec.fgsdk.module;

/**
 * dialog关闭后的回调
 */
public interface CloseDialogListener {
    void onClose();
}
