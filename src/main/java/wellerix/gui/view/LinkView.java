/*
 * Draws a link between two instance views as a line segment, shifted sideways so several links
 * between the same pair show up as parallel lines. cntleft and cntright give this link's slot at
 * each end, taken from getNumberOfLinks when the view is built and lowered by the decrease
 * methods. getLine caches the segment and recomputes it only when either end instance reports a
 * changed position. Picking tests the pointer's distance to the segment.
 */
package wellerix.gui.view;

import wellerix.MainFrame;
import wellerix.data.Link;
import wellerix.env.Environment;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

public class LinkView extends SelectableObject {
	
	protected Link link;
	protected Color color;
	protected int cntleft, cntright;
	protected Line2D.Double line;
	
	public LinkView(Link l)
	{
		link = l;
		cntleft = l.getLeft().getNumberOfLinks(l.getRight());
		cntright = l.getRight().getNumberOfLinks(l.getLeft());
		color = Environment.ASSOCIATION_COLOR;
	}
	
	public Link getLink()
	{
		return link;
	}
	
	public void decreaseLeft()
	{
		cntleft--;
	}
	
	public void decreaseRight()
	{
		cntright--;
	}
	
	public int getLeftCnt()
	{
		return cntleft;
	}
	
	public int getRightCnt()
	{
		return cntright;
	}
	
	@Override
	public void mark() {
		color = Environment.MOUSE_OVER_ASSOCIATION_COLOR;
	}

	@Override
	public void unmark() {
		color = Environment.ASSOCIATION_COLOR;
	}

	@Override
	public boolean contains(Point2D mp) {
		// Hit when the pointer is closer to the segment than the picking sensitivity.
		if(getLine().ptSegDist(mp)<Environment.ASSOCIATION_PICKING_SENSITVITY)
			return true;
		return false;
	}

	@Override
	public boolean setOver(boolean isOver) {
		Color save = color;
		
		if(isOver)
		{
			color = Environment.MOUSE_OVER_ASSOCIATION_COLOR;
		} else
		{
			color = Environment.ASSOCIATION_COLOR;
		}
		if(save != color)
			return true;
		else
			return false;
	}
	
	public Line2D getLine()
	{
		// Reuses the cached line unless either end instance moved or was resized since it was last
		// drawn.
		if(line!=null && !link.getLeft().getView().hasPositionChanged() && !link.getRight().getView().hasPositionChanged())
			return line;
		
		double r1 = link.getLeft().getView().getRadius();
		double r2 = link.getRight().getView().getRadius();
		
		InstanceView iv1 = link.getLeft().getView();
		InstanceView iv2 = link.getRight().getView();
		
		Point2D c1 = iv1.getCenter();
		Point2D c2 = iv2.getCenter();
		
		// dir is perpendicular to the line joining the centres; its length is the distance between
		// them, so equal centres give 0 and NaN coordinates.
		Point2D dir = new Point2D.Double(-(c2.getY() - c1.getY()),(c2.getX() - c1.getX()));
		double dist = dir.distance(0,0);
		
		Point2D v1 = new Point2D.Double((dir.getX() / dist) * r1, (dir.getY() / dist) * r1);
		Point2D v2 = new Point2D.Double((dir.getX() / dist) * r2, (dir.getY() / dist) * r2);
		
		// Each end is shifted along the perpendicular by r*(1 - 2*cnt/(n+1)): centres (0,0) and
		// (100,0) with r 20 and n 1 give offset 0; with n 2, slots 1 and 2 give about +6.7 and
		// -6.7.
		return line = new Line2D.Double(c1.getX() + v1.getX() - 2*v1.getX()/(link.getLeft().getNumberOfLinks(link.getRight())+1)* cntleft,
						    c1.getY() + v1.getY() - 2*v1.getY()/(link.getLeft().getNumberOfLinks(link.getRight())+1)* cntleft,
							c2.getX() + v2.getX() - 2*v2.getX()/(link.getRight().getNumberOfLinks(link.getLeft())+1)* cntright,
							c2.getY() + v2.getY() - 2*v2.getY()/(link.getRight().getNumberOfLinks(link.getLeft())+1)* cntright);
	}
	
	@Override
	public void draw(Graphics2D g) {		
		Composite ocomp = g.getComposite();
		// With control held every link is translucent, whether selected or not.
		if( Environment.IS_CONTROL_DOWN )
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Environment.CLASS_SELECTION_ALPHA));
		
		g.setColor(color);
		g.draw(getLine());
		g.setComposite(ocomp);
	}

	/**
	 * Links cannot be dragged, so click and release keep no state.
	 */
	@Override
	public void clicked(Point2D p) {
	}
	
	@Override
	public void release() {
	}

	@Override
	public void delete()
	{
		link.getConfiguration().getView().delete(this);
	}
	
	@Override
	public void rightClicked(Point2D p) {
		if(!Environment.IS_CONTROL_DOWN)
		{
			if( JOptionPane.showConfirmDialog(MainFrame.getInstance(),
					"Sure you want delete this link between "+link.getLeft().getName()+" and "+link.getRight().getName(), "Delete...", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION)
				delete();
		}
	}
}
