/*
 * Builds a document-modal Swing dialog, owned by the main frame, for editing one association. It
 * has a name field and, for each end, a panel titled with that end's class name. Each panel holds
 * a type combo listing every AssociationType and text fields for the minimum and maximum
 * cardinality, all prefilled from the association. Ok writes the name, both types and all four
 * cardinalities back and hides the dialog, Cancel only hides it, and Delete removes the
 * association through its view and then hides the dialog.
 */
package wellerix.gui.dialogs;

import wellerix.MainFrame;
import wellerix.data.Association;
import wellerix.data.AssociationType;
import wellerix.env.Environment;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This class represents a associationdialog which 
 * can be use to modify an association.
 */
public class EditAssociationDialog extends JDialog{
    private static final long serialVersionUID = 327340088344680920L;
    /**
     * Association being edited: the constructor reads it, OkListener writes to it, and
     * DeleteListener deletes it through its view.
     */
    protected Association assoc;
    protected JComboBox typeleft;
    protected JComboBox typeright;
    /**
     * The four cardinality fields are three columns wide; a maximum field shows "*" for the star
     * cardinality.
     */
    protected JTextField minleft;
    protected JTextField maxleft;
    protected JTextField minright;
    protected JTextField maxright;
    protected JTextField name;
	
    public EditAssociationDialog(Association a){
		// DOCUMENT_MODAL makes a caller's setVisible(true) block until one of the buttons hides
		// the dialog.
		super( MainFrame.getInstance(), "Edit Association",Dialog.ModalityType.DOCUMENT_MODAL);
		Container parent=this.getContentPane();
                assoc=a;
                parent.setLayout(new BorderLayout());
                JPanel all=new JPanel();
                all.setLayout(new BorderLayout());
                JPanel l=new JPanel();
                JPanel r=new JPanel();
                l.setName("left");
                l.setLayout(new FlowLayout());
                r.setLayout(new FlowLayout());
                // The left end goes in the CENTER region and the right end in SOUTH, so the left
                // end is shown above the right.
                l.setBorder(new TitledBorder("End "+assoc.getLeft().assclass.getName()));
                r.setBorder(new TitledBorder("End "+assoc.getRight().assclass.getName()));
                JPanel up=new JPanel();
                up.setLayout(new BorderLayout());
                up.add(new JLabel("Name: "),BorderLayout.WEST);
                // The name field is created and stored inside the add call.
                up.add(name=new JTextField(assoc.getName()),BorderLayout.CENTER);
                up.doLayout();
                all.add(up,BorderLayout.NORTH);
                all.add(l,BorderLayout.CENTER);
                all.add(r,BorderLayout.SOUTH);
                typeleft=createCombo();
                typeright=createCombo();
                // The combos hold the AssociationType constants themselves, so the association's
                // current type is selected directly.
                typeleft.setSelectedItem(assoc.getTypeLeft());
                typeright.setSelectedItem(assoc.getTypeRight());
                minleft=new JTextField(assoc.getMinLeft()+"",3);
                // The star sentinel is shown as "*": a maximum equal to CARDINALITY_STAR appears
                // as "*", and a maximum of 3 appears as "3".
                maxleft=new JTextField(((assoc.getMaxLeft()==Environment.CARDINALITY_STAR)?"*":assoc.getMaxLeft()+""),3);
                minright=new JTextField(assoc.getMinRight()+"",3);
                maxright=new JTextField(((assoc.getMaxRight()==Environment.CARDINALITY_STAR)?"*":assoc.getMaxRight()+""),3);
                l.add(new JLabel("Type: "));
                l.add(typeleft);
                l.add(new JLabel("Minimum: "));
                l.add(minleft);
                l.add(new JLabel("Maximum: "));
                l.add(maxleft);
                r.add(new JLabel("Type: "));
                r.add(typeright);
                r.add(new JLabel("Minimum: "));
                r.add(minright);
                r.add(new JLabel("Maximum: "));
                r.add(maxright);
                JPanel buttongrid=new JPanel();
                JButton delete=new JButton("Delete");
                JButton cancel=new JButton("Cancel");
		JButton ok=new JButton("Ok");
		ok.addActionListener(new OkListener());
		cancel.addActionListener(new CancelListener());
                delete.addActionListener(new DeleteListener());
                buttongrid.setLayout(new BorderLayout());
                JPanel buttons=new JPanel();
                buttons.setLayout(new FlowLayout());
                buttons.add(delete);
		buttons.add(cancel);
		buttons.add(ok);
                // Placing the button row in EAST aligns the buttons to the right edge of the
                // dialog.
                buttongrid.add(buttons,BorderLayout.EAST);
		parent.add(all,BorderLayout.CENTER);
		parent.add(buttongrid,BorderLayout.SOUTH);
		this.setResizable(false);
		// pack runs after every component is added, so the size covers them all and the dialog
		// is centred with that size.
		this.pack();
                this.setLocationRelativeTo(MainFrame.getInstance());
	}
    /**
     * creates and returns a combobox
     * filled with all association types
     * for enduser. 
     * @return created combobox
     */
    protected JComboBox createCombo(){
        // values() returns every constant in declaration order, so each combo offers all types.
        AssociationType [] types= AssociationType.values();
        return new JComboBox(types);
    }
    /**
     * writes all the textfields data in the association 
     * and hides the dialog
     */
    class OkListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            // An empty name leaves the association's old name unchanged.
            if(name.getText()!=null && name.getText().length()>0)
                    assoc.setName(name.getText());
            // Both types are always written back, even if they were not changed.
            assoc.setTypes((AssociationType)typeleft.getSelectedItem(), (AssociationType)typeright.getSelectedItem());
            int mil,mir,mal,mar;
            // The current cardinalities are the fallbacks, so an empty or unparsable field keeps
            // its old value.
            mil=assoc.getMinLeft(); mir=assoc.getMinRight();
            mal=assoc.getMaxLeft(); mar=assoc.getMaxRight();
            mil=getInteger(minleft,mil);
            mal=getInteger(maxleft,mal);
            mir=getInteger(minright,mir);
            mar=getInteger(maxright,mar);
            // All four cardinalities are set in one call, after every field has been parsed.
            assoc.setCards(mil, mal, mir, mar);
            setVisible(false);
	}
        /**
         * Returns stdval for null or empty text or text that does not parse, and CARDINALITY_STAR
         * for "*". For example, "2" gives 2 and "x" gives stdval. The "*" rule also applies to the
         * minimum fields.
         */
        public int getInteger(JTextField tf,int stdval){
            int ret=stdval;
            if(tf.getText()!=null && !tf.getText().equals("")){
                if(tf.getText().equals("*"))
                    ret=Environment.CARDINALITY_STAR;
                else
                try { ret=Integer.parseInt(tf.getText());
                } catch(Exception e){}
            }
            return ret;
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
     * hides the dialog and deletes the association 
     * through its view
     */
    class DeleteListener implements ActionListener {
            @Override
            public void actionPerformed(ActionEvent event) {
                    // Deletion goes through the association's view, which removes it from its
                    // specification view.
                    assoc.getView().delete();
                    setVisible(false);
            }
    }
}
