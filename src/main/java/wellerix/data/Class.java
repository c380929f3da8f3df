package wellerix.data;

import wellerix.env.Environment;
import wellerix.gui.view.ClassView;

import java.util.ArrayList;

/**
 * Class component, domain specification
 *
 */
public class Class extends DataObject<ClassView> {
	
	/**
	 * domain specification
	 */
	protected Specification spec;
	/**
	 * classes name
	 */
	protected String name;
	/**
	 * minimum number of objects (only linking classes)
	 */
	protected int minobj;
	/**
	 * minimum number of objects in each mandatory class (is changed from configuration to configuration)
	 */
	protected int minmodelobj;
	/**
	 * knapsack problems weight
	 */
	protected int weight;
	/**
	 * defines if the class is consistent (all dependencies are consistent)
	 */
	protected boolean isConsistent;
	/**
	 * assoclated AssociationEnds
	 */
	protected ArrayList<AssociationEnd> ends = new ArrayList<AssociationEnd>();
	
	/**
	 * Constructor, sets the link to the specification
	 * 
	 * @param s the specification
	 */
	public Class(Specification s) {
		this(s, Environment.NO_CLASS_ID);
	}
	
	/**
	 * Constructor 
	 * @param s
	 * @param oid 
	 */
	public Class (Specification s, int oid) {
		isConsistent = true;
		spec = s;
		// Only an explicit id overrides the running id taken in the DataObject constructor; the
		// running counter itself is not moved.
		if (oid != Environment.NO_CLASS_ID) {
			id = oid;
		}
		// The default name is built after the id override, so it reflects the final id, for
		// example "Class7".
		name = new StringBuilder("Class").append(id).toString();
		// Each class starts with knapsack weight 1.
		weight = 1;
	}
	
	/**
	 * sets the weight
	 * 
	 * @param w
	 */
	public void setWeight(int w) {
		weight = w;
	}
	
	/**
	 * @return returns the weight
	 */
	public int getWeight() {
		return weight;
	}
	
	/**
	 * add an Association end to this class
	 * @param ae
	 */
	public void addAssociationEnd(AssociationEnd ae) {
		ends.add(ae);
	}
	
	/**
	 * return all Association Ends associated with this class 
	 * @return list of all AssociationEnds
	 */
	public ArrayList<AssociationEnd> getEnds() {
		return ends;
	}
	
	/**
	 * Check if the class is consistent (all dependencies are consistent)
	 * @return is consistent
	 */
	public boolean isConsistent() {
		return isConsistent;
	}
	
	/**
	 * Set if the class is consistent (all dependencies are consistent)
	 * @param val 
	 */
	public void setIsConsistent(boolean val) {
		isConsistent = val;
	}
	
	/**
	 * Link to the domain specification
	 * @return returns the domain specification
	 */
	public Specification getSpecification() {
		return spec;
	}
	
	/**
	 * return the classes name
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * set the classes name
	 * 
	 * @param str
	 */
	public void setName(String str) {
		name = str;
	}
	
	/**
	 * set minimal number of objects (only class of linking class type)
	 * 
	 * @param nr
	 */
	public void setMinObj(int nr) {
		minobj = nr;
	}

	/**
	 * set minimal model object (model objects may change fram configuration to configuration!)
	 * @param nr
	 */
	public void setMinModelObj(int nr) {
		minmodelobj = nr;
	}
	
	/**
	 * returns the minimal number of objects in this class
	 * 
	 * @return
	 */
	public int getMinObj() {
		return minobj;
	}
	
	/**
	 * returns the minimal number of model objects
	 * @return
	 */
	public int getMinModelObj() {
		return minmodelobj;
	}

	/**
	 * return the classes name
	 * 
	 * @return the classes name
	 */
	public String toString() {
		return getName();
	}
}
