/*
 * Builds a themed Android dialog from an inflated layout, holding a message or a custom view, an
 * optional title, an optional success or error icon, and either no buttons, one button or two
 * buttons. Callers chain Builder setters, which only store texts and listeners, and then call one
 * of the create methods. That method shows or hides the button rows and icon, binds the listeners,
 * fills the texts through the private create(), and returns the dialog. A message, when set, takes
 * precedence over a content view. setDuration posts a delayed message to the dialog's handler,
 * which dismisses mDialog if the dialog is showing when the message arrives.
 */
package com.velritec.fgsdk.module;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.fgsdk.R;

public class CustomMessageDialog extends Dialog {
	
	/**
	 * Dialog that the auto-close handler dismisses; only setDialog assigns it, and
	 * Builder.setDuration points it at the dialog itself.
	 */
	private CustomMessageDialog mDialog;
	/**
	 * Message code that the handler acts on; any other code is ignored by handleMessage.
	 */
	private final int CLOSE_ALERTDIALOG = 0;
	private final int CLOSE_SAMPLE_VIEW = 1;

	public CustomMessageDialog(Context context) {
		super(context);
	}

	public CustomMessageDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public void setDialog(CustomMessageDialog dialog){
		mDialog = dialog;
	}

	/**
	 * 提示消息框实现类
	 * 
	 */
	public static class Builder {
		private String message;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private String singleButtonText;
		private View contentView;
		private View layout;

		private View.OnClickListener positiveButtonClickListener;
		private View.OnClickListener negativeButtonClickListener;
		private View.OnClickListener singleButtonClickListener;

		private CustomMessageDialog dialog;
		private boolean usedImageFlag = false;
		private boolean imageFlag;

		/**
		 * The layout is attached to the dialog here, not only in create(), so showImage and
		 * hideImage can already find the icon and content views through dialog.findViewById before
		 * a create method runs.
		 */
		public Builder(Context context) {
			dialog = new CustomMessageDialog(context,
					R.style.fg_custom_dialog);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			layout = inflater.inflate(R.layout.fg_dialog_layout, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		/**
		 * 设置对话框标题
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitleText(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置对话框显示内容
		 * 
		 * @param message
		 *            字符串内容
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * 自动关闭Dialog
		 * 
		 * @param duration
		 *            多长时间后关闭(millisecond)
		 * @return
		 */
		public Builder setDuration(int duration) {
			// Setting the target before posting ensures the handler never sees a null mDialog for
			// this message.
			dialog.setDialog(dialog);
			// The delay is counted from this call, not from show(): setDuration(3000) followed by
			// show() one second later leaves about two seconds on screen. If the dialog is not
			// showing when the message arrives, nothing happens and it is not posted again.
			dialog.mHandler.sendEmptyMessageDelayed(dialog.CLOSE_ALERTDIALOG, duration);
			return this;
		}

		/**
		 * 设置对话框显示内容
		 * 
		 * @param v
		 *            View任意布局内容
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * 提示框显示图片，正确图片or错误图片
		 * 默认显示错误图片
		 * 
		 * @param successPic
		 *            显示正确图片？
		 * @return
		 */
		public Builder setImage(boolean successPic) {
			this.imageFlag = successPic;
			// Without this call usedImageFlag stays false, so showImage changes neither icon and
			// the icons keep whatever visibility the layout gives them.
			this.usedImageFlag = true;
			return this;
		}

		/**
		 * 设置确定键按钮
		 * 
		 * @param positiveButtonText
		 *            确定键文字
		 * @param listener
		 *            点击确定键的相应动作
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
				View.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * 设置取消按钮
		 * 
		 * @param negativeButtonText
		 *            取消按钮文字
		 * @param listener
		 *            点击取消键的相应动作
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
				View.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		/**
		 * 显示关闭键
		 * @param singleButtonText 关闭文字
		 * @param listener 点击关闭键后的相应动作
		 * @return
		 */
		public Builder setSingleButton(String singleButtonText,
				View.OnClickListener listener) {
			this.singleButtonText = singleButtonText;
			this.singleButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Just used as popup message to users, without any buttons.
		 * @return
		 */
		public CustomMessageDialog createMessageDialog(){
			// Hides the whole button container and applies the icon choice before create() fills
			// the texts, so no listener or button text is bound for this variant.
			hideButton();
			showImage();
			create();
			return dialog;
		}

		/**
		 * Just display the single close button.
		 * @return
		 */
		public CustomMessageDialog createSingleButtonDialog() {
			showSingleButton();
			// A null listener leaves the button with no action, and nothing in this class
			// dismisses the dialog on a click, so the listener has to close it if that is wanted.
			layout.findViewById(R.id.singleButton).setOnClickListener(
					singleButtonClickListener);
			// Falls back to the fixed label "返回" when no text was given to setSingleButton.
			if (singleButtonText != null)
				((Button) layout.findViewById(R.id.singleButton))
						.setText(singleButtonText);
			else
				((Button) layout.findViewById(R.id.singleButton))
						.setText("返回");
			create();
			return dialog;
		}

		/**
		 * Display the positive and negative buttons.
		 * @return
		 */
		public CustomMessageDialog createTwoButtonDialog() {
			// Both listeners are bound even if null; the labels fall back to "是" and "否" when
			// setPositiveButton or setNegativeButton were not called.
			showTwoButton();
			layout.findViewById(R.id.positiveButton).setOnClickListener(
					positiveButtonClickListener);
			layout.findViewById(R.id.negativeButton).setOnClickListener(
					negativeButtonClickListener);
			if (positiveButtonText != null)
				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveButtonText);
			else
				((Button) layout.findViewById(R.id.positiveButton))
						.setText("是");
			if (negativeButtonText != null)
				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeButtonText);
			else
				((Button) layout.findViewById(R.id.negativeButton))
						.setText("否");
			create();
			return dialog;
		}

		/**
		 * 创建自定义对话框 add contentview to java view
		 */
		private void create() {
			// 设置提示消息的显示text
			if (message != null)
				((TextView) layout.findViewById(R.id.message))
						.setText(message);
			// 设置主内容显示的View
			else if (contentView != null) {
				// 把contentView添加到content上去
				((LinearLayout) layout.findViewById(R.id.content))
						.removeAllViews();
				((LinearLayout) layout.findViewById(R.id.content))
						.addView(
								contentView,
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// 设置布局顶部标题
			TextView top_tv = (TextView) layout
					.findViewById(R.id.top_tv);
			// With no title the header view is set to GONE rather than left empty, so it takes no
			// space in the layout.
			if (title != null) {
				top_tv.setVisibility(View.VISIBLE);
				top_tv.setText(title);
			} else {
				top_tv.setVisibility(View.GONE);
			}
			// Finally, set the view
			dialog.setContentView(layout);
			// Together these let the back key close the dialog while touches outside its window
			// are ignored.
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
		}
		
		/**
		 * The single and two-button rows are toggled in opposite directions, so exactly one of
		 * them is visible afterwards; showSingleButton below mirrors this.
		 */
		private void showTwoButton(){
			showImage();
			layout.findViewById(R.id.singleButtonLayout).setVisibility(
					View.GONE);
			layout.findViewById(R.id.twoButtonLayout).setVisibility(
					View.VISIBLE);
		}
		
		private void showSingleButton(){
			showImage();
			layout.findViewById(R.id.singleButtonLayout).setVisibility(
					View.VISIBLE);
			layout.findViewById(R.id.twoButtonLayout).setVisibility(
					View.GONE);
		}
		
		private void showImage(){
			// Only acts after setImage: it shows one of the two icons, hides the other, and
			// removes the padding of the content area.
			if (usedImageFlag) {
				if (imageFlag) {
					dialog.findViewById(R.id.success_image)
							.setVisibility(View.VISIBLE);
					dialog.findViewById(R.id.error_image)
							.setVisibility(View.GONE);
				} else {
					dialog.findViewById(R.id.error_image)
							.setVisibility(View.VISIBLE);
					dialog.findViewById(R.id.success_image)
							.setVisibility(View.GONE);
				}
				// 有图标的时候，去掉内容区的内边距
				LinearLayout contentLayout = (LinearLayout) dialog
						.findViewById(R.id.content);
				// hideImage does not put the padding back.
				contentLayout.setPadding(0, 0, 0, 0);
			}
		}
		
		/**
		 * Clears the flag so that a later create call leaves the icons alone, and hides both icons
		 * right away; a padding already zeroed by showImage stays zero.
		 */
		public void hideImage(){
			usedImageFlag = false;
			dialog.findViewById(R.id.success_image)
					.setVisibility(View.GONE);
			dialog.findViewById(R.id.error_image)
					.setVisibility(View.GONE);
		}
		
		/**
		 * Hides the container of both button rows at once, so neither row shows, whatever their
		 * own visibility is.
		 */
		private void hideButton(){
			layout.findViewById(R.id.buttonLayout).setVisibility(View.GONE);
		}
	}

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that constructed the dialog, normally the UI thread where the Builder is used.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CLOSE_ALERTDIALOG:
				// isShowing() is checked on this dialog while dismiss() goes to mDialog; after
				// setDuration they are the same object.
				if (isShowing()) {
					mDialog.dismiss();
				}
				break;
			}
		}
	};
}
