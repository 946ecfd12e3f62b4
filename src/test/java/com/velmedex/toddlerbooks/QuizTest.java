/*
 * Tests the two quiz screens, Quiz opened from the quiz category of the home grid and Quiz0
 * started directly, along with the Colors screen. openQuiz selects category 1 and taps a cell,
 * whose position becomes the quiz kind. tap and answer click a choice cell; answer also times the
 * click and checks that the round's choices stay in place through it. praisePlays advances the
 * main looper 3 s, after which a new round has been dealt. The tests read fields such as selected,
 * mThumbIds, objectList, score and count to find the right cell and to check what a tap leaves
 * behind.
 */
package com.velmedex.toddlerbooks;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quizzes (Quiz from the quiz grid, and Quiz0) and Colors and Shapes. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest extends Screens {

	static Quiz openQuiz(int cell) {
		RhymeConstants.SELECTED_CATEGORY = 1;
		ToddlerBooks grid = start(ToddlerBooks.class);
		grid.gridView.performItemClick(null, cell, 0);
		return (Quiz) follow(grid, Quiz.class);
	}

	static void tap(Quiz quiz, int position) {
		// The tapped cell's view goes along with its position, so the click handler can act on
		// that cell, for instance hiding its image on a wrong tap.
		quiz.gridView.performItemClick(quiz.gridView.getChildAt(position), position, 0);
		idle();
	}

	/** Taps the answer and checks that the tap returns at once, with the round still showing. */
	static void answer(GridView grid, int selected, int[] choices) {
		// The choices are copied first because choices is the quiz's own array, and a new deal
		// would change it in place. The array must still match after idling, so the next round
		// waits for the praise pause and is not dealt by the tap itself. A click taking a second
		// or more fails as a frozen screen.
		int[] shown = choices.clone();
		long start = System.nanoTime();
		grid.performItemClick(grid.getChildAt(selected), selected, 0);
		assertTrue("the screen froze", System.nanoTime() - start < 1000000000L);
		idle();
		assertArrayEquals(shown, choices);
	}

	/** Lets the praise play out, after which the next round is dealt. */
	static void praisePlays() {
		// Looper time, so every delayed message due within the 3 s runs without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void everyQuizKindDealsFourChoicesWithTheAnswer() {
		// Kinds 0 to 8 are the quiz-grid cells. Each one deals four distinct choices, and the
		// answer cell shows icons[kind][selectedIndex].
		for (int kind = 0; kind <= 8; kind++) {
			Quiz quiz = openQuiz(kind);
			assertEquals(kind, RhymeConstants.SELECTED_INDEX);
			assertEquals(quiz.titles[kind], quiz.getSupportActionBar().getTitle());
			assertEquals(4, quiz.gridView.getChildCount());
			Set<Integer> choices = new HashSet<Integer>();
			for (int choice : quiz.mThumbIds)
				choices.add(choice);
			assertEquals(4, choices.size());
			assertEquals(quiz.icons[kind][quiz.selectedIndex], quiz.mThumbIds[quiz.selected]);
		}
	}

	@Test
	public void tapsScoreDealNewRoundsHideWrongCellsAndShowScoreWhenPoolRunsLow() {
		Quiz quiz = openQuiz(3);
		voiceDataPasses(quiz);
		int pool = quiz.objectList.size();
		// The cell after the answer, which is never the answer itself: for selected 3 it wraps to
		// 0.
		int wrong = (quiz.selected + 1) % 4;
		// A wrong tap says Try Again and hides that cell's image without dealing a new round.
		tap(quiz, wrong);
		assertEquals("Try Again", spoken());
		assertEquals(View.INVISIBLE, quiz.gridView.getChildAt(wrong).findViewById(R.id.grid_item_image).getVisibility());
		// The right answer after one miss scores 40. The pause then deals a new round: count is 0
		// again, the pool has lost one object and the hidden cell shows again.
		answer(quiz.gridView, quiz.selected, quiz.mThumbIds);
		praisePlays();
		assertEquals(40, quiz.score);
		assertEquals(0, quiz.count);
		assertEquals(pool - 1, quiz.objectList.size());
		assertEquals(View.VISIBLE, quiz.gridView.getChildAt(wrong).findViewById(R.id.grid_item_image).getVisibility());

		// With only 3 objects left, the pool is refilled after this answer to one less than the
		// kind's icon count, with no duplicates. The score toast reads 90, which is the earlier 40
		// plus 50 for this clean answer, and the score goes back to 0.
		while (quiz.objectList.size() > 3)
			quiz.objectList.remove(0);
		tap(quiz, quiz.selected);
		praisePlays();
		assertEquals(quiz.icons[3].length - 1, quiz.objectList.size());
		assertEquals(quiz.objectList.size(), new HashSet<Object>(quiz.objectList).size());
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// The score toast is the second-last toast shown, so one more toast follows it.
		TextView score = (TextView) toasts.get(toasts.size() - 2).getView().findViewById(R.id.tvToast);
		assertEquals("Score: 90", score.getText());
		assertEquals(0, quiz.score);
	}

	@Test
	public void shapesQuizNamesTheShapeItShows() {
		Quiz quiz = openQuiz(6);
		voiceDataPasses(quiz);
		int[] shapes = { R.drawable.violet_hexagon, R.drawable.purple_heptagon, R.drawable.pink_octagon, R.drawable.maroon_parallelogram };
		String[] names = { "Hexagon", "Heptagon", "Octagon", "Parallelogram" };
		// With the pool set to these four shapes, the next round's answer comes from them, so its
		// name can be looked up and must match what is spoken.
		quiz.objectList.clear();
		for (int shape : shapes)
			quiz.objectList.add(shape);
		tap(quiz, quiz.selected);
		praisePlays();
		int shown = -1;
		for (int i = 0; i < shapes.length; i++)
			if (shapes[i] == quiz.mThumbIds[quiz.selected])
				shown = i;
		assertEquals(names[shown], spoken());
	}

	/** A cell view that the grid hands back for another position shows that position's choice. */
	static void recycledCellShowsItsOwnChoice(GridView grid, int wrong, int[] choices) {
		// A wrong tap first hides the image in the cell at wrong.
		grid.performItemClick(grid.getChildAt(wrong), wrong, 0);
		int other = (wrong + 1) % 4;
		// That hidden cell is passed as convertView for another position. The view it returns must
		// show its image again, with the bitmap cached under item_ plus that choice's id.
		View cell = grid.getAdapter().getView(other, grid.getChildAt(wrong), grid);
		ImageView image = (ImageView) cell.findViewById(R.id.grid_item_image);
		assertEquals(View.VISIBLE, image.getVisibility());
		assertSame(ImageUtilities.getBitmapFromMemCache(grid.getContext(), "item_" + choices[other]),
				((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	@Test
	public void bothQuizzesShowTheirOwnChoiceInARecycledCell() {
		Quiz quiz = openQuiz(3);
		recycledCellShowsItsOwnChoice(quiz.gridView, (quiz.selected + 1) % 4, quiz.mThumbIds);
		// Quiz0 takes its kind from SELECTED_INDEX set before it starts.
		RhymeConstants.SELECTED_INDEX = 3;
		Quiz0 older = start(Quiz0.class);
		recycledCellShowsItsOwnChoice(older.gridView, (older.selected + 1) % 4, older.mThumbIds);
	}

	@Test
	public void countingQuizShowsAnswerPlusOneDucksAndNumbersThemInTurn() {
		Quiz quiz = openQuiz(8);
		voiceDataPasses(quiz);
		// Kind 8 asks the counting question as soon as voice data passes.
		assertEquals("Count number of ducks?", spoken());
		// selectedIndex + 1 ducks are shown. Each duck sits in a row whose parent is
		// TableLayout03.
		int ducks = quiz.selectedIndex + 1;
		assertEquals(ducks, quiz.numbersView.length);
		assertSame(quiz.numbersView[ducks - 1].getParent().getParent(), quiz.findViewById(R.id.TableLayout03));
		// Every click goes to the last duck, yet each one speaks the next number in turn, so the
		// count follows the taps and not which duck is tapped. Each duck shows the bitmap cached
		// as item_8_ plus its position.
		for (int duck = 0; duck < ducks; duck++) {
			quiz.numbersView[ducks - 1].performClick();
			assertEquals(quiz.labels[8][duck], spoken());
			assertSame(ImageUtilities.getBitmapFromMemCache(quiz, "item_8_" + duck),
					((BitmapDrawable) quiz.numbersView[duck].getDrawable()).getBitmap());
		}
		// The speaker button repeats the question.
		quiz.speaker.performClick();
		assertEquals("Count number of ducks?", spoken());
	}

	@Test
	public void olderQuizDealsRoundsAndCountsDucks() {
		RhymeConstants.SELECTED_INDEX = 3;
		Quiz0 quiz = start(Quiz0.class);
		voiceDataPasses(quiz);
		assertEquals(4, quiz.gridView.getChildCount());
		// In Quiz0 the answer's icon is found through options, which holds the icon indexes of the
		// round's choices.
		assertEquals(quiz.icons[3][quiz.options[quiz.selected]], quiz.mThumbIds[quiz.selected]);
		int wrong = (quiz.selected + 1) % 4;
		quiz.gridView.performItemClick(quiz.gridView.getChildAt(wrong), wrong, 0);
		assertEquals("Try Again", spoken());
		assertEquals(View.INVISIBLE, quiz.gridView.getChildAt(wrong).findViewById(R.id.grid_item_image).getVisibility());
		// The round's player is kept here so its state can be checked later. After the praise
		// pause it is in the END state, which release leads to.
		MediaPlayer roundPlayer = quiz.player;
		answer(quiz.gridView, quiz.selected, quiz.mThumbIds);
		assertEquals(quiz.getString(R.string.good_job), spoken());
		praisePlays();
		assertEquals(0, quiz.count);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(roundPlayer).getState());

		// Kind 6 of Quiz0 counts ducks: options[selected] + 1 of them, and the first one says One.
		RhymeConstants.SELECTED_INDEX = 6;
		Quiz0 counting = start(Quiz0.class);
		voiceDataPasses(counting);
		assertEquals(counting.options[counting.selected] + 1, counting.numbersView.length);
		counting.numbersView[0].performClick();
		assertEquals("One", spoken());
		assertSame(ImageUtilities.getBitmapFromMemCache(counting, "item_6_0"),
				((BitmapDrawable) counting.numbersView[0].getDrawable()).getBitmap());
	}

	@Test
	public void speechMenuSwitchesTicksPersistsAndColoursAndShapesForceSpeech() {
		Quiz quiz = openQuiz(3);
		Menu menu = menu(quiz);
		select(quiz, menu, "Cartoon Voice");
		assertFalse(RhymeConstants.TXT_TO_SPEECH);
		assertTrue(item(menu, "Cartoon Voice").getIcon() != null);
		assertNull(item(menu, "Text to Speech").getIcon());
		// The choice is saved at once under txt_to_speech in myPrefs.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).getBoolean("txt_to_speech", true));
		select(quiz, menu, "Text to Speech");
		assertTrue(RhymeConstants.TXT_TO_SPEECH);
		assertNull(item(menu, "Cartoon Voice").getIcon());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).getBoolean("txt_to_speech", false));

		// Kinds 2 and 6 turn text to speech on while they are shown, even when Cartoon Voice is
		// picked. After pause the flag is false again, as it was before the screen opened.
		for (int kind : new int[] { 2, 6 }) {
			RhymeConstants.TXT_TO_SPEECH = false;
			RhymeConstants.SELECTED_INDEX = kind;
			ActivityController<Quiz> controller = Robolectric.buildActivity(Quiz.class).setup();
			assertTrue(RhymeConstants.TXT_TO_SPEECH);
			Quiz forced = controller.get();
			select(forced, menu(forced), "Cartoon Voice");
			assertTrue(RhymeConstants.TXT_TO_SPEECH);
			controller.pause();
			assertFalse(RhymeConstants.TXT_TO_SPEECH);
		}
	}

	@Test
	public void bothQuizzesAskOnceAboutMissingVoiceData() {
		RhymeConstants.SELECTED_INDEX = 3;
		missingVoiceDataIsAskedAboutOnce(Robolectric.buildActivity(Quiz.class).setup());
		missingVoiceDataIsAskedAboutOnce(Robolectric.buildActivity(Quiz0.class).setup());
	}

	@Test
	public void cartoonVoiceChosenInTheQuizStaysWhenTheQuizIsLeft() {
		RhymeConstants.SELECTED_INDEX = 3;
		// Outside kinds 2 and 6, a Cartoon Voice choice is still in force after the quiz pauses.
		ActivityController<Quiz> controller = Robolectric.buildActivity(Quiz.class).setup();
		select(controller.get(), menu(controller.get()), "Cartoon Voice");
		controller.pause();
		assertFalse(RhymeConstants.TXT_TO_SPEECH);
	}

	@Test
	public void colorsShowsTwelveTilesAndTapOpensColourDialogAndSpeaksShape() {
		Colors colors = start(Colors.class);
		TableLayout table = (TableLayout) colors.findViewById(R.id.TableLayout04);
		int tiles = 0;
		for (int row = 0; row < table.getChildCount(); row++)
			tiles += ((ViewGroup) table.getChildAt(row)).getChildCount();
		assertEquals(12, tiles);
		// images[5] is the red tile: tapping it opens a dialog titled RED, and once voice data
		// passes it speaks the colour and the shape.
		ImageButton red = colors.images[5];
		red.performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("RED", shadowOf(dialog).getTitle());
		voiceDataPasses(colors);
		assertEquals("RED circle", spoken());
	}

	@Test
	public void colorsChecksVoiceDataAgainAfterAPauseAndSpeaks() {
		ActivityController<Colors> controller = Robolectric.buildActivity(Colors.class).setup();
		Colors colors = controller.get();
		colors.images[5].performClick();
		idle();
		voiceDataPasses(colors);
		// After pause and resume the screen checks voice data again. Once that check passes, tile
		// 1 is spoken as BLUE square.
		controller.pause().resume();
		colors.images[1].performClick();
		idle();
		voiceDataPasses(colors);
		assertEquals("BLUE square", spoken());
	}
}
