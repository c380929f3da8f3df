/*
 * Draws one class as a square box showing its name and two smaller lines of counts, and handles
 * the mouse for it. A click stores the drag offset, updateLocation moves the box, and hover and
 * marking swap the outline colour. The box size comes from the width of the name's text shape: it
 * is at least the "MinObjects: " label width plus 20, and 20 of padding is added on top. Deleting
 * and editing go through the owning SpecificationView and its diagram.
 */
package wellerix.gui.view;

import wellerix.MainFrame;
import wellerix.env.Environment;
import wellerix.gui.diagram.Diagram;
import wellerix.gui.diagram.DiagramPanel;
import wellerix.gui.dialogs.EditClassDialog;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.JOptionPane;

public class ClassView extends PickableObject {
	private static final long serialVersionUID = -4018680947156296745L;
	/**
	 * Offset from the pointer to the box corner, set by clicked and added back in updateLocation;
	 * both stay -1 until the first click.
	 */
	protected int lastx, lasty;
	protected Color color;
	protected SpecificationView specificationView;
	protected wellerix.data.Class classObj;
	
	/**
	 * Name rendered as a fillable shape; stays null when the class has no name, and draw then
	 * skips all text.
	 */
	protected Shape classtext;
	protected Rectangle classRect;
	
	public ClassView(SpecificationView sv, wellerix.data.Class c)
	{
		// Passing true makes the view editable, so a double click opens the edit dialog.
		super(true);
		specificationView = sv;
		classObj = c;
		lasty = -1;
		lastx = -1;
		color = Environment.CLASS_COLOR;
		isSelected = false;
		
		classRect = new Rectangle();
		// Must run after classRect exists, because it writes the size into that rectangle.
		setSizeFromName();
		DiagramPanel dp = MainFrame.getInstance().getDiagramPanel();
		// Puts the top-left corner, not the centre, at the middle of the diagram panel;
		// setLocation(int,int) wraps the values in a Point and reaches the override below.
		setLocation(dp.getSize().width/2,dp.getSize().height/2);
	}
	
	@Override
	public void setLocation(Point p) {
		classRect.setLocation(p);	
	}
	
	@Override
	public java.awt.Rectangle getBounds()
	{
		return classRect;
	}
	
	public void setSizeFromName()
	{
		classtext = null;
		if(classObj.getName()!=null)
		{
			classtext = Environment.getStandardText(classObj.getName());
			// Example: a name 50 wide with a minimum of 90 gives a 110 by 110 square.
			int size = Math.max(classtext.getBounds().width, getMinSize()) + 20;
			// With a null name the size is left as it was, which is zero for a fresh view.
			classRect.setSize(size, size);
		}
	}
	
	public void setPosFromPosition(Point p)
	{
		// Turns a centre point into a corner: p (200,150) with a 110 box gives (145,95), using
		// integer halves.
		setLocation(new Point(p.x-classRect.width/2,p.y-classRect.height/2));
	}
	
	protected int getMinSize()
	{
		return Environment.getSmallText("MinObjects: ").getBounds().width + 20;
	}
	
	@Override
	public void draw(Graphics2D g) {
		
		AffineTransform old = g.getTransform();
		// Shifts drawing by the diagram's print offsets; the old transform is restored at the end.
		g.transform(AffineTransform.getTranslateInstance(Diagram.printShiftX, Diagram.printShiftY));
		
		g.setColor(Environment.CLASS_INTERIOUR_COLOR);
		g.fill(classRect);
		
		// Selection
		Composite ocomp = g.getComposite();
		// With control held, unselected classes are drawn translucent; the interior fill above was
		// already painted before the composite changes.
		if( Environment.IS_CONTROL_DOWN && !isSelected )
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Environment.CLASS_SELECTION_ALPHA));
		
		// The inconsistency colour only replaces the plain colour, so hover and marked colours win
		// over it.
		if(!classObj.isConsistent() && color.equals(Environment.CLASS_COLOR))
		{
			g.setColor(Environment.CLASS_COLOR_INCONSISTENT);
		} else
		{
			g.setColor(color);
		}
		g.draw(classRect);
		
		if(classtext!=null)
		{
			
			AffineTransform save = g.getTransform();
			// Text starts 5 pixels in from the box corner.
			g.transform(AffineTransform.getTranslateInstance(classRect.x+5, classRect.y+5));
			g.fill(classtext);
			// Each translate adds to the previous one: down by name height plus 10, then by name
			// height plus 3 for the next line.
			g.transform(AffineTransform.getTranslateInstance(0, 10+classtext.getBounds().height));
			g.fill(Environment.getSmallText("MinObjects: "+classObj.getMinObj()));
			g.transform(AffineTransform.getTranslateInstance(0, 3+classtext.getBounds().height));
			String text = "MinModel: ";
			// The MinModel number is shown only while the whole specification is consistent;
			// otherwise dashes are drawn.
			if(specificationView.getSpecification().isConsistent())
				text += classObj.getMinModelObj();
			else
				text += "---";
			g.fill(Environment.getSmallText(text));
			g.setTransform(save);
		}
		
		g.setComposite(ocomp);
		g.setTransform(old);
	}

	@Override
	public void clicked(Point2D p) {
		// Keeps the grab point fixed while dragging: a box at (100,100) clicked at (130,120)
		// stores (-30,-20).
		lastx = classRect.x - (int)p.getX();
		lasty = classRect.y - (int)p.getY();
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
		// Returns true only when the colour reference changed, so callers repaint just when
		// needed; leaving the box resets it to the plain colour even if it was marked.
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
	public void release() {
		color = Environment.CLASS_COLOR;
	}

	@Override
	public void updateLocation(Point2D p) {
		// Depends on clicked having stored the offset first.
		classRect.setLocation(lastx + (int)p.getX(), lasty + (int)p.getY());
	}
	
	public Color getColor()
	{
		return color;
	}
	
	public wellerix.data.Class getClassObject()
	{
		return classObj;
	}
	
	@Override
	public boolean contains(Point2D p) {
		return classRect.contains(p);
	}
	
	@Override
	public void rightClicked(Point2D p) {
		// With control held a right click does not delete.
		if(!Environment.IS_CONTROL_DOWN)
		{
			if( JOptionPane.showConfirmDialog(MainFrame.getInstance().getDiagramPanel(),
					"Sure you want delete "+classObj.getName(), "Delete...", JOptionPane.YES_NO_OPTION ) == JOptionPane.YES_OPTION)
				delete();
		}
	}
	
	@Override
	public void delete()
	{
		// The specification view also drops the views of associations removed with the class.
		specificationView.delete(this);
	}
	
	@Override
	public void edit() {
		if(!Environment.IS_CONTROL_DOWN)
		{
			try 
			{
				EditClassDialog ecd = new EditClassDialog(classObj);
				ecd.setVisible(true);
				// After the dialog the box is resized from the possibly new name and the diagram
				// refreshed; any exception is shown in a message box instead.
				setSizeFromName();
				specificationView.getDiagram().applyChanges();
			} catch (Exception e) {
				JOptionPane.showMessageDialog(MainFrame.getInstance(), "Cannot edit " + classObj.getName() + ": " + e);
			}
		}
	}
}
