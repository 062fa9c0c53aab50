/*
 * Checks what outlives the app and what follows from its lifecycle: a paused game, won levels and
 * a saved custom config come back after a restart; the timer counts only while running; tutorial
 * levels show their hint once; sounds and looping music play at the set volumes and are released
 * on pause. Each test drives the app through AppTest's start, touch, idle and drawBoard, and reads
 * shared static state on Hexonnect, Levels, Sounds and Options.
 */
package de.pelretia.hexonnect.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;

import de.pelretia.hexonnect.AppTest;
import de.pelretia.hexonnect.Hexonnect;
import de.pelretia.hexonnect.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;

/** Tutorials, sounds and music, saving and restoring; and the timer. */
public class LifecycleTest extends AppTest {

	/**
	 * Finds a level by its number in the level list; gives null when no level has it.
	 */
	private static Config level(int levelNum) {
		for (Config c : Levels.levels) if (c.levelNum == levelNum) return c;
		return null;
	}

	@Test
	public void pausedGameWonLevelsAndSettingsComeBack() throws Exception {
		start();
		Levels.wonLevels.add(100100);
		Levels.save();
		Config custom = new Config();
		custom.size = 4;
		custom.save();
		// Lets the game run a little so there is play time to save.
		Thread.sleep(300);
		Game game = Hexonnect.game;
		// A touch at (5, 790) marks the game as touched before the app is torn down.
		touch(MotionEvent.ACTION_DOWN, 0, 5, 790);
		// The full pause, stop and destroy sequence saves the state; the static game and won
		// levels are then cleared so the second start can only get them back from storage.
		controller.pause().stop().destroy();
		controller = null;

		Hexonnect.game = null;
		Levels.wonLevels.clear();
		start();
		Game restored = Hexonnect.game;
		assertNotEquals(game, restored);
		assertEquals(ConfigTest.board(game), ConfigTest.board(restored));
		// Play time may differ by up to 100 ms after the round trip.
		assertEquals(game.playedTimeMs, restored.playedTimeMs, 100);
		assertTrue(restored.tutorShown);
		assertTrue(restored.touched);
		assertTrue(Levels.wonLevels.contains(100100));
		Config loaded = new Config();
		loaded.load();
		assertEquals(4, loaded.size);
	}

	@Test
	public void timerCountsPlayTime() throws Exception {
		start();
		// Play time is zeroed while the view is paused, so the count starts from 0 when it
		// resumes.
		Hexonnect.gameView.pause();
		Hexonnect.game.playedTimeMs = 0;
		Hexonnect.gameView.resume();
		Thread.sleep(5300);
		idle();
		// After 5.3 s the first drawn text shows whole seconds, so 5300 ms reads as 00:00:05.
		assertEquals("00:00:05", drawBoard().texts.get(0));
		controller.pause();
		int played = Hexonnect.game.playedTimeMs;
		Thread.sleep(100);
		// While the controller is paused, playedTimeMs must not grow.
		assertEquals("paused", played, Hexonnect.game.playedTimeMs);
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w480dp-h800dp-hdpi")
	public void uiFactorIsTheSmallerOfDensityAndScreenSize() {
		start();
		// With this hdpi screen qualifier the UI factor comes out as 1.5.
		assertEquals(1.5f, Hexonnect.UiFactor, 0.001f);
	}

	@Test
	public void tutorialLevelsShowTheirHintsOncePerGame() {
		start();
		// Every listed tutorial level must open a new dialog; levels 100500 and 101200 also draw
		// their hint as the third text.
		for (int levelNum : new int[] { 100200, 100500, 100700, 100900, 101000, 101200, 101400, 101700 }) {
			AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
			Hexonnect.instance.startGame(level(levelNum).createGame(0));
			idle();
			assertNotEquals(levelNum + " shows a hint", before, ShadowAlertDialog.getLatestAlertDialog());
			if (levelNum == 100500) assertEquals("Click this brick to rotate it.", drawBoard().texts.get(2));
			if (levelNum == 101200) assertEquals("This cell is fixed.", drawBoard().texts.get(2));
		}
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		// A game saved and loaded again must not show its hint a second time, so the latest dialog
		// stays the same object.
		Hexonnect.instance.startGame(Game.loadGame(Hexonnect.game.save()));
		idle();
		assertSame(hint, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void actionsPlayTheirSoundsAndMusicLoopsWhileInFront() throws Exception {
		// Every media source reports 3000 ms length and no preparation delay, so the music can
		// start during the test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		Options.soundVol = 0.5f;
		Options.musicVol = 0.25f;
		start();
		Thread.sleep(500);
		MediaPlayer music = Sounds.music;
		assertTrue(music.isLooping());
		assertTrue(music.isPlaying());
		assertEquals(0.25f, shadowOf(music).getLeftVolume(), 0.001f);

		// The sound pool is a private static field, so it is read by reflection.
		Field field = Sound.class.getDeclaredField("soundPool");
		field.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) field.get(null));
		// Plays logged before this point are cleared, so only sounds from the drag below count.
		pool.clearPlayed();
		drawBoard();
		float[] from = PlayTest.at(Hexonnect.game.cells.get(0)), to = PlayTest.at(Hexonnect.game.cells.get(5));
		touch(MotionEvent.ACTION_DOWN, 0, from[0], from[1]);
		touch(MotionEvent.ACTION_MOVE, 0, to[0], to[1]);
		Thread.sleep(300);
		touch(MotionEvent.ACTION_UP, 0, to[0], to[1]);
		Thread.sleep(300);
		// The drag from cell 0 to cell 5 must have played each of these three sounds, with its
		// first play at the sound volume of 0.5.
		for (int sound : new int[] { R.raw.upgrade, R.raw.click, R.raw.pop }) {
			assertEquals(0.5f, pool.getResourcePlaybacks(sound).get(0).leftVolume, 0.001f);
		}

		// Pausing releases the music player, leaving it in END state and the field null, and
		// unloads the click sound to id -1; resuming loads both again.
		controller.pause();
		assertNull(Sounds.music);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertEquals(-1, Sounds.click.soundPoolId);
		controller.resume();
		Thread.sleep(500);
		assertNotNull(Sounds.music);
		assertNotEquals(-1, Sounds.click.soundPoolId);
	}
}
