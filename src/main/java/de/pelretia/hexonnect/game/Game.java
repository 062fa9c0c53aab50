/*
 * Holds one serializable puzzle board of hexagonal cells and bricks, and draws and drives it on an
 * Android view. The cell list and settings survive serialization; init rebuilds every transient
 * part (input controller, edge paths, neighbour links, progress, tutor) and runs again after
 * deserialization through readObject. draw keeps two bitmaps, a static background and that
 * background plus connections, and only repaints them when the redraw flags or the view size ask
 * for it. check turns brick connection counts into progress and, on a user-made win, stops the
 * clock and arms a countdown that calc ends by opening the game-over menu.
 */
package de.pelretia.hexonnect.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import de.pelretia.game.AbstractGame;
import de.pelretia.hexonnect.Hexonnect;
import de.pelretia.hexonnect.Menu;
import de.pelretia.util.Benchmark;
import de.pelretia.util.graphics.Colors;
import de.pelretia.util.gui.Controller;
import de.pelretia.util.gui.Interactable;
import de.pelretia.util.gui.InteractableLayer;
import de.pelretia.util.gui.PaintBuilder;
import de.pelretia.util.strings.BufferedFormater;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class Game extends AbstractGame implements Serializable {
	private static final long serialVersionUID = -3333759004601813617L;

	final static public int CreationTypeLevel = 0;
	final static public int CreationTypePredifined = 1;
	final static public int CreationTypeCustom = 2;

	public int creationType;

	public Config config;

	public Game solution;

	public boolean tutorShown;
	public boolean isSolution;
	
	public ArrayList<Cell> cells = new ArrayList<Cell>();
	public ArrayList<Brick> bricks = new ArrayList<Brick>();
	boolean touched;

	public transient Rect bounds;
	public transient Path struct;
	public transient Path border;

	private static final Paint hexPaint = new PaintBuilder().setColor(0xFF777777).setStyle(Paint.Style.STROKE).setStrokeCap(Paint.Cap.ROUND).setAntiAlias(true).getPaint();
	private static final Paint progressTextPaint = new PaintBuilder().setAntiAlias(true).setXfermode(PorterDuff.Mode.SRC).getPaint();
	private static final Paint levelNamePaint = new PaintBuilder().setAntiAlias(true).setXfermode(PorterDuff.Mode.SRC).setTextAlign(Paint.Align.RIGHT).setColor(0xFFFFFFFF).getPaint();
	private static final Paint symbolFillPaint = new PaintBuilder().setAntiAlias(true).setStyle(Paint.Style.FILL).setColor(0xFF333333).setXfermode(PorterDuff.Mode.SRC).getPaint();
	private static final Paint symbolStrokePaint = new PaintBuilder().setAntiAlias(true).setStyle(Paint.Style.STROKE).setStrokeWidth(0.03f).setColor(0xFFFFFFFF).setXfermode(PorterDuff.Mode.SRC).getPaint();

	private int lastMultiTouchOption;

	transient Point lastSize;
	transient Matrix matrix, matrixI, matrixDraw;
	float matrixMaxScale, matrixMinScale;
	transient Bitmap buffer, bgBuffer;
	transient Canvas bCanvas, bgCanvas;
	transient Benchmark drawBenchmark, bufferBenchmark;

	transient public boolean mustRedraw, mustRedrawAll;

	transient public String levelName;
	transient Rect levelNameBounds;
	transient Interactable levelNameInteractable;
	public int playedTimeMs;
	transient private BufferedFormater timeFormat;
	
	public boolean shuffle, rotate;
	public boolean progressMiddle;
	
	transient int showGameOver = -1;

	transient Tutor tutor;

	public transient CopyOnWriteArrayList<Dragging> dragging;

	transient public GameController controller;

	public void init() {
		drawBenchmark = new Benchmark("DRAW");
		bufferBenchmark = new Benchmark("BUFFER");
		
		controller = new GameController();

		dragging = new CopyOnWriteArrayList<Dragging>();
		// Slot 3 takes pan and zoom input and slot 0 a plain interactable; slots 1 and 2 are cast
		// to InteractableLayer below, so they must already hold that type.
		controller.layers[3] = new ScaleScrollLayer(controller, this);
		controller.layers[0] = new Interactable();
		
		InteractableLayer controllLayer = (InteractableLayer) controller.layers[1];
		controllLayer.interactables.add(levelNameInteractable=new Interactable() {
			@Override
			public void onClicked(View v, Pointer pointer) {
				if (creationType == CreationTypeLevel) {
					Menu.showSelectLevelMenu();
				} else if (creationType == CreationTypePredifined) {
					Menu.showGenerateMenu(CreationTypePredifined);
				} else if (creationType == CreationTypeCustom) {
					Menu.showGenerateMenu(CreationTypeCustom);
				}
				
			};
		});
		// Zero size keeps the level name unclickable until drawLevelNameAndSymbols measures the
		// text and places it.
		levelNameInteractable.height = 0;
		levelNameInteractable.width = 0;
		controllLayer.interactables.update();
		
		InteractableLayer brickLayer = (InteractableLayer) controller.layers[2];
		brickLayer.interactables.clear();
		brickLayer.interactables.addAll(cells);
		brickLayer.interactables.update();

		// edges shared by two cells become inner structure lines, the rest form the border
		HashSet<Line> lines = new HashSet<Game.Line>();
		for (Cell c : cells) {
			bricks.add(c.brick);
			for (int i = 0; i < 6; i++) {
				Line l = new Line();
				// Corners are scaled by 100 and rounded to whole points, so an edge shared by two
				// neighbouring cells yields equal Points in both cells and matches in the set.
				l.p1 = new Point(Math.round(c.sx + HexagonHelper.Xs[(i + 0) % 6] * 100f), Math.round(c.sy + HexagonHelper.Ys[(i + 0) % 6] * 100f));
				l.p2 = new Point(Math.round(c.sx + HexagonHelper.Xs[(i + 1) % 6] * 100f), Math.round(c.sy + HexagonHelper.Ys[(i + 1) % 6] * 100f));
				
				// HashSet.add keeps the stored element when an equal one exists, so the new line
				// flagged as shared replaces it through remove and add; otherwise the stored copy
				// would still read as a border edge.
				l.bi = !lines.add(l);
				if (l.bi) {
					lines.remove(l);
					lines.add(l);
				}
			}
		}
		
		// Neighbours must be linked before check, since the cells' check runs on them.
		calcNeighbours();
		check(false);

		matrix = new Matrix();
		matrixI = new Matrix();
		matrixDraw=new Matrix();

		struct = new Path();
		border = new Path();
		for (Line l : lines) {
			if (l.bi) {
				struct.moveTo(l.p1.x, l.p1.y);
				struct.lineTo(l.p2.x, l.p2.y);
			} else {
				border.moveTo(l.p1.x, l.p1.y);
				border.lineTo(l.p2.x, l.p2.y);
			}
		}

		mustRedraw = true;

		progressTextPaint.setTextSize(50*Hexonnect.UiFactor);
		levelNamePaint.setTextSize(50*Hexonnect.UiFactor);
		
		timeFormat = new BufferedFormater("%02d:%02d:%02d");

		levelName = config.getLevelName();
		
		levelNameBounds = new Rect();
		
		if(!isSolution){
			Levels.getTutor(this);
		}
	}

	public byte[] save() {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bout);
			out.writeObject(this);
			out.close();
			return bout.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		tutorShown=true;
		init();
	}
	
	private class Line {
		Point p1, p2;
		boolean bi;

		@Override
		public int hashCode() {
			// The sum ignores endpoint order, matching equals, which treats an edge and its
			// reverse as the same line.
			return p1.hashCode() + p2.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Line
					&& ((p1.equals(((Line) o).p2) && p2.equals(((Line) o).p1)) || (p1.equals(((Line) o).p1) && p2.equals(((Line) o).p2)));
		}
	}

	@Override
	public Controller getController() {
		return controller;
	};

	@Override
	public int getCalcDelay() {
		return 1000 * 30;
	};

	@Override
	public void calcStart() {
	}

	@Override
	public void calc() {
		if(shuffle||rotate){
			// The clock only runs while shuffle or rotate is set; a user win clears both, which
			// freezes the shown time.
			playedTimeMs+=30;
		}
		for (Cell c : cells) {
			c.calc();
		}
		// showGameOver counts calc ticks down from the value check or a touch set; -1 or 0 means
		// idle, and the menu opens on the tick that reaches zero.
		if (showGameOver > 0) {
			showGameOver--;
			if (showGameOver <= 0) {
				showGameOver();
			}
		}

	}

	public void calcBounds() {
		// Starting from opposite extremes lets the first cell set every side; with no cells the
		// rectangle stays inverted.
		bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, -Integer.MAX_VALUE, -Integer.MAX_VALUE);
		for (Cell c : cells) {
			bounds.left = Math.min(bounds.left, (int) c.sx);
			bounds.top = Math.min(bounds.top, (int) c.sy);
			bounds.right = Math.max(bounds.right, (int) c.sx);
			bounds.bottom = Math.max(bounds.bottom, (int) c.sy);
		}
		// Bounds so far span cell centres only; growing each side by 110 covers the 100-unit
		// hexagon radius plus a small margin.
		bounds.inset(-110, -110);
	}
	
	@Override
	public void draw(Canvas c, View v) {
		// The flags are copied and cleared first, so a redraw request made while this frame draws
		// is kept for the next frame.
		boolean mustRedrawAll = this.mustRedrawAll;
		boolean mustRedraw = mustRedrawAll || this.mustRedraw;
		this.mustRedrawAll = false;
		this.mustRedraw = false;
		drawBenchmark.start();
		
		int vw = v.getWidth();
		int vh = v.getHeight();
		final int borderWidth = (int) (10 * Hexonnect.UiFactor);
		final float testYOffset = (progressTextPaint.descent() + progressTextPaint.ascent()) / 2;
		final float textY = 35*Hexonnect.UiFactor-testYOffset;
		
		// The fit matrix is rebuilt on the first frame, on a view size change or when the
		// multitouch option changes, and a full repaint follows.
		if(bounds==null||lastSize==null||lastSize.x!=vw||lastSize.y!=vh||lastMultiTouchOption!=Options.multitouch){
			calcBounds();
			
			lastMultiTouchOption=Options.multitouch;
			
			lastSize=new Point(vw, vh);
			float pty = (int) (isSolution ? 0 : 60*Hexonnect.UiFactor);
			matrix.reset();
			matrix.postTranslate(-bounds.left, -bounds.top);
			// The board is fitted to the width and to the height below a top strip kept for text;
			// e.g. view 1000x1600, bounds 500x1000, strip 60: scale = min(2, 1.54) = 1.54, width
			// 770, shifted right by 115 to centre it.
			final float scale = Math.min((float) vw/bounds.width(), (vh-pty)/bounds.height());
			matrix.postScale(scale, scale);
			final float sw = (float) bounds.width() * scale; 
			matrix.postTranslate((vw - sw) / 2f, pty);
			matrix.invert(matrixI);
			
			// The zoom limits are the screen radii that the current matrix gives to config.size +
			// 0.5 and to 0.8 board units.
			matrixMaxScale = matrix.mapRadius(config.size + 0.5f);
			matrixMinScale = matrix.mapRadius(0.8f);
			mustRedraw = true;
			mustRedrawAll = true;
		}
		
		if(buffer==null||buffer.getWidth()!=vw||buffer.getHeight()!=vh){
			if(buffer!=null){
				buffer.recycle();
				bgBuffer.recycle();
			}
			buffer = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
			bgBuffer = Bitmap.createBitmap(vw, vh, Bitmap.Config.ARGB_8888);
			bCanvas = new Canvas(buffer);
			bgCanvas = new Canvas(bgBuffer);
			mustRedraw = true;
			mustRedrawAll = true;
		}
		
		if(mustRedrawAll){
			// The pan is clamped only when the background is rebuilt, and matrixDraw takes the
			// clamped matrix so both bitmaps and the live layer share one transform.
			checkBounds(vw, vh);
			matrixDraw.set(matrix);
			
			bgCanvas.setMatrix(null);
			bgCanvas.drawColor(Theme.bg,PorterDuff.Mode.SRC);
			drawLevelNameAndSymbols(bgCanvas, vw, borderWidth, textY);
			
			bgCanvas.setMatrix(matrixDraw);
			for (Cell cell : cells) {
				cell.clearBgBig(bgCanvas);
			}
			
			// Each path is stroked twice: inner and border lines first wide in border3 and
			// border2, then thin in border2 and border1 on top, leaving an outline around each
			// line.
			hexPaint.setColor(Theme.border3);
			hexPaint.setStrokeWidth(2*2f);
			bgCanvas.drawPath(struct, hexPaint);
			
			hexPaint.setColor(Theme.border2);
			bgCanvas.drawPath(border, hexPaint);
			hexPaint.setStrokeWidth(2);
			bgCanvas.drawPath(struct, hexPaint);
			hexPaint.setColor(Theme.border1);
			bgCanvas.drawPath(border, hexPaint);
			
			for (Cell cell : cells) {
				cell.drawBg(bgCanvas);
			}
		}
		
		drawBenchmark.benchmark("createBuffer");
		if(mustRedraw){
			bufferBenchmark.start();
			// The connection bitmap starts as a copy of the background, so only connections are
			// drawn per change and the full background is not repainted.
			bCanvas.drawBitmap(bgBuffer, 0, 0, PaintBuilder.SRC);
			bufferBenchmark.benchmark("bg");
			
			bCanvas.save(Canvas.MATRIX_SAVE_FLAG);
			bCanvas.setMatrix(matrixDraw);
			
			for (Cell cell : cells) {
				cell.drawConnections(bCanvas);
			}
			
			bufferBenchmark.benchmark("drawConnections");
			
			bufferBenchmark.print(1);
			
			bCanvas.restore();
		}
		
		c.drawBitmap(buffer, 0, 0, PaintBuilder.SRC);
		drawBenchmark.benchmark("redraw");
		
		c.save(Canvas.MATRIX_SAVE_FLAG);
		c.setMatrix(matrixDraw);
		
		// Effect alpha swings between 150 and 210 with time, so effects pulse while the bitmaps
		// stay cached.
		Brick.effectAlpha = (int) (180.0 + Math.sin((System.currentTimeMillis()%314159)/150f)*30.0);
		for (Cell cell : cells) {
			cell.drawEffects(c);
		}
		for (Dragging drag : dragging) {
			drag.brick.drawConnected(c, drag.x, drag.y, true);
		}
		for (Cell cell : cells) {
			cell.drawRotate(c);
		}
		
		c.restore();
		
		// The shown progress eases toward the real value, each frame covering the gap divided by
		// the frames left; e.g. shown 0.3, target 0.6, 15 frames left: step 0.02, and the value
		// arrives on the last frame.
		if (progressShowDif > 0) {
			float progessDif = progress - progressShown;
			progressShown += progessDif / (progressShowDif--);
			progressTextPaint.setColor(Colors.hsb(progressShown / 3, 1, 1));
		}
		if(!isSolution){
			// Milliseconds become hours, minutes and seconds; 3723000 gives 01:02:03.
			c.drawText(timeFormat.format(playedTimeMs/3600000, playedTimeMs/60000%60, playedTimeMs/1000%60), borderWidth, textY, progressTextPaint);
			if (progressMiddle) {
				progressTextPaint.setTextAlign(Paint.Align.CENTER);
				// One decimal place without rounding: 0.4567 becomes 456, then 45.6%.
				c.drawText((int) (progressShown * 1000) / 10f + "%", vw / 2, textY, progressTextPaint);
				progressTextPaint.setTextAlign(Paint.Align.LEFT);
			} else {
				c.drawText((int) (progressShown * 1000) / 10f + "%", borderWidth, 80*Hexonnect.UiFactor-testYOffset, progressTextPaint);
			}
		}
		
		if(!isSolution&&!touched&&tutor!=null){
			tutor.draw(c, vw, vh);
		}
		
		drawBenchmark.benchmark("draw");
		drawBenchmark.print(30);
	}

	/**
	 * The level name, its click area and the shuffle and rotate symbols are painted into the
	 * background bitmap, so they change only on a full redraw. The click area sits at the top
	 * right; without a name it keeps a fixed 120x60 scaled size. Symbols are drawn in a space
	 * scaled to 50 units, placed below the name when one exists, and the rotate symbol moves one
	 * unit left when the shuffle symbol is shown.
	 */
	private void drawLevelNameAndSymbols(Canvas c, int vw, final int borderWidth, final float textY) {
		float symbolY = borderWidth;
		if (levelName != null) {
			c.drawText(levelName, vw - borderWidth, textY , levelNamePaint);
			levelNamePaint.getTextBounds(levelName, 0, levelName.length(), levelNameBounds);
			levelNameInteractable.width = levelNameBounds.width();
			levelNameInteractable.height = levelNameBounds.height() * 2;
			symbolY+=60*Hexonnect.UiFactor;
		} else {
			levelNameInteractable.width = (int) (120*Hexonnect.UiFactor);
			levelNameInteractable.height = (int) (60*Hexonnect.UiFactor);
		}
		levelNameInteractable.x = vw - borderWidth - levelNameInteractable.width;
		levelNameInteractable.y = 0;
		c.save(Canvas.MATRIX_SAVE_FLAG);
		c.translate(vw - borderWidth-50*Hexonnect.UiFactor, symbolY);
		c.scale(50*Hexonnect.UiFactor, 50*Hexonnect.UiFactor);
		if (config.shuffle) {
			c.drawPath(Paths.move, symbolFillPaint);
			c.drawPath(Paths.move, symbolStrokePaint);
			c.translate(-1, 0);
		}
		if (config.rotate) {
			c.drawPath(Paths.rotate, symbolFillPaint);
			c.drawPath(Paths.rotate, symbolStrokePaint);
		}
		c.restore();
	}

	private transient float progress, progressShown;
	private transient int progressShowDif;
	transient boolean saveBuffer = false;

	public void saveLogo() {
		try {
			// The flag limits the PNG export to once per instance; later calls do nothing.
			if (!saveBuffer) {
				new File(Environment.getExternalStorageDirectory(), "Hex").mkdirs();
				FileOutputStream out = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Hex/logo.png");
				buffer.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
				saveBuffer = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean check(boolean user) {
		boolean finished = true;
		for (Cell cell : cells) {
			// &= does not short-circuit, so every cell runs its check even after one fails.
			finished &= cell.check(user);
		}
		int totalConnectsions = 0;
		int connections = 0;
		for (Brick brick : bricks) {
			totalConnectsions += brick.connectionsTotal;
			connections += brick.connectionNumNoAnim;
		}
		// With no connections at all the progress keeps its last value, which avoids a division by
		// zero.
		if (totalConnectsions != 0) {
			progress = (float) connections / totalConnectsions;
		}
		progressShowDif = 15;
		// Only a user-made solution counts as a win; the check from init never records a level or
		// opens the menu.
		if (finished&&user) {
			shuffle=false;
			rotate=false;
			// A negative level number is not recorded as won, though the save still runs.
			if(config.levelNum>=0){
				Levels.wonLevels.add(config.levelNum);
			}
			Levels.save();
			// The game-over menu opens after 20 calc ticks.
			showGameOver=20;
		}
		return finished;
	}

	public void showGameOver() {
		Hexonnect.instance.runOnUiThread(new Runnable() {
			public void run() {
				Menu.showGameOverMenu(Game.this);
			}
		});
	}

	final public class GameController extends Controller {
		public GameController() {
			// Four input layers, filled in by init.
			super(4);
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					Menu.showMenu(false);
					return true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {
					Menu.showMenu(true);
					return true;
				}
			}
			return false;
		}

		@Override
		public boolean onTouchEvent(View v, MotionEvent e) {
			touched=true;
			// Once shuffle and rotate are both off, as after a win, any touch down is taken here
			// and opens the game-over menu on the next calc tick, and the layers see none of it.
			if((e.getAction()==MotionEvent.ACTION_DOWN)&(!rotate&&!shuffle)){
				showGameOver=1;
			}else{
				return super.onTouchEvent(v, e);
			}
			return true;
		};
	}

	/**
	 * Links are rebuilt from scratch by searching all cells for each of the six offsets, which
	 * takes time quadratic in the cell count. Even and odd rows use different x deltas because
	 * rows are offset. Each match also sets the back link on the other cell, at the opposite
	 * direction (i + 3) % 6.
	 */
	public void calcNeighbours() {
		for (Cell c : cells) {
			Arrays.fill(c.neighbours, null);
		}
		for (Cell c : cells) {
			for (int i = 0; i < 6; i++) {
				int dy2 = c.y + Config.NYd[i];
				int dx2 = c.x + ((c.y % 2 == 0 ) ? Config.NXdE[i] : Config.NXdUE[i]);
				for (Cell c2 : cells) {
					if (c2.x == dx2 && c2.y == dy2) {
						c.neighbours[i] = c2;
						c2.neighbours[(i + 3) % 6] = c;
					}
				}
			}
		}
	}

	/**
	 * Any read or cast failure returns null; a successful read has already run init through
	 * readObject.
	 */
	public static Game loadGame(byte[] data) {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(data);
			ObjectInputStream in = new ObjectInputStream(bin);
			Object o = in.readObject();
			in.close();
			return (Game) o;
		} catch (Exception ex) {
			// unreadable data yields no game
		}
		return null;
	}
	
	/**
	 * Called after the view matrix changes from outside; it forces a full repaint and keeps the
	 * inverse matrix, used to map touches back, current.
	 */
	public void applyMatrix(){
		mustRedrawAll=true;
		mustRedraw=true;
		matrix.invert(matrixI);
	}

	/**
	 * The pan is clamped so the board's left edge stays at or left of a quarter of the view width
	 * and its right edge at or right of three quarters, and the same holds vertically; e.g. width
	 * 800: left edge at most 200, right edge at least 600. The max is applied last, so it wins
	 * when both limits conflict.
	 */
	private void checkBounds(int vw, int vh) {
		float[] values = new float[9];
		matrix.getValues(values);
		float bw = vw / 4f; 
		float bh = vh / 4f;
		
		values[Matrix.MTRANS_X] = Math.min(bw - bounds.left*values[Matrix.MSCALE_X], values[Matrix.MTRANS_X]);
		values[Matrix.MTRANS_X] = Math.max(-bw - bounds.right*values[Matrix.MSCALE_X]+(float)vw, values[Matrix.MTRANS_X]);
		
		values[Matrix.MTRANS_Y] = Math.min(bh - bounds.top*values[Matrix.MSCALE_Y], values[Matrix.MTRANS_Y]);
		values[Matrix.MTRANS_Y] = Math.max(-bh - bounds.bottom*values[Matrix.MSCALE_Y]+(float)vh, values[Matrix.MTRANS_Y]);
		
		matrix.setValues(values);
		matrix.invert(matrixI);
	}
	
	
	
}
