/*
 * Stand-in for the JavaILP library (package net.sf.javailp) with the lp_solve solver behind it,
 * which no registry here serves. It holds only the members that wellerix calls; the solving is
 * handed to ojAlgo (org.ojalgo:ojalgo).
 */
package net.sf.javailp;

import java.util.Map;

/**
 * The values of an optimal solution, by variable
 */
public class Result {
	protected Map<Object, Number> values;

	public Result(Map<Object, Number> values) {
		this.values = values;
	}

	public boolean containsVar(Object variable) {
		return values.containsKey(variable);
	}

	public Number get(Object variable) {
		return values.get(variable);
	}
}
