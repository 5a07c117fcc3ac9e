/*
 * Posts a JSON body and returns the response body as a string. The request runs on a new thread
 * that the caller joins, so the calling thread still blocks until the request ends. A one-element
 * array carries the body out of the Runnable.
 */
package com.velritec.fgsdk.http;

import com.velritec.fgsdk.utils.LibHttpUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * 同步http请求：请求在独立线程中执行，调用线程（可为主线程）等待返回结果
 */
public class HttpConnectionUtil {

    private static final HttpConnectionUtil http = new HttpConnectionUtil();

    public static HttpConnectionUtil getHttp() {
        return http;
    }

    /**
     * post json 请求
     *
     * @return 返回的body字符串，请求失败时为 null
     */
    public String postRequest(final String url, final JSONObject params) {
        final String[] body = new String[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Response response = LibHttpUtils.httpPostResponse(url, params.toString());
                if (response != null) {
                    try {
                        body[0] = response.body().string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Null when no response came back or when reading its body threw.
        return body[0];
    }
}
