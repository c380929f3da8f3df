/*
 * Writes a specification to XML. The root carries the view transform. Each class becomes a "class"
 * element with its id, name, minimum object count, weight and view bounds. Each association
 * becomes an "association" element whose "associationend" children give the end class id, type and
 * cardinalities. Each configuration gets a "configuration" element; when the specification has a
 * view, the configuration is first saved to its own file, and the path that save stored is
 * recorded here. The view path is set first, because those saves derive their file names from it.
 */
package wellerix.export;

import wellerix.data.Association;
import wellerix.data.AssociationEnd;
import wellerix.data.Configuration;
import wellerix.data.Specification;
import wellerix.gui.view.ClassView;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

/**
 * Methods for exporting formatted XML diagram files
 */
public class SpecificationXMLExport extends XMLExport {

	protected Specification specification;
	protected ArrayList<Configuration> configurations;

	public SpecificationXMLExport(Specification s, ArrayList<Configuration> c) {
		specification = s;
		configurations = c;
	}

	public boolean save(String path) {

		try {

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.newDocument();
			doc.setXmlStandalone(true);

			Node cur, main = doc.createElement("specification");

			if (specification.getView() != null) {
				specification.getView().setPath(path);
				AffineTransform trafo = specification.getView().getDiagram()
						.getTransform();
				addAttribute(main, "scale", "" + trafo.getScaleX());
				addAttribute(main, "transx", "" + trafo.getTranslateX());
				addAttribute(main, "transy", "" + trafo.getTranslateY());
			}

			doc.appendChild(main);

			ArrayList<wellerix.data.Class> classes = specification.getClasses();
			for (wellerix.data.Class c : classes) {
				cur = doc.createElement("class");
				// Every class is expected to have a view here, since its bounds are written
				// unconditionally.
				ClassView view = c.getView();
				main.appendChild(cur);
				addAttribute(cur, "id", c.getId() + "");
				addAttribute(cur, "name", c.getName());
				addAttribute(cur, "minobj", c.getMinObj() + "");
				addAttribute(cur, "weight", c.getWeight() + "");
				// Export view data

				Rectangle r = view.getBounds();
				addAttribute(cur, "x", r.x + "");
				addAttribute(cur, "y", r.y + "");
				addAttribute(cur, "width", r.width + "");
				addAttribute(cur, "height", r.height + "");

			}

			ArrayList<Association> assocs = specification.getAssociations();
			for (Association a : assocs) {
				cur = doc.createElement("association");
				addAttribute(cur, "name", a.getName() + "");
				main.appendChild(cur);
				for (AssociationEnd e : a.getEnds()) {
					Node end = doc.createElement("associationend");
					// Ends refer to classes by id, not by name.
					addAttribute(end, "assclass", e.assclass.getId() + "");
					addAttribute(end, "type", e.type + "");
					addAttribute(end, "min", e.min + "");
					// A star maximum is written as its numeric value, -1.
					addAttribute(end, "max", e.max + "");
					cur.appendChild(end);
				}
			}

			for (Configuration c : configurations) {
				cur = doc.createElement("configuration");
				addAttribute(cur, "name", c.getName());

				if (specification.getView() != null) {
					ConfigurationXMLExport cxe = new ConfigurationXMLExport(c);
					// Passing the specification path lets a configuration without a stored path
					// derive one, e.g. "model.c1.clc".
					cxe.save(specification.getView().getPath());

					if (c.getView() != null) {
						// Read after the save, which may just have stored the derived path on the
						// view.
						addAttribute(cur, "path", c.getView().getPath());
					}

				}
				main.appendChild(cur);
			}

			toDisk(path);
			return true;

		} catch (Exception e) {
			e.printStackTrace();

		}
		return false;
	}
}
