package wellerix.gui;

import wellerix.Domain;
import wellerix.MainFrame;
import wellerix.data.Specification;
import wellerix.env.Environment;
import wellerix.export.SpecificationILPExport;
import wellerix.export.SpecificationXMLExport;
import wellerix.export.SpecificationXMLImport;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.sf.javailp.OptType;

/**
 * Menu bar of the main window; the domain is looked up when an item is chosen, since the menu is
 * built before the domain exists
 */
public class MainMenu extends JMenuBar implements ActionListener {

	private static final long serialVersionUID = -1527386470853113329L;

	/**
	 * These texts are both the item labels and the action commands matched in actionPerformed. The
	 * tests choose items by them.
	 */
	protected static final String NEW = "New";
	protected static final String OPEN = "Open...";
	protected static final String SAVE = "Save...";
	protected static final String NEW_CLASS = "New class";
	protected static final String SHOW_ILP = "Show ILP";
	protected static final String NEW_CONFIGURATION = "New configuration";
	protected static final String MINIMAL_CONFIGURATION = "Minimal configuration";

	/**
	 * reference to the main frame
	 */
	protected MainFrame mainFrame;

	/**
	 * Builds the menus
	 * 
	 * @param mf the main frame
	 */
	public MainMenu(MainFrame mf) {
		mainFrame = mf;
		add(createMenu("File", new String[] { NEW, OPEN, SAVE }));
		add(createMenu("Specification", new String[] { NEW_CLASS, SHOW_ILP }));
		add(createMenu("Configuration", new String[] { NEW_CONFIGURATION, MINIMAL_CONFIGURATION }));
	}

	/**
	 * @return a menu with one item for each of the texts, chosen through this menu bar
	 */
	protected JMenu createMenu(String name, String[] items) {
		JMenu menu = new JMenu(name);
		for (String text : items) {
			JMenuItem item = new JMenuItem(text);
			item.addActionListener(this);
			menu.add(item);
		}
		return menu;
	}

	/**
	 * Carries out the chosen item
	 */
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// The domain is looked up on each action, so the current one is used.
		Domain domain = mainFrame.getDomain();
		if (command.equals(NEW)) {
			domain.newDomain();
		} else if (command.equals(OPEN)) {
			JFileChooser chooser = createChooser();
			// Open runs only when a file is approved, and the message shows only when opening
			// fails.
			if (chooser.showOpenDialog(mainFrame) == JFileChooser.APPROVE_OPTION
					&& !open(chooser.getSelectedFile().getPath())) {
				JOptionPane.showMessageDialog(mainFrame, "Cannot open " + chooser.getSelectedFile());
			}
		} else if (command.equals(SAVE)) {
			JFileChooser chooser = createChooser();
			// The dialog starts at the file the specification was last loaded from, if it has one.
			String path = domain.getSpecification().getView().getPath();
			if (path != null) {
				chooser.setSelectedFile(new File(path));
			}
			if (chooser.showSaveDialog(mainFrame) == JFileChooser.APPROVE_OPTION
					&& !save(chooser.getSelectedFile().getPath())) {
				JOptionPane.showMessageDialog(mainFrame, "Cannot save " + chooser.getSelectedFile());
			}
		} else if (command.equals(NEW_CLASS)) {
			domain.addNewClass();
			mainFrame.update();
		} else if (command.equals(SHOW_ILP)) {
			// The problem is exported first, then given a minimizing objective and solved, and
			// then printed.
			SpecificationILPExport ilp = new SpecificationILPExport(domain.getSpecification());
			ilp.export();
			ilp.setObjective(OptType.MIN);
			ilp.solve();
			ilp.printProblem();
		} else if (command.equals(NEW_CONFIGURATION)) {
			domain.addNewConfiguration();
		} else if (command.equals(MINIMAL_CONFIGURATION)) {
			domain.addNewMinimalConfiguration();
			mainFrame.update();
		}
	}

	/**
	 * @return a file chooser for specification files
	 */
	protected JFileChooser createChooser() {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Specification (*." + Environment.SPECIFICATION_ENDING
				+ ")", Environment.SPECIFICATION_ENDING));
		return chooser;
	}

	/**
	 * Saves the specification and its configurations; the configuration files are named from the
	 * specification file, so a path without its ending gets it
	 * 
	 * @return true on success
	 */
	protected boolean save(String path) {
		// A path such as "s" gets the ending appended; a path that already has it is kept as it
		// is.
		if (!path.endsWith("." + Environment.SPECIFICATION_ENDING)) {
			path += "." + Environment.SPECIFICATION_ENDING;
		}
		Domain domain = mainFrame.getDomain();
		return new SpecificationXMLExport(domain.getSpecification(), domain.getConfigurations()).save(path);
	}

	/**
	 * Opens a specification with its configurations and shows it; on failure the domain stays
	 * 
	 * @return true on success
	 */
	protected boolean open(String path) {
		SpecificationXMLImport importer = new SpecificationXMLImport();
		Specification s = importer.loadFromDisk(path);
		// On failure, nothing in the current domain has been changed.
		if (s == null) {
			return false;
		}
		Domain domain = mainFrame.getDomain();
		domain.setConfigurations(importer.getConfigurations());
		// checked once the configurations are the domain's, so that their instances are checked too
		s.applyChanges();
		// The specification is set last, after its configurations are in place and checked.
		domain.setSpecification(s);
		return true;
	}
}
