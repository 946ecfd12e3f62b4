package com.velmedex.toddlerbooks;

public class SampleList {

	/** The theme that every screen sets. */
	public static int THEME = R.style.Theme_Sherlock_Light;
}
