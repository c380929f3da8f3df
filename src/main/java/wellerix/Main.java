package wellerix;

import wellerix.env.Environment;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import net.sf.javailp.Linear;
import net.sf.javailp.Problem;
import net.sf.javailp.Solver;
import net.sf.javailp.SolverFactory;
import net.sf.javailp.SolverFactoryLpSolve;

/**
 * Main class, starts up main instance, init
 */
public class Main {

	/**
	 * Initializes wellerix
	 */
	public static void doInit() {
		// Loading the standard text "init" forces the Environment class to load before any frame
		// is built.
		Environment.getStandardText("init");
	}

	/**
	 * Start up the main instance
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		doInit();
		// The frame is created before the solver check so the error dialog has a parent window.
		MainFrame cmf = MainFrame.getInstance();
		checkILPSolver();
		cmf.startUp();
	}

	/**
	 * checks for a local ILP-Solver
	 */
	public static void checkILPSolver() {
		try {
			SolverFactory factory = new SolverFactoryLpSolve();
			factory.setParameter(Solver.VERBOSE, 0);
			// The timeout is given in seconds; 100 means the probe solve may block startup for up
			// to that long.
			factory.setParameter(Solver.TIMEOUT, 100); // set timeout to 100 seconds

			Solver solver = factory.get();
			// A trivial problem, x at most 12, is solved only to prove the native solver loads and
			// runs; its result is ignored.
			Problem p = new Problem();
			Linear l = new Linear();
			l.add(1, "x");
			p.add(l, "<=", 12);
			solver.solve(p);
		} catch (Exception | LinkageError e) {
			JOptionPane
					.showMessageDialog(MainFrame.getInstance(), "No ILP-Solver found! Wellerix will not work properly.");
		}

	}

	/**
	 * Sets the look and feel to the native LookAndFeel
	 */
	public static void setNativeLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			System.out.println(new StringBuilder("Error setting native LAF: ").append(e).toString());
		}
	}

}
