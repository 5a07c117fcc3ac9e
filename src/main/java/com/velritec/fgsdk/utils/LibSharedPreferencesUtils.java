/*
 * Wraps private-mode SharedPreferences files. Each getInstance call builds a new object, so a
 * cacheKey set on one instance does not affect another. Writes and removals touch only the
 * cacheKey file.
 */
package com.velritec.fgsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存工具类。setCacheKey 之后写入该名称的缓存文件，读取时先读该文件，没有再读公共缓存，
 * 所以设置了cacheKey 仍能读到其他模块（如 UserApi 的 fg_user_info）存入的信息
 */
public class LibSharedPreferencesUtils {
    private static final String DEFAULT_CACHE = "fgsdk_cache";
    private Context context;
    private String cacheKey = DEFAULT_CACHE;

    private LibSharedPreferencesUtils(Context context) {
        // The application context is kept, so holding this object does not keep an Activity alive.
        this.context = context.getApplicationContext();
    }

    public static LibSharedPreferencesUtils getInstance(Context context) {
        return new LibSharedPreferencesUtils(context);
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * @return 缓存值，不存在时为 null
     */
    public String getInfo(String key) {
        String value = prefs(cacheKey).getString(key, null);
        return value != null ? value : prefs(DEFAULT_CACHE).getString(key, null);
    }

    public void putInfo(String key, String value) {
        // commit writes synchronously and blocks until the file is saved; its result is ignored
        // here.
        prefs(cacheKey).edit().putString(key, value).commit();
    }

    /**
     * @return 有此缓存并已删除时为 true
     */
    public boolean removeInfo(String key) {
        // Only the cacheKey file is checked, so a key that exists only in the shared file gives
        // false and is not removed.
        if (!prefs(cacheKey).contains(key)) {
            return false;
        }
        return prefs(cacheKey).edit().remove(key).commit();
    }
}
