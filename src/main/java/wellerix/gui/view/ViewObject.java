/*
 * Root type for anything that paints itself onto a Graphics2D.
 */
package wellerix.gui.view;

import java.awt.Graphics2D;

public abstract class ViewObject {
	public abstract void draw(Graphics2D g);
}
