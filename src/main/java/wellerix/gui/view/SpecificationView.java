/*
 * Keeps the class and association views of one specification together with its diagram. Adding
 * binds data and view both ways and returns null for null input. Deleting a class removes it from
 * the specification, which returns the associations removed with it, and their views go too. draw
 * uses a 1.5 stroke and paints associations beneath classes.
 */
package wellerix.gui.view;

import wellerix.data.Association;
import wellerix.data.Specification;
import wellerix.gui.diagram.SpecificationDiagram;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.util.ArrayList;

public class SpecificationView extends ViewObject {
	protected SpecificationDiagram diagram;
	protected ArrayList<ClassView> classes;
	protected ArrayList<AssociationView> assocs;
	protected Specification specification;
	protected String path;
	
	public SpecificationView(Specification s)
	{
		specification = s;
		diagram = new SpecificationDiagram(this);
		classes = new ArrayList<ClassView>();
		assocs = new ArrayList<AssociationView>();
		path = null;
	}
	
	public String getPath()
	{
		return path;
	}
	
	public void setPath(String p)
	{
		path = p;
	}
	
	public SpecificationDiagram getDiagram()
	{
		return diagram;
	}
	
	public ArrayList<ClassView> getClasses()
	{
		return classes;
	}
	
	public ArrayList<AssociationView> getAssociations()
	{
		return assocs;
	}
	
	public void delete(ClassView cv)
	{
		// The specification returns the associations it removed together with the class, found
		// here through their views.
		ArrayList<Association> atodel = specification.delete(cv.getClassObject());
		for(Association a : atodel)
			assocs.remove(a.getView());
		classes.remove(cv);
		diagram.applyChanges();
	}
	
	public void delete(AssociationView av)
	{
		specification.delete(av.getAssociationObject());
		assocs.remove(av);
		diagram.applyChanges();
	}
	
	@Override
	public void draw(Graphics2D g) {
		// Associations are drawn first so class boxes cover the line ends.
		g.setStroke(new BasicStroke(1.5f));
		for(AssociationView av : assocs)
			av.draw(g);
		for(ClassView cv : classes)
			cv.draw(g);
	}
	
	public void applyChanges()
	{
		specification.applyChanges();
	}
	
	public ClassView addNewClassView(wellerix.data.Class c)
	{
		ClassView cv = null;
		// A null class gives no view and null is returned.
		if(c!=null)
		{
			cv = new ClassView(this, c);
			c.setView(cv);
			classes.add(cv);
		}
		return cv;
	}
	
	public AssociationView addNewAssociationView(Association a)
	{
		AssociationView av = null;
		if(a!=null)
		{
			av = new AssociationView(this, a);
			a.setView(av);
			assocs.add(av);
		}
		return av;
	}
	
	public Specification getSpecification()
	{
		return specification;
	}
}
