/*
 * Opens a separate app from any of four tappable views, which all run the same onClick. If the
 * package is installed, its launch intent starts it. Otherwise the store page opens through a
 * market: URI, and when no activity can handle that URI, the bundled MyWebView screen opens
 * instead. The action bar offers Home and a plain-text Share chooser.
 */
package com.velmedex.toddlerbooks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

@SuppressLint("NewApi")
public class Download extends SherlockActivity implements View.OnClickListener{
	private TextView tv_number0;
	private ImageView blends_icon;
	TextView tv_number1;
	TextView tv_number2;
	private AdView ad;
	RefreshHandler refreshHandler;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(SampleList.THEME);
        setContentView(R.layout.download);
        blends_icon = (ImageView) findViewById(R.id.blends_icon);
        tv_number0 = (TextView) findViewById(R.id.tv_number0);
        tv_number1 = (TextView) findViewById(R.id.tv_number1);
        tv_number2 = (TextView) findViewById(R.id.tv_number2);
        blends_icon.setOnClickListener(this);
        tv_number0.setOnClickListener(this);
        tv_number1.setOnClickListener(this);
        tv_number2.setOnClickListener(this);
				
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
				getSupportActionBar().setTitle("Rhymes");
				getSupportActionBar().setIcon(R.drawable.home);
				getSupportActionBar().setHomeButtonEnabled(true);
				 setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    
    /**
     * Left empty without calling super, so no instance state is written when the activity is
     * saved.
     */
    @Override
	protected void onSaveInstanceState(Bundle outState) {
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home)
        {
        	  Intent i=new Intent(this,PlaySchoolHome.class);
              startActivity(i);
        }else if(((String)item.getTitle()).equals("Share")){
        	Intent i = new Intent(android.content.Intent.ACTION_SEND);
         	if (i != null) {
         		i.setType("text/plain");
         		i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
         		i.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.share_msg));
         		startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
         	}
        }
        return true;
    }
    
	@Override
	public void onResume(){
		super.onResume();
        if (refreshHandler != null) refreshHandler.onResume();	
        
	}
	
	@Override
	public void onPause(){
		super.onPause();
        if (refreshHandler != null) refreshHandler.onPause();				 
	}
	
	@Override
	public void onClick(View v) {
		// The tapped view is not checked, so all four views do the same thing.
		final String appName="com.mmlabs.nurseryrhymes";
		try {
	        // Throws NameNotFoundException when the package is not installed, which leads to the
	        // store path below.
	        getPackageManager().getApplicationInfo(appName, 0);
	        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(appName);
            // getLaunchIntentForPackage returns null for an installed app without a launcher
            // activity, which then takes the store path like a missing one.
            if (launchIntent == null)
                throw new PackageManager.NameNotFoundException(appName);
            // NEW_TASK starts the other app in its own task.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntent);

	    } catch (PackageManager.NameNotFoundException e) {
	       // not installed: open the store page, or the web view without a store
	       try{
	    	   // With no handler for market: URIs, startActivity throws, and the broad catch below
	    	   // falls back to the web view.
	    	   Intent myIntent = new Intent( Intent.ACTION_VIEW, Uri.parse("market://details?id="+appName) );
		   		startActivity(myIntent);
		   		
	       }catch(Exception e1){
	    		Intent myIntent = new Intent(this,MyWebView.class);
		 		startActivity(myIntent);
		 	    
	       }
	    }	
}
}
