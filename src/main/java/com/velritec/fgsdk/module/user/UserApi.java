/*
 * Manages the SDK's user session: login dialogs, platform login requests, token validation, a
 * cached member record, and logout and exit confirmations. All state lives in static fields, so
 * every method shares one session: in-memory username and api_token, the last login type, the
 * listener that receives login results, and a preferences helper that stores the server's member
 * JSON under one key. A platform login posts signed parameters to the login endpoint. On success
 * the returned api_token goes to queryUser, which fetches the member record, caches it and passes
 * it to the stored listener. The cached record later lets newLogin skip the dialog and lets
 * getApi_token recover the token.
 */
package com.velritec.fgsdk.module.user;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;
import android.view.View;

import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.PlatformLoginResultListener;
import com.velritec.fgsdk.module.user.impl.QueryUserListener;
import com.velritec.fgsdk.module.user.impl.UserExitGameListener;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.module.user.impl.UserLoginOutListener;
import com.velritec.fgsdk.ui.dialog.FGCustomDialogUtils;
import com.velritec.fgsdk.ui.dialog.FGDialogManagerUtils;
import com.velritec.fgsdk.ui.dialog.MainLoginDialog;
import com.velritec.fgsdk.ui.dialog.ThirdPartyLoginDialog;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibHttpUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibSharedPreferencesUtils;
import com.velritec.fgsdk.utils.LibSysUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK用户模块：用户登陆、注销、切换账户
 * <p>
 * 1.登陆接口 2.用户验证
 */
public class UserApi {
    /**
     * Endpoint for every platform login (PHONE, WX and any type not handled separately) and for
     * the switch-account retry, which differs only by extra fields.
     */
    private static final String SWITCH_ACCOUNT_PHONE_BIND_URL = Constants.DOMAIN_URL
            + "/api/appsdk/login";
    /**
     * Endpoint that queryUser posts a token to; it returns the full member record.
     */
    private static final String QUERY_USERINFO_URL = Constants.DOMAIN_URL
            + "/api/sdklogin";
    /**
     * Preferences key holding the member record's data JSON; getApi_token, isGuest, newLogin and
     * loginOut treat its presence as being logged in.
     */
    private static final String FG_USER_INFO_KEY = "fg_user_info";// 服务端返回会员信息
    /**
     * In-memory copies of the session. queryUser fills both, and sureLoginOut and the
     * not-logged-in branch of loginOut set both to null.
     */
    private static String username, api_token;
    private static eLogin loginType;
    /**
     * Set by both login overloads and used by _doPlatformLogin's callbacks, so platform results go
     * to the listener of the most recent login call rather than to the listener passed to
     * _doPlatformLogin.
     */
    private static UserListener ulistener;
    /**
     * Created from FGSDKApi.getRunActivity() only in queryUser's success path and in getUserCache;
     * until then, methods that test it for null treat the user as not logged in.
     */
    private static LibSharedPreferencesUtils spUtils;

    public static eLogin getLoginType() {
        return loginType;
    }

    public static String getUsername() {
        return username;
    }

    /**
     * Prefers the cached member JSON over the field: when a record is cached, its api_token is
     * read and also written back to the field. With no cache, the field is returned unless
     * LibSysUtils.isEmpty rejects it, in which case the result is null. A cached record that fails
     * to parse or lacks api_token also yields null.
     */
    public static String getApi_token() {
        if (spUtils == null || spUtils.getInfo(FG_USER_INFO_KEY) == null) {
            if (!LibSysUtils.isEmpty(api_token)) {
                return api_token;
            }
        } else {
            try {
                RetRecord retRecord = LibDataUtils.buildRetRecord(
                        1001, "会员信息", 200, new JSONObject(spUtils.getInfo(FG_USER_INFO_KEY)));
                api_token = retRecord.getData().getString("api_token");
                return api_token;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 是否是临时用户（缓存中无用户类型）
     */
    private static boolean isGuest() {

        // Defaults to guest, so a missing cache or unparseable JSON counts as a temporary user.
        boolean flag = true;
        if (spUtils == null || spUtils.getInfo(FG_USER_INFO_KEY) == null) {
            return flag;
        }
        try {
            JSONObject obj = new JSONObject(spUtils.getInfo(FG_USER_INFO_KEY));
            String usertype = obj.optString("usertype");
            // A record with no usertype, or an empty one, marks a guest; any non-empty usertype
            // marks a registered user.
            flag = LibSysUtils.isEmpty(usertype);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Keeps the cached record in step with the field, so a later getApi_token, which prefers the
     * cache, returns the new value. Without a cached record only the field changes; if the cached
     * JSON can't be parsed, the exception is swallowed and the cache keeps its old token.
     */
    public static void setApi_token(String api_token) {
        UserApi.api_token = api_token;
        if (spUtils != null && spUtils.getInfo(FG_USER_INFO_KEY) != null) {
            try {
                JSONObject user_obj = new JSONObject(
                        spUtils.getInfo(FG_USER_INFO_KEY));
                user_obj.put("api_token", UserApi.api_token);
                spUtils.putInfo(FG_USER_INFO_KEY, user_obj.toString());
            } catch (JSONException e) {
            }
        }
    }

    public static void setUsername(String username) {
        UserApi.username = username;
    }

    /**
     * Always shows the main login dialog, whatever is cached; newLogin and switchAccount both come
     * here when a dialog is needed.
     */
    public static void _doNewLogin(Activity act, UserListener listener) {
        MainLoginDialog mlDialog = new MainLoginDialog(act, listener);
        mlDialog.showDialog();
    }

    /**
     * 新的登陆界面显示方式，用户若已经登陆过且不是游客，则直接返回原登陆结果
     */
    public static void newLogin(Activity act, UserListener listener) {
        // With no token at all there is nothing to reuse, so the dialog opens before the guest
        // check runs.
        if (getApi_token() == null) {
            _doNewLogin(act, listener);
        } else if (isGuest()) //是游客显示登陆界面
        {
            _doNewLogin(act, listener);
        } else //不再显示登陆界面，直接返回原登陆游戏结果
        {
            // Reached only when a token exists and isGuest found a usertype, which needs a cached
            // record, so spUtils is non-null here. The cached JSON is wrapped as errno 1001,
            // status 200 and given to afterAuth with no network call; a parse failure only logs,
            // and the listener is never called.
            try {
                RetRecord record = LibDataUtils.buildRetRecord(
                        1001, "登陆成功", 200, new JSONObject(spUtils.getInfo(FG_USER_INFO_KEY)));
                listener.afterAuth(record);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Phone number and code are stored in PhoneParams before login runs, because the PHONE branch
     * of _doLogin reads them from there, not from its arguments.
     */
    public static void loginPhone(eLogin type, Activity act, UserListener listener,
                                  String userPhoneNO, String codeStr) {
        PhoneParams.phoneNo = userPhoneNO;
        PhoneParams.code = codeStr;
        login(type, act, listener);
    }

    /**
     * 登陆
     */
    public static void login(eLogin type, Activity act, UserListener listener) {
        // Both fields must be set before _doLogin, since the platform request's callbacks report
        // to ulistener.
        loginType = type;
        ulistener = listener;
        _doLogin(type, act, listener, null);
    }

    /**
     * Same as the other overload but forwards a caller-built LoginBean, which the WX and default
     * branches send to the server as it is.
     */
    public static void login(eLogin type, Activity act, LoginBean bean,
                             UserListener listener) {
        loginType = type;
        ulistener = listener;
        _doLogin(type, act, listener, bean);
    }

    /**
     * Dispatches on type. GUEST and QQ hand the listener to their own helpers, while PHONE, WX and
     * every other constant go through _doPlatformLogin with eOption.LOGIN.
     */
    private static void _doLogin(eLogin type, Activity act,
                                 UserListener listener, LoginBean bean) {
        switch (type) {
            case GUEST:
                // 游客登陆
                PlatformUserQuickLogin quickLogin = PlatformUserQuickLogin
                        .getInstance(act);
                // Guest login reports through the listener passed in, not through ulistener.
                quickLogin.quickLogin(listener);
                break;
            case QQ:
                QQAuthorization qqLogin = new QQAuthorization(act,
                        FGSDKApi.getConfig("QQ_APP_ID", null));
                qqLogin.setUserListener(listener);
                qqLogin.QQAuth();
                break;

            case PHONE:
                // A PHONE login from the three-argument overload arrives without a bean, so an
                // empty one is made. Any openid or code already in a supplied bean is overwritten
                // from PhoneParams.
                if (bean == null) {
                    bean = new LoginBean();
                }
                bean.setOpenid(PhoneParams.phoneNo);
                bean.setCode(PhoneParams.code);
                // Both callbacks here are ignored; the outcome reaches the game through ulistener.
                _doPlatformLogin(type, bean, new PlatformLoginResultListener() {

                    @Override
                    public void onSuccess(String strJson) {
                        // 无需关心success回调
                    }

                    @Override
                    public void onFailed() {
                        // 无需关心failed回调
                    }
                }, eOption.LOGIN);
                break;
            // default falls into the WX case, so any type not matched above takes the
            // platform-login path with the bean as given.
            default:
            case WX:
                _doPlatformLogin(type, bean, new PlatformLoginResultListener() {

                    @Override
                    public void onSuccess(String strJson) {
                        // 无需关心success回调
                    }

                    @Override
                    public void onFailed() {
                        // 无需关心failed回调
                    }
                }, eOption.LOGIN);
                break;
        }
    }

    /**
     * 第三方登陆成功，回调到游戏，游戏带回Token，根据此方法查询token有效性
     */
    public static void queryUser(String token,
                                 final QueryUserListener queryUserListener) {
        // Null is tested after "".equals, so this order can't throw. An empty or null token logs
        // an error and returns without ever calling queryUserListener.
        if ("".equals(token) || token == null) {
            Log.e("query User ERROR", "token is null");
            return;
        }

        // Create parameters
        JSONObject paramsObj = new JSONObject();
        try {
            // 游戏在 FG_SDK 中登记的ID
            paramsObj.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            paramsObj.put("code", token);
            // md5验证
            paramsObj.put(
                    "sign",
                    LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(paramsObj)
                            + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));//key

            // 请求
            Log.i("FG queryUser", "sdkappid:" + paramsObj.optString("sdkappid"));
            LibHttpUtils.httpPostResponse(QUERY_USERINFO_URL,
                    paramsObj.toString(), new LibHttpUtils.OnRequestListener() {
                        @Override
                        public void beforeRequest(Object arg) {

                        }

                        @Override
                        public void afterRequestSuccess(Response httpRsp) {
                            RetRecord retRecord = null;
                            // No response, or any status other than 200, becomes errno 0, status
                            // 302 with an empty data object, asking the user to log in again.
                            if (httpRsp == null || httpRsp.code() != 200) {
                                retRecord = LibDataUtils.buildRetRecord(
                                        0, "未查询到此会员信息，请重新登陆！",
                                        302, new JSONObject());
                            } else {
                                try {
                                    String body_str = httpRsp.body().string();
                                    Log.i("queryUser", "result received");
                                    retRecord = LibDataUtils
                                            .JsonStr2RetRecord(body_str);

                                    // Only errno 1001 counts as a valid member. Its api_token and
                                    // username are copied from data, and the whole data object
                                    // replaces the cached record that getApi_token, isGuest,
                                    // newLogin and getUserCache read. If data lacks either key,
                                    // the JSONException is logged, a field set before it keeps its
                                    // new value, and the record still goes to the listener.
                                    if (retRecord != null
                                            && retRecord.getErrno() == 1001) {
                                        try {
                                            api_token = retRecord.getData()
                                                    .getString("api_token");
                                            username = retRecord.getData()
                                                    .getString("username");
                                            // The helper may not exist yet on a first login, so it
                                            // is created from the running activity before the
                                            // write.
                                            if (spUtils == null)
                                                spUtils = LibSharedPreferencesUtils
                                                        .getInstance(FGSDKApi.getRunActivity());
                                            spUtils.putInfo(FG_USER_INFO_KEY,
                                                    retRecord.getData().toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A body that can't be read is reported as errno 0, status 302
                                    // with a "try later" message rather than "log in again".
                                    retRecord = LibDataUtils.buildRetRecord(
                                            0,
                                            "未查询到此会员信息，请稍后再试！",
                                            302, new JSONObject());
                                }
                            }

                            // Every path above ends here, so the listener gets the record through
                            // FGSDKApi.runMThread whatever the outcome, including a non-1001
                            // record sent by the server.
                            FGSDKApi.runMThread.execute(retRecord,
                                    queryUserListener);
                        }

                        @Override
                        public void afterRequestFailed(RetRecord retRecord) {
                            // Transport failure: the record built by LibHttpUtils is forwarded
                            // unchanged.
                            FGSDKApi.runMThread.execute(retRecord, queryUserListener);
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换账户，调用后必须返回新账户信息，否则游戏方业务逻辑需要做相关处理
     */
    public static void switchAccount(Activity act, UserListener listener) {
        // Switching only reopens the main login dialog; nothing cached is cleared first.
        _doNewLogin(act, listener);
    }

    /**
     * 注销账号
     */
    public static void loginOut(Activity act,
                                final UserLoginOutListener loListener) {
        // Nothing cached means nothing to log out. The in-memory fields are still cleared, and the
        // listener gets errno 0, status 302 at once, with no dialog.
        if (spUtils == null || spUtils.getInfo(FG_USER_INFO_KEY) == null) {
            RetRecord retRecord = LibDataUtils.buildRetRecord(
                    0, "尚未登陆！", 302, new JSONObject());
            username = null;
            api_token = null;
            loListener.onLoginOut(retRecord);
            return;
        }

        // The second button confirms: it runs sureLoginOut and then closes the dialog. The first
        // button only closes it, so cancelling never calls loListener.
        final FGCustomDialogUtils ldUtils = new FGCustomDialogUtils(act);
        ldUtils.showTwoButtonDialog("注销账号将会清空数据，确定要注销吗？", "不，点错了", "坚决清空",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ldUtils.closeMessageDialog();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        sureLoginOut(loListener);// 确定注销
                        ldUtils.closeMessageDialog();
                    }
                });
    }

    /**
     * The parameter shadows the static ulistener field. The confirm button calls onExitGame on
     * this parameter, and cancel closes the dialog with no callback.
     */
    public static void exitGame(Activity act, final UserExitGameListener ulistener) {
        final FGCustomDialogUtils ldUtils = new FGCustomDialogUtils(act);
        ldUtils.showTwoButtonDialog("确定要退出游戏吗？", "不，再等等", "我意已决",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ldUtils.closeMessageDialog();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ulistener.onExitGame();
                        ldUtils.closeMessageDialog();
                    }
                });
    }

    /**
     * 确认注销，删除本地账号信息
     */
    public static void sureLoginOut(UserLoginOutListener loListener) {
        RetRecord retRecord;
        // Reached from loginOut's confirm button only after spUtils and a cached record were
        // found. removeInfo's result alone picks the outcome: true gives errno 1001, status 200;
        // false gives errno 0, status 302.
        if (spUtils.removeInfo(FG_USER_INFO_KEY)) {
            retRecord = LibDataUtils.buildRetRecord(
                    1001, "登陆退出成功", 200, new JSONObject());
        } else {
            retRecord = LibDataUtils.buildRetRecord(0,
                    "登陆退出失败", 302, new JSONObject());
        }

        // Memory is cleared in both cases, so after a failed removal username and api_token are
        // null while the cached record can remain and still be read by getApi_token.
        username = null;
        api_token = null;
        loListener.onLoginOut(retRecord);
    }

    /**
     * 获取用户缓存
     */
    public static RetRecord getUserCache() {
        // Unlike the other readers, this creates the helper when it is missing, so it can be
        // called before any login.
        if (spUtils == null)
            spUtils = LibSharedPreferencesUtils.getInstance(FGSDKApi
                    .getRunActivity());
        RetRecord retRecord = null;
        try {
            // Cached JSON is returned as errno 1001, status 200. No cache, or unparseable JSON,
            // gives errno 0, status 302 with an empty data object.
            if (spUtils.getInfo(FG_USER_INFO_KEY) != null) {
                retRecord = LibDataUtils.buildRetRecord(
                        1001, "会员信息", 200, new JSONObject(spUtils.getInfo(FG_USER_INFO_KEY)));
            } else {
                retRecord = LibDataUtils.buildRetRecord(
                        0, "无会员信息", 302, new JSONObject());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            retRecord = LibDataUtils.buildRetRecord(0,
                    "无会员信息", 302, new JSONObject());
        }
        return retRecord;
    }

    /**
     * Builds and posts a signed login request for one platform, then turns the response into a
     * result for ulistener. listener receives only the raw body on a WX success and is otherwise
     * unused. op LOGIN sends a normal login; op SWITCHACCOUNT marks the request as bind-and-switch
     * using the current api_token.
     */
    public static void _doPlatformLogin(final eLogin flag, final LoginBean obj,
                                        final PlatformLoginResultListener listener, final eOption op) {
        // obj is dereferenced here and below, so callers must pass a bean; _doLogin creates one
        // only for PHONE.
        Log.i("PlatformLogin", obj.toString());
        try {
            JSONObject dataObj = new JSONObject();
            long currentTime = System.currentTimeMillis();

            // PHONE sends its code. Other types collect nickname and headico, which are attached
            // only when non-empty.
            String nickname = null, headico = null;
            if (flag == eLogin.PHONE) {
                dataObj.put("code", obj.getCode());
            } else {
                if (!LibSysUtils.isEmpty(obj.getNickname())) {
                    nickname = obj.getNickname();
                }
                if (!LibSysUtils.isEmpty(obj.getHeadico())) {
                    headico = obj.getHeadico();
                }
            }
            // username is the in-memory value from an earlier queryUser and can be null on a first
            // login.
            dataObj.put("username", username);
            dataObj.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            dataObj.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            // The server receives the enum's ordinal, so each eLogin constant's position is part
            // of the request. A constant declared third is sent as 2, and reordering the enum
            // changes what every login sends.
            dataObj.put("type", flag.ordinal());
            dataObj.put("openid", obj.getOpenid());
            dataObj.put("time", currentTime);
            // Switch-account requests add logbind "1" and the current api_token, and record the
            // option on FGSDKApi, before signing, so both fields are covered by the sign.
            if (op == eOption.SWITCHACCOUNT) {
                dataObj.put("logbind", "1");
                dataObj.put("token", api_token);
                FGSDKApi.option = op;
            }

            // The sign covers only the fields put so far. nickname, headico, unionid and
            // qq_accessToken are added afterwards and sent outside the signed string.
            dataObj.put(
                    "sign",
                    LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(dataObj)
                            + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));

            if (nickname != null) {
                dataObj.put("nickname", nickname);
            }
            if (headico != null) {
                dataObj.put("headico", headico);
            }
            // Any exception from the getter or the put is replaced by an empty string, so the
            // field is always present; the same holds for qq_accessToken below.
            try {
                dataObj.put("unionid", obj.getUnionid());
            } catch (Exception e) {
                dataObj.put("unionid", "");
            }

            try {
                dataObj.put("qq_accessToken", obj.getQq_accessToken());
            } catch (Exception e) {
                dataObj.put("qq_accessToken", "");
            }

            LibHttpUtils.httpPostResponse(SWITCH_ACCOUNT_PHONE_BIND_URL,
                    dataObj.toString(), new LibHttpUtils.OnRequestListener() {

                        @Override
                        public void beforeRequest(Object httpReq) {
                        }

                        @Override
                        public void afterRequestSuccess(Response httpRsp) {
                            // Only HTTP 200 goes on to parse the body; anything else is reported
                            // as errno 0, status 302 with null data.
                            if (httpRsp != null && httpRsp.code() == 200) {
                                RetRecord retRecord = null;
                                try {
                                    String body_str = httpRsp.body().string();
                                    // Only WX receives the raw body, and it gets it before
                                    // parsing, so this callback fires even if parsing fails
                                    // afterwards.
                                    if (flag == eLogin.WX) {
                                        listener.onSuccess(body_str);
                                    }
                                    retRecord = LibDataUtils
                                            .JsonStr2RetRecord(body_str);
                                    // On success the new api_token is checked with queryUser,
                                    // whose result is forwarded to ulistener, so the game's
                                    // callback carries the full member record after the cache is
                                    // updated. clearDialog runs as soon as that request is sent,
                                    // without waiting for its result.
                                    if (retRecord != null
                                            && retRecord.getErrno() == 1001) {
                                        api_token = retRecord.getData()
                                                .getString("api_token");
                                        queryUser(api_token,
                                                new QueryUserListener() {
                                                    @Override
                                                    public void onUserInfo(
                                                            RetRecord rr) {
                                                        FGSDKApi.runMThread
                                                                .execute(rr,
                                                                        ulistener);
                                                    }
                                                });

                                        FGDialogManagerUtils.clearDialog();
                                    } else {
                                        // A body that could not be turned into a record gets a
                                        // built-in error record, so the status-code check below
                                        // has something to read.
                                        if (retRecord == null) {
                                            retRecord = LibDataUtils.buildRetRecord(
                                                    0, "服务器返回数据异常请稍后再试", 302, null);
                                        }
                                        // Status 109 means the platform account is already bound.
                                        // The prompt text is chosen by flag, with a generic
                                        // message for any other type.
                                        if (retRecord.getStatusCode() == 109) {
                                            // 账号已被绑定，询问是否切换账号
                                            final RetRecord bindRecord = retRecord;
                                            String text;
                                            switch (flag) {
                                                case WX:
                                                    text = "微信号已被绑定，是否切换账号？";
                                                    break;
                                                case QQ:
                                                    text = "QQ号已被绑定，是否切换账号？";
                                                    break;
                                                case PHONE:
                                                    text = "手机号已被绑定，是否切换账号？";
                                                    break;
                                                case ANZHI:
                                                    text = "安智账号已被绑定，是否切换账号？";
                                                    break;
                                                case SAMSUNG:
                                                    text = "三星账号已被绑定，是否切换账号？";
                                                    break;
                                                default:
                                                    text = "当前账号已被绑定，是否切换账号？";
                                                    break;
                                            }
                                            // Open dialogs are cleared before the confirmation,
                                            // which is shown on FGSDKApi.getRunActivity() because
                                            // no Activity is passed here.
                                            FGDialogManagerUtils.clearDialog();
                                            final FGCustomDialogUtils dUtils = new FGCustomDialogUtils(
                                                    FGSDKApi.getRunActivity());
                                            dUtils.showTwoButtonDialog(text, "是",
                                                    "否",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                View v) {

                                                            // "是" repeats this request with SWITCHACCOUNT, using
                                                            // the same flag, bean and listener plus logbind and
                                                            // token; another 109 shows this prompt again.
                                                            dUtils.closeMessageDialog();
                                                            _doPlatformLogin(
                                                                    flag,
                                                                    obj,
                                                                    listener,
                                                                    eOption.SWITCHACCOUNT);
                                                        }

                                                    },
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                View v) {
                                                            // "否" reports the original 109 record to ulistener
                                                            // unchanged.
                                                            dUtils.closeMessageDialog();
                                                            FGSDKApi.runMThread
                                                                    .execute(
                                                                            bindRecord,
                                                                            ulistener);
                                                        }
                                                    });
                                        } else {
                                            // Any other non-1001 record goes straight to
                                            // ulistener.
                                            FGSDKApi.runMThread.execute(
                                                    retRecord, ulistener);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A missing api_token in data and an unreadable body (the
                                    // IOException below) both end as errno 0, status 302, with the
                                    // exception message after the fixed prefix, so ulistener still
                                    // hears back.
                                    retRecord = LibDataUtils
                                            .buildRetRecord(
                                                    0,
                                                    "登陆失败，详情："
                                                            + e.getMessage(), 302,
                                                    null);
                                    FGSDKApi.runMThread.execute(retRecord,
                                            ulistener);
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    retRecord = LibDataUtils
                                            .buildRetRecord(
                                                    0,
                                                    "登陆失败，详情："
                                                            + e.getMessage(), 302,
                                                    null);
                                    FGSDKApi.runMThread.execute(retRecord,
                                            ulistener);
                                    e.printStackTrace();
                                }

                            } else {
                                RetRecord retRecord = LibDataUtils
                                        .buildRetRecord(
                                                0,
                                                "服务器返回数据异常请稍后再试", 302, null);
                                FGSDKApi.runMThread.execute(retRecord, ulistener);
                            }

                        }

                        @Override
                        public void afterRequestFailed(RetRecord retRecord) {
                            // Transport failures pass LibHttpUtils's record to ulistener
                            // unchanged.
                            FGSDKApi.runMThread.execute(retRecord, ulistener);
                        }
                    });
        } catch (Exception e) {
            // A failure while building the parameters is only logged, so no listener is called.
            e.printStackTrace();
        }
    }

    /**
     * 第三方登陆
     */
    public static void tpLogin(Activity act, String username, int icon,
                               UserListener userListener, FGCustomDialogUtils dialog) {
        // Builds the third-party login dialog around the caller's FGCustomDialogUtils and shows it
        // at once with the given username and icon.
        ThirdPartyLoginDialog tplDialog = new ThirdPartyLoginDialog(act, dialog);
        Dialog tpDialog = tplDialog.createDialog(username, icon, userListener);
        tpDialog.show();
    }

    /**
     * Static holder for loginPhone's arguments, shared across calls, so each PHONE login uses
     * whatever loginPhone stored last.
     */
    private static class PhoneParams {
        private static String phoneNo, code;
    }
}
