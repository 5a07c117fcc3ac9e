/*
 * Format checks; isMobileNO matches the whole string, so spaces or a +86 prefix fail.
 */
package com.velritec.fgsdk.utils;

/**
 * 格式校验工具类
 */
public class LibVerifyUtils {

    /**
     * 11位中国大陆手机号，1开头，第二位3-9
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
