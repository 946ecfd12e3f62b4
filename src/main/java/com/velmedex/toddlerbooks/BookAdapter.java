package com.velmedex.toddlerbooks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * The contents of the book RhymeConstants.SELECTED_BOOK: a cell per page with the picture that
 * MyPagerAdapter shows, the blank closing page left out.
 */
public class BookAdapter extends BaseAdapter {

	private Context mContext;

	public BookAdapter(Context c) {
		mContext = c;
	}

	public int getCount() {
		return MyPagerAdapter.pictures[RhymeConstants.SELECTED_BOOK].length - 1;
	}

	public Object getItem(int position) {
		return MyPagerAdapter.pictures[RhymeConstants.SELECTED_BOOK][position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		float density = mContext.getResources().getDisplayMetrics().density;
		ImageView imageView = new ImageView(mContext);
		imageView.setImageResource(MyPagerAdapter.pictures[RhymeConstants.SELECTED_BOOK][position]);
		imageView.setLayoutParams(new AbsListView.LayoutParams((int) (100 * density), (int) (100 * density)));
		return imageView;
	}
}
