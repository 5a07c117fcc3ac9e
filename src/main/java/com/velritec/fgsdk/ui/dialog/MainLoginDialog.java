/*
 * Builds the main login window, sized to 80% of the display width. Which panels show depends on
 * FGSDKApi.option and on whether UserApi holds a token. Its buttons start guest, eLogin.QQ or
 * eLogin.WX login through UserApi, open the other-login dialog, or clear all login dialogs.
 * createDialog runs only for the first instance of this class, and later instances reuse that
 * window.
 */
package com.velritec.fgsdk.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.impl.UserListener;

/***
 * 
 * 主登陆窗口
 *
 */
public class MainLoginDialog extends FGLoginBaseDialog{
	private static final int LAYOUT_ID = R.layout.fg_main_login_dialog;
	/**
	 * Set to this in createDialog, so the more-login handler hides through the instance that built
	 * the window.
	 */
	private MainLoginDialog mlDialog;
	public MainLoginDialog(Activity act,UserListener listener) {
		super(act,listener);
	}
	/**
	 * Left empty, so a reused window keeps the panels and listeners chosen when it was first
	 * built, even if the option or token has changed since. This lasts until clearDialog empties
	 * the registry.
	 */
	@Override
	public void repeatInitParam(Activity activity) {
	}

	@Override
	protected Dialog createDialog(final Activity act) {
		// 根据分辨率设定弹出框宽度为屏幕宽度的80%
		WindowManager mWindowManager = (WindowManager) act.getApplication()
				.getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1080-pixel-wide display gives (int) 864.0, which is 864 pixels.
		int dialogWidth = (int) (mWindowManager.getDefaultDisplay().getWidth() * 0.8);
		mlDialog = this;
		
		LayoutInflater inflater = LayoutInflater.from(act);
		View v = inflater.inflate(LAYOUT_ID, null);
		// Either condition shows the switch title and close button, and hides the three-party
		// title and the guest panel.
		if(FGSDKApi.option == eOption.SWITCHACCOUNT || UserApi.getApi_token() != null){
			v.findViewById(R.id.fg_three_party_switch_title).setVisibility(View.VISIBLE);
			ImageView close_img = (ImageView) v.findViewById(R.id.fg_switch_close_image_btn);
			close_img.setVisibility(View.VISIBLE);
			close_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						FGDialogManagerUtils.clearDialog();
				}
			});
			v.findViewById(R.id.fg_three_party_title).setVisibility(View.GONE);
			v.findViewById(R.id.fg_main_guest_panel).setVisibility(View.GONE);
		}else{
		// 游客登陆图标
			ImageView guestImg = (ImageView) v.findViewById(R.id.fg_main_guest_image);
			v.findViewById(R.id.fg_three_party_switch_title).setVisibility(View.GONE);
			guestImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// getUserListener is called on the instance that built the window, so its
					// listener is the one passed to login, even when a later instance shares this
					// window.
					UserApi.login(eLogin.GUEST, act,getUserListener());
				}
			});
		}
		
		// 更多登陆方式
		TextView more_txt = (TextView) v.findViewById(R.id.fg_main_other_text);
		more_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mlDialog.hideDialog();
				// From this click handler, the constructor's runOnUiThread work runs at once, so
				// the new dialog's window exists before showDialog posts its work.
				OtherLoginDialog olDialog = new OtherLoginDialog(act,getUserListener());
				olDialog.showDialog();
				
			}
		});
		// qq暂时登陆图标
		ImageView qqImg = (ImageView) v.findViewById(R.id.fg_main_qq_image);
		qqImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserApi.login(eLogin.QQ, act,getUserListener());		
			}
		});
		
		// 微信暂时登陆图标
		ImageView wxImg = (ImageView) v.findViewById(R.id.fg_main_wx_image);
		wxImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserApi.login(eLogin.WX, act,getUserListener());
				
			}
		});
		
		Dialog loadingDialog = new Dialog(act,
				R.style.fg_loading_dialog);// 创建自定义样式dialog
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog
				.setContentView(v, new LinearLayout.LayoutParams(
						dialogWidth,
						LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		return loadingDialog;
	}

}
