/*
 * Treats the device as a tablet when its screen, in dp (pixels / (densityDpi/160)), is at least
 * 728 on both sides or at least 765 on either side.
 */
package com.velmedex.toddlerbooks;

import android.content.Context;
import android.util.DisplayMetrics;

public class Helpers {

	/**
	 * Returns true if the device is a tablet
	 */
	static boolean isTablet(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		float densityMultiplier = dm.densityDpi / 160.0f;
		float screenWidth = dm.widthPixels / densityMultiplier;
		float screenHeight = dm.heightPixels / densityMultiplier;
		// Example: 1200x1920 px at 320 dpi gives 600x960 dp; 960 is at least 765, so the result is
		// true.
		return (screenHeight >= 728 && screenWidth >= 728) || screenWidth >= 765 || screenHeight >= 765; 
		
}
}
