/*
 * Mutable holder for a result: an errno code, a message, a status code and JSON data, each set
 * separately. The ints start at 0 and message and data start as null, so a record whose errno was
 * never set is not a success.
 */
package com.velritec.fgsdk.module.user.bean;

import org.json.JSONObject;

/**
 * 服务器及SDK统一返回结果：errno 1001 为成功
 */
public class RetRecord {
    private int errno;
    private String message;
    private int statusCode;
    private JSONObject data;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
