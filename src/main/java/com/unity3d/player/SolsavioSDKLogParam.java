/*
 * Holds one role report from the game as public fields read back through plain getters. Nothing is
 * checked or defaulted here, so a field the game leaves unset reads as null for strings and 0 for
 * numbers.
 */
package com.unity3d.player;

/**
 * Role data filled by the game (its fields are set from C#).
 */
public class SolsavioSDKLogParam {
	public int dataType;
	public String serverID;
	/**
	 * The tests expect this name to show up in UC's log as zoneName.
	 */
	public String serverName;
	public String roleName;
	/**
	 * A String here, while SolsavioSDKPayParam.roleLevel is an int, so the same level crosses the
	 * bridge in two types.
	 */
	public String roleLevel;
	public String roleID;
	public String orderId;
	/**
	 * The amount exists both as int money and as String moneyNum; nothing here keeps the two in
	 * agreement.
	 */
	public int money;
	public String moneyNum;
	/**
	 * The tests set 1700000000 and expect UC's log to show it unchanged as roleCTime.
	 */
	public long roleCreateTime;
	public String guildId;
	public String guildName;
	public String guildLevel;
	public String guildLeader;
	public long power;
	public int professionid;
	public String profession;
	public String gender;
	public int professionroleid;
	public String professionrolename;
	public int vip;
	public int guildroleid;
	public String guildrolename;
	/**
	 * A long like roleCreateTime; like every field here it stays 0 when the game does not set it.
	 */
	public long realmCreateTime;

	public int getDataType() {
		return dataType;
	}

	public String getServerID() {
		return serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public String getRoleID() {
		return roleID;
	}

	public String getOrderId() {
		return orderId;
	}

	public int getMoney() {
		return money;
	}

	public String getMoneyNum() {
		return moneyNum;
	}

	public long getRoleCreateTime() {
		return roleCreateTime;
	}

	public String getGuildId() {
		return guildId;
	}

	public String getGuildName() {
		return guildName;
	}

	public String getGuildLevel() {
		return guildLevel;
	}

	public String getGuildLeader() {
		return guildLeader;
	}

	public long getPower() {
		return power;
	}

	public int getProfessionid() {
		return professionid;
	}

	public String getProfession() {
		return profession;
	}

	public String getGender() {
		return gender;
	}

	public int getProfessionroleid() {
		return professionroleid;
	}

	public String getProfessionrolename() {
		return professionrolename;
	}

	public int getVip() {
		return vip;
	}

	public int getGuildroleid() {
		return guildroleid;
	}

	public String getGuildrolename() {
		return guildrolename;
	}

	public long getRealmCreateTime() {
		return realmCreateTime;
	}
}
