/*
 * Tests the matching game, where pictures in one grid are dropped onto words in another. openGame
 * picks the matching category, taps home cell 2 and builds MatchingGame from the intent the grid
 * started, so the game gets that intent's extras. picture, label and word find the views, and drop
 * sends a made-up ACTION_DROP carrying the picture as local state. The tests read the game's own
 * fields, such as attempts, score, count, objectList and words, to check what each drop leaves
 * behind.
 */
package com.velmedex.toddlerbooks;

import android.content.Intent;
import android.view.DragEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The matching game: drag each picture onto its word. */
@RunWith(RobolectricTestRunner.class)
public class MatchingGameTest extends Screens {

	ActivityController<MatchingGame> controller;
	MatchingGame game;
	GridView pictures, words;

	@Before
	public void openGame() {
		// Category 3 turns home cell 2 into the matching game.
		RhymeConstants.SELECTED_CATEGORY = 3;
		ToddlerBooks grid = start(ToddlerBooks.class);
		grid.gridView.performItemClick(null, 2, 0);
		Intent opened = shadowOf(grid).getNextStartedActivity();
		// What is asked for from here on is the game's own, such as its voice-data check.
		shadowOf(grid).getNextStartedActivityForResult();
		assertEquals(MatchingGame.class.getName(), opened.getComponent().getClassName());
		// setup takes the game through create, start and resume. idle then runs what those steps
		// posted before any grid is read.
		controller = Robolectric.buildActivity(MatchingGame.class, opened).setup();
		game = controller.get();
		idle();
		pictures = (GridView) game.findViewById(R.id.home_grid1);
		words = (GridView) game.findViewById(R.id.home_grid2);
	}

	ImageView picture(int cell) {
		return (ImageView) pictures.getChildAt(cell).findViewById(R.id.grid_item_image);
	}

	/**
	 * A picture's word label sits in the same cell view, so it is reached through the image's
	 * parent.
	 */
	static TextView label(ImageView picture) {
		return (TextView) ((View) picture.getParent()).findViewById(R.id.grid_item_text);
	}

	/**
	 * Returns the first word view whose text equals text when matching is true, or differs from it
	 * when false, which gives a wrong target. Returns null when no word fits.
	 */
	TextView word(String text, boolean matching) {
		for (int cell = 0; cell < words.getChildCount(); cell++) {
			TextView word = (TextView) words.getChildAt(cell);
			if (text.equals(word.getText()) == matching)
				return word;
		}
		return null;
	}

	/**
	 * Sends only the drop, with the picture as local state and no drag start. The game has to
	 * judge the match from this one event.
	 */
	static void drop(ImageView picture, TextView word) {
		word.dispatchDragEvent(DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, picture, null, null, null, null, false));
	}

	/** Drops the pictures of the cells from first to last on their own words. */
	void match(int first, int last) {
		for (int cell = first; cell <= last; cell++)
			drop(picture(cell), word(label(picture(cell)).getText().toString(), true));
	}

	void next() {
		game.findViewById(R.id.next).performClick();
		idle();
	}

	@Test
	public void droppingPictureOnItsWordShowsWordAndWrongDropCountsAttempt() {
		ImageView apple = picture(0);
		String name = label(apple).getText().toString();
		// A wrong drop counts an attempt and leaves the picture's label hidden.
		drop(apple, word(name, false));
		assertEquals(1, game.attempts);
		assertEquals(View.INVISIBLE, label(apple).getVisibility());
		// A right drop counts as well, shows the label and hides the matched word.
		drop(apple, word(name, true));
		assertEquals(2, game.attempts);
		assertEquals(View.VISIBLE, label(apple).getVisibility());
		assertEquals(View.INVISIBLE, word(name, true).getVisibility());
	}

	@Test
	public void finishedRoundAddsScoreAndNextDealsNewWordsWithoutRepeats() {
		// Gives the game its options menu, so scoreItem exists before its title is read.
		game.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu(game));
		List<String> dealt = new ArrayList<String>();
		// One miss plus four right drops make five attempts for four pictures, and that round
		// scores 80.
		drop(picture(0), word(label(picture(0)).getText().toString(), false));
		for (int cell = 0; cell < 4; cell++) {
			String name = label(picture(cell)).getText().toString();
			dealt.add(name);
			drop(picture(cell), word(name, true));
		}
		assertEquals(80, game.score);
		assertEquals("Score:80", game.scoreItem.getTitle());

		// Next resets the match count and shows a fresh set of words, none of them dealt in the
		// round just finished.
		next();
		assertEquals(0, game.count);
		for (int cell = 0; cell < words.getChildCount(); cell++) {
			TextView word = (TextView) words.getChildAt(cell);
			assertEquals(View.VISIBLE, word.getVisibility());
			assertFalse(dealt.contains(word.getText().toString()));
		}
	}

	@Test
	public void roundWithTenDropsScoresNothingAndTheNextRoundScoresItsOwnDrops() {
		menu(game);
		// Six misses plus four matches make ten drops, and that round adds nothing. The next
		// round's four clean drops add 100 with no penalty carried over.
		for (int miss = 0; miss < 6; miss++)
			drop(picture(0), word(label(picture(0)).getText().toString(), false));
		match(0, 3);
		assertEquals(0, game.score);
		next();
		match(0, 3);
		assertEquals(100, game.score);
	}

	@Test
	public void nextDealsTheLastObjectsOfTheDeckWithoutFreezing() throws Exception {
		// Refills the deck with each object index once, numItems in all, so the next deal has to
		// take every remaining object.
		game.objectList.clear();
		for (int object = 0; object < game.numItems; object++)
			game.objectList.add(object);
		// Every draw takes the first object left, as a run of low draws does.
		Field generator = MatchingGame.class.getDeclaredField("generator");
		// generator is private, so reflection swaps in a Random whose draws are fixed.
		generator.setAccessible(true);
		generator.set(game, new Random() {
			int draws;

			@Override
			public int nextInt(int bound) {
				// The 100th draw fails the test, which catches a deal that keeps drawing and never
				// empties the deck.
				assertTrue("Next keeps drawing", ++draws < 100);
				return 0;
			}
		});
		next();
		// The deck is empty and every object's word is on the board.
		assertTrue(game.objectList.isEmpty());
		for (int object = 0; object < game.numItems; object++)
			assertNotNull(word(game.words[object], true));
	}

	@Test
	public void missingVoiceDataIsAskedAboutOnceAndCheckedAgainAfterTheInstall() {
		missingVoiceDataIsAskedAboutOnce(controller);
	}

	@Test
	public void tappingWordSpeaksIt() {
		// After voice data passes, tapping a word speaks its text and marks text to speech as
		// initialised.
		voiceDataPasses(game);
		TextView word = (TextView) words.getChildAt(2);
		word.performClick();
		assertEquals(word.getText(), spoken());
		assertTrue(game.mTtsInit);
	}
}
