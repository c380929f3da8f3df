/*
 * Draws one association in the diagram as a line between the centres of its two class views, with
 * each end labelled by its type and its cardinality. When both ends use the same view, the
 * association is drawn as a self-join rectangle around the class's top-left corner instead.
 * Picking measures distance to the line, or for a self-join checks a band around that rectangle.
 * mark, unmark and setOver switch the drawing colour, right-click deletes after a confirmation,
 * and edit opens the association dialog and then applies changes to the diagram.
 */
package wellerix.gui.view;

import wellerix.MainFrame;
import wellerix.data.Association;
import wellerix.env.Environment;
import wellerix.gui.diagram.Diagram;
import wellerix.gui.dialogs.EditAssociationDialog;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JOptionPane;

/**
 * This class represents the visual association model in the diagram.
 * 
 */
public class AssociationView extends SelectableObject{
 

    protected Association assoc;
    protected Color color;
    protected SpecificationView specificationView;
    /**
     * Self-join picking rectangles; they are built in the constructor and rebuilt on each
     * self-join contains call so they follow the class view.
     */
    protected Rectangle2D outer, inner;
    
    /**
     * Constructs a new instance of the AssociationView.
     * @pre assoc!=null
     * @param sv specification view containing the association
     * @param a assoc to view/manipulate
     */

    public AssociationView(SpecificationView sv, Association a) {
        super(true);
        specificationView=sv;
        assoc=a;
        color=Environment.ASSOCIATION_COLOR; 
        createPickingSelfJoin();
    }

    @Override
    public void mark(){
        color=Environment.MOUSE_OVER_ASSOCIATION_COLOR;
    }

    @Override
    public void unmark(){
        color=Environment.ASSOCIATION_COLOR;
    }

    /**
     * Paints the association on the diagram.
     * Draws the line between the two classviews
     * and draws the cardinality and relationtype
     * at both ends of the classes.
     * @param g AWT graphiccontext for drawing
     */
    @Override
    public void draw(Graphics2D g) { 
        AffineTransform save = g.getTransform();
        // Drawing is shifted by the diagram's print offsets, and the saved transform is restored
        // at the end.
        g.transform(AffineTransform.getTranslateInstance(Diagram.printShiftX, Diagram.printShiftY));
        Composite ocomp=g.getComposite();
        // While control is held, the association is drawn translucent.
        if(Environment.IS_CONTROL_DOWN)
            g.setComposite(AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER, Environment.CLASS_SELECTION_ALPHA));
        Rectangle cv1 =getLeftView().getBounds(); 
        Rectangle cv2 =getRightView().getBounds(); 
        // The inconsistency colour is used only at the normal colour, so the hover colour takes
        // precedence.
        if(!assoc.isConsistent() && color.equals(Environment.ASSOCIATION_COLOR))
            g.setColor(Environment.CLASS_COLOR_INCONSISTENT);
        else g.setColor(color);
        if(cv1!=cv2){
            g.draw(getLine()); 
            drawEnd(g,cv1,cv2,assoc.getTypeLeft().name(),getCard(assoc.getMinLeft(), assoc.getMaxLeft()));
            drawEnd(g,cv2,cv1,assoc.getTypeRight().name(),getCard(assoc.getMinRight(), assoc.getMaxRight()));
        }
        else{ //if classviews of an self-join point to the same object
            // For a class at (100,100) sized 40x20, the rectangle is (60,80) sized 60x30, ending
            // at (120,110) inside the class.
            g.drawRect(cv1.x-cv1.width, cv1.y-cv1.height, cv1.width*3/2, cv1.height*3/2);
            // Dummy target rectangles two heights above and two widths to the left point the end
            // labels up and to the left.
            drawEnd(g,cv1,new Rectangle(cv1.x,cv1.y-2*cv1.height,cv1.height,cv1.width),
                assoc.getTypeLeft().name(),getCard(assoc.getMinLeft(), assoc.getMaxLeft()));
            drawEnd(g,cv1,new Rectangle(cv1.x-2*cv1.width,cv1.y,cv1.height,cv1.width),
                assoc.getTypeRight().name(),getCard(assoc.getMinRight(), assoc.getMaxRight()));
        }
        g.setComposite(ocomp);
        g.setTransform(save);
    }

    /**
     * returns true if mp is over a association.
     * @param mp mouse position for comparison
     */
    @Override
    public boolean contains(Point2D mp){
        if(getLeftView()!=getRightView()){
            // A hit is a point closer to the centre-to-centre segment than the picking
            // sensitivity.
            if(getLine().ptSegDist(mp)<Environment.ASSOCIATION_PICKING_SENSITVITY)
                return true;
            else return false;
        }
        else{
            createPickingSelfJoin();
            // Only the band within the sensitivity of the drawn rectangle's edge counts; the
            // inside of the rectangle does not.
            if(outer.contains(mp) && !inner.contains(mp))
                return true;
            else return false;
        }
    }

    protected void createPickingSelfJoin(){
        Rectangle cv1 =getLeftView().getBounds();
        double ps=Environment.ASSOCIATION_PICKING_SENSITVITY;
        // outer grows the drawn self-join rectangle by ps on every side, and inner shrinks it by
        // ps.
        outer=new Rectangle2D.Double(cv1.x-cv1.width-ps,cv1.y-cv1.height-ps, 
            cv1.width*3/2+2*ps,cv1.height*3/2+2*ps);
        inner=new Rectangle2D.Double(cv1.x-cv1.width+ps,cv1.y-cv1.height+ps,
            cv1.width*3/2-2*ps, cv1.height*3/2-2*ps);
    }

    /**
     * Returns the line between the two classviews
     */

    public Line2D getLine(){
        Rectangle cv1 =getLeftView().getBounds();
        Rectangle cv2 =getRightView().getBounds();
        return new Line2D.Double(cv1.getCenterX(), cv1.getCenterY(), 
            cv2.getCenterX(), cv2.getCenterY());
    }

    protected String getCard(int min, int max){
        // For example, min 1 with a star maximum gives "1..*", and min 0 with max 3 gives "0..3".
        String ret=min+"..";
        if(max==Environment.CARDINALITY_STAR) ret+="*";
        else ret+=max;
        return ret;
    }

    @Override
    public boolean setOver(boolean isOver){
        Color save=color;
        if(isOver)
            color = Environment.MOUSE_OVER_ASSOCIATION_COLOR;
        else color = Environment.ASSOCIATION_COLOR;
        // Returns whether the colour reference changed.
        if(save!=color) return true;
        else return false;
    }

    protected void drawEnd(Graphics2D gr, Rectangle cv1, Rectangle cv2, 
        String typestr, String cardstr){
        AffineTransform save = gr.getTransform();
        double dx=cv2.getCenterX()-cv1.getCenterX();
        double dy=cv2.getCenterY()-cv1.getCenterY();
        // alpha is the direction from cv1 to cv2 in [0, 2π). acos gives [0, π], and negative dy
        // mirrors it; for example, dx=0 and dy=-10 gives 3π/2.
        double alpha=Math.acos(dx/Math.sqrt(dx*dx+dy*dy));
        if(dy<0)
            alpha=2*Math.PI-alpha;
        gr.transform(AffineTransform.getTranslateInstance(
            cv1.getCenterX(), cv1.getCenterY()));
        Shape card=Environment.getStandardText(cardstr);
        Shape type=Environment.getStandardText(typestr.replace("_", "-").toLowerCase());
        int cardtrans;
        // For leftward directions an extra half turn keeps the text upright, and the negative
        // shift moves the label back along the line toward cv2.
        if(alpha>=Math.PI/2 && alpha<3*Math.PI/2){
            // The labels start half the class width plus 15 from the centre, stretched for
            // diagonal directions.
            double shift=(cv1.getWidth()/2.0+15)*scaleForAngle(alpha);
            gr.rotate(Math.PI);
            gr.rotate(alpha);            
            // The type label sits 5 above the line, and cardtrans centres the cardinality text
            // under it.
            gr.translate(-shift-type.getBounds().width, -type.getBounds().height-5);
            cardtrans=(type.getBounds().width-card.getBounds().width)/2;
        }
        else{
            double shift=(cv1.getWidth()/2.0+15)*scaleForAngle(alpha);
            gr.rotate(alpha);
            gr.translate(shift,-type.getBounds().height-5);
            cardtrans=(type.getBounds().width-card.getBounds().width)/2;
        }
        gr.fill(type); 
        // The cardinality is drawn just below the line.
        gr.translate(cardtrans,type.getBounds().height+card.getBounds().height);
        gr.fill(card); 
        gr.setTransform(save);
    }

    /**
     * Folds the angle into its quarter turn and measures how far it is from the nearest axis,
     * normalised to 1 at π/4. The result is 1 on an axis and about 1.323 on a diagonal; for
     * example, π/8 gives about 1.161.
     */
    public double scaleForAngle(double angle){
        double delta;
        if(angle<=Math.PI/2 && angle>=0)
            delta=angle-0;
        else if(angle<=Math.PI && angle>=Math.PI/2)
            delta=angle-Math.PI/2;
        else if(angle<=3*Math.PI/2 && angle>=Math.PI)
            delta=angle-Math.PI;
        else delta=angle-3*Math.PI/2;
        if(delta>Math.PI/4)
            delta=Math.PI/2-delta;
        delta=delta/(Math.PI/4);
        return 1+(Math.sqrt(1.75)-1)*delta;
    }

    public ClassView getLeftView(){
        return assoc.getLeftClass().getView();
    }

    public ClassView getRightView(){
        return assoc.getRightClass().getView();
    }

    public Association getAssociationObject(){
        return assoc;
    }

    @Override
    public void clicked(Point2D p) {}

    @Override
    public void release() {}

    @Override
    public void rightClicked(Point2D p) {
        // Holding control suppresses deletion, and otherwise the user must answer yes.
        if(!Environment.IS_CONTROL_DOWN && JOptionPane.showConfirmDialog(MainFrame.getInstance().
            getDiagramPanel(),"Sure you want delete "+assoc.getName(),"Delete...",
            JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION)
            delete();
    }

    @Override
    public void delete(){
           // Removal is delegated to the containing specification view.
           specificationView.delete(this);
    }

    @Override
    public void edit(){
        // Holding control disables editing; exceptions from the dialog are shown to the user.
        if(!Environment.IS_CONTROL_DOWN)
        try {
            // The modal dialog blocks here until it is hidden, and only then are the changes
            // applied to the diagram.
            EditAssociationDialog ead= new EditAssociationDialog(assoc);
            ead.setVisible(true);  
            specificationView.getDiagram().applyChanges();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(MainFrame.getInstance(), "Cannot edit " + assoc.getName() + ": " + e);
        }
    }
}
