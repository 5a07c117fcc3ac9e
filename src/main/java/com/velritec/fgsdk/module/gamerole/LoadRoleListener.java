/*
 * Reports a role-info load as success or failure, each with JSON data.
 */
package com.velritec.fgsdk.module.gamerole;

import org.json.JSONObject;

/**
 * 角色信息拉取回调
 */
public interface LoadRoleListener {
    void loadSuccess(JSONObject data);

    void loadFailed(JSONObject data);
}
