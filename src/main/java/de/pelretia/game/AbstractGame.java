package de.pelretia.game;

import android.graphics.Canvas;
import android.view.View;

import de.pelretia.util.gui.Controller;

/**
 * A game that a GameViewSW shows and runs: calc() is called every getCalcDelay() microseconds and
 * draw() on every redraw. It holds no state, so subclasses may be Serializable.
 */
public abstract class AbstractGame {

	public abstract Controller getController();

	/** @return the microseconds between two calc() calls. */
	public abstract int getCalcDelay();

	public abstract void calcStart();

	public abstract void calc();

	public abstract void draw(Canvas c, View v);
}
