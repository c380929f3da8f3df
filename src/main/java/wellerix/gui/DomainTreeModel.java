package wellerix.gui;

import wellerix.Domain;
import wellerix.data.Configuration;
import wellerix.data.Specification;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeModel;

/**
 * Tree model that reads the domain as it is: below the domain the specification with its classes,
 * then the configurations
 */
public class DomainTreeModel implements TreeModel {

	/**
	 * the domain shown
	 */
	protected Domain domain;

	/**
	 * @param d the domain to show
	 */
	public DomainTreeModel(Domain d) {
		domain = d;
	}

	/**
	 * @return the domain
	 */
	public Object getRoot() {
		return domain;
	}

	/**
	 * @return the specification (index 0) or a configuration below the domain, a class below the
	 *         specification
	 */
	public Object getChild(Object parent, int index) {
		if (parent == domain) {
			// Index 0 is the specification and configuration k is at index k + 1; e.g. index 2
			// gives the second configuration.
			return (index == 0) ? domain.getSpecification() : domain.getConfigurations().get(index - 1);
		}
		// Any other parent is taken to be the specification, since classes and configurations are
		// leaves and have no children.
		return ((Specification) parent).getClasses().get(index);
	}

	/**
	 * @return the number of children; classes and configurations have none
	 */
	public int getChildCount(Object parent) {
		if (parent == domain) {
			// The 1 counts the specification.
			return 1 + domain.getConfigurations().size();
		}
		if (parent instanceof Specification) {
			return ((Specification) parent).getClasses().size();
		}
		return 0;
	}

	/**
	 * @return true for classes and configurations
	 */
	public boolean isLeaf(Object node) {
		// The specification is never a leaf, even with no classes.
		return node instanceof wellerix.data.Class || node instanceof Configuration;
	}

	/**
	 * @return the index of child below parent, -1 if it is none of its children
	 */
	public int getIndexOfChild(Object parent, Object child) {
		// Children are compared by identity, not by equals.
		for (int i = 0; i < getChildCount(parent); i++) {
			if (getChild(parent, i) == child) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * the tree is not edited
	 */
	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * the model sends no events; the tree is refreshed with updateUI
	 */
	public void addTreeModelListener(TreeModelListener l) {
	}

	/**
	 * the model sends no events
	 */
	public void removeTreeModelListener(TreeModelListener l) {
	}
}
