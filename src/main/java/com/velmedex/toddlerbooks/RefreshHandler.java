package com.velmedex.toddlerbooks;

import android.os.Handler;
import android.os.Message;

import com.millennialmedia.android.MMAdView;

/**
 * Asks the Millennial Media view for a new ad every REFRESH_DELAY ms while its screen is resumed.
 */
public class RefreshHandler extends Handler {

	static final int REFRESH_MSG = 0, REFRESH_DELAY = 30000;
	private MMAdView adView;

	public RefreshHandler(MMAdView adView) {
		this.adView = adView;
	}

	@Override
	public void handleMessage(Message msg) {
		adView.getAd();
		sendEmptyMessageDelayed(REFRESH_MSG, REFRESH_DELAY);
	}

	public void onResume() {
		removeMessages(REFRESH_MSG);
		sendEmptyMessageDelayed(REFRESH_MSG, REFRESH_DELAY);
	}

	public void onPause() {
		removeMessages(REFRESH_MSG);
	}
}
