package de.pelretia.hexonnect.game;

import android.graphics.PointF;
import android.view.View;

import de.pelretia.util.gui.Controller;
import de.pelretia.util.gui.Interactable;

/** Used to scroll and scale the hex board. **/
public class ScaleScrollLayer extends Interactable{
	
	private Controller controller;
	private Game game;
	private PointF lastCenter = new PointF(), center = new PointF();
	public static int SLOPE = 100;
	private float lastDst, dst, initDst;
	
	public ScaleScrollLayer(Controller controller, Game game){
		this.controller = controller;
		this.game = game;
	}
	
	@Override
	public Interactable getInteractable(Controller.ScaleablePoint tp) {
		// Claims the touch only under MULTI_ZOOM and when pointer 0 is already down.
		return Options.multitouch != Options.MULTI_ZOOM ? null : controller.downs[0] == null ? null : this;
	}
	
	@Override
	public void onTouchDown(View v, Pointer pNew) {
		if(Options.multitouch != Options.MULTI_ZOOM) return;
		controller.takePointer(v, 0, this);
		// Reference values are only reset when two pointers are down. With one finger the old
		// values stay.
		if(calcCenterAndDst()) {
			lastCenter.set(center);
			lastDst = dst;
			initDst = dst;
		}
	}
	
	@Override
	public void onTouchMove(View v, Pointer pNew) {
		if(Options.multitouch != Options.MULTI_ZOOM) return;
		if(pNew.id == 0 && calcCenterAndDst()) {
			game.matrix.postTranslate(center.x - lastCenter.x, center.y - lastCenter.y);
			// Zooming starts only after the finger distance has moved more than SLOPE from where
			// the gesture started. Setting initDst far negative keeps this true until the next
			// touch down.
			if(Math.abs(initDst - dst) > SLOPE){
				initDst = -100000;
				// Ratio to the previous move, e.g. distance 200 to 220 gives 1.1.
				float s = dst / lastDst;
				// current real world scaling of the matrix.
				float scaleNow = game.matrix.mapRadius(1);
				float minS = game.matrixMinScale / scaleNow; // scale for min scale
				float maxS = game.matrixMaxScale / scaleNow; // scale for max scale
				// Limits the step so the total scale stays in range, e.g. scaleNow 2 and max 4
				// caps s at 2.
				s = Math.max(minS, Math.min(maxS, s)); // apply min max restriction.
				game.matrix.postScale(s, s, center.x, center.y);
			}
			game.applyMatrix();
			lastCenter.set(center);
			lastDst = dst;
		}
	}

	/** @return if both pointers are pressed. */
	private boolean calcCenterAndDst() {
		Pointer p0 = getPointerDown(0), p1 = getPointerDown(1);
		if(p0 == null || p1 == null) return false; 
		center.set((p0.x+p1.x)/2, (p0.y+p1.y)/2);
		dst = (float) Math.hypot(p0.x-p1.x, p0.y-p1.y);
		return true;
	}

}
