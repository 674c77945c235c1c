/*
 * Stand-in for the UC game SDK's ParamInfo: the game's id and orientation for init.
 */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
	private int gameId;
	private UCOrientation orientation;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	@Override
	public String toString() {
		return "gameId=" + gameId + ", orientation=" + orientation;
	}
}
