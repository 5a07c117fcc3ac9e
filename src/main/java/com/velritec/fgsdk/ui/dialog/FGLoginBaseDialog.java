/*
 * Base for login dialogs that share one Android Dialog window per subclass. The constructor posts
 * UI-thread work. If FGDialogManagerUtils already holds a dialog under the runtime class name, it
 * borrows that window and calls repeatInitParam. Otherwise it builds a window with createDialog
 * and registers this instance. Show, hide, timed close and dismiss then run on the UI thread
 * against that window, and each instance uses its own Handler for the delayed close.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.velritec.fgsdk.module.user.impl.UserListener;

import java.util.LinkedList;

/***
 * 
 * 登录Dialog抽象类，主要作用于生成实例（同一类的Dialog只生成一个实例）和控制（show，hide，dismiss,);
 */
public abstract class FGLoginBaseDialog {
	/** 延迟关闭等待框 **/
	private static final int DELAY_CLOSE_DIALOG_CODE = 0;
	private Activity context;
	private UserListener userListener;
	private Dialog fgDialog;
	//根据标记是否当前dialog的show
	private boolean currentShow = false;
	/**指明是否是新生成的Dialog实例，要在repeatInitParam方法中判断**/
	private boolean isNew = false;
	/**标记初始化是否完成**/
	private boolean isInitComplete = false;
	/**
	 * Each instance has its own Handler even when the window is shared. A show on one instance
	 * cancels only its own pending timed close, not one queued through another instance of the
	 * same class.
	 */
	private Handler mhandler ;
	LinkedList waitQueu=new LinkedList();
	public FGLoginBaseDialog(Activity act,UserListener listener) {
		context = act;
		userListener = listener;
		context.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				// 已有同类Dialog时复用其窗口，否则新建并登记
				if(FGDialogManagerUtils.getDialog(FGLoginBaseDialog.this.getClass().getName()) != null){
					fgDialog = FGDialogManagerUtils.getDialog(FGLoginBaseDialog.this.getClass().getName()).getDialog();
					// Runs after fgDialog is set, so the subclass can adjust the borrowed window.
					// createDialog is not called on this path.
					repeatInitParam(context);
					isNew = false;
				}else{
					fgDialog = createDialog(context);
					FGDialogManagerUtils.putDialog(FGLoginBaseDialog.this.getClass().getName(),
							FGLoginBaseDialog.this);
					isNew  = true;
				}
				isInitComplete =true;
				initHandler();
			}
		});
		
	}
	public boolean isNew(){
		return isNew;
	}
	public UserListener getUserListener(){
		return userListener;
	}
	
	/***
	 * 创建Dialog
	 * @param act 上下文对象
	 */
	protected abstract Dialog createDialog(final Activity act);
	/***
	 * 创建接口，重复初始化参数
	 * @param act  上下文对象
	 */
	public abstract void repeatInitParam(final Activity act);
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
					// Cancels any pending timed close, so the window stays up until it is hidden
					// or dismissed.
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
					// The delay is in milliseconds, and a second timed show replaces the first
					// one's timer. Example: showDialog(3000), then showDialog(5000) a second
					// later, closes at six seconds.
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
					// hide keeps the window for a later show. A pending timed close still fires
					// and dismisses it.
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
		// Checked on the caller's thread. If this runs before the constructor's posted work,
		// fgDialog is null and the call does nothing.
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

	private interface InitListener{
		void onInit(boolean isComplete);
	} 
}
