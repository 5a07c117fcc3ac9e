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
        // A double quote inside the value is doubled, as SQL escapes it inside a quoted literal.
        return "\"" + LibSysUtils.toString(str).replace("\"", "\"\"") + "\"";
    }

}
