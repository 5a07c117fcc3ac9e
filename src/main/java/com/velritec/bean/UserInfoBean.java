/*
 * Keeps cached user info in a JSONObject that starts empty; bean2String serialises it for storage
 * and gives "{}" while it is empty.
 */
package com.velritec.bean;

import org.json.JSONObject;

/**
 * 本地缓存的用户信息
 */
public class UserInfoBean {
    private JSONObject info = new JSONObject();

    /**
     * 转换成缓存用的字符串
     */
    public String bean2String() {
        return info.toString();
    }
}
