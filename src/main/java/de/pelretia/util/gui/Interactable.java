package de.pelretia.util.gui;

import android.view.View;

import java.util.ArrayList;

/**
 * Something on the screen that takes pointers from a Controller. It holds the pointers that went
 * down on it; pressing is true while it holds any.
 */
public class Interactable {

	public int x, y, width, height;
	public boolean pressing;

	final ArrayList<Pointer> pointersDown = new ArrayList<Pointer>();

	public static class Pointer extends Controller.ScaleablePoint {
		public int id;
		public Object data;
		public boolean canceled;

		Interactable owner;
		float downX, downY;
		boolean dragging, longPressUsed;

		Pointer(int id, float x, float y) {
			this.id = id;
			this.x = downX = x;
			this.y = downY = y;
		}
	}

	/** @return the pointer with that id that this holds down, or null. */
	public Pointer getPointerDown(int id) {
		for (Pointer p : pointersDown) {
			if (p.id == id) return p;
		}
		return null;
	}

	/**
	 * @return 0 where the screen point lies in the rectangle x, y, width, height, else
	 *         Integer.MAX_VALUE. Subclasses may answer a distance: lower is closer.
	 */
	public int containsPoint(Controller.ScaleablePoint p) {
		return p.x >= x && p.x < x + width && p.y >= y && p.y < y + height ? 0 : Integer.MAX_VALUE;
	}

	/** @return the interactable that takes a pointer going down at p, or null. */
	public Interactable getInteractable(Controller.ScaleablePoint p) {
		return containsPoint(p) < Integer.MAX_VALUE ? this : null;
	}

	public void onTouchDown(View v, Pointer pointer) {
	}

	public void onTouchMove(View v, Pointer pointer) {
	}

	public void onDragStarted(View v, Pointer pointer) {
	}

	public void onDrag(View v, Pointer pointer) {
	}

	public void onDragEnded(View v, Pointer pointer) {
	}

	public void onClicked(View v, Pointer pointer) {
	}

	/** @return true when the press is used up, so that its release is no click. */
	public boolean onLongPressed(View v, Pointer pointer) {
		return false;
	}
}
