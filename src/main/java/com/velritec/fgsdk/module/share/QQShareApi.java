/*
 * Holds QQ share entry points. shareImgToQQ and shareToQzone store the given listener in the
 * static shareListener and create a parameter Bundle, while qqShare has an empty body.
 */
package com.velritec.fgsdk.module.share;

import android.app.Activity;
import android.os.Bundle;

import com.velritec.fgsdk.module.share.bean.QQShareBean;
import com.velritec.fgsdk.module.share.impl.ShareListener;

/**
 * QQ分享接口调用类
 */
public class QQShareApi {
	/**
	 * Static, so the most recent call's listener replaces any earlier one for all shares.
	 */
	private static ShareListener shareListener;

	/**
	 * QQ分享接口
	 */
	public static void qqShare(Activity context, QQShareBean bean, ShareListener listener) {

	}
	
	
	/**
	 * QQ 分享图片
	 * @param context
	 * @param imgUrl
	 * @param listener
	 */
	private void shareImgToQQ(Activity context, String imgUrl, ShareListener listener) {
		shareListener = listener;
		Bundle params = new Bundle();
	}
	
	
	/**
	 * 分享到QQ空间
	 */
	public static void shareToQzone(Activity context, QQShareBean bean, ShareListener listener){
		shareListener = listener;
		Bundle params = new Bundle();
	}
	
	
}
