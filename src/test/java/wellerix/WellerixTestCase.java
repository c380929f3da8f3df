package wellerix;

import wellerix.env.Environment;
import wellerix.gui.diagram.DiagramPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Starts the program once, as Main does, and gives each test a new domain
 */
public abstract class WellerixTestCase {

	/**
	 * Static, so one frame serves every test class run in the same JVM
	 */
	protected static MainFrame frame;

	@BeforeClass
	public static void startProgram() throws Exception {
		// Only the first test class starts the program; later ones reuse the frame
		if (frame == null) {
			Main.doInit();
			frame = MainFrame.getInstance();
			onEdt(() -> frame.startUp());
		}
	}

	@Before
	public void newDomain() throws Exception {
		// ctrlClick sets this flag and never clears it, so each test starts with Ctrl not held
		Environment.IS_CONTROL_DOWN = false;
		onEdt(() -> frame.getDomain().newDomain());
	}

	/**
	 * Runs r on the event dispatch thread and waits for it
	 */
	protected static void onEdt(Runnable r) throws Exception {
		// invokeAndWait throws when called on the event thread, so these helpers must not be
		// nested inside onEdt; a failing assert in r reaches the test wrapped in an
		// InvocationTargetException
		SwingUtilities.invokeAndWait(r);
	}

	protected static Domain domain() {
		return frame.getDomain();
	}

	protected static DiagramPanel panel() {
		return frame.getDiagramPanel();
	}

	/**
	 * Chooses the menu item with that text
	 */
	protected static void menu(String text) throws Exception {
		onEdt(() -> {
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
				JMenu m = frame.getJMenuBar().getMenu(i);
				// Only items directly in each top menu are searched, and the first one with that
				// text is clicked
				for (int j = 0; j < m.getItemCount(); j++) {
					if (m.getItem(j).getText().equals(text)) {
						// A press time of 0 clicks at once
						m.getItem(j).doClick(0);
						return;
					}
				}
			}
			throw new AssertionError("no menu item " + text);
		});
	}

	/**
	 * Adds a class through the menu and puts its box at x, y
	 */
	protected static wellerix.data.Class newClass(String name, int x, int y) throws Exception {
		menu("New class");
		ArrayList<wellerix.data.Class> classes = domain().getSpecification().getClasses();
		// The menu adds the new class last, so the last class is taken
		wellerix.data.Class c = classes.get(classes.size() - 1);
		c.setName(name);
		// The size follows the name, so the name must be set first
		c.getView().setSizeFromName();
		c.getView().setLocation(x, y);
		return c;
	}

	/**
	 * Sends a mouse event to the diagram panel at the diagram point p
	 */
	protected static void mouse(int id, int button, Point2D p, int clicks) throws Exception {
		onEdt(() -> {
			// p is in diagram coordinates and is mapped to panel pixels by the current transform;
			// the casts drop the fraction
			Point2D s = panel().getDiagram().getTransform().transform(p, null);
			panel().dispatchEvent(new MouseEvent(panel(), id, System.currentTimeMillis(), 0, (int) s.getX(),
					(int) s.getY(), clicks, false, button));
		});
	}

	/**
	 * Moves the mouse to p, then presses and releases the left button there, as a click with Ctrl
	 * held does
	 */
	protected static void ctrlClick(Point2D p) throws Exception {
		// Ctrl shows only in this flag; the events carry no modifiers, and the flag stays set
		// until something clears it
		Environment.IS_CONTROL_DOWN = true;
		mouse(MouseEvent.MOUSE_MOVED, MouseEvent.NOBUTTON, p, 0);
		mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, p, 1);
		mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, p, 1);
	}

	/**
	 * Drags the tree node at row onto the diagram panel at p, through the tree's transfer handler
	 * and the panel's drop target
	 */
	protected static void dragFromTree(int row, Point p) throws Exception {
		onEdt(() -> {
			TreePath path = frame.getDomainTree().getPathForRow(row);
			frame.getDomainTree().setSelectionPath(path);
			// A private clipboard stands in for the drag: the tree's export puts the node's data
			// on it
			Clipboard clip = new Clipboard("drag");
			frame.getDomainTree().getTransferHandler().exportToClipboard(frame.getDomainTree(), clip,
					TransferHandler.COPY);
			final Transferable t = clip.getContents(null);
			// p goes to the drop target as panel pixels, unmapped, unlike in mouse();
			// getTransferable is overridden because no real drag supplies the data to the drop
			// context
			panel().getDropTarget().drop(new DropTargetDropEvent(panel().getDropTarget().getDropTargetContext(), p,
					DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
				private static final long serialVersionUID = 1L;

				public Transferable getTransferable() {
					return t;
				}
			});
		});
	}

	/**
	 * @return the index-th component of that type below c, depth first
	 */
	protected static <T extends Component> T find(Container c, java.lang.Class<T> type, int index) {
		ArrayList<T> found = new ArrayList<T>();
		collect(c, type, found);
		// Throws IndexOutOfBoundsException when fewer than index + 1 such components exist
		return found.get(index);
	}

	private static <T extends Component> void collect(Container c, java.lang.Class<T> type, ArrayList<T> found) {
		for (Component child : c.getComponents()) {
			// The search still goes below a match, so nested components of the type count too, in
			// pre-order
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				collect((Container) child, type, found);
			}
		}
	}

	/**
	 * Clicks the button with that text below c
	 */
	protected static void press(Container c, String text) throws Exception {
		onEdt(() -> {
			ArrayList<AbstractButton> buttons = new ArrayList<AbstractButton>();
			collect(c, AbstractButton.class, buttons);
			for (AbstractButton b : buttons) {
				// Calling equals on text copes with buttons whose text is null
				if (text.equals(b.getText())) {
					b.doClick(0);
					return;
				}
			}
			throw new AssertionError("no button " + text);
		});
	}
}
