/*
 * Stand-in for the JavaILP library (package net.sf.javailp) with the lp_solve solver behind it,
 * which no registry here serves. It holds only the members that wellerix calls; the solving is
 * handed to ojAlgo (org.ojalgo:ojalgo).
 */
package net.sf.javailp;

/**
 * One term of a linear expression: coefficient times variable
 */
public class Term {
	protected Number coefficient;
	protected Object variable;

	public Term(Number coefficient, Object variable) {
		this.coefficient = coefficient;
		this.variable = variable;
	}

	public Number getCoefficient() {
		return coefficient;
	}

	public Object getVariable() {
		return variable;
	}
}
