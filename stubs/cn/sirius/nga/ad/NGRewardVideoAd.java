/*
 * Stand-in for the NGA ad SDK's reward video: a show plays it through to a valid reward, then
 * closes. Each show is logged (tag "NGAdSdk").
 */
package cn.sirius.nga.ad;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class NGRewardVideoAd {
	private final String codeId;
	private RewardAdInteractionListener listener;

	public interface RewardAdInteractionListener {
		void onAdShow();

		void onAdVideoBarClick();

		void onAdClose();

		void onVideoComplete();

		void onVideoError();

		void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo);

		void onSkippedVideo();
	}

	NGRewardVideoAd(String codeId) {
		this.codeId = codeId;
	}

	public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
		this.listener = listener;
	}

	/**
	 * Fires show, complete, reward and close at once inside this call; a real reward video reports
	 * these while its video plays.
	 */
	public void showRewardVideoAd(Activity activity) {
		Log.i("NGAdSdk", "showRewardVideoAd " + codeId);
		listener.onAdShow();
		listener.onVideoComplete();
		listener.onRewardArrived(true, 0, new Bundle());
		listener.onAdClose();
	}
}
