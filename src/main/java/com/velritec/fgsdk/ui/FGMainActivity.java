/*
 * Abstract host activity that runs the game inside an X5 web view. onCreate builds the fullscreen
 * layout, reads the game URL and third-party login bean from the subclass, wires the page client,
 * and then starts login according to the chosen LoginMode. A successful login loads the game URL
 * formatted with the account's api_token, while a boot panel with a reload button covers the view
 * until the first page finishes. Lifecycle callbacks are final, and most pass to FGSDKApi and then
 * to a matching onOther hook, so subclasses extend behavior only through those hooks.
 */
package com.velritec.fgsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velritec.bean.TPLoginBean;
import com.velritec.fgsdk.R;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.tencent.X5.X5WebView;
import com.velritec.fgsdk.ui.dialog.FGCustomDialogUtils;
import com.velritec.fgsdk.utils.LibAnimationUtils;
import com.velritec.fgsdk.utils.LibSysUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;

/**
 * 基本页面（在AndroidMainfest配置）
 */

public abstract class FGMainActivity extends Activity {

    private static final String TAG = "FGMainActivity";
    /**
     * Public so the JavaScript bridge and subclasses can reach it; it is null until initView runs.
     */
    public X5WebView mWebView;
    /**
     * Template from getGameUrl, filled with a token by FormatString before loading.
     */
    protected String mHomeUrl = "";
    /**
     * When true, the GUEST and THIRDPARTY paths show a startup progress dialog; it must be changed
     * before onCreate reaches startGame, for example from onOtherCreate.
     */
    private boolean showStartDialog = true;
    private Button boot_reload_btn;
    private RelativeLayout boot_panel;
    /**
     * Third-party login parameters used by the BOTH mode and passed to afterInitView.
     */
    private TPLoginBean tpLoginBean;

    private FGCustomDialogUtils dialogUtils;

    public enum LoginMode {
        GUEST,//只用游客登录
        THIRDPARTY,//只用第三方登录
        BOTH//都用,先用游客登录，如有绑定再用第三方登录
    }

    /**
     * Set to BOTH in initEntry and then overwritten by startGame with the subclass choice.
     */
    private LoginMode lMode;

    public FGCustomDialogUtils getDialogUtils() {
        return dialogUtils;
    }

    protected void setShowStartDialog(boolean showStartDialog) {
        this.showStartDialog = showStartDialog;
    }

    /**
     * 必须在afterInitView里调用！！！
     */
    protected final void webViewLoadUrl(String url) {
        // mWebView is only assigned in initView, right before afterInitView runs.
        mWebView.loadUrl(url);
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fg_activity_main);
        // Order matters: the URL and login bean are read before initView so afterInitView receives
        // the bean, dialogUtils is created after the view but before startGame uses it, and
        // onOtherCreate runs before login starts.
        initGameUrl();
        initTParams();
        initView();
        initEntry();
        onOtherCreate(savedInstanceState);
        // FGSDKApi is notified before startGame calls its login methods.
        FGSDKApi.onCreate(this);
        startGame();
    }

    private void initEntry() {
        dialogUtils = new FGCustomDialogUtils(this);
        lMode = LoginMode.BOTH;//默认都用
    }
    private final void initTParams(){

        tpLoginBean = getTPLoginBean();
    }

    private final void initGameUrl(){
        mHomeUrl = getGameUrl();
    }
    private final void startGame(){
        lMode = getLoginMode();
        if(lMode == null){//未设置登录方式时默认都用
            lMode = LoginMode.BOTH;
        }
        switch (lMode){

            case GUEST:
                if(showStartDialog){
                    dialogUtils.showRunMThreadMessageDialogIncludeClose(this,
                            "游戏启动中...");
                }
                // Guest login keeps the dialog open until the page finishes; errno 1001 with an
                // api_token loads the game, and any other result or a null record just closes the
                // dialog.
                FGSDKApi.login(eLogin.GUEST, null, new UserListener() {
                    @Override
                    public void beforeAuth() {

                    }

                    @Override
                    public void doAuth() {

                    }

                    @Override
                    public void afterAuth(RetRecord record) {
                        if(record!= null && record.getErrno() == 1001){
                            String msecret = record.getData().optString("api_token");
                            mWebView.loadUrl(LibSysUtils.FormatString(mHomeUrl,msecret));
                        }else {
                            dialogUtils.closeDialog(FGMainActivity.this);
                        }
                    }
                });
                break;
            case THIRDPARTY://只用你所用的第三方登录
                if(showStartDialog){
                    dialogUtils.showRunMThreadMessageDialogIncludeClose(this,
                            "游戏启动中...");
                }
                // Login is left entirely to the subclass and nothing is loaded here;
                // loadWebViewUrl can load the game once a token is known.
                executeOtherLogin();
                break;
            case BOTH:
                // BOTH shows no startup dialog. Example: a stored record with errno 1001 and a
                // blank openid loads the game with its api_token, while a non-blank openid,
                // another errno or no record goes through FGSDKApi.tpLogin with the bean's title,
                // resource id and listener.
                RetRecord record = FGSDKApi.getUserRecord();
                if (record != null && record.getErrno() == 1001) {
                    //已有登录记录
                    if (LibSysUtils.isEmpty(record.getData().optString("openid"))) {
                        //openid为空使用了游客登录
                        String msecret = record.getData().optString("api_token");
                        mWebView.loadUrl(LibSysUtils.FormatString(mHomeUrl, msecret));
                    } else {
                        //使用第三方登录
                        FGSDKApi.tpLogin(tpLoginBean.getTitle(),tpLoginBean.getResourceId(),tpLoginBean.getListener(),dialogUtils);
                    }
                } else {
                    //新账号第一次登录
                    FGSDKApi.tpLogin(tpLoginBean.getTitle(),tpLoginBean.getResourceId(),tpLoginBean.getListener(),dialogUtils);
                }
                break;
        }

    }

    private void _doLogin() {
    }

    private static int  getScreenWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    private static int getScreenHeight(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }
    private void setStartImageSize(){
        ImageView startImg = (ImageView)findViewById(R.id.fg_startImage);
        ViewGroup.LayoutParams mParams = startImg.getLayoutParams();
        // Sizes the start image to 60% of each screen dimension, e.g. 1080x1920 pixels gives 648
        // wide by 1152 high; the int cast drops fractions.
        mParams.height = (int) (getScreenHeight(this) * 0.6);
        mParams.width = (int) (getScreenWidth(this) * 0.6);
        startImg.setLayoutParams(mParams);
    }

    /**
     * 修改启动画面图片
     * 后使用"return R.drawable.xxx;"
     * @return 图片资源Id
     */
    protected int getBackgroundImageId(){
        // Zero means keep the layout's image; any other id replaces it in initView.
        return 0;
    }
    private final void initView() {
        if(getBackgroundImageId() != 0){
            ImageView startImg = (ImageView)findViewById(R.id.fg_startImage);
            startImg.setImageResource(getBackgroundImageId());
        }
        boot_panel = (RelativeLayout) findViewById(R.id.fg_boot_panel);
        boot_reload_btn = (Button) findViewById(R.id.fg_boot_reload_btn);
        // The reload button reruns the stored-login check, not startGame.
        boot_reload_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPlatformLogin();
            }
        });

        mWebView = (X5WebView) findViewById(R.id.fg_webView1);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // The boot panel slides out only the first time a page finishes, since it then
                // stays GONE; the dialog is closed on every finished page.
                if (boot_panel.getVisibility() != View.GONE) {
                    boot_panel.setAnimation(LibAnimationUtils
                            .outToLeftAnimation(700));
                    boot_panel.setVisibility(View.GONE);
                }
                dialogUtils.closeDialog(FGMainActivity.this);
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient());

        // Runs last so subclasses see the configured web view and can load a URL.
        afterInitView(tpLoginBean);
    }

    protected final X5WebView getX5WebView(){
        return mWebView;
    }

    /**
     * Reload-button check: a stored guest record (errno 1001, blank openid) loads the game with
     * api_token, otherwise the subclass login runs. getString throws when api_token is missing,
     * and that is only logged, so nothing loads then.
     */
    private final void checkPlatformLogin() {

        RetRecord record = FGSDKApi.getUserRecord();
        if (record != null && record.getErrno() == 1001) {
            try {
                //openid为空使用了游客登录
                if (LibSysUtils.isEmpty(record.getData().optString("openid"))) {
                    loadWebViewUrl(record.getData().getString("api_token"));
                } else {
                    //openid不为空，使用平台登录
                    executeOtherLogin();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {

            executeOtherLogin();
        }

    }

    @Override
    protected final void onResume() {
        super.onResume();
        // Each of these final lifecycle methods calls the superclass, then FGSDKApi, then the
        // subclass hook, in that order.
        FGSDKApi.onResume(this);
        onOtherResume();
    }

    @Override
    protected final void onPause() {
        super.onPause();
        FGSDKApi.onPause(this);
        onOtherPause();
    }

    @Override
    protected final void onStop() {
        super.onStop();
        FGSDKApi.onStop(this);
        onOtherStop();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        FGSDKApi.onDestroy(this);
        onOtherDestroy();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        FGSDKApi.onStart(this);
        onOtherStart();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key events skip the superclass entirely, so the hook's return value alone decides
        // whether the event is consumed.
        return onOtherKeyUp(keyCode, event);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return onOtherKeyDown(keyCode, event);
    }

    @Override
    public final void onBackPressed() {
        // The default back handling runs before the hook is called.
        super.onBackPressed();
        onOtherBackPressed();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK sees each result before the subclass hook.
        FGSDKApi.onActivityResult(this, requestCode, resultCode, data);
        onOtherActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void onRestart() {
        super.onRestart();
        FGSDKApi.onRestart(this);
        onOtherRestart();
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike the other forwards, FGSDKApi receives only the intent, not the activity.
        FGSDKApi.onNewIntent(intent);
        onOtherNewIntent(intent);
    }

    /**
     * 返回第三方登录需要的参数
     */
    protected abstract TPLoginBean getTPLoginBean();

    /**
     * 设置初始webView加载类，为必要设置
     *
     * @param t getTPLoginBean返回的第三方登录参数
     */
    protected abstract void afterInitView(TPLoginBean t);

    /**
     * 返回webView加载的游戏地址（用api_token格式化）
     */
    protected abstract String getGameUrl();
    /**
     * 设置登录方式
     */
    protected abstract LoginMode getLoginMode();

    protected abstract void executeOtherLogin();

    public final void loadWebViewUrl(String code) {
        // Formats the given token into mHomeUrl exactly as startGame does with api_token, then
        // loads it.
        mWebView.loadUrl(LibSysUtils.FormatString(mHomeUrl, code));
    }

    protected abstract void onOtherResume();

    protected abstract void onOtherPause();

    protected abstract void onOtherStop();

    protected abstract void onOtherDestroy();

    protected abstract void onOtherStart();

    protected abstract boolean onOtherKeyUp(int keyCode, KeyEvent event);

    protected abstract boolean onOtherKeyDown(int keyCode, KeyEvent event);

    protected abstract void onOtherBackPressed();

    protected abstract void onOtherActivityResult(int requestCode, int resultCode, Intent data);

    protected abstract void onOtherCreate(Bundle savedInstanceState);

    protected abstract void onOtherRestart();

    protected abstract void onOtherNewIntent(Intent intent);

    /**
     * Invoked from page JavaScript through JsInteration with the raw parameter string.
     */
    public abstract void showLogin(String params);

    public abstract void pay(String params);

}
