/*
 * Exercises the picture books: opening one from the home grid, the pager's pictures and captions,
 * speech on page turns, the slideshow, the speech menu and its saved choice, the numbers book, the
 * contents grid, and the guards on the selected book. openBook taps a home cell and follows the
 * started intent to the expected screen. picture reads which drawable resource a page shows, and
 * turnTo moves the pager and idles. Several tests set RhymeConstants fields before starting a
 * screen, and the asserts show the screen takes its book and page from those fields.
 */
package com.velmedex.toddlerbooks;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture books: reading, the slideshow, the speech choice, numbers and the contents grid. */
@RunWith(RobolectricTestRunner.class)
public class BooksTest extends Screens {

	/**
	 * The cast needs screen to be BookDetailsActivity or a subclass of it, as NumberDetails is
	 * when cell 2 opens the numbers book.
	 */
	static BookDetailsActivity openBook(int cell, Class<? extends Activity> screen) {
		ToddlerBooks books = start(ToddlerBooks.class);
		books.gridView.performItemClick(null, cell, 0);
		return (BookDetailsActivity) follow(books, screen);
	}

	static int picture(BookDetailsActivity book, int page) {
		ImageView shown = (ImageView) book.myPager.getChildAt(page);
		// getCreatedFromResId gives the drawable's resource id, so pages are compared by resource
		// rather than by pixels.
		return shadowOf(shown.getDrawable()).getCreatedFromResId();
	}

	static void turnTo(BookDetailsActivity book, int page) {
		// setCurrentItem fires the page-change handling that updates the caption and speaks it.
		book.myPager.setCurrentItem(page);
		idle();
	}

	@Test
	public void readBookShowsSpeaksAndTurnsPages() {
		BookDetailsActivity book = openBook(4, BookDetailsActivity.class);
		assertEquals("Fruits", book.getSupportActionBar().getTitle());
		assertEquals(R.drawable.apple1, picture(book, 0));
		assertEquals("Apple", book.tv.getText());
		// The first caption is heard only after voiceDataPasses. From then on each page turn
		// speaks its new caption, as Banana on page 3 shows.
		voiceDataPasses(book);
		assertEquals("Apple", spoken());
		turnTo(book, 3);
		assertEquals("Banana", book.tv.getText());
		assertEquals("Banana", spoken());

		// In the alphabet book the caption and the speech differ: the caption shows the letter
		// pair, while the spoken line names a word.
		BookDetailsActivity alphabet = openBook(0, BookDetailsActivity.class);
		voiceDataPasses(alphabet);
		assertEquals("A    a", alphabet.tv.getText());
		assertEquals("A for Apple", spoken());
	}

	@Test
	public void alphabetBookWithAnIndexPastItsPagesOpensOnTheFirstPage() {
		// An index equal to the alphabet's page count is one past its last page; the book opens on
		// page 0 instead.
		RhymeConstants.SELECTED_INDEX = MyPagerAdapter.pictures[0].length;
		BookDetailsActivity book = start(BookDetailsActivity.class);
		assertEquals(0, book.myPager.getCurrentItem());
		assertEquals("A    a", book.tv.getText());
	}

	@Test
	public void slideshowAdvancesToLastRealPageAndStops() throws Exception {
		// Page 24 is one step before page 25, the last page the slideshow reaches, captioned Z z.
		// The play button shows stop while the show runs and play again once it ends.
		RhymeConstants.SELECTED_INDEX = 24;
		BookDetailsActivity book = start(BookDetailsActivity.class);
		book.findViewById(R.id.play).performClick();
		idle();
		assertEquals(R.drawable.stop, shadowOf(((ImageView) book.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
		waitForSlideshowToEnd(12000);
		assertEquals(25, book.myPager.getCurrentItem());
		assertEquals("Z    z", book.tv.getText());
		assertEquals(R.drawable.play, shadowOf(((ImageView) book.findViewById(R.id.play)).getDrawable()).getCreatedFromResId());
	}

	/**
	 * Waits on the wall clock because the slideshow steps in real time. It sleeps 50 ms and idles
	 * in a loop until playing clears or millis run out. One more 100 ms sleep and idle let a final
	 * update land before the stop is asserted.
	 */
	static void waitForSlideshowToEnd(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (RhymeConstants.playing && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			idle();
		}
		Thread.sleep(100);
		idle();
		assertFalse(RhymeConstants.playing);
	}

	/**
	 * Waits out the slideshow's 3 s step, after which a stopped show has ended, running the main
	 * looper meanwhile as the app's does.
	 */
	static void stepPasses() throws InterruptedException {
		// 33 sleeps of 100 ms come to 3.3 s, just past one 3 s step.
		for (int wait = 0; wait < 33; wait++) {
			Thread.sleep(100);
			idle();
		}
	}

	@Test
	public void secondTapOrScreenOffStopsSlideshow() throws Exception {
		BookDetailsActivity book = openBook(5, BookDetailsActivity.class);
		// A second tap stops the show straight away: after a full step it is still on page 0.
		book.findViewById(R.id.play).performClick();
		book.findViewById(R.id.play).performClick();
		stepPasses();
		assertFalse(RhymeConstants.playing);
		assertEquals(0, book.myPager.getCurrentItem());

		// Restarts the show. The screen-off broadcast clears SCREEN_ON, and by the next step the
		// show has stopped. The user-present broadcast sets SCREEN_ON again.
		book.findViewById(R.id.play).performClick();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertFalse(RhymeConstants.SCREEN_ON);
		stepPasses();
		assertFalse(RhymeConstants.playing);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		idle();
		assertTrue(RhymeConstants.SCREEN_ON);
	}

	@Test
	public void speechChoiceMovesTickAndIconAndSurvivesRestart() {
		BookDetailsActivity book = openBook(4, BookDetailsActivity.class);
		Menu menu = menu(book);
		// The chosen speech mode carries an icon while the others have none, and text to speech is
		// the starting choice.
		assertTrue(item(menu, "Text to Speech").getIcon() != null);

		select(book, menu, "Cartoon Voice");
		assertFalse(RhymeConstants.TXT_TO_SPEECH);
		assertTrue(item(menu, "Cartoon Voice").getIcon() != null);
		assertNull(item(menu, "Text to Speech").getIcon());

		select(book, menu, "Mute");
		assertFalse(RhymeConstants.VOICE_ENABLED);
		assertTrue(item(menu, "Mute").getIcon() != null);
		assertNull(item(menu, "Cartoon Voice").getIcon());
		// Mute also swaps the Speech item's icon for speaker_mute1.
		assertEquals(R.drawable.speaker_mute1, shadowOf(item(menu, "Speech").getIcon()).getCreatedFromResId());

		// The globals are set against the last choice before the home screen starts. Finding them
		// reset shows the home screen reloads the saved choice: cartoon voice and mute come back.
		RhymeConstants.TXT_TO_SPEECH = RhymeConstants.VOICE_ENABLED = true;
		start(PlaySchoolHome.class);
		assertFalse(RhymeConstants.TXT_TO_SPEECH);
		assertFalse(RhymeConstants.VOICE_ENABLED);

		select(book, menu, "Text to Speech");
		assertEquals(R.drawable.speaker2, shadowOf(item(menu, "Speech").getIcon()).getCreatedFromResId());
		RhymeConstants.TXT_TO_SPEECH = RhymeConstants.VOICE_ENABLED = false;
		start(PlaySchoolHome.class);
		assertTrue(RhymeConstants.TXT_TO_SPEECH);
		assertTrue(RhymeConstants.VOICE_ENABLED);
	}

	@Test
	public void numbersBookShowsOneToTen() {
		BookDetailsActivity numbers = openBook(2, NumberDetails.class);
		assertEquals("Numbers", numbers.getSupportActionBar().getTitle());
		// The adapter holds 11 pages while the captions run from 1 to 10: page 0 is 1 and page 9
		// is 10.
		assertEquals(11, numbers.myPager.getAdapter().getCount());
		assertEquals("1", numbers.tv.getText());
		assertEquals(R.drawable.one, picture(numbers, 0));
		voiceDataPasses(numbers);
		assertEquals("One", spoken());
		for (int page = 1; page <= 9; page++)
			turnTo(numbers, page);
		assertEquals("10", numbers.tv.getText());
		assertEquals("Ten", spoken());
	}

	@Test
	public void contentsGridOpensBookAtTappedPage() {
		// Book 0 is the alphabet, with one contents cell per letter. Tapping cell 5 opens the book
		// at page 5, F f.
		RhymeConstants.SELECTED_BOOK = 0;
		BookContentActivity contents = start(BookContentActivity.class);
		assertEquals(26, contents.gridView.getAdapter().getCount());
		contents.gridView.performItemClick(null, 5, 0);
		BookDetailsActivity book = (BookDetailsActivity) follow(contents, BookDetailsActivity.class);
		assertEquals(5, book.myPager.getCurrentItem());
		assertEquals("F    f", book.tv.getText());
	}

	@Test
	public void blankClosingPageChangesNeitherLabelNorSpeech() {
		// Page 7 of book 11 is a blank closing page: turning to it keeps page 6's caption and does
		// not speak anything new.
		BookDetailsActivity book = openBook(11, BookDetailsActivity.class);
		voiceDataPasses(book);
		turnTo(book, 6);
		assertEquals("Saturday", book.tv.getText());
		turnTo(book, 7);
		assertEquals("Saturday", book.tv.getText());
		assertEquals("Saturday", spoken());
	}

	@Test
	public void bookOutOfRangeClosesScreen() {
		// Both 14 and -1 lie outside the books, and creating the screen finishes it at once.
		RhymeConstants.SELECTED_BOOK = 14;
		assertTrue(Robolectric.buildActivity(BookDetailsActivity.class).create().get().isFinishing());
		RhymeConstants.SELECTED_BOOK = -1;
		assertTrue(Robolectric.buildActivity(BookDetailsActivity.class).create().get().isFinishing());
	}
}
