/*
 * Wraps one server reply: parse turns a JSON body into a return code, a message, an optional list
 * array and an optional camera object, while the constructor builds replies locally, such as the
 * failure reply BaseAsyTask makes from an exception.
 */
package com.welravia.surfingscene.response;

import com.welravia.surfingscene.entity.GlobalEyeEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器应答: returnCode "1" 为成功; list 为城市、视频、评论、活动等列表, geye 为播放的视频
 */
public class BaseResponse {

	private String returnCode;
	private String message;
	/**
	 * Starts as an empty array, so callers can iterate a reply that had no list, including locally
	 * built failure replies.
	 */
	private JSONArray list = new JSONArray();
	private GlobalEyeEntity geye;

	public BaseResponse(String returnCode, String message) {
		this.returnCode = returnCode;
		this.message = message;
	}

	/**
	 * 解析服务器返回的JSON
	 */
	public static BaseResponse parse(String body) throws JSONException {
		JSONObject json = new JSONObject(body);
		// returnCode is required and getString throws JSONException when it is absent, while a
		// missing message becomes an empty string.
		BaseResponse response = new BaseResponse(json.getString("returnCode"), json.optString("message"));
		if (json.has("list")) {
			response.list = json.getJSONArray("list");
		}
		if (json.has("geye")) {
			// geye stays null when the key is absent, so callers must check getGeye before reading
			// a camera.
			response.geye = new GlobalEyeEntity(json.getJSONObject("geye"));
		}
		return response;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getMessage() {
		return message;
	}

	public JSONArray getList() {
		return list;
	}

	public GlobalEyeEntity getGeye() {
		return geye;
	}
}
