/*
 * Holds the settings shared by all activities as static constants, plus two mutable static fields
 * that carry state between screens.
 */
package com.galvavik.threedarts;

public class MyConfig {
	public final static String IMAGE_DIR = "http://images.example/threedarts/";
	final static String MY_APPS = "market://search?q=pub:Samplesoft";
	final static String MY_URL = "market://details?id=com.galvavik.threedarts";
	final static String PACKAGE = "com.galvavik.threedarts";

	/**
	 * Each letter is a SharedPreferences key, a file-name prefix and a server folder name, so the
	 * letters must stay distinct.
	 */
	final static char TYPE_DRAWING_LETTER = 'd';
	final static char TYPE_PAINTING_LETTER = 'p';
	final static char TYPE_IMPOSSIBLE_LETTER = 'i';
	final static char TYPE_ILLUSION_LETTER = 'l';
	final static char TYPE_OTHERS_LETTER = 'o';

	/**
	 * Picture counts per category; pictures are numbered from 1 up to these values.
	 */
	final static int TYPE_DRAWING_MAX = 84;
	final static int TYPE_PAINTING_MAX = 187;
	final static int TYPE_IMPOSSIBLE_MAX = 31;
	final static int TYPE_ILLUSION_MAX = 73;
	final static int TYPE_OTHERS_MAX = 70;

	// For AD
	final static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
	final static String ADMOB_UNIT_ID_INTERSTITIAL = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	final static String ADMOB_UNIT_ID_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";

	final static String STARTAPP_APP_ID = "YOUR_STARTAPP_APP_ID";

	public static char menuSelect;
	final static int MAX_ADS = 7;
	final static int ADS_WAITING_TIME = 800; // miliseconds
	/**
	 * Reset by StartUpActivity and MainActivity.resetAds, and counted up by
	 * MainActivity.setPicture.
	 */
	public static int adCount;

}
