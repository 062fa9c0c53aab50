package de.pelretia.game.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import de.pelretia.game.AbstractGame;

/**
 * Shows and runs one game, drawn in software. A loop thread calls calc() and asks for a redraw
 * after each; it runs while the view is resumed or attached to a window.
 */
public class GameViewSW extends View {

	private final AbstractGame game;
	private volatile Thread loop;

	public GameViewSW(Context context, AbstractGame game) {
		super(context);
		this.game = game;
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/** Starts the loop; does nothing while it runs. */
	public synchronized void resume() {
		if (loop != null) return;
		loop = new Thread("GameLoop") {
			@Override
			public void run() {
				game.calcStart();
				long next = System.nanoTime();
				try {
					while (loop == this) {
						game.calc();
						postInvalidate();
						// a fixed rate, so that calc() runs as often as the delay says
						next += game.getCalcDelay() * 1000L;
						long wait = next - System.nanoTime();
						if (wait > 0) Thread.sleep(wait / 1000000, (int) (wait % 1000000));
					}
				} catch (InterruptedException e) {
					// paused
				}
			}
		};
		loop.start();
	}

	/** Stops the loop and waits for it; does nothing while it is stopped. */
	public void pause() {
		Thread t;
		synchronized (this) {
			t = loop;
			loop = null;
		}
		if (t == null) return;
		t.interrupt();
		try {
			t.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		requestFocus();
		resume();
	}

	@Override
	protected void onDetachedFromWindow() {
		pause();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		game.draw(canvas, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return game.getController().onTouchEvent(this, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return game.getController().onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
