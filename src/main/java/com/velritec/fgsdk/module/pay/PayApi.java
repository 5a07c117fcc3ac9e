/*
 * Runs the payment flow, then opens FGSDKNewPayActivity with the order number, the user and the
 * goods details. It either creates a platform order from a game-supplied PayBean or looks up an
 * existing order by its id. Both nativePay overloads start a new thread and send a signed JSON
 * POST through LibHttpUtils. On errno 1001 they store the order number in the static order_no and
 * start the activity on the UI thread; other results go to the PayListener on the UI thread. On
 * the PayBean path, a 401 status leads to a switch-account login through repeatLogin401, which
 * retries the payment once login succeeds.
 */
package com.velritec.fgsdk.module.pay;

import android.app.Activity;
import android.content.Intent;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.e.eOption;
import com.velritec.fgsdk.module.e.ePay;
import com.velritec.fgsdk.module.pay.bean.PayBean;
import com.velritec.fgsdk.module.pay.impl.OrderListener;
import com.velritec.fgsdk.module.pay.impl.PayListener;
import com.velritec.fgsdk.module.pay.ui.FGSDKNewPayActivity;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.module.user.impl.UserListener;
import com.velritec.fgsdk.utils.LibDataUtils;
import com.velritec.fgsdk.utils.LibHttpUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibMessageUtils;
import com.velritec.fgsdk.utils.LibSysUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayApi {

    /**
     * Public and non-final, so any caller can change this default of WECHATAPPPAY.
     */
    public static ePay PAY_TYPE = ePay.WECHATAPPPAY;

    /**
     * Order number from the most recent successful create or lookup, shared by both nativePay
     * paths. getPayResult falls back to it and the pay Intent reads it.
     */
    private static String order_no;

    /**
     * 获取订单支付结果
     *
     * @param orderid
     * @param payType
     */
    public static void getPayResult(String orderid, ePay payType, final PayListener listener) {
        String GET_ORDER_URL = Constants.DOMAIN_URL + "/api/appsdk/getorder";
        // 添加 post 参数
        JSONObject json_data = new JSONObject();
        try {
            // An empty id is replaced with the stored order_no, so a call with "" asks about the
            // last order this class handled.
            orderid = LibSysUtils.isEmpty(orderid) ? PayApi.order_no : orderid;
            json_data.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            json_data.put("order_no", orderid);
            // With a null payType, org.json's put with a null value removes the key, so "type" is
            // neither sent nor signed.
            json_data.put("type", payType == null ? null : payType.ordinal() + "");
            // The signature covers sdkappid, order_no and, if present, type, followed by the app
            // key; "sign" itself is added afterwards.
            String sign_str = LibMD5Utils.buildSignStr(json_data) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
            json_data.put("sign", LibMD5Utils.getMD5(sign_str));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LibHttpUtils.httpPostResponse(GET_ORDER_URL, json_data.toString(), new LibHttpUtils.OnRequestListener() {
            @Override
            public void beforeRequest(Object object) {
                // Do nothing ...
            }

            @Override
            public void afterRequestSuccess(Response response) {
                // 请求成功
                if (response != null && response.code() == 200) {
                    String body_str;
                    try {
                        // The response body can be read only once; it is then parsed with
                        // JsonStr2RetRecord.
                        body_str = response.body().string();

                        RetRecord retData = LibDataUtils.JsonStr2RetRecord(body_str);
                        // The result is handed to FGSDKApi.runMThread together with the listener,
                        // not called directly.
                        FGSDKApi.runMThread.execute(retData, listener);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read error produces the same failure record as a non-200 response.
                        FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(0, "获取订单失败请稍后再试！", 302, null), listener);
                    }
                } else {
                    // 请求失败
                    FGSDKApi.runMThread.execute(LibDataUtils.buildRetRecord(0, "获取订单失败请稍后再试！", 302, null), listener);
                }
            }

            // Left empty, so when LibHttpUtils reports a failure through this method the
            // PayListener receives nothing.
            @Override
            public void afterRequestFailed(RetRecord retData) {
            }
        });
    }

    /**
     * 具体创建游戏订单
     *
     * @param mActivity
     * @param bean
     * @param orderListener
     */
    private static void createPlatformOrder(final Activity mActivity, final PayBean bean, final OrderListener orderListener) {
        // Builds the create-order request from the PayBean and the current username. The result
        // reaches orderListener only for a 200 response whose body can be read.
        JSONObject json_data = new JSONObject();
        try {
            json_data.put("orderid", bean.getOrderid());
            json_data.put("money", LibSysUtils.toSignMoney(Double.valueOf(bean.getMoney())));
            json_data.put("uid", UserApi.getUsername());
            json_data.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
            // The signature covers orderid, money, uid and sdkappid only; channel_id and the goods
            // fields are added after it and are not signed.
            String sign_str = LibMD5Utils.buildSignStr(json_data) + "&key=" + FGSDKApi.getConfig("FG_APP_KEY");
            json_data.put("sign", LibMD5Utils.getMD5(sign_str));
            json_data.put("channel_id", FGSDKApi.getConfig("CHANNEL_ID"));
            json_data.put("goodsname", bean.getGoodsname());
            json_data.put("goodsnum", bean.getGoodsnum());
            json_data.put("goodsdesc", bean.getGoodsdesc());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (bean != null) {
            String url = Constants.DOMAIN_URL + "/api/appsdk/createorder";
            LibHttpUtils.httpPostResponse(url, json_data.toString(), new LibHttpUtils.OnRequestListener() {
                @Override
                public void beforeRequest(Object object) {

                }

                @Override
                public void afterRequestSuccess(Response response) {
                    if (response != null && response.code() == 200) {
                        String str_body = null;
                        try {
                            str_body = response.body().string();
                            // Parsed with str2RetRecord and passed to orderListener on the thread
                            // LibHttpUtils uses for this callback.
                            RetRecord tempRet = LibDataUtils.str2RetRecord(str_body);
                            orderListener.onCreate(tempRet);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // Read errors and non-200 responses show a toast instead of calling
                            // orderListener, so nativePay's PayListener gets no result in these
                            // cases.
                            LibMessageUtils.showToastMessageLong(mActivity, "创建订单失败请稍后再试", false);
                        }
                    } else {
                        LibMessageUtils.showToastMessageLong(mActivity, "创建订单失败请稍后再试", false);
                    }

                }

                @Override
                public void afterRequestFailed(RetRecord retData) {
                    // 请求失败时的回调
                }
            });
        }

    }


    /**
     * Sets option to SWITCHACCOUNT before starting a new login. Only a result with errno 1001 and
     * status 200 reruns nativePay with the same PayBean, which creates the order again. Any other
     * login result ends the flow without calling payListener.
     */
    private static void repeatLogin401(final Activity act, final PayBean payBean, final PayListener payListener) {
        FGSDKApi.option = eOption.SWITCHACCOUNT;
        UserApi._doNewLogin(act, new UserListener() {
            @Override
            public void beforeAuth() {
            }

            @Override
            public void doAuth() {
            }

            @Override
            public void afterAuth(RetRecord retRecord) {
                if (retRecord.getErrno() == 1001 && retRecord.getStatusCode() == 200) {
                    nativePay(act, payBean, payListener);
                }
            }
        });
    }

    /**
     * 通过调用方生成订单号支付
     */
    public static void nativePay(final Activity mActivity, final String order_id, final PayListener listener) {
        // Validation failures are reported with code 3001 on the calling thread, before any thread
        // is started.
        if (mActivity == null || LibSysUtils.isEmpty(order_id)) {
            listener.onPay(LibDataUtils.buildRetRecord(0, "未传入订单信息PayBean或当前场景Activity", 3001, new JSONObject()));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Passes a null pay type, so the lookup request carries no "type" field.
                PayApi.getPayResult(order_id, null, new PayListener() {
                    @Override
                    public void onPay(final RetRecord retData) {
                        if (retData == null) {
                            return;
                        }
                        if (retData.getErrno() == 1001) {
                            // 成功获得了订单，开始支付操作
                            try {
                                // getString throws if the server data lacks order_no. The catch
                                // below only logs it, so no callback follows.
                                String order_no = retData.getData().getString("order_no");
                                final JSONObject data_obj = retData.getData();
                                // Stored before posting to the UI thread; the Intent reads the
                                // static field, not the local variable.
                                PayApi.order_no = order_no;
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent _intent = new Intent(mActivity, FGSDKNewPayActivity.class);
                                        _intent.putExtra("order_no", PayApi.order_no);
                                        _intent.putExtra("uid", UserApi.getUsername());
                                        try {
                                            // These goods details come from the server's order
                                            // data. If a field is missing, the extras after it are
                                            // skipped, but the activity still starts.
                                            _intent.putExtra("money", data_obj.getDouble("money"));
                                            _intent.putExtra("goodsnum", data_obj.getInt("goodsnum"));
                                            _intent.putExtra("goodsdesc", data_obj.getString("goodsdesc"));
                                            _intent.putExtra("goodsname", data_obj.getString("goodsname"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        mActivity.startActivity(_intent);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Every non-1001 result is delivered to the caller on the UI thread.
                            // Unlike the PayBean path, a 401 here gets no retry.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onPay(retData);
                                }
                            });
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 本地支付
     *
     * @param mActivity 游戏主Activity
     * @param payBean   支付Bean 游戏内配置
     * @param payListener 支付结果监听器
     */
    public static void nativePay(final Activity mActivity, final PayBean payBean, final PayListener payListener) {
        // Creates a new platform order from the PayBean instead of looking one up.
        if (mActivity == null || payBean == null) {
            payListener.onPay(LibDataUtils.buildRetRecord(0, "未传入订单信息PayBean或当前场景Activity", 3001, new JSONObject()));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayApi.createPlatformOrder(mActivity, payBean, new OrderListener() {
                    @Override
                    public void onCreate(final RetRecord retData) {
                        if (retData == null) {
                            return;
                        }
                        if (retData.getErrno() == 1001) {
                            // 成功创建了订单，开始支付操作
                            try {
                                String order_no = retData.getData().getString("order_no");
                                PayApi.order_no = order_no;
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent _intent = new Intent(mActivity, FGSDKNewPayActivity.class);
                                        _intent.putExtra("order_no", PayApi.order_no);
                                        _intent.putExtra("uid", UserApi.getUsername());
                                        // The goods details come from the caller's PayBean here,
                                        // not from the server response.
                                        _intent.putExtra("money", payBean.getMoney());
                                        _intent.putExtra("goodsnum", payBean.getGoodsnum());
                                        _intent.putExtra("goodsdesc", payBean.getGoodsdesc());
                                        _intent.putExtra("goodsname", payBean.getGoodsname());
                                        mActivity.startActivity(_intent);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A 401 status starts a switch-account login, and nativePay is retried
                            // if it succeeds. All other failures go to payListener on the UI
                            // thread.
                            if (retData.getStatusCode() == 401) {
                                repeatLogin401(mActivity, payBean, payListener);
                            } else {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        payListener.onPay(retData);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }).start();
    }

}
