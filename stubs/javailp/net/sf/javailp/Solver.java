/*
 * Stand-in for the JavaILP library (package net.sf.javailp) with the lp_solve solver behind it,
 * which no registry here serves. It holds only the members that wellerix calls; the solving is
 * handed to ojAlgo (org.ojalgo:ojalgo).
 */
package net.sf.javailp;

/**
 * Solves a problem
 */
public interface Solver {
	/**
	 * parameter: how much the solver prints (0 for nothing)
	 */
	Integer VERBOSE = 0;
	/**
	 * parameter: the time a solve may take, in seconds
	 */
	Integer TIMEOUT = 1;

	/**
	 * @return the optimal solution, or null when there is none (infeasible or unbounded)
	 */
	Result solve(Problem problem);
}
