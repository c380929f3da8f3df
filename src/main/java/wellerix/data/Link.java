package wellerix.data;

import wellerix.gui.view.LinkView;

import java.util.ArrayList;

/***************************************
 * this class represents a link within a configuration
 * it combines two instances and holds a reference
 * to the configuration.
 * 
 * **************************************/
public class Link extends DataObject<LinkView> {
	//the left instance
	protected Instance left;
	//the right instance
	protected Instance right;
	//the configuration holding this link
	protected Configuration config;
	
	/**
	 * Either instance may be the left end; Instance.removeLink tells the ends apart by identity
	 * with left and right.
	 */
	public Link(Configuration c, Instance i1, Instance i2){
		left = i1;
		right = i2;
		config = c;
	}
	
	
	
	public Configuration getConfiguration(){
		return config;
	}
	
	public Instance getLeft() {
		return left;
	}
	
	public Instance getRight() {
		return right;
	}
	
	/**
	 * Always two entries in left, right order, even when both are the same instance.
	 */
	public ArrayList<Instance> getInstances() {
		ArrayList<Instance> ret = new ArrayList<Instance>();
		ret.add(left);
		ret.add(right);
		return ret;
	}
	
	

}
