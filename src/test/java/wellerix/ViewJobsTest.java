/*
 * Checks how the diagram panel turns wheel, key and mouse events into zoom, pan and rectangle
 * selection. Synthetic events are dispatched on the event thread, and the results are read from
 * the diagram's transform and the class colours. A second test sends Ctrl and mouse events to a
 * panel with no diagram and expects them to pass without error, leaving the Ctrl flag cleared.
 */
package wellerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import wellerix.env.Environment;
import wellerix.gui.diagram.AnyDiagram;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;

import org.junit.Test;

/**
 * Zooming, moving and selecting in the diagram (job 18)
 */
public class ViewJobsTest extends WellerixTestCase {

	@Test
	public void wheelKeysAndDraggingChangeTheView() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 600, 100);
		// The asserts keep reading this same object, so they rely on the diagram changing its
		// transform in place; it is fetched again after resetView.
		AffineTransform t = panel().getDiagram().getTransform();

		onEdt(() -> panel().dispatchEvent(new MouseWheelEvent(panel(), MouseEvent.MOUSE_WHEEL, 0, 0, 10, 10, 0,
				false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1)));
		// Expecting exactly USER_ZOOM_IN after one step means the fresh view starts at scale 1.
		assertEquals(Environment.USER_ZOOM_IN, t.getScaleX(), 1e-9);

		key(KeyEvent.VK_MINUS, '-');
		// Zoom steps multiply, so in then out gives USER_ZOOM_IN * USER_ZOOM_OUT.
		assertEquals(Environment.USER_ZOOM_IN * Environment.USER_ZOOM_OUT, t.getScaleX(), 1e-9);
		key(KeyEvent.VK_PLUS, '+');
		key(KeyEvent.VK_PLUS, '+');
		// Taken after the zoom keys because each arrow step is expected to move by
		// USER_TRANSLATION times the current scale.
		double scale = t.getScaleX();
		key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
		assertEquals(-Environment.USER_TRANSLATION * scale, t.getTranslateX(), 1e-6);
		assertEquals(Environment.USER_TRANSLATION * scale, t.getTranslateY(), 1e-6);

		onEdt(() -> panel().resetView());
		t = panel().getDiagram().getTransform();
		// the left button on empty space selects a rectangle
		Point empty = new Point(20, 20);
		mouse(MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, empty, 0);
		mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, empty, 1);
		mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1, new Point(400, 400), 1);
		mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, new Point(400, 400), 1);
		// The rectangle from 20, 20 to 400, 400 covers A at 100, 100 but not B at 600, 100.
		assertSame(Environment.MARKED_CLASS_COLOR, a.getView().getColor());
		assertSame(Environment.CLASS_COLOR, b.getView().getColor());

		// another button pans
		mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, empty, 1);
		// The drag is sent in screen coordinates; the expected translation 50, 30 is 70 - 20 and
		// 50 - 20, the distance from the press at 20, 20 under the reset transform.
		onEdt(() -> panel().dispatchEvent(new MouseEvent(panel(), MouseEvent.MOUSE_DRAGGED, 0, 0, 70, 50, 1, false,
				MouseEvent.BUTTON3)));
		mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, empty, 1);
		assertEquals(50, t.getTranslateX(), 1e-9);
		assertEquals(30, t.getTranslateY(), 1e-9);
	}

	@Test
	public void panelWithoutDiagramTakesControlAndMouse() throws Exception {
		// The diagram is put back in finally so later tests sharing the frame keep one even if an
		// assertion fails.
		AnyDiagram shown = panel().getDiagram();
		try {
			onEdt(() -> {
				panel().changeSelectedDiagram(null);
				// If any of these events threw on the event thread, invokeAndWait would rethrow it
				// and fail the test before the assertion.
				panel().dispatchEvent(new KeyEvent(panel(), KeyEvent.KEY_PRESSED, 0, KeyEvent.CTRL_DOWN_MASK,
						KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
				panel().dispatchEvent(new KeyEvent(panel(), KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_CONTROL,
						KeyEvent.CHAR_UNDEFINED));
				for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_DRAGGED, MouseEvent.MOUSE_RELEASED }) {
					panel().dispatchEvent(new MouseEvent(panel(), id, 0, 0, 20, 20, 1, false, MouseEvent.BUTTON1));
				}
			});
			assertFalse(Environment.IS_CONTROL_DOWN);
		} finally {
			onEdt(() -> panel().changeSelectedDiagram(shown));
		}
	}

	/**
	 * Presses a key in the diagram panel
	 */
	static void key(int code, char c) throws Exception {
		// Only KEY_PRESSED is sent, with no modifiers and no typed or released event.
		onEdt(() -> panel().dispatchEvent(new KeyEvent(panel(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
				0, code, c)));
	}
}
