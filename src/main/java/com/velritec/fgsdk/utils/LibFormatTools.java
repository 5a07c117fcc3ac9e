/*
 * Formatting helper reached through one static instance; getInstance is its only method.
 */
package com.velritec.fgsdk.utils;

/**
 * 格式化工具类
 */
public class LibFormatTools {
    private static final LibFormatTools instance = new LibFormatTools();

    public static LibFormatTools getInstance() {
        return instance;
    }
}
