/*
 * Holds the settings for one puzzle, stores them in the app's shared preferences, rates how hard
 * they make it, and builds a Game from them. createGame asks the FieldShape for the cells and
 * links random neighbour pairs with coloured, typed connections. It then pins some bricks,
 * snapshots the solved layout, and rotates and swaps the loose bricks. Every random choice comes
 * from generators seeded from seed, so the same settings and seed rebuild the same puzzle. The
 * static offset tables give each of the six directions its row and column step and are shared with
 * FieldShape.
 */
package de.pelretia.hexonnect.game;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Color;

import de.pelretia.hexonnect.Hexonnect;
import de.pelretia.hexonnect.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * Fields marked transient are not serialized and come back as 0 or null rather than their
 * initializer values until assigned again.
 */
public class Config implements Serializable {
	private static final long serialVersionUID = 3272316734867103432L;

	/**
	 * Palette for connections; colour indices are drawn below colorCount, so colorCount can be at
	 * most its six entries.
	 */
	private static final int[] colors = new int[] { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA };
	
	// neighbour offsets per direction; x offset depends on whether the row is even or odd
	static final int[] NXdE = new int[6];
	static final int[] NXdUE = new int[6];
	static final int[] NYd = new int[6];
	static {
		// Rows step by 2 for the cell straight above or below (directions 0 and 3) and by 1 for
		// the four diagonal cells, so d and (d+3)%6 are opposite; entry 0 keeps the default 0 in
		// both x tables. Example: from (3,4), an even row, direction 5 reaches (2,3); from (3,5),
		// an odd row, it reaches (3,4).
		NXdE[1] = 0;
		NXdE[2] = 0;
		NXdE[3] = 0;
		NXdE[4] = -1;
		NXdE[5] = -1;
		
		NXdUE[1] = 1;
		NXdUE[2] = 1;
		NXdUE[3] = 0;
		NXdUE[4] = 0;
		NXdUE[5] = 0;
		
		NYd[0] = -2;
		NYd[1] = -1;
		NYd[2] = 1;
		NYd[3] = 2;
		NYd[4] = 1;
		NYd[5] = -1;
	}
	
	/**
	 * calcDif multipliers indexed by colorCount-1, so 1 to 6 colours are valid; two colours rate
	 * hardest.
	 */
	private static final float[] colorsDif = new float[] {
		0.85f, 1, 0.9f, 0.8f, 0.7f, 0.6f
	};
	
	/**
	 * Indexed by typeCount-1, so 1 to 10 types are valid; two types rate hardest.
	 */
	private static final float[] typesDif = new float[] {
		0.85f, 1, 0.92f, 0.84f, 0.76f, 0.68f, 0.60f, 0.52f, 0.44f, 0.38f
	};
	
	/**
	 * -1 marks a non-level config; createGame then adds a different offset to the seed for each
	 * random stream.
	 */
	public int levelNum = -1;
	public String levelName;
	/**
	 * Negative means getLevelName returns null.
	 */
	public int levelSizeNum = -1;
	/**
	 * A neighbouring pair that may get a connection; dir runs from start to end and is always 0 to
	 * 2, so end faces start through (dir+3)%6.
	 */
	private static final class Candidate {
		
		private final Cell start;
		private final Cell end;
		private final int dir;
		
		public Candidate(Cell start, Cell end, int dir) {
			this.start = start;
			this.end = end;
			this.dir = dir;
		}
	}

	public transient int color = -1;
	public FieldShape shape = FieldShape.Hexagon;
	public int size = 2;
	/**
	 * Fraction of neighbour pairs that get a connection.
	 */
	public float connectionsFactor = 0.6f;
	/**
	 * Fraction of cells whose brick is pinned in place.
	 */
	public float fixedFactor = 0.2f;
	/**
	 * Chance for each end of a connection to turn white.
	 */
	public float magicFactor = 0;
	public int colorCount = 3;
	public int typeCount = 3;
	
	public boolean rotate = false;
	public boolean shuffle = true;
	public boolean randomSeed = true;
	
	/**
	 * Set only by calcDif.
	 */
	public transient float difficulty;
	public transient String difficultyText = "";
	
	public int seed;
	
	/**
	 * A fresh random seed makes each default config produce a different puzzle.
	 */
	public Config() {
		genSeed();
	}
	
	public Config(Config base) {
		this.levelNum = base.levelNum;
		this.levelSizeNum = base.levelSizeNum;
		this.color = base.color;
		this.shape = base.shape;
		this.size = base.size;
		this.connectionsFactor = base.connectionsFactor;
		this.fixedFactor = base.fixedFactor;
		this.magicFactor = base.magicFactor;
		this.colorCount = base.colorCount;
		this.typeCount = base.typeCount;
		this.rotate = base.rotate;
		this.shuffle = base.shuffle;
		this.seed = base.seed;
		this.difficulty = base.difficulty;
		this.difficultyText = base.difficultyText;
		this.randomSeed = base.randomSeed;
	}
	
	/**
	 * A seed of -1 falls back to the level number, giving each level a fixed puzzle; randomSeed is
	 * cleared because this() has set it.
	 */
	public Config(int levelNum, FieldShape shape, int size, int seed, float connections, float fixed, float magic,
			int colors, int types, boolean rotate, boolean shuffle) {
		this();
		this.levelNum = levelNum;
		this.shape = shape;
		this.size = size;
		if (seed != -1)
			this.seed = seed;
		else
			this.seed = levelNum;
		this.connectionsFactor = connections;
		this.fixedFactor = fixed;
		this.magicFactor = magic;
		this.colorCount = colors;
		this.typeCount = types;
		this.rotate = rotate;
		this.shuffle = shuffle;
		randomSeed = false;
	}
	
	public void genSeed() {
		Random seedGen = new Random();
		this.seed = seedGen.nextInt();
		randomSeed = true;
	}
	
	/**
	 * Missing keys keep the current values, and the keys must match those written by save. The
	 * shape is stored by ordinal, so reordering the FieldShape constants changes which shape is
	 * loaded.
	 */
	public void load() {
		SharedPreferences pref = Hexonnect.instance.getPreferences(Application.MODE_PRIVATE);
		this.shuffle = pref.getBoolean("genSuffle", this.shuffle);
		this.rotate = pref.getBoolean("genRotate", this.rotate);
		this.size = pref.getInt("genSize", this.size);
		this.connectionsFactor = pref.getFloat("genConnections", this.connectionsFactor);
		this.fixedFactor = pref.getFloat("genFixed", this.fixedFactor);
		this.magicFactor = pref.getFloat("genMagic", this.magicFactor);
		this.shape = FieldShape.values()[pref.getInt("genShape", this.shape.ordinal())];
		this.colorCount = pref.getInt("genColors", this.colorCount);
		this.typeCount = pref.getInt("genTypes", this.typeCount);
	}
	
	/**
	 * commit writes synchronously before returning.
	 */
	public void save() {
		SharedPreferences pref = Hexonnect.instance.getPreferences(Application.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("genSuffle", this.shuffle);
		editor.putBoolean("genRotate", this.rotate);
		editor.putInt("genSize", this.size);
		editor.putInt("genColors", this.colorCount);
		editor.putInt("genTypes", this.typeCount);
		editor.putFloat("genConnections", this.connectionsFactor);
		editor.putFloat("genFixed", this.fixedFactor);
		editor.putFloat("genMagic", this.magicFactor);
		editor.putInt("genShape", this.shape.ordinal());
		editor.commit();
	}
	
	/**
	 * Multiplies factors of at most 1: the loose fraction is squared, connections peak at 0.66,
	 * and magic at 0 keeps 0.67. Example with the defaults: 0.64 × 0.897 × 0.67 × 0.9 × 0.92 × 0.5
	 * (no rotate) ≈ 0.159, which maps to "Easy".
	 */
	public void calcDif() {
		difficulty = 1;
		difficulty *= Math.pow(1 - fixedFactor, 2);
		difficulty *= (1 - Math.abs(connectionsFactor - 0.66f) / 0.58f);
		difficulty *= (1 - Math.abs(magicFactor - 0.66f) / 2f);
		difficulty *= colorsDif[colorCount - 1];
		difficulty *= typesDif[typeCount - 1];
		if (!shuffle)
			difficulty *= 0.25f;
		if (!rotate)
			difficulty *= 0.5f;
		
		// Steps of 0.1 map the score to a label, and 0.9 or more gives the top label.
		if (difficulty < 0.1f)
			difficultyText = "Kindergarten";
		else if (difficulty < 0.2f)
			difficultyText = "Easy";
		else if (difficulty < 0.3f)
			difficultyText = "Piece of cake";
		else if (difficulty < 0.4f)
			difficultyText = "Normal";
		else if (difficulty < 0.5f)
			difficultyText = "Advanced";
		else if (difficulty < 0.6f)
			difficultyText = "Serious";
		else if (difficulty < 0.7f)
			difficultyText = "Hard";
		else if (difficulty < 0.8f)
			difficultyText = "Nightmare";
		else if (difficulty < 0.9f)
			difficultyText = "Lunatic";
		else
			difficultyText = "Hell";
	}
	
	/**
	 * Retries until the scrambled layout makes game.check(false) return false, adding 1 to seed
	 * per attempt; the final decrement leaves seed at the value that built the returned game.
	 * game.config refers to this object, so later changes to it are seen through the game.
	 */
	public Game createGame(int creationType) {
		Game game = new Game();
		game.rotate = rotate;
		game.shuffle = shuffle;
		game.config = this;
		game.creationType = creationType;
		
		byte[] sol;
		
		while (true) {
			Random colorR, fixedR, connectionsR, typeR, mirrorR, rotateR, shuffleR, magicR;
			// For levels every stream uses the bare seed; otherwise each aspect gets its own
			// offset. magicR always has its own offset.
			boolean isLevel = (levelNum != -1);
			colorR = new Random(seed + (isLevel ? 0 : 56342));
			fixedR = new Random(seed + (isLevel ? 0 : 43233));
			connectionsR = new Random(seed + (isLevel ? 0 : 12214));
			typeR = new Random(seed + (isLevel ? 0 : 89218));
			mirrorR = new Random(seed + (isLevel ? 0 : 93154));
			rotateR = new Random(seed + (isLevel ? 0 : 72168));
			shuffleR = new Random(seed + (isLevel ? 0 : 28482));
			magicR = new Random(seed + 546841);
			System.out.println("GEN SEED: " + seed);

			// Cleared on every attempt so a retry rebuilds the field from scratch.
			game.cells.clear();
			shape.createField(game, this);
			game.calcNeighbours();
	
			// sort by y
			Collections.sort(game.cells, new Comparator<Cell>() {
				@Override
				public int compare(Cell c1, Cell c2) {
					return c1.y - c2.y;
				}
			});
			
			ArrayList<Candidate> candidates = new ArrayList<Candidate>();
			// Only directions 0 to 2 are used, so each pair is listed once; its reverse side is
			// direction 3 to 5.
			for (Cell c : game.cells) {
				for (int i = 0; i < 3; i++) {
					if (c.neighbours[i] != null)
						candidates.add(new Candidate(c, c.neighbours[i], i));
				}
			}
			
			// Truncates, e.g. 30 pairs at 0.6 give 18 connections. Each chosen pair is removed, so
			// no pair is linked twice.
			int connections = (int) (candidates.size() * connectionsFactor);
			for (int i = 0; i < connections; i++) {
				Candidate c = candidates.get(connectionsR.nextInt(candidates.size()));
				int color = colors[colorR.nextInt(colorCount)];
				// The first colorCount connections take palette colours in order, so every colour
				// appears if there are enough connections. colorR is still drawn each time.
				if (i < colorCount)
					color = colors[i];
				int dir1 = c.dir;
				int dir2 = (c.dir + 3) % 6;
				Brick brick1 = c.start.brick;
				Brick brick2 = c.end.brick;
				brick1.colors[dir1] = brick2.colors[dir2] = color;
				// Each end turns white independently, so either end, both ends or neither may be
				// white.
				if (magicR.nextFloat() < magicFactor) {
					brick1.colors[dir1] = Color.WHITE;
				}
				if (magicR.nextFloat() < magicFactor) {
					brick2.colors[dir2] = Color.WHITE;
				}
					
				brick1.conTypes[dir1] = brick2.conTypes[dir2] = typeR.nextInt(typeCount);
				boolean mirrored = mirrorR.nextBoolean();
				// The two ends always get opposite mirror flags.
				brick1.conMirrored[dir1] = !(brick2.conMirrored[dir2] = mirrored);
				
				candidates.remove(c);
			}
			
			// Picked cells are removed from a copy, so they are distinct; e.g. 19 cells at 0.2 pin
			// 3.
			int fixed = (int) (game.cells.size() * fixedFactor);
			if (fixed > 0) {
				ArrayList<Cell> cs = new ArrayList<Cell>(game.cells);
				for (int i = 0; i < fixed; i++) {
					Cell c = cs.get(fixedR.nextInt(cs.size()));
					c.brick.fixed = true;
					cs.remove(c);
				}
			}
			
			// Taken before rotating and shuffling, so it holds the solved arrangement.
			sol = game.save();
			
			// Pool of loose bricks for the shuffle; with rotate set, each is first turned 0 to 5
			// times.
			ArrayList<Brick> bricks = new ArrayList<Brick>();
			for (Cell c : game.cells) {
				if (!c.brick.fixed) {
					bricks.add(c.brick);
					
					if (rotate) {
						int rots = rotateR.nextInt(6);
						for (int i = 0; i < rots; i++) {
							c.brick.rotateColors();
						}
					}
				}
			}
			
			if (shuffle) {
				// The pool holds exactly one brick per loose cell and each draw removes one, so
				// every brick lands in one cell. A cell that draws its own brick redraws once,
				// which may return it again.
				for (Cell c : game.cells) {
					if (!c.brick.fixed) {
						Brick nBrick = bricks.get(shuffleR.nextInt(bricks.size()));
						if (nBrick == c.brick && bricks.size() > 1) {
							nBrick = bricks.get(shuffleR.nextInt(bricks.size()));
						}
						c.brick = nBrick;
						bricks.remove(c.brick);
					}
				}
			}
				
			// Incremented before the check so that a retry starts from a new seed.
			seed++;
			if (game.check(false)) {
				continue;
			}
			
			break;
		}
		
		
		seed--;
		
		// Rebuilt from the snapshot and flagged so that it is neither rotated nor shuffled.
		game.solution = Game.loadGame(sol);
		game.solution.rotate = false;
		game.solution.shuffle = false;
		game.solution.isSolution = true;
		
		game.init();
		
		return game;
	}
	
	/**
	 * Overwrites this config with a size 1 hexagon of 7 cells, all connections, no pinned bricks,
	 * no white ends, 6 colours and 1 type. It then replaces each cell's colours with a set pattern
	 * by index in y-sorted order. check(false) runs again after the colours change.
	 */
	public Game createLogoGame() {
		size = 1;
		connectionsFactor = 1.0f;
		fixedFactor = 0;
		magicFactor = 0;
		shape = FieldShape.Hexagon;
		colorCount = 6;
		typeCount = 1;
		Game game = createGame(Game.CreationTypeCustom);
		
		game.cells.get(0).brick.colors = new int[] { 0, 0, Color.YELLOW, Color.RED, Color.RED, 0 };
		game.cells.get(1).brick.colors = new int[] { 0, 0, 0, Color.GREEN, Color.YELLOW, Color.YELLOW };
		game.cells.get(2).brick.colors = new int[] { 0, Color.RED, Color.MAGENTA, Color.MAGENTA, 0, 0 };
		game.cells.get(3).brick.colors = new int[] { Color.MAGENTA, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE };
		game.cells.get(4).brick.colors = new int[] { Color.GREEN, 0, 0, 0, Color.CYAN, Color.GREEN };
		game.cells.get(5).brick.colors = new int[] { Color.MAGENTA, Color.BLUE, Color.BLUE, 0, 0, 0 };
		game.cells.get(6).brick.colors = new int[] { Color.CYAN, Color.CYAN, 0, 0, 0, Color.BLUE };
		
		game.check(false);
		
		return game;
	}

	/**
	 * Indexes the localised size names by size-1; size 2 with levelSizeNum 5 gives the second
	 * entry followed by " 5".
	 */
	public String getLevelName() {
		if (levelSizeNum < 0)
			return null;
		
		String[] sizeNames = Hexonnect.instance.getResources().getStringArray(R.array.sizeNames);

		return sizeNames[size - 1] + " " + levelSizeNum;
	}
	
	/**
	 * Example: shuffle and rotate with 3 colours and 3 types give "Shuffle & Rotate - 3 Colors - 3
	 * Types".
	 */
	public String getLevelDesc() {
		StringBuilder sb = new StringBuilder();
		sb.append(shuffle && rotate ? "Shuffle & Rotate" : (shuffle ? "Shuffle" : "Rotate")).append(" - ");
		sb.append(colorCount + " Colors").append(" - ");
		sb.append(typeCount + " Types");
		
		return sb.toString();
	}

	public void setShapeRotateShuffle(FieldShape shape, boolean rotate,
			boolean shuffle) {
		this.shape = shape;
		this.rotate = rotate;
		this.shuffle = shuffle;
	}

	public void setColorsTypes(int colors, int types) {
		this.colorCount = colors;
		this.typeCount = types;
	}
	
	public void setConnectionFixedMagicFactors(float connections, float fixed, float magic) {
		this.connectionsFactor = connections;
		this.fixedFactor = fixed;
		this.magicFactor = magic;
	}
	

}
