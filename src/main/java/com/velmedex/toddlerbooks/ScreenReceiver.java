package com.velmedex.toddlerbooks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen going off and on, so that a book's slideshow stops while it is off.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		RhymeConstants.SCREEN_ON = !Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
	}
}
