package com.velmedex.toddlerbooks;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.util.LruCache;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;

import java.lang.reflect.Field;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts screens as the app does and drives them as a user would. */
public abstract class Screens {

	/** Each test starts as a fresh process does: no shared state, and an empty picture cache. */
	@Before
	public void resetSharedState() throws Exception {
		RhymeConstants.SELECTED_CATEGORY = RhymeConstants.SELECTED_BOOK = RhymeConstants.SELECTED_INDEX = 0;
		RhymeConstants.SELECTED_LANGUAGE = "English";
		RhymeConstants.rhymesUrls = null;
		RhymeConstants.MMEDIA = RhymeConstants.playing = RhymeConstants.tracePlaying = RhymeConstants.traceRecording = false;
		RhymeConstants.TXT_TO_SPEECH = RhymeConstants.VOICE_ENABLED = RhymeConstants.SCREEN_ON = RhymeConstants.downloadtts = true;
		AdUtils.adViewFromXml = null;
		Field cache = ImageUtilities.class.getDeclaredField("memoryCache");
		cache.setAccessible(true);
		((LruCache<?, ?>) cache.get(null)).evictAll();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the activity opened last, with the intent it used. */
	static Activity follow(Activity from, Class<? extends Activity> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		Activity next = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return next;
	}

	static String opened(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return intent == null || intent.getComponent() == null ? null : intent.getComponent().getShortClassName();
	}

	static Menu menu(Activity activity) {
		Menu menu = new MenuBuilder(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		return menu;
	}

	static MenuItem item(Menu menu, String title) {
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle()))
				return item;
			if (item.hasSubMenu() && item(item.getSubMenu(), title) != null)
				return item(item.getSubMenu(), title);
		}
		return null;
	}

	/** Taps the menu item with that title, through ActionBarSherlock as the action bar does. */
	static void select(Activity activity, Menu menu, String title) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item(menu, title));
		idle();
	}

	static void home(Activity activity) {
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
	}

	/**
	 * Answers the screen's voice-data check with a pass, so it creates its speech engine, and
	 * reports the engine ready as a bound engine does.
	 */
	static void voiceDataPasses(Activity activity) {
		IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		idle();
	}

	/**
	 * Answers the screen's voice-data check with a failure, as a device without the data does
	 * while the check has the screen paused: the install is offered once, with no new check
	 * until the user says Yes and comes back from the installer.
	 */
	static void missingVoiceDataIsAskedAboutOnce(ActivityController<? extends Activity> controller) {
		Activity screen = controller.get();
		IntentForResult check = shadowOf(screen).getNextStartedActivityForResult();
		controller.pause();
		shadowOf(screen).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		controller.resume();
		assertNull(shadowOf(screen).getNextStartedActivityForResult());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
		controller.pause().resume();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
	}

	/** What a stand-in keeps of the calls it was given. */
	static Object kept(Object standIn, String field) throws Exception {
		Field kept = standIn.getClass().getDeclaredField(field);
		kept.setAccessible(true);
		return kept.get(standIn);
	}

	static String spoken() {
		TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
		return engine == null ? null : shadowOf(engine).getLastSpokenText();
	}

}
