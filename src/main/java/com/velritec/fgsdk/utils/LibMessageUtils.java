package com.velritec.fgsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.velritec.fgsdk.module.msg.MessageDialog;

/**
 * 消息弹框工具类
 */

public class LibMessageUtils {

    /**
     * 弹出 Toast消息提示
     * @param context  弹出请求的页面
     * @param msg   显示内容
     * @param isUiThread 消息弹出是在当前线程还是ui 线程
     */
    public static void showToastMessageLong(final Context context, final String msg,boolean isUiThread){
        _doShowToast(context,msg, Toast.LENGTH_LONG,isUiThread);
    }

    /**
     * 弹出 Toast消息提示
     * @param context  弹出请求的页面
     * @param msg   显示内容
     * @param length 弹框长度
     * @param isUiThread 是否在ui 线程弹出
     */
    private static void _doShowToast(final Context context, final String msg, final int length, boolean isUiThread){
        // isUiThread true means the caller is already on a thread that has a looper; the toast is
        // shown right away.
        if(isUiThread){
            Toast.makeText(context, msg, length).show();
        }else{
            // Shown from the main looper, so this thread is not held and may call again.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, length).show();
                }
            });
        }
    }

    /**
     * 弹出 Toast消息提示
     * @param context  弹出请求的页面
     * @param msg   显示内容
     * @param isUiThread 消息弹出是在当前线程还是ui 线程
     */
    public static void showToastMessageShort(final Context context, final String msg,boolean isUiThread){
        _doShowToast(context,msg, Toast.LENGTH_SHORT,isUiThread);
    }

    /**
     * @param alertText   显示内容
     * @param duration    显示时长
     */
    public static void showDialogMessage(final Activity context,final String alertText, final int duration){
        _showDialogMessage(context, alertText,duration);
    }


    /**
     * @param alertText 显示内容
     */
    public static void showDialogMessage(final Activity context, final String alertText){
        // The default display time is 2000, passed to MessageDialog's setDuration.
        _showDialogMessage(context,alertText,2000);
    }

    private static void _showDialogMessage(final Activity context,final String alertText, final int duration){
        // A new dialog is built each call and no reference is kept, so it cannot be closed from
        // here.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                MessageDialog.Builder customMessageDialogBuilder = new MessageDialog.Builder(context);
                MessageDialog  mDialog  = customMessageDialogBuilder
                        .setMessage(alertText)
                        .setDuration(duration)
                        .createMessageDialog();
                mDialog.show();
            }
        });
    }
}
