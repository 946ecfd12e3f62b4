/*
 * Shows one picture book for toddlers in a swipeable pager, with a caption and a spoken word for
 * each page. RhymeConstants.SELECTED_BOOK picks a row of the parallel labels and voice tables, and
 * SELECTED_INDEX picks the page. Both are static and shared by the pager callback, the slideshow
 * thread and the handler. Page changes and slideshow steps post messages to a handler on the UI
 * thread, which sets the caption and calls initialize to speak through TextToSpeech or an mp3
 * asset. The speech mode is chosen from the menu and saved in preferences, and the engine and
 * player are released in onPause.
 */
package com.velmedex.toddlerbooks;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.android.gms.ads.AdView;

/**
 * The activity itself listens for page changes, TextToSpeech start-up, the play button, the speech
 * menu and media completion, so all of these callbacks share the fields below.
 */
public class BookDetailsActivity extends SherlockActivity implements ViewPager.OnPageChangeListener, TextToSpeech.OnInitListener,
View.OnClickListener, MenuItem.OnMenuItemClickListener, MediaPlayer.OnCompletionListener {

	MyPagerAdapter adapter;
	ViewPager myPager;

	
	/**
	 * Request code passed to startActivityForResult in initialize and matched in onActivityResult
	 * to recognise the TTS data check.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	Display display;

	/**
	 * Created only in onActivityResult after the voice data check passes; playSound uses it only
	 * while TXT_TO_SPEECH is set.
	 */
	private TextToSpeech mTts;
	/**
	 * Holds at most one player, because playRecording stops and releases the old one before
	 * creating the next.
	 */
	private MediaPlayer mMediaPlayer;

	
	LinearLayout ll;
	
	boolean initialized = false;

	/**
	 * Cleared when the user declines the TTS install dialog, which stops the handler from calling
	 * initialize; choosing Cartoon Voice sets it again.
	 */
	private boolean downloadtts = true;
	
	private ImageView play;
	TextView letterName = null;
	TextView tv = null;
	/**
	 * Index into the voice or labels row that initialize speaks. The handler copies SELECTED_INDEX
	 * into it on every message, except that the first label message forces 0.
	 */
	int voiceIndex = 0;

	/**
	 * One row per book, indexed by RhymeConstants.SELECTED_BOOK and then by page. Row 2 is empty,
	 * and every other row ends with an empty entry for a blank last page. For books 2 and up the
	 * caption plus ".mp3" also names the recording asset, so "Cat" gives "Cat.mp3".
	 */
	String[][] labels = { 
			{"A    a", "B    b", "C    c","D    d", "E    e", "F    f", "G    g", "H    h", "I    i", "J    j", "K    k", "L    l", "M    m", "N    n",
				"O    o", "P    p","Q    q", "R    r", "S    s", "T    t", "U    u", "V    v", "W    w", "X    x", "Y    y", "Z    z","" },
			{"A    a", "B    b", "C    c","D    d", "E    e", "F    f", "G    g", "H    h", "I    i", "J    j", "K    k", "L    l", "M    m", "N    n",
				"O    o", "P    p","Q    q", "R    r", "S    s", "T    t", "U    u", "V    v", "W    w", "X    x", "Y    y", "Z    z","" },
				{
					},
			{"Red Circle", "Green Rectangle", "Blue Triangle", "Yellow Square", "Black Diamond", "Orange Oval",
						"Brown Cross", "Pink Heart", "Silver Star", "Gold Rounded Rectangle", "White Circle", "Grey Arrow", "Blue Pentagon", "Violet Hexagon", 
						 "Purple Heptagon", "Pink Octagon", "Maroon Parallelogram","",},
			{"Apple","Apricot","Avacado","Banana","Blackberry","Blueberry","Cherries" ,"Cantaloupe","Cranberry" ,"Grapes" ,"Guava" ,"Grapefruit" ,"Kiwi"  ,
					"Lychee" ,"Mango" ,"Orange" ,"Papaya" ,"Peach" ,"Pear" ,"Pineapple" , "Plum" ,"Pomegranate" ,"Raspberry" ,"Strawberry" ,"Watermelon","" },
			{"Butterfly","Camel","Cat", "Cheetah", "Chimpanzee", "Crocodile", "Crow", "Deer", "Dog", "Dolphin","Donkey","Duck","Elephant",
						"Fish","Fox","Frog","Giraffe","Goat", "Golden Eagle","Goose","Hen","Hippopotamus" ,"Horse","Snake","Cow","Kangaroo","Lion",
						"Monkey","Bull","Panda","Peacock" ,"Penguin","Pig", "Polar Bear" , "Puppy","Rabbit","Rat","Rein Deer","Sea Lion",
						"Sheep","Squirrel", "Star Fish", "Swan","Tiger","Turtle","Whale" ,"Zebra","" },
			
			{"Beans","Beetroot", "Bitter Gourd", "Bottle Gourd", "Brinjal", "Broccoli","Cabbage","Capsicum",
							"Carrot", "Cauliflower", "Cilantro","Drumstick","Garlic","Ginger" ,"Green Chilli", "Lemon", "Lettuce", 
							"Mushroom", "Okra" ,"Onion","Peas","Potato", "Pumpkin", "Radish","Red Chilli", "Ridge Gourd", "Sweet Potatoes",
							"Tomato", "Turnip", "" },
			{"Bicycle","Motorbike", "Car", "Taxi", "Bus", "School Bus", "Van","Ambulance","Truck","Fire Truck" ,
						"Tractor","JCB","Train","Ship", "Cruise Ship", "Helicopter", "Aeroplane","" },
			{"Sun", "Mercury", "Venus", "Earth","Moon" ,"Mars" ,"Jupiter" ,"Saturn" ,"Uranus" ,
						"Neptune" ,"" },
			{"Eraser", "Geometry Box", "Glue Stick", "Lunch Box","Marker","Notebook", "Pen", "Pencil Box" , 
						"Sharpener","Pencil","School Bag","Scissors","Sketch Pen" ,"Stapler","Tape","Water Bottle", "" },
			{"January","February","March","April","May","June","July","August","September","October","November","December","" },					
			{"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","" },
			{"ear","eyes","feet", "fingers", "hands", "head", "leg", "mouth", "nose", "teeth" , "tongue","" },
			{"bagel", "bread", "brown rice", "burger", "burrito", "butter", "cake", "cereal", "cheese", "chicken", "Chicken Nuggets", "chocolate" , "cooking oil" ,
								"Cotton Candy" , "cream", "donut", "dosa", "egg", "Fish", "French Fries", "garlic bread" , "hot dog", "ice cream", "idly", "juice" , "Lollipop" , 
								"milk", "noodles", "oats", "olive oil" , "paneer", "pasta", "pastry", "pizza", "Popsicle" , "Pretzel" , "quinoa", "roti", "samosa" , "sandwich", "sausages" , "soda", "sugar", "taco", "tofu",
								"tortilla", "water", "white rice", "yoghurt" , "" }};
	/**
	 * Indexed the same way as labels and holds the text passed to TextToSpeech. For books 0 and 1
	 * it also names the recording, so "B for Ball" plays "B for Ball.mp3".
	 */
	String[][] voice = { 
			{"A for Apple", "B for Ball", "C for Cat","D for Dog", "E for Egg", "F for Fish", "G for Grapes", "H for Hat", "I for Ice Cream", "J for Jug", "K for Kite", "L for Lamp", "M for Monkey", "N for Nest",
				"O for Orange", "P for Parrot","Q for Queen", "R for Rat", "S for Shoes", "T for Telephone", "U for Umbrella", "V for Violin", "W for Watch", "X for Xylophone", "Y for Yolk", "Z for Zebra","" },
			{"A for Apple", "B for Ball", "C for Cat","D for Dog", "E for Egg", "F for Fish", "G for Grapes", "H for Hat", "I for Ice Cream", "J for Jug", "K for Kite", "L for Lamp", "M for Monkey", "N for Nest",
				"O for Orange", "P for Parrot","Q for Queen", "R for Rat", "S for Shoes", "T for Telephone", "U for Umbrella", "V for Violin", "W for Watch", "X for Xylophone", "Y for Yolk", "Z for Zebra","" },
				{
					},
			{"Red Circle", "Green Rectangle", "Blue Triangle", "Yellow Square", "Black Diamond", "Orange Oval",
						"Brown Cross", "Pink Heart", "Silver Star", "Gold Rounded Rectangle", "White Circle", "Grey Arrow", "Blue Pentagon", "Violet Hexagon", 
						 "Purple Heptagon", "Pink Octagon", "Maroon Parallelogram","",},
			{"Apple","Appricot","Avacado","Banana","Blackberry","Blueberry","Cherries" ,"Cantaloupe","Cranberry" ,"Grapes" ,"Guava" ,"Grapefruit" ,"Keevi"  ,
					"Lichee" ,"Mango" ,"Orange" ,"Papaya" ,"Peach" ,"Pear" ,"Pineapple" , "Plum" ,"Pomegranate" ,"Rasberry" ,"Strawberry" ,"Watermelon","" },
			{"Butterfly","Camel","Cat", "Cheetah", "Chimpanzee", "Crocodile", "Crow", "Deer", "Dog", "Dolphin","Donkey","Duck","Elephant",
						"Fish","Fox","Frog","Jiraffe","Goat", "Golden Eagle","Goose","Hen","Hippopotamus" ,"Horse","Snake","Cow","Kangaroo","Lion",
						"Monkey","Bull","Panda","Peacock" ,"Penguin","Pig", "Polar Bear" , "Puppy","Rabbit","Rat","Rein Deer","Sea Lion",
						"Sheep","Sqirrel", "Start Fish", "Swan","Tiger","Turtle","Whale" ,"Zebra","" },
			
			{"Beans","Beetroot", "Bitter Gourd", "Bottle Gourd", "Brinjal", "Broccoli","Cabbage","Capsicum",
							"Carrot", "Cauliflower", "Cilantro","Drumstick","Garlic","Ginger" ,"Green Chilli", "Lemon", "Lettuce", 
							"Mushroom", "Okra" ,"Onion","Peas","Potato", "Pumpkin", "Radish","Red Chilli", "Ridge Gourd", "Sweet Potatoes",
							"Tomato", "Turnip", "" },
			{"Bicycle","Motorbike", "Car", "Taxi", "Bus", "School Bus", "Van","Ambulance","Truck","Fire Truck" ,
						"Tractor","JCB","Train","Ship", "Cruise Ship", "Helicopter", "Aeroplane","" },
			{"Sun", "Mercury", "Veenus", "Earth","Moon" ,"Mars" ,"Jupiter" ,"Saturn" ,"Uranus" ,
						"Neptune" ,"" },
			{"Eraser", "Geometry Box", "Glue Stick", "Lunch Box","Marker","Notebook", "Pen", "Pencil Box" , 
						"Sharpener","Pencil","School Bag","Scissors","Sketch Pen" ,"Stapler","Tape","Water Bottle", "" },
			{"January","February","March","April","May","June","July","August","September","October","November","December","" },					
			{"Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","" },
			{"ear","eyes","feet", "fingers", "hands", "head", "leg", "mouth", "nose", "teeth" , "tongue","" },
			{"Bagel", "Bread", "Brown rice", "Burger", "Burrito", "Butter", "Cake", "Cereal", "Cheese", "Chicken", "Chicken Nuggets", "Chocolate" , "Cooking oil" ,
								"Cotton Candy" , "Cream", "Donut", "Dosa", "Egg", "Fish", "French Fries", "Garlic bread" , "Hot dog", "Ice cream", "Idly", "Juice" , "Lollipop" , 
								"Milk", "Noodles", "Oats", "Olive oil" , "Paneer", "Pasta", "Pastry", "Pizza", "Popsicle" , "Pretzel" , "Quinoa", "Roti", "Samosa" , "Sandwich", "Sausages" , "Soda", "Sugar", "Taco", "Tofu",
								"Tortilla", "Water", "White rice", "Yoghurt" , "" }};
	
	
	/**
	 * Action bar titles indexed by SELECTED_BOOK; entry 3 is rebuilt in onCreate from a string
	 * resource.
	 */
	String[] titles = {"Alphabets","Alphabets","Numbers", "Colors & Shapes", "Fruits", "Animals","Vegetables",
					"Vehicles","Solar System","Schoolkit","Months","Days","Body Parts","Food",""};

	private boolean firstItem = true;
	private boolean firstItemLabel = true;
	/**
	 * Editor on the "myPrefs" file; the menu handler writes the speech mode through it and commits
	 * at once.
	 */
	SharedPreferences.Editor prefEdit = null;

	MenuItem speakerItem;
	private AdView ad;

	/**
	 * Created only on the MMEDIA ad path, so onResume and onPause check it for null.
	 */
	RefreshHandler refreshHandler;
	
	BroadcastReceiver mReceiver;
	/**
	 * Sets up the pager on the stored page, the action bar and the ads, then posts the first
	 * caption message. Any exception during setup is printed and the activity is finished.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		try {

			setContentView(R.layout.book_details);
			adapter = new MyPagerAdapter(this);
			
			myPager = (ViewPager) findViewById(R.id.myfivepanelpager);
			ll = (LinearLayout)findViewById(R.id.ll);
			
			
			myPager.setAdapter(adapter);

			play = (ImageView) findViewById(R.id.play);
			play.setOnClickListener(this);

			titles[3] = getResources().getString(R.string.color) + "s & Shapes";
			
			RhymeConstants.playing = false;
			if(RhymeConstants.SELECTED_BOOK == 0) {
				// For the alphabet book a saved index is kept if it is in range; every other book
				// always opens on its first page.
				if(RhymeConstants.SELECTED_INDEX <0 || RhymeConstants.SELECTED_INDEX >= labels[0].length)
					RhymeConstants.SELECTED_INDEX = 0;	
			}else
				if(RhymeConstants.SELECTED_BOOK != 0)
					RhymeConstants.SELECTED_INDEX = 0;
					
			if(RhymeConstants.SELECTED_BOOK < 0 && RhymeConstants.SELECTED_BOOK >= labels.length)
				RhymeConstants.SELECTED_BOOK = 0;
 			
			// Both flags make the first handler message show entry 0 and speak it, whatever
			// voiceIndex was before.
			if(RhymeConstants.SELECTED_INDEX == 0) {
				firstItem = true;
				firstItemLabel = true;
			}else {
				firstItem = false;
				firstItemLabel = false;
			}
			SharedPreferences prefMgr = getSharedPreferences("myPrefs", Context.MODE_WORLD_READABLE);
			prefEdit = prefMgr.edit();
			


			// The pager jumps to the saved page before the listener is attached, so this jump does
			// not reach onPageSelected; the first caption and speech come from the message posted
			// below.
			myPager.setCurrentItem(RhymeConstants.SELECTED_INDEX);
			myPager.setOnPageChangeListener(this);


			tv = (TextView) findViewById(R.id.text_lbl);
			// Posted rather than handled inline, so it runs on a later pass of the message loop,
			// after onCreate has finished.
			handler.sendEmptyMessage(0);

				
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
			getSupportActionBar().setTitle(titles[RhymeConstants.SELECTED_BOOK]);
			getSupportActionBar().setIcon(R.drawable.home);
			getSupportActionBar().setHomeButtonEnabled(true);

			// The hardware volume keys adjust the music stream while this screen is in front.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			ad = (AdView)findViewById(R.id.ad);
			// MMEDIA selects one of two ad setups in AdUtils; only the first one needs a refresh
			// handler.
			if(RhymeConstants.MMEDIA){
				AdUtils.setAdSize(this,ad);
				AdUtils.initMMAdView(this);
				refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
			}else {
				AdUtils.initAdMobView(ad);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}
		Toast.makeText(this, "Swipe your finger across the screen to navigate", Toast.LENGTH_LONG).show();
		try {
			// Book 8 is the solar system row and gets its own frame; every other book uses frame0.
			if(RhymeConstants.SELECTED_BOOK == 8)
				ll.setBackgroundResource(R.drawable.planets_frame);
			else
				ll.setBackgroundResource(R.drawable.frame0);
		}catch (Exception e) {
			
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
			// On running out of memory while loading the frame, the launcher intent is started again
			// and then the process is killed.
			Intent i = getPackageManager().getLaunchIntentForPackage( getPackageName() );
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}





	/**
	 * Created on the UI thread, so messages from the slideshow thread are handled there too.
	 * Message 0 shows and speaks the current page, 1 also moves the pager to SELECTED_INDEX for
	 * the slideshow, and 2 sets the play button to stop or play from RhymeConstants.playing.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			voiceIndex = RhymeConstants.SELECTED_INDEX;
			switch(msg.what) {
			case 0:
				// The flag is cleared on first use, so only the first message after onCreate takes
				// this branch.
				if(firstItemLabel){
					tv.setText(labels[RhymeConstants.SELECTED_BOOK][0]);
					firstItemLabel = false;
					voiceIndex = 0;
				}else {
					tv.setText(labels[RhymeConstants.SELECTED_BOOK][RhymeConstants.SELECTED_INDEX]);
				}

				// Speech runs only while downloadtts is set.
				if(downloadtts) 	
					initialize();
				
				break;
			// Used by the slideshow thread. It moves the pager first so that the visible page
			// matches the caption set next.
			case 1:
				myPager.setCurrentItem(RhymeConstants.SELECTED_INDEX);
				tv.setText(labels[RhymeConstants.SELECTED_BOOK][RhymeConstants.SELECTED_INDEX]);

				if(downloadtts) 	
					initialize();
				break;

			case 2:
				if(RhymeConstants.playing) 
					play.setImageResource(R.drawable.stop);
				else
					play.setImageResource(R.drawable.play);
				break;
			}
		}
	};



	/**
	 * Builds a Share action and a Speech submenu whose items 0, 1 and 2 are Cartoon Voice, Text to
	 * Speech and Mute. The tick goes on the mode given by VOICE_ENABLED first and then
	 * TXT_TO_SPEECH, so a muted state wins over either voice.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

				
		menu.add("Share")
		.setIcon(R.drawable.ic_share)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		SubMenu subMenu1 = menu.addSubMenu("Speech");
		subMenu1.add("Cartoon Voice");
		subMenu1.add("Text to Speech");
		subMenu1.add("Mute");

		// getItem on a submenu returns the item that opens it, and that item carries the speaker
		// icon and the click listener.
		speakerItem = subMenu1.getItem();
		if(!RhymeConstants.VOICE_ENABLED) {
			
			speakerItem.getSubMenu().getItem(2).setIcon(R.drawable.tick);
		}else 
			if(RhymeConstants.TXT_TO_SPEECH)
				speakerItem.getSubMenu().getItem(1).setIcon(R.drawable.tick);
			else 
				speakerItem.getSubMenu().getItem(0).setIcon(R.drawable.tick);

		speakerItem.setIcon(R.drawable.speaker2);
		speakerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
		speakerItem.setOnMenuItemClickListener(this);				
		return true;


	}

	
	/**
	 * Items are told apart by their title text, so these strings must match the ones added in
	 * onCreateOptionsMenu. Home starts PlaySchoolHome, Share opens a chooser for a plain-text
	 * message, and each speech item updates the RhymeConstants flags, the ticks and the saved
	 * preferences.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if(item.getItemId() == android.R.id.home) {
			Intent i = new Intent(this,PlaySchoolHome.class);
			startActivity(i);
		} else

			if(((String)item.getTitle()).equals("Share")){
				Intent i = new Intent(Intent.ACTION_SEND);
				if (i == null)
					return true;
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));	
				startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
			}else		
				if(((String)item.getTitle()).equals("Cartoon Voice")){
					RhymeConstants.TXT_TO_SPEECH=false;
					RhymeConstants.VOICE_ENABLED = true;

					downloadtts = true;
					speakerItem.setIcon(R.drawable.speaker2);
					speakerItem.getSubMenu().getItem(0).setIcon(R.drawable.tick);
					speakerItem.getSubMenu().getItem(1).setIcon(null);
					speakerItem.getSubMenu().getItem(2).setIcon(null);
					prefEdit.putBoolean("txt_to_speech", false);
					prefEdit.putBoolean("voice_enabed",true);

					prefEdit.commit();
				}else
					if(((String)item.getTitle()).equals("Text to Speech")){
						RhymeConstants.TXT_TO_SPEECH = true;
						RhymeConstants.VOICE_ENABLED = true;
						speakerItem.setIcon(R.drawable.speaker2);

						speakerItem.getSubMenu().getItem(1).setIcon(R.drawable.tick);
						speakerItem.getSubMenu().getItem(0).setIcon(null);
						speakerItem.getSubMenu().getItem(2).setIcon(null);
						prefEdit.putBoolean("txt_to_speech", true);
						prefEdit.putBoolean("voice_enabed",true);
						prefEdit.commit();
						// Speaks the current page at once, or starts the TTS data check if no
						// engine is ready yet.
						initialize();
					}else		
						if(((String)item.getTitle()).equals("Mute")){
							// Only VOICE_ENABLED is cleared; TXT_TO_SPEECH and its saved value
							// stay, and the menu still shows Mute because onCreateOptionsMenu
							// checks VOICE_ENABLED first.
							RhymeConstants.VOICE_ENABLED = false;
							speakerItem.getSubMenu().getItem(2).setIcon(R.drawable.tick);
							speakerItem.getSubMenu().getItem(0).setIcon(null);
							speakerItem.getSubMenu().getItem(1).setIcon(null);
							speakerItem.setIcon(R.drawable.speaker_mute1);
							prefEdit.putBoolean("voice_enabed",false);
							prefEdit.commit();
						}
		return true;
	}


	/**
	 * Finishes the activity when the book or page index lies outside the tables, which covers any
	 * page of the empty row 2. It picks a larger caption style for book 0 and registers a new
	 * ScreenReceiver for screen on, screen off and user-present broadcasts.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if(refreshHandler!=null)
			refreshHandler.onResume();

		if(RhymeConstants.SELECTED_BOOK < 0 || RhymeConstants.SELECTED_INDEX < 0 || RhymeConstants.SELECTED_BOOK >= labels.length || RhymeConstants.SELECTED_INDEX >= labels[RhymeConstants.SELECTED_BOOK].length )
			finish();

		if(RhymeConstants.SELECTED_BOOK == 0) 
			tv.setTextAppearance(this, R.style.ButtonLargeText);
		else
			tv.setTextAppearance(this, R.style.ButtonText);


		try {
			IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction(Intent.ACTION_USER_PRESENT);
			mReceiver = new ScreenReceiver();
			registerReceiver(mReceiver, filter);
		}catch (Exception e) {
		}
	}

	/**
	 * Undoes onResume by removing the receiver registered there. It also shuts down and nulls the
	 * TextToSpeech engine, so the next initialize after resuming starts the data check again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(refreshHandler!=null)
			refreshHandler.onPause();

		if (mTts != null) {
			mTts.shutdown();
			mTts = null;
		}

		if(mReceiver != null)
			unregisterReceiver(mReceiver);


		try {
			if(mMediaPlayer != null) {
				if(mMediaPlayer.isPlaying())
					mMediaPlayer.stop();
				// Released too: the next recording makes a new player.
				mMediaPlayer.release();
				mMediaPlayer = null;
			}
		}catch(Exception e) {

		}

	}

	/**
	 * Clearing the flag ends a running slideshow at its next loop check, at most one 3-second step
	 * later.
	 */
	@Override
	public void onStop() {
		super.onStop();
		RhymeConstants.playing = false;
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}


	/**
	 * Handles only the TTS data check result. On success the engine is created with this activity
	 * as its listener, so onInit speaks the current page once the engine is ready; otherwise a
	 * dialog offers to install voice data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == MY_DATA_CHECK_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) 
			{
				// success, create the TTS instance


				mTts = new TextToSpeech(this, this);
			} else
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(getResources().getString(R.string.ttsinstall))
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int id) {


						Intent installIntent = new Intent();
						installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
						// The first attempt targets the Google TTS package. If no activity handles
						// it, the same action is sent without a package so any installer can take
						// it, and a failure there is ignored.
						installIntent.setPackage("com.google.android.tts");
						try {
							startActivity(installIntent);
						} catch (ActivityNotFoundException e) {
							try {
								Intent installIntent1 = new Intent();
								installIntent1.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
								startActivity(installIntent1);	
							}catch(Exception e1) {

							}

						}
					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Declining turns off the speech calls from the handler for this activity
						// instance.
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
	 * Speaks the entry at voiceIndex in the current book. With TTS on and no engine yet it only
	 * starts the data check, and the speech comes later from onInit. With recordings it plays an
	 * asset named by the labels row for books 2 and up, or by the voice row for books 0 and 1;
	 * nothing plays while VOICE_ENABLED is false.
	 */
	protected void initialize() {

		if(RhymeConstants.TXT_TO_SPEECH && RhymeConstants.VOICE_ENABLED) {
			if(mTts == null) {
				Intent checkIntent = new Intent();
				checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);				
				startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
			}
			else {

				try {

					if(RhymeConstants.SELECTED_INDEX >= 0 && RhymeConstants.SELECTED_INDEX < labels[RhymeConstants.SELECTED_BOOK].length) {
			
							playSound(voice[RhymeConstants.SELECTED_BOOK][voiceIndex]);

					}
				} catch(Exception e) {

				}
			}
		} else
		if(RhymeConstants.VOICE_ENABLED) {//when your text to speech is not enabled
			if(RhymeConstants.SELECTED_BOOK>=2)		//choose between text to speech & sound recordings
				playRecording(labels[RhymeConstants.SELECTED_BOOK][voiceIndex],false);
			else
				playRecording(voice[RhymeConstants.SELECTED_BOOK][voiceIndex],false);
		}

	}



	/**
	 * Called by the engine created in onActivityResult once it is ready, and speaks the current
	 * entry if voice is still enabled.
	 */
	@Override
	public void onInit(int status) {
		// The range is checked against the labels row, but the spoken entry comes from voiceIndex.
		if(RhymeConstants.SELECTED_INDEX >= 0 && RhymeConstants.SELECTED_INDEX < labels[RhymeConstants.SELECTED_BOOK].length)
		if(RhymeConstants.VOICE_ENABLED) {

			playSound(voice[RhymeConstants.SELECTED_BOOK][voiceIndex]);
		}	
	}

	/**
	 * Does nothing unless TXT_TO_SPEECH is set. QUEUE_FLUSH drops any speech still queued, so a
	 * quick swipe cuts off the previous word.
	 */
	private void playSound(String sound) {		
		if(RhymeConstants.TXT_TO_SPEECH) {
			mTts.speak(sound, TextToSpeech.QUEUE_FLUSH, null); 
		}
	}
	


	/**
	 * Plays an mp3 from the app assets and appends the extension when it is missing. Any error,
	 * such as a missing asset, is printed and the call returns with nothing played.
	 */
	public void playRecording(String sound, boolean loop) {
		if(!sound.endsWith(".mp3"))
			sound += ".mp3";
		if(sound.trim().length() <4)
			return;
		try { 
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}

			AssetManager assets = getAssets();
			//open asset  
			AssetFileDescriptor descriptor = assets.openFd(sound);
			//get file length  
			long start = descriptor.getStartOffset();
			long length = descriptor.getLength();

			//create native mediaplayer from fileDescriptor  
			mMediaPlayer = new MediaPlayer();
			if(loop)
				mMediaPlayer.setOnCompletionListener(this);
			mMediaPlayer.setDataSource(descriptor.getFileDescriptor(),start,length);
			descriptor.close();
			// prepare runs synchronously, so start is reached only once the player is ready.
			mMediaPlayer.prepare();

			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	/**
	 * Stores the page as the shared index. The last page of each row holds the empty entry, so
	 * reaching it sends no message, and the caption and speech stay as they were.
	 */
	@Override
	public void onPageSelected(int pos) {
		RhymeConstants.SELECTED_INDEX = pos;
		if(pos != labels[RhymeConstants.SELECTED_BOOK].length-1)
			handler.sendEmptyMessage(0);
	}

	/**
	 * The play button toggles a slideshow. Starting it sets playing and runs a background thread;
	 * a second press only clears the flag, which the thread notices at its next loop check.
	 */
	@Override
	public void onClick(View v) {
		if(v == play) {
			// play slide show
			if(!RhymeConstants.playing) {
				RhymeConstants.playing = true;
				new Thread() {
					public void run() {
						try {
							// Steps until the index reaches the last, empty entry. For the
							// 11-entry solar-system row starting at page 0, pages 0 to 9 are shown
							// 3 seconds apart, the index ends at 10 and the pager stays on
							// Neptune.
							while(RhymeConstants.SELECTED_INDEX < labels[RhymeConstants.SELECTED_BOOK].length - 1) {
								// The show also ends when RhymeConstants.SCREEN_ON is false, so it
								// does not keep advancing with the screen off.
								if(!RhymeConstants.playing || !RhymeConstants.SCREEN_ON) {
									break;
								}	

								// Views may be changed only on the UI thread, so the step is
								// posted to the handler instead of moving the pager here.
								handler.sendEmptyMessage(1);
								
								try {
									Thread.sleep(3000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								RhymeConstants.SELECTED_INDEX ++;
							}
							RhymeConstants.playing = false;

							// Sets the button back to the play icon once the loop ends, however it
							// ended.
							handler.sendEmptyMessage(2);
							// The index is reset only if it passed the end of the row; after a
							// normal run it stays on the last, empty entry.
							if(RhymeConstants.SELECTED_INDEX >= labels[RhymeConstants.SELECTED_BOOK].length) {
								RhymeConstants.SELECTED_INDEX = 0;
							}
						} catch(Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				RhymeConstants.playing = false;
			}
			// Sent after either branch, so the button shows stop while a show runs and play after
			// a press that stops it.
			handler.sendEmptyMessage(2);	
		}	
	}



	/**
	 * Returning false lets normal menu handling go on, which opens the Speech submenu so that its
	 * items reach onOptionsItemSelected.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		
		return false;
	}



	@Override
	public void onCompletion(MediaPlayer mp) {
	}

}
