/*
 * Drives the shared frame through the specification jobs and checks the data, the view and the
 * domain tree afterwards. The jobs covered are start-up, adding classes by menu and by drag,
 * editing and deleting through the class and association dialogs, Ctrl-click association, the
 * consistency check and the printed ILP. Each test starts from the fresh domain the base class
 * gives it and builds classes with newClass. It then changes the model either by GUI events or
 * directly on the data objects, and reads the results back.
 */
package wellerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import wellerix.data.Association;
import wellerix.data.AssociationType;
import wellerix.data.Specification;
import wellerix.env.Environment;
import wellerix.gui.MainMenu;
import wellerix.gui.dialogs.EditAssociationDialog;
import wellerix.gui.dialogs.EditClassDialog;

import java.awt.Point;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Jobs on the specification: start, classes, associations, the check and the ILP
 */
public class SpecificationJobsTest extends WellerixTestCase {

	@Test
	public void startShowsWindowAndSolverProbePasses() throws Exception {
		assertEquals("wellerix", frame.getTitle());
		assertTrue(frame.isShowing());
		assertTrue(frame.getJMenuBar() instanceof MainMenu);
		assertSame(domain(), frame.getDomainTree().getModel().getRoot());
		// Row 0 is the specification although the model root is the domain, so the tree does not
		// show its root; the label check below asks the tree for the text its renderer would show.
		Object row0 = frame.getDomainTree().getPathForRow(0).getLastPathComponent();
		assertSame(domain().getSpecification(), row0);
		assertEquals("Specification", frame.getDomainTree().convertValueToText(row0, false, true, false, 0, false));
		assertSame(domain().getSpecification().getView().getDiagram(), panel().getDiagram());
		assertTrue(frame.getTextOutput().isShowing());

		// The probe runs on its own thread so that a modal dialog it opened could not block the
		// test; the join waits at most 30 seconds.
		Thread probe = new Thread(() -> Main.checkILPSolver());
		probe.start();
		probe.join(30000);
		// A showing dialog fails the test, but it is disposed first so it does not stay open for
		// the later tests that share this frame.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				w.dispose();
				throw new AssertionError("the solver probe showed a dialog");
			}
		}
		// Checked after the dialog scan, so a probe held up by a dialog is reported as a dialog
		// rather than as a hang.
		assertFalse(probe.isAlive());
	}

	@Test
	public void newClassAddsClassToDiagramAndTree() throws Exception {
		menu("New class");
		menu("New class");
		Specification s = domain().getSpecification();
		assertEquals("Class1", s.getClasses().get(0).getName());
		assertEquals("Class2", s.getClasses().get(1).getName());
		assertEquals(2, s.getView().getClasses().size());
		// Three rows: the specification and its two classes, with the second class on row 2.
		assertEquals(3, frame.getDomainTree().getRowCount());
		assertSame(s.getClasses().get(1), frame.getDomainTree().getPathForRow(2).getLastPathComponent());
	}

	@Test
	public void dropOntoSpecificationAddsClassCentredAtDropPoint() throws Exception {
		menu("New class");
		// Row 1 is the class made above; dropping it on the specification diagram adds a second
		// class instead of moving the first.
		dragFromTree(1, new Point(300, 200));
		Specification s = domain().getSpecification();
		assertEquals(2, s.getClasses().size());
		wellerix.data.Class c = s.getClasses().get(1);
		// The tolerance of 1 allows for rounding between the drop point and a box centre held as a
		// double.
		assertEquals(300, c.getView().getBounds().getCenterX(), 1);
		assertEquals(200, c.getView().getBounds().getCenterY(), 1);
		assertEquals(3, frame.getDomainTree().getRowCount());
	}

	@Test
	public void editClassDialogChangesClassAndDeletesItWithItsAssociations() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 400, 100);
		// The association gets a view so that deleting the class has a view association to remove
		// as well.
		onEdt(() -> domain().getSpecification().getView()
				.addNewAssociationView(domain().getSpecification().associate(a, b)));

		EditClassDialog d = new EditClassDialog(a);
		find(d.getContentPane(), JTextField.class, 0).setText("Car");
		find(d.getContentPane(), JTextField.class, 1).setText("2");
		// The weight field does not hold a number; the test expects the weight to stay 1 while the
		// name and minimum from the other fields still change.
		find(d.getContentPane(), JTextField.class, 2).setText("two");
		press(d.getContentPane(), "Ok");
		assertEquals("Car", a.getName());
		assertEquals(2, a.getMinObj());
		assertEquals(1, a.getWeight());

		// Deleting A must also take the association out of the specification, its view and B's
		// ends, while B stays.
		press(new EditClassDialog(a).getContentPane(), "Delete");
		Specification s = domain().getSpecification();
		assertEquals(1, s.getClasses().size());
		assertTrue(s.getAssociations().isEmpty());
		assertTrue(s.getView().getAssociations().isEmpty());
		assertTrue(b.getEnds().isEmpty());
	}

	@Test
	public void ctrlClickAssociatesOncePerPairAndMakesLoops() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 400, 100);
		Point a1 = center(a);
		// Clicking A and then B makes one association, with the first class clicked on the left.
		ctrlClick(a1);
		ctrlClick(center(b));
		ArrayList<Association> assocs = domain().getSpecification().getAssociations();
		assertEquals(1, assocs.size());
		Association ab = assocs.get(0);
		assertSame(a, ab.getLeftClass());
		assertSame(b, ab.getRightClass());
		assertEquals(AssociationType.UNIQUE, ab.getTypeLeft());
		assertEquals(AssociationType.UNIQUE, ab.getTypeRight());
		// New associations default to unique types, a minimum of 0 and an unbounded maximum.
		assertEquals(0, ab.getMinLeft());
		assertEquals(Environment.CARDINALITY_STAR, ab.getMaxRight());

		// The same pair clicked in reverse order adds nothing, so pairs are matched whatever the
		// order.
		ctrlClick(center(b));
		ctrlClick(a1);
		assertEquals(1, assocs.size());

		// Two clicks on one class make a loop with that class at both ends.
		ctrlClick(a1);
		ctrlClick(a1);
		assertEquals(2, assocs.size());
		assertSame(a, assocs.get(1).getLeftClass());
		assertSame(a, assocs.get(1).getRightClass());
		assertEquals(2, domain().getSpecification().getView().getAssociations().size());
	}

	@Test
	public void editAssociationDialogChangesEndsAndDeletes() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 400, 100);
		Specification s = domain().getSpecification();
		Association ab = s.associate(a, b);
		s.getView().addNewAssociationView(ab);

		EditAssociationDialog d = new EditAssociationDialog(ab);
		find(d.getContentPane(), JTextField.class, 0).setText("owns");
		find(d.getContentPane(), JComboBox.class, 0).setSelectedItem(AssociationType.NON_UNIQUE);
		find(d.getContentPane(), JTextField.class, 1).setText("1");
		find(d.getContentPane(), JTextField.class, 2).setText("*");
		find(d.getContentPane(), JComboBox.class, 1).setSelectedItem(AssociationType.ALL_SAME);
		find(d.getContentPane(), JTextField.class, 3).setText("2");
		find(d.getContentPane(), JTextField.class, 4).setText("3");
		press(d.getContentPane(), "Ok");
		assertEquals("owns", ab.getName());
		assertEquals(AssociationType.NON_UNIQUE, ab.getTypeLeft());
		assertEquals(AssociationType.ALL_SAME, ab.getTypeRight());
		assertEquals(1, ab.getMinLeft());
		assertEquals(Environment.CARDINALITY_STAR, ab.getMaxLeft());
		assertEquals(2, ab.getMinRight());
		assertEquals(3, ab.getMaxRight());

		press(new EditAssociationDialog(ab).getContentPane(), "Delete");
		assertTrue(s.getAssociations().isEmpty());
		assertTrue(s.getView().getAssociations().isEmpty());
		assertTrue(a.getEnds().isEmpty());
		assertEquals(2, s.getClasses().size());
	}

	@Test
	public void unmeetableCycleTurnsRedAndMeetableOneGetsMinimalModel() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 400, 100);
		wellerix.data.Class c = newClass("C", 250, 400);
		Specification s = domain().getSpecification();
		// each A has two B, each B two C, each C two A: A = 8 A
		Association ab = s.associate(a, b);
		Association bc = s.associate(b, c);
		Association ca = s.associate(c, a);
		// The four numbers are minLeft, maxLeft, minRight and maxRight, the order the assertions
		// in the association dialog and open tests confirm.
		ab.setCards(1, 1, 2, 2);
		bc.setCards(1, 1, 2, 2);
		ca.setCards(1, 1, 2, 2);
		// With A = 8 A only zero objects fit the cycle, so requiring one C makes it unmeetable.
		c.setMinObj(1);
		// The data was changed directly, so applyChanges runs on the event thread before the
		// consistency flags are read.
		onEdt(() -> s.getView().getDiagram().applyChanges());
		assertFalse(s.isConsistent());
		for (wellerix.data.Class x : s.getClasses()) {
			assertFalse(x.getName(), x.isConsistent());
		}
		assertFalse(ab.isConsistent());

		// each C has one A, each A one C: B = 2 A, C = 2 B, A = C / 4
		ca.setCards(4, 4, 1, 1);
		onEdt(() -> s.getView().getDiagram().applyChanges());
		assertTrue(s.isConsistent());
		assertTrue(a.isConsistent() && b.isConsistent() && c.isConsistent() && ab.isConsistent());
		// C = 4 A and C at least 1 give A at least 1/4, so the smallest whole model is A 1, B 2, C
		// 4.
		assertEquals(1, a.getMinModelObj());
		assertEquals(2, b.getMinModelObj());
		assertEquals(4, c.getMinModelObj());

		// a loop on which each A has two A but is had by one
		s.associate(a, a).setCards(2, 2, 1, 1);
		// The loop forces A to 0 while C's minimum forces A to 1; only the classes on the loop are
		// expected to turn inconsistent, so B stays consistent.
		onEdt(() -> s.getView().getDiagram().applyChanges());
		assertFalse(s.isConsistent());
		assertFalse(a.isConsistent());
		assertTrue(b.isConsistent());
	}

	@Test
	public void showIlpPrintsProblemWithConditionalLines() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 400, 100);
		a.setMinObj(1);
		domain().getSpecification().associate(a, b).setCards(1, 1, 2, 2);
		menu("Show ILP");
		String text = frame.getTextOutput().getText();
		// Lines are matched exactly with their newline, so the spacing and term format of the
		// printed constraints matter.
		assertTrue(text, text.contains("1*|A| >= 1\n"));
		// Each association end prints as a conditional line: minRight 2 gives "if A has objects
		// then B at least 2" and minLeft 1 gives the reverse line.
		assertTrue(text, text.contains("|A| > 0   -->   1*|B| >= 2\n"));
		assertTrue(text, text.contains("|B| > 0   -->   1*|A| >= 1\n"));
	}

	/**
	 * @return the centre of the class's box
	 */
	static Point center(wellerix.data.Class c) {
		// The casts truncate, so a box centre at a half pixel maps to the pixel left of or above
		// it.
		return new Point((int) c.getView().getBounds().getCenterX(), (int) c.getView().getBounds().getCenterY());
	}
}
