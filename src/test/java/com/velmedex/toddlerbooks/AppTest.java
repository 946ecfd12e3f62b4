/*
 * Robolectric tests that start screens and check how they link together. They cover the launcher
 * and home buttons, loading of the saved speech choice, the grid cells and the shared state they
 * set, cover sizes under a given density, Share and Home on every screen, and both banner ad
 * paths. Because RhymeConstants is static, tests set the fields they rely on before starting a
 * screen.
 */
package com.velmedex.toddlerbooks;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the section grid, and what every screen shares: Share, Home and the banner. */
@RunWith(RobolectricTestRunner.class)
public class AppTest extends Screens {

	/**
	 * The screens checked for Share and Home. The Home test replaces PlaySchoolHome with
	 * BlackBoard.
	 */
	static final Class<?>[] SCREENS = { PlaySchoolHome.class, ToddlerBooks.class, BookDetailsActivity.class,
			BookContentActivity.class, Quiz.class, Quiz0.class, Colors.class, MatchingGame.class, Download.class };

	@Test
	public void launcherOpensHomeWhoseButtonsOpenEachSection() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(PlaySchoolHome.class.getName(), launch.getComponent().getClassName());
		PlaySchoolHome home = start(PlaySchoolHome.class);
		assertEquals("Toddler Books", home.getSupportActionBar().getTitle());

		int[] gridButtons = { R.id.books, R.id.quiz, R.id.matching, R.id.nursery_rhymes };
		String[] words = { "Toddler Books", "Quiz", "Matching Game", "Nursery Rhymes" };
		// Grid titles follow the button words except for matching, whose grid is titled "Matching
		// Game 1".
		String[] titles = { "Toddler Books", "Quiz", "Matching Game 1", "Nursery Rhymes" };
		// Expected cell counts for categories 0, 1, 3 and 4 in turn. The 4 rhymes cells match the
		// four LANGUAGUES.
		int[] cells = { 15, 9, 8, 4 };
		for (int i = 0; i < gridButtons.length; i++) {
			TextView button = (TextView) home.findViewById(gridButtons[i]);
			assertEquals(words[i], button.getText());
			button.performClick();
			ToddlerBooks grid = (ToddlerBooks) follow(home, ToddlerBooks.class);
			assertEquals(titles[i], grid.getSupportActionBar().getTitle());
			assertEquals(cells[i], grid.gridView.getAdapter().getCount());
		}
		int[] screenButtons = { R.id.drawing, R.id.colors, R.id.rhymes };
		// Compared in the short form, with the class name relative to the package.
		String[] screens = { ".BlackBoard", ".Colors", ".Download" };
		for (int i = 0; i < screenButtons.length; i++) {
			home.findViewById(screenButtons[i]).performClick();
			assertEquals(screens[i], opened(home));
		}
	}

	@Test
	public void speechChoiceSavedInPrefsIsInForceAfterStart() {
		// Both values are false while the RhymeConstants defaults are true, so the assertions pass
		// only if PlaySchoolHome read these keys from "myPrefs".
		RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).edit()
				.putBoolean("txt_to_speech", false).putBoolean("voice_enabed", false).commit();
		start(PlaySchoolHome.class);
		assertFalse(RhymeConstants.TXT_TO_SPEECH);
		assertFalse(RhymeConstants.VOICE_ENABLED);
	}

	@Test
	public void sectionCellsOpenTheirScreens() {
		ToddlerBooks books = start(ToddlerBooks.class);
		// Book cell 4 opens the general details screen, while cell 2, the numbers row, opens
		// NumberDetails.
		tap(books, 4);
		assertEquals(".BookDetailsActivity", opened(books));
		RhymeConstants.SELECTED_INDEX = 7;
		tap(books, 2);
		assertEquals(".NumberDetails", opened(books));
		// SELECTED_INDEX was set to 7 before the tap, so reading 0 shows that opening a book
		// resets it to the first page.
		assertEquals(0, RhymeConstants.SELECTED_INDEX);

		RhymeConstants.SELECTED_CATEGORY = 1;
		ToddlerBooks quiz = start(ToddlerBooks.class);
		tap(quiz, 5);
		assertEquals(".Quiz", opened(quiz));
		// In the quiz grid the tapped cell becomes SELECTED_INDEX: cell 5 gives 5.
		assertEquals(5, RhymeConstants.SELECTED_INDEX);

		RhymeConstants.SELECTED_CATEGORY = 3;
		ToddlerBooks matching = start(ToddlerBooks.class);
		// Cells 0 to 6 of the matching grid all open the same game screen.
		for (int cell = 0; cell <= 6; cell++) {
			tap(matching, cell);
			assertEquals(".MatchingGame", opened(matching));
		}

		RhymeConstants.SELECTED_CATEGORY = 4;
		ToddlerBooks rhymes = start(ToddlerBooks.class);
		tap(rhymes, 2);
		assertEquals(".PhonicVideoLessons", opened(rhymes));
		// Cell 2 selects "Telugu", entry 2 of LANGUAGUES.
		assertEquals("Telugu", RhymeConstants.SELECTED_LANGUAGE);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void sectionCoversAreTheBaseSizeTimesTheDensity() {
		ToddlerBooks books = start(ToddlerBooks.class);
		assertTrue(books.gridView.getChildCount() > 1);
		for (int cell = 0; cell < books.gridView.getChildCount(); cell++) {
			Bitmap cover = ((BitmapDrawable) ((ImageView) books.gridView.getChildAt(cell)).getDrawable()).getBitmap();
			// xhdpi density is 2.0, so 144 by 200 means a 72 by 100 base cover.
			assertEquals(144, cover.getWidth());
			assertEquals(200, cover.getHeight());
		}
	}

	/**
	 * Taps a cell by position without passing a view.
	 */
	static void tap(ToddlerBooks grid, int cell) {
		grid.gridView.performItemClick(null, cell, 0);
	}

	@Test
	public void everyShareItemSendsAppNameAndMessage() {
		for (Class<?> screen : SCREENS) {
			Activity activity = start(screen.asSubclass(Activity.class));
			select(activity, menu(activity), "Share");
			Intent chooser = shadowOf(activity).getNextStartedActivity();
			// The screen's class name is the failure message, so a failing assertion names the
			// screen.
			assertEquals(screen.getName(), Intent.ACTION_CHOOSER, chooser.getAction());
			// The chooser carries the actual share intent as its EXTRA_INTENT.
			Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(activity.getString(R.string.share_msg), share.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void actionBarHomeOpensHomeScreen() {
		Class<?>[] screens = SCREENS.clone();
		screens[0] = BlackBoard.class;
		for (Class<?> screen : screens) {
			Activity activity = start(screen.asSubclass(Activity.class));
			home(activity);
			assertEquals(screen.getName(), ".PlaySchoolHome", opened(activity));
		}
	}

	@Test
	public void adMobBannerShowsWithChildDirectedRequest() throws Exception {
		AdView ad = (AdView) start(ToddlerBooks.class).findViewById(R.id.ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The request is expected to be flagged as child directed, as the default CHILD_DIRECTED =
		// true suggests.
		assertEquals(true, kept(kept(ad, "request"), "childDirected"));
	}

	@Test
	public void millennialMediaViewTakesBannerPlaceAndRefreshesOnlyWhileResumed() throws Exception {
		// Selects the Millennial Media path, under which PlaySchoolHome creates refreshHandler.
		RhymeConstants.MMEDIA = true;
		ActivityController<PlaySchoolHome> controller = Robolectric.buildActivity(PlaySchoolHome.class).setup();
		AdView ad = (AdView) controller.get().findViewById(R.id.ad);
		assertEquals(View.GONE, ad.getVisibility());
		// The Millennial view takes the AdMob view's place in the same parent, and the AdMob view
		// is hidden.
		assertSame(ad.getParent(), AdUtils.adViewFromXml.getParent());
		assertEquals(View.VISIBLE, AdUtils.adViewFromXml.getVisibility());
		// Setup brings the screen up, so one ad is expected to have been requested by then.
		assertEquals(1, kept(AdUtils.adViewFromXml, "adsRequested"));

		// onResume queued a refresh one REFRESH_DELAY ahead, so after that much idle time one more
		// ad is requested and the count goes from 1 to 2.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RefreshHandler.REFRESH_DELAY));
		assertEquals(2, kept(AdUtils.adViewFromXml, "adsRequested"));
		controller.pause();
		// After pause, three delays pass with no request, because onPause removed the pending
		// message; the count stays at 2 and nothing is left queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * RefreshHandler.REFRESH_DELAY));
		assertEquals(2, kept(AdUtils.adViewFromXml, "adsRequested"));
		assertTrue(!controller.get().refreshHandler.hasMessages(RefreshHandler.REFRESH_MSG));
	}
}
