/*
 * Small static string helpers: an empty check, numbered placeholder substitution and money
 * formatting.
 */
package com.velritec.fgsdk.utils;

import java.math.BigDecimal;

/**
 * 常用工具方法
 */
public class LibSysUtils {

    /**
     * null 或空字符串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 用参数依次替换 {1}、{2}...占位符，例如 FormatString("a?code={1}", "t") 得到 "a?code=t"
     */
    public static String FormatString(String format, String... args) {
        String result = format;
        for (int i = 0; i < args.length; i++) {
            // Text from earlier replacements is scanned again, so an argument holding "{2}" is
            // replaced by the next argument.
            result = result.replace("{" + (i + 1) + "}", toString(args[i]));
        }
        return result;
    }

    /**
     * null 转换为空字符串
     */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }

    /**
     * 签名用金额：保留两位小数，例如 6.0 得到 "6.00"
     */
    public static String toSignMoney(Double money) {
        // Rounds the Double's decimal string half up, so 0.125 gives "0.13"; null throws
        // NumberFormatException.
        return new BigDecimal(toString(money)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
