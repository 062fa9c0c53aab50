/*
 * Wraps one Paint and sets its attributes through setters that each return the builder, so a paint
 * is made in one chained expression and then taken with getPaint().
 */
package de.pelretia.util.gui;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

/**
 * Builds a Paint in one expression.
 */
public class PaintBuilder {

	/** Copies pixels as they are (transfer mode SRC). */
	public static final Paint SRC = new PaintBuilder().setXfermode(PorterDuff.Mode.SRC).getPaint();

	private final Paint paint;

	public PaintBuilder() {
		paint = new Paint();
	}

	/** Starts from a copy of base. */
	public PaintBuilder(Paint base) {
		// new Paint(base) copies base's attributes, so later setters change the copy and leave
		// base as it is.
		paint = new Paint(base);
	}

	public PaintBuilder setColor(int color) {
		paint.setColor(color);
		return this;
	}

	public PaintBuilder setAntiAlias(boolean antiAlias) {
		paint.setAntiAlias(antiAlias);
		return this;
	}

	public PaintBuilder setStyle(Paint.Style style) {
		paint.setStyle(style);
		return this;
	}

	public PaintBuilder setStrokeWidth(float width) {
		paint.setStrokeWidth(width);
		return this;
	}

	public PaintBuilder setStrokeCap(Paint.Cap cap) {
		paint.setStrokeCap(cap);
		return this;
	}

	public PaintBuilder setXfermode(PorterDuff.Mode mode) {
		// Each call makes a new PorterDuffXfermode for the mode and replaces any earlier one on
		// the paint.
		paint.setXfermode(new PorterDuffXfermode(mode));
		return this;
	}

	public PaintBuilder setShader(Shader shader) {
		paint.setShader(shader);
		return this;
	}

	public PaintBuilder setTextAlign(Paint.Align align) {
		paint.setTextAlign(align);
		return this;
	}

	public PaintBuilder setTextSize(float size) {
		paint.setTextSize(size);
		return this;
	}

	/**
	 * Returns the builder's own Paint, not a copy, so setters called afterwards still change it.
	 */
	public Paint getPaint() {
		return paint;
	}
}
