package wellerix.data;

import wellerix.gui.view.ViewObject;

import java.util.HashMap;

/**
 * Abstract root class of all data objects (diagram independent) structure of model clases
 * 
 * @param <V> View used to show this object
 * 
 */
public abstract class DataObject<V extends ViewObject> {
	/**
	 * model id 
	 */
	protected int id;
	/**
	 * view 
	 */
	protected V view = null;
	/**
	 * running ids (hashmap with id and class) sorted by class type
	 */
	protected static HashMap<java.lang.Class<?>, Number> RUNNINGID;
	
	/**
	 * Constructor
	 */
	public DataObject() {
		// RUNNINGID is null until resetIds runs, so no data object may be built before resetIds.
		if (!RUNNINGID.containsKey(getClass())) {
			RUNNINGID.put(getClass(), 0);
		}
		// Counters are kept per concrete runtime class, so classes and configurations are numbered
		// independently from 1.
		id = (RUNNINGID.get(getClass()).intValue()+1);
		RUNNINGID.put(getClass(), id);
	}
	
	/**
	 * Sets the last used id for a type; the next object of that type gets id plus 1.
	 */
	public static void setId(java.lang.Class<?> type, int id) {
		if (RUNNINGID.containsKey(type)) {
			RUNNINGID.remove(type);
		}
		RUNNINGID.put(type, id);
	}
	
	/**
	 * Reset all running ids, e.g. the next created object has id 1
	 */
	public static void resetIds() {
		RUNNINGID = new HashMap<java.lang.Class<?>, Number>();
	}
	
	/**
	 * Set the id of an DataObject
	 */
	public void setId(int newId) {
		id = newId;
	}
	
	/**
	 * @return unique id for the data object inside a entity (e.g. running id)
	 */
	public int getId() {
		return id;
	}
	
	/**
	 * @return the view associated with this diagram object
	 */
	public V getView() {
		return view;
	}
	
	/**
	 * Set the view for this DataObject
	 */
	public void setView(V v) {
		view = v;
	}
	
	/**
	 * Check if the DataObject has a view or not
	 * @return true
	 */
	public boolean hasView() { return true; }
}
