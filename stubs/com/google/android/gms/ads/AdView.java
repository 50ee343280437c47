// Stand-in for the ad SDK's banner view (the ad service is not rebuilt here): it serves no ad and
// tells its listener so after each request.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Answers later on the main thread, as the service would, with the listener set by then.
	 */
	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/**
	 * Empty here, and resume too; the SDK's view pauses and resumes its ad.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		listener = null;
	}
}
