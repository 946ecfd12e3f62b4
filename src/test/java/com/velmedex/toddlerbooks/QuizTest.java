package com.velmedex.toddlerbooks;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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

import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
		quiz.gridView.performItemClick(quiz.gridView.getChildAt(position), position, 0);
		idle();
	}

	@Test
	public void everyQuizKindDealsFourChoicesWithTheAnswer() {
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
		int wrong = (quiz.selected + 1) % 4;
		tap(quiz, wrong);
		assertEquals("Try Again", spoken());
		assertEquals(View.INVISIBLE, quiz.gridView.getChildAt(wrong).findViewById(R.id.grid_item_image).getVisibility());
		tap(quiz, quiz.selected);
		assertEquals(40, quiz.score);
		assertEquals(0, quiz.count);
		assertEquals(pool - 1, quiz.objectList.size());
		assertEquals(View.VISIBLE, quiz.gridView.getChildAt(wrong).findViewById(R.id.grid_item_image).getVisibility());

		while (quiz.objectList.size() > 3)
			quiz.objectList.remove(0);
		tap(quiz, quiz.selected);
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		TextView score = (TextView) toasts.get(toasts.size() - 2).getView().findViewById(R.id.tvToast);
		assertEquals("Score: 90", score.getText());
		assertEquals(0, quiz.score);
	}

	@Test
	public void countingQuizShowsAnswerPlusOneDucksAndNumbersThemInTurn() {
		Quiz quiz = openQuiz(8);
		voiceDataPasses(quiz);
		assertEquals("Count number of ducks?", spoken());
		int ducks = quiz.selectedIndex + 1;
		assertEquals(ducks, quiz.numbersView.length);
		assertSame(quiz.numbersView[ducks - 1].getParent().getParent(), quiz.findViewById(R.id.TableLayout03));
		for (int duck = 0; duck < ducks; duck++) {
			quiz.numbersView[ducks - 1].performClick();
			assertEquals(quiz.labels[8][duck], spoken());
			assertSame(ImageUtilities.getBitmapFromMemCache(quiz, "item_8_" + duck),
					((BitmapDrawable) quiz.numbersView[duck].getDrawable()).getBitmap());
		}
		quiz.speaker.performClick();
		assertEquals("Count number of ducks?", spoken());
	}

	@Test
	public void olderQuizDealsRoundsAndCountsDucks() {
		RhymeConstants.SELECTED_INDEX = 3;
		Quiz0 quiz = start(Quiz0.class);
		voiceDataPasses(quiz);
		assertEquals(4, quiz.gridView.getChildCount());
		assertEquals(quiz.icons[3][quiz.options[quiz.selected]], quiz.mThumbIds[quiz.selected]);
		int wrong = (quiz.selected + 1) % 4;
		quiz.gridView.performItemClick(quiz.gridView.getChildAt(wrong), wrong, 0);
		assertEquals("Try Again", spoken());
		assertEquals(View.INVISIBLE, quiz.gridView.getChildAt(wrong).findViewById(R.id.grid_item_image).getVisibility());
		quiz.gridView.performItemClick(quiz.gridView.getChildAt(quiz.selected), quiz.selected, 0);
		assertEquals(quiz.getString(R.string.good_job), spoken());
		idle();
		assertEquals(0, quiz.count);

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
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).getBoolean("txt_to_speech", true));
		select(quiz, menu, "Text to Speech");
		assertTrue(RhymeConstants.TXT_TO_SPEECH);
		assertNull(item(menu, "Cartoon Voice").getIcon());
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", 0).getBoolean("txt_to_speech", false));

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
	public void cartoonVoiceChosenInTheQuizStaysWhenTheQuizIsLeft() {
		RhymeConstants.SELECTED_INDEX = 3;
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
		controller.pause().resume();
		colors.images[1].performClick();
		idle();
		voiceDataPasses(colors);
		assertEquals("BLUE square", spoken());
	}
}
