/*
 * Stand-in for the JavaILP library (package net.sf.javailp) with the lp_solve solver behind it,
 * which no registry here serves. It holds only the members that wellerix calls; the solving is
 * handed to ojAlgo (org.ojalgo:ojalgo).
 */
package net.sf.javailp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

/**
 * An optimisation problem: constraints, variable types and an objective
 */
public class Problem {
	protected ArrayList<Constraint> constraints = new ArrayList<Constraint>();
	protected HashMap<Object, VarType> varTypes = new HashMap<Object, VarType>();
	protected Linear objective = new Linear();
	protected OptType optType = OptType.MIN;

	public void add(Linear lhs, String operator, Number rhs) {
		add(new Constraint(lhs, operator, rhs));
	}

	public void add(Constraint c) {
		constraints.add(c);
	}

	public ArrayList<Constraint> getConstraints() {
		return constraints;
	}

	public int getConstraintsCount() {
		return constraints.size();
	}

	/**
	 * @return the variables of the constraints and the objective, in the order they first occur
	 */
	public LinkedHashSet<Object> getVariables() {
		LinkedHashSet<Object> vars = new LinkedHashSet<Object>();
		for (Constraint c : constraints) {
			for (Term t : c.getLhs()) {
				vars.add(t.getVariable());
			}
		}
		for (Term t : objective) {
			vars.add(t.getVariable());
		}
		return vars;
	}

	public void setVarType(Object variable, VarType type) {
		varTypes.put(variable, type);
	}

	public VarType getVarType(Object variable) {
		return varTypes.get(variable);
	}

	public void setObjective(Linear objective, OptType optType) {
		this.objective = objective;
		this.optType = optType;
	}

	public Linear getObjective() {
		return objective;
	}

	public OptType getOptType() {
		return optType;
	}
}
