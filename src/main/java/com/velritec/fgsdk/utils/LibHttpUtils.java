/*
 * Posts JSON or issues GET requests over one shared OkHttp client: the class itself extends
 * OkHttpClient, and a holder class creates its single instance when getInstance first runs. The
 * two blocking methods return the OkHttp Response, or null when the url is null or empty or the
 * call throws IOException. The listener form runs the same POST on a new thread and reports the
 * Response, or a RetRecord from LibDataUtils.buildRetRecord describing the failure.
 */
package com.velritec.fgsdk.utils;

import android.util.Log;

import com.velritec.fgsdk.module.user.bean.RetRecord;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * http请求工具类
 */

public class LibHttpUtils extends OkHttpClient {
    private static final String TAG = "HttpUtils";
    private static LibHttpUtils httputils = null;
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static class LibHttpUtilsHolder {
        /**
         * The JVM creates this on first access of the holder, which happens in getInstance, so the
         * client is built lazily and once.
         */
        private static final LibHttpUtils utils = new LibHttpUtils();
    }

    private static synchronized LibHttpUtils getInstance() {
        httputils = LibHttpUtilsHolder.utils;
        return httputils;
    }

    /**
     * afterRequestSuccess and afterRequestFailed are called on the worker thread, or on the
     * caller's thread for an empty url, not on the UI thread, so listeners must switch threads
     * before touching views.
     */
    public interface OnRequestListener {
        void beforeRequest(Object object);
        void afterRequestSuccess(Response response);
        void afterRequestFailed(RetRecord retRecord);
    }

    /**
     * http请求 传输json
     *
     * @param url  http请求地址
     * @param jstr json字符串
     * @return 返回响应结果
     */
    public static Response httpPostResponse(String url, String jstr) {
        Response response = null;
        if(url != null && !"".equals(url)) {
            // A null body becomes an empty string so RequestBody.create gets non-null content; the
            // request is still sent as application/json.
            if (jstr == null) {
                jstr = "";
            }
            RequestBody body = RequestBody.create(JSON, jstr);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            try {
                // execute blocks the calling thread until the response arrives, so this must not
                // run on the Android main thread.
                response = getInstance().newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            Log.e(TAG,"无http请求地址");
        }
        return response;
    }

    /**
     * http请求 传输json，在子线程中执行，结果通过回调返回
     *
     * @param url  http 请求地址
     * @param jstr json 字符串
     * @param onRequestListener 请求结果回调
     */
    public static void httpPostResponse(final String url, final String jstr, final OnRequestListener onRequestListener) {
        // With an empty url the listener hears of the failure at once.
        if(url != null && !"".equals(url)){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String json = jstr;
                    if (json == null) {
                        json = "";
                    }
                    RequestBody body = RequestBody.create(JSON, json);
                    Request request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    try {
                        Response response = getInstance().newCall(request).execute();
                        // Success means only that a response arrived; an HTTP error status such as
                        // 500 also lands here, so the listener has to check the code.
                        onRequestListener.afterRequestSuccess(response);
                    } catch (SocketTimeoutException e){
                        Log.e(TAG,"网络连接超时 message ："+e.getMessage());
                        // Timeouts and refused connections both report errno 0, statusCode 600 and
                        // an empty data object; these two catches must stay above the IOException
                        // one, their supertype.
                        onRequestListener.afterRequestFailed(LibDataUtils.buildRetRecord(0,"网络连接超时",600,new JSONObject()));
                        e.printStackTrace();
                    } catch (ConnectException e){
                        Log.e(TAG,"网络连接超时 message ："+e.getMessage());
                        onRequestListener.afterRequestFailed(LibDataUtils.buildRetRecord(0,"网络连接超时",600,new JSONObject()));
                        e.printStackTrace();
                    } catch (IOException e) {
                        // Any other I/O failure reports statusCode 601, the same code used for a
                        // missing url.
                        onRequestListener.afterRequestFailed(LibDataUtils.buildRetRecord(0,"服务器数据加载异常",601,new JSONObject()));
                        Log.e(TAG,"服务器数据加载异常 message ："+e.getMessage());
                        e.printStackTrace();
                    }
                }
            }).start();
        }else{
            Log.e(TAG,"无http请求地址");
            onRequestListener.afterRequestFailed(LibDataUtils.buildRetRecord(0,"无http请求地址",601,new JSONObject()));
        }

    }

    /**
     * get请求
     *
     * @param url  http 请求地址
     * @return 返回响应结果
     */
    public static Response httpGetResponse(String url) {
        // No body is attached, so OkHttp sends a GET.
        Response response = null;
        if(url != null && !"".equals(url)){
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            try {
                response = getInstance().newCall(request).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            Log.e(TAG,"无http请求地址");
        }
        return response;
    }
}
