package wellerix.export;

import wellerix.data.Association;
import wellerix.data.AssociationEnd;
import wellerix.data.AssociationType;
import wellerix.data.Configuration;
import wellerix.data.DataObject;
import wellerix.data.Instance;
import wellerix.data.Specification;
import wellerix.gui.view.SpecificationView;

import java.io.IOException;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * Class for reading a specification file, as SpecificationXMLExport writes it, with its
 * configurations
 */

public class SpecificationXMLImport {

	/**
	 * These fields are filled by the SAX filter below while the file is read.
	 */
	protected Specification specification;
	protected SpecificationView specificationView;
	protected ArrayList<AssociationEnd> ends;
	protected String associationName;
	/**
	 * name and path of each configuration named in the specification file
	 */
	protected ArrayList<String[]> configurationFiles;
	protected ArrayList<Configuration> configurations;

	/**
	 * Loads a specification file and its configuration files from disk
	 * 
	 * @param path
	 *            , path to file
	 * @return the loaded specification, or null if loading failed
	 */
	public Specification loadFromDisk(String path) {
		// These are reset on each load, so nothing from an earlier load is returned or kept.
		specification = null;
		configurationFiles = new ArrayList<String[]>();
		configurations = new ArrayList<Configuration>();
		try {

			// The filter builds the specification and its views as the elements arrive, and only
			// notes the configuration files.
			ConfigurationXMLImport.parse(new DiagramSaxParser(), path);
			// A file without a specification element leaves the view null and this call throws,
			// so the method returns null.
			specificationView.setPath(path);
			// Configurations are read only after the whole specification, since each is loaded
			// against the finished specification.
			for (String[] file : configurationFiles) {
				Configuration c = new ConfigurationXMLImport(specification).loadFromDisk(file[1]);
				// One unreadable configuration fails the whole load; the exception is caught below
				// and null is returned.
				if (c == null) {
					throw new IOException("cannot read configuration " + file[1]);
				}
				c.setName(file[0]);
				c.getView().setPath(file[1]);
				configurations.add(c);
			}
			// This runs last, since the instance ids span all loaded configurations.
			setIds();

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return specification;

	}

	/**
	 * @return the configurations loaded with the specification
	 */
	public ArrayList<Configuration> getConfigurations() {
		return configurations;
	}

	/**
	 * SAX filter that builds the specification from elements as they start; an association is only
	 * completed when its element ends.
	 */
	class DiagramSaxParser extends XMLFilterImpl {

		public void startElement(String namespaceURI, String localName,
				String qualifiedName, Attributes atts) throws SAXException {

			if (localName.equals("specification")) {
				specification = new Specification();
				specificationView = new SpecificationView(specification);
				specification.setView(specificationView);
				// set zoom level
				specificationView.getDiagram().setTransformParameter(
						Double.parseDouble(atts.getValue("scale")),
						Double.parseDouble(atts.getValue("transx")),
						Double.parseDouble(atts.getValue("transy")));
			} else if (localName.equals("class")) {
				// The id from the file is kept, since associationend elements refer to classes by
				// it. So a class must come before the associations that use it.
				wellerix.data.Class c = specification.addNewClass(Integer.parseInt(atts.getValue("id")));
				// The name is set before the view is made, since the box is sized from it.
				c.setName(atts.getValue("name"));
				c.setMinObj(Integer.parseInt(atts.getValue("minobj")));
				c.setWeight(Integer.parseInt(atts.getValue("weight")));
				specificationView.addNewClassView(c).setLocation(Integer.parseInt(atts.getValue("x")),
						Integer.parseInt(atts.getValue("y")));
			} else if (localName.equals("association")) {
				associationName = atts.getValue("name");
				// A fresh list is made for each association, and the associationend elements
				// inside it are collected here.
				ends = new ArrayList<AssociationEnd>();
			} else if (localName.equals("associationend")) {
				ends.add(new AssociationEnd(null, AssociationType.valueOf(atts.getValue("type")),
						Integer.parseInt(atts.getValue("min")), Integer.parseInt(atts.getValue("max")),
						specification.getClassById(Integer.parseInt(atts.getValue("assclass")))));
			} else if (localName.equals("configuration")) {
				// Configurations are loaded from their own files once this file is read.
				configurationFiles.add(new String[] { atts.getValue("name"), atts.getValue("path") });
			}
			super.startElement(namespaceURI, localName, qualifiedName, atts);
		}

		public void endElement(String namespaceURI, String localName,
				String qualifiedName) throws SAXException {

			if (localName.equals("association")) {
				// The association is built at the end tag, once all of its ends are read.
				Association a = specification.associate(ends);
				a.setName(associationName);
				specificationView.addNewAssociationView(a);
			}

			super.endElement(namespaceURI, localName, qualifiedName);
		}

	}

	/**
	 * Sets the running class id to the highest opened class id, and the running instance id to
	 * the highest over all opened configurations, so that new objects get ids that none of the
	 * opened ones has
	 */
	protected void setIds() {

		// Starts at 0, so with no classes or no instances the running id is set to 0.
		int max = 0;
		for (wellerix.data.Class c : specification.getClasses()) {
			max = Math.max(max, c.getId());
		}
		DataObject.setId(wellerix.data.Class.class, max);

		max = 0;
		for (Configuration c : configurations) {
			for (Instance i : c.getInstances()) {
				max = Math.max(max, i.getId());
			}
		}
		DataObject.setId(Instance.class, max);

	}

}
