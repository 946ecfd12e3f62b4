/*
 * Shows a grid of items for the category held in RhymeConstants.SELECTED_CATEGORY and turns a tap
 * into a screen chosen by category and cell position. onCreate sets the theme, layout, ad view,
 * title and action bar, and onResume puts a fresh ImageAdapter on the grid. Before it starts the
 * next screen, a tap writes its position into static fields of RhymeConstants (SELECTED_BOOK,
 * SELECTED_INDEX, SELECTED_LANGUAGE). Touches show a top-aligned toast naming the cell under the
 * finger. The action bar offers a home button and a share chooser.
 */
package com.velmedex.toddlerbooks;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

public class ToddlerBooks extends SherlockActivity implements
		AdapterView.OnItemClickListener, View.OnTouchListener {

	GridView gridView;
	RefreshHandler refreshHandler;
	/**
	 * One Toast is reused for every label, and onTouch cancels it before showing the next one so
	 * that labels replace each other instead of queueing.
	 */
	Toast toast;
	private AdView ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(SampleList.THEME);
		setContentView(R.layout.activity_grid_view_test);

		toast = new Toast(this);

		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(this);

		ad = (AdView) findViewById(R.id.ad);
		
		// refreshHandler is only created in this branch and stays null otherwise, which is why
		// onResume and onPause check it before use.
		if (RhymeConstants.MMEDIA){
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AdUtils.initAdMobView(ad);
				}
			});
		
		}
		
		setActivityTitle();
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
	} 

	@Override
	public void onResume() {
		super.onResume();
		if (refreshHandler != null){
			refreshHandler.onResume();
		}
		// A new adapter is set on every resume, so the grid is rebuilt each time the screen
		// returns.
		gridView.setAdapter(new ImageAdapter(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	
	/**
	 * Set Activity title based on the Selected item
	 */
	private void setActivityTitle(){
		// Category numbers match the cases in onItemClick. A value with no case here leaves the
		// title unchanged. Category 6 has a title but falls to the default in onItemClick, so a
		// tap there only records SELECTED_BOOK.
		switch (RhymeConstants.SELECTED_CATEGORY) {		
		case 0:
			getSupportActionBar().setTitle("Toddler Books");
			break;
			
		case 2:
			getSupportActionBar().setTitle("Writing");
			break;
			
		case 6:
			getSupportActionBar().setTitle("Free Apps");
			break;
		
		case 4:
			getSupportActionBar().setTitle("Nursery Rhymes");
			break;
			
		case 3:
			getSupportActionBar().setTitle("Matching Game 1");
			break;
			
		case 5:
			getSupportActionBar().setTitle("Matching Game 2");
			break;
		case 1:
			getSupportActionBar().setTitle("Quiz");
			break;

		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		if (refreshHandler != null){
			refreshHandler.onPause();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share")
		.setIcon(R.drawable.ic_share)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
				Intent i = new Intent(this, PlaySchoolHome.class);
				startActivity(i);
			return true;
		}
		// Items other than home are matched by their title text, so this string must equal the one
		// passed to menu.add. Any other title is still reported as handled.
		String title = (String) item.getTitle();
		if (title.equals("Share")){
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			if (i != null) {
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.app_name));
				i.putExtra(
						android.content.Intent.EXTRA_TEXT,
						getResources()
								.getString(R.string.share_msg));
				startActivity(Intent.createChooser(i,
						getResources().getString(R.string.app_name)));
			}
		}
		return true;
	} 

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long item) {

		// This is written for every category, including those that fall to the default case and
		// start nothing.
		RhymeConstants.SELECTED_BOOK = position;

		switch (RhymeConstants.SELECTED_CATEGORY) {

		case 0:			
			launchBooks(position);
			break;

		case 4:
			// The cell position indexes LANGUAGUES directly, so the grid for this category must
			// have no more cells than that array. For example, cell 2 picks LANGUAGUES[2].
			RhymeConstants.SELECTED_LANGUAGE = RhymeConstants.LANGUAGUES[position];
			Intent i = new Intent(getApplicationContext(),
					PhonicVideoLessons.class);
			startActivity(i);
			break;

		case 1:
			RhymeConstants.SELECTED_INDEX = position;
			launchQuiz(position);
			break;
			
		case 2:
			RhymeConstants.SELECTED_INDEX = position;
			i = new Intent(getApplicationContext(),	BlackBoard.class);
			startActivity(i);
			break;
			
		case 3:
			RhymeConstants.SELECTED_INDEX = position;
			String packageName = "com.velmedex.memorygame";
			// Only cell 7 of category 3 leaves the app; all other cells open MatchingGame.
			if (position == 7) {
				// Open the memory game app if installed, otherwise its store page
				try {
					// This throws NameNotFoundException when the package is not installed, which
					// sends control to the store-page branch below.
					getPackageManager().getApplicationInfo(packageName, 0);
					Intent LaunchIntent = getPackageManager()
							.getLaunchIntentForPackage(packageName);
					// An installed app without a launcher activity takes the store path too.
					if (LaunchIntent == null)
						throw new PackageManager.NameNotFoundException(packageName);
					LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(LaunchIntent);
				} catch (PackageManager.NameNotFoundException e) {
					try {
						// R.string.memory is opened as a VIEW intent. If no activity can take it,
						// the exception falls through to the in-app MyWebView screen.
						Intent myIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(getResources().getString(R.string.memory)));
						startActivity(myIntent);
					} catch (Exception e2) {
						Intent intent = new Intent(this, MyWebView.class);
						startActivity(intent);
					}
				}
			} else {
				i = new Intent(getApplicationContext(),	MatchingGame.class);
				startActivity(i);
			}
			break;
			
		default:
			break;
		}
	}

	/**
	 * Cell 2 opens NumberDetails, cell 14 opens the animal sounds app or its store page, and every
	 * other cell opens BookDetailsActivity. Both in-app screens start with SELECTED_INDEX reset to
	 * 0.
	 */
	private void launchBooks(int position) {
		Intent i;
		Intent intent;
		switch (position) {

			case 2:
				RhymeConstants.SELECTED_INDEX = 0;
				i = new Intent(this,
						NumberDetails.class);
				startActivity(i);
				break;
				
			case 14:
				// Open the animal sounds app if installed, otherwise its store page
				String packageName = "com.orb.animalsounds";
				try {
					getPackageManager().getApplicationInfo(packageName, 0);
					Intent LaunchIntent = getPackageManager()
							.getLaunchIntentForPackage(packageName);
					// An installed app without a launcher activity takes the store path too.
					if (LaunchIntent == null)
						throw new PackageManager.NameNotFoundException(packageName);
					LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(LaunchIntent);
				} catch (PackageManager.NameNotFoundException e) {
					try {
						Intent myIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(getResources().getString(R.string.animal_sounds)));
						startActivity(myIntent);
					} catch (Exception e2) {
						intent = new Intent(this, MyWebView.class);
						startActivity(intent);
					}
				}			
				break;
				
			default:
				RhymeConstants.SELECTED_INDEX = 0;
				i = new Intent(getApplicationContext(),
						BookDetailsActivity.class);
				startActivity(i);
		}
	}

	/**
	 * The position is not used here. The quiz starts with whatever SELECTED_INDEX the caller
	 * stored just before.
	 */
	private void launchQuiz(int position) {
		Intent i = new Intent(getApplicationContext(),
				Quiz.class);
		startActivity(i);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Row 0 holds the labels for the book cells, and row 1 the rhyme languages. The row is
		// picked by SELECTED_CATEGORY and the column by the cell under the finger.
		String categories[][] = {
				
				{"Alphabets","Alphabets",
				getResources().getString(R.string.color) + " & Shapes",
				"Fruits", 
				"Animals",
				"Vegetables", 
				"Vehicles", 
				"Planets",
				"School Bag", 
				"Body Parts", 
				"Food",
				"Numbers",
				"Animal Sounds"
				
		}, 
		{ 
				"English Rhymes", 
				"Hindi Rhymes", 
				"Telugu Rhymes", 
				"Tamil Rhymes"
		} 
		};
		
		// pointToPosition returns INVALID_POSITION (-1) when the point is not over a cell, and the
		// lower bound below filters that out. For example, a touch on cell 3 in category 0 shows
		// "Fruits".
		int pos = gridView.pointToPosition((int) event.getX(),(int) event.getY());
	
		if (pos >= 0 && pos < categories[RhymeConstants.SELECTED_CATEGORY].length) {
			toast.cancel();
			LayoutInflater inflater = getLayoutInflater();
			View layout = inflater.inflate(R.layout.custom_toast,
					(ViewGroup) findViewById(R.id.toast_layout_root));
			TextView tv = (TextView) layout.findViewById(R.id.tvToast);
			tv.setText(categories[RhymeConstants.SELECTED_CATEGORY][pos]);
			toast.setGravity(Gravity.TOP, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setView(layout);
			toast.show();
		}
		// Returning true consumes every touch event given to this listener, including those that
		// show no label.
		return true;
	}
}
