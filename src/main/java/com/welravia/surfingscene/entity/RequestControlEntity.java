/*
 * Pan-tilt control command whose four fields are set one by one and rendered by toString as the
 * text UdpClient sends.
 */
package com.welravia.surfingscene.entity;

/**
 * 云台控制指令
 */
public class RequestControlEntity {

	private String userId;
	private String destID;
	private String opId;
	private String param1;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setDestID(String destID) {
		this.destID = destID;
	}

	public void setOpId(String opId) {
		this.opId = opId;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}

	/**
	 * 指令报文
	 */
	@Override
	public String toString() {
		// Fields are joined without URL encoding, and an unset one prints as null, e.g. only
		// userId u1 set gives userId=u1&destID=null&opId=null&param1=null.
		return "userId=" + userId + "&destID=" + destID + "&opId=" + opId + "&param1=" + param1;
	}
}
