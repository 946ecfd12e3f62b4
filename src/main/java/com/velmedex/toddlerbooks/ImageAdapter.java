/*
 * Supplies cover images for the category chosen by the global RhymeConstants.SELECTED_CATEGORY,
 * which indexes a row of mThumbIds. Each cover is a drawable scaled to a density-adjusted size
 * through ImageUtilities.createVideoCover. It is cached in memory under "item_" plus its resource
 * id, so later views reuse it.
 */
package com.velmedex.toddlerbooks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Base cover size; getView scales it by the density for each cover.
	 */
	static int VIDEO_COVER_WIDTH=72;
	static int VIDEO_COVER_HEIGHT=100;

	public ImageAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		// Reads the category at call time. Category 2 has no entries, so it gives 0 items.
		return mThumbIds[RhymeConstants.SELECTED_CATEGORY].length;
	}

	public Object getItem(int position) {
		return  mThumbIds[RhymeConstants.SELECTED_CATEGORY][position];
	}

	public long getItemId(int position) {
		// Every item reports the same id, 0.
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float densityMultiplier = dm.densityDpi/160.0f;
		// The base size times the density, for the cover and its cell.
		int coverWidth = (int)(VIDEO_COVER_WIDTH*densityMultiplier);
		// Example: at 480 dpi the multiplier is 3, giving a 216 by 300 px cover.
		int coverHeight = (int)(VIDEO_COVER_HEIGHT*densityMultiplier);
		// A new ImageView is made on every call; convertView is not reused.
		ImageView imageView = new ImageView(mContext);
		try{
			// The cache key uses only the resource id, so the same drawable shares one cached
			// cover in every category.
			Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(mContext, "item_" + mThumbIds[RhymeConstants.SELECTED_CATEGORY][position]);
			if(bitmap==null){
				bitmap = ImageUtilities.createVideoCover(mContext.getResources(),
						BitmapFactory.decodeResource(mContext.getResources(), mThumbIds[RhymeConstants.SELECTED_CATEGORY][position]),
						coverWidth, coverHeight);	
				imageView.setImageBitmap(bitmap);
				ImageUtilities.addBitmapToMemoryCache("item_" + mThumbIds[RhymeConstants.SELECTED_CATEGORY][position], bitmap);
			}else{
				imageView.setImageBitmap(bitmap);
			}
		}catch(OutOfMemoryError e){
			// out of memory: relaunch the app, then kill the process
			Intent i = mContext.getPackageManager()
		             .getLaunchIntentForPackage(mContext.getPackageName() );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		
		// The cell size matches the scaled cover size.
		imageView.setLayoutParams(new AbsListView.LayoutParams(coverWidth, coverHeight));
		return imageView;
	}
	
	/**
	 * Rows are categories 0 to 4, holding 15, 9, 0, 8 and 4 drawable ids.
	 */
	int[][] mThumbIds =new int[][]{
			{R.drawable.abc,
			R.drawable.abc1,
			R.drawable.numbers1,
			R.drawable.colors1,
			R.drawable.fruits2,
			R.drawable.animals1,
			R.drawable.vegetables1,
			R.drawable.vehicles,
			R.drawable.planets_icon,
			R.drawable.schoolbag,
			R.drawable.months,
			R.drawable.days,
			R.drawable.body,
			R.drawable.food,
			R.drawable.animalsounds},
			{R.drawable.abc_q,
			R.drawable.abc1_q,
			R.drawable.colors_q,
			R.drawable.fruits_q,
			R.drawable.animals_q,
			R.drawable.vegetables_q,
			R.drawable.shapes_q,
			R.drawable.numbers_q,
			R.drawable.counting_q},
			new int[]{},
			{R.drawable.abc,
			R.drawable.numbers1,
			R.drawable.fruits2,
			R.drawable.animals1,
			R.drawable.vegetables1,
			R.drawable.vehicle_icon,
			R.drawable.food,
			R.drawable.mem_icon_72
			},
			{R.drawable.english,
			R.drawable.hindi,
			R.drawable.telugu,
			R.drawable.tamil}
			
	};
}
