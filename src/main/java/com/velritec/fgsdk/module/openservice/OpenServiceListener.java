/*
 * Called with JSON data when the game may be entered.
 */
package com.velritec.fgsdk.module.openservice;

import org.json.JSONObject;

/**
 * 开服检测回调：已开服或倒计时结束时进入游戏
 */
public interface OpenServiceListener {
    void entrySuccess(JSONObject data);
}
