package com.velmedex.toddlerbooks;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The bubble view of the drawing board: touches drop circles in the paint's colour, and fade()
 * lets what is drawn fade into the background.
 */
public class MyBubbleView extends MyCustomView {

	static final int BUBBLE_RADIUS = 30, FADE_ALPHA = 0x30;

	public MyBubbleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mCanvas.drawCircle(event.getX(), event.getY(), BUBBLE_RADIUS, mPaint);
		invalidate();
		return true;
	}

	/** Covers the drawing with a see-through layer of the background colour. */
	public void fade() {
		mCanvas.drawColor(Color.argb(FADE_ALPHA, Color.red(bgColor), Color.green(bgColor), Color.blue(bgColor)));
		invalidate();
	}
}
