/*
 * Lazily created singleton for WeChat sharing that keeps the first Context it is given.
 * shareByWechat picks a text, picture, web page or video helper from the bean's share way.
 * buildTransaction makes per-request ids from the current millisecond clock.
 */
package com.velritec.fgsdk.module.share;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.velritec.fgsdk.module.share.bean.WXShareBean;

public class WXShareApi {

	private Context mContext;
	private static WXShareApi mInstance;

	private static final int THUMB_SIZE = 150;
	
	//微信分享方式
	public final static int WECHAT_SHARE_WAY_TEXT = 1;//文本
	public final static int WECHAT_SHARE_WAY_PICTURE = 2;//图片
	public final static int WECHAT_SHARE_WAY_WEBPAGE = 3;//网页、链接
	public final static int WECHAT_SHARE_WAY_VIDEO = 4;//视频
	
	public static boolean shareStatus = false;


	private WXShareApi(Context context) {
		this.mContext = context;
		initWechatShare(context);
	}

	/**
	 * Only the first call creates the instance; contexts passed to later calls are ignored.
	 */
	public static WXShareApi getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new WXShareApi(context);
		}
		return mInstance;
	}

	private void initWechatShare(Context context) {
	}
	
	public void shareByWechat(WXShareBean bean) {
		// A share way that matches no case falls to default and does nothing.
		switch (bean.getShareWay()) {
		case TEXT:
			shareText(bean);
			break;
			
		case PICTURE:
			sharePicture(bean);
			break;
			
		case WEBPAGE:
			shareWebPage(bean);
			break;
			
		case VIDEO:
			shareVideo(bean);
			break;

		default:
			break;
		}
	}
	
	//文本分享
	private void shareText(WXShareBean bean) {
		String str = bean.getContent();
	}
	
	//图片分享
	private void sharePicture(WXShareBean bean) {
		BitmapFactory.decodeResource(mContext.getResources(), bean.getPictureResource());
	}
	
	//网页分享
	private void shareWebPage(WXShareBean bean) {
	}
	
	//视频分享
	private void shareVideo(WXShareBean bean) {
	}
	
	//分享给朋友
	public void shareToWxFriend() {
	}

	private String buildTransaction(final String type) {
		// A type of "img" yields "img" followed by the current milliseconds; null yields just the
		// milliseconds.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
}
