package wellerix.export;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Base of the XML exports: holds the document and writes it to disk
 */
public abstract class XMLExport {

	/**
	 * the document being built
	 */
	protected Document doc;

	/**
	 * Adds the attribute name="value" to the node
	 */
	protected void addAttribute(Node node, String name, String value) {
		Attr a = doc.createAttribute(name);
		a.setValue(value);
		// setNamedItem replaces an attribute of the same name, so adding a name twice keeps the
		// last value.
		node.getAttributes().setNamedItem(a);
	}

	/**
	 * Writes the document to the file at path
	 * 
	 * @throws TransformerException if the file cannot be written
	 */
	protected void toDisk(String path) throws TransformerException {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		// Indented output puts the elements on separate lines of the written file.
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(new File(path)));
	}
}
