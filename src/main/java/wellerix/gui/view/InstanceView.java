/*
 * Draws one instance as a circle with its name centred, and handles dragging, hover and marking
 * the same way class views do. The circle's diameter is the name width plus 12. A position-changed
 * flag is set on moves and renames and cleared after each draw; LinkView reads it to decide
 * whether its cached line is stale. Deletion goes through the configuration's view.
 */
package wellerix.gui.view;

import wellerix.MainFrame;
import wellerix.data.Instance;
import wellerix.env.Environment;
import wellerix.gui.dialogs.EditInstanceDialog;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

public class InstanceView extends PickableObject {
	
	protected int lastx, lasty;
	protected Color color;
	protected Instance instance;
	protected Point pos;
	/**
	 * Holds the diameter in pixels, despite the name; getRadius halves it. Stays zero when the
	 * name is null.
	 */
	protected int radius;
	
	protected Shape insttext;
	
	public InstanceView(Instance in, Point p)
	{
		super(true);
		instance = in;
		setSizeFromName();
		// Converts the centre to the circle's corner: p (100,100) with diameter 40 gives pos
		// (80,80). Needs setSizeFromName to have run first.
		pos = new Point(p.x - (int)getRadius(), p.y - (int)getRadius());
		isSelected = false;
		// Sets the starting outline colour.
		unmark();
	}
	
	public Instance getInstance()
	{
		return instance;
	}
	
	public double getRadius()
	{
		return radius / 2.0;
	}

	public void setSizeFromName()
	{
		insttext = null;
		// Flags the move so links recompute their end points for the new size.
		setPositionChanged();
		if(instance.getName()!=null)
		{
			insttext = Environment.getStandardText(instance.getName());
			radius = insttext.getBounds().width + 12;
		}
	}
	

	@Override
	public void draw(Graphics2D g) {
		
		g.setColor(Color.WHITE);
		// The white fill is drawn before the composite changes, so it stays opaque in control
		// mode.
		g.fillOval(pos.x, pos.y, radius, radius);
		
		// Selection
		Composite ocomp = g.getComposite();
		if( Environment.IS_CONTROL_DOWN && !isSelected )
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Environment.CLASS_SELECTION_ALPHA));
		
		Color col = color;
		
		if(!instance.isConsistent() && col.equals(Environment.CLASS_COLOR))
			col = Environment.CLASS_COLOR_INCONSISTENT;
		
		g.setColor(col);
		g.drawOval(pos.x, pos.y, radius, radius);
		
		AffineTransform save = g.getTransform();
		// Centres the name: corner plus half the diameter minus half the text size, all in integer
		// division.
		g.transform(AffineTransform.getTranslateInstance(pos.x+radius/2-insttext.getBounds().width/2, pos.y+radius/2-insttext.getBounds().height/2));
		g.setColor(col);
		g.fill(insttext);
		// Cleared here after drawing; ConfigurationView draws links first, so they see the flag
		// before this reset.
		positionChanged = false;
		
		g.setComposite(ocomp);
		g.setTransform(save);
	}
	
	public Point2D getCenter()
	{
		// radius/2 is integer division before the conversion, so diameter 41 gives an offset of
		// 20.
		return new Point2D.Double((pos.x+radius/2),(pos.y+radius/2));
	}
	
	@Override
	public boolean contains(Point2D p) {
		Point2D m = getCenter();
		double x = m.getX() - p.getX();
		double y = m.getY() - p.getY();
		// A point is inside when its distance from the centre is at most half the diameter.
		if(Math.sqrt(x*x + y*y) <= radius/2)
			return true;
		return false;
	}

	@Override
	public void clicked(Point2D p) {
		lastx = pos.x - (int)p.getX();
		lasty = pos.y - (int)p.getY();
		color = Environment.MARKED_CLASS_COLOR;
	}

	@Override
	public void mark() {
		color = Environment.MARKED_CLASS_COLOR;
	}

	@Override
	public void unmark() {
		color = Environment.CLASS_COLOR;
	}

	@Override
	public boolean setOver(boolean isOver) {
		Color save = color;
		
		if(isOver)
		{
			color = Environment.MOUSE_OVER_CLASS_COLOR;
		} else
		{
			color = Environment.CLASS_COLOR;
		}
		if(save != color)
			return true;
		else
			return false;
	}
	
	@Override
	public Rectangle getBounds()
	{
		// A new rectangle on each call, so changing it does not move the instance.
		return new Rectangle(pos,new Dimension(radius,radius));
	}

	@Override
	public void release() {
		color = Environment.CLASS_COLOR;
	}

	@Override
	public void setLocation(Point p) {
	}
	
	@Override
	public void updateLocation(Point2D p) {
		// Uses the offset stored by clicked and flags the move for the attached links.
		pos = new Point(lastx + (int) p.getX(), lasty + (int) p.getY());
		positionChanged = true;
	}
	
	public Color getColor()
	{
		return color;
	}
	
	@Override
	public void rightClicked(Point2D p) {
		if(!Environment.IS_CONTROL_DOWN)
		{
			if( JOptionPane.showConfirmDialog(MainFrame.getInstance(),
					"Sure you want delete "+instance.getName(), "Delete...", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION)
				delete();
		}
		
	}
	
	@Override
	public void delete()
	{
		// Reaches the ConfigurationView through the instance's configuration.
		instance.getConfiguration().getView().delete(this);
	}
	
	@Override
	public void edit() {
		if(!Environment.IS_CONTROL_DOWN)
		{
			try 
			{
				EditInstanceDialog eid = new EditInstanceDialog(instance);
				eid.setVisible(true);
				MainFrame.getInstance().repaint();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(), "Cannot edit " + instance.getName() + ": " + e);
			}
		}
	}
}
