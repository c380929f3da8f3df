/*
 * Stand-in for the JavaILP library (package net.sf.javailp) with the lp_solve solver behind it,
 * which no registry here serves. It holds only the members that wellerix calls; the solving is
 * handed to ojAlgo (org.ojalgo:ojalgo).
 */
package net.sf.javailp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.ojalgo.optimisation.Expression;
import org.ojalgo.optimisation.ExpressionsBasedModel;
import org.ojalgo.optimisation.Optimisation;
import org.ojalgo.optimisation.Variable;

/**
 * Makes solvers that solve as lp_solve does: every variable at least 0, INT variables integer
 */
public class SolverFactoryLpSolve implements SolverFactory {
	protected HashMap<Object, Object> parameters = new HashMap<Object, Object>();

	public void setParameter(Object parameter, Object value) {
		parameters.put(parameter, value);
	}

	public Solver get() {
		// Only TIMEOUT is read; VERBOSE has no effect here, unlike JavaILP's lp_solve solver,
		// which passes it on to lp_solve
		final Object timeout = parameters.get(Solver.TIMEOUT);
		return new Solver() {
			public Result solve(Problem problem) {
				ExpressionsBasedModel model = new ExpressionsBasedModel();
				if (timeout instanceof Number) {
					model.options.time_abort = ((Number) timeout).longValue() * 1000L;
				}
				LinkedHashMap<Object, Variable> vars = new LinkedHashMap<Object, Variable>();
				for (Object v : problem.getVariables()) {
					vars.put(v, model.addVariable(v.toString()).lower(0).integer(problem.getVarType(v) == VarType.INT));
				}
				for (Constraint c : problem.getConstraints()) {
					Expression e = toExpression(model.addExpression(), c.getLhs(), vars);
					double rhs = c.getRhs().doubleValue();
					if (c.getOperator().equals("<=")) {
						e.upper(rhs);
					} else if (c.getOperator().equals(">=")) {
						e.lower(rhs);
					} else {
						e.level(rhs);
					}
				}
				toExpression(model.addExpression(), problem.getObjective(), vars).weight(1);
				Optimisation.Result r = (problem.getOptType() == OptType.MAX) ? model.maximise() : model.minimise();
				if (!r.getState().isOptimal()) {
					return null;
				}
				Map<Object, Number> values = new HashMap<Object, Number>();
				for (Map.Entry<Object, Variable> v : vars.entrySet()) {
					double x = r.doubleValue(model.indexOf(v.getValue()));
					values.put(v.getKey(), v.getValue().isInteger() ? (Number) Math.round(x) : (Number) x);
				}
				return new Result(values);
			}
		};
	}

	/**
	 * Adds the terms of a linear expression to e, terms on one variable added up
	 */
	protected static Expression toExpression(Expression e, Linear linear, Map<Object, Variable> vars) {
		for (Term t : linear) {
			e.add(vars.get(t.getVariable()), t.getCoefficient().doubleValue());
		}
		return e;
	}
}
