/*
 * Builds the shared vector shapes once, in static fields, for drawing: a unit hexagon and its
 * scaled copies, rotate, move and arrow icons in a unit square, and connection marks for 20 types
 * in 6 orientations. Fields are initialized in declaration order, so hexagon must be assigned
 * before the scaled copies that read it.
 */
package de.pelretia.hexonnect.game;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

public class Paths {
	
	/**
	 * Gives a hexagon with circumradius 1, centered on the origin, with vertices at (±1, 0);
	 * ±0.866 is sqrt(3/4), the y of the other four vertices.
	 */
	private static Path createHexagon() {
		final float sqrt34 = -0.866f;
		Path hex = new Path();
		hex.moveTo(-1, 0);
		hex.lineTo(-0.5f, sqrt34);
		hex.lineTo(0.5f, sqrt34);
		hex.lineTo(1, 0);
		hex.lineTo(0.5f, -sqrt34);
		hex.lineTo(-0.5f, -sqrt34);
		hex.close();
		return hex;
	}
	/**
	 * Gives an arrow in the unit square whose tip is at (0.5, 0) and whose stem runs down to y =
	 * 1.
	 */
	private static Path createArrow() {
		Path arrow = new Path();
		arrow.moveTo(0.5f, 0);
		arrow.lineTo(1f, 0.5f);
		arrow.lineTo(0.7f, 0.5f);
		arrow.lineTo(0.7f, 1f);
		arrow.lineTo(0.3f, 1f);
		arrow.lineTo(0.3f, 0.5f);
		arrow.lineTo(0f, 0.5f);
		arrow.close();
		return arrow;
	}
	
	/**
	 * Draws an outer arc clockwise by 270 degrees, then an inner arc back the other way, then an
	 * arrowhead at the top, so the closed outline forms a thick ring segment ending in an
	 * arrowhead.
	 */
	private static Path createRotate() {
		Path r = new Path();
		r.arcTo(new RectF(0.1f, 0.1f, 0.9f, 0.9f), -90, -270);
		r.arcTo(new RectF(0.2f, 0.2f, 0.8f, 0.8f), 0, 270);
		r.lineTo(0.5f, 0.3f);
		r.lineTo(0.65f, 0.15f);
		r.lineTo(0.5f, 0f);
		r.close();
		return r;
	}
	
	/**
	 * Builds one small arrow at the top center of the unit square, then places six copies around
	 * the center.
	 */
	private static Path createMove() {
		Path a = new Path();
		a.moveTo(0.5f, 0);
		a.lineTo(0.65f, 0.15f);
		a.lineTo(0.55f, 0.15f);
		a.lineTo(0.55f, 0.3f);
		a.lineTo(0.45f, 0.3f);
		a.lineTo(0.45f, 0.15f);
		a.lineTo(0.35f, 0.15f);
		a.close();

		Path m = new Path();
		Matrix rot = new Matrix();
		rot.postRotate(60, 0.5f, 0.5f);
		for (int i = 0; i < 6; i++) {
			// Transforming a in place makes rotations add up, so the copies sit at 60, 120 and so
			// on up to 360 degrees, the last one back at the start.
			a.transform(rot);
			m.addPath(a);
		}
		return m;
	}
	
	/**
	 * Returns p[type][side] for 20 types and 6 sides. Each base shape is a set of vertical bars
	 * between y = top and y = -34.64, above the origin; side j rotates it by j*60 degrees about
	 * the origin. The dimension flag doubles the bar length, from -70 to -140 at the top.
	 */
	private static Path[][] createConnections(final boolean dimension) {
		Path[][] p = new Path[20][6];
		for (int i = 0; i < p.length; i++) {
			// types 10 to 19 are the mirrored forms of types 0 to 9
			int e = i;
			if (e >= 10) e -= 10;
			Path p1 = new Path();
			float top = dimension ? -140 : -70;
			float bottom = -34.64f;
			if (e == 0) p1.addRect(-14, top, 14, bottom, Path.Direction.CW);
			if (e == 3) p1.addRect(-8, top, 8, bottom, Path.Direction.CW);
			if (e == 1) { p1.addRect(-14, top, -3, bottom, Path.Direction.CW); p1.addRect(3, top, 14, bottom, Path.Direction.CW); }
			if (e == 5) { p1.addRect(-14, top, 2, bottom, Path.Direction.CW); p1.addRect(8, top, 14, bottom, Path.Direction.CW); }
			if (e == 2) { p1.addRect(-14, top, -8, bottom, Path.Direction.CW); p1.addRect(-3, top, 3, bottom, Path.Direction.CW); p1.addRect(8, top, 14, bottom, Path.Direction.CW); }
			if (e == 6) { p1.addRect(-14, top, -2, bottom, Path.Direction.CW); p1.addRect(2, top, 6, bottom, Path.Direction.CW); p1.addRect(10, top, 14, bottom, Path.Direction.CW); }
			if (e == 4) { p1.addRect(-14, top, -10, bottom, Path.Direction.CW); p1.addRect(-6, top, 6, bottom, Path.Direction.CW); p1.addRect(10, top, 14, bottom, Path.Direction.CW); }
			
			// Mirrors across the vertical axis, e.g. type 15 is type 5 with its narrow gap moved
			// from the right to the left.
			if (e != i) {
				Matrix m = new Matrix();
				m.postScale(-1, 1);
				p1.transform(m);
			}

			for (int j = 0; j < 6; j++) {
				p[i][j] = new Path();
				Matrix m = new Matrix();
				m.postRotate(j * 60);
				// The two-argument transform writes into the new path and leaves p1 unchanged, so
				// every rotation starts from the unrotated shape.
				p1.transform(m, p[i][j]);
			}
		}
		return p;
	}

	/**
	 * Returns a scaled copy about the origin; the input path stays unchanged.
	 */
	private static Path scale(final Path p, final float l) {
		Path p2 = new Path();
		Matrix m = new Matrix();
		m.postScale(l, l);
		p.transform(m, p2);
		return p2;
	}

	public static Path rotate = createRotate();
	public static Path move = createMove();
	public static Path arrow = createArrow();

	public static Path hexagon = createHexagon();
	
	/**
	 * hexagonN has circumradius N in drawing units.
	 */
	public static Path hexagon100 = scale(hexagon, 100);
	public static Path hexagon95 = scale(hexagon, 95);
	public static Path hexagon90 = scale(hexagon, 90);
	public static Path hexagon80 = scale(hexagon, 80);
	public static Path hexagon70 = scale(hexagon, 70);
	public static Path hexagon60 = scale(hexagon, 60);
	public static Path hexagon50 = scale(hexagon, 50);
	public static Path hexagon40 = scale(hexagon, 40);
	public static Path hexagon30 = scale(hexagon, 30);
	
	public static boolean[] connectionsMirrored = new boolean[] {
		true, true, true, true, true, false, false, true, true, true
	};
	public static Path[][] connections = createConnections(false);
	public static Path[][] connectionsLong = createConnections(true);
}
