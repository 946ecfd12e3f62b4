/*
 * Shows a dialog of twelve colour swatches in rows of four. The first is the colour passed in and
 * the rest are hues at full saturation and brightness, spaced evenly round the HSV wheel. Each
 * swatch carries its own colour as its tag, so the one click handler reports whichever swatch was
 * tapped and then dismisses the dialog.
 */
package com.velmedex.toddlerbooks;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Lets the child pick a colour from swatches: the initial colour and eleven hues round the colour
 * wheel. The pick is reported through colorChanged, then the dialog closes.
 */
public class ColorPickerDialog extends Dialog implements View.OnClickListener {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	/**
	 * COLUMNS sets how many swatches share a row, and SWATCHES counts them all: 12 in rows of 4
	 * gives three full rows.
	 */
	static final int COLUMNS = 4, SWATCHES = 12;
	private OnColorChangedListener mListener;
	private int mInitialColor;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
		mListener = listener;
		mInitialColor = initialColor;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Pick a Color");
		// 56 dp in pixels; at density 2.0 each swatch is 112 px square.
		int size = (int) (56 * getContext().getResources().getDisplayMetrics().density);
		LinearLayout table = new LinearLayout(getContext());
		table.setOrientation(LinearLayout.VERTICAL);
		LinearLayout row = null;
		for (int i = 0; i < SWATCHES; i++) {
			// Rows open at i = 0, 4 and 8, so row is already set before any swatch is added.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				table.addView(row);
			}
			// The hue step is 360/11: i = 1 gives 0, i = 2 about 32.7, and i = 11 about 327.3. The
			// hue never reaches 360, so red does not appear twice.
			int color = i == 0 ? mInitialColor : Color.HSVToColor(new float[] { (i - 1) * 360f / (SWATCHES - 1), 1, 1 });
			View swatch = new View(getContext());
			swatch.setBackgroundColor(color);
			swatch.setTag(color);
			swatch.setOnClickListener(this);
			row.addView(swatch, new LinearLayout.LayoutParams(size, size));
		}
		setContentView(table);
	}

	@Override
	public void onClick(View swatch) {
		mListener.colorChanged((Integer) swatch.getTag());
		dismiss();
	}
}
