/*
 * Runs a four-choice picture quiz for the category at RhymeConstants.SELECTED_INDEX. initGrid
 * draws four distinct random entries from that category's row of icons, picks one as the answer,
 * fills the grid through QuizAdapter, and announces the answer by text-to-speech or by an asset
 * recording. onItemClick compares the tapped cell with selected and plays praise or a retry
 * prompt; a correct tap posts r, which calls initGrid again for a new round. Category 6 instead
 * shows a table of ducks that onClick turns into number images one tap at a time. The parallel
 * arrays icons, labels, small and abc_icons share indices, and mThumbIds, options and selected
 * carry the current round between initGrid, the adapter and the click handlers.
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
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The activity registers itself as the grid's item-click listener, as the click listener of the
 * speaker and of every duck view, and as the TextToSpeech init listener; onTouch, onCompletion and
 * onMenuItemClick add no behaviour of their own.
 */
public class Quiz0 extends SherlockActivity implements AdapterView.OnItemClickListener, View.OnTouchListener, MediaPlayer.OnCompletionListener, TextToSpeech.OnInitListener, View.OnClickListener, MenuItem.OnMenuItemClickListener {
	/**
	 * A new adapter is built every round by initGrid and never reused across rounds.
	 */
	private QuizAdapter quizAdapter;
	/**
	 * Density scale, densityDpi / 160; at 320 dpi it is 2.0, so the 110 dp column width in
	 * onCreate becomes 220 px.
	 */
	float dp;
	/**
	 * The only source of randomness, used both to pick the four options and to pick which of them
	 * is the answer.
	 */
	Random generator;
	GridView gridView;
	/**
	 * One row per category, indexed by SELECTED_INDEX in the same order as titles, and each row
	 * lines up index by index with the same row of labels. Row 2 holds colour ints rather than
	 * image ids and is drawn by getColorImage. Rows 0 and 1 hold the same values, as do rows 5 and
	 * 6; the category decides how they are shown. onClick also reads row 5 directly for the
	 * duck-counting numbers.
	 */
	int [][] icons = {
			{
				R.drawable.a,
				R.drawable.b,
				R.drawable.c,
				R.drawable.d,
				R.drawable.e,
				R.drawable.f,
				R.drawable.g,
				R.drawable.h,
				R.drawable.i,
				R.drawable.j,
				R.drawable.k,
				R.drawable.l,
				R.drawable.m,
				R.drawable.n,
				R.drawable.o,
				R.drawable.p,
				R.drawable.q,
				R.drawable.r,
				R.drawable.s,
				R.drawable.t,
				R.drawable.u,
				R.drawable.v,
				R.drawable.w,
				R.drawable.x,
				R.drawable.y,
				R.drawable.z}, {
				R.drawable.a,
				R.drawable.b,
				R.drawable.c,
				R.drawable.d,
				R.drawable.e,
				R.drawable.f,
				R.drawable.g,
				R.drawable.h,
				R.drawable.i,
				R.drawable.j,
				R.drawable.k,
				R.drawable.l,
				R.drawable.m,
				R.drawable.n,
				R.drawable.o,
				R.drawable.p,
				R.drawable.q,
				R.drawable.r,
				R.drawable.s,
				R.drawable.t,
				R.drawable.u,
				R.drawable.v,
				R.drawable.w,
				R.drawable.x,
				R.drawable.y,
				R.drawable.z}, {
					Color.BLACK,
					Color.BLUE,
					Color.GRAY,
					Color.GREEN, 
					Color.RED, 
					Color.YELLOW, 
					Color.rgb(128, 0, 128), 
					Color.rgb(255, 105, 180),  
					Color.rgb(255, 140, 0), 
					Color.rgb(128,	64,0), 
					Color.WHITE}, {
					R.drawable.apple1,
					R.drawable.apricot,
					R.drawable.avacado, 
					R.drawable.banana,
					R.drawable.blackberry,
					R.drawable.blueberry,
					R.drawable.cherry,
					R.drawable.cantaloupe, 
					R.drawable.cranberry,
					R.drawable.grape,
					R.drawable.guava,
					R.drawable.grapefruit,
					R.drawable.kiwi, 
					R.drawable.lychee, 
					R.drawable.mango, 
					R.drawable.orange1, 
					R.drawable.papaya,
					R.drawable.peach,
					R.drawable.pear, 
					R.drawable.pineapple, 
					R.drawable.plum,
					R.drawable.pomegranate,
					R.drawable.raspberry,
					R.drawable.strawberry,  
					R.drawable.watermelon}, {
					R.drawable.butterfly,
					R.drawable.camel,
					R.drawable.cat,
					R.drawable.cheetah,
					R.drawable.chimpanzee,
					R.drawable.crocodile,
					R.drawable.crow, 
					R.drawable.deer,
					R.drawable.dog,
					R.drawable.dolphin,
					R.drawable.donkey,
					R.drawable.duck,
					R.drawable.elephant,
					R.drawable.fish,
					R.drawable.fox,
					R.drawable.frog,
					R.drawable.giraffe,
					R.drawable.goat,
					R.drawable.goldeneagle,
					R.drawable.goose,
					R.drawable.hen,
					R.drawable.hippopotamus,
					R.drawable.horse,
					R.drawable.snake,
					R.drawable.cow,
					R.drawable.kangaroo,
					R.drawable.lion,
					R.drawable.monkey,
					R.drawable.ox,
					R.drawable.panda,
					R.drawable.peacock,
					R.drawable.penguin,
					R.drawable.pig,
					R.drawable.polarbear,
					R.drawable.puppy,
					R.drawable.rabbit,
					R.drawable.rat,
					R.drawable.reindeer,
					R.drawable.sealion,
					R.drawable.sheep,
					R.drawable.squirreljp,
					R.drawable.starfish,
					R.drawable.swan,
					R.drawable.tiger,
					R.drawable.turtle,
					R.drawable.whale,
					R.drawable.zebra
			}, {
					R.drawable.one,
					R.drawable.two,
					R.drawable.three,
					R.drawable.four,
					R.drawable.five,
					R.drawable.six,
					R.drawable.seven,
					R.drawable.eight,
					R.drawable.nine,
					R.drawable.ten
			}, {
					R.drawable.one,
					R.drawable.two,
					R.drawable.three,
					R.drawable.four,
					R.drawable.five,
					R.drawable.six,
					R.drawable.seven,
					R.drawable.eight,
					R.drawable.nine,
					R.drawable.ten
			}, {
					R.drawable.beans,
					R.drawable.beetroot,
					R.drawable.bittergourd,
					R.drawable.bottlegourd,
					R.drawable.brinjal,
					R.drawable.broccoli,
					R.drawable.cabbage,
					R.drawable.capsicum,
					R.drawable.carrot,
					R.drawable.cauliflower,
					R.drawable.cilantro,
					R.drawable.drumstick,
					R.drawable.garlic,
					R.drawable.ginger,
					R.drawable.greenchilli,
					R.drawable.lemon,
					R.drawable.lettuce,
					R.drawable.mushroom,
					R.drawable.okra,
					R.drawable.onion,
					R.drawable.peas,
					R.drawable.potato,
					R.drawable.pumpkin,
					R.drawable.radish1,
					R.drawable.redchilli,
					R.drawable.ridgegourd,
					R.drawable.sweetpotatoes,
					R.drawable.tomatoes,
					R.drawable.turnip
			}, {
					R.drawable.bike,
					R.drawable.motorbike,
					R.drawable.car,
					R.drawable.taxi,
					R.drawable.bus,
					R.drawable.schoolbus,
					R.drawable.van,
					R.drawable.ambulance,
					R.drawable.truck,
					R.drawable.firetruck,
					R.drawable.tractor,
					R.drawable.jcb,
					R.drawable.train,
					R.drawable.ship,
					R.drawable.cruise,
					R.drawable.helicopter,
					R.drawable.aeroplane
			}, {
				R.drawable.ear,
				R.drawable.eyes,
				R.drawable.feet,
				R.drawable.fingers,
				R.drawable.hands,
				R.drawable.head,
				R.drawable.leg,
				R.drawable.mouth,
				R.drawable.nose,
				R.drawable.teeth,
				R.drawable.tongue
			}, {
				R.drawable.burger,
				R.drawable.cake,
				R.drawable.cheese,
				R.drawable.chickennuggets,
				R.drawable.choclate,
				R.drawable.cookie,
				R.drawable.cotton_candy,
				R.drawable.frenchfries,
				R.drawable.icecream1,
				R.drawable.juice,
				R.drawable.lollipop,
				R.drawable.milk,
				R.drawable.pizza,
				R.drawable.popsicle,
				R.drawable.pretzel
			}
	};

	/**
	 * Text for the toast and for speech, and also the base of the asset recording name (label +
	 * ".mp3"). Renaming a label therefore requires a matching asset, and each row must keep the
	 * same length and order as its icons row because options indexes both.
	 */
	String[][] labels = {
			{
				"A for Apple",
				"B for Ball",
				"C for Cat",
				"D for Dog",
				"E for Egg",
				"F for Fish",
				"G for Grapes",
				"H for Hat",
				"I for Ice Cream",
				"J for Jug",
				"K for Kite",
				"L for Lamp",
				"M for Monkey",
				"N for Nest",
				"O for Orange",
				"P for Parrot",
				"Q for Queen",
				"R for Rat",
				"S for Shoes",
				"T for Telephone",
				"U for Umbrella",
				"V for Violin",
				"W for Watch",
				"X for Xylophone",
				"Y for Yolk",
				"Z for Zebra",}, {
					"A for Apple",
					"B for Ball",
					"C for Cat",
					"D for Dog",
					"E for Egg",
					"F for Fish",
					"G for Grapes",
					"H for Hat",
					"I for Ice Cream",
					"J for Jug",
					"K for Kite",
					"L for Lamp",
					"M for Monkey",
					"N for Nest",
					"O for Orange",
					"P for Parrot",
					"Q for Queen",
					"R for Rat",
					"S for Shoes",
					"T for Telephone",
					"U for Umbrella",
					"V for Violin",
					"W for Watch",
					"X for Xylophone",
					"Y for Yolk",
					"Z for Zebra",}, {"BLACK", "BLUE", "GRAY","GREEN", "RED", "YELLOW", "PURPLE", "PINK", "Orange","BROWN",  "WHITE"},{
					"Apple",
					"Apricot",
					"Avacado",
					"Banana",
					"Blackberry",
					"Blueberry",
					"Cherries",
					"Cantaloupe",
					"Cranberry",
					"Grapes",
					"Guava",
					"Grapefruit",
					"Kiwi",
					"Lychee",
					"Mango",
					"Orange",
					"Papaya",
					"Peach",
					"Pear",
					"Pineapple",
					"Plum",
					"Pomegranate",
					"Raspberry",
					"Strawberry",
					"Watermelon"
			}, {
					"Butterfly",
					"Camel",
					"Cat",
					"Cheetah",
					"Chimpanzee",
					"Crocodile",
					"Crow",
					"Deer",
					"Dog",
					"Dolphin",
					"Donkey",
					"Duck",
					"Elephant",
					"Fish",
					"Fox",
					"Frog",
					"Giraffe",
					"Goat",
					"Golden Eagle",
					"Goose",
					"Hen",
					"Hippopotamus",
					"Horse",
					"Snake",
					"Cow",
					"Kangaroo",
					"Lion",
					"Monkey",
					"Bull",
					"Panda",
					"Peacock",
					"Penguin",
					"Pig",
					"Polar Bear",
					"Puppy",
					"Rabbit",
					"Rat",
					"Rein Deer",
					"Sea Lion",
					"Sheep",
					"Squirrel",
					"Star Fish",
					"Swan",
					"Tiger",
					"Turtle",
					"Whale",
					"Zebra"										
					
			}, {
					"One",
					"Two",
					"Three",
					"Four",
					"Five",
					"Six",
					"Seven",
					"Eight",
					"Nine",
					"Ten"
			}, {
					"One",
					"Two",
					"Three",
					"Four",
					"Five",
					"Six",
					"Seven",
					"Eight",
					"Nine",
					"Ten"
			}, {
				"Beans",
				"Beetroot",
				"Bitter Gourd",
				"Bottle Gourd",
				"Brinjal",
				"Broccoli",
				"Cabbage",
				"Capsicum",
				"Carrot",
				"Cauliflower",
				"Cilantro",
				"Drumstick",
				"Garlic",
				"Ginger",
				"Green Chilli",
				"Lemon",
				"Lettuce",
				"Mushroom",
				"Okra",
				"Onion",
				"Peas",
				"Potato",
				"Pumpkin",
				"Radish",
				"Red Chilli",
				"Ridge Gourd",
				"Sweet Potatoes",
				"Tomato",
				"Turnip"
			}, {
				"Bicycle",
				"Motorbike",
				"Car",
				"Taxi",
				"Bus",
				"School Bus",
				"Van",
				"Ambulance",
				"Truck",
				"Fire Truck",
				"Tractor",
				"JCB",
				"Train",
				"Ship",
				"Cruise Ship",
				"Helicopter",
				"Aeroplane"
			}, {
				"ear",
				"eyes",
				"feet",
				"fingers",
				"hands",
				"head",
				"leg",
				"mouth",
				"nose",
				"teeth",
				"tongue"
			}, {
				"burger",
				"cake",
				"cheese",
				"chickennuggets",
				"choclate",
				"cookie",
				"Cotton Candy",
				"frenchfries",
				"icecream",
				"juice",
				"lollipop",
				"milk",
				"pizza",
				"popsicle",
				"pretzel"
			}
	};


	/**
	 * Lowercase letters shown as text in category 1, indexed by options, so the order must match
	 * rows 0 and 1.
	 */
	String[] small = {
			"a",
			"b",
			"c",
			"d",
			"e",
			"f",
			"g",
			"h",
			"i",
			"j",
			"k",
			"l",
			"m",
			"n", 
			"o", 
			"p", 
			"q", 
			"r", 
			"s", 
			"t", 
			"u", 
			"v", 
			"w", 
			"x", 
			"y", 
			"z" 
	};

	/**
	 * Picture shown above the grid in the letter categories, indexed by the answer's position in
	 * row 0 or 1; it must keep 26 entries in alphabet order.
	 */
	int[] abc_icons = {
			R.drawable.apple,
			R.drawable.ball,
			R.drawable.cat,
			R.drawable.dog,
			R.drawable.egg,
			R.drawable.fish, 
			R.drawable.grape, 
			R.drawable.hat, 
			R.drawable.icecream, 
			R.drawable.jug, 
			R.drawable.kite, 
			R.drawable.lamp, 
			R.drawable.monkey, 
			R.drawable.nest, 
			R.drawable.orange, 
			R.drawable.parrot, 
			R.drawable.queen, 
			R.drawable.rat, 
			R.drawable.shoes,
			R.drawable.telephone, 
			R.drawable.umbrella, 
			R.drawable.violin, 
			R.drawable.watch, 
			R.drawable.xylophone, 
			R.drawable.yolk, 
			R.drawable.zebra		
	};


	/**
	 * Action bar title per category; entry 2 is overwritten in onCreate from a string resource.
	 */
	String[] titles = {
			"Alphabets",
			"Alphabets",
			"Colors",
			"Fruits",
			"Animals",
			"Numbers",
			"Counting",
			"Vegetables",
			"Vehicles",
			"Body Parts",
			"Food"
	};
	/**
	 * Values for the four grid cells of the current round: image ids, or colour ints in category
	 * 2. initGrid does not write it in category 1, which shows text from small instead. Its length
	 * fixes the grid at four cells through getCount.
	 */
	int[] mThumbIds = new int[4];
	/**
	 * Index within the category row for each of the four cells; options[selected] is the answer's
	 * index, used for labels, abc_icons and the duck count.
	 */
	int[] options = new int[4];
	/**
	 * Grid position, 0 to 3, of the correct cell for the current round.
	 */
	int selected = 2;
	/**
	 * Taps made in the current round. It is still zero when the correct cell is hit on the first
	 * try, which is the case that adds applause.
	 */
	int count = 0;
	private MediaPlayer mMediaPlayer;
	/**
	 * Null until the voice-data check passes. onStop resets it to null, so onResume runs
	 * initialize again.
	 */
	private TextToSpeech mTts = null;
	MediaPlayer player;
	/**
	 * Text view inside the custom toast layout. initGrid reinflates it each round, and onInit
	 * writes the error message into it.
	 */
	TextView tv = null;
	Toast toast;
	/**
	 * Request code used to recognise the voice-data check result in onActivityResult.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	/**
	 * Set to false while the voice-data install is offered and when the user declines it, so
	 * initialize stops launching the check again; set again when the user accepts.
	 */
	protected boolean downloadtts = true;
	/**
	 * Number of ducks already turned into numbers; it is also the index of the next duck view and
	 * of the next number image.
	 */
	int clickCount = 0;
	ImageView letterImage;
	/**
	 * One duck view per counted item, sized options[selected] + 1 by initGrid.
	 */
	ImageView speaker, numbersView[];
	/**
	 * Persists the "txt_to_speech" choice made from the Speech submenu.
	 */
	SharedPreferences.Editor prefEdit = null;
	/**
	 * The Speech submenu's own item. Child 0 (Cartoon Voice) and child 1 (Text to Speech) carry
	 * the tick icon that marks the current mode.
	 */
	private MenuItem speakerItem;
	private TableLayout tl;
	LinearLayout ll;
	/**
	 * Table row currently being filled with ducks; initGrid replaces it after every fifth duck.
	 */
	private TableRow tr1;
	/**
	 * Only created in the MMEDIA ad branch and null otherwise, which is why onResume and onPause
	 * check it.
	 */
	RefreshHandler refreshHandler;
	private AdView ad;

	/**
	 * Builds the views, grid geometry, preferences, first round, ads and action bar. The order
	 * matters: initGrid uses speaker, letterImage, tl, toast, gridView and generator, so all of
	 * them are assigned before it runs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before setContentView so the inflated layout picks up the theme.
		setTheme(SampleList.THEME);

		setContentView(R.layout.quiz_grid);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		dp = metrics.densityDpi / 160f;
		letterImage = (ImageView)findViewById(R.id.letter_image);
		speaker = (ImageView) findViewById(R.id.speaker);
		speaker.setOnClickListener(this);
		tl = (TableLayout) findViewById(R.id.TableLayout03);
		toast = new Toast(this);
		
		generator = new Random();
		
		// finish() only schedules the close and does not return from onCreate, so setup continues;
		// initGrid itself resets an out-of-range index to 0.
		if(icons == null || icons.length < RhymeConstants.SELECTED_INDEX || RhymeConstants.SELECTED_INDEX < 0){
			finish();
		}
		
		// The colours title comes from a string resource with "s" appended rather than from the
		// array literal.
		titles[2] = getResources().getString(R.string.color) + "s";

		gridView = (GridView) findViewById(R.id.grid_view);
		// Columns are at least 110 dp wide and stretched to fill the row, with as many columns as
		// fit.
		gridView.setColumnWidth((int)(110 * dp));
		gridView.setHorizontalSpacing((int)(20 * dp));
		gridView.setVerticalSpacing((int)(40 * dp));
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setNumColumns(GridView.AUTO_FIT);
		gridView.setOnItemClickListener(this);

		SharedPreferences prefMgr = getSharedPreferences("myPrefs", MODE_WORLD_READABLE);
		prefEdit = prefMgr.edit();

		// The same out-of-memory handling appears in getView, r and onClick: it starts the
		// package's launch intent with FLAG_ACTIVITY_CLEAR_TOP and then kills this process.
		try {
			initGrid();
		} catch (OutOfMemoryError e) {
			Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);			
			Process.killProcess(Process.myPid());
		}

		ad = (AdView) findViewById(R.id.ad);
		// Either the MMEDIA ad path with its refresh handler or the AdMob path posted through
		// runOnUiThread; only the first creates refreshHandler.
		if (RhymeConstants.MMEDIA) {
			AdUtils.setAdSize(this, ad);  
			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		}else{
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AdUtils.initAdMobView(ad);
				}
			});

		}

		//Show Home button and Banner
		getSupportActionBar().setTitle(titles[RhymeConstants.SELECTED_INDEX]);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);

		// While this screen is in front, the volume keys adjust the music stream.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	/**
	 * mTts is null both on first start and after each onStop, so initialize runs again and either
	 * starts the voice-data check or plays the recorded prompt.
	 */
	@Override
	public void onResume(){
		super.onResume();
		if(mTts==null)
			initialize();
		if(refreshHandler != null)
			refreshHandler.onResume();
		if(RhymeConstants.SELECTED_INDEX < 0 || RhymeConstants.SELECTED_INDEX >= icons.length){
			finish();
		}
	}

	/**
	 * super is not called, so not even view state is saved, and a recreated activity starts a
	 * fresh round from onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is saved; the quiz is regenerated
	}


	@Override
	public void onPause(){
		super.onPause();
		if(refreshHandler != null)
			refreshHandler.onPause();
	}

	/**
	 * Shuts down speech and stops the media players when the screen is no longer visible.
	 * Exceptions are only printed, so a failure here does not stop the activity.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try{
			if(mTts!=null){
				mTts.shutdown();
				mTts=null;
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
			// The applause player is stopped and released only if it is still playing; the round
			// that follows the applause makes a new one.
			if(player!=null && player.isPlaying()){
				player.stop();
				player.release();
				player=null;
			}

		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Looks the bitmap up in the shared memory cache under imageKey and decodes resId only on a
	 * miss, storing the result under the same key so later rounds reuse it.
	 */
	public void loadBitmap(String imageKey, int resId, ImageView imageView) {

		Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(getApplicationContext(), imageKey);

		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.outHeight = 100;
			options.outWidth = 100;
			bitmap = BitmapFactory.decodeResource(getResources(), resId, options);
			imageView.setImageBitmap(bitmap);
			ImageUtilities.addBitmapToMemoryCache(imageKey, bitmap);
		}
	}

	/**
	 * Supplies exactly four cells from mThumbIds. A cell view is inflated only when none is
	 * recycled, and its contents are set for its position on every call.
	 */
	public class QuizAdapter extends BaseAdapter {
		private Context mContext;
		/**
		 * Pixel size of the colour-circle bitmap and, scaled by dp, the default cell size.
		 */
		static final int VIDEO_COVER_HEIGHT = 120;
		static final int VIDEO_COVER_WIDTH = 120;

		public QuizAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			// Always 4, the length of mThumbIds.
			return mThumbIds.length;

		}

		public Object getItem(int position) {
			return mThumbIds[position];
		}

		public long getItemId(int position) {
			// Every id is 0; onItemClick works from position only.
			return 0;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View MyView;
			if (convertView == null) {
				MyView = getLayoutInflater().inflate(R.layout.grid_item_quiz, null);
			} else {
				MyView = convertView;
			}
			TextView tv = (TextView) MyView.findViewById(R.id.grid_item_text);
			ImageView imageView = (ImageView) MyView.findViewById(R.id.grid_item_image);
			try{
				int size = (int)(VIDEO_COVER_WIDTH * dp);
				// Letter and number categories use 90 dp cells instead of 120 dp; at dp 2.0
				// that is 180 px instead of 240 px.
				if(RhymeConstants.SELECTED_INDEX == 0 || RhymeConstants.SELECTED_INDEX == 1 || RhymeConstants.SELECTED_INDEX == 5 || RhymeConstants.SELECTED_INDEX == 6){
					size = (int)(90 * dp);
				}
				imageView.setMaxWidth(size);
				imageView.setMaxHeight(size);
				// In the colours quiz, the cell value is a colour int, so a circle bitmap is
				// drawn and cached under "item_" plus that int; a cell holding the empty
				// drawable id takes the image branch instead.
				if(RhymeConstants.SELECTED_INDEX == 2 && mThumbIds[position] != R.drawable.empty){						
					tv.setVisibility(View.GONE);						
					imageView.setVisibility(View.VISIBLE);

					Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(mContext, "item_" + mThumbIds[position]);

					if (bitmap == null) {
						bitmap = getColorImage(position);
						ImageUtilities.addBitmapToMemoryCache("item_" + mThumbIds[position], bitmap);
					}
					imageView.setImageBitmap(bitmap);

				}else if(RhymeConstants.SELECTED_INDEX == 1){
					tv.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.GONE);
					tv.setText(small[options[position]]);
				}else{
					tv.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
					// All other categories decode the image id through loadBitmap, keyed by
					// "item_" plus the id.
					loadBitmap("item_" + mThumbIds[position],mThumbIds[position], imageView);
				}
				
				// Both views get the same square size so the text and image cells line up.
				imageView.setLayoutParams(new RelativeLayout.LayoutParams(size,size));
				tv.setLayoutParams(new RelativeLayout.LayoutParams(size,size));
			}catch(OutOfMemoryError e){
				Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);			
				Process.killProcess(Process.myPid());
			}
			return MyView;
		}

		// For the colors quiz mThumbIds holds color values, drawn as a filled circle
		private Bitmap getColorImage(int position) {
			Bitmap bmp = Bitmap.createBitmap(VIDEO_COVER_WIDTH, VIDEO_COVER_HEIGHT, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			Paint paint = new Paint();
			paint.setColor(mThumbIds[position]);
			c.drawCircle(60, 60, 50, paint);

			return bmp;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A round still waiting after a correct answer is not built once the screen is gone, and
		// the round's player is released.
		handler.removeCallbacks(r);
		if(player!=null)
			player.release();
	}

	/**
	 * Builds one round. It draws four distinct row indices, installs a new adapter, sets up the
	 * letter picture or duck table for the category, shows the label toast and plays the prompt.
	 * It is called from onCreate and from r after a correct answer.
	 */
	private void initGrid() {

		speaker.setVisibility(View.VISIBLE);
		if(RhymeConstants.SELECTED_INDEX < 0 || RhymeConstants.SELECTED_INDEX >= icons.length){
			RhymeConstants.SELECTED_INDEX = 0;
		}
		// Draws by rejection: any index already taken is retried, so the loop ends only if the row
		// has at least four entries. Every row here has at least ten.
		List<Integer> list =  new ArrayList<Integer>();
		int num; int j=0;
		while (list.size() < 4) {
			num = generator.nextInt(icons[RhymeConstants.SELECTED_INDEX].length);
			if (!list.contains(num)) {
				list.add(num);
				if(RhymeConstants.SELECTED_INDEX != 1)
					mThumbIds[j] = icons[RhymeConstants.SELECTED_INDEX][num];
				options[j] = num;
				j++;
			} 
		}
		// The answer is chosen among the four cells, not among the whole row.
		selected = generator.nextInt(4);
		count = 0;
		quizAdapter = new QuizAdapter(this);
		gridView.setAdapter(quizAdapter);

		// Letter categories show the answer's picture above the grid, with extra bottom margin on
		// tablets, and hide the duck table.
		if (RhymeConstants.SELECTED_INDEX == 0 || RhymeConstants.SELECTED_INDEX == 1) {
			letterImage.setVisibility(View.VISIBLE);
			if(Helpers.isTablet(this)){
				DisplayMetrics metrics = getResources().getDisplayMetrics();
		        // This local dp shadows the field and is truncated to a whole number; 240 dpi
		        // gives 1 rather than 1.5.
		        float dp = (int) (metrics.densityDpi/160f);
		        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins((int)(5 * dp), (int)(5 * dp), (int)(5 * dp), (int)(100 * dp));
				letterImage.setLayoutParams(lp);
			}
			Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(getApplicationContext(), "item_" + abc_icons[options[selected]]);

			if (bitmap != null) {
				letterImage.setImageBitmap(bitmap);
			} else {
				bitmap = BitmapFactory.decodeResource(getResources(), abc_icons[options[selected]]);
				letterImage.setImageBitmap(bitmap);
				ImageUtilities.addBitmapToMemoryCache("item_" + abc_icons[options[selected]], bitmap);
			}
			tl.setVisibility(View.GONE);
		}else if(RhymeConstants.SELECTED_INDEX == 6){
			speaker.setVisibility(View.GONE);
			letterImage.setVisibility(View.GONE);
			clickCount = 0;
			numbersView = new ImageView[options[selected] + 1];
			if(Helpers.isTablet(this)){
				DisplayMetrics metrics = getResources().getDisplayMetrics();
		        int dp = (int) (metrics.densityDpi/160f);
		        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(dp * 5, dp * 5, dp * 5, dp * 100);
				tl.setLayoutParams(lp);
			}
			tl.setVisibility(View.VISIBLE);
			// Clears the previous round's ducks and rows before new ones are added.
			tl.removeAllViews();
			tr1 = new TableRow(this);            
			tr1.setGravity(Gravity.CENTER_HORIZONTAL);            
			tl.addView(tr1);
			// One duck bitmap is cached under a fixed key and shared by every duck view.
			Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(getApplicationContext(), "rubber_duck");

			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rubber_duck);
				ImageUtilities.addBitmapToMemoryCache("rubber_duck", bitmap);
			}
			// One duck per count, five ducks per row
			for(int i = 1; i <= options[selected] + 1; i++){
				numbersView[i - 1] = new ImageView(this);
				numbersView[i - 1].setMaxWidth((int)(50 * dp));
				numbersView[i - 1].setMaxHeight((int)(50 * dp));
				numbersView[i - 1].setImageBitmap(bitmap);
				tr1.addView(numbersView[i - 1]);
				numbersView[i - 1].setOnClickListener(this);
				// A new row starts after every fifth duck. Seven ducks give rows of 5 and 2; with
				// exactly 5 or 10, an empty trailing row is added.
				if(i % 5 == 0){
					tr1 = new TableRow(this);            
					tr1.setGravity(Gravity.CENTER_HORIZONTAL);            
					tl.addView(tr1);
				}
			}

		}else{
			letterImage.setVisibility(View.GONE);
			tl.setVisibility(View.GONE);
		}

		// The toast view is reinflated every round, and tv is repointed at its text view.
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup)findViewById(R.id.toast_layout_root));

		tv = (TextView) layout.findViewById(R.id.tvToast);

		toast.setGravity(Gravity.TOP, 0, 0);       
		toast.setView(layout);

		// Only categories above 1 show the answer's label as a toast; the letter categories rely
		// on the picture.
		if(RhymeConstants.SELECTED_INDEX > 1){
			tv.setText(labels[RhymeConstants.SELECTED_INDEX][options[selected]]);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}

		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
		}
		// A fresh player each round is needed because onItemClick sets a data source on it, which
		// a MediaPlayer accepts only in its idle state; the previous one is released above.
		player = new MediaPlayer();

		if(RhymeConstants.SELECTED_INDEX == 6){
			if (RhymeConstants.TXT_TO_SPEECH) {
				playSound("Count number of ducks?");
			}else{
				playRecording("Count duckkies.mp3", false);
			} 
		}else{
			if (RhymeConstants.TXT_TO_SPEECH) {
				// The label is spoken here without the "Select " prefix that onInit and the
				// speaker button add.
				playSound(labels[RhymeConstants.SELECTED_INDEX][options[selected]]);
			}else{
				playRecording(labels[RhymeConstants.SELECTED_INDEX][options[selected]] + ".mp3", false);
			} 
		}
	}


	/**
	 * Adds an always-visible Share item and a Speech submenu with two voice modes, ticking the one
	 * that matches RhymeConstants.TXT_TO_SPEECH.
	 */
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) {  
		MenuItem miShare = menu.add("Share");
		miShare.setIcon(R.drawable.ic_share);
		miShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		SubMenu sub = menu.addSubMenu("Speech");
		sub.add("Cartoon Voice");
		sub.add("Text to Speech");
		speakerItem = sub.getItem();
		if(RhymeConstants.TXT_TO_SPEECH){
			speakerItem.getSubMenu().getItem(1).setIcon(R.drawable.tick);
		}else{
			speakerItem.getSubMenu().getItem(0).setIcon(R.drawable.tick);
		}
		MenuItem speech = sub.getItem();
		speech.setIcon(R.drawable.speaker2);
		speech.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		// onMenuItemClick returns false, so the choice still reaches onOptionsItemSelected.
		speech.setOnMenuItemClickListener(this);

		return true;  
	}

	/**
	 * Items are matched by title text, so these strings must equal the ones added in
	 * onCreateOptionsMenu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this, PlaySchoolHome.class);
			startActivity(i);
		}else if(((String)item.getTitle()).equals("Share")){
			Intent i = new Intent(Intent.ACTION_SEND);  
			if (i!=null) {  
				i.setType("text/html");  
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));  
				i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));  
				startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));   
			}
		}else if(((String)item.getTitle()).equals("Cartoon Voice")){
			// Switches to recordings, moves the tick to child 0 and persists the choice.
			RhymeConstants.TXT_TO_SPEECH = false;
			speakerItem.getSubMenu().getItem(0).setIcon(R.drawable.tick);
			speakerItem.getSubMenu().getItem(1).setIcon(null);
			prefEdit.putBoolean("txt_to_speech", false);
			prefEdit.commit();
		}else if(((String)item.getTitle()).equals("Text to Speech")){
			RhymeConstants.TXT_TO_SPEECH = true;
			speakerItem.getSubMenu().getItem(1).setIcon(R.drawable.tick);
			speakerItem.getSubMenu().getItem(0).setIcon(null);
			prefEdit.putBoolean("txt_to_speech", true);
			prefEdit.commit();
			// Starts the voice-data check if no engine is running, so speech can begin without
			// leaving the screen.
			if(mTts==null)
				initialize();
		}
		return true;
	}

	private void bitmapRecycle() {
		int count = gridView.getCount();

		ImageView[] iv = new ImageView[count];
		for(int i = 0; i < count; i++){
			iv[i] = (ImageView) gridView.getChildAt(i);
		}
		for(int i = 0; i < count; i++){
			if(iv[i] != null){
				iv[i].getDrawable().setCallback(null);
				Bitmap bitmap = ((BitmapDrawable) iv[i].getDrawable()).getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
				Log.d("####", "Destroy images");
			}

		}

	}


	/**
	 * Only the four quiz cells count. A correct tap plays praise and queues a new round. A wrong
	 * tap plays a retry prompt and hides that cell's content, and every tap raises count.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long item) {
		if (position < 4) {
			if (position == selected) {
				// On a first-try correct answer the applause asset also plays on player, and the
				// next round is built 3000 ms later; later correct answers wait 2000 ms.
				if (count == 0) {
					try {
						if (RhymeConstants.TXT_TO_SPEECH && mTts != null) {
							playSound(getResources().getString(R.string.good_job));
						}else{
							playRecording("Good job.mp3", false);
						} 
						AssetFileDescriptor descriptor = getAssets().openFd("applause.mp3");
						long start = descriptor.getStartOffset();
						long length = descriptor.getLength();
						player.setDataSource(descriptor.getFileDescriptor(), start, length);
						descriptor.close();
						player.prepare();
						player.start();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}else{
					if (RhymeConstants.TXT_TO_SPEECH && mTts != null) {
						playSound(getResources().getString(R.string.good_job));
					}else{
						playRecording("Good job.mp3", false);
					} 
				}
				
				// Posting r makes initGrid run once the praise has played, while the screen stays
				// responsive.
				handler.postDelayed(r, count == 0 ? 3000 : 2000);
			} else {
				if (RhymeConstants.TXT_TO_SPEECH && mTts != null) {
					playSound("Try Again");
				}else{
					playRecording("Try again.mp3", false);
				} 
				// Category 1 hides the text cell, and other categories hide the image; the cell
				// stays in the grid.
				if (RhymeConstants.SELECTED_INDEX == 1) {
					TextView tv = (TextView) view.findViewById(R.id.grid_item_text);
					tv.setVisibility(View.INVISIBLE);
				} else {
					ImageView iv = (ImageView) view.findViewById(R.id.grid_item_image);
					iv.setVisibility(View.INVISIBLE);
				}
			}
			count ++;
		}
	}

	/**
	 * Maps a category position to an activity: 2 opens Colors, 5 opens NumberDetails, and any other
	 * value opens BookContentActivity.
	 */
	private void launchBooks(int position) {
		Intent i = null; 
		switch (position) {
		case 2:
			i = new Intent(getApplicationContext(), Colors.class);
			break;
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
	 * Created during construction of the activity, so it posts onto the thread that built it.
	 */
	private Handler handler = new Handler();
	/**
	 * Builds the next round, with the same out-of-memory handling as onCreate.
	 */
	Runnable r = new Runnable(){
		public void run(){
			try {
				initGrid();
			} catch (OutOfMemoryError e) {
				Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);			
				Process.killProcess(Process.myPid());
			}
		}
	};

	@Override
	public boolean onTouch(View view, MotionEvent mv) {
		return true;
	}

	/**
	 * If voice data is present, the engine is created, and its onInit plays the first prompt.
	 * Otherwise downloadtts is cleared and the user is asked whether to install it; Yes sets it
	 * again so the check runs on return, and No leaves it cleared so the question is not repeated.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {   
				mTts = new TextToSpeech(this, this);
			} else {
				// No further check starts until the user says Yes.
				downloadtts = false;
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(getResources().getString(R.string.ttsinstall)).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Checked again on return from the installer.
						downloadtts = true;
						Intent installIntent = new Intent();
						installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
						ArrayList<String> languages = new ArrayList<String>();
						languages.add("eng-USA");
						installIntent.putStringArrayListExtra(TextToSpeech.Engine.EXTRA_CHECK_VOICE_DATA_FOR, languages);
						startActivity(installIntent);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						downloadtts = false;
						dialog.cancel();
					}
				});
				AlertDialog alert = dialog.create();
				alert.setTitle("Confirmation");
				alert.show();	

			}
		}
	}

	/**
	 * In speech mode with the check still allowed, this launches the voice-data check. In
	 * recording mode it plays the prompt recording at once. In speech mode after the user declined
	 * the install, it does nothing.
	 */
	protected void initialize() {
		if(downloadtts && RhymeConstants.TXT_TO_SPEECH){
			Intent checkIntent = new Intent();
			checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
		}else if(!RhymeConstants.TXT_TO_SPEECH){
			if(RhymeConstants.SELECTED_INDEX != 6)
				playRecording(labels[RhymeConstants.SELECTED_INDEX][options[selected]] + ".mp3", false);
			else
				playRecording("Count duckkies.mp3", false);
		}
	}

	/**
	 * Sets the language and plays the spoken prompt once the engine is ready. On ERROR it shows
	 * the prompt in the toast, which needs tv, so initGrid must have run first.
	 */
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			if(mTts != null)
				mTts.setLanguage(Locale.US);
			if(RhymeConstants.SELECTED_INDEX != 6)
				playSound("Select " + labels[RhymeConstants.SELECTED_INDEX][options[selected]]);
			else
				playSound("Count number of ducks?");
		} else if (status == TextToSpeech.ERROR) {
			tv.setText("Select \"" + labels[RhymeConstants.SELECTED_INDEX][options[selected]] + "\". Text-To-Speech Not working");
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * QUEUE_FLUSH cuts off any speech in progress. This is a no-op in recording mode or before the
	 * engine exists.
	 */
	private void playSound(String string) {
		if(RhymeConstants.TXT_TO_SPEECH && mTts != null){
			mTts.speak(string, TextToSpeech.QUEUE_FLUSH, null);
		}
	}

	/**
	 * Names shorter than four characters after trimming are ignored. Otherwise any previous
	 * recording is stopped and released, and a new player is built on the asset's offset and
	 * length. A missing asset is only printed, leaving silence.
	 */
	public void playRecording(String sound, boolean loop){
		if (sound.trim().length() >= 4) {
			try {
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				AssetFileDescriptor descriptor = getAssets().openFd(sound);
				long start = descriptor.getStartOffset();
				long length = descriptor.getLength();
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, length);
				descriptor.close();
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Intentionally empty; no player in this class registers it.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
	}

	/**
	 * The speaker button replays the round's prompt. Any other clicked view is a duck, and the
	 * next duck in order becomes its number, regardless of which duck was tapped.
	 */
	@Override
	public void onClick(View view) {
		if(view == speaker){
			if(RhymeConstants.SELECTED_INDEX == 6){
				if (RhymeConstants.TXT_TO_SPEECH) {
					playSound("Count number of ducks?");
				}else{
					playRecording("Count duckkies.mp3", false);
				} 
			}else{
				if (RhymeConstants.TXT_TO_SPEECH) {
					playSound("Select " + labels[RhymeConstants.SELECTED_INDEX][options[selected]]);
				}else{
					playRecording(labels[RhymeConstants.SELECTED_INDEX][options[selected]] + ".mp3", false);
				} 
			}
		}else{
			// A duck was tapped: replace the next duck with its number
			try{
				// Number images are cached per category and clickCount and decoded from icons[5],
				// so the first tap shows the first number image.
				Bitmap bitmap = ImageUtilities.getBitmapFromMemCache(getApplicationContext(), "item_" + RhymeConstants.SELECTED_INDEX + "_" + clickCount);

				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getResources(), icons[5][clickCount]);
					ImageUtilities.addBitmapToMemoryCache("item_" + RhymeConstants.SELECTED_INDEX + "_" + clickCount, bitmap);
				}
				// Once every duck has been numbered, the guard skips further updates; each
				// numbered duck also loses its click listener.
				if(clickCount < numbersView.length){
					numbersView[clickCount].setImageBitmap(bitmap);
					numbersView[clickCount].setOnClickListener(null);
					if(mTts != null && RhymeConstants.TXT_TO_SPEECH)
						playSound(labels[RhymeConstants.SELECTED_INDEX][clickCount]);
					else
						playRecording(labels[RhymeConstants.SELECTED_INDEX][clickCount] + ".mp3", false);
					clickCount++;
				}
			}catch(OutOfMemoryError e){
				Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);		
				Process.killProcess(Process.myPid());
			}
		}

	}

	/**
	 * Returning false lets the framework go on to onOptionsItemSelected.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return false;
	}

}
