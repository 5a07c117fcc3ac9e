/*
 * Android Button that can serve as its own click listener: onClick forwards to onFGClick, which by
 * default disables the clicked view so repeated taps are ignored until something re-enables it.
 */
package com.velritec.fgsdk.ui.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class FGButton extends Button implements View.OnClickListener {

	public FGButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public FGButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FGButton(Context context) {
		super(context);
	}


	@Override
	public void onClick(View v) {
		onFGClick(v);
	}

	public void onFGClick(View v) {
		v.setEnabled(false);
	}
}
