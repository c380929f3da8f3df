package wellerix.data;

import wellerix.MainFrame;
import wellerix.env.Environment;
import wellerix.export.SpecificationILPExport;
import wellerix.gui.view.SpecificationView;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;

import net.sf.javailp.Constraint;
import net.sf.javailp.OptType;
import net.sf.javailp.Problem;
import net.sf.javailp.Result;

/***************************************
 * this is the specification class it 
 * holds the class diagram that represents
 * the specification and provides 
 * functionality to manipulate the specification.
 * 
 * **************************************/
public class Specification extends DataObject<SpecificationView> {
	//the list of classes within this specification
	protected ArrayList<Class> classes;
	//the assoication class set
	protected ArrayList<Association> associations; 
	//flag that shows valid spec
	protected boolean isConsistent;
	//a backup of the min model solution
	protected Result minimalModel;
	
	/**
	 * Rebuilt on every check(): class to matrix index, index to class, and ILP variable name to
	 * class.
	 */
	protected HashMap<Class,Number> cmap = new HashMap<Class,Number>();
	protected HashMap<Number,Class> nmap = new HashMap<Number,Class>();
	protected HashMap<String,Class> smap = new HashMap<String,Class>();
	
	/** the constructor
	 * 
	 */
	public Specification() {
		isConsistent = true;
		classes = new ArrayList<Class>();
		associations = new ArrayList<Association>();
	}
	
	public Result getMinimalModel() {
		return minimalModel;
	}
	
	/** used to add a new association class to the specification
	 * @return the new association class
	 */
	public Class addNewClass(){
		// The id NO_CLASS_ID is passed through to the Class constructor unchanged.
		return addNewClass(Environment.NO_CLASS_ID);
	}
	
	public boolean isConsistent() {
		return isConsistent;
	}
	
	
	/** this method adds a new association class with a given id to the diagram.
	 * @param id
	 * @return the new Class
	 */
	public Class addNewClass(int id){
		//create class
		Class c = new Class(this,id);
		//add it to the list
		classes.add(c);
		//return it
		return c;
	}
	
	/**
	 * Associations touching c are collected first and removed afterwards, since removing during
	 * the loop over associations would break the iteration.
	 */
	public ArrayList<Association> delete(Class c){
		//this list keeps track of the associations the class is involved in and thus which have to be deleted
		ArrayList<Association> todel = new ArrayList<Association>();
		//test all associations for left or right end relation
		for(Association a : associations){
			//if the class is involved in an association note it for deletion
			if(a.getLeftClass()==c || a.getRightClass()==c){
				todel.add(a);
			}
		}
		//delete all marked associations
		for(Association a : todel)
			delete(a);
		//delete the class itself
		classes.remove(c);	
		return todel;
	}	
	
	public void delete(Association a){
		associations.remove(a);
		//the classes lose their ends of it, so their instances are no longer checked against it
		a.getLeftClass().getEnds().remove(a.getRight());
		a.getRightClass().getEnds().remove(a.getLeft());
	}
	/** this method return a class by a given id, null if none exists
	 * @param id
	 * @return class or null
	 */
	public Class getClassById(int id){
		for(Class c : classes){
			if(c.id==id)
				return c;
		}
		return null;
	}
	
	/** try to associate two classes
	 * @param c1
	 * @param c2
	 */
	public Association associate(Class c1, Class c2){
		//test all classes for existing association and return null if so
		for (Association a : associations){
			//test both possible directions of the association
			if ((a.getLeft().assclass == c1 && a.getRight().assclass == c2) || (a.getLeft().assclass == c2 && a.getRight().assclass == c1))
				return null;
		}	
		
		//create new association
		Association created = new Association(c1,c2);
		//add it to the list of associations
		associations.add(created);
		//and let each association class know that
		c1.addAssociationEnd(created.getRight()); 
		c2.addAssociationEnd(created.getLeft());
		
		//test classes for consistency
		applyChanges();
		
		//return the new association
		return created;
	}

	/** associate other than binary 
	 * @param ends
	 */
	public Association associate(ArrayList<AssociationEnd> ends) {
		Association a = new Association(ends); 
		// Non-binary associations are built and returned but neither stored nor attached to
		// classes.
		if (a.isBinary()) {
			associations.add(a);
			a.getLeft().assclass.addAssociationEnd(a.getRight());
			a.getRight().assclass.addAssociationEnd(a.getLeft());
			applyChanges();
		}
		return a;
	}
	
	/** this will be called each time the model was changed
	 * 
	 */
	public void applyChanges(){
		//reset status of model itself and classes
		for (Class c : classes)
			c.setIsConsistent(true);
		for (Association a : associations) 
			a.setIsConsistent(true);
		
		// Everything is reset to consistent first so that check() only needs to mark the failing
		// classes.
		isConsistent = check();
		//if the spec is invalid mark associations between inconsistent classes
		if (!isConsistent) {
			for (Association a : associations){
				// Only associations whose both classes are inconsistent are marked.
				if (!a.getLeft().assclass.isConsistent() && !a.getRight().assclass.isConsistent())
					a.setIsConsistent(false);
			}
			
		} else {
			//test object diagram specification for minimal solution
			//obtain ilp solver
			SpecificationILPExport ilp = new SpecificationILPExport(this);
			//export spec to problem
			ilp.export();
			//set min object
			ilp.setObjective(OptType.MIN);
			// Solved only when the spec is consistent; otherwise minimalModel keeps its previous
			// value.
			minimalModel = ilp.solve(); 
			if(minimalModel!=null)
				for (String var : smap.keySet()) {
					if (minimalModel.containsVar(var))
						smap.get(var).setMinModelObj(minimalModel.get(var).intValue());
				}
			
		}
				
		//now toggle all configuration classes
		for (Configuration c : MainFrame.getInstance().getDomain().getConfigurations()) {
			for (Instance i : c.getInstances()){
				i.applyChanges();
			}
		}	
	}
	
	public Configuration createMinimalConfiguration() {
		Configuration config = null;
		applyChanges();
		if(isConsistent){
			config = MainFrame.getInstance().getDomain().addNewConfiguration();
			//if a min solution was found
			if(minimalModel!=null){
				Class c;
				// Each class gets its own row 150 apart; instances are spaced 200 apart around
				// x=500, e.g. cnt 2 gives x 300 and 500.
				int cnt,y = 100;
				//for all classes
				for (String var : smap.keySet()) {
					//test if they are marked in the solution
					if (minimalModel.containsVar(var)){
						//obtain class
						c = getClassForName(var.replace("|",""));
						cnt = minimalModel.get(var).intValue();
						for (int i=0;i<cnt;i++){
							config.getView().addDropInstance(c,new Point(500-200*cnt/2+i*200,y));
						}
						
					}
					//move placement point
					y=y+150;
				}
				//place all links TODO loop all left mins for associations and test result map for marking for link instantiation
				for(Association a : associations){
					config.addMinLinks(a.left,a.right);
				}
			}
		}
		return config;
	}
	
	public Class getClassForName(String name){
		for(Class c : classes){
			if(c.getName().equals(name))
				return c;
		}
		return null;
	}
	
	/**
	 * Marks all nodes on the predecessor paths through i as invalid
	 * 
	 * @param i
	 * @param pred
	 */
	protected void markPath(int i, int[][] pred) {
		// Walks pred from i towards its end and then, below, from the start side, marking every
		// class it reaches; -1 or a return to i stops the walk.
		int b = i;
		int a = i; 
		int cur = i;
		while (true) {
			nmap.get(cur).setIsConsistent(false);
			if (pred[a][b] == cur)
				break;
			b = (cur = pred[a][b]);
			if (cur == i || cur == -1) break;
		} 
		
		b = i;
		a = i; 
		cur = i;

		while (true) {
			nmap.get(cur).setIsConsistent(false);
			if (pred[a][b] == cur)
				break;
			a = (cur = pred[a][b]);
			if (cur == i || cur == -1) break;
		}
	}
	
	/**
	 * Runs a multiplicative Floyd Warshall for detecting cycles with a factor below 1
	 * and marks the corresponding nodes
	 * 
	 *  If such a cycle is detected, it is marked and false is returned, otherwise true
	 */
	protected boolean check() {
		
		int nodes = classes.size();
		
		// Edge weights are multiplicative ratios; Integer.MAX_VALUE stands for no edge.
		double[][] adjm = new double[nodes][nodes];
		int[][] pred = new int[nodes][nodes];
		
		//reset maps
		cmap = new HashMap<Class,Number>();
		nmap = new HashMap<Number,Class>();
		smap = new HashMap<String,Class>();
		
		for (int i = 0; i < nodes; i++ ) {
			smap.put(SpecificationILPExport.makeVar(classes.get(i).getName()),classes.get(i));
			cmap.put(classes.get(i), i);
			nmap.put(i, classes.get(i));
			for (int j = 0; j < nodes; j++) {
				adjm[i][j] = Integer.MAX_VALUE;
				pred[i][j] = -1;
			}
		}
		
		//retrieve ilp for spec
		SpecificationILPExport ilp = new SpecificationILPExport(this);
		Problem p = ilp.export();
		for (Constraint c : p.getConstraints()) {
			// Only two-variable constraints equal to zero become edges; e.g. 2x - 3y = 0 makes the
			// edge from x to y weigh 3/2... as -(-3)/2 = 1.5 taken from the positive term's row.
			if (c.getRhs().intValue() == 0 && c.getLhs().size() == 2) {
				//find positive from row
				int a,b;
				a = 0;
				b = 1;
				if (c.getLhs().get(0).getCoefficient().intValue() < 0) {
					a = 1;
					b = 0;
				}
				int x = cmap.get(smap.get(c.getLhs().get(a).getVariable())).intValue();
				int y = cmap.get(smap.get(c.getLhs().get(b).getVariable())).intValue();
				// a loop's two constraints fall on the same entry, so the tighter ratio is kept
				adjm[x][y] = Math.min(adjm[x][y], -c.getLhs().get(b).getCoefficient().doubleValue()/c.getLhs().get(a).getCoefficient().doubleValue());
			}
		}

		//run floyd warshall
		for (int k = 0; k < nodes; k++) {
			for (int i = 0; i < nodes; i++) {
				for (int j = 0; j < nodes; j++) {
					
					// Products replace sums, so a shorter path means a smaller ratio; a cycle with
					// product below 1 can keep shrinking.
					if (adjm[i][k] * adjm[k][j] < adjm[i][j]) {
						adjm[i][j] = adjm[i][k] * adjm[k][j];
						pred[i][j] = k;
						
						//if path loops with a factor below 1 mark path and return false
						if ( ( i==j) && (adjm[i][j] < 1) ) {
							markPath(i,pred);
							return false;
						}	
					}
				}
			}
		}
		
		//check diagonal
		for (int i=0; i < nodes; i++) {
			// Catches diagonal entries below 1 set without the early exit; the > 0 test skips zero
			// ratios.
			if (adjm[i][i] > 0 && adjm[i][i] < 1) {
				markPath (i,pred);
				return false;
			}
		}

		return true;
	}
	
	
	
	public ArrayList<Class> getClasses() {
		return classes;
	}
	
	public ArrayList<Association> getAssociations() {
		return associations;
	}
}
