/*
 * Runs configuration jobs through the main frame the way a user does: menu items, clicks on tree
 * rows, drags from the domain tree onto the diagram panel, and mouse events on instances. After
 * each step it checks both the domain data (configurations, instances, links, consistency) and the
 * views that should follow it. clickTreeRow sends a full press, release and click sequence,
 * because DomainTree switches diagrams only on mouseClicked.
 */
package wellerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import wellerix.data.Configuration;
import wellerix.data.Instance;
import wellerix.data.Link;
import wellerix.data.Specification;
import wellerix.gui.dialogs.EditInstanceDialog;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JWindow;

import org.junit.Test;

/**
 * Jobs on configurations: new, switching diagrams, instances, links, the minimal configuration
 */
public class ConfigurationJobsTest extends WellerixTestCase {

	@Test
	public void newConfigurationIsShownAndListed() throws Exception {
		menu("New configuration");
		assertEquals(1, domain().getConfigurations().size());
		Configuration c = domain().getConfigurations().get(0);
		assertEquals("Configuration1", c.getName());
		assertSame(c.getView().getDiagram(), panel().getDiagram());
		// The root is hidden, so the specification is row 0 and the new configuration is row 1,
		// placed after the specification as DomainTreeModel orders them.
		assertEquals(2, frame.getDomainTree().getRowCount());
		assertSame(c, frame.getDomainTree().getPathForRow(1).getLastPathComponent());
	}

	@Test
	public void clickInTreeShowsDiagramAlsoWhenAlreadySelected() throws Exception {
		menu("New configuration");
		Configuration c = domain().getConfigurations().get(0);
		Specification s = domain().getSpecification();
		clickTreeRow(0);
		assertSame(s.getView().getDiagram(), panel().getDiagram());
		clickTreeRow(1);
		assertSame(c.getView().getDiagram(), panel().getDiagram());
		// Shows the specification again without touching the tree, so row 1 stays selected; the
		// next click must still switch, because the tree's listener acts on every click, not on a
		// change of selection.
		onEdt(() -> panel().changeSelectedDiagram(s.getView().getDiagram()));
		clickTreeRow(1);
		assertSame(c.getView().getDiagram(), panel().getDiagram());
	}

	@Test
	public void dropOntoConfigurationAddsInstanceAtDropPoint() throws Exception {
		newClass("A", 100, 100);
		menu("New configuration");
		// Row 1 is class A, the specification's only child, which sits between the specification
		// and the configuration; each drop adds one instance at the drop point.
		dragFromTree(1, new Point(250, 150));
		dragFromTree(1, new Point(450, 150));
		Configuration c = domain().getConfigurations().get(0);
		assertEquals(2, c.getInstances().size());
		Instance second = c.getInstances().get(1);
		// Instances are numbered per class, so the second drop of A is named A(2).
		assertEquals("A(2)", second.getName());
		assertEquals(450, second.getView().getCenter().getX(), 1);
		assertEquals(150, second.getView().getCenter().getY(), 1);
		assertEquals(2, c.getView().getInstances().size());
	}

	@Test
	public void ctrlClickLinksInstancesAndHoverShowsConflicts() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 400, 100);
		// With cards in the order (min, max) of the left end, then the right end, each A needs
		// exactly one B and each B takes at most one A.
		domain().getSpecification().associate(a, b).setCards(0, 1, 1, 1);
		menu("New configuration");
		dragFromTree(1, new Point(200, 200));
		dragFromTree(2, new Point(400, 200));
		Configuration c = domain().getConfigurations().get(0);
		Instance ia = c.getInstances().get(0);
		// A has no link yet but needs one B, so it starts in conflict.
		assertFalse(ia.isConsistent());

		mouse(MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, new Point(200, 200), 0);
		String tip = null;
		// The hover tip is a separate showing JWindow, so it is found by scanning every window
		// rather than through the panel.
		for (Window w : Window.getWindows()) {
			if (w instanceof JWindow && w.isShowing()) {
				tip = find((JWindow) w, JLabel.class, 0).getText();
			}
		}
		assertEquals("<html>aTOb: [1..1] UNIQUE to B; Current: 0 link<br>", tip);

		// Ctrl-clicking the two instances one after the other links them; one link satisfies both
		// [1..1] for A and [0..1] for B.
		ctrlClick(new Point(200, 200));
		ctrlClick(new Point(400, 200));
		assertEquals(1, c.getLinks().size());
		assertEquals(1, c.getView().getLinks().size());
		assertTrue(ia.isConsistent());
		assertTrue(c.getInstances().get(1).isConsistent());
	}

	@Test
	public void editInstanceDialogRenamesAndDeletesInstanceWithLinks() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 400, 100);
		domain().getSpecification().associate(a, b).setCards(1, 1, 1, 1);
		menu("New configuration");
		Configuration c = domain().getConfigurations().get(0);
		onEdt(() -> {
			// Built directly on the event thread: A is linked to two B, so A breaks its [1..1]
			// bound until one link goes.
			Instance ia = c.getView().addDropInstance(a, new Point(100, 100));
			Instance ib = c.getView().addDropInstance(b, new Point(300, 100));
			Instance ib2 = c.getView().addDropInstance(b, new Point(300, 300));
			c.getView().addNewLinkView(c.link(ia, ib));
			c.getView().addNewLinkView(c.link(ia, ib2));
		});
		Instance ia = c.getInstances().get(0);
		Instance ib = c.getInstances().get(1);

		EditInstanceDialog d = new EditInstanceDialog(ia);
		find(d.getContentPane(), JTextField.class, 0).setText("first");
		// Field 0 of the dialog is the instance name, and Ok writes it back to the instance.
		press(d.getContentPane(), "Ok");
		assertEquals("first", ia.getName());

		// right-click deletes a link through its view
		Link second = c.getLinks().get(1);
		onEdt(() -> second.getView().delete());
		assertEquals(1, c.getLinks().size());
		assertEquals(1, c.getView().getLinks().size());
		assertTrue(ia.isConsistent());

		// Deleting A also removes its remaining link, which leaves B without the one A that [1..1]
		// requires.
		press(new EditInstanceDialog(ia).getContentPane(), "Delete");
		assertEquals(2, c.getInstances().size());
		assertEquals(2, c.getView().getInstances().size());
		assertTrue(c.getLinks().isEmpty());
		assertTrue(c.getView().getLinks().isEmpty());
		assertFalse(ib.isConsistent());
	}

	@Test
	public void minimalConfigurationHoldsMinimalInstancesAndLeastLinks() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 400, 100);
		a.setMinObj(1);
		// each A has two B, each B one A
		domain().getSpecification().associate(a, b).setCards(1, 1, 2, 2);
		menu("Minimal configuration");
		assertEquals(1, domain().getConfigurations().size());
		Configuration c = domain().getConfigurations().get(0);
		assertSame(c.getView().getDiagram(), panel().getDiagram());
		// One A (minobj 1) needs two B, and each B needs one A, which gives 1 + 2 = 3 instances
		// joined by 2 links.
		assertEquals(3, c.getInstances().size());
		assertEquals(2, c.getLinks().size());
		assertEquals(2, c.getView().getLinks().size());
		for (Instance i : c.getInstances()) {
			assertTrue(i.getName(), i.isConsistent());
		}
	}

	/**
	 * Clicks the tree row as a user does
	 */
	static void clickTreeRow(int row) throws Exception {
		onEdt(() -> {
			Rectangle r = frame.getDomainTree().getRowBounds(row);
			// Aims at the middle of the row so that getPathForLocation in the tree's listener
			// finds that row.
			Point2D p = new Point((int) r.getCenterX(), (int) r.getCenterY());
			for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
				frame.getDomainTree().dispatchEvent(new MouseEvent(frame.getDomainTree(), id, System
						.currentTimeMillis(), 0, (int) p.getX(), (int) p.getY(), 1, false, MouseEvent.BUTTON1));
			}
		});
	}
}
