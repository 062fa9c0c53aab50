/*
 * Draws a step-by-step tutorial overlay on a Canvas. Each frame, draw picks the current lection
 * from the lections list and lets it animate its hint: a pulsing star for a tap, or a growing
 * dashed line for a drag. The lection also records a target point and a highlight rectangle in
 * this Tutor, and draw then shows the lection's text in a speech-bubble box beside that rectangle.
 * A lection is left when its next() turns true and stepped back from while back() is true;
 * TimedLection ends by itself after its delay. The Paint objects are static and shared by all
 * instances.
 */
package de.pelretia.hexonnect.game;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import de.pelretia.geo.Point;
import de.pelretia.util.gui.PaintBuilder;

import java.util.ArrayList;

/**
 * Instances of this class draw the current lection of a tutorial.
 * 
 */
public class Tutor {
	/**
	 * Starting text size for each frame; draw shrinks it one unit at a time until every line fits
	 * between the side borders.
	 */
	public static int DEFAULT_TEXTSIZE = 30;
	/**
	 * Shared by all instances; draw overwrites its text size every frame, so the 10 set here is
	 * replaced before any text is drawn.
	 */
	private static final Paint textPaint = new PaintBuilder().setAntiAlias(true).setColor(Color.BLACK).setStyle(Style.FILL).setTextAlign(Align.CENTER).setTextSize(10).getPaint();
	private static final Paint strokePaint = new PaintBuilder().setAntiAlias(true).setColor(Color.WHITE).setStyle(Style.STROKE)
			.setStrokeWidth(1.5f).getPaint();
	private static final Paint fillPaint = new PaintBuilder().setAntiAlias(true).setColor(0xEE999999).setStyle(Style.FILL).getPaint();
	/**
	 * The dash pattern is added by the Tutor constructor, not here; until a Tutor is constructed,
	 * lines drawn with this paint are solid.
	 */
	private static final Paint dashedLinePaint = new PaintBuilder().setAntiAlias(true).setColor(Color.WHITE).setStyle(Style.STROKE).setStrokeWidth(1.5f)
			.getPaint();

	public ArrayList<Lection> lections = new ArrayList<Lection>();
	/**
	 * Index of the current lection; -1 means not started, and a value at or past the list size
	 * makes draw return without drawing.
	 */
	public int pos = -1;
	/**
	 * Margins in pixels that the text box is moved inside and that limit the text width.
	 */
	public int borderLeft = 50;
	public int borderRight = 50;
	public int borderTop = 50;
	public int borderBottom = 50;

	/**
	 * True when the box goes above the highlight rectangle, chosen when the rectangle's centre
	 * lies in the lower half of the screen.
	 */
	private boolean top;
	/**
	 * Highlight area written by the ClickLection and DragLection draw methods; the text box is
	 * placed next to it.
	 */
	private Rect rect = new Rect();
	private RectF txtRect = new RectF();
	/**
	 * Where the bubble's pointer aims; x equal to Integer.MAX_VALUE, set by the base Lection draw,
	 * means no target and a plain box at the top.
	 */
	private Point point = new Point();
	private Path txtPath = new Path();
	/**
	 * Corner radius of the text box; the box is at least four radii wide, and the pointer's base
	 * is also four radii wide.
	 */
	int radius = 10;
	private final Rect tmpRect = new Rect();

	/**
	 * Screen position a lection points at.
	 */
	public static class TutorPoint {
		public int x, y;

		public TutorPoint() {
		}

		public TutorPoint(int x, int y) {
			this.x = x;
			this.y = y;
		}

		/**
		 * Called by each lection draw before it reads x and y; a plain point is fixed, so this
		 * does nothing.
		 */
		public void update(Canvas canvas) {

		}

	}

	/**
	 * The constructor's x and y are the coordinates before applying the matrix.
	 * 
	 */
	public static class TutorMatrixPoint extends TutorPoint {
		float[] tmpXY = new float[2];
		Matrix matrix;
		float mx, my;

		public TutorMatrixPoint(Matrix matrix, float x, float y) {
			this.matrix = matrix;
			mx = x;
			my = y;
		}

		/**
		 * Maps the stored coordinates through the matrix on every call, so the point follows later
		 * changes to that Matrix object; results are truncated to ints.
		 */
		@Override
		public void update(Canvas canvas) {
			tmpXY[0] = mx;
			tmpXY[1] = my;
			matrix.mapPoints(tmpXY);
			x = (int) tmpXY[0];
			y = (int) tmpXY[1];
		}
	}

	/**
	 * Stores a lection.
	 * 
	 */
	public static class Lection {
		/**
		 * A positive value makes Tutor.draw advance past this lection, and a negative value makes
		 * it step back.
		 */
		public int next = 0;
		protected final String[] text;

		public Lection(String text) {
			// One array entry per line; an empty text yields a single empty string, which
			// Tutor.draw treats as no text.
			this.text = text.split("\n");
		}

		/**
		 * Has no hint to draw, so it marks the target as absent and the text box is drawn at the
		 * top centre.
		 */
		public void draw(Tutor tutor, Canvas canvas) {
			tutor.point.x = Integer.MAX_VALUE;
		}

		public boolean next() {
			return next > 0;
		}

		public boolean back() {
			return next < 0;
		}

		/**
		 * Called by Tutor.draw when this lection becomes current by starting or advancing, not
		 * when stepping back to it.
		 */
		public void init() {
		}

	}

	public static class ClickLection extends Lection {
		public TutorPoint tp;

		public ClickLection(String text, TutorPoint p) {
			super(text);
			tp = p;
		}

		public void draw(Tutor tutor, Canvas canvas) {
			// Frame counter from 0 to 24 that advances every 30 ms, so the animation repeats every
			// 750 ms.
			int time = (int) (System.currentTimeMillis() / 30 % 25);
			// Rotation in radians grows to 57.6 degrees (24 * 60 / 25); since the star's rays are
			// 60 degrees apart, the loop back to 0 looks nearly continuous.
			float rot = time * 60 * 3.14159f / 180f / 25;
			tp.update(canvas);
			// Rays shrink toward the point: at time 0 they span radius 20 to 25, and at time 24
			// radius 0 to 1.
			drawStar(canvas, tp.x, tp.y, Math.max(20 - time, 0), 25 - time, rot);
			tutor.point.x = tp.x;
			tutor.point.y = tp.y;
			// A square 100 pixels wide around the point, which the text box is placed beside.
			tutor.rect.set(tp.x - 50, tp.y - 50, tp.x + 50, tp.y + 50);
		}
	}

	public static class DragLection extends Lection {
		public TutorPoint tp1, tp2;

		public DragLection(String text, TutorPoint p1, TutorPoint p2) {
			super(text);
			tp1 = p1;
			tp2 = p2;
		}

		public void draw(Tutor tutor, Canvas canvas) {
			// 100 steps of 30 ms give a 3-second cycle: a star at the start for 0..24, a growing
			// dashed line for 25..59, a star at the end for 60..84, then the full line holds.
			int time = (int) (System.currentTimeMillis() / 30 % 100);
			float rot = time * 60 * 3.14159f / 180f / 25;
			tp1.update(canvas);
			tp2.update(canvas);
			if (time < 25) {
				drawStar(canvas, tp1.x, tp1.y, Math.max(20 - time, 0), 25 - time, rot);
				tutor.point.x = tp1.x;
				tutor.point.y = tp1.y;
			} else {
				float dx = tp2.x - tp1.x;
				float dy = tp2.y - tp1.y;
				// Fraction of the line drawn; for example, time 42 gives 17/35, about 0.49, and
				// the value reaches 1 at time 60 and stays there.
				float f = Math.min(1f, (float) (time - 25) / 35);
				tutor.point.x = (int) (tp1.x + dx * f);
				tutor.point.y = (int) (tp1.y + dy * f);
				canvas.drawLine(tp1.x, tp1.y, tutor.point.x, tutor.point.y, dashedLinePaint);
			}
			if (time >= 60 && time < 85) {
				// The end star grows outward: its outer radius is time - 60, from 0 to 24, and its
				// inner radius stays 0 until time 70.
				drawStar(canvas, tp2.x, tp2.y, Math.max(time - 70, 0), time - 60, rot);
			}
			// Bounding box of both endpoints, padded by 50 pixels on each side.
			tutor.rect.set(Math.min(tp1.x - 50, tp2.x - 50), Math.min(tp1.y - 50, tp2.y - 50), Math.max(tp1.x + 50, tp2.x + 50),
					Math.max(tp1.y + 50, tp2.y + 50));
		}
	}

	/**
	 * Represents a Lecture for a time.
	 * 
	 */
	public static class TimedLection extends Lection {
		private final long millis;
		public long end;

		public TimedLection(String text, long millis) {
			super(text);
			this.millis = millis;
		}

		@Override
		public boolean next() {
			// end stays 0 until init runs, so an uninitialised TimedLection counts as finished.
			return System.currentTimeMillis() > end;
		}

		@Override
		public void init() {
			// Restarts the countdown each time the lection is entered by advancing.
			end = System.currentTimeMillis() + millis;
		}

	}

	public Tutor() {
		// Changes the shared static paint, so lines in every Tutor are dashed once any instance
		// has been constructed.
		dashedLinePaint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
	}

	public void draw(Canvas canvas, int width, int height) {
		if (lections.size() == 0 || pos >= lections.size())
			return;
		// First frame: start at lection 0 and run its init.
		if (pos == -1) {
			pos = 0;
			if (!lections.isEmpty())
				lections.get(0).init();
		}
		Lection lection = lections.get(pos);
		// Skips every finished lection within one frame, running init on each one entered; past
		// the last lection, pos stays at the list size and later calls return early.
		while (lection.next()) {
			pos++;
			if (pos >= lections.size())
				return;
			lection = lections.get(pos);
			lection.init();
		}
		// Steps back while the current lection asks to, stopping at index 0; lections reached this
		// way are not re-initialised.
		while (lection.back()) {
			if (pos > 0)
				pos--;
			else
				break;
			lection = lections.get(pos);
		}

		// The lection draws its hint and sets point and rect, which the layout below reads.
		lection.draw(this, canvas);
		// Nothing to show when there is no text or only a single empty line.
		if (lection.text == null || lection.text.length == 0 || lection.text.length == 1 && lection.text[0].length() == 0)
			return;

		// Compute actual text size
		int size = DEFAULT_TEXTSIZE;
		textPaint.setTextSize(size);
		int maxLen = radius * 4;
		for (String txt : lection.text) {
			textPaint.getTextBounds(txt, 0, txt.length(), tmpRect);
			// size is never reset between lines, so it ends as a size at which every line fits.
			while (tmpRect.right > (width - borderLeft - borderRight)) {
				textPaint.setTextSize(--size);
				textPaint.getTextBounds(txt, 0, txt.length(), tmpRect);
			}
			if (tmpRect.right > maxLen)
				maxLen = tmpRect.right;
		}
		// Content height of the box: one row of size pixels per line.
		int height2 = size * lection.text.length;

		// Compute position and shape
		top = (rect.top + rect.bottom) / 2 > height / 2;
		// With a target, the box sits centred above or below rect and gets a pointer; otherwise it
		// is a rounded box at the top centre.
		if (point.x != Integer.MAX_VALUE) {

			int middleX = (rect.left + rect.right) / 2;
			// The box height is height2 plus one radius of padding above and one below.
			if (top)
				txtRect.set(middleX - maxLen / 2 - radius, rect.top - height2 - radius - radius, middleX + maxLen / 2 + radius, rect.top);
			else
				txtRect.set(middleX - maxLen / 2 - radius, rect.bottom, middleX + maxLen / 2 + radius, rect.bottom + height2 + radius + radius);
			// Moves the box inside the borders before the path is built, so the pointer is
			// computed from the final box.
			checkTxtRect(width, height);
			createTxtShape();
			// Draw
			canvas.drawPath(txtPath, fillPaint);
			canvas.drawPath(txtPath, strokePaint);
		} else {
			int middleX = width / 2;
			txtRect.set(middleX - maxLen / 2 - radius, borderTop, middleX + maxLen / 2 + radius, borderTop + height2 + radius + radius);
			canvas.drawRoundRect(txtRect, radius, radius, fillPaint);
			canvas.drawRoundRect(txtRect, radius, radius, strokePaint);
		}
		// Now draw the text
		int y = (int) (txtRect.top + size * 0.9f + 10);
		for (String txt : lection.text) {
			canvas.drawText(txt, (txtRect.left + txtRect.right) / 2.0f, y, textPaint);
			y += size;
		}
	}

	/**
	 * Moves the box inside the borders without changing its size; the right and bottom checks run
	 * last, so a box larger than the space ends up aligned to the right and bottom borders.
	 */
	private void checkTxtRect(int width, int height) {
		if (txtRect.left < borderLeft) {
			txtRect.right += borderLeft - txtRect.left;
			txtRect.left = borderLeft;
		}
		if (txtRect.right > width - borderRight) {
			txtRect.left += width - borderRight - txtRect.right;
			txtRect.right = width - borderRight;
		}
		if (txtRect.top < borderTop) {
			txtRect.bottom += borderTop - txtRect.top;
			txtRect.top = borderTop;
		}
		if (txtRect.bottom > height - borderBottom) {
			txtRect.top += height - borderBottom - txtRect.bottom;
			txtRect.bottom = height - borderBottom;
		}
	}

	/**
	 * Draws six rays 60 degrees apart, each running from distance p to distance l around (x, y)
	 * and turned by rot radians.
	 */
	private static void drawStar(Canvas canvas, float x, float y, float p, float l, float rot) {
		for (int i = 0; i < 360; i += 60) {
			float r = i * 3.14159f / 180f + rot;
			float s = (float) Math.sin(r);
			float c = (float) Math.cos(r);
			canvas.drawLine((int) (x + s * p), (int) (y + c * p), (int) (x + s * l), (int) (y + c * l), strokePaint);
		}
	}

	public void createTxtShape() {
		// Pointer centre: the target x clamped to at least three radii in from either side, so the
		// pointer's base stays clear of the rounded corners.
		float cx = Math.min(Math.max(point.x, txtRect.left + radius * 3), txtRect.right - radius * 3);
		txtPath.reset();
		txtPath.moveTo(txtRect.left + radius, txtRect.top + 0);
		// Adds a pointer on the top edge only when the target is above the box; two quadratic
		// curves meet at the target.
		if (point.y < txtRect.top) {
			txtPath.lineTo(cx - radius * 2, txtRect.top);
			txtPath.quadTo(cx, txtRect.top, point.x, point.y);
			txtPath.quadTo(cx, txtRect.top, cx + radius * 2, txtRect.top);
		}
		txtPath.lineTo(txtRect.right - radius, txtRect.top + 0);
		txtPath.quadTo(txtRect.right, txtRect.top, txtRect.right - 0, txtRect.top + radius);

		txtPath.lineTo(txtRect.right - 0, txtRect.bottom - radius);
		txtPath.quadTo(txtRect.right, txtRect.bottom, txtRect.right - radius, txtRect.bottom + 0);
		// Same pointer on the bottom edge, traced right to left because the path runs clockwise.
		if (point.y > txtRect.bottom) {
			txtPath.lineTo(cx + radius * 2, txtRect.bottom);
			txtPath.quadTo(cx, txtRect.bottom, point.x, point.y);
			txtPath.quadTo(cx, txtRect.bottom, cx - radius * 2, txtRect.bottom);
		}

		txtPath.lineTo(txtRect.left + radius, txtRect.bottom - 0);
		txtPath.quadTo(txtRect.left, txtRect.bottom, txtRect.left - 0, txtRect.bottom - radius);

		txtPath.lineTo(txtRect.left + 0, txtRect.top + radius);
		txtPath.quadTo(txtRect.left, txtRect.top, txtRect.left + radius, txtRect.top - 0);
	}
}
