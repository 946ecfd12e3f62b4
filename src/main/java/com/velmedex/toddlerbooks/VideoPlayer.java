/*
 * Plays the entries of RhymeConstants.rhymesUrls one after another in a VideoView, where each
 * entry is a "title|url" string. RhymeConstants.currentIndex is the shared cursor and points one
 * past the entry now playing. onResume and initPlayer post a start message to MyHandler, which
 * calls playVideo, and onPrepared posts a stop message that dismisses the loading dialog.
 * Completion and the controller's next and previous buttons move the cursor and call initPlayer
 * again, and running off the end of the list finishes the activity. Before playback,
 * getUrlVideoRTSP tries to replace a YouTube page url with a stream url read from a feed.
 */
package com.velmedex.toddlerbooks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class VideoPlayer extends Activity implements
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		 View.OnTouchListener, MediaPlayer.OnSeekCompleteListener, View.OnClickListener {

	private VideoView videoView;
	private ProgressDialog progressBar;
	private ImageView home;
	private ImageView edHome;
	/**
	 * Both keys act only as markers: MyHandler checks which one a bundle contains, and the empty
	 * value is never read.
	 */
	private static final String START_LOADING_VIDEO = "start";
	private static final String STOP_LOADING_VIDEO = "stop";
	private MyHandler handler;
	private String title;
	private String url;
	MediaController mc;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.video1);
		// The cursor restarts at 0 on every creation, and after the next read it is 1, meaning
		// entry 0 is playing.
		RhymeConstants.currentIndex = 0;
		if (RhymeConstants.rhymesUrls == null
				|| RhymeConstants.rhymesUrls.length < 1) {
			finish();
			return;
		}
		url = RhymeConstants.rhymesUrls[RhymeConstants.currentIndex++];
		// The pipe is escaped because split takes a regex. "A|B" gives title "A" and url "B", and
		// an entry without a pipe makes tokens[1] throw.
		String tokens[] = url.split("\\|");
		title = tokens[0];
		url = tokens[1];

		videoView = (VideoView) findViewById(R.id.myvideoview);
		home = (ImageView) findViewById(R.id.home);
		edHome = (ImageView) findViewById(R.id.edhome);
		
		home.setOnTouchListener(this);			
		edHome.setOnTouchListener(this);			

		Display mDisplay = getWindowManager().getDefaultDisplay();
		// This keeps a 4:3 shape against the display height. For example, a height of 480 gives a
		// minimum width of 640.
		int width  = mDisplay.getHeight() * 4 / 3;
		videoView.setMinimumWidth(width);
		
		videoView.setOnPreparedListener(this);
		videoView.setOnCompletionListener(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		progressBar = new ProgressDialog(this);
		progressBar.setMessage("Loading...");
		
		handler = new MyHandler();
		

	}

	@Override
	public void onResume() {
		super.onResume();
		// onPause stopped playback, so each resume loads and starts the current url again from the
		// beginning.
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putString(START_LOADING_VIDEO, "");
		msg.setData(b);
		handler.sendMessage(msg);
	}

	@Override
	public void onPause() {
		super.onPause();
		videoView.stopPlayback();
		if (progressBar != null){
			progressBar.dismiss();
		}
	}

	/**
	 * The query is split on "&" and then "=", and the last "v" parameter wins. "?v=abc&t=5" gives
	 * "abc", and null is returned when there is no "v". A url without a query makes split throw,
	 * and the caller catches that.
	 */
	protected static String extractYoutubeId(String url)
			throws MalformedURLException {
		String query = new URL(url).getQuery();
		String[] param = query.split("&");
		String id = null;
		for (String row : param) {
			String[] param1 = row.split("=");
			if (param1[0].equals("v")) {
				id = param1[1];
			}
		}
		return id;
	}

	public static String getUrlVideoRTSP(String urlYoutube) {
		String s = null;
		try {
			String gdy = "http://gdata.youtube.com/feeds/api/videos/";
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			documentBuilderFactory.setExpandEntityReferences(false);
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			String id = extractYoutubeId(urlYoutube);
			// A null id ends up in the path as the text "null". The request then fails or finds
			// nothing, and the original url is kept.
			URL url = new URL(gdy + id + "?vq=18&v=2");
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			Document doc = documentBuilder.parse(urlConnection
					.getInputStream());
			Element el = doc.getDocumentElement();
			// The factory is not namespace-aware by default, so the prefixed name is matched
			// literally as the element's tag name.
			NodeList list = el.getElementsByTagName("media:content");
			s = urlYoutube;

			// Prefer the stream with yt:format 1, else keep the last url found
			for (int i = 0; i < list.getLength(); i++) {
				Node node = list.item(i);
				if (node != null) {
					NamedNodeMap nodeMap = node.getAttributes();
					HashMap<String, String> maps = new HashMap<String, String>();
					for (int j = 0; j < nodeMap.getLength(); j++) {
						Attr att = (Attr) nodeMap.item(j);
						maps.put(att.getName(), att.getValue());
					}
					// Each entry with a url replaces s, and format "1" returns at once. Formats 6
					// then 1 give the url of format 1, while formats 6 then 5 give the url of
					// format 5.
					if (maps.containsKey("yt:format")) {
						String f = maps.get("yt:format");
						if (maps.containsKey("url")) {
							s = maps.get("url");
						}
						if (f.equals("1"))
							return s;
					}
				}

			}
			
			

		} catch (Exception ex) {
			// Any failure (bad url, network, parse) falls back to playing the given url unchanged.
			s = urlYoutube;
		}
		return s;
	}

	private void playVideo() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A new dialog replaces the field on every load, so the stop message dismisses
				// only the most recent one.
				progressBar = new ProgressDialog(VideoPlayer.this);
				progressBar.setMessage("Loading "+ title+" Rhyme");
				progressBar.show();
				url = VideoPlayer.getUrlVideoRTSP(url);
				videoView.setVideoURI(Uri.parse(url));
				mc = new MediaController(VideoPlayer.this);
				videoView.setMediaController(mc);
				// Both buttons report to this activity, and onClick tells them apart by view id.
				mc.setPrevNextListeners(VideoPlayer.this , VideoPlayer.this );
				videoView.requestFocus();
				videoView.start();
			}
		});
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.i("ON COMPLETION", "" + mp.getCurrentPosition());
		// With three entries, the cursor reads 3 after the third one starts, so its completion
		// finishes the activity.
		if (RhymeConstants.currentIndex < RhymeConstants.rhymesUrls.length) {
			// The raw "title|url" entry is stored, and initPlayer splits it.
			url = RhymeConstants.rhymesUrls[RhymeConstants.currentIndex++];
			initPlayer();
		} else {
			finish();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.i("ON PREPARED", "" + mp.getCurrentPosition());
		mp.setScreenOnWhilePlaying(true);	
		mp.setOnSeekCompleteListener(this);
		
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString(STOP_LOADING_VIDEO, "");
				msg.setData(b);
				handler.sendMessage(msg);

			}
		});
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		
		Intent intent = null;
		
		if (view == home){
			intent = new Intent(this, PlaySchoolHome.class);
		}else if (view == edHome){
			intent = new Intent(this, ToddlerBooks.class);
		}
		// Every event of the touch is taken, and the screen opens once, when the finger lifts.
		if (intent != null) {
			if (event.getAction() == MotionEvent.ACTION_UP)
				startActivity(intent);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * It is created in onCreate on the main thread, so messages are handled there. A bundle with
	 * neither key is ignored.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			if (bundle.containsKey(START_LOADING_VIDEO)) {
				playVideo();
			} else if (bundle.containsKey(STOP_LOADING_VIDEO)) {
				progressBar.dismiss();
			}
		}
	}

	public boolean canSeekBackward() {
		return false;
	}

	public boolean canSeekForward() {
		return false;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.d("#########current pos", "time" + mp.getCurrentPosition());

	}

	// Next / previous buttons of the MediaController
	@Override
	public void onClick(View v) {
		// The MediaController's next and previous buttons are found by their names in the
		// platform's resources, as their ids differ from one platform version to another.
		if (v.getId() == getResources().getIdentifier("next", "id", "android")){
			if (RhymeConstants.currentIndex < RhymeConstants.rhymesUrls.length) {
				videoView.stopPlayback();
				url = RhymeConstants.rhymesUrls[RhymeConstants.currentIndex++];
				initPlayer();
			}
		}else if (v.getId() == getResources().getIdentifier("prev", "id", "android")){
			// The current entry is currentIndex-1 and the previous one is currentIndex-2. With the
			// cursor at 3, entry 1 loads and the cursor becomes 2. At cursor 1, the first entry,
			// nothing happens.
			if (RhymeConstants.currentIndex > 1) {
				videoView.stopPlayback();
				url = RhymeConstants.rhymesUrls[RhymeConstants.currentIndex -2];
				RhymeConstants.currentIndex --;
				initPlayer();
			}
		}
	}
	
	/**
	 * url must hold a raw "title|url" entry when this is called. After the split it holds only the
	 * url part until the next entry is loaded.
	 */
	public void initPlayer(){
		String tokens[]  = url.split("\\|");
		title = tokens[0];
		this.url = tokens[1];
		Message msg = handler.obtainMessage();
		Bundle b = new Bundle();
		b.putString(START_LOADING_VIDEO, "");
		msg.setData(b);
		handler.sendMessage(msg);
	}
}
