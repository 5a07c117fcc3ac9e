package com.velritec.fgsdk.utils;

import com.velritec.fgsdk.module.user.bean.RetRecord;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LibDataUtils {

	/**
	 * 格式化返回的字符串
	 *
	 * @param issuc : 返回结果
	 * @param msg :返回的信息
	 * @param dataInfo : 返回的 data 信息
	 * @param articlesInfo : 原始 数据
	 * @return
	 */
	public static String formatData(boolean issuc, String msg, String dataInfo, String articlesInfo) {
		// If dataInfo is not a JSON object string, the result still carries status, message and
		// params, with dataInfo null.
		try {
			JSONObject dataInfoJson = new JSONObject(dataInfo);
			return _formatData(issuc, msg, dataInfoJson, articlesInfo);
		} catch (JSONException e) {
			return _formatData(issuc, msg, null, articlesInfo);
		}
	}

	/**
	 * JSONObject.put with a null value removes the key, so a failed dataInfo leaves out the
	 * "dataInfo" key entirely.
	 */
	private static String _formatData(boolean issuc, String msg, JSONObject dataInfoJsonObj, String articlesInfo) {
		JSONObject json = new JSONObject();
		try {
			json.put("status", issuc);// 返回结果
			json.put("message", msg);// 返回消息

			json.put("dataInfo", dataInfoJsonObj);// 返回数据信息
			// If articlesInfo is not valid JSON the exception is caught here, so "params" is
			// missing but the earlier keys stay.
			json.put("params", new JSONObject(articlesInfo));// 原始数据
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * 格式化返回的字符串
	 *
	 * @param issuc : 返回结果
	 * @param msg   :返回的信息
	 * @param dataInfo : 返回的 data 信息
	 * @param articlesInfo : 原始 数据
	 * @return
	 */
	public static String formatData(boolean issuc, String msg, Map<Object, Object> dataInfo, String articlesInfo) {
		// The map becomes a JSONObject; its keys are expected to be strings, so other key types go
		// in as their text form.
		JSONObject dataJsonObj = new JSONObject(dataInfo);
		return _formatData(issuc, msg, dataJsonObj, articlesInfo);
	}

	/**
	 * 将String 转换成 RetRecord
	 * @param bodyStr 原始字符串
	 * @return
	 */
	public static RetRecord JsonStr2RetRecord(String bodyStr) {
		RetRecord retRecord = null;
		if (bodyStr == null) {
			return null;
		}
		try {
			JSONObject bodyObj = new JSONObject(bodyStr);
			retRecord = new RetRecord();
			retRecord.setErrno(bodyObj.getInt("errno"));
			retRecord.setMessage(bodyObj.getString("message"));
			retRecord.setStatusCode(bodyObj.getInt("statusCode"));
			// A missing "data" reads back as null and a JSON null as an object whose text is "null";
			// both cases get an empty object so callers never see a null data.
			if(bodyObj.opt("data") == null || "null".equals(bodyObj.opt("data").toString())){
				retRecord.setData(new JSONObject());
			}else{
				try{
					// Data that is present but not an object, such as an array or a number, also
					// falls back to an empty object.
					retRecord.setData(bodyObj.getJSONObject("data"));
				}catch (JSONException e){
					retRecord.setData(new JSONObject());
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			retRecord = null;
		}

		return retRecord;
	}

	/**
	 * 返回RetRecord 对象
	 * @param errno
	 * @param message
	 * @param statusCode
	 * @param data
	 * @return
	 */
	public static RetRecord buildRetRecord(int errno, String message, int statusCode, JSONObject data){
		RetRecord retRecord = new RetRecord();
		retRecord.setErrno(errno);
		retRecord.setMessage(message);
		retRecord.setStatusCode(statusCode);
		retRecord.setData(data);
		return  retRecord;
	}

	/**
	 * 将String 转换成 RetRecord
	 *
	 * @param bodyStr
	 * @return
	 */
	public static RetRecord str2RetRecord(String bodyStr) {
		RetRecord retRecord = null;
		// Unlike JsonStr2RetRecord, an empty string also returns null here.
		if (bodyStr == null || "".equals(bodyStr))  {
			return null;
		}
		try {
			retRecord = new RetRecord();
			JSONObject bodyObj = new JSONObject(bodyStr);
			retRecord.setErrno(bodyObj.getInt("errno"));
			// Catches every exception, so any failure to read "data" as an object leaves an empty
			// object.
			try{
				retRecord.setData(bodyObj.getJSONObject("data"));
			}catch (Exception e){
				retRecord.setData(new JSONObject());
			}
			retRecord.setStatusCode(bodyObj.getInt("statusCode"));
			retRecord.setMessage(bodyObj.getString("message"));
		} catch (JSONException e) {
			retRecord = null;
			e.printStackTrace();
		}
		return  retRecord;
	}
}
