/*
 * Defines the ordered list of level configurations and tracks which level numbers the player has
 * won. The static block fills the list and then numbers each level within its size group. load()
 * and save() move the won set between SharedPreferences and memory, and both end by recomputing
 * each level's color from the won set and list order. getTutor() adds level-specific hints to a
 * Game, keyed on fixed level numbers from the list.
 */
package de.pelretia.hexonnect.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import de.pelretia.hexonnect.Hexonnect;
import de.pelretia.hexonnect.game.Tutor.ClickLection;
import de.pelretia.hexonnect.game.Tutor.DragLection;
import de.pelretia.hexonnect.game.Tutor.TutorMatrixPoint;

import java.util.ArrayList;
import java.util.HashSet;

public class Levels {

	/**
	 * Play order is insertion order in the static block, not numeric level order; calcColors() and
	 * the per-size numbering both walk this list front to back.
	 */
	final public static ArrayList<Config> levels = new ArrayList<Config>();
	
	/**
	 * Holds level numbers (Config.levelNum values), not list indices.
	 */
	final static public HashSet<Integer> wonLevels = new HashSet<Integer>();
	
	/**
	 * Starts as a level number but the static block replaces it with that level's list index, so
	 * after class initialization it holds 0 for the first entry.
	 */
	public static int start = 100100;
	
	/**
	 * Stores the won set as one comma-separated string, so callers must add to wonLevels before
	 * calling; e.g. {100100, 100200} is written as "100100,100200", in HashSet iteration order.
	 */
	public static synchronized void save() {
		SharedPreferences pref = Hexonnect.instance.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		
		StringBuilder levels = new StringBuilder();
		for(Integer w : Levels.wonLevels) {
			// The separator goes before every element except the first, so there is no trailing
			// comma.
			if (levels.length() != 0) levels.append(",");
			levels.append(w);
		}
		editor.putString("wonLevels", levels.toString());
		
		// commit() writes synchronously before returning, so the data is on disk before colors are
		// refreshed.
		editor.commit();
		// Recolors the list so a newly won level and its successor change color immediately.
		calcColors();
	}
	
	/**
	 * Rebuilds wonLevels from preferences; a missing key leaves the set empty.
	 */
	public static synchronized void load() {
		SharedPreferences pref = Hexonnect.instance.getPreferences(Context.MODE_PRIVATE);
		
		String levelStr = pref.getString("wonLevels", null);
		// Clearing first keeps repeated loads from merging old and new entries.
		Levels.wonLevels.clear();
		if (levelStr != null) {
			String[] ls = levelStr.split(",");
			for(String l : ls) 
				try {
					Levels.wonLevels.add(Integer.valueOf(l));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
		}
		calcColors();
	}
	
	/**
	 * Colors each level: green if won, yellow if playable, red otherwise. A level is playable when
	 * the entry just before it in the list is won, or when it is first in its size group
	 * (levelSizeNum 1). Example: if only the first level is won, the first is green, the second
	 * yellow and the third red.
	 */
	private static void calcColors() {
		boolean prevWon = false;
		for(Config c : Levels.levels) {
			final boolean won = wonLevels.contains(c.levelNum);
			final boolean playable = prevWon || c.levelSizeNum == 1;
			c.color = won ? Color.GREEN : (playable ? Color.YELLOW : Color.RED);
			// prevWon carries across size boundaries, but that has no effect because a group's
			// first level is playable regardless.
			prevWon = won;
		}
	}
	
	/**
	 * Shows one-time explanation dialogs and attaches tutor lections for specific fixed level
	 * numbers. The cell indices used below (0, 5, 6, 3) assume those levels' cell layouts, so
	 * game.cells must have at least that many entries.
	 */
	public static void getTutor(Game game) {
		// Configs with randomSeed set get no tutor and leave tutorShown untouched.
		if (game.config.randomSeed) return;
		
		if (game.config.levelNum == 100100) {
			// Takes the screen coordinates of the first cell as the drag source and those of cell
			// 5 as the target.
			TutorMatrixPoint from = new TutorMatrixPoint(
					game.matrix, 
					game.cells.get(0).sx, 
					game.cells.get(0).sy);
			
			TutorMatrixPoint to = new TutorMatrixPoint(
					game.matrix, 
					game.cells.get(5).sx, 
					game.cells.get(5).sy);
			
			// The Tutor objects are rebuilt on every call, unlike the dialogs, which depend on
			// tutorShown.
			game.tutor = new Tutor();
			game.tutor.lections.add(new DragLection("Drag this brick to this cell\nto complete the red line.", from, to));
		}
		
		if (game.config.levelNum == 100200) {
			// Each dialog appears only while tutorShown is false, so calling getTutor again on the
			// same Game keeps the lections but does not show the dialog again.
			if (!game.tutorShown)
				new AlertDialog.Builder(Hexonnect.instance)
					.setTitle("More Colors")
					.setMessage("Red pipes should be connected to red pipes.\nGreen ones must be connected with green pipes.")
					.setPositiveButton("OK", null)
					.show();
		}
		
		if (game.config.levelNum == 100500) {
			if (!game.tutorShown) 
				new AlertDialog.Builder(Hexonnect.instance)
					.setTitle("Rotate")
					.setMessage("In some levels you have to rotate bricks to finish the game.")
					.setPositiveButton("OK", null)
					.show();
			
			TutorMatrixPoint point = new TutorMatrixPoint(
					game.matrix, 
					game.cells.get(6).sx, 
					game.cells.get(6).sy);
			
			game.tutor = new Tutor();
			game.tutor.lections.add(new ClickLection("Click this brick to rotate it.", point));
		}
		
		if (game.config.levelNum == 100700) {
			if (!game.tutorShown)
				new AlertDialog.Builder(Hexonnect.instance)
					.setTitle("Connections")
					.setMessage("Sometimes there are different kind of connections.")
					.setPositiveButton("OK", null)
					.show();
		}
		
		if (game.config.levelNum == 100900) {
			if (!game.tutorShown)
				new AlertDialog.Builder(Hexonnect.instance)
					.setTitle("Move AND Rotate")
					.setMessage("In this level you have to rotate the bricks and move them to the right position. Can you master it?")
					.setPositiveButton("Yes", null)
					.show();
		}
		
		if (game.config.levelNum == 101000) {
			if (!game.tutorShown)
				new AlertDialog.Builder(Hexonnect.instance)
					.setTitle("Move OR Rotate")
					.setMessage("The top right connor shows you whether you have to move or to rotate bricks in this level. Now you have to do both.")
					.setPositiveButton("OK", null)
					.show();
		}
		
		if (game.config.levelNum == 101200) {
			if (!game.tutorShown)
				new AlertDialog.Builder(Hexonnect.instance)
					.setTitle("Fixed Cells")
					.setMessage("Some cells are fixed. They cannot be moved or rotated.\nThese cells help you to complete the game.")
					.setPositiveButton("OK", null)
					.show();
			
			TutorMatrixPoint point = new TutorMatrixPoint(
					game.matrix, 
					game.cells.get(3).sx, 
					game.cells.get(3).sy);
			
			game.tutor = new Tutor();
			game.tutor.lections.add(new ClickLection("This cell is fixed.\nYou cannot move or rotate it.", point));
		}
		
		if (game.config.levelNum == 101400) {
			if (!game.tutorShown)
				new AlertDialog.Builder(Hexonnect.instance)
					.setTitle("Magic Connections")
					.setMessage("White connections are special. They can be connected to any color.")
					.setPositiveButton("OK", null)
					.show();
		}
		
		if (game.config.levelNum == 101700) {
			if (!game.tutorShown)
				new AlertDialog.Builder(Hexonnect.instance)
					.setTitle("Field Shapes")
					.setMessage("The field can take on a variety of shapes.")
					.setPositiveButton("OK", null)
					.show();
		}
		
		// Set last so that all dialogs for this call have already checked the flag.
		game.tutorShown = true;
	}
	
	static {
		// The first block lists the hand-made first levels in play order.
		Levels.levels.add(new Config(100100, FieldShape.Hexagon, 1, 7, 0.1f, 0.0f, 0.0f, 2, 1, false, true));
		Levels.levels.add(new Config(100200, FieldShape.Hexagon, 1, 1, 0.2f, 0.0f, 0.0f, 2, 1, false, true));
		Levels.levels.add(new Config(100300, FieldShape.Hexagon, 1, 2, 0.4f, 0.0f, 0.0f, 2, 1, false, true));
		Levels.levels.add(new Config(100400, FieldShape.Hexagon, 1, 3, 0.6f, 0.0f, 0.0f, 4, 1, false, true));
		
		Levels.levels.add(new Config(100500, FieldShape.Hexagon, 1, 5, 0.1f, 0.0f, 0.0f, 3, 1, true, false));
		
		Levels.levels.add(new Config(100600, FieldShape.Hexagon, 1, 6, 0.4f, 0.0f, 0.0f, 3, 1, true, false));
		Levels.levels.add(new Config(100700, FieldShape.Hexagon, 1, 15, 0.6f, 0.0f, 0.0f, 1, 3, true, false));
		Levels.levels.add(new Config(100800, FieldShape.Hexagon, 1, 16, 0.6f, 0.0f, 0.0f, 6, 7, true, false));
		Levels.levels.add(new Config(100900, FieldShape.Hexagon, 1, 17, 0.3f, 0.0f, 0.0f, 2, 2, true, true));
		Levels.levels.add(new Config(101000, FieldShape.Hexagon, 1, 18, 0.4f, 0.0f, 0.0f, 2, 2, true, true));
		Levels.levels.add(new Config(101100, FieldShape.Hexagon, 1, 19, 0.6f, 0.0f, 0.0f, 1, 1, true, true));
		Levels.levels.add(new Config(101200, FieldShape.Hexagon, 1, 20, 0.6f, 0.2f, 0.0f, 3, 2, true, true));
		Levels.levels.add(new Config(101300, FieldShape.Hexagon, 1, 21, 0.7f, 0.2f, 0.0f, 2, 3, true, true));
		Levels.levels.add(new Config(101400, FieldShape.Hexagon, 1, 0xe676e7a4, 0.7f, 0.2f, 0.4f, 4, 1, true, false));
		
		Levels.levels.add(new Config(101500, FieldShape.Hexagon, 1, 23, 0.7f, 0.2f, 0.4f, 4, 1, false, true));
		Levels.levels.add(new Config(101600, FieldShape.Hexagon, 1, 24, 0.7f, 0.2f, 0.4f, 3, 2, true, true));
		
		Levels.levels.add(new Config(101700, FieldShape.Square, 1, 27, 0.7f, 0.2f, 0.4f, 3, 2, true, true));
		
		Levels.levels.add(new Config(101800, FieldShape.Bars, 1, 26, 1f, 0.0f, 0f, 3, 1, true, true));
		
		// Adds the same 31 templates for each i from 2 to 5; level numbers are i*100000 plus a
		// suffix, e.g. i = 3 gives 300100, 300300, 300200 and so on. Entries are not added in
		// numeric order, such as off+300 before off+200 and off+2150 before off+2100, and play
		// order follows the list.
		for (int i = 2; i < 6; i++) {
			final int off = i * 100000;
			Levels.levels.add(new Config(off + 100, FieldShape.Hexagon, i, -1, 0.15f, 0.2f, 0.0f, 3, 1, false, true));
			Levels.levels.add(new Config(off + 300, FieldShape.Hexagon, i, -1, 0.3f, 0.1f, 0.0f, 2, 2, true, false));
			Levels.levels.add(new Config(off + 200, FieldShape.Hexagon, i, -1, 0.25f, 0.2f, 0.0f, 1, 3, false, true));
			Levels.levels.add(new Config(off + 400, FieldShape.Hexagon, i, -1, 0.2f, 0.2f, 0.0f, 3, 2, true, true));
			Levels.levels.add(new Config(off + 450, FieldShape.Star,    i, -1, 0.5f, 0.2f, 0.1f, 2, 3, true, true));
			Levels.levels.add(new Config(off + 500, FieldShape.Hexagon, i, -1, 0.3f, 0.2f, 0.0f, 1, 1, false, true));
			Levels.levels.add(new Config(off + 600, FieldShape.Hexagon, i, -1, 0.5f, 0.1f, 0.0f, 2, 3, true, false));
			Levels.levels.add(new Config(off + 700, FieldShape.Hexagon, i, -1, 0.4f, 0.2f, 1.0f, 3, 1, false, true));
			Levels.levels.add(new Config(off + 800, FieldShape.Hexagon, i, -1, 0.6f, 0.35f, 0.0f, 6, 2, true, true));
			Levels.levels.add(new Config(off + 850, FieldShape.Square,  i, -1, 0.4f, 0.35f, 0.1f, 3, 3, true, true));
			Levels.levels.add(new Config(off + 900, FieldShape.Hexagon, i, -1, 0.5f, 0.1f, 0.0f, 5, 1, false, true));
			Levels.levels.add(new Config(off + 1000, FieldShape.Hexagon,i, -1, 0.8f, 0.0f, 0.1f, 2, 1, true, false));
			Levels.levels.add(new Config(off + 1100, FieldShape.Hexagon,i, -1, 0.6f, 0.2f, 0.0f, 3, 3, false, true));
			Levels.levels.add(new Config(off + 1200, FieldShape.Hexagon,i, -1, 0.5f, 0.35f, 0.0f, 4, 3, true, true));
			Levels.levels.add(new Config(off + 1250, FieldShape.Ring,i, 0x1337, 1.0f, 0.1f, 0.5f, 1, 4, true, true));
			Levels.levels.add(new Config(off + 1300, FieldShape.Hexagon, i, -1, 0.5f, 0.15f, 0.0f, 2, 3, false, true));
			Levels.levels.add(new Config(off + 1400, FieldShape.Hexagon,i, -1, 0.6f, 0.0f, 0.2f, 2, 2, true, false));
			Levels.levels.add(new Config(off + 1500, FieldShape.Hexagon, i, -1, 0.6f, 0.1f, 0.0f, 4, 1, false, true));
			Levels.levels.add(new Config(off + 1600, FieldShape.Hexagon,i, -1, 0.5f, 0.3f, 0.0f, 4, 3, true, true));
			Levels.levels.add(new Config(off + 1650, FieldShape.Bars,i, -1, 1f, 0.1f, 0.1f, 3, 2, true, true));
			Levels.levels.add(new Config(off + 1700, FieldShape.Hexagon,i, -1, 1f, 0.0f, 0.0f, 6, 1, false, true));
			Levels.levels.add(new Config(off + 1800, FieldShape.Hexagon, i, -1, 0.7f, 0.0f, 0.0f, 1, 1, true, false));
			Levels.levels.add(new Config(off + 1900, FieldShape.Hexagon,i, -1, 0.6f, 0.15f, 0.0f, 2, 2, false, true));
			Levels.levels.add(new Config(off + 2000, FieldShape.Hexagon,i, -1, 0.4f, 0.3f, 0.0f, 3, 3, true, true));
			Levels.levels.add(new Config(off + 2150, FieldShape.DoubleRing,i, -1, 1.0f, 0.2f, 0.1f, 3, 3, true, true));
			Levels.levels.add(new Config(off + 2100, FieldShape.Hexagon,i, -1, 0.6f, 0.0f, 0.0f, 1, 7, false, true));
			Levels.levels.add(new Config(off + 2200, FieldShape.Hexagon,i, -1, 0.6f, 0.0f, 0.2f, 2, 2, true, false));
			Levels.levels.add(new Config(off + 2300, FieldShape.Hexagon,i, -1, 0.6f, 0.1f, 0.0f, 3, 2, false, true));
			Levels.levels.add(new Config(off + 2400, FieldShape.Hexagon,i, -1, 0.5f, 0.25f, 0.0f, 3, 4, true, true));
			Levels.levels.add(new Config(off + 2450, FieldShape.Square,i, -1, 0.4f, 0.3f, 0.3f, 4, 4, true, true));
			Levels.levels.add(new Config(off + 2500, FieldShape.Hexagon,i, -1, 0.5f, 0.2f, 0.0f, 4, 2, true, true));
		}
		
		// turn the start level number into its list index and number the levels per size
		int lastSize = 0;
		// levelNum here counts list positions and is unrelated to Config.levelNum.
		int levelNum = 0;
		int sizeLevel = 0;
		for(Config c : Levels.levels) {
			// List indices stay far below the six-digit level numbers, so only the entry whose
			// levelNum equals the original start value can match.
			if (Levels.start == c.levelNum) Levels.start = levelNum;
			// A change in c.size from the previous entry restarts the count at 1. Because
			// numbering follows insertion order, off+300 gets a lower levelSizeNum than off+200
			// whenever both have the same size.
			if(c.size != lastSize) {
				lastSize = c.size;
				sizeLevel = 1;
			}
			
			c.levelSizeNum = sizeLevel++;
			levelNum++;
		}
	}
}
