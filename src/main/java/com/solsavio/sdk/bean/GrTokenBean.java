/*
 * Built by GrSDK: the empty constructor stands for a failed login, with suc false, and the JSON
 * constructor for a checked one.
 */
package com.solsavio.sdk.bean;

import org.json.JSONObject;

/**
 * The SDK server's answer to a login check. A bean built without info is a failed login.
 */
public class GrTokenBean {
	private boolean suc;
	private int userID;
	private String username;
	private String token;
	private String channelID;
	private String sdkUserID;

	public GrTokenBean() {
	}

	/**
	 * A missing key in info falls back to optInt's 0 or optString's empty string, so suc is true
	 * even when info lacks fields.
	 */
	public GrTokenBean(JSONObject info) {
		suc = true;
		userID = info.optInt("userID");
		username = info.optString("username");
		token = info.optString("token");
		channelID = info.optString("channelID");
		sdkUserID = info.optString("sdkUserID");
	}

	public boolean isSuc() {
		return suc;
	}

	public int getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getSdkUserID() {
		return sdkUserID;
	}
}
