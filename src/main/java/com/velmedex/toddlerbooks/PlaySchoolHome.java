/*
 * The home screen sends its seven buttons through one click handler, loads the saved speech
 * choices into RhymeConstants, and sets up the banner ad. The ad network depends on MMEDIA, and
 * only the Millennial Media path creates refreshHandler, which onResume and onPause start and
 * stop. The Share item opens a chooser for the app's share message.
 */
package com.velmedex.toddlerbooks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

/**
 * The launcher and home screen: one button per section of the app.
 */
public class PlaySchoolHome extends SherlockActivity implements View.OnClickListener {

	/**
	 * The first four buttons open ToddlerBooks on the category at the same index of categories;
	 * the others open the screen at their index less four in screens.
	 */
	int[] buttons = { R.id.books, R.id.quiz, R.id.matching, R.id.nursery_rhymes, R.id.drawing,
			R.id.colors, R.id.rhymes };
	/**
	 * Grid category for each of the first four buttons: books 0, quiz 1, matching 3, rhymes 4, the
	 * rows RhymeConstants lists for ToddlerBooks.
	 */
	int[] categories = { 0, 1, 3, 4 };
	/**
	 * Indexed by button index minus four: drawing (4) opens BlackBoard, colors (5) opens Colors,
	 * and rhymes (6) opens Download.
	 */
	Class<?>[] screens = { BlackBoard.class, Colors.class, Download.class };
	/**
	 * Stays null unless MMEDIA is true, which is why onResume and onPause check it.
	 */
	RefreshHandler refreshHandler;
	private AdView ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.home);
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);

		// The speech choice saved by the Speech menus, under the keys they write.
		SharedPreferences prefMgr = getSharedPreferences("myPrefs", MODE_PRIVATE);
		// The current value is the default, so a key that was never saved leaves the setting as it
		// is.
		RhymeConstants.TXT_TO_SPEECH = prefMgr.getBoolean("txt_to_speech", RhymeConstants.TXT_TO_SPEECH);
		RhymeConstants.VOICE_ENABLED = prefMgr.getBoolean("voice_enabed", RhymeConstants.VOICE_ENABLED);

		ad = (AdView) findViewById(R.id.ad);
		if (RhymeConstants.MMEDIA) {
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		} else
			AdUtils.initAdMobView(ad);

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle(R.string.app_name);
		getSupportActionBar().setIcon(R.drawable.home);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (refreshHandler != null)
			refreshHandler.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		if (refreshHandler != null)
			refreshHandler.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The item is found by its title. "Share" is the only item onCreateOptionsMenu adds.
		if (((String) item.getTitle()).equals("Share")) {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
			startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// Finds the index of the clicked id. Quiz is index 1, so it sets category 1 and opens
		// ToddlerBooks; colors is index 5 and opens screens[1], Colors.
		for (int i = 0; i < buttons.length; i++) {
			if (v.getId() != buttons[i])
				continue;
			Intent intent;
			if (i < categories.length) {
				// Set before the start so ToddlerBooks finds the category already chosen when it
				// is created.
				RhymeConstants.SELECTED_CATEGORY = categories[i];
				intent = new Intent(this, ToddlerBooks.class);
			} else
				intent = new Intent(this, screens[i - categories.length]);
			startActivity(intent);
		}
	}
}
