package de.pelretia.hexonnect.game;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;

public class Sound{
	/**
	 * Nanoseconds: 25,000,000 ns is 25 ms between two plays of this sound.
	 */
	public int minWait = 25 * 1000 * 1000;
	public int soundPoolId = -1;
	private static final SoundPool soundPool = new SoundPool(15, AudioManager.STREAM_MUSIC, 0);
	private float normalSpeed;
	private long lastPlayed;
	
	private final int id;
	
	/** @param id sound ressource id
	 * @param normalSpeed used to scale the rate to speed up
	 * or slow down the sound */
	public Sound(int id, float normalSpeed){
		this.id = id;
		this.normalSpeed = normalSpeed;
	}
	
	public void init(Activity activity){
		// Loads only once; release sets the id back to -1 so that init loads it again.
		if(soundPoolId == -1)
			soundPoolId = soundPool.load(activity, id, 1);
	}
	
	public void release(){
		soundPool.unload(soundPoolId);
		soundPoolId = -1;
	}
	
	/** Plays the sound with speed normalSpeed*rate where normalSpeed is
	 *  used to scale the sound to the desired pitch and length. */
	public void play(final float vol, final float rate){
		// At most 2 queued plays. Further requests are dropped, not delayed.
		if(Sounds.playQueue.size() < 2)
			Sounds.playQueue.add(new Runnable() { public void run() {
				float v = vol * Sounds.soundVol;
				// Volume and spacing are checked on the play thread when the task runs, not when
				// it is queued.
				if(v > 0.001f && lastPlayed < System.nanoTime() - minWait){
					soundPool.play(soundPoolId, v,v , 1, 0, normalSpeed*rate);
					lastPlayed = System.nanoTime();
				}
			} });
	}
}
