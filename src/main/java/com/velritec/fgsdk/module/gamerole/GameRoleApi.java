/*
 * Sends a player's game role data to the server and fetches stored role info, each as one signed
 * JSON POST. Each method builds a JSONObject, signs it as the MD5 of the LibMD5Utils.buildSignStr
 * output followed by "&key=" and the FG_APP_KEY config value, stores that as sign, and posts it. A
 * reply is read only when the HTTP code is 200, and an errno of 1001 marks success for the
 * SubmitRoleListener or LoadRoleListener. Constants.DOMAIN_URL is read as each request is built,
 * so setDomainUrl affects only later requests.
 */
package com.velritec.fgsdk.module.gamerole;

import android.util.Log;

import com.velritec.fgsdk.api.FGSDKApi;
import com.velritec.fgsdk.module.e.Constants;
import com.velritec.fgsdk.module.user.UserApi;
import com.velritec.fgsdk.module.user.bean.RetRecord;
import com.velritec.fgsdk.utils.LibHttpUtils;
import com.velritec.fgsdk.utils.LibMD5Utils;
import com.velritec.fgsdk.utils.LibSysUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRoleApi {

	public void uploadRole(GameRoleInfo bean, final SubmitRoleListener listener) {
		// A null bean sends nothing and never calls the listener, so a caller waiting on onSuccess
		// or onFaild gets no callback.
		if(bean!=null) {
			JSONObject params_obj = new JSONObject();
			// Each put has its own try, so a failing put drops only its own key while the other
			// fields are still sent.
			try {
				params_obj.put("uid", UserApi.getUsername());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				params_obj.put("sdkAppid", FGSDKApi.getConfig("SDK_APP_ID"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				params_obj.put("serverId",bean.getServerId()); //区id
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				params_obj.put("roleId",bean.getRoleId());//角色id
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String sign_str;
			try {
				// The sign covers only uid, sdkAppid, serverId and roleId, the keys put before
				// this point; serverName and the fields below are added after it, so moving any
				// put above this line changes the string the server must reproduce.
				sign_str = LibMD5Utils.buildSignStr(params_obj);
				sign_str = sign_str +"&key="+FGSDKApi.getConfig("FG_APP_KEY");
				sign_str = LibMD5Utils.getMD5(sign_str);
				params_obj.put("sign",sign_str);
				params_obj.put("serverName", bean.getServerName());  //区名称
				params_obj.put("roleName",bean.getRoleName());  //角色名称
				params_obj.put("vip",bean.getVip());  //vip
				params_obj.put("level", bean.getLevel()); //等级
				params_obj.put("partyName",bean.getPartyName()); //帮派名称

			} catch (JSONException e) {
				e.printStackTrace();
			}

			String params_str = params_obj.toString();
			String url_str = Constants.DOMAIN_URL + "/api/appsdk/createrole";
			LibHttpUtils.httpPostResponse(url_str, params_str, new LibHttpUtils.OnRequestListener() {
				@Override
				public void beforeRequest(Object params) {
				}
				@Override
				public void afterRequestSuccess(Response response) {

					// A null response or any code other than 200 goes to onFaild without reading
					// the body.
					if (response!=null && response.code()==200) {
						try {
							// body().string() consumes the body once and can throw IOException,
							// which is routed to onFaild like a JSON parse error.
							String body_str = response.body().string();
							JSONObject object = new JSONObject(body_str);
							// optInt returns 0 when errno is missing or not a number.
							int errno = object.optInt("errno");
							if (errno==1001) {
								listener.onSuccess();
								Log.i("UploadRoleInfo","success");
							}else{
								listener.onSuccess();
								Log.i("UploadRoleInfo","error");
							}
						} catch (IOException e) {
							listener.onFaild();
							e.printStackTrace();
						} catch (JSONException e) {
							listener.onFaild();
							e.printStackTrace();
						}
					}else{
						listener.onFaild();
					}
				}
				@Override
				public void afterRequestFailed(RetRecord libstore_errmsg_model) {
					listener.onFaild();
				}
			});
		}
	}

	public void uploadRoleRecord(GameRoleInfo bean, final SubmitRoleListener listener) {
		// Uses the same signing and reply handling as uploadRole but posts type, data and ext to
		// the gamerecord path; a null bean again produces no callback.
		if(bean!=null) {
			JSONObject params_obj = new JSONObject();
			try {
				params_obj.put("uid", UserApi.getUsername());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				params_obj.put("sdkAppid", FGSDKApi.getConfig("SDK_APP_ID"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				params_obj.put("serverId",bean.getServerId()); //区id
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				params_obj.put("roleId",bean.getRoleId());//角色id
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String sign_str;
			try {
				// As in uploadRole, type, data and ext are put after the sign, so they are outside
				// the signed string.
				sign_str = LibMD5Utils.buildSignStr(params_obj);
				sign_str = sign_str +"&key="+FGSDKApi.getConfig("FG_APP_KEY");
				sign_str = LibMD5Utils.getMD5(sign_str);
				params_obj.put("sign",sign_str);
				params_obj.put("serverName", bean.getServerName());  //区名称
				params_obj.put("roleName",bean.getRoleName());  //角色名称

				params_obj.put("type", bean.getType());  //类型
				params_obj.put("data", bean.getData()); //数据
				params_obj.put("ext", bean.getExt()); // 预留


			} catch (JSONException e) {
				listener.onFaild();
			}

			String params_str = params_obj.toString();
			String url_str = Constants.DOMAIN_URL + "/api/appsdk/gamerecord";
			LibHttpUtils.httpPostResponse(url_str, params_str, new LibHttpUtils.OnRequestListener() {
				@Override
				public void beforeRequest(Object params) {

				}

				@Override
				public void afterRequestSuccess(Response response) {

					if (response!=null && response.code()==200) {
						try {
							String body_str = response.body().string();
							JSONObject object = new JSONObject(body_str);
							// Here errno 1001 is the only value that reaches onSuccess; any other,
							// including 0 from a missing key, calls onFaild.
							int errno = object.optInt("errno");
							if (errno==1001) {
								listener.onSuccess();
								Log.i("UploadRoleInfo","success");
							}else{
								listener.onFaild();
								Log.i("UploadRoleInfo","error");
							}
						} catch (IOException e) {
							listener.onFaild();
							e.printStackTrace();
						} catch (JSONException e) {
							listener.onFaild();
							e.printStackTrace();
						}
					}else{
						listener.onFaild();
					}
				}
				@Override
				public void afterRequestFailed(RetRecord libstore_errmsg_model) {
					listener.onFaild();
				}
			});
		}
	}

	/**
	 * Never read.
	 */
	private GameRoleInfo roleInfo;
	public void loadRoleInfo(String uid, String url, final LoadRoleListener listener) {
		// An empty uid, as judged by LibSysUtils.isEmpty, only logs and returns, so the listener
		// is never called.
		if (LibSysUtils.isEmpty(uid)) {
			Log.i("GameRoleApi", "loadRoleInfo function params username is null");
		} else {
			// A null url falls back to the roleinfo path under DOMAIN_URL; any other url is used
			// as given.
			if (url == null) {
				url = Constants.DOMAIN_URL +"/api/appsdk/roleinfo";
			}
			JSONObject params_obj = new JSONObject();
			try {
				params_obj.put("sdkappid", FGSDKApi.getConfig("SDK_APP_ID"));
				//提交参数+ UID
				params_obj.put("uid", uid);

				//签名
				String sign_str = LibMD5Utils.buildSignStr(params_obj);
				sign_str =sign_str +"&key="+ FGSDKApi.getConfig("FG_APP_KEY");
				sign_str = LibMD5Utils.getMD5(sign_str);
				params_obj.put("sign", sign_str);
			} catch (JSONException e) {
				e.printStackTrace();
				// Nulling params_obj marks a failed build, so no request is sent and the listener
				// is not called.
				params_obj = null;
			}

			if(params_obj!=null) {
				LibHttpUtils.httpPostResponse(url, params_obj.toString(), new LibHttpUtils.OnRequestListener() {
					@Override
					public void beforeRequest(Object params) {

					}

					@Override
					public void afterRequestSuccess(Response response) {

						if (response!=null && response.code()==200) {
							try {
								String body_str = response.body().string();
								JSONObject object = new JSONObject(body_str);
								// optJSONObject returns null when data is absent or not an object,
								// so both loadSuccess and loadFailed can receive null.
								JSONObject optJSONObject = object.optJSONObject("data");
								int errno = object.optInt("errno");
								if (errno==1001) {
									listener.loadSuccess(optJSONObject);
									Log.i("loadRoleInfo","success");
								}else{
									listener.loadFailed(optJSONObject);
									Log.i("loadRoleInfo","error");
								}
							} catch (IOException e) {
								listener.loadFailed(null);
								e.printStackTrace();
							} catch (JSONException e) {
								listener.loadFailed(null);
								e.printStackTrace();
							}
						}else{
							listener.loadFailed(null);
						}
					}
					@Override
					public void afterRequestFailed(RetRecord libstore_errmsg_model) {
						listener.loadFailed(null);
					}
				});
			}
		}
	}
}
