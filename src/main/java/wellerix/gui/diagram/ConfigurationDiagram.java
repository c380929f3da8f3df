package wellerix.gui.diagram;

import wellerix.MainFrame;
import wellerix.gui.view.ConfigurationView;
import wellerix.gui.view.InstanceView;
import wellerix.gui.view.LinkView;
import wellerix.gui.view.PickableObject;

import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class ConfigurationDiagram extends Diagram<InstanceView, LinkView> {

	protected ConfigurationView configurationView;

	public ConfigurationDiagram(ConfigurationView cv) {
		super(MainFrame.getInstance().getDiagramPanel());
		configurationView = cv;
		initToolTip();
	}

	public ConfigurationView getConfigurationView() {
		return configurationView;
	}

	@Override
	public void connect(PickableObject obj1, PickableObject obj2) {
		InstanceView iv1 = (InstanceView) obj1;
		InstanceView iv2 = (InstanceView) obj2;
		configurationView.addNewLinkView(configurationView.getConfiguration()
				.link(iv1.getInstance(), iv2.getInstance()));
		applyChanges();
	}

	@Override
	public void checkToolTip(PickableObject po, Point p) {
		if (po instanceof InstanceView) {
			InstanceView iv = (InstanceView) po;
			if (!iv.getInstance().isConsistent()) {

				if (!toolTip.isVisible()) {
					toolTipLabel.setText(iv.getInstance().reportConflicts());
					toolTip.pack();
					toolTip.setVisible(true);
				}
				hovering = true;

				SwingUtilities.convertPointToScreen(p, panel);
				toolTip.setLocation(p.x + 5, p.y - toolTip.getHeight() - 5);
			}
		}
	}

	@Override
	public void draw(Graphics2D g) {
		if (configurationView != null)
			configurationView.draw(g);

		/* draw everything inherited */
		super.draw(g);
	}

	@Override
	public ArrayList<InstanceView> getPickableObjects() {
		return configurationView.getInstances();
	}

	@Override
	public ArrayList<LinkView> getSelectableObjects() {
		return configurationView.getLinks();
	}

	@Override
	public void applyChanges() {
		configurationView.applyChanges();
		MainFrame.getInstance().update();
	}

}
