/*
 * Drives the drawing board through Robolectric with native graphics, so strokes really rasterize
 * into the pen view's bitmap and the tests can read pixels back. Before every test openBoard
 * starts a fresh board. The tests then send made-up touches through touch and stroke, tap controls
 * through click, and inspect the Paint and mBitmap of the pen or bubble view. Ink is sampled at
 * (100, y), the point a stroke's move passes through. It is compared with the current paint colour
 * or with WHITE, the colour a cleared or erased pixel shows. Timed work such as bubble fading and
 * replay is advanced by idling the main looper for set durations.
 */
package com.velmedex.toddlerbooks;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawing board: pen, palette, colour picker, filters, bubbles, record and replay, share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlackBoardTest extends Screens {

	/**
	 * Seventh palette entry: erasing with cell 6 and clearing with cell 7 both leave pixels of
	 * this colour.
	 */
	static final int WHITE = Color.parseColor(RhymeConstants.PAINT_COLORS[6]);
	BlackBoard board;
	MyCustomView pen;
	MyBubbleView bubbles;

	@Before
	public void openBoard() {
		board = start(BlackBoard.class);
		// Two layered views: gameView1 is the pen surface and gameView2 the bubble surface, each
		// read back through its own mBitmap.
		pen = (MyCustomView) board.findViewById(R.id.gameView1);
		bubbles = (MyBubbleView) board.findViewById(R.id.gameView2);
	}

	/**
	 * A single-pointer event at (x, y) with zero times, dispatched straight to the view so no
	 * parent hit-testing is involved. It is recycled after dispatch because MotionEvent.obtain
	 * takes events from a shared pool.
	 */
	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A horizontal line at height y from x 40 to x 160. The move event lands at x 100, so (100, y)
	 * is sure to carry ink.
	 */
	static void stroke(View view, float y) {
		touch(view, MotionEvent.ACTION_DOWN, 40, y);
		touch(view, MotionEvent.ACTION_MOVE, 100, y);
		touch(view, MotionEvent.ACTION_UP, 160, y);
	}

	void click(int id) {
		board.findViewById(id).performClick();
		idle();
	}

	/**
	 * Only ACTION_DOWN is sent, aimed at the swatch's centre. For a swatch with left 0 and width
	 * 60 that is x 30. The grid must already be laid out so that getChildAt returns the cell.
	 */
	void palette(int cell) {
		GridView grid = (GridView) board.findViewById(R.id.grid_view);
		View swatch = grid.getChildAt(cell);
		touch(grid, MotionEvent.ACTION_DOWN, swatch.getLeft() + swatch.getWidth() / 2, swatch.getTop() + swatch.getHeight() / 2);
	}

	/**
	 * Draws the drawable into one ARGB pixel and returns it, which gives the fill colour of a flat
	 * background. setBounds limits the drawing to that pixel.
	 */
	static int color(Drawable drawable) {
		Bitmap pixel = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 1, 1);
		drawable.draw(new Canvas(pixel));
		return pixel.getPixel(0, 0);
	}

	@Test
	public void strokeColoursPixelsAndPaletteSetsColourErasesAndClears() {
		stroke(pen, 50);
		assertEquals(pen.getPaint().getColor(), pen.mBitmap.getPixel(100, 50));
		// Cells 0 to 5 each set the pen to their PAINT_COLORS entry. Cell 5, picked last, stays
		// current for the next stroke.
		for (int cell = 0; cell < 6; cell++) {
			palette(cell);
			assertEquals(Color.parseColor(RhymeConstants.PAINT_COLORS[cell]), pen.getPaint().getColor());
		}
		stroke(pen, 80);
		assertEquals(Color.parseColor(RhymeConstants.PAINT_COLORS[5]), pen.mBitmap.getPixel(100, 80));
		// Cell 6 paints in the blank colour, so stroking again over the line at y 80 erases it.
		palette(6);
		stroke(pen, 80);
		assertEquals(WHITE, pen.mBitmap.getPixel(100, 80));
		// Cell 7 acts on the touch alone: the untouched line at y 50 is gone too, so the whole
		// board was cleared.
		palette(7);
		assertEquals(WHITE, pen.mBitmap.getPixel(100, 50));
	}

	/**
	 * The latest dialog must be a showing ColorPickerDialog. Its content view holds a table of
	 * rows with COLUMNS swatches each, so index splits into row index / COLUMNS and column index %
	 * COLUMNS. If COLUMNS were 4, index 5 would be row 1, column 1. The dialog must close after
	 * the pick.
	 */
	static void pickSwatch(int index) {
		Dialog picker = ShadowDialog.getLatestDialog();
		assertTrue(picker instanceof ColorPickerDialog && picker.isShowing());
		ViewGroup rows = (ViewGroup) picker.findViewById(android.R.id.content);
		ViewGroup table = (ViewGroup) rows.getChildAt(0);
		((ViewGroup) table.getChildAt(index / ColorPickerDialog.COLUMNS)).getChildAt(index % ColorPickerDialog.COLUMNS).performClick();
		idle();
		assertFalse(picker.isShowing());
	}

	@Test
	public void colourPickerSetsPenColourAndBackgroundRestartsDrawing() {
		click(R.id.colorPicker);
		pickSwatch(5);
		int picked = pen.getPaint().getColor();
		// Swatch 5 of the pen picker must differ from the first palette colour, so the check shows
		// the pick changed something.
		assertNotEquals(Color.parseColor(RhymeConstants.PAINT_COLORS[0]), picked);
		stroke(pen, 50);
		assertEquals(picked, pen.mBitmap.getPixel(100, 50));

		// Background swatch 1 is expected to be red. Picking it refills the whole bitmap, covering
		// the stroke at (100, 50) and the corner (5, 5), while the pen keeps its own colour.
		click(R.id.bgcolor);
		pickSwatch(1);
		assertEquals(Color.RED, pen.mBitmap.getPixel(100, 50));
		assertEquals(Color.RED, pen.mBitmap.getPixel(5, 5));
		assertEquals(picked, pen.getPaint().getColor());
	}

	@Test
	public void blurAndEmbossToggleFilterAndHighlightAndBarSetsWidth() {
		View blur = board.findViewById(R.id.blur), emboss = board.findViewById(R.id.embos);
		// on is the highlight of an active filter button. off is the one-pixel colour of
		// bg_purple1, an inactive button's background.
		int on = Color.parseColor("#FFD700"), off = color(board.getResources().getDrawable(R.drawable.bg_purple1));
		click(R.id.blur);
		assertTrue(pen.getPaint().getMaskFilter() instanceof BlurMaskFilter);
		assertEquals(on, color(blur.getBackground()));
		// Emboss replaces blur: only one mask filter is set, and blur loses its highlight.
		click(R.id.embos);
		assertTrue(pen.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
		assertEquals(on, color(emboss.getBackground()));
		assertEquals(off, color(blur.getBackground()));
		// Clicking the active filter again removes the mask filter altogether.
		click(R.id.embos);
		assertNull(pen.getPaint().getMaskFilter());
		assertEquals(off, color(emboss.getBackground()));

		SeekBar width = (SeekBar) board.findViewById(R.id.penScale);
		// setProgress does not call onStopTrackingTouch, so the test calls it itself; the width is
		// taken there. Progress 2 gives width 6 and progress 8 gives 16.
		width.setProgress(2);
		board.onStopTrackingTouch(width);
		assertEquals(6, pen.getPaint().getStrokeWidth(), 0);
		width.setProgress(8);
		board.onStopTrackingTouch(width);
		assertEquals(16, pen.getPaint().getStrokeWidth(), 0);
	}

	@Test
	public void bubblesFadeStepByStepUntilPenModeReturns() {
		// Bubble mode shows only the bubble view, hiding the pen, the controls and the width bar.
		click(R.id.bubble);
		assertEquals(View.VISIBLE, bubbles.getVisibility());
		assertEquals(View.GONE, pen.getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.controls).getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.penScale).getVisibility());

		touch(bubbles, MotionEvent.ACTION_DOWN, 100, 100);
		// (130, 100) lies 30 px right of the touch and is expected to sit inside the bubble, in
		// the bubble paint's colour.
		int bubble = bubbles.mBitmap.getPixel(130, 100);
		assertEquals(bubbles.getPaint().getColor(), bubble);
		// Looper time, not real time, drives the fade. After 100 ms the red channel has risen, but
		// the pixel has not yet reached the blank colour.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		int faded = bubbles.mBitmap.getPixel(130, 100);
		assertTrue(Color.red(faded) > Color.red(bubble) && faded != WHITE);
		// A further 3 s brings red and blue both to at least 0xFD.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertTrue(Color.blue(bubbles.mBitmap.getPixel(130, 100)) >= 0xFD && Color.red(bubbles.mBitmap.getPixel(130, 100)) >= 0xFD);

		// Choosing a pen filter leaves bubble mode. A bubble drawn now still has its full colour
		// after 1 s, so fading no longer runs.
		click(R.id.blur);
		assertEquals(View.VISIBLE, pen.getVisibility());
		touch(bubbles, MotionEvent.ACTION_DOWN, 100, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(bubble, bubbles.mBitmap.getPixel(130, 100));
	}

	@Test
	public void recordedStrokesArePlayedBackOnClearedBoard() {
		// Recording raises the global traceRecording flag and swaps the record button for the stop
		// button.
		click(R.id.record);
		assertTrue(RhymeConstants.traceRecording);
		assertEquals(View.GONE, board.findViewById(R.id.record).getVisibility());
		assertEquals(View.VISIBLE, board.findViewById(R.id.stop_recording).getVisibility());
		stroke(pen, 50);
		click(R.id.stop_recording);
		assertEquals(View.VISIBLE, board.findViewById(R.id.record).getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.stop_recording).getVisibility());
		// Drawn after stopping, so this line at y 80 is not in the recording.
		stroke(pen, 80);

		click(R.id.play);
		// Play clears the board first, so the unrecorded line is already gone before any replay
		// step runs.
		assertEquals(WHITE, pen.mBitmap.getPixel(100, 80));
		assertTrue(RhymeConstants.tracePlaying);
		// After 1 s of looper time the recorded line is back, the unrecorded one is still absent
		// and tracePlaying has dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(pen.getPaint().getColor(), pen.mBitmap.getPixel(100, 50));
		assertEquals(WHITE, pen.mBitmap.getPixel(100, 80));
		assertFalse(RhymeConstants.tracePlaying);
	}

	@Test
	public void shareSendsDrawingAsPngOrTextWhenItCannotBeWritten() {
		stroke(pen, 50);
		select(board, menu(board), "Share");
		// The started intent wraps the share intent in EXTRA_INTENT, as a chooser does. The PNG is
		// written to drawing.png in the external cache directory and sent as EXTRA_STREAM.
		Intent share = shadowOf(board).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		File drawing = new File(board.getExternalCacheDir(), "drawing.png");
		assertEquals("image/png", share.getType());
		// Only the paths are compared, so a different URI scheme or authority would still pass.
		assertEquals(Uri.fromFile(drawing).getPath(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(drawing.length() > 0);

		// A directory with the PNG's name makes the file impossible to write, so sharing falls
		// back to the plain-text share_msg.
		drawing.delete();
		drawing.mkdir();
		select(board, menu(board), "Share");
		share = shadowOf(board).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals(board.getString(R.string.share_msg), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
