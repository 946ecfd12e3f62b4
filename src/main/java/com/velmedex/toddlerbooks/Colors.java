/*
 * Shows twelve colored shapes as tap targets and answers each tap by showing the shape enlarged in
 * a dialog titled with its color, and by voicing its description. A main-thread Handler runs the
 * work: message 0 builds the tile grid and message 1 handles the tapped tile stored in
 * selectedIndex. How the shape is voiced depends on the global RhymeConstants flags: a recorded
 * mp3 asset, the TextToSpeech engine, or silence. The speech submenu switches these flags and
 * saves them to shared preferences. The TTS engine is created only after the voice-data check
 * passes, and it is shut down in onPause.
 */
package com.velmedex.toddlerbooks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

public class Colors extends SherlockActivity implements View.OnClickListener ,TextToSpeech.OnInitListener,MenuItem.OnMenuItemClickListener{
	
	 private static final int MY_DATA_CHECK_CODE = 1;
	 Button b;
	 TableLayout tl;
	 TableRow tr1;
	 TextView tv;
	 boolean initialized =false;
	 ImageButton iv=null;
	/**
	 * Index i is the same item in colors, colorsNames and shapes, and getBitmap picks its shape
	 * from the same index, so all four must stay in step (twelve entries each).
	 */
	int[] colors = new int[]{Color.BLACK,Color.BLUE,
	            Color.GRAY,Color.GREEN,Color.MAGENTA,Color.RED,Color.YELLOW,
	            Color.rgb(128, 0, 128), //purple
	            Color.rgb(255,105,180), //pink
	            Color.rgb(0xff,0x8c,0x00), //orange
	            Color.rgb(128,64,0),	//brown
	            Color.WHITE	
	};
	
	String[] colorsNames=new String[]{"BLACK","BLUE",
            "GRAY","GREEN","MAGENTA","RED","YELLOW",
            "PURPLE", //purple
            "PINK", //pink
            "ORANGE", //orange
            "BROWN",	//brown
            "WHITE"};
	/**
	 * Each entry is both the text spoken by TTS and the base name of the recorded asset, e.g. "RED
	 * circle" plays "RED circle.mp3".
	 */
	String[] shapes = new String[] {"BLACK Circle", "BLUE square", "GRAY rectangle", "GREEN Oval", "MAGENTA triangle", "RED circle", "YELLOW square", "PURPLE rectangle", "PINK oval", "ORANGE triangle", "BROWN circle", "WHITE square" };
	/**
	 * Filled by initialize; onClick finds the tapped tile by comparing references against this
	 * array.
	 */
	ImageButton[] images = new ImageButton[colors.length];
	/**
	 * -1 means no tile has been tapped yet; onInit only speaks when this is 0 or more.
	 */
	int selectedIndex=-1;
	RefreshHandler refreshHandler;
	private AdView ad;
	private Vibrator myVib;
	SharedPreferences.Editor prefEdit = null;	
	private MenuItem speakerItem;
	Display display;
	 /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setTheme(SampleList.THEME);
        setContentView(R.layout.colors);
        tl=(TableLayout) findViewById(R.id.TableLayout04);
        tr1 = new TableRow(this);
        tl.addView(tr1);
		ad = (AdView)findViewById(R.id.ad);
		AdUtils.setAdSize(this, ad);
		// refreshHandler is created only on this branch, so onResume and onPause check it for
		// null.
		if(RhymeConstants.MMEDIA){
			AdUtils.initMMAdView(this);
			refreshHandler = new RefreshHandler(AdUtils.adViewFromXml);
		}else{
			runOnUiThread(new Runnable() {
		            public void run() {
		            	AdUtils.initAdMobView(ad);
		            }
		        });
		}
		myVib = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
		// Set before message 0 is handled, because initialize divides the display width into
		// columns.
		display = getWindowManager().getDefaultDisplay();
		tv=(TextView) findViewById(R.id.colorName);
		handler.sendEmptyMessage(0);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle("Colors & Shapes");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		 setVolumeControlStream(AudioManager.STREAM_MUSIC);
	      SharedPreferences prefMgr = getSharedPreferences("myPrefs",
					Context.MODE_WORLD_READABLE);
			prefEdit = prefMgr.edit();
    }
  
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	// The titles act as identifiers, since onOptionsItemSelected matches them by string.
    	menu.add("Share").setIcon(R.drawable.ic_share).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);   
    	SubMenu s = menu.addSubMenu("Speech");
	      	s.add("Cartoon Voice");
	      	s.add("Text to Speech");
	      	s.add("Mute");

		// The submenu items keep their add order, so ticks at index 0, 1 and 2 mean Cartoon Voice,
		// Text to Speech and Mute.
		speakerItem = s.getItem();
		// The tick shows the current mode: voice disabled means Mute; otherwise the TXT_TO_SPEECH
		// flag picks index 1 or index 0.
		if(!RhymeConstants.VOICE_ENABLED){
			speakerItem.getSubMenu().getItem(2).setIcon(R.drawable.tick);
		}else if(RhymeConstants.TXT_TO_SPEECH){
			speakerItem.getSubMenu().getItem(1).setIcon(R.drawable.tick);
		}else{
			speakerItem.getSubMenu().getItem(0).setIcon(R.drawable.tick);
		}
		speakerItem.setIcon(R.drawable.speaker2);
		speakerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
	
		speakerItem.setOnMenuItemClickListener(this);
		return true;
	}
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == android.R.id.home)
        {
        	  Intent i=new Intent(this,PlaySchoolHome.class);
              startActivity(i);
        }else if(((String)item.getTitle()).equals("Share")){
        	Intent i = new Intent(android.content.Intent.ACTION_SEND);
         	if (i != null) {
         		i.setType("text/plain");
         		i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
         		i.putExtra(Intent.EXTRA_TEXT,getResources().getString(R.string.share_msg));
         		startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
         	}
        }else if(((String)item.getTitle()).equals("Cartoon Voice")){
        	RhymeConstants.TXT_TO_SPEECH=false;
        	RhymeConstants.VOICE_ENABLED=true;
        	speakerItem.setIcon(R.drawable.speaker2);
        	speakerItem.getSubMenu().getItem(0).setIcon(R.drawable.tick);
        	speakerItem.getSubMenu().getItem(1).setIcon(null);
        	speakerItem.getSubMenu().getItem(2).setIcon(null);
        	// Both flags are saved under the keys "txt_to_speech" and "voice_enabed", spelled
        	// exactly as written here.
        	prefEdit.putBoolean("txt_to_speech",
					RhymeConstants.TXT_TO_SPEECH);
			prefEdit.putBoolean("voice_enabed",
					RhymeConstants.VOICE_ENABLED);
			prefEdit.commit();
        	
        }else if(((String)item.getTitle()).equals("Text to Speech")){
        	RhymeConstants.TXT_TO_SPEECH=true;
        	RhymeConstants.VOICE_ENABLED=true;
        	speakerItem.setIcon(R.drawable.speaker2);
        	speakerItem.getSubMenu().getItem(1).setIcon(R.drawable.tick);
        	speakerItem.getSubMenu().getItem(0).setIcon(null);
        	speakerItem.getSubMenu().getItem(2).setIcon(null);
        	prefEdit.putBoolean("txt_to_speech",
					RhymeConstants.TXT_TO_SPEECH);
			prefEdit.putBoolean("voice_enabed",
					RhymeConstants.VOICE_ENABLED);
			prefEdit.commit();
        	// Rebuilds the tile grid. The engine itself is created later, when a tap finds mTts
        	// null and starts the voice-data check.
        	initialize();
        }else if(((String)item.getTitle()).equals("Mute")){
        	// Mute only clears and saves voice_enabed, so the stored TXT_TO_SPEECH value stays as
        	// it was.
        	RhymeConstants.VOICE_ENABLED=false;
        	speakerItem.getSubMenu().getItem(2).setIcon(R.drawable.tick);
        	speakerItem.getSubMenu().getItem(0).setIcon(null);
    		speakerItem.getSubMenu().getItem(1).setIcon(null);
    		speakerItem.setIcon(R.drawable.speaker_mute1);
 			prefEdit.putBoolean("voice_enabed",
					RhymeConstants.VOICE_ENABLED);
			prefEdit.commit();
        }
        return true;
    }
	@Override
	public void onResume(){
		super.onResume();
        if (refreshHandler != null) refreshHandler.onResume();
        // Refreshed so that later grid builds and dialog sizes use the current display.
        display = getWindowManager().getDefaultDisplay();
	}
	
	@Override
	public void onPause(){
		super.onPause();
        if (refreshHandler != null) refreshHandler.onPause();	
        // mTts is shut down and cleared, so after a pause recognizeColor runs the voice-data check
        // again.
        if(mTts!=null){
        	mTts.shutdown();
        	mTts = null;
        }
        try{
		// The player is released here only while it is still playing; a finished player stays
		// until playRecording releases it on the next tap.
		if(mMediaPlayer != null && mMediaPlayer.isPlaying()){	
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
        }catch(Exception e){
        	e.printStackTrace();
        }
		 
	}
	
	@Override
	public void onClick(View v) {
		// iv is the enlarged image inside the dialog, so tapping it closes the dialog. Any other
		// view is checked against the tiles.
		if(v==iv){
			dialog.dismiss();
		}else{
		for(int i=0;i<colors.length;i++)
		{
			if(v==images[i]){
				selectedIndex=i;
				// Posted rather than called directly, so recognizeColor runs from the Handler
				// after the click returns.
				handler.sendEmptyMessage(1);
			}
			}
			}
	}
	
	Dialog dialog;
	private TextToSpeech mTts;
	/**
	 * Built during construction on the main thread, so its messages run on the UI thread.
	 */
	private final Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
				initialize();
					break;
				case 1:
				recognizeColor();
				break;	
			}
		}
	};
	protected void initialize() {
		int width = 200;
		int height = 200;
		// About one column per 220 px tile, capped down by one once above five. Example: 1080/220
		// = 4 columns; 1440/220 = 6, reduced to 5.
		int totCols = display.getWidth()/220;
		if(totCols>5)
			totCols=totCols-1;
		// Clears previous rows so re-running initialize does not duplicate tiles, then starts a
		// fresh first row.
		if(tl!=null)
			tl.removeAllViews();
		// initialize may run again from the speech menu; the fresh first row follows the removal
		// of the old rows.
		tr1 = new TableRow(this);
		tl.addView(tr1);
		for(int i=0;i<colors.length;i++){
			// Fresh buttons replace the previous ones in images, so click matching always refers
			// to the tiles on screen.
			images[i]=new ImageButton(this);
			Bitmap bmp = getBitmap(i, width, height);
			images[i].setImageBitmap(bmp);
			images[i].setOnClickListener(this);
			images[i].setBackgroundColor(Color.CYAN);
			
			TableRow.LayoutParams trl = new TableRow.LayoutParams();
			trl.bottomMargin=10;
			trl.leftMargin=10;
			trl.rightMargin=10;
			trl.topMargin=10;
			trl.width=220;
			trl.height=220;
			tr1.addView(images[i], trl);
			// A new row starts after every totCols tiles. With 5 columns the rows hold 5, 5 and 2
			// tiles; with 4 columns a trailing empty row is added after the last tile.
			if((i+1)%(totCols)==0){
				tr1 = new TableRow(this);
		        tl.addView(tr1);
			}
		}
	}
	
	/**
	 * Draws the shape for index i on a transparent bitmap of the given size, filled with
	 * colors[i]. Indexes 0, 5 and 10 give a circle; 1, 6 and 11 a square; 2 and 7 a rectangle; 3
	 * and 8 an oval; 4 and 9 a triangle. These match the words in shapes.
	 */
	private Bitmap getBitmap(int i, int width, int height){
		Bitmap bmp=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c=new Canvas(bmp);
		Paint paint = new Paint(); 
		switch(i)
		{
		case 0:
		case 5:
		case 10:
			paint.setColor(colors[i]); 
			// For a 200 px bitmap: center (100,100) and radius 90.
			c.drawCircle(width/2, height/2, (width/2)-10, 
					paint);
			break;
		case 1:
		case 6:
		case 11:
			paint.setColor(colors[i]); 
			// The arguments are left, top, right and bottom; at 200 px this gives a 170 px square
			// from 10 to 180.
			c.drawRect(10, 10, width-20, height-20, paint);
			break;
		case 2:
		case 7:
			paint.setColor(colors[i]); 
			// At 200 px this spans 10..190 across and 50..150 down, a 180 by 100 rectangle.
			c.drawRect(10, height/4, width-10, height-(height/4), paint);
			break;
		case 3:
		paint.setColor(colors[i]); 
			// At 200 px the bounds are 10, 40, 180 and about 133, so the oval is wider than it is
			// tall.
			RectF oval = new RectF(10, height/5, width-20, (float) (height/1.5));
			c.drawOval(oval, paint);
			break;
		case 8:
		{
			paint.setColor(colors[i]); 
			RectF topOval = new RectF(10, 10, width-20, (float) (height/1.5));
			c.drawOval(topOval, paint);
			break;
		}
		case 4:
		case 9:
			paint.setColor(colors[i]); 
			
		    // At 200 px the points are (10,190), (90,10) and (190,190). A default Paint fills,
		    // which closes the path back to its start.
		    Path path = new Path();
		    path.moveTo(10, height -10);
		    path.lineTo(width/2-10, 10);
		    path.lineTo(height-10, height-10);
		    c.drawPath(path, paint);
		    break;
		}
		return bmp;
	}
	
	/**
	 * Voices the selected shape, then always opens the enlarged dialog. Cartoon mode plays the
	 * asset. TTS mode speaks at once if an engine exists; otherwise it starts the voice-data
	 * check, whose result leads to onInit speaking the same selection.
	 */
	protected void recognizeColor() {
		// first ask for the data
		  if(RhymeConstants.VOICE_ENABLED && !RhymeConstants.TXT_TO_SPEECH)
				playRecording(shapes[selectedIndex]);
			else if(RhymeConstants.VOICE_ENABLED && RhymeConstants.TXT_TO_SPEECH){
				if(selectedIndex>=0 && mTts!=null){
					mTts.speak(shapes[selectedIndex], TextToSpeech.QUEUE_FLUSH, null);
				}else
				if(downloadtts){
				Intent checkIntent = new Intent();
    	        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
    	        startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);
				}
				
			}
		dialog =new Dialog(this);
		iv=new ImageButton(this);
		int width = 400;
		int height = 400;
		// Drawn at 400 px, twice the tile size, with the same shape code as the grid.
		final Bitmap bmp = getBitmap(selectedIndex, width, height);
		iv.setBackgroundColor(Color.CYAN);
		iv.setOnClickListener(this);
		// A minimum of the full display size makes the image fill the dialog.
		iv.setMinimumHeight(display.getHeight());
		iv.setMinimumWidth(display.getWidth());
		iv.setImageBitmap(bmp);
		
		dialog.setContentView(iv);
		dialog.setTitle(colorsNames[selectedIndex]);
		
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	        Intent data) {
	    // Only the voice-data check started in recognizeColor is handled here.
	    if (requestCode == MY_DATA_CHECK_CODE) {
	        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
	            // success, create the TTS instance
	            mTts = new TextToSpeech(this, this);
	        } else {
	        	// missing data, offer to install it
		          AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		          dialog.setMessage(getResources().getString(R.string.ttsinstall)).setCancelable(false)
		          .setPositiveButton("Yes", new DialogInterface.OnClickListener()

		          {
		              public void onClick(DialogInterface dialog, int id)
		              {
		                  Intent installIntent = new Intent();
		                  installIntent.setAction(
		                     TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		                  startActivity(installIntent);
		              }
		          })
		         .setNegativeButton("No",new DialogInterface.OnClickListener() 
		          {
		             public void onClick(DialogInterface dialog, int id) 
		             {
		            	 // Stops recognizeColor from launching the check again after the user
		            	 // declines.
		            	 downloadtts=false;
		             dialog.cancel();
		             }
		             });
		          AlertDialog alert = dialog.create();
		          alert.setTitle("Confirmation");
		          alert.show();
		          
	        }
	        
	    }
	}
	
	private MediaPlayer mMediaPlayer;
	/**
	 * Runs once the engine created in onActivityResult is ready. It voices the tile whose tap
	 * started the check, using the current flags.
	 */
	public void onInit(int status) {
		// The language is set once the engine is ready; before that the call does not reach it.
		if(mTts!=null)
			mTts.setLanguage(Locale.US);
		if( selectedIndex>=0){

		if(RhymeConstants.TXT_TO_SPEECH && RhymeConstants.VOICE_ENABLED)
			mTts.speak(shapes[selectedIndex], TextToSpeech.QUEUE_FLUSH, null);
		else if(RhymeConstants.VOICE_ENABLED)
			playRecording(shapes[selectedIndex]);
		}
	}
	protected boolean downloadtts=true;

/**
 * Plays the asset named by sound, adding ".mp3" when it is absent.
 */
public void playRecording(String sound){
    	
    	if(!sound.endsWith(".mp3"))
			sound = sound+".mp3";
		if(sound.trim().length()>=4){
			 
			try {
				// A previous player is stopped if still playing, and released and cleared either way.
				if(mMediaPlayer != null){
					if(mMediaPlayer.isPlaying())
						mMediaPlayer.stop();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				// A missing asset, or one stored compressed in the APK, makes openFd throw. The
				// catch below logs it and nothing plays.
				AssetFileDescriptor descriptor = getAssets().openFd(sound);
				
				long start = descriptor.getStartOffset();
				long length = descriptor.getLength();
		 
				mMediaPlayer = new MediaPlayer();
				// The asset sits inside the APK file, so the player needs its start offset and
				// length within that file descriptor.
				mMediaPlayer.setDataSource(descriptor.getFileDescriptor(), start, length);
				descriptor.close();
				// prepare blocks until the player is ready, so start follows straight after.
				mMediaPlayer.prepare();
				mMediaPlayer.start();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	}
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returning false lets the click on the speaker item go on to normal menu handling.
		return false;
	}

}
