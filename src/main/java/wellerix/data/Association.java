package wellerix.data;

import wellerix.env.Environment;
import wellerix.gui.view.AssociationView;

import java.util.ArrayList;

/**
 * Association between two classes, or n classes in the n-ary case ;-)
 *
 */
public class Association extends DataObject<AssociationView> {

	/**
	 * Container for the association ends
	 */
	protected ArrayList<AssociationEnd> ends;
	/**
	 * Left association end
	 */
	protected AssociationEnd left;
	/**
	 * Right association end
	 */
	protected AssociationEnd right;
	/**
	 * Name of the association
	 */
	protected String name;
	/**
	 * is the association consistent or not
	 */
	protected boolean isConsistent;
	
	/**
	 * Create a new Association between two class objects
	 * 
	 * @param c1
	 * @param c2
	 */
	public Association(Class c1, Class c2) {
		isConsistent = true;
		ends = new ArrayList<AssociationEnd>();
		// Both ends start UNIQUE with cardinality 0 to star, and each is kept both in the list and
		// as left or right.
		ends.add((left = new AssociationEnd(this, AssociationType.UNIQUE, 0, Environment.CARDINALITY_STAR, c1)));
		ends.add((right = new AssociationEnd(this, AssociationType.UNIQUE, 0, Environment.CARDINALITY_STAR, c2)));
		// The default name joins the lower case class names with "TO" and then removes spaces, so
		// "My A" and "B" give "myaTOb".
		name = new StringBuilder(left.assclass.toString().toLowerCase())
				.append("TO")
				.append(right.assclass.toString().toLowerCase()).toString();
		name = name.replace(" ", "");
	}
	
	/**
	 * Needs at least two ends, or get(1) throws; the first two become left and right, and every
	 * end is repointed to this association. Name stays null and isConsistent stays false here.
	 */
	public Association (ArrayList<AssociationEnd> ae) {
		this.ends = ae;
		this.left = ae.get(0);
		this.right = ae.get(1);
		for(AssociationEnd e : ends) {
			e.assoc = this;
		}
	}
	
	/**
	 * Create a new Association between class objects
	 * 
	 * @param c1
	 * @param c2
	 * @param av the associated view
	 */
	public Association(Class c1, Class c2, AssociationView av) {
		this(c1, c2);
		setView(av);
	}
	
	/**
	 * returns the name
	 * 
	 * @return name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the name of the assoziation
	 * 
	 * @param n
	 */
	public void setName(String n) {
		name = n;
	}
	
	/**
	 * Determine how much the association has ends
	 * 
	 * @return true if the association is a binary one, false else
	 */
	public boolean isBinary() {
		// Arity counts the ends list only; left and right are always the first two ends whatever
		// the arity.
		if (getArity() == 2) {
			return true;
		}
		return false;
	}
	
	/**
	 * Check if the association is consistent (assoc classes have a minimal number of objets assigned
	 * @return consistent
	 */
	public boolean isConsistent() {
		return isConsistent;
	}
	
	/**
	 * Set if the association is consistent (assoc classes have a minimal number of objets assigned
	 * @param val
	 */
	public void setIsConsistent(boolean val) {
		isConsistent = val;
	}
	
	/**
	 * Returns the number of association ends this association has. e.g. 2 for binary assoc; else n-ary
	 * @return integer arity
	 */
	public int getArity() {
		// A null end list counts as arity 0.
		return ((ends == null)?0:ends.size());
	}
	
	/**
	 * Return the association ends 
	 * @return list of association association ends
	 */
	public ArrayList<AssociationEnd> getEnds() {
		return ends;
	}
	
	/**
	 * Returns the left association end
	 * 
	 * @return the left association end
	 */
	public AssociationEnd getLeft() {
		return left;
	}
	
	/**
	 * Returns the right association end
	 * 
	 * @return the right association end
	 */
	public AssociationEnd getRight() {
		return right;
	}
	
	/**
	 * return the left class
	 * 
	 * @return left class
	 */
	public Class getLeftClass() {
		return left.assclass;
	}
	
	/**
	 * return the right class
	 * 
	 * @return right class
	 */
	public Class getRightClass() {
		return right.assclass;
	}
	
	public AssociationType getTypeLeft() {
		return left.type;
	}
	
	public AssociationType getTypeRight() {
		return right.type;
	}
	
	/**
	 * Returns the left minimal cardinality
	 * @return left minimal cardinality
	 */
	public int getMinLeft() {
		return left.min;
	}
	
	/**
	 * Returns the left maximum cardinality
	 * @return left maximum cardinality
	 */
	public int getMaxLeft() {
		return left.max;
	}
	
	/**
	 * Returns the right minimal cardinality
	 * @return right minimal cardinality
	 */
	public int getMinRight() {
		return right.min;
	}
	
	/**
	 * Returns the right maximum cardinality
	 * @return right maximum cardinality
	 */
	public int getMaxRight() {
		return right.max;
	}
	
	/**
	 * Sets the left and right cardinality of the association
	 * 
	 * @param mil min left cardinality
	 * @param mal max left cardinality
	 * @param mir min right cardinality
	 * @param mar max right cardinality
	 */
	public void setCards(int mil, int mal, int mir, int mar) {
		// Values are stored without checks, so min may exceed max or be negative.
		left.min = mil;
		left.max = mal;
		right.min = mir;
		right.max = mar;
	}
	
	/**
	 * sets the left and right association type
	 * @param l association type left
	 * @param r association type right
	 */
	public void setTypes(AssociationType l, AssociationType r) {
		left.type = l;
		right.type = r;
	}
	
	/**
	 * Returns the associations name
	 * @return name of the association as string
	 */
	public String toString() {
		return getName();
	}
	
}
