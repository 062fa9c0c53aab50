/*
 * Tests Controller's touch handling on a plain view with two layers of Area objects, which log
 * each callback they get. Single-pointer touches at y 10 show which area gets the pointer, when a
 * move starts a drag, how long presses and clicks exclude each other, how takePointer hands a
 * pointer to another owner, and that a layer offers only what update has published, picking the
 * closest.
 */
package de.pelretia.util.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The touch rules that moving, turning, long presses and two fingers rest on. */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {

	/** Covers the screen rectangle it is given and writes down what happens to it. */
	static class Area extends Interactable {
		/**
		 * Callback names in order, each followed by a space, so a test compares a whole sequence
		 * at once.
		 */
		final StringBuilder log = new StringBuilder();
		/**
		 * What onLongPressed returns; true means the long press was used.
		 */
		boolean useLongPress = true;

		Area(int x, int width) {
			this.x = x;
			this.width = width;
			// Every area is 100 high, so touches at y 10 fall inside when x does.
			this.height = 100;
		}

		@Override
		public void onTouchDown(View v, Pointer p) {
			log.append("down ");
		}

		@Override
		public void onDragStarted(View v, Pointer p) {
			log.append("dragStarted ");
		}

		@Override
		public void onDrag(View v, Pointer p) {
			log.append("drag ");
		}

		@Override
		public void onDragEnded(View v, Pointer p) {
			log.append(p.canceled ? "canceledDragEnded " : "dragEnded ");
		}

		@Override
		public void onClicked(View v, Pointer p) {
			// Records whether pressing was still set when the click came.
			log.append(pressing ? "clicked " : "clickedUnpressed ");
		}

		@Override
		public boolean onLongPressed(View v, Pointer p) {
			log.append("long ");
			return useLongPress;
		}
	}

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final View view = new View(activity);
	private final Controller controller = new Controller(2);
	/**
	 * top (x 0 to 50) sits on layer 1 above bottom (x 0 to 100); right (x 200 to 300) shares layer
	 * 0 with bottom.
	 */
	private final Area bottom = new Area(0, 100), top = new Area(0, 50), right = new Area(200, 100);

	public ControllerTest() {
		activity.setContentView(view);
		shadowOf(Looper.getMainLooper()).idle();
		InteractableLayer layer0 = (InteractableLayer) controller.layers[0];
		layer0.interactables.add(bottom);
		layer0.interactables.add(right);
		// Added areas count only after update.
		layer0.interactables.update();
		((InteractableLayer) controller.layers[1]).interactables.add(top);
		((InteractableLayer) controller.layers[1]).interactables.update();
	}

	private void touch(int action, float x) {
		// A one-pointer event at (x, 10) with down time 0; it is recycled once the controller has
		// handled it.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0);
		controller.onTouchEvent(view, e);
		e.recycle();
	}

	private static void waitLongPress() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
	}

	@Test
	public void topLayerTakesThePointerAndATapClicks() {
		touch(MotionEvent.ACTION_DOWN, 20);
		// At x 20 both top and bottom are under the finger, and the layer-1 area gets it.
		assertTrue(top.pressing);
		assertSame(top.getPointerDown(0), controller.downs[0]);
		touch(MotionEvent.ACTION_UP, 20);
		assertEquals("down clicked ", top.log.toString());
		assertEquals("", bottom.log.toString());
		assertFalse(top.pressing);
		assertNull(controller.downs[0]);

		touch(MotionEvent.ACTION_DOWN, 70);
		touch(MotionEvent.ACTION_UP, 70);
		// At x 70 only bottom is under the finger.
		assertEquals("below the top area the lower layer takes it", "down clicked ", bottom.log.toString());
		// x 150 is between bottom and right, so no area takes the pointer.
		touch(MotionEvent.ACTION_DOWN, 150);
		assertNull("nothing there", controller.downs[0]);
	}

	@Test
	public void movesPastTheSlopDragAndEndTheDrag() {
		// Moves just past the system touch slop; the three moves give one dragStarted and one
		// drag, not one log per move.
		int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 10 + slop);
		touch(MotionEvent.ACTION_MOVE, 12 + slop);
		touch(MotionEvent.ACTION_MOVE, 14 + slop);
		touch(MotionEvent.ACTION_UP, 14 + slop);
		assertEquals("down dragStarted drag dragEnded ", top.log.toString());

		top.log.setLength(0);
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 12 + slop);
		// Once dragging, the long-press timeout passes with no long press, and a cancel ends the
		// drag as canceled.
		waitLongPress();
		touch(MotionEvent.ACTION_CANCEL, 12 + slop);
		assertEquals("no long press while dragging", "down dragStarted canceledDragEnded ", top.log.toString());
	}

	@Test
	public void aUsedLongPressIsNoClick() {
		// The first long press returns true, so lifting gives no click; once it returns false, the
		// up after it still clicks.
		touch(MotionEvent.ACTION_DOWN, 10);
		waitLongPress();
		touch(MotionEvent.ACTION_UP, 10);
		top.useLongPress = false;
		touch(MotionEvent.ACTION_DOWN, 10);
		waitLongPress();
		touch(MotionEvent.ACTION_UP, 10);
		assertEquals("down long down long clicked ", top.log.toString());
	}

	@Test
	public void takePointerEndsItOnTheOldOwner() {
		// takePointer does nothing while the pointer is not down, or when the area asked for
		// already holds it.
		controller.takePointer(view, 0, bottom);
		touch(MotionEvent.ACTION_DOWN, 10);
		controller.takePointer(view, 0, top);
		assertEquals("nothing while not down or held already", "down ", top.log.toString());

		// Handing the pointer to right ends it on top with a click and releases top; right then
		// clicks on up and logs neither down nor long.
		controller.takePointer(view, 0, right);
		assertEquals("down clicked ", top.log.toString());
		assertTrue(top.getPointerDown(0) == null && !top.pressing);
		assertTrue(right.pressing);
		waitLongPress();
		touch(MotionEvent.ACTION_UP, 10);
		assertEquals("clicked ", right.log.toString());
	}

	@Test
	public void aLayerPicksTheClosestAndOnlyWhatIsPublished() {
		InteractableLayer layer = new InteractableLayer();
		// containsPoint gives a distance; of the two, the smaller value, 4 over 9, wins.
		Interactable far = new Interactable() {
			@Override
			public int containsPoint(Controller.ScaleablePoint p) {
				return 9;
			}
		};
		Interactable near = new Interactable() {
			@Override
			public int containsPoint(Controller.ScaleablePoint p) {
				return 4;
			}
		};
		Controller.ScaleablePoint p = new Controller.ScaleablePoint();
		layer.interactables.add(far);
		layer.interactables.add(near);
		// Before update the layer finds nothing at all.
		assertNull(layer.getInteractable(p));
		layer.interactables.update();
		assertSame(near, layer.getInteractable(p));
	}
}
