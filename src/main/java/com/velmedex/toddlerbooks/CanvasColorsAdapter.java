/*
 * Supplies the drawing screen's color grid, one ImageView per drawable. Their order matches
 * positions 0 to 7 read by BlackBoard's touch handler.
 */
package com.velmedex.toddlerbooks;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class CanvasColorsAdapter extends BaseAdapter {
	
    /**
     * Base minimum size; getView scales it by the density for each cell.
     */
    static int VIDEO_COVER_WIDTH = 40;
    static int VIDEO_COVER_HEIGHT = 40;
    private Context mContext;
	int colors[] = {R.drawable.bg_blue, R.drawable.bg_red, R.drawable.bg_black, R.drawable.bg_green, R.drawable.bg_purple, R.drawable.bg_yellow, R.drawable.eraser1, R.drawable.clearall};
    
    public CanvasColorsAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        return colors.length;
    }

    public Object getItem(int position) {
        return colors[position];
    }

    public long getItemId(int position) {
        // Every item reports id 0, so callers must go by position.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

    	DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
		// For example, 320 dpi gives a density of 2.0, so each cell gets an 80 by 80 px minimum
		// size and a 100 by 80 px layout size.
		float density = metrics.densityDpi / 160.0f;
		
        int coverWidth = (int) (VIDEO_COVER_WIDTH * density);
        int coverHeight = (int) (VIDEO_COVER_HEIGHT * density);
        
		ImageView imageView = new ImageView(mContext);
        imageView.setMinimumWidth(coverWidth);
        imageView.setMinimumHeight(coverHeight);
		imageView.setImageResource(colors[position]);
		imageView.setLayoutParams(new AbsListView.LayoutParams((int) (50*density), (int) (40*density)));
		return imageView;
    }//end getView

}
