/*
 * Lazy singleton that reads the agent and site ids from GrSDK's config on every call, so both are
 * null until loadConfig has read those keys.
 */
package com.solsavio.sdk.bean;

import com.solsavio.sdk.common.GrSDK;

/**
 * Agent and site id of this build, from the SDK config.
 */
public class GrBaseInfo {
	private static GrBaseInfo instance;

	public static GrBaseInfo getInstance() {
		if (instance == null)
			instance = new GrBaseInfo();
		return instance;
	}

	public String getAgentId() {
		return GrSDK.getInstance().getSDKParams().getString("GR_AGENT_ID");
	}

	public String getSiteId() {
		return GrSDK.getInstance().getSDKParams().getString("GR_SITE_ID");
	}
}
