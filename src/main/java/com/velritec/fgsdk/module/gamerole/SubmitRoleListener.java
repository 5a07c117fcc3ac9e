/*
 * Reports whether a role-info submission succeeded or failed.
 */
package com.velritec.fgsdk.module.gamerole;

/**
 * 角色信息上报回调
 */
public interface SubmitRoleListener {
    void onSuccess();

    void onFaild();
}
