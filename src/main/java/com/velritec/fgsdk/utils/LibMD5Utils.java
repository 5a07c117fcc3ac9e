/*
 * Builds request signatures: buildSignStr turns a JSONObject into a key-sorted key=value&...
 * string, getSignMD5 appends "&key=" and a key, and getMD5 hashes the result to 32 lowercase hex
 * characters. MD5 is a second hex encoder using BigInteger; main prints a sample sign string.
 */
package com.velritec.fgsdk.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class LibMD5Utils {

    /**
     * 按键名排序后拼接成 key=value&key=value 形式的签名字符串
     */
    public static String buildSignStr(JSONObject paramObj) {
        String signStr = null;
        // A null or empty object returns null rather than an empty string.
        if (paramObj != null && paramObj.length() > 0) {
            Iterator<String> iter = paramObj.keys();
            Object[] keys = new Object[paramObj.length()];
            int i = 0;
            while (iter.hasNext()) {
                keys[i++] = iter.next();
            }
            // Keys are Strings, so the sort uses String.compareTo, which orders by UTF-16 code
            // units, putting uppercase letters before lowercase; main's object gives
            // abc=abc&channel=3&sdkappid=232&username=xiaozhang.
            Arrays.sort(keys);
            try {
                signStr = keys[0] + "=" + paramObj.getString((String) keys[0]);
                for (int j = 1; j < keys.length; j++) {
                    signStr += "&" + keys[j] + "=" + paramObj.getString((String) keys[j]);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return signStr;
    }

    public static String MD5(String s) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(s.getBytes());
            // Signum 1 reads the digest as a non-negative number, so a leading byte of 0x80 or
            // more does not print a minus sign.
            BigInteger bigInt = new BigInteger(1, md5.digest());
            // Padded to 32 characters, as BigInteger drops leading zeros.
            return String.format("%032x", bigInt);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将lang字符串进行md5 加密
     *
     * @param lang 要进行md5 加密的字符串
     * @return
     */
    public static String getMD5(String lang) {
        char hexDigits[] = { '0', '1', '2', '3', '4','5', '6','7',
                '8','9', 'a','b','c','d', 'e','f'};
        try {
            // getBytes uses the platform default charset, so non-ASCII input hashes the same only
            // between systems with the same default charset.
            byte[] btInput = lang.getBytes();
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            // 获得摘要
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int first, and masking after the shift keeps only
                // the high nibble; for example 0xAB (-85) gives 0xA then 0xB, written "ab".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将s进行MD5加密同时将key 附在后面
     *
     * @param s   要加密的字符串
     * @param key 要附加到后面的字符串
     * @return
     */
    public static String getSignMD5(String s, String key) {
        // For example, s "a=1" and key "k" hash the text "a=1&key=k".
        String stringToMD5 = (s + "&key=" + key);
        return getMD5(stringToMD5);
    }


    public static void main(String[] args) {

        try {
            JSONObject obj = new JSONObject();
            obj.put("sdkappid", "232");
            obj.put("channel", "3");
            obj.put("username", "xiaozhang");
            obj.put("abc", "abc");
            String str = buildSignStr(obj);
            System.out.println("str : "+ str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String s = "password";
        MD5(s);
        getMD5("password22");

    }
}
