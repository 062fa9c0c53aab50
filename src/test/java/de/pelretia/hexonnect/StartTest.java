/*
 * Starts the app, saves its whole window as a PNG under target and prints the level, clock,
 * progress and hint texts, then checks that the first level is Tiny 1 with its clock, progress and
 * move hint shown.
 */
package de.pelretia.hexonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;

import java.io.FileOutputStream;

/**
 * The start command: starts the app, writes what its window shows to target/hexonnect.png and
 * prints the level name and progress.
 */
public class StartTest extends AppTest {

	@Test
	public void startsTheFirstLevel() throws Exception {
		Hexonnect app = start();
		// Half a second of real time passes before the looper is idled; the clock must still read
		// under ten seconds.
		Thread.sleep(500);
		idle();
		TextCanvas board = drawBoard();
		Bitmap window = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		app.getWindow().getDecorView().draw(new Canvas(window));
		// The target directory must exist, or FileOutputStream throws; try-with-resources closes
		// the stream.
		try (FileOutputStream out = new FileOutputStream("target/hexonnect.png")) {
			window.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote target/hexonnect.png. Level: " + Hexonnect.game.levelName + ", time " + board.texts.get(0)
				+ ", progress " + board.texts.get(1) + ", hint: " + board.texts.subList(2, board.texts.size()));

		assertEquals("Tiny 1", Hexonnect.game.levelName);
		assertTrue(board.texts.toString(), board.texts.get(0).matches("00:00:0\\d"));
		assertTrue(board.texts.get(1).endsWith("%"));
		assertEquals("Drag this brick to this cell", board.texts.get(2));
		int symbol = 0;
		// Counts non-black pixels in the 50 by 50 square at (420, 70); more than 100 counts as the
		// move symbol drawn.
		for (int x = 420; x < 470; x++) for (int y = 70; y < 120; y++) if (window.getPixel(x, y) != Color.BLACK) symbol++;
		assertTrue("the move symbol", symbol > 100);
	}
}
