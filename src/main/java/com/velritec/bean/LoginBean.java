/*
 * Carries the login parameters that are passed through to the server: openid, nickname, head icon,
 * code, unionid and a QQ access token. Only openid, nickname, headico and code have setters. No
 * setter writes unionid or qq_accessToken, so their getters return whatever reached those fields
 * by other means.
 */
package com.velritec.bean;

/**
 * 登陆参数，透传到服务器
 */
public class LoginBean {
    private String openid;
    private String nickname;
    private String headico;
    private String code;
    private String unionid;
    private String qq_accessToken;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadico() {
        return headico;
    }

    public void setHeadico(String headico) {
        this.headico = headico;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getQq_accessToken() {
        return qq_accessToken;
    }
}
