/*
 * Base for Robolectric tests of Hexonnect: each test starts from reset static state, builds the
 * activity with start() and runs queued main-thread work with idle(). It drives the game view by
 * drawing it into a TextCanvas that records its texts and by dispatching hand-made MotionEvents.
 */
package de.pelretia.hexonnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import de.pelretia.hexonnect.game.Levels;
import de.pelretia.hexonnect.game.Options;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Starts Hexonnect as Android does and drives it through its views. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/** A canvas that keeps every text drawn on it. */
	public static class TextCanvas extends Canvas {
		/**
		 * Every string passed to drawText, in drawing order.
		 */
		public final List<String> texts = new ArrayList<String>();

		public TextCanvas(Bitmap bitmap) {
			super(bitmap);
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
			super.drawText(text, x, y, paint);
		}
	}

	protected ActivityController<Hexonnect> controller;

	@Before
	public void freshProcess() {
		// These are static, so each test sets them back to fixed values before the app starts.
		Hexonnect.game = null;
		Levels.wonLevels.clear();
		Options.soundVol = Options.musicVol = 1f;
		Options.autoRotate = false;
		Options.longclick = Options.LONG_ROTATE_CCW;
		Options.multitouch = Options.MULTI_ZOOM;
	}

	@After
	public void close() {
		// Only tests that called start() have an activity to take down.
		if (controller != null) controller.pause().stop().destroy();
	}

	protected Hexonnect start() {
		// setup() takes the activity through create, start and resume until it is visible; idle()
		// then runs what those steps posted.
		controller = Robolectric.buildActivity(Hexonnect.class).setup();
		idle();
		return controller.get();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a dialog's button as the user does. */
	protected static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/** Draws the game view as the window would and returns the texts drawn. */
	protected static TextCanvas drawBoard() {
		// The view must already have been laid out, since a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(Hexonnect.gameView.getWidth(), Hexonnect.gameView.getHeight(), Bitmap.Config.ARGB_8888);
		TextCanvas canvas = new TextCanvas(bitmap);
		Hexonnect.gameView.draw(canvas);
		return canvas;
	}

	/**
	 * Kept between calls so that every event of one gesture carries the time of its ACTION_DOWN.
	 */
	private static long downTime;

	/** Sends one touch event with the given pointers (id, x, y each) to the game view. */
	protected static void touch(int action, float... idXY) {
		// Three values per pointer: touch(ACTION_DOWN, 0, 460, 20) gives one pointer, id 0, at
		// (460, 20), and a leftover one or two values are ignored.
		int n = idXY.length / 3;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = (int) idXY[i * 3];
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = idXY[i * 3 + 1];
			coords[i].y = idXY[i * 3 + 2];
		}
		if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		Hexonnect.gameView.dispatchTouchEvent(e);
		e.recycle();
	}
}
