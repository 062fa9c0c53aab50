package de.pelretia.util.gui;

import java.util.ArrayList;

/**
 * A layer of interactables; a pointer goes to the one that contains it best.
 */
public class InteractableLayer extends Interactable {

	private volatile Interactable[] published = new Interactable[0];

	/** Edited by callers, then published to the touch look-ups with update(). */
	public final Interactables interactables = new Interactables();

	public class Interactables extends ArrayList<Interactable> {
		private static final long serialVersionUID = 1L;

		public void update() {
			published = toArray(new Interactable[0]);
		}
	}

	/** @return the interactable whose containsPoint(p) is lowest, or null where none contains p. */
	@Override
	public Interactable getInteractable(Controller.ScaleablePoint p) {
		Interactable best = null;
		int bestDst = Integer.MAX_VALUE;
		for (Interactable i : published) {
			int dst = i.containsPoint(p);
			if (dst < bestDst) {
				bestDst = dst;
				best = i;
			}
		}
		return best;
	}
}
