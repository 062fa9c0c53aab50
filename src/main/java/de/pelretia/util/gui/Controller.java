package de.pelretia.util.gui;

import android.graphics.Matrix;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import de.pelretia.util.gui.Interactable.Pointer;

import java.util.ArrayList;

/**
 * Turns a view's touch events into downs, moves, drags, clicks and long presses on interactables.
 * A pointer goes to the first layer, from the top (highest index) down, that takes it, and stays
 * with that interactable until it goes up or is taken.
 */
public class Controller {

	public Interactable[] layers;
	/** The pointers down, indexed by pointer id. */
	public Pointer[] downs = new Pointer[32];

	/** A point on the screen (x, y) and the same point mapped through a matrix (sx, sy). */
	public static class ScaleablePoint {
		public float x, y, sx, sy;

		public void scale(Matrix m) {
			float[] p = { x, y };
			m.mapPoints(p);
			sx = p[0];
			sy = p[1];
		}
	}

	public Controller(int layerCount) {
		layers = new Interactable[layerCount];
		for (int i = 0; i < layerCount; i++) {
			layers[i] = new InteractableLayer();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	public boolean onTouchEvent(View v, MotionEvent e) {
		int index = e.getActionIndex();
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			down(v, e.getPointerId(index), e.getX(index), e.getY(index));
			break;
		case MotionEvent.ACTION_MOVE:
			ArrayList<Pointer> moved = new ArrayList<Pointer>();
			for (int i = 0; i < e.getPointerCount(); i++) {
				Pointer p = downs[e.getPointerId(i)];
				if (p != null) {
					p.x = e.getX(i);
					p.y = e.getY(i);
					moved.add(p);
				}
			}
			int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
			for (Pointer p : moved) {
				if (p.dragging) {
					p.owner.onDrag(v, p);
				} else if (Math.hypot(p.x - p.downX, p.y - p.downY) > slop) {
					p.dragging = true;
					p.owner.onDragStarted(v, p);
				}
				p.owner.onTouchMove(v, p);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			Pointer p = downs[e.getPointerId(index)];
			if (p != null) up(v, p);
			break;
		case MotionEvent.ACTION_CANCEL:
			for (Pointer c : downs) {
				if (c != null) {
					c.canceled = true;
					up(v, c);
				}
			}
			break;
		}
		return true;
	}

	private void down(final View v, int id, float x, float y) {
		final Pointer p = new Pointer(id, x, y);
		Interactable owner = null;
		for (int i = layers.length - 1; i >= 0 && owner == null; i--) {
			owner = layers[i].getInteractable(p);
		}
		if (owner == null) return;
		hold(owner, p);
		owner.onTouchDown(v, p);
		v.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (downs[p.id] == p && !p.dragging && !p.canceled) {
					p.longPressUsed = p.owner.onLongPressed(v, p);
				}
			}
		}, ViewConfiguration.getLongPressTimeout());
	}

	private void hold(Interactable owner, Pointer p) {
		p.owner = owner;
		owner.pointersDown.add(p);
		owner.pressing = true;
		downs[p.id] = p;
	}

	private void up(View v, Pointer p) {
		if (p.dragging) {
			p.owner.onDragEnded(v, p);
		} else if (!p.longPressUsed) {
			p.owner.onClicked(v, p);
		}
		p.owner.pointersDown.remove(p);
		p.owner.pressing = !p.owner.pointersDown.isEmpty();
		downs[p.id] = null;
	}

	/**
	 * Moves the pointer down with that id to another interactable: it is canceled and ended on its
	 * old owner as an up is, then goes down again on to, without onTouchDown.
	 */
	public void takePointer(View v, int id, Interactable to) {
		Pointer old = downs[id];
		if (old == null || old.owner == to) return;
		old.canceled = true;
		up(v, old);
		hold(to, new Pointer(id, old.x, old.y));
	}
}
