/*
 * Rebuilds a configuration of a given specification by streaming SAX events from its XML file
 * through the inner filter. The "configuration" element must come first: it creates the
 * configuration and its view and sets the diagram transform, and every later element adds to both.
 * Each "instance" is dropped into the view at its stored point and then gets its stored name and
 * id. A "link" start tag opens a list that each "linkend" fills by instance id, and the closing
 * tag turns that list into a link and its view. After parsing, the id counters are raised to the
 * loaded maxima and the configuration's changes are applied.
 */
package wellerix.export;

import wellerix.data.Configuration;
import wellerix.data.DataObject;
import wellerix.data.Instance;
import wellerix.data.Link;
import wellerix.data.Specification;
import wellerix.gui.view.ConfigurationView;

import java.awt.Point;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Class for reading formatted XML diagram files
 */

public class ConfigurationXMLImport {

	protected Configuration configuration;
	protected ConfigurationView configurationView;
	protected Specification specification;
	protected ArrayList<Instance> ends;

	public ConfigurationXMLImport(Specification s) {
		this.specification = s;
	}

	/**
	 * Loads an XML diagram file from disk
	 * 
	 * @param path
	 *            , path to file
	 * @return the loaded configuration, or null if loading failed
	 */
	public Configuration loadFromDisk(String path) {
		// Cleared first, so a parse that fails before the root element leaves no earlier result
		// behind.
		configuration = null;
		try {

			parse(new DiagramSaxParser(), path);
			// Runs after parsing, once every instance and link with its stored id exists.
			setIds();
			configuration.applyChanges();

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
		return configuration;

	}

	/**
	 * Parses the file at path through the filter sax
	 */
	protected static void parse(XMLFilterImpl sax, String path) throws Exception {
		XMLReader reader = XMLReaderFactory.createXMLReader();
		reader.setFeature("http://xml.org/sax/features/namespace-prefixes",
				true);
		// External entities are switched off, so a file cannot pull in other files while it is
		// parsed.
		reader.setFeature("http://xml.org/sax/features/external-general-entities",
				false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities",
				false);

		// Use the reader as the filter's parent
		sax.setParent(reader);

		// Parsing through the filter rather than the reader sends every event through the
		// overridden callbacks.
		sax.parse(path);
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	class DiagramSaxParser extends XMLFilterImpl {

		public void startDocument() throws SAXException {
			super.startDocument();
		}

		public void endDocument() throws SAXException {
			super.endDocument();
		}

		public void startElement(String namespaceURI, String localName,
				String qualifiedName, Attributes atts) throws SAXException {

			// The scale, transx and transy attributes must be present, since parsing a missing
			// value throws and fails the whole load.
			if (localName.equals("configuration")) {
				configuration = new Configuration(specification);
				configurationView = new ConfigurationView(configuration);
				configuration.setView(configurationView);
				// set zoom level
				configurationView.getDiagram().setTransformParameter(
						Double.parseDouble(atts.getValue("scale")),
						Double.parseDouble(atts.getValue("transx")),
						Double.parseDouble(atts.getValue("transy")));
			} else if (localName.equals("instance")) {

				wellerix.data.Class c = specification.getClassForName(atts
						.getValue("instanceOf"));

				// An instanceOf that names no class of the specification aborts the load, so
				// loadFromDisk returns null.
				if (c == null) {
					throw new SAXException("invalid configuration for specification");
				}
				Instance i = configurationView.addDropInstance(c, new Point( Integer.parseInt(atts
						.getValue("x")), Integer.parseInt(atts.getValue("y"))));

				i.setName(atts.getValue("name"));
				// Set after the instance is created, so the stored id is the one that remains.
				i.setId(Integer.parseInt(atts.getValue("id")));

			} else if (localName.equals("link")) {
				ends = new ArrayList<Instance>();
			} else if (localName.equals("linkend")) {
				// Ids refer to instances read earlier, so instance elements must come before the
				// links that use them.
				ends.add(configuration.getInstanceById(Integer.parseInt(atts.getValue("instance"))));
			}
			super.startElement(namespaceURI, localName.toLowerCase(),
					qualifiedName.toLowerCase(), atts);
		}

		public void endElement(String namespaceURI, String localName,
				String qualifiedName) throws SAXException {

			if (localName.equals("link")) {
				
				// The ends collected since the matching start tag become the link's ends, in file
				// order.
				Link l = configuration.link(ends);
				configurationView.addNewLinkView(l);
				
			}

			super.endElement(namespaceURI, localName.toLowerCase(),
					qualifiedName.toLowerCase());
		}

		/**
		 * Read character data of an element.
		 */
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
		}

	}

	/**
	 * Sets the current ids of instances/links in the configuration in
	 * DataObject
	 */
	protected void setIds() {

		// Example: instance ids 3, 7 and 5 set the counter to 7; with no instances it stays at
		// Integer.MIN_VALUE.
		int max = Integer.MIN_VALUE;
		for (Instance i : configuration.getInstances()) {
			max = Math.max(max, i.getId());
		}
		// Each counter is kept under the runtime class of its objects, Instance and Link.
		DataObject.setId(Instance.class, max);

		max = Integer.MIN_VALUE;
		for (Link l : configuration.getLinks()) {
			max = Math.max(max, l.getId());
		}
		DataObject.setId(Link.class, max);

	}

}
