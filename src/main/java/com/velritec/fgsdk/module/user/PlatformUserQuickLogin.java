/*
 * Performs the SDK's quick login. quickLogin signs a small JSON payload with an MD5 over its
 * fields plus the configured app key, posts it, and turns the reply into a RetRecord. It hands
 * that record to the caller's UserListener through FGSDKApi.runMThread; when the server answers
 * errno 1001, the api token is stored and a user query runs before the listener is called.
 * getInstance must run first, because it fills the static Activity, preferences helper and
 * head-icon path that every instance shares. A separate GET path (request plus mhandle) relays raw
 * response text to an OnCompleteRequestListener.
 */
package com.velritec.fgsdk.module.user;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velritec.bean.UserInfoBean;
import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.http.HttpConnectionUtil;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.QueryUserListener;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.ui.dialog.FGDialogManagerUtils;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibFormatTools;
import com.velritec.fgsdk.utils.LibHttpUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibSharedPreferencesUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformUserQuickLogin {
    private static final String TAG = "QUICK LOGIN";
    private static final String QUICK_LOGIN_URL = Constants.DOMAIN_URL + "/api/appsdk/quickLogin";

    /**
     * Shared by all instances and replaced on every getInstance call; runMainThread posts through
     * it.
     */
    private static Activity context;

    private static LibSharedPreferencesUtils sharedUtils;
    //file handle
    private static String head_icon_path;

    /**
     * Message codes for mhandle; the success value is the same number quickLogin checks against
     * errno.
     */
    private final int QUICK_LOGIN_SUCCESS_CODE = 1001;
    private final int QUICK_LOGIN_FAIL_CODE = 0;
    /**
     * Set by request and read by mhandle, so a second request made before the first reply arrives
     * sends both replies to the newer listener.
     */
    private OnCompleteRequestListener listener;
    private String key = "userInfo";

    public static LibSharedPreferencesUtils getSharedPreferences(){
        return sharedUtils;
    }

    public static PlatformUserQuickLogin getInstance(Activity activity){
        init(activity);
        return new PlatformUserQuickLogin();
    }

    /**
     * Creates the head-icon folder under the app's files directory when it is absent; mkdirs also
     * creates any missing parent folders.
     */
    private static void init(Activity activity) {
        context = activity;
        sharedUtils = LibSharedPreferencesUtils.getInstance(context);
        head_icon_path = context.getFilesDir().getAbsolutePath()+"/headicon";
        File headIconFolder = new File(head_icon_path);
        if(!headIconFolder.exists()){
            headIconFolder.mkdirs();
            LibFormatTools.getInstance();
        }
    }

    /**
     *  judge whether user login.[cache]
     * @return
     */
    private boolean isLogin(){
        UserInfoBean userInfoBean = getUserInfoFromStorage();
        //判断user是否存在
        return userInfoBean != null;
    }
    private UserInfoBean getUserInfoFromStorage(){
        UserInfoBean bean = null;
        sharedUtils.getInfo(key);
        return bean;
    }
    private boolean writeStorage(UserInfoBean bean){
        String str = bean.bean2String();
        sharedUtils.putInfo(key,str);
        return true;
    }
    /**
     * Delivers the record to listener.afterAuth on the UI thread of the stored Activity.
     */
    private void runMainThread(final RetRecord record, final UserListener listener) {
        context.runOnUiThread( new Runnable() {
            public void run() {
                listener.afterAuth(record);
            }
        });
    }

    /**
     * Runs the GET on a new thread and reports through mhandle. HTTP 200 becomes
     * QUICK_LOGIN_SUCCESS_CODE with the body text, and any other status becomes
     * QUICK_LOGIN_FAIL_CODE with the body. A null response gives the fixed network-error text, and
     * an IOException while reading the body gives an empty failure message whose response_str is
     * null. Results arrive only through the listener; the return value is null.
     */
    private Response request(final String url, OnCompleteRequestListener listener){
        this.listener = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //提交， 并获得返回
                Response response = LibHttpUtils.httpGetResponse(url);
                Message msg = new Message();
                Bundle bundle = new Bundle();
                if(response != null){
                    String body_str = null;
                    try {
                        body_str = response.body().string();

                        bundle.putString("response_str",body_str);
                        msg.setData(bundle);
                        if(response.code() == 200){
                            msg.what = QUICK_LOGIN_SUCCESS_CODE;
                        }else{
                            msg.what = QUICK_LOGIN_FAIL_CODE;
                        }
                        //向handler发送消息
                        mhandle.sendMessage(msg);
                    } catch (IOException e) {
                        mhandle.sendEmptyMessage(QUICK_LOGIN_FAIL_CODE);
                        e.printStackTrace();
                    }
                }else{
                    bundle.putString("response_str", "网络异常");
                    msg.what =  QUICK_LOGIN_FAIL_CODE;
                    msg.setData(bundle);
                    //向handler发送消息
                    mhandle.sendMessage(msg);
                }
            }
        }).start();
        return null;
    }
    /**
     * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
     * that created this instance, which must have one.
     */
    private Handler mhandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String str = msg.getData().getString("response_str");
            //根据msg.what设置ui参数
            switch (msg.what){
                case QUICK_LOGIN_SUCCESS_CODE:{
                    listener.onSuccess(str);
                }break;
                case QUICK_LOGIN_FAIL_CODE:{
                    listener.onFailed(str);
                }break;
                default:break;
            }

        }
    };

    /** ----------
     * 快速登陆
     */

    public void quickLogin(final UserListener listener){
        // regtime is the current epoch milliseconds as a string. The sign is computed after the
        // other three fields are put, so the object passed to buildSignStr holds only those three
        // fields.
        JSONObject obj = new JSONObject();
        try {
            obj.put("regtime", System.currentTimeMillis() + "");
            obj.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            obj.put("channel_id",FGSDKApi.getConfig("CHANNEL_ID"));
            //拼接签名 密钥
            obj.put("sign", LibMD5Utils.getMD5(LibMD5Utils.buildSignStr(obj) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY")));
        } catch (JSONException e) {
            // After a JSON error the request is still sent, with whatever fields were put before
            // it.
            Log.e(TAG,"快速登陆参数异常 : " +e.getMessage());
            e.printStackTrace();
        }
        /**  发送了请求 获得返回字符串*/
        HttpConnectionUtil connectionUtil = HttpConnectionUtil.getHttp();
        // quickLogin waits for postRequest to return the reply text, so it blocks its calling
        // thread for the whole round trip.
        String response_str = connectionUtil.postRequest(QUICK_LOGIN_URL,obj);

        //请求返回结果处理
        try {
            RetRecord record = LibDataUtils.JsonStr2RetRecord(response_str);
            // A null parse result is replaced with a generic server-error record, so the listener
            // is still called.
            if (record == null) {
                record = LibDataUtils.buildRetRecord(0, "服务器返回数据异常请稍后再试", 302, null);
            }

            // On errno 1001 the listener gets the user query's record, not the login record; any
            // other errno passes the login record through unchanged.
            if(record.getErrno() == 1001){
                FGDialogManagerUtils.clearDialog();
                //设置token
                UserApi.setApi_token(record.getData().getString("api_token"));
                //通过token 设置实例userInfo
                UserApi.queryUser(UserApi.getApi_token(), new QueryUserListener() {
                    @Override
                    public void onUserInfo(RetRecord rr) {
                        FGSDKApi.runMThread.execute(rr, listener);
                    }
                });
            }else{
                FGSDKApi.runMThread.execute(record,listener);
            }
        } catch (JSONException e) {
            // Also catches errors reading api_token from the data, such as a missing key; the
            // listener still gets a failure record carrying the exception message.
            e.printStackTrace();
            FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(0, "登陆失败，详情：" + e.getMessage(), 302, null), listener);
        }
    }


    /************************************
     * 内部类 接口
     */
    public interface  OnCompleteRequestListener{
        void onFailed(String responseStr);
        void onSuccess(String responseStr);
    }
}
