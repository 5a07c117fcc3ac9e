/*
 * Extends FGSDKWXEntryActivity with empty hook overrides, so only inherited behavior runs.
 */
package com.raldania.sssj.aligames.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.velritec.fgsdk.tencent.FGSDKWXEntryActivity;

public class WXEntryActivity extends FGSDKWXEntryActivity{
	
	 /**
	  * Adds no work after creation or new intents.
	  */
	 @Override
	 protected void afterOnCreate(Bundle savedInstanceState) {
	 }

	 @Override
	 protected void afterOnNewIntent(Intent intent) {
	 }
}
