/*
 * Read-only view of one camera's JSON object from a server reply; each getter reads its key on
 * demand with optString or optInt, so a missing key gives an empty string or 0 rather than an
 * exception.
 */
package com.welravia.surfingscene.entity;

import org.json.JSONObject;

/**
 * 全球眼视频(摄像头)
 */
public class GlobalEyeEntity {

	private JSONObject json;

	public GlobalEyeEntity(JSONObject json) {
		this.json = json;
	}

	public String getRtspAddr() {
		return json.optString("rtspAddr");
	}

	public int getNetType() {
		return json.optInt("netType");
	}

	public int getLinkType() {
		return json.optInt("linkType");
	}

	public int getPtzFlag() {
		return json.optInt("ptzFlag");
	}

	public String getPuidAndChannelno() {
		return json.optString("puidAndChannelno");
	}

	public String getVauptzadd() {
		return json.optString("vauptzadd");
	}

	public String getVauptzport() {
		return json.optString("vauptzport");
	}
}
