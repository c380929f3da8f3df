/*
 * Stand-in for the JavaILP library (package net.sf.javailp) with the lp_solve solver behind it,
 * which no registry here serves. It holds only the members that wellerix calls; the solving is
 * handed to ojAlgo (org.ojalgo:ojalgo).
 */
package net.sf.javailp;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A linear expression, the terms in the order they were added; terms on one variable stay apart
 */
public class Linear implements Iterable<Term> {
	protected ArrayList<Term> terms = new ArrayList<Term>();

	/**
	 * Adds the term coefficient * variable
	 */
	public void add(Number coefficient, Object variable) {
		terms.add(new Term(coefficient, variable));
	}

	public int size() {
		return terms.size();
	}

	public Term get(int i) {
		return terms.get(i);
	}

	public Iterator<Term> iterator() {
		return terms.iterator();
	}

	/**
	 * @return the terms, e.g. "2*|A| - 1*|B|"
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Term t : terms) {
			String c = t.getCoefficient().toString();
			boolean negative = c.startsWith("-");
			if (sb.length() > 0) {
				sb.append(negative ? " - " : " + ");
			} else if (negative) {
				sb.append("-");
			}
			sb.append(negative ? c.substring(1) : c).append("*").append(t.getVariable());
		}
		return sb.toString();
	}
}
