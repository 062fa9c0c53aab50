/*
 * Keeps the player's settings (sound and music volume, auto-rotate, long-click action and
 * multitouch mode) in static fields and persists them in SharedPreferences. load() uses the
 * current field values as defaults for missing keys. Both load() and save() pass the volumes on to
 * Sounds.
 */
package de.pelretia.hexonnect.game;

import android.content.Context;
import android.content.SharedPreferences;

import de.pelretia.hexonnect.Hexonnect;

public class Options {

	public static float soundVol = 1f;
	public static float musicVol = 1f;
	public static boolean autoRotate = false;
	/**
	 * Possible values of longclick.
	 */
	public static final int LONG_ROTATE_CCW = 0;
	public static final int LONG_LOCK = 1;
	public static int longclick = LONG_ROTATE_CCW;
	
	/**
	 * Possible values of multitouch.
	 */
	public static final int MULTI_ZOOM = 0;
	public static final int MULTI_DRAG = 1;
	public static int multitouch = MULTI_ZOOM;
	
	/**
	 * Applies the volumes to Sounds before committing, so the new levels are heard even before the
	 * write completes.
	 */
	public static synchronized void save() {
	    SharedPreferences pref = Hexonnect.instance.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putFloat("optionsSoundVol", soundVol);
		editor.putFloat("optionsMusicVol", musicVol);
		editor.putBoolean("optionsRotate", autoRotate);
		editor.putInt("optionsLong", longclick);
		editor.putInt("optionsMulti", multitouch);
		Sounds.setVols(soundVol, musicVol, 0f);
		editor.commit();
	}
	/**
	 * Loaded ints are taken as stored, with no check that they match one of the constants.
	 */
	public static synchronized void load() {
		SharedPreferences pref = Hexonnect.instance.getPreferences(Context.MODE_PRIVATE);
		soundVol = pref.getFloat("optionsSoundVol", soundVol);
		musicVol = pref.getFloat("optionsMusicVol", musicVol);
		autoRotate = pref.getBoolean("optionsRotate", autoRotate);
		longclick = pref.getInt("optionsLong", longclick);
		multitouch = pref.getInt("optionsMulti", multitouch);
		Sounds.setVols(soundVol, musicVol, 0f);
	}
}
