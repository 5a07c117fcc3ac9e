/*
 * Wraps one Android Dialog built by a subclass and runs its show, hide, timed close and dismiss on
 * the activity's UI thread. The constructor posts work that builds the window through createDialog
 * and makes the Handler. Later show and hide calls post their own work to the same queue, so they
 * run after that setup. A timed show queues a delayed message that clears the shown flag and
 * dismisses the window. Either show call first drops any such pending message.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.velritec.fgsdk.module.user.impl.UserListener;

/***
 * 
 * Dialog抽象类，主要作用于生成实例和控制（show，hide，dismiss,);
 */
public abstract class FGDialog {
	/** 延迟关闭等待框 **/
	private static final int DELAY_CLOSE_DIALOG_CODE = 0;
	private Activity context;
	private Dialog fgDialog;
	private UserListener userListener;
	//根据标记是否当前dialog的show
	private boolean currentShow = false;
	/**指明是否是新生成的Dialog实例**/
	private boolean isNew = false;
	/**标记初始化是否完成**/
	private boolean isInitComplete = false;
	/**
	 * Made inside the constructor's UI-thread work, so it is bound to the main looper and handles
	 * its delayed messages on the UI thread.
	 */
	private Handler mhandler ;
	protected FGDialog() {
	}
	public FGDialog(Activity act) {
		context = act;
		context.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				fgDialog = createDialog(context);
				isNew = true;
				isInitComplete = true;
				initHandler();
			}
		});
		
	}
	public boolean isNew(){
		return isNew;
	}
	/***
	 * 创建Dialog
	 * @param act 上下文对象
	 */
	protected abstract Dialog createDialog(final Activity act);
	/***
	 * 初始化发消息端
	 */
	private void initHandler(){
		if(mhandler == null){
			mhandler = new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case DELAY_CLOSE_DIALOG_CODE:
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								currentShow = false;
								fgDialog.dismiss();
							}
						});
						break;
					default:
						break;
					}
				}
			};
		}
	}
	/***
	 *  显示Dialog
	 */
	public void showDialog(){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(fgDialog != null){
					currentShow = true;
					fgDialog.show();
					// Showing without a duration cancels a pending timed close, so the window
					// stays up until it is hidden or dismissed.
					mhandler.removeMessages(DELAY_CLOSE_DIALOG_CODE);
				}
			}
		});
	}
	/***
	 *  显示Dialog
	 *  duration 显示时间
	 */
	public void showDialog(final int duration){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(fgDialog != null){
					currentShow = true;
					fgDialog.show();
					// A close still pending from an earlier show is replaced by this one.
					mhandler.removeMessages(DELAY_CLOSE_DIALOG_CODE);
					// The delay is in milliseconds. Example: showDialog(3000), then
					// showDialog(5000) one second later, closes six seconds after the first call.
					mhandler.sendEmptyMessageDelayed(DELAY_CLOSE_DIALOG_CODE,
							duration);
				}
			}
		});
		
	}
	/***
	 * 隐藏不显示Dialog
	 */
	public void hideDialog(){
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(fgDialog != null){
					currentShow = false;
					// hide keeps the window for a later show, but a pending timed close is not
					// removed here and still dismisses it when due.
					fgDialog.hide();
				}
			}
		});
	}
	/***
	 * 是否允许显示，防止一个dialog重复的弹出,和是否本身隐藏无关
	 * @return
	 */
	private boolean isAllowShowing(){
		boolean b;
		if(currentShow == false){
			b = true;
			currentShow = true;
		}else{
			b = false;
		}
		return b;
	}
	/***
	 * 销毁Dialog
	 */
	public void dismissDialog(){
		// The null check runs on the caller's thread. If it runs before the constructor's posted
		// work, fgDialog is still null and nothing is dismissed.
		if(fgDialog != null){
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					currentShow = false;
					fgDialog.dismiss();
				}
			});
		}
	}
	/***
	 * 返回Dialog实例
	 */
	private Dialog getDialog(){
		return fgDialog;
	}
}
