package com.raldania.sssj.aligames.comm;

/**
 * 对应 UC优视 游戏ID
 */
public class UCSdkConfig {
    /**
     * Read by MainActivity.ucSdkInit as the game id passed to initSdk.
     */
    public final static int gameId = 897050;
}
