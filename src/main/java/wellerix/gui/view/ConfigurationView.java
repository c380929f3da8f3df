/*
 * Keeps the instance and link views of one configuration together with the diagram built around
 * this view. Adding an instance creates it in the configuration and binds data and view both ways.
 * Deleting an instance removes it from the data, then deletes every link view attached to it, and
 * each deletion refreshes the diagram. draw paints links before instances.
 */
package wellerix.gui.view;

import wellerix.data.Configuration;
import wellerix.data.Instance;
import wellerix.data.Link;
import wellerix.gui.diagram.ConfigurationDiagram;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

public class ConfigurationView extends ViewObject {

	protected ConfigurationDiagram diagram;
	protected Configuration config;
	protected ArrayList<LinkView> links;
	protected ArrayList<InstanceView> instances;
	/**
	 * Stays null until setPath is called.
	 */
	protected String path;
	
	public ConfigurationView(Configuration c)
	{
		config = c;
		diagram = new ConfigurationDiagram(this);
		links = new ArrayList<LinkView>();
		instances = new ArrayList<InstanceView>();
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
	
	public ConfigurationDiagram getDiagram()
	{
		return diagram;
	}
	
	public void delete(InstanceView iv)
	{
		config.delete(iv.getInstance());
		instances.remove(iv);
		
		// Links are gathered into a separate list first, so the deletions below do not run while
		// the instance's link map is being iterated.
		ArrayList<Link> toDel = new ArrayList<Link>();
		for(Number n : iv.getInstance().getLinks().keySet())
			for(Link l : iv.getInstance().getLinks().get(n))
				toDel.add(l);
		for(Link l : toDel)
			delete(l.getView());
		
		diagram.applyChanges();
	}
	
	public void delete(LinkView lv)
	{
		config.delete(lv.getLink());
		links.remove(lv);
		diagram.applyChanges();
	}
	
	/**
	 * Only empties the view lists; the configuration data is left as it is.
	 */
	public void clear()
	{
		links.clear();
		instances.clear();
	}
	
	public Configuration getConfiguration()
	{
		return config;
	}
		
	public Instance addDropInstance(wellerix.data.Class c, Point p)
	{
		Instance inst = config.addInstance(c);
		// p is where the centre should go; InstanceView turns it into a corner.
		InstanceView iv = new InstanceView(inst, p);
		// The two-way binding lets InstanceView and LinkView reach this view through their data
		// objects.
		inst.setView(iv);
		instances.add(iv);
		return inst;
	}
	
	public ArrayList<InstanceView> getInstances()
	{
		return instances;
	}
	
	public void addNewLinkView(Link l)
	{
		LinkView lv = new LinkView(l);
		l.setView(lv);
		links.add(lv);
	}
	
	public ArrayList<LinkView> getLinks()
	{
		return links;
	}
	
	public void applyChanges()
	{
		config.applyChanges();
	}

	@Override
	public void draw(Graphics2D g) {
		// Links first, so the instance circles are painted over the line ends.
		for(LinkView lv : links)
		{
			lv.draw(g);
		}
		for(InstanceView iv : instances)
		{
			iv.draw(g);
		}
	}
}
