/*
 * Checks the rules that the GUI jobs rest on, with the data objects used directly and few menu
 * steps. These are: minimal object counts derived from cardinalities and end types, the links that
 * addMinLinks creates, the conflict text reported for each end type, and the attributes written by
 * SpecificationXMLExport to the specification and configuration files.
 */
package wellerix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import wellerix.data.Association;
import wellerix.data.AssociationType;
import wellerix.data.Configuration;
import wellerix.data.Instance;
import wellerix.data.Link;
import wellerix.data.Specification;
import wellerix.env.Environment;
import wellerix.export.SpecificationXMLExport;

import java.awt.Point;
import java.io.File;
import java.util.HashSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The rules the jobs rest on: the minimal model, the minimal links, instance conflicts, the saved XML
 */
public class RulesTest extends WellerixTestCase {

	/**
	 * Saved files go into a folder that JUnit creates for each test and deletes afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void minimalModelOfUniqueAndAllSameEnds() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 300, 100);
		wellerix.data.Class c = newClass("C", 500, 100);
		Specification s = domain().getSpecification();
		a.setMinObj(2);
		// each A has three B, each B one A
		s.associate(a, b).setCards(1, 1, 3, 3);
		// each B has two C, each C the same one B
		Association bc = s.associate(b, c);
		bc.setTypes(AssociationType.ALL_SAME, AssociationType.UNIQUE);
		bc.setCards(1, 1, 2, 2);
		// Minimal counts are worked out by applyChanges: 2 A each need 3 B, giving 6 B; each B
		// needs 2 C, and a C belongs to a single B, giving 6 × 2 = 12 C.
		onEdt(() -> s.applyChanges());
		assertTrue(s.isConsistent());
		assertEquals(2, a.getMinModelObj());
		assertEquals(6, b.getMinModelObj());
		assertEquals(12, c.getMinModelObj());
	}

	@Test
	public void starMaximumOnAllSameEndsBoundsNothing() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 300, 100);
		wellerix.data.Class c = newClass("C", 500, 100);
		Specification s = domain().getSpecification();
		a.setMinObj(1);
		b.setMinObj(3);
		// each B has the same one A, each A one or more B
		Association ab = s.associate(a, b);
		ab.setTypes(AssociationType.ALL_SAME, AssociationType.NON_UNIQUE);
		// A star maximum lets one A take all 3 B, so B keeps its own minimum of 3 and A needs only
		// 1.
		ab.setCards(1, 1, 1, Environment.CARDINALITY_STAR);
		// each A has the same one or more C, each C the same one or more A
		Association ac = s.associate(a, c);
		ac.setTypes(AssociationType.ALL_SAME, AssociationType.ALL_SAME);
		// With star maxima and ALL_SAME on both ends, a single C serves every A, so C stays at 1.
		ac.setCards(1, Environment.CARDINALITY_STAR, 1, Environment.CARDINALITY_STAR);
		onEdt(() -> s.applyChanges());
		assertTrue(s.isConsistent());
		assertEquals(1, a.getMinModelObj());
		assertEquals(3, b.getMinModelObj());
		assertEquals(1, c.getMinModelObj());
	}

	@Test
	public void addMinLinksPairsEveryInstanceWithDistinctPartners() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 300, 100);
		Specification s = domain().getSpecification();
		Association ab = s.associate(a, b);
		ab.setCards(2, 2, 2, 2);
		Configuration c = new Configuration(s);
		c.addInstance(a);
		c.addInstance(a);
		c.addInstance(b);
		c.addInstance(b);
		// Each of the two A needs exactly two B, and each B needs exactly two A, so every A is
		// linked to both B: 2 × 2 = 4 links.
		c.addMinLinks(ab.getLeft(), ab.getRight());
		assertEquals(4, c.getLinks().size());
		HashSet<String> pairs = new HashSet<String>();
		for (Link l : c.getLinks()) {
			pairs.add(l.getLeft().getName() + "-" + l.getRight().getName());
		}
		// Four distinct name pairs show that no pair is linked twice.
		assertEquals(4, pairs.size());
		for (Instance i : c.getInstances()) {
			assertTrue(i.getName(), i.isConsistent());
		}
	}

	@Test
	public void instanceConflictsForEachEndType() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		Specification s = domain().getSpecification();
		wellerix.data.Class[] targets = new wellerix.data.Class[3];
		AssociationType[] types = { AssociationType.UNIQUE, AssociationType.NON_UNIQUE, AssociationType.ALL_SAME };
		for (int i = 0; i < 3; i++) {
			// Each target class is named after its end type, so each conflict line ends in "to
			// <type>".
			targets[i] = newClass(types[i].name(), 100 + 200 * i, 300);
			Association x = s.associate(a, targets[i]);
			x.setTypes(AssociationType.UNIQUE, types[i]);
			x.setCards(0, Environment.CARDINALITY_STAR, 2, 2);
		}
		Configuration c = new Configuration(s);
		Instance ia = c.addInstance(a);
		Instance u1 = c.addInstance(targets[0]), u2 = c.addInstance(targets[0]);
		Instance n1 = c.addInstance(targets[1]);
		Instance s1 = c.addInstance(targets[2]), s2 = c.addInstance(targets[2]);

		// the same object twice counts once for a unique end, twice for a non-unique one
		c.link(ia, u1);
		// The second link to u1 counts once for the UNIQUE end; the links to n1 count 1; s1 and s2
		// differ, so the ALL_SAME end reports them as not all the same.
		c.link(ia, u1);
		c.link(ia, n1);
		c.link(ia, s1);
		c.link(ia, s2);
		String conflicts = ia.reportConflicts();
		assertTrue(conflicts, conflicts.contains("[2..2] UNIQUE to UNIQUE; Current: 1 unique object<br>"));
		assertTrue(conflicts, conflicts.contains("[2..2] NON_UNIQUE to NON_UNIQUE; Current: 1 link<br>"));
		assertTrue(conflicts, conflicts.contains("[2..2] ALL_SAME to ALL_SAME; Current: Not all the same<br>"));

		c.link(ia, u2);
		c.link(ia, n1);
		// The links so far are u1, u1, n1, s1, s2, u2, n1, so index 4 is the link to s2; relinking
		// s1 then gives two links to the same object.
		c.delete(c.getLinks().get(4));
		c.link(ia, s1);
		assertTrue(ia.reportConflicts(), ia.isConsistent());

		// A third link to s1 keeps every partner the same but exceeds the maximum of 2, so the
		// count is reported instead.
		c.link(ia, s1);
		assertFalse(ia.isConsistent());
		assertTrue(ia.reportConflicts().contains("ALL_SAME; Current: 3 links<br>"));
	}

	@Test
	public void savedXmlHoldsClassesAssociationsAndConfigurations() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 120);
		wellerix.data.Class b = newClass("B", 300, 100);
		a.setMinObj(4);
		a.setWeight(5);
		Specification s = domain().getSpecification();
		Association ab = s.associate(a, b);
		ab.setTypes(AssociationType.ALL_SAME, AssociationType.NON_UNIQUE);
		ab.setCards(1, 2, 0, Environment.CARDINALITY_STAR);
		menu("New configuration");
		Configuration c = domain().getConfigurations().get(0);
		onEdt(() -> {
			Instance ia = c.getView().addDropInstance(a, new Point(50, 60));
			c.getView().addNewLinkView(c.link(ia, c.getView().addDropInstance(b, new Point(200, 60))));
		});
		String path = new File(folder.getRoot(), "s.cls").getPath();
		assertTrue(new SpecificationXMLExport(s, domain().getConfigurations()).save(path));

		Document spec = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path));
		// The root carries the diagram zoom; scale 1.0 is the value the import reads back through
		// the "scale" attribute.
		assertEquals("1.0", spec.getDocumentElement().getAttribute("scale"));
		Element ca = (Element) spec.getElementsByTagName("class").item(0);
		assertEquals(a.getId() + "", ca.getAttribute("id"));
		assertEquals("A", ca.getAttribute("name"));
		assertEquals("4", ca.getAttribute("minobj"));
		assertEquals("5", ca.getAttribute("weight"));
		assertEquals("100", ca.getAttribute("x"));
		assertEquals("120", ca.getAttribute("y"));
		// Item 1 is the B end of the association, and its star maximum is written as -1.
		Element end = (Element) spec.getElementsByTagName("associationend").item(1);
		assertEquals(b.getId() + "", end.getAttribute("assclass"));
		assertEquals("NON_UNIQUE", end.getAttribute("type"));
		assertEquals("0", end.getAttribute("min"));
		assertEquals("-1", end.getAttribute("max"));
		Element conf = (Element) spec.getElementsByTagName("configuration").item(0);
		// The configuration file sits beside the specification file, named from the
		// specification's base name and the configuration name with the ending clc.
		String confPath = new File(folder.getRoot(), "s.Configuration1.clc").getPath();
		assertEquals("Configuration1", conf.getAttribute("name"));
		assertEquals(confPath, conf.getAttribute("path"));

		Document config = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(confPath));
		Element ia = (Element) config.getElementsByTagName("instance").item(0);
		assertEquals("A(1)", ia.getAttribute("name"));
		assertEquals("A", ia.getAttribute("instanceOf"));
		assertEquals("50", ia.getAttribute("x"));
		Element linkEnd = (Element) config.getElementsByTagName("linkend").item(1);
		// Link ends refer to instances by id; end 1 points to the B instance, the second one
		// dropped.
		assertEquals(c.getInstances().get(1).getId() + "", linkEnd.getAttribute("instance"));
	}
}
