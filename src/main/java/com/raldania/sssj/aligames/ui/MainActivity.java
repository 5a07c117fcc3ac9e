/*
 * Hosts the H5 game in an X5 web view and drives the UC game SDK through init, login, payment and
 * exit. onOtherCreate starts SDK init; the init-success handler requests permissions, and granted
 * permissions open the SDK login. The login sid is checked by a signed POST, then doPlatformLogin
 * logs into the FG platform, checks server opening and loads the game URL with api_token. Payment
 * and role upload reuse account_id set during that login, so they need login to have finished
 * first.
 */
package com.raldania.sssj.aligames.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.velritec.bean.LoginBean;
import com.velritec.bean.TPLoginBean;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.gamerole.GameRoleInfo;
import com.velritec.fgsdk.module.gamerole.SubmitRoleListener;
import com.velritec.fgsdk.module.openservice.OpenServiceListener;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.FGMainActivity;
import com.velritec.fgsdk.utils.LibHttpUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibSysUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleDialog;
import com.yanzhenjie.permission.RationaleListener;
import com.raldania.sssj.aligames.R;
import com.raldania.sssj.aligames.comm.UCSdkConfig;
import com.raldania.sssj.aligames.jsbridge.JsBridge;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FGMainActivity {

    public static final String TAG = "SSSJ-ALIJIUYOU";
    /**
     * Obtained in onOtherCreate; login, exit and receiver registration go through this field,
     * while init and pay call UCGameSdk.defaultSdk() directly.
     */
    private UCGameSdk ucGameSdk;
    /**
     * Created on the first role upload and then reused, so each later upload overwrites the same
     * object's fields.
     */
    private GameRoleInfo roleInfo;
    /**
     * Request code for the AndPermission settings screen; onOtherActivityResult matches it to
     * re-run SDK init after the user returns.
     */
    private static final int REQUEST_CODE_SETTING = 300;
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            // Permission checking starts only here, and its success callback is what opens the
            // first SDK login.
            startCheckPermission();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String desc) {
            // Closes the loading dialog before offering a retry button that runs SDK init again.
            getDialogUtils().closeDialog(MainActivity.this);
            FGSDKApi.showSimpleButtonDialog("游戏初始化失败，请点击重新启动", "重新启动", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FGSDKApi.dialogDismiss();
                    ucNetworkAndInitUCGameSDK();
                }
            });
        }

        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
            // Keeps a loading message up while the sid is verified with the server.
            getDialogUtils().showRunMThreadMessageDialogIncludeClose(MainActivity.this, "登陆成功，游戏启动中...");
            JSONObject params_obj = new JSONObject();
            try {
                params_obj.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
                params_obj.put("sid", sid);
                // The sign is the MD5 of the sign string built from the fields already in the
                // object (sdkappid and sid) with "&key=" and the FG app key appended, so sign has
                // to be put last.
                params_obj.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(params_obj) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
                // POSTs the signed JSON to the domain plus CHECK_USER_URL; the listener then
                // chooses between platform login and a relogin dialog.
                LibHttpUtils.httpPostResponse(Constants.DOMAIN_URL + CHECK_USER_URL, params_obj.toString(), new LibHttpUtils.OnRequestListener() {
                    @Override
                    public void beforeRequest(Object arg) {

                    }

                    @Override
                    public void afterRequestSuccess(Response response) {
                        // Defaults assume failure: every path except errno 1001 in a non-empty 200
                        // body leaves reLogin true and ends in reLoginOrExit with this or a more
                        // specific message.
                        String message = "服务器异常，重新登陆！" ;
                        boolean reLogin = true;
                        try {
                            if (response != null && response.code() == 200) {
                                String body_str = response.body().string();
                                if(!LibSysUtils.isEmpty(body_str)) {
                                    JSONObject body_obj = new JSONObject(body_str);
                                    // Example: {"errno":1001,"data":{...}} passes data to
                                    // doPlatformLogin; {"errno":2,"message":"x"} shows "x" in the
                                    // relogin dialog.
                                    if (body_obj.optInt("errno") == 1001) {
                                        JSONObject data_obj = body_obj.optJSONObject("data");
                                        reLogin = false;
                                        doPlatformLogin(data_obj);
                                    } else {
                                        message = body_obj.optString("message");
                                    }
                                }else{
                                    message = "response body string is null" ;
                                }
                            } else {
                                message = "response code=" + response.code() ;
                            }
                        } catch (IOException e) {
                            message = e.getMessage() ;
                            e.printStackTrace();
                        } catch (JSONException e) {
                            message = e.getMessage() ;
                            e.printStackTrace();
                        }
                        if (reLogin) {
                            reLoginOrExit(message);
                        }
                    }

                    @Override
                    public void afterRequestFailed(RetRecord retRecord) {
                        // A transport failure shows the record's message; the relogin button
                        // reruns the SDK login, while the exit button only finishes the activity,
                        // without the System.exit that reLoginOrExit adds.
                        getDialogUtils().closeDialog(MainActivity.this);
                        FGSDKApi.showTwoButtonDialog(retRecord.getMessage(), "重新登陆", "退出游戏", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FGSDKApi.dialogDismiss();
                                otherLogin();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String desc) {
            // Shows the SDK's failure text and opens the SDK login again right away.
            Toast.makeText(MainActivity.this, desc, Toast.LENGTH_SHORT).show();
            otherLogin();
        }

        @Subscribe(event = 13)
        private void onLogoutSucc() {
            Toast.makeText(MainActivity.this, "退出登陆成功", Toast.LENGTH_SHORT).show();
        }

        @Subscribe(event = 14)
        private void onLogoutFailed() {
            Toast.makeText(MainActivity.this, "退出登陆失败", Toast.LENGTH_SHORT).show();
        }

        @Subscribe(event = 15)
        private void onExit(String desc) {
            Toast.makeText(MainActivity.this, desc, Toast.LENGTH_SHORT).show();
            // Finishes the activity, sends the user to the home screen, then kills this process.
            finish();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String desc) {
            Toast.makeText(MainActivity.this, desc, Toast.LENGTH_SHORT).show();
        }

        @Subscribe(event = 7)
        private void onCreateOrderSucc(OrderInfo orderInfo) {
            // orderInfo may be null; the amount, id and pay way are then skipped and only the
            // fixed text is logged.
            if (null != orderInfo) {
                String orderStr = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                Log.i(TAG, "onCreateOrderSucc : " + orderStr);
            }
            Log.i(TAG, "pay succ");
        }

        @Subscribe(event = 8)
        private void onPayUserExit(OrderInfo orderInfo) {
            // Same null guard as onCreateOrderSucc; this handler only logs and changes no state.
            if (null != orderInfo) {
                String orderStr = orderInfo.getOrderAmount() + "," + orderInfo.getOrderId() + "," + orderInfo.getPayWay();
                Log.i(TAG, "onPayUserExit : " + orderStr);
            }
            Log.i(TAG, "pay fail");
        }
    };

    /**
     * Paths appended to Constants.DOMAIN_URL for sid verification, order signing and role
     * submission respectively.
     */
    private static final String CHECK_USER_URL = "/api/appsdk/aljyuser" ;
    private static final String GET_ORDER_SIGN_URL = "/api/appsdk/aljysign" ;
    private static final String SUB_USERINFO_URL = "/api/appsdk/aljyrolesend" ;
    private static final String CHECK_OPEN_SERVICE_URL = Constants.DOMAIN_URL + "/api/" ;


    /**
     * 自己申请权限
     */
    private PermissionListener permissionListener = new PermissionListener() {
        // Fallback listener used by checkPermissions when the caller passes null; unlike the
        // startCheckPermission listener, its success only shows a toast and does not log in.
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            Toast.makeText(MainActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // A permanently denied permission can only be granted in app settings, so the settings
            // dialog is opened with REQUEST_CODE_SETTING to return through onOtherActivityResult.
            if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                AndPermission.defaultSettingDialog(MainActivity.this, REQUEST_CODE_SETTING).show();
            }
        }
    };

    @Override
    protected TPLoginBean getTPLoginBean() { // 配置第三方平台登录
        // Describes the third-party login entry for the base activity: title, icon and a listener
        // whose doAuth opens the UC SDK login.
        TPLoginBean tpLoginBean = new TPLoginBean();
        tpLoginBean.setTitle("oppo登陆");
        tpLoginBean.setResourceId(R.drawable.tp);
        tpLoginBean.setListener(new UserListener() {
            @Override
            public void beforeAuth() {
            }

            @Override
            public void doAuth() {
                otherLogin();
            }

            @Override
            public void afterAuth(RetRecord retRecord) {
                Log.i(TAG, "登陆" + retRecord.getErrno());
            }
        });
        return tpLoginBean;
    }

    @Override
    protected String getGameUrl() {
        // mHomeUrl keeps this template; after open-service success doPlatformLogin passes it with
        // api_token to LibSysUtils.FormatString and loads the result.
        mHomeUrl = "http://game.example:7035/h5game_2580?code={1}";
        return "http://game.example:7035/h5game_2580?code={1}";
    }

    @Override
    protected void onOtherCreate(Bundle savedInstanceState) {
        // Keeps the SDK singleton, starts init, turns off the base start dialog and registers the
        // receiver that handles init and login results.
        ucGameSdk = UCGameSdk.defaultSdk();
        ucNetworkAndInitUCGameSDK();
        setShowStartDialog(false);
        ucGameSdk.registerSDKEventReceiver(eventReceiver);
    }

    /**
     * Entry for (re)initialising the SDK, called at create, from the init-failure retry button and
     * after returning from the permission settings screen.
     */
    public void ucNetworkAndInitUCGameSDK() {
        ucSdkInit();
    }

    private void ucSdkInit() {
        // Init parameters are the fixed game id from UCSdkConfig and portrait orientation, wrapped
        // under the gameParams key.
        ParamInfo gameParamInfo = new ParamInfo();
        gameParamInfo.setGameId(UCSdkConfig.gameId);
        gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
        SDKParams sdkParams = new SDKParams();
        sdkParams.put("gameParams", gameParamInfo);
        try {
            // The exception is only printed, so a failure at this point shows no dialog to the
            // user.
            UCGameSdk.defaultSdk().initSdk(this, sdkParams);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Failure path for sid verification: closes the loading dialog and offers relogin through the
     * SDK or a full exit via finish plus System.exit(0).
     */
    private void reLoginOrExit(String message) {
        getDialogUtils().closeDialog(MainActivity.this);
        FGSDKApi.showTwoButtonDialog(message, "重新登陆", "退出游戏", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FGSDKApi.dialogDismiss();
                otherLogin();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                System.exit(0);
            }
        });
    }


    @Override
    protected LoginMode getLoginMode() {
        return LoginMode.THIRDPARTY;
    }

    /**
     * Left empty because login is started by the permission callback, showLogin and the
     * third-party button listener, each of which calls otherLogin.
     */
    @Override
    protected void executeOtherLogin() {
    }


    /**
     * 请求权限
     */
    private void startCheckPermission() {
        // Requests these permission groups together; onSucceed opens the SDK login, while a
        // permanent denial leads to the settings screen and, via onOtherActivityResult, a fresh
        // SDK init.
        checkPermissions(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                otherLogin();
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                if (AndPermission.hasAlwaysDeniedPermission(MainActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(MainActivity.this, REQUEST_CODE_SETTING).show();
                }
            }
        }, Permission.PHONE, Permission.STORAGE, Permission.SMS, Permission.LOCATION, Permission.CALENDAR, Permission.CONTACTS, Permission.MICROPHONE);
    }


    @Override
    protected void afterInitView(TPLoginBean tpLoginBean) {
        // Exposes JsBridge to page scripts as window.android, so the game can call
        // android.uploadUserInfo with a JSON string.
        getX5WebView().addJavascriptInterface(new JsBridge(this), "android");
    }

    @Override
    protected void onOtherResume() {
        // Calls the page's window.SdkOpenMusicAc on resume; onOtherPause and the home key call
        // window.SdkCloseMusicAc as its counterpart.
        getX5WebView().loadUrl("javascript:window.SdkOpenMusicAc()");
    }

    @Override
    protected void onOtherPause() {
        getX5WebView().loadUrl("javascript:window.SdkCloseMusicAc()");
    }

    @Override
    protected void onOtherStop() {

    }

    @Override
    protected void onOtherDestroy() {
        // Unregisters the receiver added in onOtherCreate so SDK events no longer reach this
        // destroyed activity.
        ucGameSdk.unregisterSDKEventReceiver(eventReceiver);
    }

    @Override
    protected void onOtherStart() {

    }

    @Override
    protected boolean onOtherKeyUp(int keyCode, KeyEvent keyEvent) {
        return false;
    }

    /**
     * Only asks the SDK to exit; closing the app is left to the receiver's event-15 handler, which
     * finishes and kills the process, and both checked exceptions are only printed.
     */
    private void otherOnExit() {
        try {
            ucGameSdk.exit(this, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onOtherKeyDown(int keyCode, KeyEvent keyEvent) {
        // Home only stops the page music and is not consumed, so result stays false for it.
        if (keyCode == KeyEvent.KEYCODE_HOME) { // home
            getX5WebView().loadUrl("javascript:window.SdkCloseMusicAc()");
        }
        boolean result = false;
        // Back is consumed by returning true and turned into an SDK exit request instead of
        // default navigation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            otherOnExit();
            result = true;
        }
        return result;
    }

    @Override
    protected void onOtherBackPressed() {
        // Same SDK exit request as the back-key path in onOtherKeyDown.
        try {
            ucGameSdk.exit(this, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onOtherActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the settings screen opened for permanently denied permissions re-runs SDK
        // init, whose success handler starts the permission check again.
        if (requestCode == REQUEST_CODE_SETTING) {
            ucNetworkAndInitUCGameSDK();
        }
    }

    @Override
    protected void onOtherRestart() {
    }

    @Override
    protected void onOtherNewIntent(Intent intent) {

    }


    /**
     * Copies role fields into the reused roleInfo and submits it through FGSDKApi.subGameUserInfo;
     * a null input does nothing and the listener is never called.
     */
    private void uploadUserInfo2FG(final JSONObject userInfo_obj, SubmitRoleListener submitRoleListener) {
        if (userInfo_obj != null) {
            try {
                if (roleInfo == null) {
                    roleInfo = new GameRoleInfo();
                }
                roleInfo.setServerId(userInfo_obj.optString("serverId"));
                roleInfo.setServerName(userInfo_obj.optString("serverName"));
                roleInfo.setRoleId(userInfo_obj.optString("roleId"));
                roleInfo.setRoleName(userInfo_obj.optString("roleName"));
                String level = userInfo_obj.optString("level");
                // optString yields "" for a missing or empty level, so both default to "1"; for
                // example {"level":"35"} keeps 35 and {} becomes 1.
                if (level.equals("")) {
                    level = "1";
                }
                roleInfo.setLevel(level);
                FGSDKApi.subGameUserInfo(roleInfo, submitRoleListener);
            } catch (Exception e) {
                // Any exception while filling or submitting is logged and swallowed rather than
                // passed to the listener.
                logError("360平台上传角色信息失败:" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private String fg_username;

    /**
     * Called from JsBridge with the page's role JSON; once the FG submit succeeds, a signed
     * request with the FG username and account_id is posted to SUB_USERINFO_URL.
     */
    public void uploadUserInfo(JSONObject userInfo_obj) {
        uploadUserInfo2FG(userInfo_obj, new SubmitRoleListener() {
            @Override
            public void onSuccess() {
                JSONObject params_obj = new JSONObject();
                try {
                    params_obj.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
                    // fg_username is assigned in platformLoginSuccess; until that runs the field
                    // is null.
                    params_obj.put("uid", fg_username);      //sdk平台uid
                    params_obj.put("account_id", account_id);
                    // The sign covers sdkappid, uid and account_id, the fields put before it.
                    params_obj.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(params_obj) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
                } catch (JSONException e) {
                    // Nulling the object on a JSON error skips the POST below instead of sending a
                    // partly built body.
                    params_obj = null ;
                    e.printStackTrace();
                }
                if (params_obj != null) {
                    // Both response and failure callbacks are empty, so the result of this upload
                    // is not checked.
                    LibHttpUtils.httpPostResponse(Constants.DOMAIN_URL + SUB_USERINFO_URL, params_obj.toString(), new LibHttpUtils.OnRequestListener() {
                        @Override
                        public void beforeRequest(Object arg) {

                        }

                        @Override
                        public void afterRequestSuccess(Response response) {

                        }

                        @Override
                        public void afterRequestFailed(RetRecord retRecord) {

                        }
                    });
                }
            }

            @Override
            public void onFaild() {

            }
        });
    }

    /**
     * Builds UC pay parameters from the server's order-sign response and starts the SDK payment;
     * without an account_id from login nothing happens.
     */
    private void otherPay(JSONObject data_obj) {
        if (!TextUtils.isEmpty(account_id)) {
            Map<String, String> paramsMap = new HashMap<>();
            // Server keys map to SDK keys: callback_info to callbackInfo, notify_url to notifyUrl,
            // money to amount and order_no to cpOrderId, while accountId comes from login.
            paramsMap.put("callbackInfo", data_obj.optString("callback_info"));
            paramsMap.put("notifyUrl", data_obj.optString("notify_url"));
            paramsMap.put("amount", data_obj.optString("money"));
            paramsMap.put("cpOrderId", data_obj.optString("order_no"));
            paramsMap.put("accountId", account_id);
            paramsMap.put("signType", "MD5");
            SDKParams sdkParams = new SDKParams();
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.putAll(paramsMap);
            sdkParams.putAll(objectMap);
            // The sign is taken from the server response as it is; this client does not compute
            // the payment signature.
            sdkParams.put("sign", data_obj.optString("sign"));
            try {
                UCGameSdk.defaultSdk().pay(this, sdkParams);
            } catch (Exception e) {
                // Any exception from the SDK pay call is printed and the payment ends without a
                // message to the user.
                e.printStackTrace();
            }
        }
    }


    @Override
    public void pay(String order_message) {
        if (!LibSysUtils.isEmpty(order_message)) {
            String order_no = null ;
            try {
                JSONObject object = new JSONObject(order_message);
                order_no = object.optString("order_no");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // order_no stays null only when order_message is not valid JSON, which leads to the
            // error toast below.
            if (order_no != null) {
                try {
                    JSONObject params_obj = new JSONObject();
                    params_obj.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
                    params_obj.put("order_no", order_no);
                    params_obj.put("account_id", account_id);
                    // Signed over sdkappid, order_no and account_id; account_id comes from
                    // doPlatformLogin, so pay depends on login having run.
                    params_obj.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(params_obj) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
                    LibHttpUtils.httpPostResponse(Constants.DOMAIN_URL + GET_ORDER_SIGN_URL, params_obj.toString(), new LibHttpUtils.OnRequestListener() {
                        @Override
                        public void beforeRequest(Object arg) {

                        }

                        @Override
                        public void afterRequestSuccess(Response response) {
                            if (response != null && response.code() == 200) {
                                try {
                                    String body_str = response.body().string();
                                    if(!LibSysUtils.isEmpty(body_str)){
                                        JSONObject object = new JSONObject(body_str);
                                        // Non-200 responses, empty bodies, other errno values and
                                        // request failures all end without any message to the
                                        // user.
                                        if(object.optInt("errno") == 1001){
                                            otherPay(object.optJSONObject("data"));
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void afterRequestFailed(RetRecord retRecord) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(this,"支付参数异常，请联系客服",Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this,"支付参数异常，请联系客服",Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void showLogin(String callbackId) {
        otherLogin();
    }

    /**
     * The UC accountId from sid verification; set in doPlatformLogin and read by pay, otherPay and
     * the role upload.
     */
    private String account_id;

    public void otherLogin() {
        // Starts the UC SDK login; both checked exceptions are only printed, so a failing call
        // shows nothing to the user.
        try {
            ucGameSdk.login(this, null);
        } catch (AliLackActivityException e) {
            e.printStackTrace();
        } catch (AliNotInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after open-service success and stores the FG username that the role upload later sends
     * as uid.
     */
    private void platformLoginSuccess(JSONObject data_obj) {
        //对返回的参数进行赋值
        fg_username = data_obj.optString("username") ;
    }

    /**
     * Login data from the FG auth record, written in afterAuth via MainActivity.this because
     * doPlatformLogin's parameter has the same name.
     */
    private JSONObject userInfo_obj;
    /**
     * Token from the auth record that is formatted into the game URL before it is loaded.
     */
    private String api_token;
    private void logError(String error_str) {
        Log.e(TAG, "----------------- " + error_str + " -----------------");
    }

    /**
     * 请求服务器
     */
    private void doPlatformLogin(JSONObject userInfo_obj) {
        // Final copy so the retry button in afterAuth can rerun this method with the same server
        // data.
        final JSONObject user_info_obj = userInfo_obj;
        try {
            LoginBean loginBean = new LoginBean();
            // account_id is set before nickName is read, so it stays assigned even when getString
            // below throws for a missing nickName and FGSDKApi.login is skipped.
            account_id = userInfo_obj.optString("accountId");
            loginBean.setOpenid(account_id);
            String nickName = userInfo_obj.getString("nickName");
            loginBean.setNickname(nickName);
            loginBean.setHeadico("");

            // Logs into the FG platform as ALIJIUYOU, with the UC account id as openid and an
            // empty head icon.
            FGSDKApi.login(eLogin.ALIJIUYOU, loginBean, new UserListener() {
                @Override
                public void beforeAuth() {
                }

                @Override
                public void doAuth() {
                }

                @Override
                public void afterAuth(RetRecord record) {
                    if (record != null) {
                        logError("阿里九游登陆 errno:" + record.getErrno());
                        switch (record.getErrno()) {
                            case 1001:
                                // MainActivity.this selects the field, since the method parameter
                                // userInfo_obj hides it inside this method.
                                MainActivity.this.userInfo_obj = record.getData();
                                api_token = record.getData().optString("api_token");
                                // Only after this open-service check succeeds are the game page
                                // loaded and fg_username set.
                                FGSDKApi.checkOpenService(Constants.DOMAIN_URL + "/api/appsdk/openprep",
                                        eLogin.ALIJIUYOU,
                                        new OpenServiceListener() {
                                            @Override
                                            public void entrySuccess(JSONObject data_obj) {
                                                // The load is posted with runOnUiThread because
                                                // WebView methods have to be called on the UI
                                                // thread.
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getX5WebView().loadUrl(LibSysUtils.FormatString(mHomeUrl, api_token));
                                                    }
                                                });
                                                platformLoginSuccess(MainActivity.this.userInfo_obj);
                                            }
                                        });
                                break;
                            default:
                                // Any errno other than 1001 closes the loading dialog and offers a
                                // retry that reruns doPlatformLogin with the saved data, not a new
                                // SDK login.
                                getDialogUtils().closeDialog(MainActivity.this);
                                FGSDKApi.showSimpleButtonDialog(record.getMessage(), "重新登陆", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        FGSDKApi.dialogDismiss();
                                        doPlatformLogin(user_info_obj);
                                    }
                                });

                                break;
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each argument is one permission group passed on to AndPermission; a null listener falls back
     * to the permissionListener field.
     */
    public void checkPermissions(PermissionListener permissionListener, String[]... permissions) {
        if (permissionListener == null) {
            permissionListener = this.permissionListener;
        }
        AndPermission.with(this)
                .permission(permissions)
                .callback(permissionListener)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                        // The rationale dialog's cancel button calls System.exit(0), so declining
                        // at this step ends the app.
                        RationaleDialog rationaleDialog = AndPermission.rationaleDialog(MainActivity.this, rationale);
                        rationaleDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                System.exit(0);
                            }
                        });
                        rationaleDialog.show();
                    }
                }).start();
    }

}
