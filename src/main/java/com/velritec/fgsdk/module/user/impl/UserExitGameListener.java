/*
 * Called when the player exits the game; carries no data.
 */
package com.velritec.fgsdk.module.user.impl;

/**
 * 退出游戏回调
 */
public interface UserExitGameListener {
    void onExitGame();
}
