package wellerix.data;

/**
 * One end of an association, connecting {@link Association Association} and {@link Class Class}
 *
 */
public class AssociationEnd {
	/**
	 * The associated class
	 */
	public Class assclass;
	/**
	 * minimum cardinality
	 */
	public int min;
	/**
	 * maximum cardinality
	 */
	public int max;
	/**
	 * the association class type
	 */
	public AssociationType type;
	/**
	 * Association this association end belongs to
	 */
	public Association assoc;
	
	/**
	 * Does not register itself with the class; callers must call Class.addAssociationEnd to keep
	 * both sides in sync.
	 */
	public AssociationEnd(Association a, AssociationType t, int mi, int ma, Class c) {
		type = t;
		min = mi;
		max = ma;
		assclass = c;
		assoc = a;
	}

}
