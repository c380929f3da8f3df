/*
 * Turns a specification into an integer linear program with one variable per class, named by the
 * class name between bars, and solves it with lp_solve. export builds the rows: a lower bound for
 * each class with a positive minimum object count, and for each association the inequalities
 * chosen by its pair of end types. solve repeats a solve and rebuild loop. After each solve, the
 * intermediate result switches on the conditional rows of addUnique, whose trigger text is kept in
 * added for printProblem. The loop stops when the row count stops changing, and each rebuild
 * reapplies the problem's current optimisation type.
 */
package wellerix.export;

import wellerix.MainFrame;
import wellerix.data.Association;
import wellerix.data.AssociationEnd;
import wellerix.data.AssociationType;
import wellerix.data.Specification;
import wellerix.env.Environment;

import java.util.HashMap;

import net.sf.javailp.Constraint;
import net.sf.javailp.Linear;
import net.sf.javailp.OptType;
import net.sf.javailp.Problem;
import net.sf.javailp.Result;
import net.sf.javailp.Solver;
import net.sf.javailp.SolverFactory;
import net.sf.javailp.SolverFactoryLpSolve;
import net.sf.javailp.VarType;

public class SpecificationILPExport {

	protected Specification specification;
	protected Problem problem;
	protected Result intermediate;
	protected HashMap<Constraint, String> added;

	public SpecificationILPExport(Specification s) {

		specification = s;
		intermediate = null;
		problem = new Problem();

	}

	/**
	 * A fresh Problem each time, so repeated calls do not stack rows; the objective and variable
	 * types must then be set again.
	 */
	public Problem export() {
		problem = new Problem();
		for (wellerix.data.Class c : specification.getClasses()) {
			transformClass(c);
		}
		for (Association a : specification.getAssociations()) {
			transformAssociation(a);
		}

		return problem;
	}

	protected void transformClass(wellerix.data.Class c) {
		// Example: class A with minimum 2 gives |A| >= 2; a minimum of 0 adds no row.
		if (c.getMinObj() > 0) {
			Linear l = new Linear();
			l.add(1, getName(c));
			problem.add(l, ">=", c.getMinObj());
		}
	}

	protected void addConditiondalInequalities() {

		// added is replaced before export, so it holds only the conditional rows produced from the
		// latest intermediate result.
		added = new HashMap<Constraint, String>();
		OptType save = problem.getOptType();
		export();
		setObjective(save);
		intermediate = null;
	}

	public Result solve() {

		SolverFactory factory = new SolverFactoryLpSolve();

		factory.setParameter(Solver.VERBOSE, 0);
		factory.setParameter(Solver.TIMEOUT, 100); // set timeout to 100
													// seconds

		// solve the problem

		Result res = null;
		try {
			int cc;
			do {
				// The loop ends when a rebuild produces the same row count as the problem just
				// solved, i.e. no conditional row was switched on or off.
				cc = problem.getConstraintsCount();
				Solver solver = factory.get(); // you should use this solver
												// only once for one problem
				res = intermediate = solver.solve(problem);

				addConditiondalInequalities();

			} while (cc != problem.getConstraintsCount());
		} catch (Exception | LinkageError e) {
			// Any exception, including one thrown by the solver itself, and a solver library that
			// cannot be loaded are reported as a missing solver, and the last result, or null, is
			// returned.
			MainFrame.getInstance().getTextOutput().setText(
					MainFrame.getInstance().getTextOutput().getText() + "\n"
							+ "No ILP-Solver found!");
		}
		return res;

	}

	protected Linear transformAssociation(Association assoc) {

		Linear linear = new Linear();

		AssociationType tl = assoc.getTypeLeft();
		AssociationType tr = assoc.getTypeRight();
		AssociationEnd l = assoc.getLeft();
		AssociationEnd r = assoc.getRight();

		// Mixed pairs are passed so that the first argument has the type the called method names
		// first, e.g. left UNIQUE with right NON_UNIQUE calls addNonUniqueUnique(right, left).
		if (tl == tr) { // cases where we can 'switch'
			if (tl == AssociationType.UNIQUE) { // i. unique/unique
				addUniqueUnique(l, r);
			} else if (tl == AssociationType.NON_UNIQUE) { // ii.nonunique/nonunique
				addNonUniqueNonUnique(l, r);
			} else if (tl == AssociationType.ALL_SAME) { // iii.all/all
				addAllSameAllSame(l, r);
			}
		} else if (tl == AssociationType.UNIQUE) { // UNIQUE/NON_UNIQUE OR
													// UNIQUE/ALLSAME
			if (tr == AssociationType.NON_UNIQUE) { // i. unique/nonunique
				addNonUniqueUnique(r, l);
			} else if (tr == AssociationType.ALL_SAME) { // ii.unique/all
				addAllSameUnique(r, l);
			}
		} else if (assoc.getTypeLeft() == AssociationType.NON_UNIQUE) { // NON_UNIQUE/*
			if (tr == AssociationType.UNIQUE) { // i. nonunique/unique
				addNonUniqueUnique(l, r);
			} else if (tr == AssociationType.ALL_SAME) { // ii.nonunique/all
				addAllSameNonUnique(r, l);
			}
		} else if (assoc.getTypeLeft() == AssociationType.ALL_SAME) { // ALL_SAME/*
			if (tr == AssociationType.UNIQUE) { // i. all/unique
				addAllSameUnique(l, r);
			} else if (tr == AssociationType.NON_UNIQUE) { // ii.all/nonunique
				addAllSameNonUnique(l, r);
			}
		}

		return linear;
	}
	
	public void printProblem(){
		String text = "";
		for (Constraint c : problem.getConstraints()){
			// added is created only by a rebuild inside solve, so this is meant to be called after
			// solve; conditional rows are prefixed with their trigger, e.g. "|A| > 0   -->   ".
			if (added.containsKey(c)){
				text += added.get(c);
			}
			text+= c + "\n";
		}
		MainFrame.getInstance().getTextOutput().setText(text);
	}

	protected String getName(AssociationEnd ae) {
		return getName(ae.assclass);
	}

	protected String getName(wellerix.data.Class c) {
		return makeVar(c.getName());
	}

	public static String makeVar(String name) {
		return "|" + name + "|";
	}
	
	protected int getIntermediateObjects(AssociationEnd u){
		// Before any solve, and after a rebuild clears the result, every class counts as having 0
		// objects, so addUnique adds nothing.
		if(intermediate != null)
			return intermediate.get(getName(u)).intValue();
		return 0;
	}

	protected void addNonUnique(AssociationEnd u, AssociationEnd v) {
		// A star maximum means no upper bound, so no row is added. Example: u.min 2 and v.max 3
		// give 2|v| - 3|u| <= 0 over the two end classes.
		if (v.max != Environment.CARDINALITY_STAR) {
			// v <= max^u * u/min^v
			Linear l = new Linear();
			l.add(u.min, getName(v));
			l.add(-v.max, getName(u));
			problem.add(l, "<=", 0);
		}
	}
	
	protected String getConditionalString(AssociationEnd u, int card){
		return getName(u) + " > " + card + "   -->   ";	
	}

	protected void addUnique(AssociationEnd u, AssociationEnd v) {
		// The row |v| >= v.min is added only if the last solve placed objects in u's class, and it
		// is recorded in added together with that condition.
		if (getIntermediateObjects(u) > 0) {
			Linear l = new Linear();
			l.add(1, getName(v));
			Constraint c = new Constraint(l, ">=", v.min);
			problem.add(c);
			added.put(c, getConditionalString(u, 0));
		}
	}

	protected void addNonUniqueNonUnique(AssociationEnd u, AssociationEnd v) {
		addNonUnique(u, v);
		addNonUnique(v, u);
	}

	protected void addUniqueUnique(AssociationEnd u, AssociationEnd v) {
		addNonUniqueNonUnique(u, v);
		addUnique(u, v);
		addUnique(v, u);
	}

	protected void addNonUniqueUnique(AssociationEnd u, AssociationEnd v) {
		addNonUnique(v, u);

		addUnique(u, v);
		// Example: v.max 4 gives |v| - 4|u| <= 0, added only when u's minimum is positive.
		if (u.min > 0 && v.max != Environment.CARDINALITY_STAR) {
			// v <= max^u * u
			Linear l = new Linear();
			l.add(1, getName(v));
			l.add(-v.max, getName(u));
			problem.add(l, "<=", 0);
		}

	}

	protected void addAllSameAllSame(AssociationEnd u, AssociationEnd v) {
		// Only when the two cardinality ranges overlap, a star maximum being unbounded; otherwise no
		// constraints are added for this association.
		if ((v.max == Environment.CARDINALITY_STAR || u.min <= v.max)
				&& (u.max == Environment.CARDINALITY_STAR || v.min <= u.max)) { // ensure validity of
												// associations
			if (u.min > 0) {
				// v <= u
				Linear l = new Linear();
				l.add(1, getName(v));
				l.add(-1, getName(u));
				problem.add(l, "<=", 0);
			}
			if (v.min > 0) {
				// u <= v
				Linear l = new Linear();
				l.add(1, getName(u));
				l.add(-1, getName(v));
				problem.add(l, "<=", 0);
			}
		}
	}

	protected void addAllSameUnique(AssociationEnd u, AssociationEnd v) {
		// v >= min^u * u
		Linear l = new Linear();
		// Example: v.min 2 gives 2|u| - |v| <= 0.
		l.add(v.min, getName(u));
		l.add(-1, getName(v));
		problem.add(l, "<=", 0);
		if (u.min > 0 && v.max != Environment.CARDINALITY_STAR) {
			// v <= max^u * u
			l = new Linear();
			l.add(1, getName(v));
			l.add(-v.max, getName(u));
			problem.add(l, "<=", 0);
		}
	}

	protected void addAllSameNonUnique(AssociationEnd u, AssociationEnd v) {
		if (u.max > 0) {
			// u >= v/max^u
			Linear l = new Linear();
			// The coefficient is a ceiling division in integers: v.min 5 and u.max 2 give (5 + 1)
			// / 2 = 3, so 3|u| <= |v|.
			l.add((v.min + u.max-1) / u.max, getName(u));
			l.add(-1, getName(v));

			problem.add(l, "<=", 0);
		}
		if (u.min > 0 && v.max != Environment.CARDINALITY_STAR) {
			// v <= u * max(v)/min^u
			Linear l = new Linear();
			l.add(1, getName(v));
			// v.max / u.min is integer division, e.g. 7 / 2 gives 3, so the row is |v| <= 3|u|.
			l.add(-(v.max / u.min), getName(u));
			problem.add(l, "<=", 0);
		}

	}

	protected void setVarTypes() {
		// Only variables already in the problem become integers, so this must run after export has
		// added the rows.
		for (Object o : problem.getVariables()) {
			problem.setVarType(o, VarType.INT);
		}
	}
	
	public void setObjective(OptType type) {
		setVarTypes();
		
		Linear linear = new Linear();
		// Sums weight times count over the classes, e.g. weights 2 and 1 for A and B give 2|A| +
		// |B|.
		for (wellerix.data.Class c : specification.getClasses()) {
			linear.add(c.getWeight(), makeVar(c.getName()));
		}
		
		problem.setObjective(linear, type);
	}

}
