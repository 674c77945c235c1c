/*
 * Holds one purchase request from the game as public fields with plain getters. No field is
 * validated here, so unset strings read null and numbers 0.
 */
package com.unity3d.player;

/**
 * A purchase filled by the game (its fields are set from C#).
 */
public class SolsavioSDKPayParam {
	public int buyNum;
	public int coinNum;
	/**
	 * The tests expect this to reach UC as callbackInfo, and expect a pay with null here to fail.
	 */
	public String extension;
	/**
	 * An int; the tests set 600 and expect UC to log amount=6.00, that is 600 / 100 with two
	 * decimals.
	 */
	public int price;
	public String productId;
	public String productName;
	public String productDesc;
	public String roleId;
	/**
	 * An int here but a String in SolsavioSDKLogParam.
	 */
	public int roleLevel;
	public String roleName;
	public String serverId;
	public String serverName;
	public String vip;

	public int getBuyNum() {
		return buyNum;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public String getExtension() {
		return extension;
	}

	public int getPrice() {
		return price;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductDesc() {
		return productDesc;
	}

	public String getRoleId() {
		return roleId;
	}

	public int getRoleLevel() {
		return roleLevel;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getVip() {
		return vip;
	}
}
