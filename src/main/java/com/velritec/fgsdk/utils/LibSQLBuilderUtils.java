package com.velritec.fgsdk.utils;

/**
 * @description : SQL拼接工具类
 */

public class LibSQLBuilderUtils {

    /**
     * 将值用双引号包裹后用于 SQL 拼接
     * @param str 值
     * @return
     */
    public static String getSQLBuilder(String str){
        // Quotes inside the value are not escaped, so a value containing a double quote ends the
        // SQL literal early.
        return "\"" + LibSysUtils.toString(LibSysUtils.toString(str)) + "\"";
    }

}
