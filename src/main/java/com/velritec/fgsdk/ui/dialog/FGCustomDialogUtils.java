package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.module.CloseDialogListener;
import com.velritec.fgsdk.module.CustomMessageDialog;

/***
 * 
 * 通用Dialog 提示框
 *
 */
public class FGCustomDialogUtils {
	
	private CustomMessageDialog.Builder customMessageDialogBuilder;
	private CustomMessageDialog mDialog;	
	private Activity activity;
	/**
	 * The builder is created on the UI thread after this constructor returns, so
	 * showTwoButtonDialog called at once from a background thread relies on its own runOnUiThread
	 * being queued after this one.
	 */
	public FGCustomDialogUtils(Activity act){
		activity=act;	
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				customMessageDialogBuilder = new CustomMessageDialog.Builder(
						activity);

			}
		});
	}
	/**
	 *显示一个自动关闭的dialog(主要运用在主线程中显示提示框)
	 * @param act
	 *            上下文
	 * @param message
	 *            消息
	 * @param duration
	 *            关闭时间
	 */
	public void showRunMThreadDialog(final Activity  act, final String message,
			final int duration){		
		// A null activity makes every show method a silent no-op; nothing is queued.
		if(act != null){
			act.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					// CustomDialog keeps one static dialog, so each create call replaces the
					// reference the earlier dialog was reachable by.
					CustomDialog.createMessageDialog(act, R.drawable.fg_avatar , message);				
					// The delayed close message carries this dialog, so it closes this one even
					// after a newer dialog has replaced it.
					CustomDialog.showDurationDialog(duration);
				}
			});
		}
	}
	
	
	/**
	 *显示一个自动关闭的dialog(主要运用在主线程中显示提示框)
	 * @param act
	 *            上下文
	 * @param message
	 *            消息
	 * @param duration
	 *            关闭时间
	 * @param listener
	 * 			      监听关闭回调
	 */
	public void showRunMThreadDialog(final Activity  act, final String message,
			final int duration, final CloseDialogListener listener){		
		if(act != null){
			act.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					CustomDialog.createMessageDialog(act, R.drawable.fg_avatar , message);				
					CustomDialog.showDurationDialog(duration);
					// The listener is set after the delayed close is queued, which works because
					// the close runs later on the same thread; a duration of 0 still waits for
					// this runnable to finish.
					CustomDialog.setListener(listener);
				}
			});
		}
	}
	
	/***
	 * 创建固定时间的loading菊花窗体，默认Dialog能够自动停止
	 * @param act    上下文对象
	 * @param message 提示消息
	 * @param duration 停止dialog的时间
	 */
	public void showRunMThreadLoadingDialog(final Activity  act, final String message,
			final int duration){
		if(act != null){
			act.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					// Loading dialogs pass image id 0, so the image spins with the load animation
					// instead of showing a drawable.
					CustomDialog.createLoadingDialog(act, message);					
					CustomDialog.showDurationDialog(duration);
				}
			});
		}
	}
	
	/****
	 * 在子线程中显示可关闭的loading窗口，如果要关闭，使用closeDialog(Activity act)方法
	 * @param act
	 * @param message
	 */
	public void showRunMThreadLoadingMessageDialog(final Activity  act, final String message){	
		if(act != null){
			act.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					// No timed close is queued here; the dialog stays until closeDialog is called,
					// and back is disabled in _createDialog.
					CustomDialog.createLoadingMessage(act, message).show();					
				}
			});
		}
		
	}	
	/***
	 * 在子线程中显示一个消息窗口
	 * @param act
	 * @param message
	 * @param listener
	 * 			 控制Dialog关闭后的监听接口，在关闭dialog
	 * 			 之后调用onClose()方法，用来在sdk中处理相应回调
	 */
	public void showRunMThreadMessageDialog(final Activity  act,final String message,final CloseDialogListener listener){	
		if(act != null){
			act.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					CustomDialog.createMessageDialog(act,  R.drawable.fg_avatar ,message).show();		
					// No timer is queued for this dialog; the listener runs when closeDialog
					// closes it.
					CustomDialog.setListener(listener);
				}
			});
		}
		
	}
	
	/***
	 * 在子线程中显示一个带关闭按钮的消息窗口
	 * @param act
	 * @param message
	 */
	public void showRunMThreadMessageDialogIncludeClose(final Activity  act, final String message){	
		if(act != null){
			act.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					CustomDialog.createMessageDialogIncludeClose(act, message).show();
				}
			});
		}
		
	}
	
	/***
	 * 关闭Dialog接口
	 * @param act 为调用者上下文对象
	 */
	public void closeDialog(final Activity  act){
		// The null check runs on the calling thread and getDialog() is read again inside the
		// runnable, so both reads must see a dialog for the dismiss to happen.
		if(act != null && CustomDialog.getDialog() != null){
			act.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					CustomDialog.getDialog().dismiss();					
				}
			});
		}
	}
	
	public void showTwoButtonDialog(final String alertText,
			final String confirmText, final String cancelText,
			final View.OnClickListener conFirmListener,final View.OnClickListener cancelListener){		
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				// The builder is shared, so each call starts from the options left by the previous
				// call unless the builder resets them.
				mDialog = customMessageDialogBuilder
				.setMessage(alertText)
				.setPositiveButton(confirmText, conFirmListener)
				.setNegativeButton(cancelText,cancelListener)
				.createTwoButtonDialog();
				mDialog.show();
			}
		});
		
		
	}
	
	/**
	 * Only the last two-button dialog is tracked; earlier ones stay reachable only through their
	 * own buttons.
	 */
	public void closeMessageDialog(){
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mDialog != null)
					mDialog.dismiss();
			}
		});
	}

	/**
	 * @ClassName: CustomDialog
	 * @Description: 自定义对话框
	 */
	private static class CustomDialog {

		/** 立即关闭等待框 **/
		private static final int IMMEDIATELY_CLOSE_DIALOG = 1001;
		/** 延迟关闭等待框 **/
		private static final int DELAY_CLOSE_DIALOG = 1000;
		/**
		 * Shared across every FGCustomDialogUtils instance; the most recent create call wins.
		 */
		private static Dialog dialog;
		/**
		 * Created in a static initializer, so it binds to the looper of the thread that first
		 * loads CustomDialog. Timed closes therefore run on that thread.
		 */
		private static Handler mhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {					
				// Each timed show queues its own message, which dismisses the dialog it was sent
				// for; that dialog's listener runs on the dismiss.
				case DELAY_CLOSE_DIALOG:
					((Dialog) msg.obj).dismiss();
					break;
				default:
					break;
				}

			}
		};
		public static Dialog getDialog(){
			return dialog;
		}
		/**设置监听事件，当前dialog关闭后调用**/
		public static void setListener(final CloseDialogListener listener){
			if(listener != null){
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						listener.onClose();
					}
				});
			}
		}
		/**
		 * @param context
		 *            Activity上下文
		 * @Title: createLoadingDialog
		 */
		public static Dialog createLoadingDialog(final Context context,
				String msg) {
			return dialog = _createDialog(context, R.layout.fg_loading_message,
					R.id.fg_loading_message_view,
					R.id.fg_loading_message_img,
					R.id.fg_loading_message_text, msg, 0, 0);
		}

		/**
		 * @param context
		 *            Activity上下文
		 * @param msg
		 *            提示消息
		 * @Description: 创建自定义对话框
		 */
		public static Dialog createLoadingMessage(final Context context,
				String msg) {
			return dialog = _createDialog(context, R.layout.fg_loading_message,
					R.id.fg_loading_message_view,
					R.id.fg_loading_message_img,
					R.id.fg_loading_message_text, msg, 0, 0);
		}
		/**
		 * @param context
		 *            Activity上下文
		 * @param imageDrawableID
		 *            图片资源ID 
		 * @param msg
		 *            提示消息            
		 * @Description: 创建自定义对话框
		 */
		public static Dialog createMessageDialog(final Context context,
				int imageDrawableID, String msg) {
			return dialog =_createDialog(context, R.layout.fg_loading_message,
					R.id.fg_loading_message_view,
					R.id.fg_loading_message_img,
					R.id.fg_loading_message_text, msg, imageDrawableID, 0);
		}
		/**
		 * @param context  上下文 
		 * @param msg  提示消息            
		 * @Description: 创建自定义对话框
		*/
		public static Dialog createMessageDialogIncludeClose(final Context context,
				 String msg) {
			return dialog =_createDialog(context, R.layout.fg_loading_message_inclue_close,
					R.id.fg_loading_message_view,
					R.id.fg_loading_message_img,
					R.id.fg_loading_message_text, msg, 0, R.id.fg_close_image_btn);
		}

		/**
		 * Does not use duration; it only dismisses the current dialog.
		 */
		private static void showDialog(int duration) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		/**
		 * Image id 0 means animate the image instead of setting a drawable. closeID is read only
		 * for the include-close layout.
		 */
		private static Dialog _createDialog(final Context context, int layoutID,
				int viewID, int imageID, int textID, String content,
				int imageDrawableID, int closeID) {
			View v = LayoutInflater.from(context).inflate(layoutID, null);
			LinearLayout layout = (LinearLayout) v.findViewById(viewID);
			ImageView spaceshipImage = (ImageView) v.findViewById(imageID);
			final TextView tipTextView = (TextView) v.findViewById(textID);
			final Dialog loadingDialog = new Dialog(context,
					R.style.fg_loading_dialog);
			//获取关闭按钮
			if(layoutID == R.layout.fg_loading_message_inclue_close){
				ImageView closeImage = (ImageView) v.findViewById(closeID);
				closeImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						tipTextView.post(new Runnable() {
							@Override
							public void run() {	
								// Dismisses the dialog that owns this button.
								loadingDialog.dismiss();
							}
						});
						
					}
				});
			}
			if(imageDrawableID == 0)
			{
				Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.fg_load_animation);
				spaceshipImage.startAnimation(hyperspaceJumpAnimation);
			}else{
				spaceshipImage.setImageResource(imageDrawableID);
			}
			tipTextView.setText(content);

			// Back cannot close these dialogs; only a timer, the close button or closeDialog can.
			loadingDialog.setCancelable(false);
			// The inner LinearLayout is attached, not the inflated root, so views outside viewID
			// are left out of the dialog.
			loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			return loadingDialog;
		}

		/***
		 * 显示Dialog窗口，并在duration毫秒后关闭
		 */
		public static void showDurationDialog(int duration) {
			// Expects a create call first; dialog must not be null here.
			dialog.show();
			mhandler.sendMessageDelayed(mhandler.obtainMessage(DELAY_CLOSE_DIALOG, dialog), duration);
		}
		/**
		 * 空实现
		 * @param duration  关闭时间
		 */
		public static void setDuration(int duration) {		
			
		}
	}
}
