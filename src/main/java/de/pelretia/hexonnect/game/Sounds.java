/*
 * Keeps the game's sound effects and looping background music, and runs one background thread that
 * executes queued playback tasks one at a time. initAll starts that thread once, loads every
 * public static Sound field found by reflection and queues the music start. releaseAll unloads
 * those sounds and frees the music player, after which initAll can load them again.
 */
package de.pelretia.hexonnect.game;

import android.app.Activity;
import android.media.MediaPlayer;

import de.pelretia.hexonnect.R;

import java.lang.reflect.Field;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Holds all sounds and the sound play thread. **/
public class Sounds {
	                                                // soundId | normalSpeed
	public static final Sound click = new Sound(R.raw.click, 1f);
	public static final Sound hit = new Sound(R.raw.hit, 1f);
	public static final Sound swosh = new Sound(R.raw.swosh, 1f);
	public static final Sound upgrade = new Sound(R.raw.upgrade, 1f);
	public static final Sound pop = new Sound(R.raw.pop, 1f);
	public static LinkedBlockingQueue<Runnable> playQueue = new LinkedBlockingQueue<Runnable>();
	private static Thread playThread;
	public static float soundVol = 1f, musicVol = 0.2f, shakeTheshold = 0.5f;
	private static Activity activity;
	public static MediaPlayer music;
	
	public static synchronized void initAll(Activity act){
		activity = act;
		// The thread is created only on the first call and keeps running after releaseAll.
		if(playThread == null){
			playThread = new PlayThread();
			playThread.start();
		}
		try{
			// getFields lists all public fields, so the type check skips playQueue, music and the
			// volume fields and acts on each Sound constant.
			for (Field f : Sounds.class.getFields()) {
				if(f.getType().equals(Sound.class)) ((Sound) f.get(null)).init(activity);
			}
			loadMusicAndStart();
		} catch(Throwable e){ e.printStackTrace(); }
	}

	public static synchronized void releaseAll(){
		try{
			for (Field f : Sounds.class.getFields()) {
				if(f.getType().equals(Sound.class)) ((Sound) f.get(null)).release();
			}
			// The player is released and dropped, so the next loadMusicAndStart creates a fresh one.
			if(music != null){
				music.stop();
				music.release();
				music = null;
			}
		} catch(Exception e){}
	}
	
	public static synchronized void loadMusicAndStart(){
		// Player creation runs on the play thread; the null check keeps a repeated call from
		// starting a second player.
		playQueue.add(new Runnable() {public void run() {
			if(music == null){
				music = MediaPlayer.create(activity, R.raw.music);
				if(music != null){
					music.setLooping(true);
					music.setVolume(musicVol, musicVol);
					music.start();
				}
			}
		}});
	}
	
	private final static class PlayThread extends Thread{
		@Override
		public void run() {
			while(true){
				try {
					// runnables may be null but poll has timeout
					Runnable r = playQueue.poll(1000000, TimeUnit.SECONDS);
					if(r != null) r.run();
				} catch (InterruptedException e) { e.printStackTrace(); }
			}
		}
	}
	
	/** Set volume of sound, music and the shake threshold. */
	public static void setVols(float sound, float music, float shake) {
		soundVol = sound;
		Sounds.musicVol = music;
		shakeTheshold = shake;
		// A running player is adjusted here; one created later picks up musicVol at creation.
		if(Sounds.music != null) Sounds.music.setVolume(music, music);
	}
}
