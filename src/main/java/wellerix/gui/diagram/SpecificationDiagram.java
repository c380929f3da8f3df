package wellerix.gui.diagram;

import wellerix.MainFrame;
import wellerix.gui.view.AssociationView;
import wellerix.gui.view.ClassView;
import wellerix.gui.view.PickableObject;
import wellerix.gui.view.SpecificationView;

import java.awt.Graphics2D;
import java.util.ArrayList;

public class SpecificationDiagram extends
		Diagram<ClassView, AssociationView> {

	protected SpecificationView specificationView;

	public SpecificationDiagram(SpecificationView sv) {
		super(MainFrame.getInstance().getDiagramPanel());
		specificationView = sv;
	}

	@Override
	public void connect(PickableObject obj1, PickableObject obj2) {
		ClassView cv1 = (ClassView) obj1;
		ClassView cv2 = (ClassView) obj2;
		specificationView.addNewAssociationView(specificationView
				.getSpecification().associate(cv1.getClassObject(),
						cv2.getClassObject()));
		applyChanges();
	}

	@Override
	public void draw(Graphics2D g) {
		if (specificationView != null)
			specificationView.draw(g);

		/* draw everything inherited */
		super.draw(g);
	}

	@Override
	public ArrayList<ClassView> getPickableObjects() {
		if (specificationView != null)
			return specificationView.getClasses();
		else
			return new ArrayList<ClassView>();
	}

	@Override
	public ArrayList<AssociationView> getSelectableObjects() {
		if (specificationView != null)
			return specificationView.getAssociations();
		else
			return new ArrayList<AssociationView>();
	}

	@Override
	public void applyChanges() {
		specificationView.applyChanges();
		MainFrame.getInstance().update();
	}

}
