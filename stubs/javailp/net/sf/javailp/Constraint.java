/*
 * Stand-in for the JavaILP library (package net.sf.javailp) with the lp_solve solver behind it,
 * which no registry here serves. It holds only the members that wellerix calls; the solving is
 * handed to ojAlgo (org.ojalgo:ojalgo).
 */
package net.sf.javailp;

/**
 * A constraint lhs operator rhs, the operator being "<=", ">=" or "="
 */
public class Constraint {
	protected Linear lhs;
	protected String operator;
	protected Number rhs;

	public Constraint(Linear lhs, String operator, Number rhs) {
		this.lhs = lhs;
		this.operator = operator;
		this.rhs = rhs;
	}

	public Linear getLhs() {
		return lhs;
	}

	public String getOperator() {
		return operator;
	}

	public Number getRhs() {
		return rhs;
	}

	public String toString() {
		return lhs + " " + operator + " " + rhs;
	}
}
