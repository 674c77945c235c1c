/*
 * Stand-in for the NGA ad SDK's ad loader: a placement with a code id loads a reward video,
 * then reports it cached; an empty code id is an error. Each load is logged (tag "NGAdSdk").
 */
package cn.sirius.nga.ad;

import android.text.TextUtils;
import android.util.Log;

import cn.sirius.nga.config.AdPlacement;

public class NGAdBase {

	public interface RewardVideoAdListener {
		void onError(int code, String msg);

		void onRewardVideoAdLoad(NGRewardVideoAd ad);

		void onRewardVideoCached(NGRewardVideoAd ad);
	}

	public void loadRewardVideoAd(AdPlacement placement, RewardVideoAdListener listener) {
		Log.i("NGAdSdk", "loadRewardVideoAd " + placement);
		if (TextUtils.isEmpty(placement.getCodeId())) {
			listener.onError(40001, "no ad for an empty code id");
			return;
		}
		NGRewardVideoAd ad = new NGRewardVideoAd(placement.getCodeId());
		listener.onRewardVideoAdLoad(ad);
		listener.onRewardVideoCached(ad);
	}
}
