/*
 * Writes one configuration as an XML file. The root "configuration" element carries the view's
 * scale and translation. Each instance becomes an "instance" element with its id, name and class
 * name, plus its centre and radius when it has a view. Each link becomes a "link" element whose
 * "linkend" children give instance ids. When the configuration has a view, a path already stored
 * on that view replaces the argument; otherwise a path is derived and stored back, so later saves
 * reuse it.
 */
package wellerix.export;

import wellerix.data.Configuration;
import wellerix.data.Instance;
import wellerix.data.Link;
import wellerix.env.Environment;
import wellerix.gui.view.InstanceView;

import java.awt.geom.AffineTransform;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Node;

public class ConfigurationXMLExport extends XMLExport {

	protected Configuration configuration;

	public ConfigurationXMLExport(Configuration c) {
		configuration = c;
	}

	public boolean save(String path) {

		try {

			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.newDocument();
			doc.setXmlStandalone(true);

			Node cur, main = doc.createElement("configuration");

			if (configuration.getView() != null) {
				if (configuration.getView().getPath() != null) {
					// Once the view holds a path, the argument is ignored, so the configuration
					// keeps writing to the same file.
					path = configuration.getView().getPath();
				} else {

					// Without a stored path the file name is derived from the specification path,
					// e.g. "model.cls" with configuration "c1" gives "model.c1.clc". A path that
					// does not end in ".cls" keeps its whole name, e.g. "model" gives "model.c1.clc".
					if (path.endsWith("." + Environment.SPECIFICATION_ENDING)) {
						path = path.substring(0, path.length() - Environment.SPECIFICATION_ENDING.length() - 1);
					}
					path += "." + configuration.getName() + "." + Environment.CONFIGURATION_ENDING;
					configuration.getView().setPath(path);

				}
				AffineTransform trafo = configuration.getView().getDiagram()
						.getTransform();
				// Only the X scale is stored, together with the translation.
				addAttribute(main, "scale", "" + trafo.getScaleX());
				addAttribute(main, "transx", "" + trafo.getTranslateX());
				addAttribute(main, "transy", "" + trafo.getTranslateY());

			}

			doc.appendChild(main);

			ArrayList<Instance> instances = configuration.getInstances();
			for (Instance i : instances) {
				cur = doc.createElement("instance");
				main.appendChild(cur);
				addAttribute(cur, "id", i.getId() + "");
				addAttribute(cur, "name", i.getName());
				addAttribute(cur, "instanceOf", i.getType().getName());

				// Export view data
				InstanceView view = i.getView();
				if (view != null) {
					// The int cast truncates the centre to whole pixels, e.g. 12.9 becomes 12.
					addAttribute(cur, "x", (int) view.getCenter().getX() + "");
					addAttribute(cur, "y", (int) view.getCenter().getY() + "");
					addAttribute(cur, "radius", view.getRadius() + "");
				}
			}

			ArrayList<Link> links = configuration.getLinks();
			for (Link l : links) {
				cur = doc.createElement("link");
				main.appendChild(cur);
				for (Instance i : l.getInstances()) {
					Node end = doc.createElement("linkend");
					addAttribute(end, "instance", i.getId() + "");
					cur.appendChild(end);
				}
			}
			
			toDisk(path);
			return true;

		} catch (Exception e) {
			// Any failure, including one in toDisk, is printed and reported as false.
			e.printStackTrace();

		}
		return false;
	}

}
