package wellerix.data;

import wellerix.env.Environment;
import wellerix.gui.view.InstanceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/***************************************
 * this class represents a instance
 * which can be placed within a configuration
 *
 * **************************************/
public class Instance extends DataObject<InstanceView> {
	//the association class of this instance
	protected Class type;
	//the name of this instance
	protected String name;
	//the configuration in which this instance is placed
	protected Configuration config;
	//the links of this instance
	protected HashMap<Number, ArrayList<Link>> links;
	/**
	 * linkcnts is keyed by the other instance's id, while linkedinstances is keyed by the other
	 * instance's class id; a partner appears once in linkedinstances per link, so duplicates
	 * count.
	 */
	protected HashMap<Number, Number> linkcnts;
	protected HashMap<Number, ArrayList<Instance>> linkedinstances;
	//stores a conflict with the ins links and its own type on a configuration level
	protected ArrayList<String> conflicts;

	/**
	 * Starts false and is only recomputed by applyChanges, so a fresh instance reports as
	 * inconsistent until then.
	 */
	protected boolean isConsistent;

	public Instance(Configuration co, Class c) {
		config = co;
		name = c.getName();
		type = c;
		links = new HashMap<Number, ArrayList<Link>>();
		linkcnts = new HashMap<Number, Number>();
		linkedinstances = new HashMap<Number, ArrayList<Instance>>();
		isConsistent = false;
		conflicts = new ArrayList<String>();
	}

	@Override
	public int getId(){
		return this.id;
	}

	/**
	 * Rebuilds the conflict list from scratch and checks each association end of this instance's
	 * class against the instances linked through that end's class.
	 */
	public void applyChanges() {
		boolean conflict = false;
		//reset the conflicts
		conflicts = new ArrayList<String>();
		//test every end of the current configurations class association class for integer consistency
		for (AssociationEnd ae : type.getEnds()) {
			// Reset per end so a conflict on one end does not leak into the next.
			String message = "";
			conflict = false;
			//TODO: Replace the three case by a unique algorithm, annotate the definitions of uniquenese/all same etc and handle subsets correctly!!
			if (ae.type == AssociationType.UNIQUE) {
				ArrayList<Instance> tmp = new ArrayList<Instance>();
				ArrayList<Instance> insts = null;
				int lc = 0;
				//obtain all links to instances of the association class in question
				if (linkedinstances.containsKey(ae.assclass.getId())) {
					insts = linkedinstances.get(ae.assclass.getId());
					lc = insts.size();
				}
				//if the link count is smaller than min card -> error
				if (lc < ae.min) {
					conflict = true;
					message = lc + getCardString(lc, " link");
				}
				//only check further if links exist
				if (lc > 0) {
					//sort out multiple instances of one class
					for (Instance i : insts) {
						if (!tmp.contains(i))
							tmp.add(i);
					}
					//set the new link count as unique instance count
					lc = tmp.size();
					//if the count of unique instances is smaller than min card or bigger than max card -> error
					if (lc < ae.min || (ae.max != Environment.CARDINALITY_STAR && lc > ae.max)) {
						conflict = true;
						message = lc + getCardString(lc, " unique object");
					}
				}
			} else if (ae.type == AssociationType.NON_UNIQUE) {
				int lc = 0;
				if (linkedinstances.containsKey(ae.assclass.getId())) {
					ArrayList<Instance> insts = linkedinstances.get(ae.assclass.getId());
					lc = insts.size();
				}
				//if the link count is smaller than min card or higher than max card -> error
				conflict = (lc < ae.min || (ae.max != Environment.CARDINALITY_STAR && lc > ae.max));
				if (conflict) message = lc + getCardString(lc, " link");
			} else if (ae.type == AssociationType.ALL_SAME) {
				ArrayList<Instance> insts = null;
				int lc = 0;
				//obtain all links to instances of the association class in question
				if (linkedinstances.containsKey(ae.assclass.getId())) {
					insts = linkedinstances.get(ae.assclass.getId());
					lc = insts.size();
				}
				//if the link count is smaller than min card or higher than max card -> error
				if (lc < ae.min || (ae.max != Environment.CARDINALITY_STAR && lc > ae.max)) {
					conflict = true;
					message = lc + getCardString(lc, " link");
				}
				//only check further if links exist
				if (lc > 0) {
					// Identity comparison: all links must go to the very same object, not merely
					// equal ones.
					Instance master = insts.get(0);
					//check if all the same
					for (Instance i : insts) {
						if (i != master) {
							conflict = true;
							message = "Not all the same";
							break;
						}
					}
				}
			}
			if (conflict) {
				conflicts.add(getConflicString(ae, message));
			}
		}
		if (view != null)
			view.setPositionChanged();
		// Consistent only when no end produced a conflict.
		isConsistent = (conflicts.size() == 0);
	}

	protected String getCardString(int cnt, String label) {
		// Pluralises only above one, so a count of 0 reads as "0 link".
		return label + (cnt > 1 ? "s" : "");
	}

	public String getConflicString(AssociationEnd ae, String message) {
		// The max may be the star value; reportConflicts later turns "-1" into "*".
		String ret = ae.assoc.getName() + ": [" + ae.min + ".." + ae.max + "] " + ae.type.name() + " to " + ae.assclass.getName();
		if (message != null && message.length() > 0) {
			ret += "; Current: " + message;
		}
		return ret;
	}

	public String reportConflicts() {
		String ret= "";
		if (!isConsistent()) {
			ret = "<html>";
			for (String c : conflicts)
				ret += c + "<br>";
		}
		// Replaces every "-1" in the text, including any inside class or association names.
		return ret.replace("-1", "*");
	}

	public boolean isConsistent() {
		return isConsistent;
	}

	/**
	 * Each call counts a new link, so adding the same partner twice yields two entries in each
	 * structure.
	 */
	public void addLink(Link l, Instance other) {
		//create new instance list of type for this association class if needed
		if (!links.containsKey(other.getId())) {
			links.put(other.getId(), new ArrayList<Link>());
		}
		if (!linkcnts.containsKey(other.getId())) {
			linkcnts.put(other.getId(), 0);
		}

		if (!linkedinstances.containsKey(other.getType().getId())) {
			linkedinstances.put(other.getType().getId(), new ArrayList<Instance>());
		}
		//add this link
		links.get(other.getId()).add(l);

		linkcnts.put(other.getId(),linkcnts.get(other.getId()).intValue()+1);
		linkedinstances.get(other.getType().getId()).add(other);
	}

	/**
	 * Link views whose end count towards other exceeds cnt are decremented before the link itself
	 * is removed from the list.
	 */
	public void removeLink(Link link, Instance other, int cnt) {
		if (links.containsKey(other.getId())) {
			Link l;

			for (Iterator<Link> it=links.get(other.getId()).iterator(); it.hasNext();) {
				l = it.next();
				if (l.getView() != null) {
					//test source end
					if (l.left == other && l.getView().getLeftCnt() > cnt)
						l.getView().decreaseLeft();
					//test dest end
					if (l.right == other && l.getView().getRightCnt() > cnt)
						l.getView().decreaseRight();
				}
			}

			links.get(other.getId()).remove(link);
		}
		int ncnt = 0;
		if (linkcnts.containsKey(other.getId())) {
			// Decrements without a floor, so removing more than was added leaves a negative count.
			ncnt = linkcnts.get(other.getId()).intValue()-1;
			linkcnts.put(other.getId(), ncnt);
		}

		if (linkedinstances.containsKey(other.getType().getId()))
			linkedinstances.get(other.getType().getId()).remove(other);
	}

	public int getNumberOfLinks(Instance other){
		if(!linkcnts.containsKey(other.getId()))
			return 0;
		else
			return linkcnts.get(other.getId()).intValue();
	}


	public HashMap<Number, ArrayList<Link>> getLinks() {
		return links;
	}

	public Configuration getConfiguration() {
		return config;
	}

	public Class getType() {
		return type;
	}

	public String getName() {
		return name;
	}



	public void setName(String n) {
		name = n;
		if (view != null)
			view.setSizeFromName();
	}

}
