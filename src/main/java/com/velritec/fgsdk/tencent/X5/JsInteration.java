/*
 * Bridge object whose two methods, marked for JavaScript access, pass the page's login and payment
 * parameter strings to the hosting FGMainActivity and return an empty string.
 */
package com.velritec.fgsdk.tencent.X5;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.velritec.fgsdk.ui.FGMainActivity;

public class JsInteration {

    private FGMainActivity context;

    public JsInteration(Context context){
        this.context = (FGMainActivity)context;
    }

    @JavascriptInterface
    public String showLogin(String params){
        context.showLogin(params);
        return "";
    }
    @JavascriptInterface
    public String pay(String params){
        context.pay(params);
        return "";
    }





}
