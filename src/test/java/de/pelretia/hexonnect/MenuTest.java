/*
 * Drives Hexonnect's menu and dialogs as a user would: keys go to the activity, list items and
 * buttons are clicked, and the helpers read the latest alert dialog, so each step acts on whatever
 * dialog the step before it opened. The tests cover the menu, level selection and locking, preset
 * and custom level creation, the solution view, credits, saved options, and the store and share
 * intents.
 */
package de.pelretia.hexonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import de.pelretia.hexonnect.game.FieldShape;
import de.pelretia.hexonnect.game.Game;
import de.pelretia.hexonnect.game.Levels;
import de.pelretia.hexonnect.game.Options;
import de.pelretia.hexonnect.game.Predefined;
import de.pelretia.hexonnect.game.SolutionView;
import de.pelretia.hexonnect.game.Sounds;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** The menu and every dialog it opens. */
public class MenuTest extends AppTest {

	/**
	 * The latest alert dialog Robolectric has recorded; after an action that opens one, that is
	 * the new dialog.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void key(int keyCode) {
		// Sends the whole press, down then up, so the activity reacts whichever half it handles.
		Hexonnect.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		Hexonnect.instance.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	private static ListView list(AlertDialog dialog) {
		// The dialog's content view cast to ListView; only dialogs whose content is a list fit
		// this.
		return (ListView) shadowOf(dialog).getView();
	}

	private static void item(ListView list, int position) {
		// Passes no row view and id 0, so the item listener has only the position to go on.
		list.performItemClick(null, position, 0);
		idle();
	}

	private static void longItem(ListView list, int position) {
		// Calls the long-click listener directly, with no row view and id 0.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		idle();
	}

	/** Opens the menu with the MENU key and picks an item. */
	private static void menu(String name) {
		// Every position whose item equals name is clicked; a name that matches none clicks
		// nothing and leaves the menu open.
		key(KeyEvent.KEYCODE_MENU);
		ListView list = list(dialog());
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals(name)) item(list, i);
		}
	}

	private static <V extends View> V find(int id) {
		// Looks id up in the latest dialog's content view; the cast to V is unchecked, so a wrong
		// type fails where the result is used.
		return shadowOf(dialog()).getView().findViewById(id);
	}

	@Test
	public void menuKeysOfferEveryItemRestartAndQuit() {
		start();
		key(KeyEvent.KEYCODE_MENU);
		AlertDialog menu = dialog();
		ListView list = list(menu);
		// The menu lists these seven items in this order, with Continue as its positive button.
		String[] items = { "Select Level", "Create Level", "Show Solution", "Options", "Credits", "Rate/+1", "Share" };
		for (int i = 0; i < items.length; i++) assertEquals(items[i], list.getItemAtPosition(i));
		assertEquals("Continue", menu.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		Game game = Hexonnect.game;
		// The neutral button restarts: a new Game object with the same cells and seed.
		click(menu, AlertDialog.BUTTON_NEUTRAL);
		assertNotEquals(game, Hexonnect.game);
		assertEquals(game.cells.toString(), Hexonnect.game.cells.toString());
		assertEquals(game.config.seed, Hexonnect.game.config.seed);

		key(KeyEvent.KEYCODE_MENU);
		// BACK sent to the menu dialog only closes it, while BACK on the game opens another dialog
		// in which BACK finishes the activity.
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse("BACK on the MENU key's menu only closes it", Hexonnect.instance.isFinishing());
		key(KeyEvent.KEYCODE_BACK);
		dialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(Hexonnect.instance.isFinishing());
	}

	@Test
	public void selectLevelShowsStatesAndPlaysOnlyUnlockedLevels() {
		start();
		// Marks level number 100100 won and saves it before the list is built.
		Levels.wonLevels.add(100100);
		Levels.save();
		Game game = Hexonnect.game;
		// The board is drawn as the window would before the touch at (460, 20), which opens Select
		// Level.
		drawBoard();
		touch(MotionEvent.ACTION_DOWN, 0, 460, 20);
		touch(MotionEvent.ACTION_UP, 0, 460, 20);
		idle();
		assertEquals("Select Level", shadowOf(dialog()).getTitle());
		ListView list = list(dialog());
		Adapter rows = list.getAdapter();
		// Rows 0 to 2 show their level names in green, yellow and red, and only row 0 is checked.
		int[] colors = { Color.GREEN, Color.YELLOW, Color.RED };
		for (int i = 0; i < 3; i++) {
			View row = rows.getView(i, null, list);
			assertEquals(Levels.levels.get(i).getLevelName(), ((TextView) row.findViewById(1000)).getText().toString());
			assertEquals(colors[i], ((TextView) row.findViewById(1000)).getCurrentTextColor());
			assertEquals(i == 0, ((CheckBox) row.findViewById(1002)).isChecked());
		}
		assertEquals("Shuffle - 2 Colors - 1 Types", ((TextView) rows.getView(1, null, list).findViewById(1001)).getText().toString());

		// Row 2 is locked: it opens a Level locked dialog and keeps the same Game, while row 1
		// plays and sets levelNum 100200.
		item(list, 2);
		assertEquals("Level locked", shadowOf(dialog()).getTitle());
		assertEquals(game, Hexonnect.game);
		item(list, 1);
		assertEquals(100200, Hexonnect.game.config.levelNum);

		menu("Select Level");
		// A long press on row 1 opens a dialog whose negative button reads Play Level and whose
		// positive button starts a game with levelNum -1 and row 1's shape.
		longItem(list(dialog()), 1);
		assertEquals("Play Level", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(-1, Hexonnect.game.config.levelNum);
		assertEquals(Levels.levels.get(1).shape, Hexonnect.game.config.shape);
	}

	@Test
	public void predefinedPresetsAreSortedAndStartAtTheChosenSize() {
		start();
		menu("Create Level");
		SeekBar size = find(R.id.predSizeSeeker);
		// Progress 2 on the preset size seeker reads Large; the first preset then gives size 4,
		// and the Hell preset's config holds 4 as well.
		size.setProgress(2);
		assertEquals("Size: Large", ((TextView) find(R.id.predSizeText)).getText().toString());
		ListView presets = find(R.id.predifinedList);
		// Presets are ordered by ascending dif, so the last one, labelled Hell, has the highest.
		for (int i = 1; i < presets.getCount(); i++) {
			assertTrue(((Predefined) presets.getItemAtPosition(i - 1)).dif <= ((Predefined) presets.getItemAtPosition(i)).dif);
		}
		Predefined hell = (Predefined) presets.getItemAtPosition(presets.getCount() - 1);
		assertEquals("Hell", ((TextView) presets.getAdapter().getView(presets.getCount() - 1, null, presets).findViewById(1000)).getText());
		// A long press on a preset switches to tab 1, showing the Square shape and the Hell
		// difficulty.
		longItem(presets, presets.getCount() - 1);
		assertEquals(1, ((TabHost) find(R.id.tabhost)).getCurrentTab());
		assertEquals(FieldShape.Square.ordinal(), ((SeekBar) find(R.id.shapeSeeker)).getProgress());
		assertEquals("Hell", ((TextView) find(R.id.difficulty)).getText().toString());

		item(presets, 0);
		Game game = Hexonnect.game;
		Predefined first = (Predefined) presets.getItemAtPosition(0);
		assertEquals(4, game.config.size);
		assertEquals(first.config.shape, game.config.shape);
		// The preset path gives creationType 1, the custom path below gives 2.
		assertEquals(1, game.creationType);

		drawBoard();
		// A touch at (450, 20) on the new game opens the Create Game dialog.
		touch(MotionEvent.ACTION_DOWN, 0, 450, 20);
		touch(MotionEvent.ACTION_UP, 0, 450, 20);
		idle();
		assertEquals("Create Game", shadowOf(dialog()).getTitle());
		assertEquals(4, hell.config.size);
	}

	@Test
	public void customSettingsFollowTheSeekersAndAreRemembered() {
		start();
		menu("Create Level");
		((TabHost) find(R.id.tabhost)).setCurrentTab(1);
		((SeekBar) find(R.id.shapeSeeker)).setProgress(FieldShape.Ring.ordinal());
		((SeekBar) find(R.id.sizeSeeker)).setProgress(2);
		((SeekBar) find(R.id.connectionsSeeker)).setProgress(90);
		((SeekBar) find(R.id.fixedSeeker)).setProgress(0);
		((SeekBar) find(R.id.magicSeeker)).setProgress(66);
		((SeekBar) find(R.id.colorsSeeker)).setProgress(1);
		((SeekBar) find(R.id.typesSeeker)).setProgress(1);
		((RadioButton) find(R.id.rotateAndShuffle)).setChecked(true);
		// Labels need not equal the raw progress: connections 90 reads 100%, colors 1 and types 1
		// read 2, and size 2 reads Medium.
		String[] labels = { "Shape: Ring", "Size: Medium", "Connections: 100%", "Fixed: 0%", "Magic: 66%", "Colors: 2", "Types: 2" };
		int[] ids = { R.id.shapeText, R.id.sizeText, R.id.connectionsText, R.id.fixedText, R.id.magicText, R.id.colorsText, R.id.typesText };
		for (int i = 0; i < ids.length; i++) assertEquals(labels[i], ((TextView) find(ids[i])).getText().toString());
		TextView difficulty = find(R.id.difficulty);
		assertEquals("Advanced", difficulty.getText().toString());
		// Laid out at 201 by 41 with its background drawn to a bitmap of that size; on the middle
		// row, y 20, the bar is transparent at x 90 and coloured at x 75.
		difficulty.layout(0, 0, 201, 41);
		Bitmap bar = Bitmap.createBitmap(201, 41, Bitmap.Config.ARGB_8888);
		difficulty.getBackground().draw(new android.graphics.Canvas(bar));
		assertEquals(Color.TRANSPARENT, bar.getPixel(90, 20));
		assertNotEquals(Color.TRANSPARENT, bar.getPixel(75, 20));

		// Create builds a Ring game of size 3 that rotates and shuffles, with creationType 2.
		find(R.id.create).performClick();
		idle();
		Game game = Hexonnect.game;
		assertEquals(FieldShape.Ring, game.config.shape);
		assertEquals(3, game.config.size);
		assertTrue(game.config.rotate && game.config.shuffle);
		assertEquals(2, game.creationType);

		// Reopening the dialog shows the last custom values again.
		menu("Create Level");
		assertEquals("Shape: Ring", ((TextView) find(R.id.shapeText)).getText().toString());
		assertEquals(66, ((SeekBar) find(R.id.magicSeeker)).getProgress());
	}

	@Test
	public void solutionCreditsOptionsRateAndShare() {
		Hexonnect app = start();
		menu("Show Solution");
		SolutionView solution = (SolutionView) shadowOf(dialog()).getView();
		// Measured at most 300 wide and 800 high, SolutionView takes the width for its height too,
		// so 300.
		solution.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
		assertEquals(300, solution.getMeasuredHeight());
		solution.layout(0, 0, 300, 300);
		Bitmap board = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		TextCanvas canvas = new TextCanvas(board);
		solution.draw(canvas);
		// The solution draws no text, and its centre pixel differs from one near the left edge.
		assertEquals("[]", canvas.texts.toString());
		assertNotEquals(board.getPixel(150, 150), board.getPixel(2, 150));

		menu("Credits");
		assertEquals("Credits", shadowOf(dialog()).getTitle());

		menu("Options");
		// 100 follows from the soundVol of 1 set in freshProcess.
		assertEquals(100, ((SeekBar) find(R.id.soundsSeeker)).getProgress());
		((SeekBar) find(R.id.musicSeeker)).setProgress(30);
		((RadioButton) find(R.id.rotateAuto)).setChecked(true);
		((RadioButton) find(R.id.longlock)).setChecked(true);
		((RadioButton) find(R.id.multidrag)).setChecked(true);
		// Seeker changes apply at once: music progress 30 puts 0.3 in Sounds.musicVol.
		assertEquals(0.3f, Sounds.musicVol, 0.001f);
		assertTrue(Options.autoRotate);
		// Overwriting the statics and calling load() shows the options were stored, not only kept
		// in memory.
		Options.musicVol = 1f;
		Options.autoRotate = false;
		Options.longclick = Options.multitouch = 0;
		Options.load();
		assertEquals(0.3f, Options.musicVol, 0.001f);
		assertTrue(Options.autoRotate);
		assertEquals(Options.LONG_LOCK, Options.longclick);
		assertEquals(Options.MULTI_DRAG, Options.multitouch);

		menu("Rate/+1");
		// getNextStartedActivity takes the intent off Robolectric's queue, so the share step below
		// sees the chooser next.
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=de.pelretia.hexonnect", store.getDataString());

		menu("Share");
		// Yes on the share dialog starts a chooser wrapping an ACTION_SEND with the share text.
		click(dialog(), AlertDialog.BUTTON_POSITIVE);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out Hexonnect"));
	}
}
