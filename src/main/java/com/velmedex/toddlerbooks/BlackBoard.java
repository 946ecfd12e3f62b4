/*
 * A drawing screen with a pen canvas and a bubble canvas, only one of them visible at a time.
 * Buttons, the seek bar and the color grid all change the Paint in mPaint, which is switched to
 * the visible view's paint so each change reaches the canvas in use. While bubble mode is on, a
 * Handler calls fade on the bubble view every 100 ms; onPause stops this loop and onResume
 * restarts it. A banner ad is set up through AdUtils. The Share item sends the drawing as a PNG,
 * or as plain text when no image is available.
 */
package com.velmedex.toddlerbooks;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdView;
import com.velmedex.toddlerbooks.ColorPickerDialog.OnColorChangedListener;

import java.io.File;

public class BlackBoard extends SherlockActivity implements OnClickListener,
OnTouchListener, OnSeekBarChangeListener, OnColorChangedListener{

	private Paint mPaint;
	private MaskFilter mEmboss;
	private MaskFilter mBlur;

	private ImageView clear;
	private ImageView play;
	private ImageView colorPicker;
	private ImageView bgcolor;
	private ImageView record;
	private ImageView stopRecording;
	
	/**
	 * FADE_DELAY is in milliseconds; FADE_MSG is the message code the fade loop posts to itself.
	 */
	private static final int FADE_DELAY = 100, FADE_MSG = 1,
			CLEAR_ID = Menu.FIRST, FADE_ID =  Menu.FIRST + 1;
	private LinearLayout controls;

	private GridView gridView;
	private ColorPickerDialog cpd;
	private LinearLayout ll2;
	TextView blur;
	private TextView emboss;
	TextView bubble;
	private TextView minus;
	private TextView plus;
	private MyCustomView mcv;
	private MyBubbleView mbv;
	private AdView ad;
	RefreshHandler refreshHandler;
	SeekBar strokeWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated layout picks it up.
		setTheme(SampleList.THEME);
		setContentView(R.layout.board);

		mcv = ((MyCustomView) findViewById(R.id.gameView1));
		mbv = ((MyBubbleView) findViewById(R.id.gameView2));		
		mbv.setVisibility(View.GONE);

		play = ((ImageView) findViewById(R.id.play));
		play.setOnClickListener(this);
		colorPicker = ((ImageView) findViewById(R.id.colorPicker));
		colorPicker.setOnClickListener(this);
		clear = ((ImageView) findViewById(R.id.clear));
		clear.setOnClickListener(this);
		bgcolor = ((ImageView) findViewById(R.id.bgcolor));
		bgcolor.setOnClickListener(this);
		stopRecording = ((ImageView) findViewById(R.id.stop_recording));
		stopRecording.setOnClickListener(this);
		record = ((ImageView) findViewById(R.id.record));
		record.setOnClickListener(this);

		mPaint = mcv.getPaint();
		cpd = new ColorPickerDialog(this, this, Color.GRAY);
		gridView = (GridView) findViewById(R.id.grid_view);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		controls = (LinearLayout) findViewById(R.id.controls);
		emboss = ((TextView) findViewById(R.id.embos));
		emboss.setOnClickListener(this);

		mEmboss = new EmbossMaskFilter(new float[] { 1, 1, 1 },
				0.4f, 6, 3.5f);

		mBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
		gridView.setAdapter(new CanvasColorsAdapter(this));
		gridView.setOnTouchListener(this);

		ad = (AdView) findViewById(R.id.ad);

		// In MMEDIA mode the MMAdView replaces the AdView and RefreshHandler follows onPause and
		// onResume. Otherwise refreshHandler stays null and those callbacks skip it.
		if(RhymeConstants.MMEDIA){
			AdUtils.setAdSize(this, ad);
			AdUtils.initMMAdView(this);

			refreshHandler = new RefreshHandler( AdUtils.adViewFromXml );
		} else {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					AdUtils.initAdMobView(ad);
				}
			});
		}
		
		strokeWidth = (SeekBar) findViewById(R.id.penScale);
		// Progress runs from 0 to 16 and starts at stroke; onStopTrackingTouch maps the progress
		// to a pen width.
		strokeWidth.setMax(16);
		strokeWidth.setProgress(stroke);
		strokeWidth.setOnSeekBarChangeListener(this);

		blur = ((TextView) findViewById(R.id.blur));
		blur.setOnClickListener(this);
		bubble = ((TextView) findViewById(R.id.bubble));
		bubble.setOnClickListener(this);

		handler.sendEmptyMessage(0);

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		// The later setTitle call replaces this one, so the bar shows "Drawing".
		getSupportActionBar().setTitle("Alphabets Writing");
		getSupportActionBar().setIcon(R.drawable.home);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle("Drawing");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add("Share").setIcon(R.drawable.camera)
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			Intent i = new Intent(this, PlaySchoolHome.class);
			startActivity(i);
		} else if(((String)item.getTitle()).equals("Share")){
			// The visible view saves its drawing first. The cached file is shared as an image only
			// when the save reports success and the file exists; otherwise a text share with the
			// app name and message is sent.
			File file = new File(getExternalCacheDir(), "drawing.png");
			boolean result;
			if(mcv.isShown())
				result = mcv.saveScreenshot();
			else
				result = mbv.saveScreenshot();
			if(result && file.exists()){
				Intent i = new Intent(Intent.ACTION_SEND);
				i.putExtra(Intent.EXTRA_SUBJECT, "My Drawing - "+ getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, "Checkout my drawing attached. "+
						getResources().getString(R.string.share_msg));

				i.setType("image/png");
				Uri uri = Uri.parse("file://" + file.getAbsolutePath());
				i.putExtra(Intent.EXTRA_STREAM, uri);
				startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
			} else {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
				i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_msg));
				startActivity(Intent.createChooser(i, getResources().getString(R.string.app_name)));
			}
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (refreshHandler != null) {
			refreshHandler.onPause();
		}
		// Fading runs only in bubble mode, so the loop is stopped while paused and resumed
		// afterwards.
		if(drawBubbles)
			stopFading();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (refreshHandler != null) {
			refreshHandler.onResume();
		}
		if(drawBubbles)
			startFading();
	}

	/**
	 * Does not call super, so no view state is written to outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onClick(View view) {

		// changeDrawable(false) first makes mPaint the pen paint. A tap then swaps any other
		// filter, or none, for blur and unhighlights emboss; a second tap removes blur.
		if(view == blur){
			changeDrawable(false);
			if (mPaint.getMaskFilter() != mBlur) {
				mPaint.setMaskFilter(mBlur);
				blur.setBackgroundResource(R.drawable.bg_yellow);
				emboss.setBackgroundResource(R.drawable.bg_purple1);
			} else {
				mPaint.setMaskFilter(null);
				blur.setBackgroundResource(R.drawable.bg_purple1);
			}
		} else if(view == bubble){
			changeDrawable(true);
		} else if(view == minus){
			// stroke moves in steps of 2 and goes straight to the paint, bypassing the seek bar
			// mapping.
			stroke -= 2;
			mPaint.setStrokeWidth(stroke);
			changeDrawable(false);
		}
		else if(view == plus){
			stroke += 2;
			mPaint.setStrokeWidth(stroke);
			changeDrawable(false);
		}
		else if (view == emboss) {
			changeDrawable(false);
			if (mPaint.getMaskFilter() != mEmboss) {
				mPaint.setMaskFilter(mEmboss);
				emboss.setBackgroundResource(R.drawable.bg_yellow);
				blur.setBackgroundResource(R.drawable.bg_purple1);
			} else {
				mPaint.setMaskFilter(null);
				emboss.setBackgroundResource(R.drawable.bg_purple1);
			}
		} else if (view == colorPicker) {
			isFgColor = true;
			cpd.show();
		} else if(view == play){
			// Play, record and stop act only while the pen view is visible, and the RhymeConstants
			// flags mirror the trace state.
			if (mcv.getVisibility() != View.GONE) {
				RhymeConstants.tracePlaying = true;
				mcv.playTrace();
			}
		} else if (view == bgcolor) {
			isBgColor = true;
			cpd.show();
		} else if(view == stopRecording){
			if (mcv.getVisibility() != View.GONE) {
				stopRecording.setVisibility(View.GONE);
				record.setVisibility(View.VISIBLE);
				mcv.stopRecording();
				RhymeConstants.traceRecording = false;
			}
		} else if (view == record) {
			if (mcv.getVisibility() != View.GONE) {
				try {
					// The two buttons swap only when startRecording returns true; an exception
					// leaves them unchanged.
					if (mcv.startRecording()) {
						RhymeConstants.traceRecording = true;
						record.setVisibility(View.GONE);
						stopRecording.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
				}
			}
		} else if (view == clear) {
			if (mbv.getVisibility() != View.GONE) {
				mbv.resetDrawing();
			} else {
				mcv.resetDrawing();
			}
		}
	}//end onClick

	/**
	 * Acts only when the requested mode is not already on, so repeated taps do not restart fading
	 * or swap paints again. Leaving bubble mode brings back the pen paint, whose filter was
	 * cleared on entry.
	 */
	private void changeDrawable(boolean isBubble){
		if(isBubble){
			if(mbv.getVisibility() == View.GONE){//check and change only when turning ON bubbles
				mbv.setVisibility(View.VISIBLE);
				mcv.setVisibility(View.GONE);
				// mPaint is swapped to the visible view's paint so color and filter changes reach
				// the view being drawn on; the pen's filter goes off with its buttons below.
				mPaint.setMaskFilter(null);
				mPaint = mbv.getPaint();
				startFading();
				blur.setBackgroundResource(R.drawable.bg_purple1);
				emboss.setBackgroundResource(R.drawable.bg_purple1);
				bubble.setBackgroundResource(R.drawable.bg_yellow);
				drawBubbles = true;
				strokeWidth.setVisibility(View.GONE);
				controls.setVisibility(View.GONE);
			}
		} else {//Turn back pen drawing on
			if(mbv.getVisibility() != View.GONE){
				mbv.setVisibility(View.GONE);
				mcv.setVisibility(View.VISIBLE);
				strokeWidth.setVisibility(View.VISIBLE);
				mPaint = mcv.getPaint();
				stopFading();
				drawBubbles = false;
				bubble.setBackgroundResource(R.drawable.bg_purple1);
				controls.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent mv) {
		// pointToPosition returns -1 outside any cell, which matches no case. Cells 0 to 6 take
		// their color from PAINT_COLORS at the same index, and cell 7 clears the visible drawing;
		// this is the same order CanvasColorsAdapter uses for its drawables.
		int pos = gridView.pointToPosition((int) mv.getX(), (int) mv.getY());

		switch (pos) {

		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			mPaint.setColor( Color.parseColor(RhymeConstants.PAINT_COLORS[pos]) );
			break;
		case 7:
			if (mbv.getVisibility() != View.GONE) {
				mbv.resetDrawing();
			} else {
				mcv.resetDrawing();
			}
			break;
		}
		return super.onTouchEvent(mv);
	}//end onTouch

	/**
	 * drawBubbles tells onPause and onResume whether the fade loop should run; stroke starts the
	 * seek bar at 10.
	 */
	private boolean drawBubbles = false;
	private int stroke = 10;
	boolean initialized = false;

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if(strokeWidth == seekBar){
			// Progress 0 to 2 gives width 6; above that the width is twice the progress, so 5
			// gives 10 and the maximum 16 gives 32.
			if (strokeWidth.getProgress() <= 2)
				mPaint.setStrokeWidth(6);
			else
				mPaint.setStrokeWidth(strokeWidth.getProgress() * 2);
		}
	}

	/**
	 * Each flag is set just before the picker opens, so colorChanged knows whether the color is
	 * for the background or the pen. colorChanged clears the flag once it is used.
	 */
	private boolean isBgColor = false;
	private boolean isFgColor = false;

	@Override
	public void colorChanged(int color) {
		if(isBgColor){
			isBgColor = false;
			// A new background color also clears the visible view's drawing.
			if(mcv.getVisibility() != View.GONE){
				mcv.setBgColor(color);
				mcv.resetDrawing();
			}
			else{
				mbv.setBgColor(color);
				mbv.resetDrawing();
			}
		}//end if
		else if(isFgColor){
			isFgColor = false;
			mPaint.setColor(color);
			cpd.dismiss();
		}
	}

	/**
	 * Each FADE_MSG fades the bubble view once and posts the next message 100 ms later. The loop
	 * keeps going until removeMessages cancels it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_MSG:
				mbv.fade();
				handler.sendMessageDelayed(handler.obtainMessage(FADE_MSG), FADE_DELAY);
				break;

			}
		}
	};

	// fading
	void startFading() {
		// Pending fade messages are removed first, so calling this twice still leaves only one
		// loop running.
		handler.removeMessages(FADE_MSG);
		handler.sendMessageDelayed(handler.obtainMessage(FADE_MSG),
				FADE_DELAY);
	}

	void stopFading() {
		handler.removeMessages(FADE_MSG);
	}

}
