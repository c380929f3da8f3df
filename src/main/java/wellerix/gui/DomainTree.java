package wellerix.gui;

import wellerix.MainFrame;
import wellerix.data.Configuration;
import wellerix.data.Specification;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of the domain: the specification with its classes and the configurations. A click on the
 * specification or a configuration shows its diagram; a dragged node is carried to the diagram
 * panel.
 */
public class DomainTree extends JTree {

	private static final long serialVersionUID = 6313398562123455704L;

	/**
	 * flavor of a dragged tree node, passed on within this program
	 */
	public static final DataFlavor NODE_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
			+ ";class=java.lang.Object", "domain tree node");

	/**
	 * reference to the main frame
	 */
	protected MainFrame mainFrame;

	/**
	 * Constructor, the model is set once the domain exists
	 * 
	 * @param mf
	 */
	public DomainTree(MainFrame mf) {
		// The cast picks the TreeModel constructor among JTree's overloads; with a null model the
		// tree shows nothing until a model is set.
		super((TreeModel) null);
		mainFrame = mf;
		// The domain root is hidden, so the specification is row 0 and the other nodes follow
		// below it.
		setRootVisible(false);
		setShowsRootHandles(true);
		setDragEnabled(true);
		setTransferHandler(new TransferHandler() {
			private static final long serialVersionUID = -2816423009006402377L;

			public int getSourceActions(JComponent c) {
				// Copy only, so a drag never removes the node from the tree.
				return COPY;
			}

			protected Transferable createTransferable(JComponent c) {
				TreePath path = getSelectionPath();
				// With nothing selected, no transferable is made and no drag starts.
				return (path == null) ? null : new NodeTransferable(path.getLastPathComponent());
			}
		});
		addMouseListener(new MouseAdapter() {
			// A click on the row already selected still switches the diagram. Clicks off the rows
			// or on classes do nothing.
			public void mouseClicked(MouseEvent e) {
				TreePath path = getPathForLocation(e.getX(), e.getY());
				Object node = (path == null) ? null : path.getLastPathComponent();
				if (node instanceof Specification) {
					mainFrame.getDiagramPanel().changeSelectedDiagram(((Specification) node).getView().getDiagram());
				} else if (node instanceof Configuration) {
					mainFrame.getDiagramPanel().changeSelectedDiagram(((Configuration) node).getView().getDiagram());
				}
			}
		});
	}

	/**
	 * @return "Specification" for the specification, else the node's name
	 */
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf,
			int row, boolean hasFocus) {
		if (value instanceof Specification) {
			return "Specification";
		}
		return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
	}

	/**
	 * Carries one tree node
	 */
	static class NodeTransferable implements Transferable {
		protected Object node;

		NodeTransferable(Object n) {
			node = n;
		}

		public DataFlavor[] getTransferDataFlavors() {
			return new DataFlavor[] { NODE_FLAVOR };
		}

		public boolean isDataFlavorSupported(DataFlavor flavor) {
			return NODE_FLAVOR.equals(flavor);
		}

		/**
		 * The flavor is not checked; the node is returned for any flavor.
		 */
		public Object getTransferData(DataFlavor flavor) {
			return node;
		}
	}
}
