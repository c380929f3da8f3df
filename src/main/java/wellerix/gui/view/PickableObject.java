/*
 * Base for view objects that can be selected and dragged. It adds a selection flag, a
 * position-changed flag that link views read, and a location API in which setLocation(int,int)
 * forwards to the abstract Point version.
 */
package wellerix.gui.view;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

public abstract class PickableObject extends SelectableObject {

	protected boolean isSelected = false;
	/**
	 * Set by subclasses on moves and renames; InstanceView clears it after drawing.
	 */
	protected boolean positionChanged = false;
	
	public PickableObject()
	{
		this(false);
	}
	
	public PickableObject(boolean isEditable)
	{
		super(isEditable);
	}
	
	public boolean hasPositionChanged()
	{
		return positionChanged;
	}
	
	public void setPositionChanged()
	{
		positionChanged = true;
	}
	
	public void setSelected(boolean sel)
	{
		isSelected = sel;
	}
	
	public boolean isSelected()
	{
		return isSelected;
	}
	
	public abstract Rectangle getBounds();
	
	public abstract void setLocation(Point p);
	public abstract void updateLocation(Point2D p);
	
	public void setLocation(int x, int y)
	{
		setLocation(new Point(x,y));
	}

}
