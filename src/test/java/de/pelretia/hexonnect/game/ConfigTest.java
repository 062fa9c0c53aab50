/*
 * Builds games from every level, every preset and a default custom config, and checks each board's
 * cell count against a closed formula for its shape, that the board is unsolved while its solution
 * checks, and that numbered levels give the same board on every build. It also checks the words
 * that calcDif picks, and that the logo game saves an image and themes switch the shared paints.
 * The board string helper is shared with LifecycleTest.
 */
package de.pelretia.hexonnect.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.os.Environment;

import de.pelretia.hexonnect.AppTest;
import de.pelretia.hexonnect.Hexonnect;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Level generation, the logo board and themes. */
public class ConfigTest extends AppTest {

	/**
	 * Expected cell count per shape and size: Hexagon n=2 gives 1+3*2*3=19, Ring n=3 gives 18,
	 * DoubleRing n=2 gives 18 but n=1 is the special case 7, Star n=2 gives 13, Square n=1 gives
	 * 2*3+1*2=8. Any other shape uses the last formula, so n=1 gives 6.
	 */
	private static int cellCount(FieldShape shape, int n) {
		switch (shape) {
		case Hexagon: return 1 + 3 * n * (n + 1);
		case Ring: return 6 * n;
		case DoubleRing: return n == 1 ? 7 : 12 * n - 6;
		case Star: return 1 + 6 * n;
		case Square: return (n + 1) * (2 * n + 1) + n * 2 * n;
		default: return 2 * n * (4 * n - 1);
		}
	}

	/**
	 * Fingerprint of a board: each cell's text, brick colours, connection types and fixed flag, in
	 * cell list order, so two boards compare equal only if every cell holds matching bricks.
	 */
	static String board(Game game) {
		StringBuilder sb = new StringBuilder();
		for (Cell c : game.cells) {
			sb.append(c).append(Arrays.toString(c.brick.colors)).append(Arrays.toString(c.brick.conTypes)).append(c.brick.fixed);
		}
		return sb.toString();
	}

	@Test
	public void everyLevelPresetAndCustomBoardIsOfItsShapeUnsolvedAndRepeatable() {
		start();
		ArrayList<Config> configs = new ArrayList<Config>(Levels.levels);
		for (Predefined p : Predefined.values()) configs.add(p.config);
		configs.add(new Config());
		for (Config config : configs) {
			Game game = new Config(config).createGame(0);
			String name = config.levelNum + " " + config.shape + " " + config.size;
			assertEquals(name, cellCount(config.shape, config.size), game.cells.size());
			// The generated board must fail check(false), while its solution must pass it.
			assertFalse(name, game.check(false));
			assertTrue(name, game.solution.check(false));
			// Only the lengths are compared, since the solution holds the same cells but in a
			// different arrangement.
			assertEquals(board(game.solution).length(), board(game).length());
			// Configs with levelNum -1 are exempt; every numbered level must rebuild to exactly
			// the same board.
			if (config.levelNum != -1) assertEquals(name, board(game), board(new Config(config).createGame(0)));
		}
	}

	@Test
	public void difficultyWords() {
		Config config = new Config();
		config.calcDif();
		assertEquals("Easy", config.difficultyText);
		// Each step adds to the settings: these factors, two colours and two types, and rotating
		// give "Hell"; turning shuffle off drops it to "Piece of cake"; 6 colours and 7 types then
		// give "Kindergarten".
		config.setConnectionFixedMagicFactors(0.66f, 0, 0.66f);
		config.setColorsTypes(2, 2);
		config.rotate = true;
		config.calcDif();
		assertEquals("Hell", config.difficultyText);
		config.shuffle = false;
		config.calcDif();
		assertEquals("Piece of cake", config.difficultyText);
		config.setColorsTypes(6, 7);
		config.calcDif();
		assertEquals("Kindergarten", config.difficultyText);
	}

	@Test
	public void logoBoardIsSavedAndThemesSetTheirLook() throws Exception {
		start();
		Hexonnect.instance.startGame(new Config().createLogoGame());
		idle();
		Game logo = Hexonnect.game;
		// The logo board has 7 cells, and the cell at index 3 starts with magenta as its first
		// colour.
		assertEquals(7, logo.cells.size());
		assertEquals(Color.MAGENTA, logo.cells.get(3).brick.colors[0]);
		drawBoard();
		logo.saveLogo();
		// saveLogo writes Hex/logo.png under external storage; the image is as wide as the game
		// view.
		Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(new File(Environment.getExternalStorageDirectory(), "Hex/logo.png")));
		assertEquals(Hexonnect.gameView.getWidth(), saved.getWidth());

		// Light must set its own background and cell colour and remove the bitmap shaders;
		// switching back to Dark puts a black background and the shaders back.
		Theme.Light.activate(Hexonnect.instance);
		assertEquals(0xffdddddd, Theme.bg);
		assertEquals(0xffcccccc, Brick.cellPaint1.getColor());
		assertNull("Dark's textures are gone", Cell.clearFill.getShader());
		assertNull(Brick.cellPaint2.getShader());
		Theme.Dark.activate(Hexonnect.instance);
		assertEquals(0xff000000, Theme.bg);
		assertTrue(Cell.clearFill.getShader() instanceof BitmapShader);
		assertTrue(Brick.cellPaint2.getShader() instanceof BitmapShader);
	}
}
