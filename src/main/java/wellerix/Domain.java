package wellerix;

import wellerix.data.Configuration;
import wellerix.data.DataObject;
import wellerix.data.Specification;
import wellerix.gui.DomainTree;
import wellerix.gui.DomainTreeModel;
import wellerix.gui.diagram.ConfigurationDiagram;
import wellerix.gui.diagram.DiagramPanel;
import wellerix.gui.diagram.SpecificationDiagram;
import wellerix.gui.view.ConfigurationView;
import wellerix.gui.view.SpecificationView;

import java.awt.Point;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Wrapper for the domain model
 *
 */
public class Domain {
	
	/**
	 * domain class specification 
	 */
	protected Specification specification;
	/**
	 * domain class configurations
	 */
	protected ArrayList<Configuration> configurations;
	/**
	 * reference to the main frame
	 */
	protected MainFrame mainFrame;
	/**
	 * Tree for displaying the hierarchie of the domain
	 */
	protected DomainTree domainTree;
	/**
	 * text output area of the main frame
	 */
	protected JTextArea textOutput;
	/**
	 * The panel to show diagrams in
	 */
	protected DiagramPanel diagramPanel;
	
	/**
	 * Constructor,  establishes a link to the main frame
	 * @param mf
	 */
	public Domain(MainFrame mf) {
		// Only the frame is stored here; tree, text output and diagram panel stay null until init
		// runs, so init must follow the frame's layout setup.
		mainFrame = mf;
	}
	
	/**
	 * Initialization, creates a new domain
	 */
	public void init() {
		// These getters return null before the frame has built its layout, so init depends on
		// MainFrame.startUp having called setUpLayout first.
		domainTree = mainFrame.getDomainTree();
		textOutput = mainFrame.getTextOutput();
		diagramPanel = mainFrame.getDiagramPanel();
		// Resets running ids, so every data object created before init is numbered in the same
		// sequence as objects created after it.
		newDomain();
	} 
	
	/**
	 * @return the domain specification
	 */
	public Specification getSpecification() {
		return specification;
	}
	
	/**
	 * @return list of configurations
	 */
	public ArrayList<Configuration> getConfigurations() {
		return configurations;
	}

	/**
	 * Replaces the list reference without attaching views or updating the tree or diagram; callers
	 * must refresh the gui themselves.
	 */
	public void setConfigurations(ArrayList<Configuration> configs) {
		configurations = configs;
	}

	/**
	 * create a new configuration
	 */
	public Configuration addNewConfiguration() {
		return addNewConfiguration(null);
	}
	
	/**
	 * Add a new configuration to the domain
	 * @param exc a existing configuration
	 */
	protected Configuration addNewConfiguration(Configuration exc) {
		// A passed configuration is reused as is and only gets a fresh view; with null a new one
		// is built against the current specification.
		Configuration c = ((exc==null)?new Configuration(this.specification):exc);
		ConfigurationView cv = new ConfigurationView(c);
		c.setView(cv);
		configurations.add(c);
		mainFrame.getDiagramPanel().changeSelectedDiagram(cv.getDiagram());
		mainFrame.update();
		// Returns the configuration through its view, which is the same object c was wrapped in
		// just above.
		return cv.getConfiguration();
	}
	
	/**
	 * create a new minimal configuration
	 */
	public void addNewMinimalConfiguration() {
		// Only a consistent specification may produce a minimal configuration; otherwise a dialog
		// is shown and nothing is created.
		if (this.specification.isConsistent()) {
			this.specification.createMinimalConfiguration();
		} else {
			JOptionPane.showMessageDialog(mainFrame, "Cannot create configuration since the specification is not consistent", "Creation not possible...", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * add a new class to the specification
	 */
	public wellerix.data.Class addNewClass() {
		wellerix.data.Class c = specification.addNewClass();
		specification.getView().addNewClassView(c);
		mainFrame.getDomainTree().updateUI();
		return c;
	}
	
	/**
	 * Create a new domain class specification and an empty configuration list, reset ids
	 */
	public void newDomain() {
		newDomain(true);
	}
	
	/**
	 * Create a new domain class specification and an empty configuration list
	 * @param reset whether to reset the ids
	 */
	public void newDomain(boolean reset) {
			// Ids must be reset before the new specification is built, or it would continue
			// numbering from the previous domain.
			if (reset) {
				DataObject.resetIds();
			}
			specification = new Specification();
			configurations = new ArrayList<Configuration>();
			SpecificationView sv = new SpecificationView(specification);
			specification.setView(sv);
			// The diagram panel is null during the first call from init if the frame layout is
			// incomplete, so the reset is skipped then.
			if (mainFrame.getDiagramPanel() != null) {
				mainFrame.getDiagramPanel().resetView();
			}
			setSpecification(specification);
	}
	
	/**
	 * Handle a dropped class into the diagram space
	 * @param c
	 * @param p
	 */
	public void classDroped(wellerix.data.Class c, Point p) {
		Point tp = new Point();
		// The drop point arrives in panel coordinates and is mapped through the inverse transform
		// into diagram coordinates before placement.
		diagramPanel.getDiagram().getInverseTransform().transform(p, tp);
		// Dropping onto a configuration diagram creates an instance; a null class is ignored
		// there.
		if (diagramPanel.getDiagram() instanceof ConfigurationDiagram && c != null) {
			((ConfigurationDiagram)diagramPanel.getDiagram()).getConfigurationView().addDropInstance(c,tp); 
			diagramPanel.repaint();
		}
		// Dropping onto the specification diagram creates a new class regardless of the dropped
		// class, even when c is null.
		if (diagramPanel.getDiagram() instanceof SpecificationDiagram) {
			addNewClass().getView().setPosFromPosition(tp);
		}
	}
	
	/**
	 * Set the (new) domain specification and update gui components
	 */
	public void setSpecification(Specification spec) {
		specification = spec;
		if (diagramPanel != null) {
			diagramPanel.changeSelectedDiagram(spec.getView().getDiagram());
		}
		// A fresh model is built on every call, which drops the tree's expansion state, so every
		// row is expanded again below.
		domainTree.setModel(new DomainTreeModel(this));
		// getRowCount grows while rows expand, so the loop also reaches rows revealed by earlier
		// expansions.
		for (int i = 0; i < domainTree.getRowCount(); i++) {
			domainTree.expandRow(i);
		}
		mainFrame.repaint();
	}
	
}
