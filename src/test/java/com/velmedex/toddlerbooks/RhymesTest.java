package com.velmedex.toddlerbooks;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nursery rhymes and the other apps: PhonicVideoLessons, VideoPlayer, Download, MyWebView. */
@RunWith(RobolectricTestRunner.class)
public class RhymesTest extends Screens {

	/**
	 * Every Hindi playlist address checked here is this prefix plus a file name.
	 */
	static final String HOST = "http://localhost:8080/rhymes/hindi/";

	static String playing(VideoPlayer player) {
		VideoView video = (VideoView) player.findViewById(R.id.myvideoview);
		// The shadow keeps the URI last given to the VideoView, which shows what is playing
		// without any real playback.
		return shadowOf(video).getVideoURIString();
	}

	static String loadingMessage() {
		// While a video loads, the latest dialog is expected to be the player's ProgressDialog.
		return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** The player's MediaController button of that name, as it shows over the video on a device. */
	static View control(VideoPlayer player, String name) {
		// Anchoring the controller builds its buttons, which are then found by their framework
		// ids.
		player.mc.setAnchorView(player.findViewById(R.id.myvideoview));
		return player.mc.findViewById(Resources.getSystem().getIdentifier(name, "id", "android"));
	}

	static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
	}

	@Test
	public void languageCellListsRhymesAndPlaysPlaylistFromTappedRhyme() {
		// Category 4 makes home cell 1 the Hindi rhymes, a list of three.
		RhymeConstants.SELECTED_CATEGORY = 4;
		ToddlerBooks grid = start(ToddlerBooks.class);
		grid.gridView.performItemClick(null, 1, 0);
		PhonicVideoLessons lessons = (PhonicVideoLessons) follow(grid, PhonicVideoLessons.class);
		assertEquals("Hindi Rhymes", lessons.getSupportActionBar().getTitle());
		ListView list = (ListView) ((ViewGroup) lessons.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Machli Jal Ki Rani Hai", list.getAdapter().getItem(0));

		// Tapping rhyme 1 starts the playlist there. Each completion moves to the next entry, and
		// completing the last one finishes the player.
		list.performItemClick(null, 1, 0);
		VideoPlayer player = (VideoPlayer) follow(lessons, VideoPlayer.class);
		assertEquals(HOST + "chanda_mama.mp4", playing(player));
		assertEquals("Loading Chanda Mama Door Ke Rhyme", loadingMessage());
		// onCompletion is called directly with a throwaway MediaPlayer, standing in for the end of
		// playback.
		player.onCompletion(new MediaPlayer());
		idle();
		assertEquals(HOST + "lakdi_ki_kathi.mp4", playing(player));
		assertFalse(player.isFinishing());
		player.onCompletion(new MediaPlayer());
		assertTrue(player.isFinishing());
	}

	@Test
	public void controllerMovesAlongPlaylistAndHomeIconsLeave() {
		// Setting the playlist global directly lets VideoPlayer start without the list screen, at
		// entry 0.
		RhymeConstants.rhymesUrls = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.hindi_rhymes);
		VideoPlayer player = start(VideoPlayer.class);
		assertEquals(HOST + "machli_jal_ki_rani.mp4", playing(player));
		// prev on the first entry stays on it, and next and prev then step by one.
		control(player, "prev").performClick();
		idle();
		assertEquals(HOST + "machli_jal_ki_rani.mp4", playing(player));
		control(player, "next").performClick();
		idle();
		assertEquals(HOST + "chanda_mama.mp4", playing(player));
		control(player, "prev").performClick();
		idle();
		assertEquals(HOST + "machli_jal_ki_rani.mp4", playing(player));

		int[] icons = { R.id.home, R.id.edhome };
		String[] screens = { ".PlaySchoolHome", ".ToddlerBooks" };
		for (int i = 0; i < icons.length; i++) {
			View icon = player.findViewById(icons[i]);
			// A full down, move and up on each home icon opens its screen. The second opened check
			// is null, so one tap starts exactly one screen.
			touch(icon, MotionEvent.ACTION_DOWN);
			touch(icon, MotionEvent.ACTION_MOVE);
			touch(icon, MotionEvent.ACTION_UP);
			assertEquals(screens[i], opened(player));
			assertNull(opened(player));
		}
	}

	@Test
	public void unresolvableVideoAddressIsPlayedAsGiven() {
		String address = HOST + "lakdi_ki_kathi.mp4";
		// An address that cannot be turned into a stream address comes back unchanged.
		assertEquals(address, VideoPlayer.getUrlVideoRTSP(address));
	}

	/**
	 * Registers the package and adds an activity named packageName.Main with a MAIN and LAUNCHER
	 * filter, so a launch lookup for that package finds it.
	 */
	static void install(String packageName) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
	}

	static String target(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Names an intent by its short component name when it has one, otherwise by its data
		// string; this tells an app launch apart from a store link.
		return intent.getComponent() != null ? intent.getComponent().flattenToShortString() : intent.getDataString();
	}

	@Test
	public void otherAppsOpenInstalledAppElseStorePageElseWebView() {
		Download download = start(Download.class);
		download.findViewById(R.id.blends_icon).performClick();
		// With no app installed, the Download icon and the grid cells open store pages.
		assertEquals("market://details?id=com.mmlabs.nurseryrhymes", target(download));

		ToddlerBooks books = start(ToddlerBooks.class);
		books.gridView.performItemClick(null, 14, 0);
		assertEquals("market://details?id=com.orb.animalsounds", target(books));
		RhymeConstants.SELECTED_CATEGORY = 3;
		ToddlerBooks matching = start(ToddlerBooks.class);
		matching.gridView.performItemClick(null, 7, 0);
		assertEquals("market://details?id=com.velmedex.memorygame", target(matching));

		// Once the apps are installed, the same taps launch each app's Main activity.
		install("com.mmlabs.nurseryrhymes");
		install("com.velmedex.memorygame");
		download.findViewById(R.id.tv_number0).performClick();
		assertEquals("com.mmlabs.nurseryrhymes/.Main", target(download));
		matching.gridView.performItemClick(null, 7, 0);
		assertEquals("com.velmedex.memorygame/.Main", target(matching));

		// checkActivities makes starting an intent that no activity can take fail, so the store
		// link cannot open. Setting the category back to 0 makes cell 14 of the grid opened
		// earlier the first link again, and that link now falls back to MyWebView loading
		// store_url.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		RhymeConstants.SELECTED_CATEGORY = 0;
		books.gridView.performItemClick(null, 14, 0);
		MyWebView store = (MyWebView) follow(books, MyWebView.class);
		WebView page = (WebView) ((ViewGroup) store.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(store.getString(R.string.store_url), shadowOf(page).getLastLoadedUrl());
	}
}
