/*
 * Runs a picture quiz for the category picked by the shared RhymeConstants.SELECTED_INDEX. Each
 * round shows four random choices in a grid, announces one of them by text-to-speech or a bundled
 * mp3 asset, and scores the child's taps. initGrid draws four distinct entries from objectList, a
 * pool of icon ids not yet asked, removes the answer and builds the grid through QuizAdapter.
 * onItemClick scores a correct tap and posts r to start the next round, while wrong taps hide the
 * tapped cell. The speech mode lives in the static RhymeConstants.TXT_TO_SPEECH, which this screen
 * forces on for some categories and restores in onPause. Category 8 shows ducks to count instead
 * of a picture.
 */
package com.velmedex.toddlerbooks;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

public class Quiz extends SherlockActivity implements AdapterView.OnItemClickListener,
		View.OnTouchListener, MediaPlayer.OnCompletionListener, TextToSpeech.OnInitListener, View.OnClickListener,
		MenuItem.OnMenuItemClickListener {

	/**
	 * A new instance is created every round in initGrid, which stops and releases the previous
	 * one; onStop stops it too. The asset clips themselves play through mMediaPlayer.
	 */
	MediaPlayer player;
	GridView gridView;
	/**
	 * The single player for asset clips: playRecording stops and releases it before creating the
	 * next one, so only one clip sounds at a time.
	 */
	private MediaPlayer mMediaPlayer;
	Random generator;

	/**
	 * Number of ducks already numbered in the current counting round; it indexes numbersView,
	 * icons[8] and labels for the next number to show and say.
	 */
	int clickCount = 0;
	ImageView letterImage;

	/**
	 * Duck images for the counting round, sized selectedIndex + 1, so an answer at index 4 shows
	 * five ducks.
	 */
	ImageView[] numbersView;
	/**
	 * Screen density scale, densityDpi / 160; for example 320 dpi gives 2.0, so a 110 dp column
	 * becomes 220 px.
	 */
	float dp;
	private TableRow tr1;
	private TableLayout tl;
	ImageView speaker;

	LinearLayout ll;
	/**
	 * Pool of icon values not yet used as an answer in this cycle, held as boxed Integers, so
	 * reads from it are cast back to Integer.
	 */
	Vector objectList;
	Toast toast;

	/**
	 * Index of the correct answer inside icons[SELECTED_INDEX], reused to index labels, abc_icons
	 * and the duck count.
	 */
	int selectedIndex = 0;
	/**
	 * For each grid position 0..3, the index of that cell's icon in the current category row,
	 * found by searching for its value in initGrid.
	 */
	int[] selectedOptions = new int[4];
	RefreshHandler refreshHandler;
	/**
	 * Points gathered in the current cycle; it is shown in a toast and reset when the pool is
	 * refilled.
	 */
	int score = 0;
	/**
	 * Asset base names for praise clips; ".mp3" is appended and one is picked at random for a
	 * correct first tap.
	 */
	String[] praises = { "greatjob", "excellent", "welldone", "verygood",
			"awesome", "superduper" };

	/**
	 * One row per category, indexed by SELECTED_INDEX and kept parallel to labels and titles. Row
	 * 7 holds the plain numbers 1 to 20 rather than resource ids, which the adapter prints as
	 * text, and row 8 holds the number images placed on tapped ducks.
	 */
	int[][] icons = new int[][] {
			{ R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d,
					R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h,
					R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l,
					R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p,
					R.drawable.q, R.drawable.r, R.drawable.s, R.drawable.t,
					R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x,
					R.drawable.y, R.drawable.z },
			{ R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d,
					R.drawable.e, R.drawable.f, R.drawable.g, R.drawable.h,
					R.drawable.i, R.drawable.j, R.drawable.k, R.drawable.l,
					R.drawable.m, R.drawable.n, R.drawable.o, R.drawable.p,
					R.drawable.q, R.drawable.r, R.drawable.s, R.drawable.t,
					R.drawable.u, R.drawable.v, R.drawable.w, R.drawable.x,
					R.drawable.y, R.drawable.z },
			{ R.drawable.red_circle, R.drawable.green_rectangle,
					R.drawable.blue_triangle, R.drawable.yellow_square,
					R.drawable.black_diamond, R.drawable.orange_oval,
					R.drawable.brown_cross, R.drawable.pink_heart,
					R.drawable.silver_star, R.drawable.gold_rounded_rectangle,
					R.drawable.white_circle, R.drawable.grey_arrow,
					R.drawable.violet_hexagon, R.drawable.purple_heptagon,
					R.drawable.maroon_parallelogram },
			{ R.drawable.apple1, R.drawable.apricot, R.drawable.avacado,
					R.drawable.banana, R.drawable.blackberry,
					R.drawable.blueberry, R.drawable.cherry,
					R.drawable.cantaloupe, R.drawable.cranberry,
					R.drawable.grape, R.drawable.guava, R.drawable.grapefruit,
					R.drawable.kiwi, R.drawable.lychee, R.drawable.mango,
					R.drawable.orange1, R.drawable.papaya, R.drawable.peach,
					R.drawable.pear, R.drawable.pineapple, R.drawable.plum,
					R.drawable.pomegranate, R.drawable.raspberry,
					R.drawable.strawberry, R.drawable.watermelon },
			{ R.drawable.butterfly, R.drawable.camel, R.drawable.cat,
					R.drawable.cheetah, R.drawable.chimpanzee,
					R.drawable.crocodile, R.drawable.crow, R.drawable.deer,
					R.drawable.dog, R.drawable.dolphin, R.drawable.donkey,
					R.drawable.duck, R.drawable.elephant, R.drawable.fish,
					R.drawable.fox, R.drawable.frog, R.drawable.giraffe,
					R.drawable.goat, R.drawable.goldeneagle, R.drawable.goose,
					R.drawable.hen, R.drawable.hippopotamus, R.drawable.horse,
					R.drawable.snake, R.drawable.cow, R.drawable.kangaroo,
					R.drawable.lion, R.drawable.monkey, R.drawable.ox,
					R.drawable.panda, R.drawable.peacock, R.drawable.penguin,
					R.drawable.pig, R.drawable.polarbear, R.drawable.puppy,
					R.drawable.rabbit, R.drawable.rat, R.drawable.reindeer,
					R.drawable.sealion, R.drawable.sheep,
					R.drawable.squirreljp, R.drawable.starfish,
					R.drawable.swan, R.drawable.tiger, R.drawable.turtle,
					R.drawable.whale, R.drawable.zebra },
			{ R.drawable.beans, R.drawable.beetroot, R.drawable.bittergourd,
					R.drawable.bottlegourd, R.drawable.brinjal,
					R.drawable.broccoli, R.drawable.cabbage,
					R.drawable.capsicum, R.drawable.carrot,
					R.drawable.cauliflower, R.drawable.cilantro,
					R.drawable.drumstick, R.drawable.garlic, R.drawable.ginger,
					R.drawable.greenchilli, R.drawable.lemon,
					R.drawable.lettuce, R.drawable.mushroom, R.drawable.okra,
					R.drawable.onion, R.drawable.peas, R.drawable.potato,
					R.drawable.pumpkin, R.drawable.radish1, R.drawable.redchilli,
					R.drawable.ridgegourd, R.drawable.sweetpotatoes,
					R.drawable.tomatoes, R.drawable.turnip },
			{ R.drawable.red_circle, R.drawable.green_rectangle,
					R.drawable.blue_triangle, R.drawable.yellow_square,
					R.drawable.black_diamond, R.drawable.orange_oval,
					R.drawable.brown_cross, R.drawable.pink_heart,
					R.drawable.silver_star, R.drawable.gold_rounded_rectangle,
					R.drawable.grey_arrow, R.drawable.blue_pentagon,
					R.drawable.violet_hexagon,
					R.drawable.purple_heptagon, R.drawable.pink_octagon,
					R.drawable.maroon_parallelogram },
			{ 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18,
					19, 20 },
			{ R.drawable.one, R.drawable.two, R.drawable.three,
					R.drawable.four, R.drawable.five, R.drawable.six,
					R.drawable.seven, R.drawable.eight, R.drawable.nine,
					R.drawable.ten },

			{ R.drawable.bike, R.drawable.motorbike, R.drawable.car,
					R.drawable.taxi, R.drawable.bus, R.drawable.schoolbus,
					R.drawable.van, R.drawable.ambulance, R.drawable.truck,
					R.drawable.firetruck, R.drawable.tractor, R.drawable.jcb,
					R.drawable.train, R.drawable.ship, R.drawable.cruise,
					R.drawable.helicopter, R.drawable.aeroplane },
			{ R.drawable.ear, R.drawable.eyes, R.drawable.feet,
					R.drawable.fingers, R.drawable.hands, R.drawable.head,
					R.drawable.leg, R.drawable.mouth, R.drawable.nose,
					R.drawable.teeth, R.drawable.tongue },
			{ R.drawable.burger, R.drawable.cake, R.drawable.cheese,
					R.drawable.chickennuggets, R.drawable.choclate,
					R.drawable.cookie, R.drawable.cotton_candy,
					R.drawable.frenchfries, R.drawable.icecream1,
					R.drawable.juice, R.drawable.lollipop, R.drawable.milk,
					R.drawable.pizza, R.drawable.popsicle, R.drawable.pretzel },
	};
	/**
	 * Names parallel to the icons rows: each is the spoken text and, with ".mp3" appended, the
	 * asset file of the recorded voice. A row must cover every index of its icons row, because
	 * selectedIndex comes from the icons row and indexes this one.
	 */
	String[][] labels = new String[][] {
			{ "A for Apple", "B for Ball", "C for Cat", "D for Dog",
					"E for Egg", "F for Fish", "G for Grapes", "H for Hat",
					"I for Ice Cream", "J for Jug", "K for Kite", "L for Lamp",
					"M for Monkey", "N for Nest", "O for Orange",
					"P for Parrot", "Q for Queen", "R for Rat", "S for Shoes",
					"T for Telephone", "U for Umbrella", "V for Violin",
					"W for Watch", "X for Xylophone", "Y for Yolk",
					"Z for Zebra" },
			{ "A for Apple", "B for Ball", "C for Cat", "D for Dog",
					"E for Egg", "F for Fish", "G for Grapes", "H for Hat",
					"I for Ice Cream", "J for Jug", "K for Kite", "L for Lamp",
					"M for Monkey", "N for Nest", "O for Orange",
					"P for Parrot", "Q for Queen", "R for Rat", "S for Shoes",
					"T for Telephone", "U for Umbrella", "V for Violin",
					"W for Watch", "X for Xylophone", "Y for Yolk",
					"Z for Zebra" },
			{ "Red", "Green", "Blue", "Yellow", "Black", "Orange", "Brown",
					"Pink", "Silver", "Gold", "White", "Grey", "Violet",
					"Purple", "Maroon" },
			{ "Apple", "Apricot", "Avacado", "Banana", "Blackberry",
					"Blueberry", "Cherries", "Cantaloupe", "Cranberry",
					"Grapes", "Guava", "Grapefruit", "Kiwi", "Lychee", "Mango",
					"Orange", "Papaya", "Peach", "Pear", "Pineapple", "Plum",
					"Pomegranate", "Raspberry", "Strawberry", "Watermelon" },
			{ "Butterfly", "Camel", "Cat", "Cheetah", "Chimpanzee",
					"Crocodile", "Crow", "Deer", "Dog", "Dolphin", "Donkey",
					"Duck", "Elephant", "Fish", "Fox", "Frog", "Giraffe",
					"Goat", "Golden Eagle", "Goose", "Hen", "Hippopotamus",
					"Horse", "Snake", "Cow", "Kangaroo", "Lion", "Monkey",
					"Bull", "Panda", "Peacock", "Penguin", "Pig", "Polar Bear",
					"Puppy", "Rabbit", "Rat", "Rein Deer", "Sea Lion", "Sheep",
					"Squirrel", "Star Fish", "Swan", "Tiger", "Turtle",
					"Whale", "Zebra" },
			{ "Beans", "Beetroot", "Bitter Gourd", "Bottle Gourd", "Brinjal",
					"Broccoli", "Cabbage", "Capsicum", "Carrot", "Cauliflower",
					"Cilantro", "Drumstick", "Garlic", "Ginger", "Green Chilli",
					"Lemon", "Lettuce", "Mushroom", "Okra", "Onion", "Peas",
					"Potato", "Pumpkin", "Radish", "Red Chilli", "Ridge Gourd",
					"Sweet Potatoes", "Tomato", "Turnip" },
			{ "Circle", "Rectangle", "Triangle", "Square", "Diamond", "Oval",
					"Cross", "Heart", "Star", "Rounded Rectangle", "Arrow",
					"Pentagon", "Hexagon", "Heptagon", "Octagon",
					"Parallelogram" },
			{ "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
					"Nine", "Ten", "Eleven", "Twelve", "Thirteen", "Fourteen",
					"Fifteen", "Sixteen", "Seventeen", "Eighteen", "Nineteen",
					"Twenty" },
			{ "One", "Two", "Three", "Four", "Five", "Six", "Seven", "Eight",
					"Nine", "Ten" },
			{ "Bicycle", "Motorbike", "Car", "Taxi", "Bus", "School Bus",
					"Van", "Ambulance", "Truck", "Fire Truck", "Tractor",
					"JCB", "Train", "Ship", "Cruise Ship", "Helicopter",
					"Aeroplane" },
			{ "ear", "eyes", "feet", "fingers", "hands", "head", "leg",
					"mouth", "nose", "teeth", "tongue" },
			{ "burger", "cake", "cheese", "chickennuggets", "choclate",
					"cookie", "Cotton Candy", "frenchfries", "icecream",
					"juice", "lollipop", "milk", "pizza", "popsicle", "pretzel" }, };

	/**
	 * Lowercase letters shown as text in category 1, indexed by a cell's entry in selectedOptions.
	 */
	String[] small = { "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k",
			"l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x",
			"y", "z" };
	/**
	 * Picture shown above the grid in categories 0 and 1, indexed by selectedIndex, so its order
	 * must follow the alphabet rows.
	 */
	int[] abc_icons = { R.drawable.apple, R.drawable.ball, R.drawable.cat,
			R.drawable.dog, R.drawable.egg, R.drawable.fish, R.drawable.grape,
			R.drawable.hat, R.drawable.icecream, R.drawable.jug,
			R.drawable.kite, R.drawable.lamp, R.drawable.monkey,
			R.drawable.nest, R.drawable.orange, R.drawable.parrot,
			R.drawable.queen, R.drawable.rat, R.drawable.shoes,
			R.drawable.telephone, R.drawable.umbrella, R.drawable.violin,
			R.drawable.watch, R.drawable.xylophone, R.drawable.yolk,
			R.drawable.zebra };
	/**
	 * Action bar title per category; entry 2 is replaced from a string resource in onCreate.
	 */
	String[] titles = { "Alphabets", "Alphabets", "Colors", "Fruits",
			"Animals", "Vegetables", "Shapes", "Numbers", "Counting",
			"Vehicles", "Body Parts", "Food" };
	private QuizAdapter quizAdapter;
	/**
	 * The four values currently in the grid (resource ids, or plain numbers for row 7) that
	 * QuizAdapter serves.
	 */
	int[] mThumbIds = new int[4];
	/**
	 * Positions in objectList of the four choices, taken before the answer's entry is removed.
	 */
	int[] options = new int[4];
	/**
	 * Grid position 0..3 of the correct answer, compared with the tapped position in onItemClick.
	 */
	int selected = 2;
	/**
	 * Taps made in the current round; each one lowers the points a correct tap earns.
	 */
	int count = 0;
	private TextToSpeech mTts = null;
	TextView tv = null;
	/**
	 * Request code of the text-to-speech data check started in initialize and matched in
	 * onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	/**
	 * Cleared while the voice data install is offered and when the user declines it, after which
	 * initialize no longer starts the check; set again when the user accepts.
	 */
	protected boolean downloadtts = true;
	SharedPreferences.Editor prefEdit = null;
	private MenuItem speakerItem;
	/**
	 * Speech mode as it was when the screen opened, or as last chosen in the Speech menu; onPause
	 * writes it back, because categories 2 and 6 force text-to-speech on while this screen runs.
	 */
	private boolean textToSpeechEnabled;
	private AdView ad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.quiz_grid);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		dp = metrics.densityDpi / 160f;
		letterImage = (ImageView) findViewById(R.id.letter_image);
		speaker = (ImageView) findViewById(R.id.speaker);
		speaker.setOnClickListener(this);
		objectList = new Vector();
		tl = (TableLayout) findViewById(R.id.TableLayout03);
		toast = new Toast(this);
		generator = new Random();
		// finish() only schedules the close, so the rest of onCreate still runs; initGrid
		// separately resets an out-of-range index to 0.
		if (icons == null || icons.length < RhymeConstants.SELECTED_INDEX
				|| RhymeConstants.SELECTED_INDEX < 0)
			finish();
		titles[2] = getResources().getString(R.string.color) + "s";
		gridView = (GridView) findViewById(R.id.grid_view);
		// Columns of 110 dp, auto-fitted and stretched to fill the width, with 20 dp and 40 dp
		// gaps.
		gridView.setColumnWidth((int) (110 * dp));
		gridView.setHorizontalSpacing((int) (20 * dp));
		gridView.setVerticalSpacing((int) (40 * dp));
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setOnItemClickListener(this);

		// The editor is kept so the Speech menu can store the chosen mode under "txt_to_speech".
		SharedPreferences prefMgr = getSharedPreferences("myPrefs",
				Context.MODE_WORLD_READABLE);
		prefEdit = prefMgr.edit();
		textToSpeechEnabled = RhymeConstants.TXT_TO_SPEECH;
		// Categories 2 and 6 always use text-to-speech: the flag is forced on here and in
		// onResume, and the Cartoon Voice menu choice is ignored for them.
		if (RhymeConstants.SELECTED_INDEX == 2
				|| RhymeConstants.SELECTED_INDEX == 6) {
			RhymeConstants.TXT_TO_SPEECH = true;
			if (mTts == null)
				initialize();
		}
		// If decoding images for the first round runs out of memory, a launch intent for the app is
		// started with CLEAR_TOP and then the process is killed.
		try {
			initGrid();
		} catch (OutOfMemoryError e) {
			Intent i = getPackageManager().getLaunchIntentForPackage(
					getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid()); // restart
																		// the
																		// app
		}
		ad = (AdView) findViewById(R.id.ad);
		// The MMEDIA flag chooses between two ad setups; only the first creates refreshHandler,
		// which onResume and onPause then drive.
		if (RhymeConstants.MMEDIA) {
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		} else {
			AdUtils.initAdMobView(ad);
		}
		getSupportActionBar().setTitle(titles[RhymeConstants.SELECTED_INDEX]);
		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		// Makes the hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Appends every value of the current category that the pool does not hold yet. It runs only
	 * when fewer than four remain, and leftover entries are kept, so 26 letters with 3 left become
	 * a pool of 26 again.
	 */
	private void initObjectList() {
		for (int k = 0; k < icons[RhymeConstants.SELECTED_INDEX].length; k++) {
			if (!objectList.contains(icons[RhymeConstants.SELECTED_INDEX][k]))
				objectList.add(icons[RhymeConstants.SELECTED_INDEX][k]);
		}
	}

	/**
	 * Re-forces speech for categories 2 and 6, re-creates the speech engine that onStop shut down,
	 * and closes the screen when the category index is out of range.
	 */
	public void onResume() {
		super.onResume();
		if (RhymeConstants.SELECTED_INDEX == 2
				|| RhymeConstants.SELECTED_INDEX == 6)
			RhymeConstants.TXT_TO_SPEECH = true;
		if (mTts == null)
			initialize();
		if (refreshHandler != null)
			refreshHandler.onResume();
		if (RhymeConstants.SELECTED_INDEX < 0
				|| RhymeConstants.SELECTED_INDEX >= icons.length)
			finish();
	}

	/**
	 * Saves nothing and skips super, so no view state goes into the bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	public void onPause() {
		super.onPause();
		// Puts back the speech mode captured in onCreate or chosen in the menu, undoing the forced
		// value for categories 2 and 6.
		RhymeConstants.TXT_TO_SPEECH = textToSpeechEnabled;
		if (refreshHandler != null)
			refreshHandler.onPause();
	}

	public void onStop() {
		super.onStop();
		try {
			// mTts is set to null so that onResume calls initialize and builds a new engine.
			if (mTts != null) {
				mTts.shutdown();
				mTts = null;
			}

			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
			if (player != null && player.isPlaying()) {
				player.stop();
				player.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sets imageView from ImageUtilities' memory cache under imageKey; on a miss it decodes resId,
	 * shows it and caches it under that key, so an image is decoded only once while it stays
	 * cached.
	 */
	public void loadBitmap(String imageKey, int resId, ImageView imageView) {

		Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(
				getApplicationContext(), imageKey);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.outHeight = 100;
			options.outWidth = 100;
			bitmap = BitmapFactory.decodeResource(getResources(), resId,
					options);
			imageView.setImageBitmap(bitmap);
			ImageUtilities.addBitmapToMemoryCache(imageKey, bitmap);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A round still waiting after a correct tap is not built once the screen is gone.
		handler.removeCallbacks(r);
	}

	/**
	 * Runs on the thread that created the activity; onItemClick posts r here to start the next
	 * round.
	 */
	private Handler handler = new Handler();

	/**
	 * Builds one round: picks the choices, fills the grid, sets up the category's extra view
	 * (letter picture or ducks), shows the name toast and announces the answer.
	 */
	private void initGrid() {

		speaker.setVisibility(View.VISIBLE);
		if (RhymeConstants.SELECTED_INDEX < 0
				|| RhymeConstants.SELECTED_INDEX >= icons.length)
			RhymeConstants.SELECTED_INDEX = 0;
		// Four distinct positions must be drawn below, so the pool is refilled once it drops under
		// four; the finished cycle's score is shown then.
		if (objectList.size() < 4) {
			// All icons are shown. resetting
			initObjectList();
			// Show score
			if (score > 0) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.custom_toast1,
						(ViewGroup) findViewById(R.id.toast_layout_root));
				TextView tv = (TextView) layout.findViewById(R.id.tvToast);
				Toast toast = new Toast(this);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setView(layout);
				tv.setTextAppearance(this, R.style.ButtonLargeText);
				tv.setBackgroundResource(R.drawable.bg_yellow);
				tv.setText("Score: " + score);
				toast.setDuration(Toast.LENGTH_LONG);
				toast.show();
				score = 0;
			}
		}
		// Rejection sampling: random positions are drawn until four different ones are collected,
		// and j advances only on a new pick. This ends only if the pool holds at least four
		// entries.
		List<Integer> list = new ArrayList();
		for (int j = 0; list.size() < 4;) {
			int num = generator.nextInt(objectList.size());
			if (!list.contains(num)) {
				list.add(num);
				mThumbIds[j] = (Integer) objectList.get(num);
				options[j] = num;
				Log.d("Index:", "" + options[j]);
				j++;
			}
		}

		// The answer's pool entry is removed by position, e.g. options {7, 2, 11, 0} with selected
		// 2 removes element 11. The other three choices stay in the pool and can appear in later
		// rounds.
		selected = generator.nextInt(4);
		objectList.remove(options[selected]);
		// Get actual index
		for (int i = 0; i < mThumbIds.length; i++) {
			for (int k = 0; k < icons[RhymeConstants.SELECTED_INDEX].length; k++) {
				if (mThumbIds[i] == icons[RhymeConstants.SELECTED_INDEX][k]) {
					selectedOptions[i] = k;
					break;
				}
			}
		}
		selectedIndex = selectedOptions[selected];
		count = 0;
		quizAdapter = new QuizAdapter(this);

		gridView.setAdapter(quizAdapter);
		// Categories 0 and 1 show the answer's picture above the grid and hide the duck table.
		if (RhymeConstants.SELECTED_INDEX == 0
				|| RhymeConstants.SELECTED_INDEX == 1) {
			letterImage.setVisibility(View.VISIBLE);
			Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(
					getApplicationContext(), "item_" + abc_icons[selectedIndex]);
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						abc_icons[selectedIndex]);
				letterImage.setImageBitmap(bitmap);
				ImageUtilities.addBitmapToMemoryCache(
						"item_" + abc_icons[selectedIndex], bitmap);
			} else {
				letterImage.setImageBitmap(bitmap);
			}
			tl.setVisibility(View.GONE);
		} else if (RhymeConstants.SELECTED_INDEX == 8) {
			speaker.setVisibility(View.GONE);
			letterImage.setVisibility(View.GONE);
			clickCount = 0;
			numbersView = new ImageView[selectedIndex + 1];

			if (Helpers.isTablet(this)) {

				DisplayMetrics metrics = getResources().getDisplayMetrics();
				// This dp is truncated to an int, e.g. 1.5 becomes 1, and gives tablets a large
				// bottom margin under the ducks.
				int dp = (int) (metrics.densityDpi / 160f);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(dp * 5, dp * 5, dp * 5, dp * 100);
				tl.setLayoutParams(lp);

			}
			tl.setVisibility(View.VISIBLE);
			tl.removeAllViews();
			tr1 = new TableRow(this);
			tr1.setGravity(Gravity.CENTER_HORIZONTAL);
			tl.addView(tr1);
			Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(
					getApplicationContext(), "rubber_duck");
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.rubber_duck);
				ImageUtilities.addBitmapToMemoryCache("rubber_duck", bitmap);
			}
			// A new row starts after every fifth duck, so seven ducks sit in rows of five and two;
			// a count that is a multiple of five leaves an empty last row.
			for (int i = 1; i <= selectedIndex + 1; i++) {
				numbersView[i - 1] = new ImageView(this);
				numbersView[i - 1].setMaxWidth((int) (50 * dp));
				numbersView[i - 1].setMaxHeight((int) (50 * dp));
				numbersView[i - 1].setImageBitmap(bitmap);
				tr1.addView(numbersView[i - 1]);
				// Duck taps go to the non-speaker branch of onClick.
				numbersView[i - 1].setOnClickListener(this);
				if (i % 5 == 0) {
					tr1 = new TableRow(this);
					tr1.setGravity(Gravity.CENTER_HORIZONTAL);
					tl.addView(tr1);
				}
			}
		} else {
			letterImage.setVisibility(View.GONE);
			tl.setVisibility(View.GONE);
		}
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.toast_layout_root));
		// tv is kept in the field so onInit can reuse this toast view for its error message.
		tv = (TextView) layout.findViewById(R.id.tvToast);
		toast.setGravity(Gravity.TOP, 0, 0);
		toast.setView(layout);
		// The answer's name is shown as text in every category except the alphabets (0 and 1) and
		// counting (8).
		if (RhymeConstants.SELECTED_INDEX > 1
				&& RhymeConstants.SELECTED_INDEX != 8) {
			tv.setText(labels[RhymeConstants.SELECTED_INDEX][selectedIndex]);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
		try {
			if (player != null) {
				if (player.isPlaying())
					player.stop();
				player.release();
			}
		} catch (Exception e) {
		}
		player = new MediaPlayer(); // create a new MediaPlayer instance for
									// each call
		if (RhymeConstants.SELECTED_INDEX == 8) {
			if (RhymeConstants.TXT_TO_SPEECH)
				playSound("Count number of ducks?");
			else
				playRecording("Count duckkies.mp3", false);
		} else {
			if (RhymeConstants.TXT_TO_SPEECH)
				playSound(labels[RhymeConstants.SELECTED_INDEX][selectedIndex]);
			else
				playRecording(
						labels[RhymeConstants.SELECTED_INDEX][selectedIndex]
								+ ".mp3", false);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Share is always shown. The Speech submenu holds the two voice modes, and a tick marks
		// the current one.
		menu.add("Share").setIcon(R.drawable.ic_share)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		SubMenu subMenu1 = menu.addSubMenu("Speech");
		subMenu1.add("Cartoon Voice");
		subMenu1.add("Text to Speech");

		// speakerItem is the submenu's own item; onOptionsItemSelected moves the tick between
		// child 0 (Cartoon Voice) and child 1 (Text to Speech) through it.
		speakerItem = subMenu1.getItem();
		if (RhymeConstants.TXT_TO_SPEECH)
			speakerItem.getSubMenu().getItem(1).setIcon(R.drawable.tick);
		else
			speakerItem.getSubMenu().getItem(0).setIcon(R.drawable.tick);
		MenuItem subMenu1Item = subMenu1.getItem();
		subMenu1Item.setIcon(R.drawable.speaker2);
		subMenu1Item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		subMenu1Item.setOnMenuItemClickListener(this);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are matched by their title text, so these strings must equal those added in
		// onCreateOptionsMenu.
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, PlaySchoolHome.class);
			startActivity(i);
		} else if (((String) item.getTitle()).equals("Share")) {
			Intent i = new Intent(android.content.Intent.ACTION_SEND);
			if (i != null) {
				i.setType("text/plain");
				i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources()
						.getString(R.string.app_name));
				i.putExtra(android.content.Intent.EXTRA_TEXT, getResources()
						.getString(R.string.share_msg));
				startActivity(Intent.createChooser(i, getResources()
						.getString(R.string.app_name)));
			}
		} else if (((String) item.getTitle()).equals("Cartoon Voice")
				&& RhymeConstants.SELECTED_INDEX != 2
				&& RhymeConstants.SELECTED_INDEX != 6) {

			RhymeConstants.TXT_TO_SPEECH = textToSpeechEnabled = false;
			speakerItem.getSubMenu().getItem(0).setIcon(R.drawable.tick);
			speakerItem.getSubMenu().getItem(1).setIcon(null);
			// Persisted under "txt_to_speech" in "myPrefs"; commit writes it synchronously.
			prefEdit.putBoolean("txt_to_speech", false);
			prefEdit.commit();

		} else if (((String) item.getTitle()).equals("Text to Speech")) {

			RhymeConstants.TXT_TO_SPEECH = textToSpeechEnabled = true;
			speakerItem.getSubMenu().getItem(1).setIcon(R.drawable.tick);
			speakerItem.getSubMenu().getItem(0).setIcon(null);
			prefEdit.putBoolean("txt_to_speech", true);
			prefEdit.commit();
			// Switching to speech builds the engine if there is none, through the data check in
			// initialize.
			if (mTts == null)
				initialize();

		}
		return true;
	}

	/**
	 * Serves the four entries of mThumbIds and reads the activity's fields (dp, selectedOptions,
	 * small) to draw each cell.
	 */
	public class QuizAdapter extends BaseAdapter {
		private Context mContext;

		public QuizAdapter(Context c) {
			mContext = c;
		}

		/**
		 * A cell is VIDEO_COVER_HEIGHT dp by default, e.g. 240 px at dp 2.0; categories 0, 1, 5
		 * and 6 use 90 dp instead.
		 */
		static final int VIDEO_COVER_WIDTH = 120;
		static final int VIDEO_COVER_HEIGHT = 120;

		public int getCount() {
			return mThumbIds.length;
		}

		public Object getItem(int position) {
			return mThumbIds[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		// create a new view for each item referenced by the Adapter
		public View getView(int position, View convertView, ViewGroup parent) {
			View MyView;
			// A view is inflated only when none is recycled; either way its content is bound to
			// this position below.
			if (convertView == null) { // if it's not recycled, initialize some
										// attributes
				LayoutInflater inflater = getLayoutInflater();
				MyView = inflater.inflate(R.layout.grid_item_quiz, null);
			} else {
				MyView = convertView;
			}
			TextView tv = (TextView) MyView
					.findViewById(R.id.grid_item_text);

			ImageView imageView = (ImageView) MyView
					.findViewById(R.id.grid_item_image);
			try {

				int size = (int) (VIDEO_COVER_HEIGHT * dp);
				if (RhymeConstants.SELECTED_INDEX == 0
						|| RhymeConstants.SELECTED_INDEX == 1
						|| RhymeConstants.SELECTED_INDEX == 5
						|| RhymeConstants.SELECTED_INDEX == 6) {
					size = (int) (90 * dp);
				}
				imageView.setMaxWidth(size);
				imageView.setMaxHeight(size);
				// Category 1 shows the lowercase letter and category 7 prints the stored
				// number as text; every other category shows the image through loadBitmap.
				if (RhymeConstants.SELECTED_INDEX == 1) {
					tv.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
					tv.setText(small[selectedOptions[position]]);
				} else if (RhymeConstants.SELECTED_INDEX == 7) {
					tv.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
					tv.setText(""
							+ icons[RhymeConstants.SELECTED_INDEX][selectedOptions[position]]);
				} else {
					tv.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					loadBitmap("item_" + mThumbIds[position],
							mThumbIds[position], imageView);
				}
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(
						size, size));
				tv.setLayoutParams(new RelativeLayout.LayoutParams(size,
						size));

			} catch (OutOfMemoryError e) {
				// On running out of memory while decoding a cell image, the app's launch intent
				// is started and then the process is killed.
				Intent i = getPackageManager()
						.getLaunchIntentForPackage(getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid()); // restart
																			// the
																			// app
			}
			return MyView;
		}

		/**
		 * Draws a filled circle of radius 50 at (60, 60) on a 120 by 120 bitmap, using the cell's
		 * mThumbIds value as the ARGB paint colour.
		 */
		private Bitmap getColorImage(int position) {
			Bitmap bmp = Bitmap.createBitmap(VIDEO_COVER_WIDTH,
					VIDEO_COVER_HEIGHT, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			Paint paint = new Paint();
			paint.setColor(mThumbIds[position]);
			c.drawCircle(60, 60, 50, paint);
			return bmp;
		}

	}

	/* clean up all the current bitmaps */
	private void bitmapRecycle() {
		// Collects up to getCount grid children and recycles the bitmap behind each one's drawable
		// after clearing the drawable's callback, skipping bitmaps that are already recycled.
		ImageView iv[] = new ImageView[gridView.getCount()];
		int i = 0;
		int count = gridView.getCount();
		for (i = 0; i < count; i++) {
			iv[i] = (ImageView) gridView.getChildAt(i);
		}

		for (i = 0; i < count; i++) {

			if (iv[i] != null) {
				iv[i].getDrawable().setCallback(null);
				Bitmap bitmap = ((BitmapDrawable) iv[i].getDrawable())
						.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				Log.d("####", "Destroy images");
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long item) {
		// A correct tap scores 50 - 10 * count, so it is worth 50 on the first tap, 40 after one
		// miss and 30 after two; count grows on every tap, correct or not.
		if (position < 4) {
			if (position == selected) {
				score += 50 - (count * 10);
				if (count == 0) {

					try {
						// A correct first tap plays a random praise clip, and the next round
						// follows 3 s later.
						int index = new Random().nextInt(praises.length);
						playRecording(praises[index] + ".mp3", false);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// A correct tap after a miss plays the fixed "Good job" clip, and the next
					// round follows 2 s later.
					playRecording("Good job.mp3", false); // play "correct"
															// sound from assets
				}

				// r rebuilds the grid through initGrid for the next round once the praise has
				// played; the screen stays responsive meanwhile.
				handler.postDelayed(r, count == 0 ? 3000 : 2000);
			} else {
				// A wrong tap says "Try Again" and hides the tapped cell's text in categories 1 and
				// 7, or its image otherwise, so the same wrong choice cannot be picked again.
				if (RhymeConstants.TXT_TO_SPEECH && mTts != null)
					playSound("Try Again");
				else
					playRecording("Try again.mp3", false);
				if (RhymeConstants.SELECTED_INDEX == 1
						|| RhymeConstants.SELECTED_INDEX == 7) {
					TextView tv = (TextView) view
							.findViewById(R.id.grid_item_text);
					tv.setVisibility(View.INVISIBLE);
				} else {
					ImageView iv = (ImageView) view
							.findViewById(R.id.grid_item_image);
					iv.setVisibility(View.INVISIBLE);
				}
			}
			count++;
		}
	}

	/**
	 * Starts the next round and uses the same relaunch-and-kill path if decoding runs out of
	 * memory.
	 */
	Runnable r = new Runnable() {

		@Override
		public void run() {
			try {
				initGrid();
			} catch (OutOfMemoryError e) {
				Intent i = getPackageManager()
						.getLaunchIntentForPackage(getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid()); // restart
																			// the
																			// app
			}
		}
	};

	/**
	 * Opens NumberDetails for position 5 and BookContentActivity for any other position.
	 */
	private void launchBooks(int position) {
		Intent i;
		switch (position) {
		case 5:
			i = new Intent(getApplicationContext(), NumberDetails.class);
			break;

		default:
			i = new Intent(getApplicationContext(), BookContentActivity.class);
			break;
		}

		startActivity(i);

	}

	/**
	 * Returns true, so every touch it receives counts as handled.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent mv) {
		return true;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result of the voice data check started in initialize. If the check passes, the engine is
		// created with this activity as its listener; otherwise a dialog offers to install US
		// English data.
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// success, create the TTS instance, once even when onCreate and onResume both
				// started a check
				if (mTts == null)
					mTts = new TextToSpeech(this, this);
			} else {
				// No further check starts until the user says Yes.
				downloadtts = false;
				final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(
						getResources().getString(R.string.ttsinstall))
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										// Checked again on return from the installer.
										downloadtts = true;
										Intent installIntent = new Intent();
										installIntent
												.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
										ArrayList<String> languages = new ArrayList<String>();
										languages.add("eng-USA");
										installIntent
												.putStringArrayListExtra(
														TextToSpeech.Engine.EXTRA_CHECK_VOICE_DATA_FOR,
														languages);
										startActivity(installIntent);

									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int id) {
										// Declining sets downloadtts to false, so this activity
										// does not ask again.
										downloadtts = false;

										dialog.cancel();

									}
								});

				final AlertDialog alert = dialog.create();
				alert.setTitle("Confirmation");
				alert.show();
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
	}

	/**
	 * With speech on and downloads allowed, it starts the data check and the engine is built in
	 * onActivityResult. With speech off, it plays the current recording instead. Since onResume
	 * calls this whenever mTts is null, each resume in recorded mode replays the question.
	 */
	protected void initialize() {
		if (downloadtts && RhymeConstants.TXT_TO_SPEECH) {
			Intent checkIntent = new Intent();
			checkIntent
					.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		} else if (!RhymeConstants.TXT_TO_SPEECH) {
			if (RhymeConstants.SELECTED_INDEX != 8)
				playRecording(
						labels[RhymeConstants.SELECTED_INDEX][selectedIndex]
								+ ".mp3", false);
			else
				playRecording("Count duckkies.mp3", false);
		}

	}

	@Override
	public void onInit(int status) {
		// Once the engine is ready, it sets the language and speaks "Select <label>", or the duck
		// prompt in category 8; on failure it shows the shared toast with the answer's name.
		if (status == TextToSpeech.SUCCESS) {
			if (mTts != null)
				mTts.setLanguage(Locale.US);
			if (RhymeConstants.SELECTED_INDEX != 8)
				playSound("Select "
						+ labels[RhymeConstants.SELECTED_INDEX][selectedIndex]);
			else
				playSound("Count number of ducks?");
		} else if (status == TextToSpeech.ERROR) {
			tv.setText("Select \""
					+ labels[RhymeConstants.SELECTED_INDEX][selectedIndex]
					+ "\". Text-To-Speech Not working");
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}

	}

	/**
	 * Silent while speech is off or the engine does not exist yet. QUEUE_FLUSH cuts off any speech
	 * in progress.
	 */
	private void playSound(String string) {
		if (RhymeConstants.TXT_TO_SPEECH && mTts != null)
			mTts.speak(string, TextToSpeech.QUEUE_FLUSH, null);
	}

	/**
	 * Plays the named asset through a fresh MediaPlayer, prepared synchronously, after releasing
	 * the previous one. Any failure, such as a missing asset, is printed and leaves no sound.
	 */
	public void playRecording(String sound, boolean loop) {

		if (sound.trim().length() < 4)
			return;

		try {
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {

			AssetFileDescriptor afd = getAssets().openFd(sound);
			// openFd gives a descriptor into the packaged file, so the start offset and length are
			// needed to read just this clip.
			long start = afd.getStartOffset();
			long length = afd.getLength();
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setDataSource(afd.getFileDescriptor(), start, length);
			afd.close();
			mMediaPlayer.prepare();
			mMediaPlayer.start();

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	@Override
	public void onClick(View view) {
		// The speaker replays the question: the counting prompt for category 8, otherwise "Select
		// <label>" when speech is on or category 2, or else the label's recording.
		if (view == speaker) {
			if (RhymeConstants.SELECTED_INDEX == 8) {
				if (RhymeConstants.TXT_TO_SPEECH)
					playSound("Count number of ducks?");
				else
					playRecording("Count duckkies.mp3", false);
			} else {
				if (RhymeConstants.TXT_TO_SPEECH
						|| RhymeConstants.SELECTED_INDEX == 2
						|| RhymeConstants.SELECTED_INDEX == 6)

					playSound("Select "
							+ labels[RhymeConstants.SELECTED_INDEX][selectedIndex]);
				else {

					playRecording(
							labels[RhymeConstants.SELECTED_INDEX][selectedIndex]
									+ ".mp3", false);
				}
			}
		} else {
			// Each duck tap changes the next duck in order, not necessarily the one tapped, to the
			// number image icons[8][clickCount] and says that number. For example, the third tap
			// shows icons[8][2] with the label "Three", cached under "item_8_2".
			try {
				Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(
						getApplicationContext(),
						"item_" + RhymeConstants.SELECTED_INDEX + "_"
								+ clickCount);
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							icons[8][clickCount]);
					ImageUtilities.addBitmapToMemoryCache("item_"
							+ RhymeConstants.SELECTED_INDEX + "_" + clickCount,
							bitmap);
				}
				// The bound stops after the last duck; each changed duck also loses its click
				// listener.
				if (clickCount < numbersView.length) {
					numbersView[clickCount].setImageBitmap(bitmap);
					numbersView[clickCount].setOnClickListener(null);
					if (mTts != null && RhymeConstants.TXT_TO_SPEECH)
						playSound(labels[RhymeConstants.SELECTED_INDEX][clickCount]);
					else
						playRecording(
								labels[RhymeConstants.SELECTED_INDEX][clickCount]
										+ ".mp3", false);

					clickCount++;
				}
			} catch (OutOfMemoryError e) {
				Intent i = getPackageManager().getLaunchIntentForPackage(
						getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				android.os.Process.killProcess(android.os.Process.myPid()); // restart
																			// the
																			// app
			}
		}

	}

	/**
	 * Returning false leaves the Speech item's click to the normal menu handling in
	 * onOptionsItemSelected.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

}
