package wellerix.gui;

import wellerix.gui.diagram.DiagramPanel;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;

/**
 * Makes the diagram panel take nodes dropped from the domain tree and hands a dropped class with
 * the drop point to the panel
 */
public class PanelDropTarget extends DropTargetAdapter {

	/**
	 * the panel taking the drops
	 */
	protected DiagramPanel panel;

	/**
	 * @param dp the panel taking the drops
	 */
	public PanelDropTarget(DiagramPanel dp) {
		panel = dp;
		// The drop target registers itself with the panel. The true flag makes it active at once,
		// and it accepts copies only.
		new DropTarget(dp, DnDConstants.ACTION_COPY, this, true);
	}

	/**
	 * Hands the dropped class, or null for any other node, and the drop point to the panel
	 */
	public void drop(DropTargetDropEvent e) {
		try {
			// The drop is accepted before the data is read; any failure after that reports the
			// drop as not completed.
			e.acceptDrop(DnDConstants.ACTION_COPY);
			Object node = e.getTransferable().getTransferData(DomainTree.NODE_FLAVOR);
			// A node that is not a class is passed as null, and the panel decides what to do with
			// it.
			panel.classDroped((node instanceof wellerix.data.Class) ? (wellerix.data.Class) node : null,
					e.getLocation());
			panel.repaint();
			e.dropComplete(true);
		} catch (Exception ex) {
			ex.printStackTrace();
			e.dropComplete(false);
		}
	}
}
