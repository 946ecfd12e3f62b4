/*
 * Lists the rhyme titles of the selected language and starts VideoPlayer on a tap. The playlist
 * resource is chosen by the language's position in LANGUAGUES, and each "title|url" entry is cut
 * at the bar to get its title. A tap makes the tapped entry and every one after it the shared
 * playlist.
 */
package com.velmedex.toddlerbooks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;

import java.util.Arrays;

/**
 * The rhymes of RhymeConstants.SELECTED_LANGUAGE; a tap plays the playlist from that rhyme on.
 */
public class PhonicVideoLessons extends SherlockActivity implements AdapterView.OnItemClickListener {

	/** A playlist of "title|url" entries per language, in the order of RhymeConstants.LANGUAGUES. */
	int[] playlists = { R.array.english_rhymes, R.array.hindi_rhymes, R.array.telugu_rhymes,
			R.array.tamil_rhymes };
	String[] rhymes;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(SampleList.THEME);
		// indexOf returns -1 for a name missing from LANGUAGUES, so SELECTED_LANGUAGE must be one
		// of its four entries.
		int language = Arrays.asList(RhymeConstants.LANGUAGUES).indexOf(RhymeConstants.SELECTED_LANGUAGE);
		rhymes = getResources().getStringArray(playlists[language]);
		String[] titles = new String[rhymes.length];
		// split takes a regex, so the bar is escaped: "Baa Baa|u" gives "Baa Baa". An entry
		// without a bar becomes its own title.
		for (int i = 0; i < rhymes.length; i++)
			titles[i] = rhymes[i].split("\\|")[0];

		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(this);
		setContentView(list);

		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_banner));
		getSupportActionBar().setTitle(RhymeConstants.SELECTED_LANGUAGE + " Rhymes");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// copyOfRange excludes its end, so tapping item 3 of 10 copies entries 3 to 9, seven in
		// all, and playback runs on to the end of the list.
		RhymeConstants.rhymesUrls = Arrays.copyOfRange(rhymes, position, rhymes.length);
		startActivity(new Intent(this, VideoPlayer.class));
	}
}
