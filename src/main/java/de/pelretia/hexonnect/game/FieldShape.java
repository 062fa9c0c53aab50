/*
 * Each constant fills game.cells with one board layout sized by config.size. Hexagon grows outward
 * from (0,0) using Config's offset tables. Ring, DoubleRing and Star build that hexagon and keep
 * part of it, while Square and Bars lay out grids directly.
 */
package de.pelretia.hexonnect.game;

import java.util.ArrayList;
import java.util.Iterator;

public enum FieldShape {
	
	Hexagon {
		@Override
		public void createField(Game game, Config config) {
			game.cells.add(new Cell(game, 0, 0));
			for (int s = 0; s < config.size; s++) {
				ArrayList<Cell> cs = new ArrayList<Cell>(game.cells);
				for (Cell c : cs) {
					for (int i = 0; i < 6; i++) {
						int dy = c.y + Config.NYd[i];
						int dx = c.x + (c.y % 2 == 0 ? Config.NXdE[i] : Config.NXdUE[i]);
						boolean found = false;
						for (Cell c2 : game.cells) {
							if (c2.x == dx && c2.y == dy) {
								found = true;
								break;
							}
						}
						if (found)
							continue;
						
						Cell nc = new Cell(game, dx, dy);
						nc.dst = s;
						game.cells.add(nc);
					}
				}
			}
		}
	},
	
	Ring {
		@Override
		public void createField(Game game, Config config) {
			Hexagon.createField(game, config);
			Iterator<Cell> ci = game.cells.iterator();
			while (ci.hasNext()) {
				Cell c = ci.next();
				// Drops each cell with dst below size-1, so of the added cells only those from the
				// last pass remain.
				if (c.dst < config.size - 1)
					ci.remove();
			}
		}
	},
	
	DoubleRing {
		@Override
		public void createField(Game game, Config config) {
			Hexagon.createField(game, config);
			Iterator<Cell> ci = game.cells.iterator();
			while (ci.hasNext()) {
				Cell c = ci.next();
				// Keeps the added cells from the last two passes.
				if (c.dst < config.size - 2)
					ci.remove();
			}
		}
		
	},
	
	Star {
		@Override
		public void createField(Game game, Config config) {
			// Walks straight from the first cell, the centre, in each direction until reaching the
			// edge; size 2 keeps 13 cells. The contains check stops the centre being added six
			// times.
			Hexagon.createField(game, config);
			game.calcNeighbours();
			ArrayList<Cell> cells = new ArrayList<Cell>(game.cells);
			game.cells.clear();
			for (int i = 0; i < 6; i++) {
				Cell c = cells.get(0);
				while (c != null) {
					if (!game.cells.contains(c))
						game.cells.add(c);
					c = c.neighbours[i];
				}
			}
		}
	},
	
	Square {
		@Override
		public void createField(Game game, Config config) {
			game.progressMiddle = true;
			// Loop column x maps to stored column x/2, with even loop columns on even rows and odd
			// ones on odd rows; size 2 gives 5+4+5+4+5 = 23 cells.
			int size = config.size * 2 + 1;
			for (int x = 0; x < size; x++) {
				for (int y = 0; y < size - (x % 2); y++) {
					Cell nc = new Cell(game, x / 2, y * 2 + (x % 2));
					game.cells.add(nc);
				}
			}
		}
	},
	
	Bars {
		@Override
		public void createField(Game game, Config config) {
			game.progressMiddle = true;
			// Only even rows are used, so no cell has a diagonal neighbour and each column forms a
			// separate bar; size 2 gives 4 columns of 7.
			int size = config.size * 2;
			for (int x = 0; x < size; x++) {
				for (int y = 0; y < size * 2 - 1; y++) {
					Cell nc = new Cell(game, x, y * 2);
					game.cells.add(nc);
				}
			}
		}
	};
	
	public abstract void createField(Game game, Config config);

}
