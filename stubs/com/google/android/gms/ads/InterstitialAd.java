// Stand-in for the ad SDK's interstitial (the ad service is not rebuilt here): none is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		// Always false, unlike the SDK after loading.
		return false;
	}

	public void show() {
	}

	public void pause() {
	}

	public void resume() {
	}
}
