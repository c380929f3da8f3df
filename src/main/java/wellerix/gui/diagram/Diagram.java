package wellerix.gui.diagram;

import wellerix.env.Environment;
import wellerix.gui.view.PickableObject;
import wellerix.gui.view.SelectableObject;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.UIManager;

public abstract class Diagram<P extends PickableObject, S extends SelectableObject>
		implements AnyDiagram {

	public static int printShiftX = 0;
	public static int printShiftY = 0;

	/**
	 * points to objects of this diagram which are to be moved
	 */
	protected ArrayList<PickableObject> dragList;

	/**
	 * the object which should be moved
	 */
	protected PickableObject drag;

	/**
	 * an object which has been clicked with ctrl pressed (to be connected)
	 */
	protected PickableObject selection;

	/**
	 * reference to the diagram panel
	 */
	protected DiagramPanel panel;

	/**
	 * the object the mouse is currently over
	 */
	protected SelectableObject overObject;
	protected boolean hasSelection;
	protected boolean repaintRequest;

	/* last mouse position in diagram coordinates */
	protected Point2D mp;

	protected JWindow toolTip;

	protected JLabel toolTipLabel;

	protected boolean hovering;

	/**
	 * the transform that maps diagram coordinates to screen coordinates
	 */
	protected AffineTransform viewTransform = new AffineTransform();

	public abstract java.util.ArrayList<P> getPickableObjects();

	public abstract java.util.ArrayList<S> getSelectableObjects();

	/**
	 * initializes an empty diagram
	 */
	public Diagram(DiagramPanel dp) {
		panel = dp;
		hasSelection = false;
		drag = null;
		repaintRequest = false;
		mp = new Point();
		dragList = new ArrayList<PickableObject>();
		toolTip = null;
	}

	public void draw(Graphics2D g) {
		if (drag != null)
			drag.draw(g);
	}

	public boolean hasSelection() {
		return hasSelection;
	}

	public boolean isOverObject() {
		if (overObject != null)
			return true;
		else
			return false;
	}

	public void clearDragList() {
		for (PickableObject po : dragList) {
			po.unmark();
		}
		dragList.clear();
	}

	protected void initToolTip() {
		toolTipLabel = new JLabel(" ");
		toolTipLabel.setOpaque(true);
		toolTipLabel.setBackground(UIManager.getColor("ToolTip.background"));
		toolTip = new JWindow(new Frame());
		toolTip.getContentPane().add(toolTipLabel);
	}

	public void select(final Rectangle r) {
		/* add all objects within r to the drag list */
		dragList.clear();

		for (PickableObject po : getPickableObjects()) {
			if (r.contains(po.getBounds())) {
				dragList.add(po);
				po.mark();
			}
		}
	}

	/**
	 * @return the view which contains p within its area. <code>null</code> if
	 *         there is no such view.
	 */
	public P getPickableForPos(Point2D p) {
		for (P po : getPickableObjects()) {
			if (po.contains(p))
				return po;
		}
		return null;
	}

	/**
	 * clear selection if for example the control key is released or a link was
	 * set up
	 */
	public void clearSelection() {
		hasSelection = false;
		if (selection != null) {
			selection.setSelected(false);
			selection = null;
			Environment.IS_CONTROL_DOWN = false;
		}
	}

	public void mouseClicked(MouseEvent e) {
		/* detect double click */
		if (e.getButton() == MouseEvent.BUTTON1) {
			if (e.getClickCount() > 1 && overObject != null)
				overObject.doubleClicked(e.getPoint());
		}

		if (e.getButton() == MouseEvent.BUTTON3) {
			if (overObject != null) {
				overObject.rightClicked(e.getPoint());
			}
		}
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public abstract void connect(PickableObject obj1, PickableObject obj2);

	public void mousePressed(MouseEvent e) {
		if (toolTip != null) {
			toolTip.setVisible(false);
		}

		if (e.getButton() == MouseEvent.BUTTON1) {

			transformMousePos(e);

			if (Environment.IS_CONTROL_DOWN) {
				PickableObject po = getPickableForPos(mp);
				if (po != null) {
					/* select only if the user did not hit an empty space */
					if (selection == null) {
						selection = po;
						selection.setSelected(true);
					} else {
						connect(selection, po);
						clearSelection();
					}
				}
			}
			/* no selection with ctrl key pressed -> try drag */
			else {
				selection = null;
				drag = getPickableForPos(mp);
				if (drag != null) {
					/* don't clear drag list if the clicked object is part of it */
					if (!dragList.contains(drag)) {
						for (PickableObject po : dragList)
							po.unmark();
						dragList.clear();
					}
					hasSelection = true;

					drag.clicked(mp);

					/* notify also the objects in the current selection */
					for (PickableObject po : dragList) {
						po.clicked(mp);
					}
				}
			}
		}

	}

	public void checkToolTip(PickableObject po, Point p) {

	}

	public void clearToolTip() {
		if (!hovering && toolTip != null && toolTip.isVisible()) {
			toolTip.setVisible(false);
		}
	}

	public void mouseReleased(MouseEvent e) {
		if (drag != null) {
			hasSelection = false;
			/* release view from "drag" mode */
			drag.release();

			/* also the objects in the selection must be notified */
			for (PickableObject po : dragList)
				po.release();
			dragList.clear();
		}

		/* if control is not down then release selection */
		if (!Environment.IS_CONTROL_DOWN)
			selection = null;

		drag = null;
	}

	public void mouseDragged(MouseEvent e) {
		/* try to move an object */
		if (drag != null) {
			transformMousePos(e);
			drag.updateLocation(mp);

			/* move objects in the current selection */
			for (PickableObject po : dragList) {
				po.updateLocation(mp);
			}

			repaintRequest = true;
		}
		if (!Environment.IS_CONTROL_DOWN)
			selection = null;
		repaint();
	}

	/**
	 * updates the hover state of the objects and the tool tip
	 */
	public void mouseMoved(MouseEvent e) {
		transformMousePos(e);

		/* check various cases */
		overObject = null;
		hovering = false;

		/* check pickable objects */
		for (PickableObject po : getPickableObjects()) {

			/* check if within object */
			if (po.contains(mp)) {

				repaintRequest |= po.setOver(true);

				if (overObject == null)
					overObject = po;

				checkToolTip(po, e.getPoint());
			} else {
				/* the position is outside the pickable so set out */
				/* -- except if it is marked by the selection rectangle */
				if (!dragList.contains(po)) {
					repaintRequest |= po.setOver(false);
				}
			}
		}

		clearToolTip();

		/* check selectable objects */
		for (SelectableObject so : getSelectableObjects()) {
			/* check edges as long as no over entity is found */
			if (overObject == null && so.contains(mp)) {
				repaintRequest |= so.setOver(true);
				overObject = so;
			} else {
				repaintRequest |= so.setOver(false);
			}
		}

		/* repaint if requested */
		repaint();
	}

	/**
	 * printing is not supported; always returns <code>null</code>
	 */
	public Dimension setUpPrint() {
		return null;
	}

	public Point2D transformMousePos(MouseEvent e) {
		getInverseTransform().transform(e.getPoint(), mp);
		return mp;
	}

	public void setRepaint() {
		repaintRequest = true;
	}

	public void repaint() {
		if (repaintRequest) {
			panel.repaint();
			repaintRequest = false;
		}
	}

	public AffineTransform getTransform() {
		return viewTransform;
	}

	public void setTransform(AffineTransform at) {
		viewTransform = at;
	}

	public void setTransformParameter(double scale, double transx, double transy) {
		viewTransform = AffineTransform.getTranslateInstance(transx, transy);
		viewTransform.scale(scale, scale);
	}

	public AffineTransform getInverseTransform() {
		try {
			return getTransform().createInverse();
		} catch (NoninvertibleTransformException e1) {
			e1.printStackTrace();
			return null;
		}
	}
}
