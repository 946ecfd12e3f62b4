/*
 * Shows one book's pages as a grid. RhymeConstants.SELECTED_BOOK chooses the action bar title, and
 * a tapped cell's position goes into RhymeConstants.SELECTED_INDEX before BookDetailsActivity
 * starts. The banner ad is set up through AdUtils. In MMEDIA mode, its RefreshHandler is paused
 * and resumed along with the activity.
 */
package com.velmedex.toddlerbooks;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

public class BookContentActivity extends SherlockActivity implements OnItemClickListener{

	GridView gridView = null;
	private AdView ad;
    RefreshHandler refreshHandler;
	
    
    /**
     * Indexed by RhymeConstants.SELECTED_BOOK, so that value must be between 0 and 7.
     */
    String[] titles = {"Alphabets", "Numbers", "Colors & Shapes", "Fruits", 
    		"Animals", "Vegetables", "Schoolkit", "Calendar"};
    
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(SampleList.THEME);
        setContentView(R.layout.activity_books);
        
        gridView = (GridView) findViewById(R.id.grid_view);
        ad = (AdView) findViewById(R.id.ad);
        
        // The MMEDIA branch needs setAdSize before initMMAdView. The other branch calls
        // initAdMobView directly on the UI thread.
        if(RhymeConstants.MMEDIA){
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);
			
			refreshHandler = new RefreshHandler( AdUtils.adViewFromXml );
		}
		else
			AdUtils.initAdMobView(ad);
		 
        gridView.setAdapter(new BookAdapter(this));
        gridView.setOnItemClickListener(this);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
        getSupportActionBar().setTitle(titles[RhymeConstants.SELECTED_BOOK]);
        getSupportActionBar().setIcon(R.drawable.home);
        getSupportActionBar().setHomeButtonEnabled(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
	

	@Override
	public void onResume() {
	    super.onResume();
	    
	    if(refreshHandler != null){
	    	refreshHandler.onResume();
	    }

	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    
	    if(refreshHandler != null){
	    	refreshHandler.onPause();
	    }
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts PlaySchoolHome as a new activity without finishing this one.
		if(item.getItemId() == android.R.id.home){
			Intent i = new Intent(this, PlaySchoolHome.class);
			startActivity(i);
		} else if(((String)item.getTitle()).equals("Share")){
			Intent i = new Intent(Intent.ACTION_SEND);
			if (i != null) {
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
				startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
			}
		}
		return true;
	}
	
	/**
	 * Empty and without super, so nothing is saved for recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The intent has no extras, so the selection reaches the next screen only through this
		// static field.
		RhymeConstants.SELECTED_INDEX = position;
    	Intent i = new Intent(getApplicationContext(), BookDetailsActivity.class);
    	startActivity(i);
	}
}
