/*
 * WeChat share template holding the eShare way, the text content and a drawable resource id for
 * the picture; shareWay starts as null and pictureResource as 0.
 */
package com.velritec.fgsdk.module.share.bean;

import com.velritec.fgsdk.module.e.eShare;

/**
 * 微信分享模板
 */
public class WXShareBean {
    private eShare shareWay;
    private String content;
    /**
     * An int resource id, not image data.
     */
    private int pictureResource;

    public eShare getShareWay() {
        return shareWay;
    }

    public void setShareWay(eShare shareWay) {
        this.shareWay = shareWay;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPictureResource() {
        return pictureResource;
    }

    public void setPictureResource(int pictureResource) {
        this.pictureResource = pictureResource;
    }
}
