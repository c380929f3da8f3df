package wellerix.gui.dialogs;

import wellerix.MainFrame;
import wellerix.env.Utils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This modal dialog allows a user to alter a class in
 * its properties.
 */
public class EditClassDialog extends JDialog{
    private static final long serialVersionUID = -9166600668896259280L;
    protected JTextField classname;
    protected JTextField minobj;
    protected JTextField weight;
    protected wellerix.data.Class data;
    
    /**
     * Constructs a new edit class dialog
     * @param c class model to alter
     */
    public EditClassDialog(wellerix.data.Class c){
        // Document-modal, so the caller blocks in setVisible(true) until a button hides the
        // dialog.
        super( MainFrame.getInstance(), "Edit Class",Dialog.ModalityType.DOCUMENT_MODAL);
        this.data=c;
        Container parent=this.getContentPane();
        parent.setLayout(new BorderLayout());
        // Three rows of label and field pairs: name, minimum objects and weight.
        JPanel p1=new JPanel(new GridLayout(3,2));
        p1.add(new JLabel("Name: "));
        classname=new JTextField(c.getName(),15);
        p1.add(classname);
        
        minobj=new JTextField(c.getMinObj()+"",5);
        p1.add(new JLabel("Minimum Objects: "));
        p1.add(minobj);
        
        weight=new JTextField(c.getWeight()+"",5);
        p1.add(new JLabel("Weight: "));
        p1.add(weight);
        
        JPanel p3=new JPanel(new FlowLayout());
        JButton ok=new JButton("Ok");
        JButton cancel=new JButton("Cancel");
        JButton delete=new JButton("Delete");
        p3.add(delete);
        p3.add(cancel);
        p3.add(ok);
        parent.add(p1,BorderLayout.NORTH);
        parent.add(p3,BorderLayout.EAST);       
        ok.addActionListener(new OkListener());
        cancel.addActionListener(new CancelListener());
        delete.addActionListener(new DeleteListener());
        this.setResizable(false);
        // pack runs after all components are added so the fixed-size dialog fits them, and
        // before centring so its size is known.
        this.pack();
        this.setLocationRelativeTo(MainFrame.getInstance());
    }
    /**
     * writes the textfields data into the class and hides
     * the dialog 
     */
    class OkListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // A blank name is ignored, keeping the old one.
            if(classname!=null && !classname.getText().equals(""))
                data.setName(classname.getText());
            // Non-integer text leaves the minimum unchanged instead of throwing from parseInt.
            if(minobj!=null && Utils.isInteger(minobj.getText()))
                data.setMinObj(Integer.parseInt(minobj.getText()));
            if(weight!=null && Utils.isInteger(weight.getText()))
                data.setWeight(Integer.parseInt(weight.getText()));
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
     * hides the dialog and deletes the class
     * through its view
     */
    class DeleteListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // Deletion goes through the view so the class leaves the diagram as well as the model.
            data.getView().delete();
            setVisible(false);
        }
    }
}
