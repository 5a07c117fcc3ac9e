/*
 * Describes one third-party login choice: the text to show, the drawable resource id for its icon,
 * and the UserListener that receives the login callbacks. resourceId reads 0, Android's value for
 * no resource, until it is set.
 */
package com.velritec.bean;

import com.velritec.fgsdk.module.user.impl.UserListener;

/**
 * 第三方平台登陆参数：显示文字、图标资源和登陆回调
 */
public class TPLoginBean {
    private String title;
    private int resourceId;
    private UserListener listener;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public UserListener getListener() {
        return listener;
    }

    public void setListener(UserListener listener) {
        this.listener = listener;
    }
}
