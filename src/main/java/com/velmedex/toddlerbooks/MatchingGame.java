/*
 * Runs a picture-to-word matching round for young children. A few objects are drawn at random from
 * a pool of indices into the parallel word and picture arrays. They appear as draggable pictures
 * in one grid and as target words in another, and the round is scored once every word has been
 * matched. onCreate makes the first draw, onResume and the next button build the two grid
 * adapters, and the pool, the chosen indices and the round counters are shared fields that these
 * steps and the drag listener all read. Tapped words are read aloud once a speech data check
 * started from onResume has passed and the engine is ready, and short asset clips play for right
 * and wrong drops.
 */
package com.velmedex.toddlerbooks;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Vector;

/**
 * The activity is its own listener for the next button, picture grid taps, speech engine start-up
 * and clip completion.
 */
@SuppressLint("NewApi") public class MatchingGame extends SherlockActivity implements View.OnClickListener, TextToSpeech.OnInitListener , AdapterView.OnItemClickListener,MediaPlayer.OnCompletionListener{

	/**
	 * Request code passed to startActivityForResult in initialize and matched in onActivityResult
	 * to recognise the result of the speech data check.
	 */
	private static final int MY_DATA_CHECK_CODE = 1;
	int wordLength=0;
	int letterIndex=0;
	private TextToSpeech mTts;
	private HomeImageAdapter1 gridAdapter1;
	private HomeImageAdapter2 gridAdapter2;
	private GridView gridView1;
	private GridView gridView2;
	private MediaPlayer mMediaPlayer;
	/**
	 * Set only in onInit; the tap handlers speak only while this is true.
	 */
	boolean mTtsInit=false;
	/**
	 * Drops made in the current round, right or wrong; reset to 0 in onResume, by the next button
	 * and after a scored round.
	 */
	int attempts=0;
	/**
	 * Running total shown as the title of the first action bar item; the next button resets it to
	 * 0 when the pool runs low and is refilled.
	 */
	int score=0;
	private ImageView next;
	private AdView ad;
	private Context context;
	/**
	 * words and images are parallel: the same index gives a word and its picture, so both arrays
	 * must keep the same order and length.
	 */
	String[] words = { "Apple", "Banana", "Blackberry", "Cherries",
			"Grapes", "Guava", "Mango", "Orange", "Papaya", "Peach", "Pear",
			"Pineapple", "Plum", "Pomegranate", "Strawberry", "Watermelon",

			"Butterfly", "Camel", "Cat", "Cheetah", "Chimpanzee", "Crocodile",
			"Crow", "Deer", "Dog", "Dolphin", "Donkey", "Duck", "Elephant",
			"Fish", "Fox", "Frog", "Giraffe", "Goat", "Golden Eagle", "Goose",
			"Hen", "Hippopotamus", "Horse", "Snake", "Cow", "Kangaroo",
			"Lion", "Monkey", "Bull",// ox
			"Panda", "Peacock", "Penguin", "Pig", "Polar Bear", "Puppy",
			"Rabbit", "Rat", "Rein Deer",// reindeer
			"Sea Lion", "Sheep", "Squirrel", "Star Fish", "Swan", "Tiger",
			"Turtle", "Whale", "Zebra",

			"Beans", "Beetroot", "Bitter Gourd", "Bottle Gourd",
			"Eggplant", 
			"Broccoli", "Cabbage",
			"Capsicum", "Carrot", "Cauliflower", 
			"Cilantro", "Drumstick",
			"Garlic", "Ginger", "Green Chilli", 
			"Lemon", "Lettuce", "Mushroom",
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
			"Turnip",
			
			
			
			"Bicycle", 
			"Motorbike", "Car",
			"Taxi", "Bus",
			"School Bus", "Van",
			"Ambulance",  
			"Truck", 
			"Fire Truck",
			"Tractor", "JCB", "Train", 
			"Ship", "Cruise Ship", 
			"Helicopter", "Aeroplane",

	
			"Burger", "Cake", "Cheese", "Chocolate", "Cookie", "Cotton Candy",
			"Ice Cream", "Juice", "Lollipop", "Milk", "Pizza", "Popsicle",
			"Pretzel",
			
			"Ear", "Eyes", "Feet", "Fingers", "Hands", "Head", "Leg",
			"Mouth", "Nose",
			"Teeth",  "Tongue" };

	/**
	 * Base names of praise clips; the drop handler appends ".mp3" and plays the result from the
	 * app assets.
	 */
	String[] praises = { "greatjob", "excellent", "welldone","verygood",
						"awesome","superduper"};

	String[] tokens;

	int[] images = { R.drawable.apple1, R.drawable.banana,
			R.drawable.blackberry, R.drawable.cherry, R.drawable.grape,
			R.drawable.guava, R.drawable.mango, R.drawable.orange1,
			R.drawable.papaya, R.drawable.peach, R.drawable.pear,
			R.drawable.pineapple, R.drawable.plum, R.drawable.pomegranate,
			R.drawable.strawberry, R.drawable.watermelon,

			R.drawable.butterfly, R.drawable.camel, R.drawable.cat,
			R.drawable.cheetah, R.drawable.chimpanzee, R.drawable.crocodile,
			R.drawable.crow, R.drawable.deer, R.drawable.dog,
			R.drawable.dolphin, R.drawable.donkey, R.drawable.duck,
			R.drawable.elephant, R.drawable.fish, R.drawable.fox,
			R.drawable.frog, R.drawable.giraffe, R.drawable.goat,
			R.drawable.goldeneagle, R.drawable.goose, R.drawable.hen,
			R.drawable.hippopotamus, R.drawable.horse, R.drawable.snake,
			R.drawable.cow, R.drawable.kangaroo, R.drawable.lion,
			R.drawable.monkey, R.drawable.ox,
			R.drawable.panda, R.drawable.peacock, R.drawable.penguin,
			R.drawable.pig, R.drawable.polarbear, R.drawable.puppy,
			R.drawable.rabbit, R.drawable.rat, R.drawable.reindeer,
			R.drawable.sealion, R.drawable.sheep, R.drawable.squirreljp,
			R.drawable.starfish, R.drawable.swan, R.drawable.tiger,
			R.drawable.turtle, R.drawable.whale, R.drawable.zebra,

			R.drawable.beans, R.drawable.beetroot, R.drawable.bittergourd,
			R.drawable.bottlegourd, R.drawable.brinjal, 
			R.drawable.broccoli, R.drawable.cabbage,
			R.drawable.capsicum, R.drawable.carrot, R.drawable.cauliflower, 
			R.drawable.cilantro, R.drawable.drumstick,
			R.drawable.garlic, R.drawable.ginger, R.drawable.greenchilli, 
			R.drawable.lemon, R.drawable.lettuce, R.drawable.mushroom,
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
			R.drawable.turnip,

			R.drawable.bike, R.drawable.motorbike, R.drawable.car,
			R.drawable.taxi, R.drawable.bus, R.drawable.schoolbus,
			R.drawable.van, R.drawable.ambulance, R.drawable.truck,
			R.drawable.firetruck, R.drawable.tractor, R.drawable.jcb,
			R.drawable.train, R.drawable.ship, R.drawable.cruise,
			R.drawable.helicopter, R.drawable.aeroplane,

			R.drawable.burger, R.drawable.cake, R.drawable.cheese,
			R.drawable.choclate, R.drawable.cookie, R.drawable.cotton_candy,
			R.drawable.icecream1, R.drawable.juice, R.drawable.lollipop,
			R.drawable.milk, R.drawable.pizza, R.drawable.popsicle,
			R.drawable.pretzel,

			R.drawable.ear, R.drawable.eyes, R.drawable.feet,
			R.drawable.fingers, R.drawable.hands, R.drawable.head,
			R.drawable.leg, R.drawable.mouth, R.drawable.nose,
			R.drawable.teeth, R.drawable.tongue };

	/**
	 * First menu item, kept so the drop handler can rewrite its title after each completed round.
	 */
	MenuItem scoreItem;
	private Random generator;
	private int selectedIndex=1;
	/**
	 * Pool of word indices not yet used; entries are removed as they are drawn, so rounds do not
	 * repeat objects until the pool is refilled.
	 */
	Vector objectList;
	/**
	 * Indices of the current round in draw order, which the word grid uses; list holds the same
	 * indices shuffled for the picture grid, so both grids show the same objects in different
	 * orders.
	 */
	int[] options;
	ImageView[] numbersView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		setContentView(R.layout.matching);
		next=(ImageView) findViewById(R.id.next);
		context=this.getApplicationContext();
		number1=0;
		number2=0;
		objectList=new Vector();
		next.setOnClickListener(this);
		selectedIndex=1;
		ad = (AdView) findViewById(R.id.ad);
		if(RhymeConstants.MMEDIA){
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);
		}else
		AdUtils.initAdMobView(ad);
		
		gridView1 = (GridView) findViewById(R.id.home_grid1);
		gridView2 = (GridView) findViewById(R.id.home_grid2);
		// objectList is still empty here, so any non-negative value is reset to 0.
		if(RhymeConstants.SELECTED_INDEX>= objectList.size())
			RhymeConstants.SELECTED_INDEX=0;
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
        getSupportActionBar().setTitle("Matching Game");
        getSupportActionBar().setIcon(R.drawable.home);
        getSupportActionBar().setHomeButtonEnabled(true);
		// let the volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		list = new ArrayList<Integer>();
		display = getWindowManager().getDefaultDisplay();
		// Taller screens get a fifth pair; numItems must be set before options is allocated below
		// and before the adapters, which report it as their item count.
		if(display.getHeight()>900){
			numItems=5;
		}
		// Fills the pool with every index from 0 to words.length - 1 before the first draw.
		initObjectList();
		options=new int[numItems];
		int j=0;
		// pick numItems different random objects
		generator = new Random();
		while (list.size() < numItems) {
			int num = generator.nextInt(objectList.size());
			if (!list.contains(num)) {
				int temp=(Integer) objectList.get(num);
				list.add(temp);
				options[j]=temp;
				Log.d("Index:", ""+options[j]);
				// Removing the drawn entry keeps it out of later rounds until the pool is
				// refilled.
				objectList.remove(num);
				j++;
			}
		}
		// Shuffling list but not options is what separates the picture order from the word order;
		// with options {7, 2, 30, 55}, the pictures may appear as 30, 7, 55, 2.
		Collections.shuffle(list);
		Toast.makeText(context, "Drag image to the word",Toast.LENGTH_SHORT).show();
		// Self reference that the drop handler uses to inflate the score toast layout.
		matchingGame=this;
		
	}
	Display display;
	int dp;
	int number1,number2;
	int maxNum1=10;
	int maxNum2=10;
	int numItems=4;
	List<Integer> list;
	MatchingGame matchingGame;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The score item is added first so that getItem(0) returns it; its title is the only place
		// the score is shown during play.
		menu.add("Score:"+score).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		scoreItem=menu.getItem(0);
		menu.add("Share")
		.setIcon(R.drawable.ic_share)
		.setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
	        return true;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// nothing is saved
	}
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle item selection
		 if(item.getItemId()==android.R.id.home){
			 // The home icon opens the home screen as a new activity; this one is not finished
			 // here.
			 Intent i=new Intent(this, PlaySchoolHome.class);
			 startActivity(i);
			 
		 }else if(((String) item.getTitle()).equals("Share")){
			 // The share entry is recognised by its title text, so renaming it in
			 // onCreateOptionsMenu means changing the comparison above as well.
			 Intent i = new Intent(android.content.Intent.ACTION_SEND);  
            
	            if (i != null) {  
	                i.setType("text/plain");  
	                i.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));  
	                i.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));  
	                startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));  
	            }  
		}
	      // Every item, including the score item, is reported as handled.
	      return true;
	    }
	
	/**
	 * Fills the pool with every index into words; it is called again on refill after objects
	 * were removed, so only the indices the pool does not hold are added and none is duplicated.
	 */
	private void initObjectList() {
		 for(int k=0;k<words.length;k++)
		 {
			 if(!objectList.contains(k))
				 objectList.add(k);
		 }
		
	}
	int clkCount;
	@Override
	public void onResume() {
		super.onResume();

		// onPause shuts the engine down and clears mTts, so each return to the screen starts a new
		// speech data check.
		if (mTts == null) {
			mTtsInit = false;
			initialize();
		}
		// New adapters on every resume rebuild both grids from the current list and options, so the
		// round starts again with no matches and no attempts.
		count=0;
		attempts=0;
		gridAdapter1 = new HomeImageAdapter1(this);
		gridAdapter2 = new HomeImageAdapter2(this);
		gridView1.setAdapter(gridAdapter1);
		gridView1.setOnItemClickListener(this);
		
		gridView2.setAdapter(gridAdapter2);
		clkCount = 0;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (mTts != null) {
			mTts.shutdown();
			mTts = null;
		}
		try {

			// Stops and releases any clip still playing when the screen leaves the foreground;
			// exceptions from the player are swallowed.
			if (mMediaPlayer != null) {
				mMediaPlayer.stop();
				mMediaPlayer.release();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		// The next button is the only view given this listener, in onCreate.
		if(v==next){
			int j=0;
			list = new ArrayList<Integer>();
			// If fewer than numItems objects remain, the score starts over and the refill restores
			// every index missing from the pool, so objects from earlier rounds can appear again.
			if(objectList.size()<numItems){
				score=0;
				initObjectList();
			}
			// Each draw is checked by the object it picks, so a small pool still fills the round.
			while (list.size() < numItems) {
				int num = generator.nextInt(objectList.size());
				if (!list.contains(objectList.get(num))) {
					int temp=(Integer) objectList.get(num);
					list.add(temp);
					options[j]=temp;
					Log.d("Index:", ""+options[j]);
					objectList.remove(num);
					j++;
				}
			}
			Collections.shuffle(list);
			// New adapter instances make the grids inflate fresh cells bound to the new list and
			// options.
			gridAdapter1 = new HomeImageAdapter1(this);
			gridAdapter2 = new HomeImageAdapter2(this);
			gridView1.setAdapter(gridAdapter1);
			gridView2.setAdapter(gridAdapter2);
			// Resets the matched count and the attempts so the new round needs numItems fresh matches
			// and is scored on its own drops.
			count=0;
			attempts=0;
		}
	}

	/**
	 * Attached to each word in the second grid; the dragged picture arrives as the drag's local
	 * state, set by MyTouchListener.
	 */
	class MyDragListener implements View.OnDragListener {
		 Drawable enterShape = getResources().getDrawable(R.drawable.shape_droptarget);
		 Drawable normalShape = getResources().getDrawable(R.drawable.shape);
		@Override
		public boolean onDrag(View v, DragEvent event) {
			int action = event.getAction();
			
		    // The local state is the picture's ImageView, so every case below can reach it and its
		    // sibling label.
		    final ImageView view = (ImageView) event.getLocalState();
			switch (event.getAction()) {
			case DragEvent.ACTION_DRAG_STARTED:
				// do nothing
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				// The picture that was hidden at drag start reappears when the drag leaves a word.
				view.setVisibility(View.VISIBLE);
				break;
			case DragEvent.ACTION_DROP:
				TextView target = (TextView) v;

				// The picture's label is found through its parent, the grid cell inflated by
				// HomeImageAdapter1.
				TextView text=(TextView) ((View) view.getParent()).findViewById(R.id.grid_item_text);
				// Every drop counts as an attempt, so a round of numItems pairs needs at least
				// numItems drops.
				attempts++;
				// the image matches when its own label equals the target word
				if(text.getText().equals(target.getText()))
				{
					// Showing the label under the picture and hiding the word marks the pair as
					// matched on screen.
					text.setVisibility(View.VISIBLE);
					target.setVisibility(View.INVISIBLE);
					Random r=new Random();
					// A praise clip is picked at random for the round's final match; earlier
					// matches play the short beep instead.
					int index=r.nextInt(praises.length);
					count++;
					// The round is complete when every word has been matched once; count is reset
					// when the next button starts a new round or the screen resumes.
					if(numItems==count){
						try{
							playSound(praises[index]+".mp3",false);
							if(attempts<10){
								// Each drop beyond the minimum costs 20 points: with 4 items and 6
								// attempts the round adds 100-(6-4)*20 = 60. Rounds with 10 or
								// more attempts add nothing; the next round starts again at 0.
								score=score+100-(attempts-count)*20;
								scoreItem.setTitle("Score:"+score);
								attempts=0;
								// When the pool can no longer fill another round, the total is
								// shown in a large centred toast before the next button resets it.
								if(objectList.size()<numItems){
									LayoutInflater inflater = matchingGame.getLayoutInflater();
									View layout = inflater.inflate(R.layout.custom_toast2,
									                               (ViewGroup) matchingGame.findViewById(R.id.toast_layout_root));

									TextView tv = ( TextView ) layout.findViewById(R.id.tvToast);
									TextView time = ( TextView ) layout.findViewById(R.id.time);
									// The toast is built on the application context, while its
									// layout is inflated from the activity.
									Toast toast = new Toast(context);
									toast.setGravity(Gravity.CENTER, 0, 0);
									toast.setView(layout);
									tv.setTextAppearance(context, R.style.ButtonLargeText);
									time.setTextAppearance(context, R.style.ButtonLargeText);
									tv.setBackgroundResource(R.drawable.bg_yellow);
									tv.setText("Score");
									time.setText(""+score);
									toast.setDuration(Toast.LENGTH_LONG);

									toast.show();
								}
							}
							
						}catch(Exception e)
						{
							
						}
					}else{
						playSound("beep_s.mp3",false);
					}
					
				}else{
					// A wrong drop only plays a different sound; the picture returns when the drag
					// ends.
					playSound("beep4.mp3",false);
				}
					
				
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// Restores the picture hidden by MyTouchListener whether or not the drop matched.
				view.setVisibility(View.VISIBLE);
				letterIndex=0;
				
				break;
			default:
				break;
			}
			return true;
		}
	}

	/**
	 * Starts a drag as soon as a picture is pressed, passing the picture itself as local state,
	 * and hides it so that only the drag shadow is seen.
	 */
	private final class MyTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				// The clip data is empty because the drop handler reads the picture's label
				// instead.
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						view);
				view.startDrag(data, shadowBuilder, view, 0);
				view.setVisibility(View.INVISIBLE);
				return true;
			} else {
				// Other touch actions are not consumed.
				return false;
			}
		}
	}

	/**
	 * Picture grid: each cell shows images[list.get(position)] with its word as a label and is
	 * made draggable.
	 */
	public class HomeImageAdapter1 extends BaseAdapter {
		Context mContext;
		ImageView imageView;
		TextView tv;

		public HomeImageAdapter1(Context c) {
			mContext = c;
		}

		public int getCount() {
			// Both adapters report numItems, which matches the lengths of list and options after a
			// draw.
			return numItems;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View myView = null;
			
			// Only newly inflated cells are bound here; a recycled view is returned as it was.
			if (convertView == null) {
				myView = getLayoutInflater().inflate(R.layout.grid_item_c, null);
			
					try {
						
						imageView = (ImageView) myView.findViewById(R.id.grid_item_image);
						// list holds object indices in shuffled order, so position maps to an
						// index into images and words.
						imageView.setImageResource(images[list.get(position)]);
							imageView.setOnTouchListener(new MyTouchListener());
							tv=((TextView) myView.findViewById(R.id.grid_item_text));
							// The cell's own label holds the word that the drop handler compares
							// against.
							tv.setText(words[list.get(position)]);
					} catch (Exception ioe) {
						
					}
			} else {
				myView = convertView;
			}
			return myView;
		
			
			
		}
	}

	/**
	 * Number of words matched in the current round; the round ends when it reaches numItems.
	 */
	int count=0;
	/**
	 * Word grid: each cell shows words[options[position]], speaks it when tapped and accepts
	 * dropped pictures.
	 */
	public class HomeImageAdapter2 extends BaseAdapter implements View.OnClickListener{
		Context mContext;
		TextView wordView;
		 
		 
		 
		public HomeImageAdapter2(Context c) {
			mContext = c;
		}

		public int getCount() {
			return numItems;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}
		

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View myView = null;
			
			if (convertView == null) {
				myView = getLayoutInflater().inflate(R.layout.grid_item_d, null);

				wordView = (TextView) myView.findViewById(R.id.grid_item_text);
				wordView.setText(words[options[position]]);
				wordView.setOnClickListener(this);
				// Each word cell gets its own drag listener, so a drop is handled by the word it
				// lands on.
				wordView.setOnDragListener(new MyDragListener());
			} else {
				myView = convertView;
			}
			return myView;
		}
		
		@Override
		public void onClick(View v) {
			try {
				// Speaking is skipped until onInit has run, and any exception from the engine is
				// ignored.
				if(mTtsInit)
				mTts.speak((String) ((TextView) v).getText(), TextToSpeech.QUEUE_FLUSH, null);
			} catch (Exception e) {
			}
		}
		
	}

	@SuppressWarnings("deprecation")
	@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// result of the TTS data check
        if (requestCode == MY_DATA_CHECK_CODE) {
            // Only a passing check creates the engine; this activity is its init listener, so
            // onInit follows.
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) 
            {
                mTts = new TextToSpeech(this, this);
            }
            else 
            {
            //missing data, offer to install it; no further check starts until the user says Yes
            	RhymeConstants.downloadtts = false;
            	AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setMessage(getResources().getString(R.string.ttsinstall))
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {

										// Checked again on return from the installer.
										RhymeConstants.downloadtts = true;
										Intent installIntent = new Intent();
										installIntent
												.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
										startActivity(installIntent);
									}
								})
						.setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								
								RhymeConstants.downloadtts = false;
								dialog.cancel();
							}

						});
				AlertDialog alert = dialog.create();
				alert.setTitle("Confirmation");
				alert.show();
            	
            }
        }
			
		
	}
	protected void initialize() {
		// When the flag is false, no check is started and mTts stays null, so words are not
		// spoken.
		if(RhymeConstants.downloadtts){
		// check TTS data before starting TTS
	    Intent checkIntent = new Intent();
	    checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
	    try{
	    	startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);}catch(Exception e){}}
	}
	
	@Override
	public void onInit(int status) {
		// Marks the engine usable without checking status, so speaking may be attempted even after
		// a failed init. The language is set now that the engine is ready.
		mTtsInit=true;
		if (mTts != null)
			mTts.setLanguage(Locale.US);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Tapping a picture cell reads its label aloud, the same word the picture must be matched
		// with.
		TextView tv=(TextView) view.findViewById(R.id.grid_item_text);
		if (tv.getText().length() > 0)
		if (mTtsInit) {
			mTts.speak((String) tv.getText(), TextToSpeech.QUEUE_FLUSH, null);
		}
	}
	public void playSound(String sound, boolean loop) {
		// Names shorter than four characters after trimming are ignored, and callers include the
		// extension, as in "beep4.mp3".
		if (sound.trim().length() >= 4) {
			
			
			try {

				// Only one player is kept: the previous one is stopped and released before a new
				// clip is loaded, so a new sound cuts off the last one.
				if (mMediaPlayer != null) {
					mMediaPlayer.stop();
					mMediaPlayer.release();
				}
			} catch (Exception e) {
			}
			try {
				// The asset is opened as a descriptor with an offset and a length because it is a
				// region inside the app package rather than a standalone file.
				AssetFileDescriptor afd = getAssets().openFd(sound);

				long start = afd.getStartOffset();
				long length = afd.getLength();
				mMediaPlayer = new MediaPlayer();

				if (loop)
					mMediaPlayer.setOnCompletionListener(this);
				mMediaPlayer.setDataSource(afd.getFileDescriptor(), start,
						length);
				// MediaPlayer allows the descriptor to be closed once setDataSource has returned.
				afd.close();
				// prepare is synchronous, so the clip is ready by the time start is called.
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
	}
	/**
	 * Speaks the text, replacing anything queued, whenever an engine exists; unlike the tap
	 * handlers, it does not check mTtsInit.
	 */
	private void playTts(String tts) {
		if (mTts != null) {
			mTts.speak(tts, TextToSpeech.QUEUE_FLUSH, null);
		}
	}
}
