/*
 * Stand-in for the Millennial Media banner view: a plain view that keeps its placement, size and
 * request and counts the ads asked for. It reaches no network and shows nothing.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

public class MMAdView extends View {

	String apid;
	MMRequest request;
	int width, height;
	int adsRequested;

	public MMAdView(Context context) {
		super(context);
	}

	/** No ad is ever shown, so the banner takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void setApid(String apid) {
		this.apid = apid;
	}

	public void setMMRequest(MMRequest request) {
		this.request = request;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void getAd() {
		adsRequested++;
	}
}
