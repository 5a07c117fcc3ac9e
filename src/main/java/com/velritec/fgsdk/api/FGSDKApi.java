/*
 * A static entry point through which a game drives login, payment, sharing, real-name checks, role
 * upload and dialogs, with each call handed on to a module API. onCreate has to run first: it
 * stores the Activity, loads the config reader, creates runMThread, the role API and the dialog
 * helper, and restores the login token from the cached user record. Static fields (the current
 * Activity, the public option, and the user, pay, share and real-name listeners) tie a request to
 * a later lifecycle callback. onRestart uses them to report WeChat share or pay results, and
 * onNewIntent uses them to finish WeChat login. newLogin, newPay and getFGOrder first ask
 * checkPlatform for the content version, then branch on PLATFORM or THIRDPARTY.
 */
package com.velritec.fgsdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.velritec.bean.LoginBean;
import com.velritec.fgsdk.module.actmanage.UIActivityManager;
import com.velritec.fgsdk.module.dev.DeviceManagerUtils;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eContentVersion;
import com.velritec.fgsdk.module.e.eLogin;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.e.ePay;
import com.velritec.fgsdk.module.e.eShare;
import com.velritec.fgsdk.module.gamerole.GameRoleApi;
import com.velritec.fgsdk.module.gamerole.GameRoleInfo;
import com.velritec.fgsdk.module.gamerole.LoadRoleListener;
import com.velritec.fgsdk.module.gamerole.SubmitRoleListener;
import com.velritec.fgsdk.module.msg.RunMThread;
import com.velritec.fgsdk.module.openservice.OpenServiceApi;
import com.velritec.fgsdk.module.openservice.OpenServiceListener;
import com.velritec.fgsdk.module.pay.PayApi;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.module.platformversion.PlatfromVersion;
import com.velritec.fgsdk.module.realName.RealNameApi;
import com.velritec.fgsdk.module.realName.impl.RealNameListener;
import com.velritec.fgsdk.module.realName.ui.RealNameAuthActivity;
import com.velritec.fgsdk.module.share.QQShareApi;
import com.velritec.fgsdk.module.share.WXShareApi;
import com.velritec.fgsdk.module.share.bean.QQShareBean;
import com.velritec.fgsdk.module.share.bean.WXShareBean;
import com.velritec.fgsdk.module.share.impl.ShareListener;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.QueryUserListener;
import com.velritec.fgsdk.module.user.impl.UserExitGameListener;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.module.user.impl.UserLoginOutListener;
import com.velritec.fgsdk.ui.dialog.FGCustomDialogUtils;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibDialogUtils;
import com.velritec.fgsdk.utils.LibMessageUtils;
import com.velritec.fgsdk.utils.LibReadConfFile;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FGSDK 对外统一处理类,又称为API类
 * Class中的方法定义为静态的
 * 
 */
public class FGSDKApi {
    /**
     * 日志标签
     */
    private static final String TAG = "SampleSDK";

    /**
     * 当前运行Activity
     */
    private static Activity mActivity;

    /**
     * sdk配置文件读取工具
     */
    private static LibReadConfFile confUtils;

    /**
     * FGSDK 当前操作
     */
    public static eOption option;

    /**
     * FGSDK 用户登陆回调
     */
    private static UserListener userListener;

    /**
     * FG平台用户充值回调
     */
    private static PayListener payListener;

    /**
     * FGSDK 实名认证回调
     */
    private static RealNameListener realNameListener;

    /**
     * FGSDK 分享回调
     */
    private static ShareListener shareListener;

    /**
     * 弹窗提示工具类
     */
    private static LibDialogUtils dialogUtils;

    /**
     * 角色信息上报接口
     */
    private static GameRoleApi roleApi;

    /**
     * 切换到主线程进行回调
     */
    public static RunMThread runMThread;
    /**
     * 当前客户端内容版本
     */
    private static eContentVersion version;

    /**
     * Holds whatever the last onCheck callback in newLogin, newPay or getFGOrder stored; it stays
     * null until one of them has run.
     */
    public static eContentVersion getContentVersion() {
        return version;
    }

    /**
     * FGSDK 当前运行Activity
     * 
     * @return 当前运行Activity
     */
    public static Activity getRunActivity() {
        // onCreate sets this, and onResume and onRestart replace it, so it is the Activity most
        // recently passed to one of those three; login, pay, share messages and real-name start
        // all use it.
        return mActivity;
    }

    /**
     * FGSDK 初始化
     * 
     * @param act
     *            当前运行Activity
     */
    private static void initFGSDK(Activity act) {
        mActivity = act;
        // Registering the Activity lets onRestart compare UIActivityManager.getHead() with the
        // restarted Activity before it queries a pay result.
        UIActivityManager.put(act);

        // The reader must exist before checkConfigFile, which calls getConfig and so
        // confUtils.get; swapping these two lines would throw a NullPointerException.
        confUtils = LibReadConfFile.getInstance(act);
        checkConfigFile();
        // onRestart needs this instance to post share results.
        runMThread = new RunMThread(act);
        roleApi = new GameRoleApi();

        // A cached record lets a returning user count as logged in (isLogin true) without calling
        // login again.
        RetRecord record = UserApi.getUserCache();
        dialogUtils = new LibDialogUtils(act);
        if (record != null) {
            try {
                // 1001 is the errno the SDK builds for success (see the share and pay records
                // below); any other errno leaves the token unset.
                if (record.getErrno() == 1001) {
                    UserApi.setApi_token(record.getData().getString("api_token"));
                    // If api_token reads fine but username is absent, the JSONException is only
                    // printed, and the token stays set while the username does not.
                    UserApi.setUsername(record.getData().getString("username"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static RetRecord getUserRecord() {
        // The cache is read again on each call rather than taken from the token and username
        // restored at init.
        return UserApi.getUserCache();
    }

    /**
     * FGSDK 开始事件
     * 
     * @param act
     *            调用FGSDK 的应用程序Activity，如：游戏启动Activity
     */
    public static void onCreate(Activity act) {
        if (act != null) {
            // A null Activity only logs, and the SDK stays uninitialised; later calls that use
            // confUtils, roleApi or dialogUtils then throw a NullPointerException.
            initFGSDK(act);
        } else {
            Log.e(TAG, "------------ FGSDK启动失败 ------------");
        }
    }

    /**
     * 检查配置文件中的重要配置是否缺失，缺失时输出错误日志
     */
    private static void checkConfigFile() {
        // getConfig(key) passes a null default, so null here is treated as an absent key; each
        // missing key only logs and initialisation carries on.
        if (null == getConfig("QQ_APP_ID")) {
            Log.e(TAG, "------------ QQ_APP_ID未配置 ------------");
        }
        if (null == getConfig("WX_APP_ID")) {
            Log.e(TAG, "------------ WX_APP_ID未配置 ------------");
        }
        if (null == getConfig("WX_APP_SECRET")) {
            Log.e(TAG, "------------ WX_APP_SECRET未配置 ------------");
        }
        if (null == getConfig("SDK_APP_ID")) {
            Log.e(TAG, "------------ SDK_APP_ID未配置 ------------");
        }
        if (null == getConfig("CHANNEL_ID")) {
            Log.e(TAG, "------------ CHANNEL_ID未配置 ------------");
        }
        if (null == getConfig("FG_APP_KEY")) {
            Log.e(TAG, "------------ FG_APP_KEY未配置 ------------");
        }
        if (null == getConfig("FG_GAME_TYPE")) {
            Log.e(TAG, "------------ FG_GAME_TYPE未配置 ------------");
        }
        // The domain URL is not checked, so whatever getConfig returns, null included, is handed
        // to Constants.
        Constants.setDomainUrl(getConfig("FG_DOMAIN_URL"));
    }

    /**
     * 上传设备信息
     */
    private static void getDeviceInfo(Activity activity) {
        DeviceManagerUtils utils=DeviceManagerUtils.getInstance(activity);
        // onPause calls this, so device info is uploaded on every pause of the calling Activity.
        utils.uploadDeviceInfo();

    }

    /**
     * FGSDK 开始事件
     * 
     * @param act
     *            调用FGSDK 的应用程序Activity，如：游戏启动Activity
     */
    public static void onStart(Activity act) {

    }

    /**
     * FGSDK 暂停事件
     * 
     * @param act
     *            调用FGSDK 的应用程序Activity，如：游戏启动Activity
     */
    public static void onPause(Activity act) {
        // Pairs with MobclickAgent.onResume in onResume for the Umeng session.
        MobclickAgent.onPause(act);
        getDeviceInfo(act);
    }

    /**
     * FGSDK 中止事件
     */
    public static void onStop(Activity act) {

    }

    /**
     * FGSDK 销毁事件
     * 
     * @param act
     *            调用FGSDK 的应用程序Activity，如：游戏启动Activity
     */
    public static void onDestroy(Activity act) {

    }

    /**
     * FGSDK 重启事件
     * 
     * @param act
     *            调用FGSDK 的应用程序Activity，如：游戏启动Activity
     */
    public static void onRestart(Activity act) {
        // The Activity is updated before either branch runs, so later calls use the restarted one.
        mActivity = act;
        if (option == eOption.SHARE && shareListener != null) {
            if (WXShareApi.shareStatus) {
                Log.i("FGSDKApi", "onResume 分享成功回调");
                // The callback goes through runMThread, so shareListener runs on the main thread.
                // This relies on onCreate having created runMThread; shareListener is set by
                // shareToWX and cleared by the QQ shares.
                runMThread.execute(
                        LibDataUtils.buildRetRecord(1001, "微信分享成功", 200, null),
                        shareListener);
            } else {
                // A false shareStatus sends errno 0 with code 302 to the same listener; option is
                // not reset here, so it stays SHARE until another call changes it.
                runMThread
                        .execute(LibDataUtils.buildRetRecord(0, "微信分享失败", 302,
                                null), shareListener);
            }
        } else if ((option == eOption.PAY || option == eOption.WECHATPAY || option == eOption.NATIVEPAY
                || option == eOption.WECHATPAYSUCCESS || option == eOption.ALIPAY) && UIActivityManager.getHead() == act) {
            // Only the head Activity triggers the query, which always passes a null order number
            // and WECHATAPPPAY, whichever pay option is set, and reports to the payListener stored
            // by newPay or getFGOrder.
            PayApi.getPayResult(null, ePay.WECHATAPPPAY, payListener);
        }
    }

    /**
     * FGSDK 继续事件,重新获得焦点
     * 
     * @param act
     *            调用FGSDK 的应用程序Activity，如：游戏启动Activity
     */
    public static void onResume(Activity act) {
        // Keeps mActivity pointing at the foreground Activity for calls made after resume.
        mActivity = act;
        MobclickAgent.onResume(act);
    }

    /**
     * FGSDK 启动回传事件
     * 
     * @param act
     *            调用FGSDK 的应用程序Activity，如：游戏启动Activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        // The switch has only a default case, so for every login type this method has no effect.
        if (option == eOption.LOGIN || option == eOption.SWITCHACCOUNT) {
            switch (getELoginType()) {
            default:
                break;
            }
        }

    }

    /**
     * FGSDK 新Intent事件
     * 
     * @param intent
     *            新的Intent
     */
    public static void onNewIntent(Intent intent) {

        Log.i("FGSDKApi", "onNewIntent");
        // This serves only the WeChat login return. It needs a non-null userListener, which login
        // (also the one a pay starts) or switchAccount sets; otherwise afterAuth throws a
        // NullPointerException.
        if (getELoginType() == eLogin.WX) {
            if (UserApi.getApi_token() != null) {
                // With a token present, the user is queried, and afterAuth is called straight from
                // onUserInfo rather than posted through runMThread.
                UserApi.queryUser(UserApi.getApi_token(), new QueryUserListener() {

                    @Override
                    public void onUserInfo(RetRecord rr) {
                        userListener.afterAuth(rr);
                    }
                });
            } else {
                // Without a token, the listener gets errno 0 and code 302 at once.
                userListener
                        .afterAuth(LibDataUtils.buildRetRecord(0, "微信登陆失败，请稍后再试～！", 302, null));
                Log.i("WXLOGIN", "微信登陆失败，请稍后再试～！");
            }
        }
    }

    /**
     * 分享：QQ、微信
     * 
     * @param e
     *            分享信息实体
     * @param act
     *            应用程序Activity
     * @param listener
     *            分享Callback类
     */
    public static void shared(eShare e, Activity act, ShareListener listener) {

    }

    /**
     * QQ好友分享
     * 
     * @param act
     *            Activity活动
     * @param bean
     *            QQ分享模板
     * @param listener
     *            SDK回调监听
     */
    public static void shareToQQ(Activity act, QQShareBean bean, ShareListener listener) {
        // The option is set before the login check, so a share refused for lack of login still
        // leaves the option as SHARE. Unlike shareToWX, shareListener is cleared here, so onRestart
        // reports no WeChat result; the listener is passed straight to QQShareApi.
        option = eOption.SHARE;
        shareListener = null;
        if (isLogin()) {
            QQShareApi.qqShare(act, bean, listener);
        } else {
            // The message is shown on mActivity, not on act, and the caller's listener is never
            // called in this branch.
            LibMessageUtils.showDialogMessage(mActivity, "qq分享失败，请先登陆", 2000);
        }
    }

    /**
     * QQ空间分享
     * 
     * @param act
     *            Activity活动
     * @param bean
     *            QQ空间分享模板
     * @param listener
     *            SDK回调监听
     */
    public static void shareToQQZone(Activity act, QQShareBean bean, ShareListener listener) {
        // Same rules as shareToQQ: option becomes SHARE even when login is missing, and
        // shareListener is cleared.
        option = eOption.SHARE;
        shareListener = null;
        if (isLogin()) {
            QQShareApi.shareToQzone(act, bean, listener);
        } else {
            LibMessageUtils.showDialogMessage(mActivity, "qq分享失败，请先登陆", 2000);
        }
    }

    /**
     * 微信平台分享
     * 
     * @param bean
     *            微信分享模板
     * @param listener
     *            SDK回调监听
     */
    public static void shareToWX(WXShareBean bean, ShareListener listener) {
        // No login check here, unlike the QQ shares; the stored listener is what onRestart reports
        // to once the user comes back from WeChat.
        option = eOption.SHARE;
        shareListener = listener;
        WXShareApi wxShareApi = WXShareApi.getInstance(mActivity);
        wxShareApi.shareByWechat(bean);
    }

    /**
     * 判断是否已登入
     * 
     * @return isLogin
     *             true:已登陆； false：未登陆
     */
    private static boolean isLogin() {
        // Only a non-null api_token counts, whether restored in initFGSDK or set by UserApi;
        // nothing checks it against the server here.
        if (UserApi.getApi_token() != null) {
            return true;
        }
        return false;
    }

    /**
     * 第三方用户登陆
     * 
     * @param e
     *            登入类型 参考eLogin
     * @param obj
     *            登入参数，透传到服务器 不用可填写null
     * @param listener
     *            SDK回调监听
     */
    public static void login(eLogin e, LoginBean obj, UserListener listener) {
        option = eOption.LOGIN;
        // The listener is kept so onNewIntent can finish a WeChat login; the same object also goes
        // to UserApi.
        userListener = listener;
        UserApi.login(e, mActivity, obj, listener);
    }

    /**
     * 登入平台接口
     * 
     * @param listener
     *              侦听器信息
     */
    public static void login(UserListener listener) {
        option = eOption.LOGIN;
        userListener = listener;
        // This overload passes no login type or parameters and uses UserApi.newLogin.
        UserApi.newLogin(mActivity, listener);
    }

    public static void newLogin(final UserListener listener) {
        checkPlatform(new PlatfromVersion.CheckPlatformListener() {
            @Override
            public void onCheck(int code) {
                // The callback code is used as an index into eContentVersion.values(), so a code
                // of 0 selects the first declared constant, and a negative code or one past the
                // last constant throws ArrayIndexOutOfBoundsException.
                eContentVersion cv = eContentVersion.values()[code];
                version = cv;
                switch (cv) {
                case PLATFORM:
                    option = eOption.LOGIN;
                    userListener = listener;
                    UserApi.newLogin(mActivity, listener);
                    break;
                case THIRDPARTY:
                    // For THIRDPARTY only doAuth is called, and option and userListener are left
                    // as they were; any other constant does nothing, and the listener is never
                    // called.
                    listener.doAuth();
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * 第三方登录
     * 
     * @param text
     *            显示文字
     * @param resource
     *            资源编号
     * @param listener
     *            登录回调
     * @param customDialog
     *            登录弹窗
     */
    public static void tpLogin(String text, int resource, UserListener listener, FGCustomDialogUtils customDialog) {
        // Neither option nor userListener is set here, so onNewIntent still reports to whichever
        // listener an earlier login stored.
        UserApi.tpLogin(mActivity, text, resource, listener, customDialog);
    }

    /**
     * 获得当前用户账户类型
     * 
     * @return eLogin
     *             当前用户账户类型
     */
    private static eLogin getELoginType() {
        // onNewIntent and onActivityResult branch on this value.
        return UserApi.getLoginType();
    }

    /**
     * FG SDK 注销接口
     * 
     * @param listener
     *            账户注销相应接口
     */
    public static void loginOut(UserLoginOutListener listener) {
        // Logging out here does not reset option or any stored listener.
        UserApi.loginOut(mActivity, listener);
    }

    /**
     * FGSDK 退出游戏客户端接口
     * 
     * @param listener
     *            退出游戏回调接口
     */
    public static void exitGame(UserExitGameListener listener) {
        UserApi.exitGame(mActivity, listener);
        // Umeng is told about process end after UserApi.exitGame has been called.
        MobclickAgent.onKillProcess(mActivity);
    }

    /**
     * 检测登陆状态
     */
    public static boolean checkLoginState() {
        // Public form of isLogin: true only while an api_token is held.
        return isLogin();
    }

    /**
     * FG SDK 帐号切换接口
     * 
     * @param listener
     *            用户登陆回调接口
     */
    public static void switchAccount(UserListener listener, eOption eoption) {
        if (eoption != null) {
            // A caller-given option overrides SWITCHACCOUNT; for example, passing eOption.PAY
            // makes a later onRestart of the head Activity query a pay result.
            option = eoption;
        } else {
            option = eOption.SWITCHACCOUNT;
        }
        userListener = listener;
        UserApi.switchAccount(mActivity, listener);
    }

    /**
     * FG SDK 查询用户信息
     * 
     * @param queryUserListener
     *            查询接口回调类
     */
    public static void queryUser(QueryUserListener queryUserListener) {
        // Without a token the listener is never called; the user only sees the prompt.
        if (getApi_token() != null) {
            UserApi.queryUser(getApi_token(), queryUserListener);
        } else {
            LibMessageUtils.showDialogMessage(mActivity, FIRST_LOGIN_TXT, 2000);
        }
    }

    /**
     * Prompt shared by queryUser and startRealNameAuth when no token is held.
     */
    private static final String FIRST_LOGIN_TXT = "请先登陆";

    /**
     * 第三方支付
     * 
     * @param bean
     *            支付模板属性类,请参见PayBean类
     * @param listener
     *            支付接口回调类
     */
    public static void pay(PayBean bean, PayListener listener) {
        // Setting PAY is what lets onRestart poll the pay result; calling newPay directly leaves
        // option as it was.
        option = eOption.PAY;
        newPay(bean, listener);
    }


    /**
     * 新的第三方支付组件
     * <ul>
     * <li>区别：先判断当前版本后，在执行登录和支付的操作</li>
     * </ul>
     *
     * @param bean
     *            支付模板属性类
     * @param listener
     *            回调接口
     */
    public static void newPay(final PayBean bean, final PayListener listener) {

        // Same ordinal rule as newLogin: the callback code indexes eContentVersion.values().
        checkPlatform(new PlatfromVersion.CheckPlatformListener() {
            @Override
            public void onCheck(int code) {
                eContentVersion cv = eContentVersion.values()[code];
                version = cv;
                switch (cv) {
                case PLATFORM:
                    // When no user is logged in, a platform login runs first and payment starts in
                    // afterAuth once it succeeds; a failed login record goes to the pay listener.
                    if (isLogin()) {
                        // payListener is stored before paying so onRestart can report the result
                        // to it.
                        payListener = listener;
                        PayApi.nativePay(mActivity, bean, listener);
                    } else {
                        // This login overload sets option to LOGIN and userListener to this
                        // anonymous listener, replacing what the caller had stored.
                        login(new UserListener() {
                            @Override
                            public void beforeAuth() {

                            }

                            @Override
                            public void doAuth() {

                            }

                            @Override
                            public void afterAuth(RetRecord record) {
                                // payListener is stored even when login failed; the failure
                                // record, which may be null, then goes straight to onPay.
                                payListener = listener;
                                if (record != null && record.getErrno() == 1001) {
                                    PayApi.nativePay(mActivity, bean, listener);
                                } else {
                                    listener.onPay(record);
                                }
                            }
                        });
                    }

                    break;
                case THIRDPARTY:
                    // For THIRDPARTY no platform order is made; the listener gets errno 1001 at
                    // once with an empty data object.
                    listener.onPay(LibDataUtils.buildRetRecord(1001, "创建第三方支付", 200, new JSONObject()));
                    break;
                default:
                    break;
                }
            }
        });

    }

    /**
     * 第三方起支付的新的方法
     * 
     * @param order_no
     *            订单号
     * @param payType
     *            {@link ePay}
     * @param thirdpartListener
     *            第三方回调
     * @param platformListener
     *            平台回调
     */

    public static void getFGOrder(final String order_no, final ePay payType, final PayListener thirdpartListener,
            final PayListener platformListener) {

        // Like newPay, but a PLATFORM payment goes by order number to platformListener, while
        // THIRDPARTY only queries the result of order_no through thirdpartListener and leaves
        // payListener unchanged; option is never set here.
        checkPlatform(new PlatfromVersion.CheckPlatformListener() {
            @Override
            public void onCheck(int code) {
                eContentVersion cv = eContentVersion.values()[code];
                version = cv;
                
                switch (cv) {
                case PLATFORM:
                    if (isLogin()) {
                        payListener = platformListener;
                        PayApi.nativePay(mActivity, order_no, platformListener);
                    } else {
                        login(new UserListener() {
                            @Override
                            public void beforeAuth() {

                            }

                            @Override
                            public void doAuth() {

                            }

                            @Override
                            public void afterAuth(RetRecord record) {
                                // As in newPay, platformListener is stored before the login result
                                // is checked.
                                payListener = platformListener;
                                if (record != null && record.getErrno() == 1001) {
                                    PayApi.nativePay(mActivity, order_no, platformListener);
                                } else {
                                    platformListener.onPay(record);
                                }
                            }
                        });
                    }

                    break;
                case THIRDPARTY:
                    // Uses the given payType, unlike onRestart, which always queries WECHATAPPPAY.
                    PayApi.getPayResult(order_no, payType, thirdpartListener);
                    break;
                default:
                    break;
                }
            }
        });

    }

    /**
     * 开始实名认证
     * 
     * @param listener
     *            回调接口
     */
    public static void startRealNameAuth(RealNameListener listener) {
        if (UserApi.getApi_token() != null) {
            realNameListener = listener;
            Intent intent = new Intent(mActivity, RealNameAuthActivity.class);
            // The request code identifies the real-name Activity result. realNameListener is
            // stored here so that realNameAuth, called later from that Activity, can report to it.
            mActivity.startActivityForResult(intent, RealNameApi.REAL_NAME_ACTIVITY_REQUEST_CODE);
        } else {
            // Without a token the Activity is not started and the listener is not stored.
            LibMessageUtils.showDialogMessage(mActivity, FIRST_LOGIN_TXT, 2000);
        }
    }

    /**
     * 实名验证
     * 
     * @param act
     *            当前Activity
     * @param realname
     *            玩家真实名称
     * @param idcard
     *            玩家身份证号码
     */
    public static void realNameAuth(Activity act, String realname, String idcard) {
        // Reports to the listener stored by startRealNameAuth; if that never ran, null is passed
        // instead.
        option = eOption.REAL_NAME_AUTH;
        RealNameApi.requestIDCardVerify(act, realname, idcard, realNameListener);
    }

    /**
     * 获得配置文件值
     * 
     * @param key
     *            需要获得字段的名称
     * @param defaultValue
     *            默认值
     * @return properties配置文件值或默认值
     */
    public static String getConfig(String key, String defaultValue) {
        // Throws a NullPointerException if called before onCreate, because confUtils is still
        // null.
        return confUtils.get(key, defaultValue);
    }

    /**
     * 获得配置文件值
     * 
     * @param key
     *            配置文件字段名称
     * @return properties配置文件值
     */
    public static String getConfig(String key) {
        // Passing null as the default means an absent key comes back as null, which is the test
        // checkConfigFile relies on.
        return confUtils.get(key, null);
    }

    private static String getApi_token() {
        return UserApi.getApi_token();
    }

    /**
     * SDK关注公众平台
     */
    public static void focus() {

    }

    /**
     * 判断当前客户端版本类型
     */
    public static void checkPlatform(PlatfromVersion.CheckPlatformListener listener) {
        // The listener's int code is what newLogin, newPay and getFGOrder turn into an
        // eContentVersion by ordinal.
        PlatfromVersion.checkPlatformVersion(listener);
    }

    /**
     * 游戏服务器建立角色信息接口
     * 
     * @param roleInfo
     *            建立角色信息模板
     */
    public static void subGameUserInfo(GameRoleInfo roleInfo, SubmitRoleListener listener) {

        // roleApi is created in initFGSDK, so role upload needs onCreate first.
        roleApi.uploadRole(roleInfo, listener);

    }

    /**
     * 游戏服务器建立角色信息接口
     * 
     * @param roleInfo
     *            建立角色信息模板
     */
    public static void subGameUserInfoEx(GameRoleInfo roleInfo, SubmitRoleListener listener) {
        // Same as subGameUserInfo but goes through uploadRoleRecord.
        roleApi.uploadRoleRecord(roleInfo, listener);
    }

    /**
     * 游戏服务器角色信息拉去接口
     * 
     * @param username
     *            用户名
     * @param url
     *            请求地址
     */
    public static void loadGameUserInfo(String username, String url, LoadRoleListener listener) {

        // The request URL comes from the caller rather than from the config file.
        roleApi.loadRoleInfo(username, url, listener);
    }

    public static void showSimpleButtonDialog(String alertText, String confirmText, View.OnClickListener conFirmListener) {
        // dialogUtils is bound to the Activity given to onCreate, not to the later mActivity.
        dialogUtils.showSimpleButtonDialog(alertText, confirmText, conFirmListener);
    }

    public static void showTwoButtonDialog(String alertText, String confirmText, String cancelText,
            View.OnClickListener conFirmListener, View.OnClickListener cancelListener) {

        dialogUtils.showTwoButtonDialog(alertText, confirmText, cancelText, conFirmListener, cancelListener);
    }

    /**
     * 关闭提示内容
     */
    public static void dialogDismiss() {
        // The null checks let this run safely before onCreate or before any dialog has been shown.
        if ((dialogUtils != null) && (dialogUtils.getDialog() != null))
            dialogUtils.getDialog().dismiss();
    }

    /**
     * 检测开服信息
     */
    public static void checkOpenService(String value, eLogin loginType, OpenServiceListener listener) {
        // Both arguments must be null to stop here; for example, a null value with a non-null
        // listener still goes on to OpenServiceApi.
        if ((value == null) && (listener == null)) {
            Log.e("FGSDKApi", "checkOpenService params url is null or listener is null");
            return;
        }
        OpenServiceApi.checkOpenService(mActivity, value, loginType, listener);
    }
}
