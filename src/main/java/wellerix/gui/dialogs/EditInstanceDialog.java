/*
 * Shows a document-modal dialog, owned and centred on the main frame, for one instance. The dialog
 * has a single name field prefilled with the instance's name. Ok renames the instance only if the
 * field is not empty, Cancel only hides the dialog, and Delete removes the instance through its
 * view before hiding. Every button ends by hiding the dialog, which returns control to the caller
 * that showed it.
 */
package wellerix.gui.dialogs;

import wellerix.MainFrame;
import wellerix.data.Instance;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class represents a dialog to alter a instance model.
 */
public class EditInstanceDialog extends JDialog{
    private static final long serialVersionUID = 2357721513181689005L;
    protected JTextField instancename;
    /**
     * Instance being edited; OkListener renames it and DeleteListener deletes it through its view.
     */
    protected Instance instance;

    /** 
     * Constructs a new dialog to edit an instance's properties
     * @param i instance to edit
     */
    public EditInstanceDialog(Instance i){
        super( MainFrame.getInstance(), "Edit Instance",Dialog.ModalityType.DOCUMENT_MODAL);
        instance=i;
        Container parent=this.getContentPane();
        parent.setLayout(new BorderLayout());
        JPanel p1=new JPanel(new FlowLayout());
        p1.add(new JLabel("Name: "));
        // The name field is fifteen columns wide.
        instancename=new JTextField(i.getName(),15);
        p1.add(instancename);
        JPanel p3=new JPanel(new FlowLayout());
        JButton ok=new JButton("Ok");
        JButton cancel=new JButton("Cancel");
        JButton delete=new JButton("Delete");
        p3.add(delete);
        p3.add(cancel);
        p3.add(ok);
        parent.add(p1,BorderLayout.NORTH);
        // Placing the buttons in EAST puts them to the right of the area below the name row.
        parent.add(p3,BorderLayout.EAST);
        ok.addActionListener(new OkListener());
        cancel.addActionListener(new CancelListener());
        delete.addActionListener(new DeleteListener());
        this.setResizable(false);
        // pack runs after all components are added so the fixed-size dialog fits them, and before
        // centring so its size is known.
        this.pack();
        this.setLocationRelativeTo(MainFrame.getInstance());
    }

    /**
     * writes information in the model and hides the dialog 
     */
    class OkListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Empty text keeps the instance's current name.
            if(instancename!=null && !instancename.getText().equals(""))
                instance.setName(instancename.getText());
            setVisible(false);
        }
    }
    /**
     * hides the dialog
     */
    class CancelListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            setVisible(false);
        }
    }
    /**
     * hides the dialog and deletes the model
     */
    class DeleteListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // The instance is deleted before the dialog hides.
            instance.getView().delete();
            setVisible(false);
        }
    }
}
