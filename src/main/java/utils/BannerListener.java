/*
 * Sends every failed banner load, whatever its error code, to hideAds on the helper it was built
 * with.
 */
package utils;

import com.google.android.gms.ads.AdListener;

/**
 * Hides the ad area when no banner arrives.
 */
class BannerListener extends AdListener {

	final AdHelper helper;

	BannerListener(AdHelper helper) {
		super();
		this.helper = helper;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		helper.hideAds();
	}
}
