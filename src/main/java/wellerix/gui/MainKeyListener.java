package wellerix.gui;

import wellerix.MainFrame;
import wellerix.gui.diagram.DiagramPanel;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Keys of the main window: + and - zoom, the arrow keys move the view
 */
public class MainKeyListener extends KeyAdapter {

	/**
	 * reference to the main frame
	 */
	protected MainFrame mainFrame;

	/**
	 * @param mf the main frame, whose diagram panel is looked up when a key comes
	 */
	public MainKeyListener(MainFrame mf) {
		mainFrame = mf;
	}

	/**
	 * Zooms or moves the view of the diagram shown, then repaints it
	 */
	public void keyPressed(KeyEvent e) {
		DiagramPanel dp = mainFrame.getDiagramPanel();
		// + and - are matched by character, since their keys differ between layouts. The arrows
		// have no character, so they are matched by key code.
		if (e.getKeyChar() == '+') {
			dp.zoomIn();
		} else if (e.getKeyChar() == '-') {
			dp.zoomOut();
		} else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			dp.moveLeft();
		} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
			dp.moveRight();
		} else if (e.getKeyCode() == KeyEvent.VK_UP) {
			dp.moveUp();
		} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			dp.moveDown();
		} else {
			// Other keys leave the view as it is and skip the repaint.
			return;
		}
		dp.repaint();
	}
}
