/*
 * Drives one screen's banner AdView, the divider that goes with it, and an interstitial. The
 * banner loads with a blank request, and once setupListeners has attached a BannerListener, a
 * failed load hides banner and divider together. The interstitial exists only after
 * loadInterstitial, which uses the unit id in AppData.data, so every interstitial method checks it
 * for null. The banner methods make no such check, so releaseBanner must come after every other
 * banner call.
 */
package utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The banner at the foot of a screen and the interstitial shown between screens. A banner that
 * fails to load hides the ad area.
 */
public class AdHelper {

	Activity activity;
	AdView adView;
	LinearLayout divider;
	InterstitialAd interstitial;

	public AdHelper(Activity activity, AdView adView, LinearLayout divider) {
		this.activity = activity;
		this.adView = adView;
		this.divider = divider;
	}

	public void loadBanner() {
		adView.loadAd(new AdRequest.Builder().build());
	}

	public void setupListeners() {
		adView.setAdListener(new BannerListener(this));
	}

	public void loadInterstitial() {
		interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(AppData.data);
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	public void hideAds() {
		adView.setVisibility(View.GONE);
		divider.setVisibility(View.GONE);
	}

	/**
	 * Shows the interstitial when one is loaded, over the next screen, which opens either way.
	 */
	public void launchNext(Intent intent) {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}
		activity.startActivity(intent);
		// The current screen always finishes, so it leaves the back stack whether or not an ad
		// showed.
		activity.finish();
	}

	public void destroyAds() {
		adView.destroy();
	}

	public void releaseInterstitial() {
		interstitial = null;
	}

	public void detachView() {
		if (adView.getParent() != null) {
			((ViewGroup) adView.getParent()).removeView(adView);
		}
	}

	public void releaseBanner() {
		adView = null;
	}

	public void pauseAds() {
		adView.pause();
	}

	public void pauseInterstitial() {
		if (interstitial != null) {
			interstitial.pause();
		}
	}

	public void resumeAds() {
		adView.resume();
	}

	public void resumeInterstitial() {
		if (interstitial != null) {
			interstitial.resume();
		}
	}
}
