/*
 * Plays the game through touches on the screen, mapping each cell's board position to screen
 * pixels via the game's matrix, and checks what they do: drags swap bricks and can win a level,
 * bad drops put the brick back, taps and long presses turn or lock bricks, two fingers zoom or
 * drag two bricks, and the game-over dialogs offer what comes next. Options flags set in a test
 * switch how long presses and two fingers act.
 */
package de.pelretia.hexonnect.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import de.pelretia.hexonnect.AppTest;
import de.pelretia.hexonnect.Hexonnect;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Moving, turning, long presses, two fingers and winning, by touches on the board. */
public class PlayTest extends AppTest {

	/** Starts the app, then the level at that index of the level list. */
	private Game play(int level) {
		// The board is drawn before the game is returned.
		start().startGame(Levels.levels.get(level).createGame(0));
		idle();
		drawBoard();
		return Hexonnect.game;
	}

	/**
	 * Always maps through the matrix of the current Hexonnect.game, so the cell must belong to the
	 * game that is running.
	 */
	static float[] at(Cell c) {
		float[] p = { c.sx, c.sy };
		Hexonnect.game.matrix.mapPoints(p);
		return p;
	}

	private static void tap(Cell c) {
		touch(MotionEvent.ACTION_DOWN, 0, at(c)[0], at(c)[1]);
		touch(MotionEvent.ACTION_UP, 0, at(c)[0], at(c)[1]);
	}

	private static void longPress(Cell c) {
		touch(MotionEvent.ACTION_DOWN, 0, at(c)[0], at(c)[1]);
		// Lets the main looper run one long-press timeout plus 10 ms, so the pending long-press
		// check fires before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
		touch(MotionEvent.ACTION_UP, 0, at(c)[0], at(c)[1]);
	}

	private static void drag(Cell from, float toX, float toY) {
		touch(MotionEvent.ACTION_DOWN, 0, at(from)[0], at(from)[1]);
		// Moves first to the halfway point, then to the target, before lifting there.
		touch(MotionEvent.ACTION_MOVE, 0, (at(from)[0] + toX) / 2, (at(from)[1] + toY) / 2);
		touch(MotionEvent.ACTION_MOVE, 0, toX, toY);
		touch(MotionEvent.ACTION_UP, 0, toX, toY);
	}

	/**
	 * Gives the first cell, in list order, whose brick has a nonzero colour exactly when colored
	 * is true and whose fixed flag equals fixed; null when no cell matches.
	 */
	private static Cell cellWith(Game game, boolean colored, boolean fixed) {
		for (Cell c : game.cells) {
			boolean hasColor = false;
			for (int color : c.brick.colors) hasColor |= color != 0;
			if (hasColor == colored && c.brick.fixed == fixed) return c;
		}
		return null;
	}

	private static void sleep(long ms) throws InterruptedException {
		Thread.sleep(ms);
		// After the real wait, idle runs the main-looper tasks that came due meanwhile.
		idle();
	}

	@Test
	public void dragSwapsTwoBricksAndWinsTheFirstLevel() throws Exception {
		// On the first level, swapping the bricks of cells 0 and 5 solves it, so level 100100 is
		// marked won at once.
		Game game = play(Levels.start);
		Cell from = game.cells.get(0), to = game.cells.get(5);
		Brick moved = from.brick, other = to.brick;
		drag(from, at(to)[0], at(to)[1]);
		assertSame(moved, to.brick);
		assertSame(other, from.brick);
		assertTrue(Levels.wonLevels.contains(100100));

		// The finish dialog appears only after a delay, so the test waits 1500 ms.
		sleep(1500);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Level finished!", shadowOf(done).getTitle());
		assertEquals("Generate Similar", done.getButton(AlertDialog.BUTTON_NEUTRAL).getText());
		assertEquals("No", done.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		click(done, AlertDialog.BUTTON_NEGATIVE);

		// After "No", tapping cell 3 opens another dialog, and its positive button starts level
		// 100200.
		tap(game.cells.get(3));
		sleep(300);
		assertNotSame(done, ShadowAlertDialog.getLatestAlertDialog());
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(100200, Hexonnect.game.config.levelNum);
	}

	@Test
	public void dropsThatPutTheBrickBack() {
		Config config = new Config(-1, FieldShape.Hexagon, 1, 5, 1f, 0.3f, 0, 3, 1, false, true);
		start().startGame(config.createGame(2));
		idle();
		drawBoard();
		Game game = Hexonnect.game;
		Cell free = cellWith(game, true, false), fixed = cellWith(game, true, true);
		Brick brick = free.brick;
		// Four drops that must change nothing: 40 px from its own cell, far off the board, onto a
		// fixed brick, and dragging a fixed brick itself. Afterwards no drag may be left open.
		drag(free, at(free)[0] + 1, at(free)[1] + 40);
		assertSame("own cell", brick, free.brick);
		drag(free, -300, -300);
		assertSame("off the board", brick, free.brick);
		drag(free, at(fixed)[0], at(fixed)[1]);
		assertSame("onto a fixed brick", brick, free.brick);
		drag(fixed, at(free)[0], at(free)[1]);
		assertTrue(fixed.brick.fixed);
		assertTrue(game.dragging.isEmpty());
	}

	@Test
	public void tapTurnsOneStepAndAutoTurnsToAConnection() throws Exception {
		Game game = play(4);
		Cell cell = game.cells.get(6);
		int[] before = cell.brick.colors.clone();
		tap(cell);
		// One tap moves every colour up one slot: colors[0] takes what was in slot 5, colors[1]
		// what was in slot 0.
		for (int i = 0; i < 6; i++) assertEquals(before[(i + 5) % 6], cell.brick.colors[i]);
		// rotate stays nonzero while the turn is animated and is back to 0 after 600 ms.
		assertNotEquals(0, cell.brick.rotate);
		sleep(600);
		assertEquals(0, cell.brick.rotate);

		// With autoRotate on, tapping a brick that has no connection must end with it connected.
		Options.autoRotate = true;
		Config config = new Config(-1, FieldShape.Hexagon, 1, 3, 1f, 0, 0, 1, 1, true, false);
		Hexonnect.instance.startGame(config.createGame(2));
		idle();
		drawBoard();
		Cell lonely = null;
		// Keeps the last cell whose brick has no connection.
		for (Cell c : Hexonnect.game.cells) if (c.brick.connectionNumNoAnim == 0) lonely = c;
		tap(lonely);
		assertTrue(lonely.brick.connectionNumNoAnim > 0);
	}

	@Test
	public void longPressLocksOrTurnsBack() {
		Game game = play(4);
		Cell cell = game.cells.get(6);
		int[] before = cell.brick.colors.clone();
		longPress(cell);
		// By default a long press turns the other way: colors[i] takes what was in slot i+1.
		for (int i = 0; i < 6; i++) assertEquals("ccw", before[(i + 1) % 6], cell.brick.colors[i]);

		// With LONG_LOCK a long press toggles the lock instead and changes no colour; a tap on a
		// locked brick does not turn it.
		Options.longclick = Options.LONG_LOCK;
		before = cell.brick.colors.clone();
		longPress(cell);
		assertTrue(cell.brick.locked);
		assertArrayEquals("a long press is no click", before, cell.brick.colors);
		tap(cell);
		assertArrayEquals("locked bricks do not turn", before, cell.brick.colors);
		longPress(cell);
		assertFalse(cell.brick.locked);
	}

	@Test
	public void twoFingersZoomWithinLimitsOrDragTwoBricks() {
		Game game = play(Levels.start);
		Cell a = game.cells.get(0), b = game.cells.get(6), c = game.cells.get(3);
		Brick brick = a.brick;
		// mapRadius(1) reads the matrix's current scale.
		float scale = game.matrix.mapRadius(1);
		touch(MotionEvent.ACTION_DOWN, 0, 200, 400);
		// A second finger goes down at x 280, with its pointer index shifted into the action.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 200, 400, 1, 280, 400);
		// Spreading the fingers from 80 px to 180 px apart must zoom in; 10000 px apart is held at
		// matrixMaxScale.
		touch(MotionEvent.ACTION_MOVE, 0, 150, 400, 1, 330, 400);
		assertTrue(game.matrix.mapRadius(1) > scale);
		touch(MotionEvent.ACTION_MOVE, 0, -5000, 400, 1, 5000, 400);
		assertEquals(game.matrixMaxScale, game.matrix.mapRadius(1), 0.01f);
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, -5000, 400, 1, 5000, 400);
		touch(MotionEvent.ACTION_UP, 0, -5000, 400);
		// Zooming must not move a brick.
		assertSame(brick, a.brick);

		// With MULTI_DRAG each finger drags its own brick: the finger from a ends on c and the one
		// from b ends on a, so after both lift a's brick is in c, b's in a and c's in b.
		Options.multitouch = Options.MULTI_DRAG;
		game = play(Levels.start);
		a = game.cells.get(0);
		b = game.cells.get(6);
		c = game.cells.get(3);
		Brick brickA = a.brick, brickB = b.brick, brickC = c.brick;
		touch(MotionEvent.ACTION_DOWN, 0, at(a)[0], at(a)[1]);
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, at(a)[0], at(a)[1], 1, at(b)[0], at(b)[1]);
		touch(MotionEvent.ACTION_MOVE, 0, at(c)[0], at(c)[1], 1, at(a)[0], at(a)[1]);
		assertEquals(2, game.dragging.size());
		touch(MotionEvent.ACTION_UP, 0, at(c)[0], at(c)[1]);
		touch(MotionEvent.ACTION_UP, 1, at(a)[0], at(a)[1]);
		assertSame(brickA, c.brick);
		assertSame(brickB, a.brick);
		assertSame(brickC, b.brick);
	}

	@Test
	public void gameOverOffersAnotherGeneratedGameOrOneAfterTheLastLevel() {
		Hexonnect app = start();
		// A generated game's game-over dialog asks "Another One?"; its neutral button opens the
		// store page, and the positive button starts a new game of the same creation type.
		app.startGame(new Config().createGame(Game.CreationTypeCustom));
		Game generated = Hexonnect.game;
		generated.showGameOver();
		idle();
		assertEquals("Another One?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertEquals("market://details?id=de.pelretia.hexonnect", shadowOf(app).getNextStartedActivity().getDataString());
		generated.showGameOver();
		idle();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertNotEquals(generated, Hexonnect.game);
		assertEquals(Game.CreationTypeCustom, Hexonnect.game.creationType);

		// After the last level the dialog is titled "Respekt!", and its positive button opens the
		// "Create Game" dialog.
		app.startGame(Levels.levels.get(Levels.levels.size() - 1).createGame(0));
		Hexonnect.game.showGameOver();
		idle();
		assertEquals("Respekt!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Create Game", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
