/*
 * Stand-in for the NGA ad SDK's AdPlacement: the ad slot (code id) to load and its orientation.
 */
package cn.sirius.nga.config;

public class AdPlacement {
	private final String codeId;
	private final int orientation;

	private AdPlacement(String codeId, int orientation) {
		this.codeId = codeId;
		this.orientation = orientation;
	}

	public String getCodeId() {
		return codeId;
	}

	@Override
	public String toString() {
		return "codeId=" + codeId + ", orientation=" + orientation;
	}

	public static class Builder {
		private String codeId;
		private int orientation;

		public Builder setCodeId(String codeId) {
			this.codeId = codeId;
			return this;
		}

		public Builder setOrientation(int orientation) {
			this.orientation = orientation;
			return this;
		}

		public AdPlacement build() {
			return new AdPlacement(codeId, orientation);
		}
	}
}
