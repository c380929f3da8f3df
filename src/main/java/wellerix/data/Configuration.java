package wellerix.data;

import wellerix.env.Utils;
import wellerix.gui.view.ConfigurationView;

import java.util.ArrayList;

/**
 * A single configuration.
 *
 */
public class Configuration extends DataObject<ConfigurationView> {

	/**
	 * configuration name
	 */
	protected String name;
	/**
	 * reference to the specification
	 */
	protected Specification specification;
	/**
	 * instances of the configuration
	 */
	protected ArrayList<Instance> instances;
	/**
	 * links in the configuration
	 */
	protected ArrayList<Link> links;

	/**
	 * builds a new configuration 
	 * @param s the specification
	 */
	public Configuration(Specification s) {
		specification = s;
		// The id is already set by the DataObject constructor, so the name carries the running
		// configuration id.
		setName(new StringBuilder("Configuration").append(id).toString());
		instances = new ArrayList<Instance>();
		links = new ArrayList<Link>();
	}
	
	/**
	 * Delete an instance from the configuration
	 * @param in the instance to delete
	 */
	public void delete(Instance in) {
		// Links of the removed instance stay in the link list and in the other instances.
		instances.remove(in);
	}
	
	/**
	 * Delete a link from the configuration
	 * @param li the link to delete
	 */
	public void delete(Link li) {
		// Each side removes the link along with the count shown on the opposite end of its view; a
		// link without a view passes 0.
		li.left.removeLink(li, li.right, (li.getView() != null ? li.getView().getRightCnt():0));
		li.right.removeLink(li, li.left, (li.getView() != null ? li.getView().getLeftCnt():0));
		links.remove(li);
		applyChanges();
	}
	
	/**
	 * clears the configuration e.g. removes all instances and links
	 */
	public void clear() {
		instances.clear();
		links.clear();
	}

	public void applyChanges() {
		for (Instance i : instances) {
			i.applyChanges();
		}
	}

	/**
	 * Create a new link between the given instances
	 * @param ends instances that should be linked
	 * @return the new link
	 */
	public Link link(ArrayList<Instance> ends) {
		// Only binary links are supported; any other count yields null.
		if (ends.size() ==2) {
			return link(ends.get(0), ends.get(1));
		}
		return null;
	}
	
	/**
	 * Create a new link between the given instances
	 * @param i1 left instance
	 * @param i2 right instance
	 * @return the new link
	 */
	public Link link(Instance i1, Instance i2) {
		Link l = new Link(this, i1, i2);
		i1.addLink(l, i2);
		i2.addLink(l, i1);
		links.add(l);
		i1.applyChanges();
		i2.applyChanges();
		return l;
	}
	
	/**
	 * Links every instance with at least k other instances, whereas k is the minimal cardinality on the link
	 * @param a1
	 * @param a2
	 */
	public void addMinLinks(AssociationEnd a1, AssociationEnd a2) {
		ArrayList<Instance> i1 = new ArrayList<Instance>();
		ArrayList<Instance> i2 = new ArrayList<Instance>();
		Class c1 = a1.assclass;
		Class c2 = a2.assclass;
		for (Instance i : instances) {
			// Instances are matched by class id, not by class object; with equal class ids an
			// instance may land in both lists.
			if (i.getType().getId() == c1.getId()) {
				i1.add(i);
			}
			if (i.getType().getId() == c2.getId()) {
				i2.add(i);
			}
		}
		
		int cnt1 = i1.size();
		int cnt2 = i2.size();
		
		if (cnt1 > 0 && cnt2 > 0) {
			int ii1 = 0;
			int ii2 = 0;
			
			// Once the cycle of pairings repeats after lcm steps, i/lcm shifts the right index by
			// one more, producing new pairs. With 2 and 4 instances, lcm is 4, so step 4 pairs
			// left 0 with right 1 instead of right 0 again.
			int lcm = Utils.lcm(cnt1, cnt2);
			// A result of -1 from an unmatched type pair makes the loop run zero times.
			int l = getNumberOfLinks(cnt1, a1, cnt2, a2);
			for (int i = 0; i < l; i++) {
				ii1 = i % cnt1;
				ii2 = (i + (i/lcm)) % cnt2;
				Link tl = link(i1.get(ii1), i2.get(ii2));
				// Link views are only created when this configuration already has a view.
				if (view != null) {
					view.addNewLinkView(tl);
				}
			}
		}
	}
	
	/**
	 * Returns the number of links that are needed between two sets of instances (a1, a2).
	 * 
	 * @param c1 count of instances of left association end
	 * @param a1 left association end
	 * @param c2 count of instances of right association end
	 * @param a2 right association end
	 * @return number of needed links
	 */
	protected int getNumberOfLinks(int c1, AssociationEnd a1, int c2, AssociationEnd a2) {
		//swap the ends so that the more unique type is on a1
		if (a2.type == AssociationType.UNIQUE || (a2.type == AssociationType.NON_UNIQUE &&
				a1.type == AssociationType.ALL_SAME)) {
			AssociationEnd tmpa = a1;
			a1 = a2;
			a2 = tmpa;
			int tmpc = c1;
			c1 = c2;
			c2 = tmpc;
		}
		
		if (a1.type == a2.type) {
			switch (a1.type) {
			case UNIQUE :
				//both unique -> max(cols * min, rows * min)
				return Math.max(c1 * a2.min, c2 * a1.min);
			case NON_UNIQUE :
				return Math.max(c1 * a2.min, c2 * a1.min);
			case ALL_SAME :
				//all same min(c1, c2) * max(min_a1, min_a2)
				return Math.min(c1, c2) * Math.max(a1.min, a2.min);
			default:
				break;
			}
		} else {
			if (a1.type == AssociationType.UNIQUE && a2.type == AssociationType.NON_UNIQUE) {
				return Math.max(c1 * a2.min, c2 * a1.min);
			} else if (a1.type == AssociationType.UNIQUE && a2.type == AssociationType.ALL_SAME) {
				//unique and all same -> max(Min_a2*c1, Min_a1*c2)
				return Math.max(c1 * a2.min, c2 * a1.min);
			} else if (a1.type == AssociationType.NON_UNIQUE && a2.type == AssociationType.ALL_SAME) {
				//non unique and all same -> max(Min_a2*c1, Min_a1*c2)
				return Math.max(c1 * a2.min, c2 * a1.min);
			}
		}
		return -1;
	}
	
	
	/**
	 * @param id
	 * @return the instance with the given id
	 */
	public Instance getInstanceById(int id) {
		for (Instance i : instances) {
			if (i.getId() == id)
				return i;
		}
		return null;
	}

	/**
	 * Add a new instance to the configuration
	 * @param c creates new instance of class c
	 * @return the new instance
	 */
	public Instance addInstance(Class c) {
		// Numbering starts at 1 and counts existing instances of the same class id, so names
		// repeat after a deletion.
		int cnt = 1;
		for (Instance i : instances) {
			if (i.getType().getId() == c.getId()) {
				cnt++;
			}
		}
		Instance inst = new Instance(this, c);
		inst.setName(new StringBuilder(c.getName()).append("(").append(cnt).append(")").toString());
		instances.add(inst);
		inst.applyChanges();
		return inst;
	}
	
	/**
	 * @return all instances 
	 */
	public ArrayList<Instance> getInstances() {
		return instances;
	}
	
	/**
	 * @return all links
	 */
	public ArrayList<Link> getLinks() {
		return links;
	}
	
	/**
	 * set the configurations name
	 * @param n
	 */
	public void setName(String n) {
		name = n;
	}
	
	/**
	 * @return the specification associated with this configuration
	 */
	public Specification getSpecification() {
		return specification;
	}
	
	/**
	 * @return the configurations name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @return the configurations name
	 */
	public String toString() {
		return getName();
	}
}
