package com.velmedex.toddlerbooks;

/**
 * State shared by the screens: the choices made on one screen are read by the next.
 */
public class RhymeConstants {

	/** Row of ImageAdapter shown by ToddlerBooks: 0 books, 1 quiz, 3 matching game, 4 rhymes. */
	public static int SELECTED_CATEGORY = 0;
	/** Cell tapped in the ToddlerBooks grid; for books, the row of the book tables. */
	public static int SELECTED_BOOK = 0;
	/** Page of a book, quiz category or matching game cell. */
	public static int SELECTED_INDEX = 0;
	/** Index of the next entry of rhymesUrls that VideoPlayer plays. */
	public static int currentIndex = 0;

	public static String SELECTED_LANGUAGE = "English";
	/** In the order of the rhymes row of ImageAdapter. */
	public static final String[] LANGUAGUES = { "English", "Hindi", "Telugu", "Tamil" };
	/** The playlist of VideoPlayer, each entry "title|url". */
	public static String[] rhymesUrls;

	/**
	 * Pen colours in the order of CanvasColorsAdapter: blue, red, black, green, purple, yellow,
	 * then the eraser, which is the board's background colour.
	 */
	public static final String[] PAINT_COLORS = { "#0000FF", "#FF0000", "#000000", "#00A000",
			"#800080", "#FFD700", "#FFFFFF" };

	/** Millennial Media ads when true, AdMob when false. */
	public static boolean MMEDIA = false;
	public static boolean CHILD_DIRECTED = true;

	public static boolean tracePlaying = false;
	public static boolean traceRecording = false;
	/** A book's slideshow is running. */
	public static boolean playing = false;
	public static boolean SCREEN_ON = true;

	public static boolean VOICE_ENABLED = true;
	/** The recorded clips are not shipped, so the speech engine speaks by default. */
	public static boolean TXT_TO_SPEECH = true;
	public static boolean downloadtts = true;
}
