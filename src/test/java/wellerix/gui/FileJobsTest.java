/*
 * Runs save, open and new through the menu bar against files in a temporary folder, then checks
 * the files on disk and the rebuilt domain. Save takes a base path and writes base.cls for the
 * specification and base.Configuration1.clc for its configuration. Opening a .cls file replaces
 * the domain with new objects, its configurations included. Opening a configuration file or a
 * missing file returns false and leaves the domain as it was. open is always called on the event
 * thread.
 */
package wellerix.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import wellerix.WellerixTestCase;
import wellerix.data.Association;
import wellerix.data.AssociationType;
import wellerix.data.Configuration;
import wellerix.data.Instance;
import wellerix.data.Link;
import wellerix.data.Specification;

import java.awt.Point;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Jobs on files and the domain: save, open, new
 */
public class FileJobsTest extends WellerixTestCase {

	/**
	 * JUnit gives each test a new folder and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void saveWritesSpecificationAndConfigurationFiles() throws Exception {
		newClass("A", 100, 100);
		menu("New configuration");
		// a folder with the specification's ending in its name
		String base = new File(folder.newFolder("a.cls"), "x").getPath();
		assertTrue(menu().save(base));
		assertTrue(new File(base + ".cls").isFile());
		// A configuration file carries the configuration's name between the base and the .clc
		// ending.
		assertTrue(new File(base + ".Configuration1.clc").isFile());
		// The view keeps the full path with the ending added.
		assertEquals(base + ".cls", domain().getSpecification().getView().getPath());
	}

	@Test
	public void openRestoresWhatWasSaved() throws Exception {
		wellerix.data.Class a = newClass("A", 100, 100);
		wellerix.data.Class b = newClass("B", 400, 300);
		a.setMinObj(1);
		a.setWeight(3);
		Specification s = domain().getSpecification();
		Association ab = s.associate(a, b);
		onEdt(() -> s.getView().addNewAssociationView(ab));
		ab.setName("has");
		ab.setTypes(AssociationType.UNIQUE, AssociationType.NON_UNIQUE);
		ab.setCards(1, 1, 2, 3);
		menu("New configuration");
		Configuration c = domain().getConfigurations().get(0);
		onEdt(() -> {
			Instance ia = c.getView().addDropInstance(a, new Point(100, 100));
			c.getView().addDropInstance(b, new Point(300, 100)).setName("b");
			c.getView().addNewLinkView(c.link(ia, c.getInstances().get(1)));
			// applyChanges computes minimal models and consistency, and the values read next are
			// what the opened copy must reproduce.
			s.getView().getDiagram().applyChanges();
		});
		int minModelA = a.getMinModelObj();
		int minModelB = b.getMinModelObj();
		// These are read before New, which replaces the objects they come from.
		boolean consistentA = c.getInstances().get(0).isConsistent();
		// Here the path already ends in .cls, and the getPath check below expects it kept as
		// given.
		String path = new File(folder.getRoot(), "m.cls").getPath();
		assertTrue(menu().save(path));
		menu("New");

		onEdt(() -> assertTrue(menu().open(path)));
		Specification o = domain().getSpecification();
		// Opening builds a new Specification rather than refilling the one from before New.
		assertNotSame(s, o);
		assertSame(o.getView().getDiagram(), panel().getDiagram());
		assertEquals(path, o.getView().getPath());
		assertEquals(2, o.getClasses().size());
		wellerix.data.Class oa = o.getClassForName("A");
		assertEquals(1, oa.getMinObj());
		assertEquals(3, oa.getWeight());
		assertEquals(minModelA, oa.getMinModelObj());
		assertEquals(minModelB, o.getClassForName("B").getMinModelObj());
		assertTrue(o.isConsistent());
		assertEquals(1, o.getView().getAssociations().size());
		Association oab = o.getAssociations().get(0);
		assertEquals("has", oab.getName());
		assertSame(oa, oab.getLeftClass());
		assertEquals(AssociationType.UNIQUE, oab.getTypeLeft());
		assertEquals(AssociationType.NON_UNIQUE, oab.getTypeRight());
		assertEquals(1, oab.getMinLeft());
		assertEquals(1, oab.getMaxLeft());
		assertEquals(2, oab.getMinRight());
		assertEquals(3, oab.getMaxRight());

		assertEquals(1, domain().getConfigurations().size());
		Configuration oc = domain().getConfigurations().get(0);
		assertEquals("Configuration1", oc.getName());
		assertEquals(2, oc.getInstances().size());
		Instance oia = oc.getInstances().get(0);
		// The first instance keeps its default name and the second the name set above.
		assertEquals("A(1)", oia.getName());
		assertSame(oa, oia.getType());
		assertEquals("b", oc.getInstances().get(1).getName());
		assertEquals(1, oc.getLinks().size());
		Link ol = oc.getLinks().get(0);
		assertSame(oia, ol.getLeft());
		assertSame(oc.getInstances().get(1), ol.getRight());
		// A's instance has one link to B where two are needed
		assertFalse(consistentA);
		// Consistency of instances is restored as well: A's instance has one link where it needs
		// two.
		assertFalse(oia.isConsistent());
		assertTrue(oc.getInstances().get(1).isConsistent());
		assertEquals(3, frame.getDomainTree().getRowCount() - 1);

		// new objects take ids and names that no opened one has
		menu("New class");
		// The default numbering counts the two opened classes even though they are named A and B.
		assertEquals("Class3", o.getClasses().get(2).getName());
		Instance added = oc.addInstance(oa);
		assertFalse(added.getId() == oia.getId() || added.getId() == oc.getInstances().get(1).getId());
	}

	@Test
	public void openOfNoSpecificationFailsAndKeepsDomain() throws Exception {
		newClass("A", 100, 100);
		menu("New configuration");
		String base = new File(folder.getRoot(), "y").getPath();
		assertTrue(menu().save(base));
		Specification s = domain().getSpecification();
		// Neither a configuration file nor a path with no file opens; the same specification and
		// its one configuration remain.
		onEdt(() -> assertFalse(menu().open(base + ".Configuration1.clc")));
		onEdt(() -> assertFalse(menu().open(base + ".missing.cls")));
		assertSame(s, domain().getSpecification());
		assertEquals(1, domain().getConfigurations().size());
	}

	@Test
	public void newStartsOverWithEmptyDomain() throws Exception {
		newClass("A", 100, 100);
		menu("New configuration");
		menu("New");
		assertTrue(domain().getSpecification().getClasses().isEmpty());
		assertTrue(domain().getConfigurations().isEmpty());
		// Only the empty specification's row is left.
		assertEquals(1, frame.getDomainTree().getRowCount());
		assertSame(domain().getSpecification().getView().getDiagram(), panel().getDiagram());
		menu("New class");
		// Class numbering starts again at 1 in the new domain.
		assertEquals("Class1", domain().getSpecification().getClasses().get(0).getName());
	}

	static MainMenu menu() {
		// The start test in SpecificationJobsTest checks that the menu bar is a MainMenu.
		return (MainMenu) frame.getJMenuBar();
	}
}
