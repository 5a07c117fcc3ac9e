/*
 * Shows message dialogs for one Activity through a single CustomMessageDialog.Builder and keeps at
 * most one dialog from this instance on screen at a time. Every method posts its work with
 * runOnUiThread, so callers may use it from any thread; each show method first dismisses the
 * dialog held in mDialog, then builds a new one from the shared builder and stores it back. The
 * builder is created by a post from the constructor, and because later posts queue behind it on
 * the same UI thread, it is set before any show runnable runs.
 */
package com.velritec.fgsdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.velritec.bean.DialogParamsBean;
import com.velritec.fgsdk.module.CustomMessageDialog;

/**
 * Dialog消息弹框工具类
 */

public class LibDialogUtils {
    /**
     * Supplies the UI thread for every post and the context for the builder.
     */
    private Activity activity;
    /**
     * One builder serves every show method; each call sets its message and buttons on it again
     * before creating.
     */
    private CustomMessageDialog.Builder customMessageDialogBuilder;
    /**
     * Most recently created dialog; null until the first show runnable has run, and kept after
     * dismissal.
     */
    private CustomMessageDialog mDialog;

    public LibDialogUtils(Activity act) {
        this.activity = act;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customMessageDialogBuilder = new CustomMessageDialog.Builder(activity);
            }
        });
    }

    /**
     * 绘制双按钮对话框
     * @param alertText             内容文本
     * @param confirmText           确定按钮文本
     * @param cancelText            取消按钮文本
     * @param conFirmListener        确定按钮事件
     * @param cancelListener        取消按钮事件
     */

    public void showTwoButtonDialog(final String alertText, final String confirmText, final String cancelText, final View.OnClickListener conFirmListener, final View.OnClickListener cancelListener) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismissing first keeps dialogs from stacking when calls arrive before the user
                // answers the previous one.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = customMessageDialogBuilder
                        .setMessage(alertText)
                        .setPositiveButton(confirmText, conFirmListener)
                        .setNegativeButton(cancelText, cancelListener)
                        .createTwoButtonDialog();
                // Not cancelable, so the back key cannot dismiss this dialog.
                mDialog.setCancelable(false);
                mDialog.show();
            }
        });

    }

    /**
     * 绘制单按钮对话框
     * @param alertText    显示内容
     * @param confirmText  确定按钮显示的信息
     * @param conFirmListener  确定按钮事件
     */
    public void showSimpleButtonDialog(final String alertText, final String confirmText, final View.OnClickListener conFirmListener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }

                mDialog = customMessageDialogBuilder
                        .setMessage(alertText)
                        .setSingleButton(confirmText, conFirmListener)
                        .createSingleButtonDialog();
                mDialog.show();
            }
        });
    }

    /**
     * 显示退出登录弹框
     * @param bean dialog参数对象
     */
    public void showLogoutDialog(final DialogParamsBean bean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
                mDialog = customMessageDialogBuilder
                        .setMessage(bean.getContent())
                        .setPositiveButton(bean.getConfirmText(), bean.getConfirmListener())
                        .setNegativeButton(bean.getCancelText(), bean.getCancelListener())
                        .createTwoButtonDialog();
                mDialog.show();
            }
        });
    }

    /**
     * 弹窗显示区域带有标题头
     * @param bean dialog参数对象
     */
    public void showDialogIncludeButton(final DialogParamsBean bean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }

                mDialog = customMessageDialogBuilder
                        .setTitleText(bean.getTitle())
                        .setMessage(bean.getContent())
                        .setPositiveButton(bean.getConfirmText(), bean.getConfirmListener())
                        .setNegativeButton(bean.getCancelText(), bean.getCancelListener())
                        .createTwoButtonDialog();
                // Neither a touch outside nor the back key dismisses this dialog;
                // showLogoutDialog, by contrast, leaves both at their defaults.
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(false);
                mDialog.show();
            }
        });
    }

    /**
     * 显示没有按钮的弹窗
     * @param bean dialog参数对象
     */

    public void showDialogNoButton(final DialogParamsBean bean) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }

                mDialog = customMessageDialogBuilder
                        .setTitleText(bean.getTitle())
                        .setMessage(bean.getContent())
                        .createMessageDialog();
                mDialog.show();
            }
        });
    }

    /**
     * 关闭当前弹框
     */
    public void closeMessageDialog() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The reference is kept after dismissal, so getDialog still returns this dialog
                // and the next show call dismisses it again.
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * 获取dialog对象
     * @return
     */
    public Dialog getDialog(){
        // Because every show method posts its work, a call made off the UI thread right after a
        // show can still return the previous dialog or null.
        return mDialog;
    }
}
