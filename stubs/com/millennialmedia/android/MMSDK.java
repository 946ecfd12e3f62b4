/*
 * Stand-in for the Millennial Media SDK entry point: only the view id it hands out for its banner.
 */
package com.millennialmedia.android;

public class MMSDK {

	static final int DEFAULT_AD_ID = 0x00ad;

	public static int getDefaultAdId() {
		return DEFAULT_AD_ID;
	}
}
