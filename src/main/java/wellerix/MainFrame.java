package wellerix;

import wellerix.gui.DomainTree;
import wellerix.gui.MainKeyListener;
import wellerix.gui.MainMenu;
import wellerix.gui.diagram.DiagramPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * Singleton class containing references to all components needed for handling the wellerix-components 
 * 
 *
 */
public class MainFrame extends JFrame {

	/**
	 * unique id 
	 */
	private static final long serialVersionUID = -4520788081029975623L;
	
	/**
	 * the single instance of MainFrame
	 */
	protected static MainFrame instance = null;
	
	/**
	 * contains a tree representation of the domain
	 */
	protected DomainTree domainTree;
	/**
	 * text output on the main window
	 */
	protected JTextArea textOutput;
	/**
	 * place where all diagrams will be drawn
	 */
	protected DiagramPanel diagramPanel;
	/**
	 * Messages will be printet here
	 */
	protected JLabel messageText;
	/**
	 * container for the whole domain
	 */
	protected Domain domain;
	
	/**
	 * Constructor, calls parent constructor
	 */
	protected MainFrame() {
		super("wellerix");
	}
	
	/**
	 * @return the singleton data structure
	 */
	public static MainFrame getInstance() {
		// Lazy creation without synchronization; every caller is expected to run on one thread.
		if (instance == null) {
			instance = new MainFrame();
		}
		return instance;
	}
	
	/**
	 * @return the tree representation of the domain
	 */
	public DomainTree getDomainTree() {
		return domainTree;
	}
	
	/**
	 * @return the log panel
	 */
	public JTextArea getTextOutput() {
		return textOutput;
	}
	
	/**
	 * @return diagram panel
	 */
	public DiagramPanel getDiagramPanel() {
		return diagramPanel;
	}
	
	/**
	 * @return domain
	 */
	public Domain getDomain() {
		return domain;
	}
	
	/**
	 * Update the view
	 */
	public void update() {
		// Clears the status message with a single space; an empty label text could collapse the
		// label's height.
		setMessageText(" ");
		domainTree.updateUI();
		diagramPanel.repaint();
	}

	/**
	 * Sets a message 
	 * @param text
	 */
	public void setMessageText(String text) {
		messageText.setText(text);
	}
	
	/**
	 * Starts up the main frame and initializes the domain
	 */
	public void startUp() {
		// Listeners and layout must exist before the Domain is built, since Domain.init reads the
		// tree, text area and diagram panel.
		addListener();
		setUpLayout();
		domain = new Domain(this);
		domain.init();
	}
	
	/**
	 * init the listener
	 */
	protected void addListener() {
		addKeyListener(new MainKeyListener(this));
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window ends the whole JVM without any save step.
				System.exit(0);
			}}
		);
	}
	
	/**
	 * Setup the frames layout
	 */
	protected void setUpLayout() {
		setSize(new Dimension(1024,768));
		// Adds the maximized state to the current flags and falls back to 1024 by 768 when
		// maximizing is not applied.
		setExtendedState(getExtendedState() | JFrame.MAXIMIZED_BOTH);
	    // Showing and hiding the frame once makes it realize its maximized size before components
	    // are added.
	    setVisible(true);
	    setVisible(false);
	    setLayout(new BorderLayout());
		
	    //Create the two components to be placed in the split pane
	    JPanel left = new JPanel();
	    left.setLayout(new BorderLayout());
	    domainTree = new DomainTree(this);
	    left.add(domainTree);
	    diagramPanel = new DiagramPanel(this);
	    
	    JPanel lower = new JPanel();
	    JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, diagramPanel, lower);
	    JSplitPane pane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
	    
	    lower.setLayout(new BorderLayout());
	    JTextArea ta = new JTextArea();
	    ta.setEditable(false);
	    JScrollPane scroll = new JScrollPane(ta);
	    lower.add(scroll);
	    textOutput = ta;
	    add(pane);
	    
	    messageText = new JLabel("  ");
	    add(messageText, BorderLayout.SOUTH);
	    
	    setJMenuBar(new MainMenu(this));
	    // The frame must be visible before the proportional divider locations are set, because
	    // setDividerLocation with a double needs a laid out size.
	    setVisible(true);

	    	    
	    pane.repaint();
	    // The diagram takes 85 percent of the right side's height; the tree takes 15 percent of
	    // the width.
	    right.setDividerLocation(0.85);
	    pane.setDividerLocation(0.15);
	    messageText.repaint();
	}
	
	
	
}
