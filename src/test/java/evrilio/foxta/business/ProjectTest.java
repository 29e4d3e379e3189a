/*
 * Tests project files in a temporary folder: opening an example project, saving it under another
 * name with a result attached and reopening it, writing and reading an XML tree of typed
 * attributes, and refusing files that are not projects. Each test writes its input with
 * Files.writeString and reads it back through Project.open or XMLUtils.
 */
package evrilio.foxta.business;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.MessagedThrowable;
import evrilio.common.xml.DefaultSmartElement;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.module.semiprof.FoundationShape;

class ProjectTest {

	/**
	 * JUnit creates a fresh directory for each test and deletes it afterwards.
	 */
	@TempDir
	Path dir;

	@Test
	void saveAsThenOpenGivesTheSameProjectWithItsResults() throws Exception {
		File written = dir.resolve("exemple.f5p").toFile();
		// Minimal project: a projet root with the example flag and the two tolerance attributes,
		// and no modules.
		Files.writeString(written.toPath(), "<projet exemple=\"true\" useAdvancedPiecoefTolerance=\"true\" advancedPiecoefTolerance=\"0.002\"/>");
		Project project = Project.open(written);
		assertTrue(project.isExampleFile());
		assertTrue(project.getUseAdvancedPiecoefTolerance());
		assertEquals(0.002, project.getAdvancedPiecoefTolerance());
		// The result container is expected beside the project, with the same base name and the
		// extension .f5r.
		assertEquals(dir.resolve("exemple.f5r").toFile(), project.getResultContainer().getFile());

		File result = dir.resolve("SP0.res01").toFile();
		Files.writeString(result.toPath(), "1 2 3");
		// The result is stored under its file name, SP0.res01, which is the name it is read back
		// by after the save.
		project.getResultContainer().putFile(result);

		File saved = dir.resolve("copie.f5p").toFile();
		// Saving under a new name is expected to drop the example flag and make the new file the
		// project's file.
		project.save(saved);
		Project reopened = Project.open(saved);
		assertFalse(reopened.isExampleFile());
		assertTrue(reopened.getUseAdvancedPiecoefTolerance());
		assertEquals(0.002, reopened.getAdvancedPiecoefTolerance());
		assertEquals(0, reopened.getModules().size());
		assertEquals(saved, reopened.getFile());
		// The stored result must come back byte for byte from the reopened project's container.
		try (InputStream in = reopened.getResultContainer().getFileInputStream("SP0.res01")) {
			assertArrayEquals("1 2 3".getBytes(), in.readAllBytes());
		}
	}

	@Test
	void attributesKeepTheirValuesThroughAFileAndMissingOnesGiveTheDefault() throws Exception {
		// Covers a double, a negative int, a boolean, an enum, a null attribute and two children
		// with the same name.
		SmartElement root = new DefaultSmartElement("racine")
				.setAttribute2("d", 0.1)
				.setAttribute2("n", -3)
				.setAttribute2("b", true)
				.setAttribute2("forme", FoundationShape.TRAPEZOIDAL)
				.setAttribute2("rien", null)
				.addContent2(new DefaultSmartElement("enfant").setAttribute2("i", 1))
				.addContent2(new DefaultSmartElement("enfant").setAttribute2("i", 2));
		File file = dir.resolve("t.xml").toFile();
		XMLUtils.writeXML(root, file);
		SmartElement read = XMLUtils.readXML(file);
		assertEquals(0.1, read.getAttributeValue2(XMLExportablePrototype.DOUBLE, "d"));
		assertEquals(-3, read.getAttributeValue2(XMLExportablePrototype.INTEGER, "n"));
		assertTrue(read.getAttributeValue2(XMLExportablePrototype.BOOLEAN, "b"));
		assertEquals(FoundationShape.TRAPEZOIDAL, read.getAttributeValue2(FoundationShape.class, "forme"));
		// A null attribute is expected to leave no attribute at all in the file.
		assertFalse(read.attributeExists2("rien"));
		// A missing attribute reads as null, or as the default when one is passed, as 7.0 is here.
		assertNull(read.getAttributeValue2(XMLExportablePrototype.DOUBLE, "absent"));
		assertEquals(7.0, read.getAttributeValue2(XMLExportablePrototype.DOUBLE, "absent", 7.0));
		// getChildren2 keeps document order, so the second enfant carries i = 2.
		assertEquals(2, read.getChildren2("enfant").get(1).getAttributeValue2(XMLExportablePrototype.INTEGER, "i"));
		// Reading must link each child back to its parent element.
		assertEquals(read, read.getChild2("enfant").getParentElement());
	}

	@Test
	void aFileThatIsNotAProjectIsRefused() throws Exception {
		File text = dir.resolve("notes.f5p").toFile();
		Files.writeString(text.toPath(), "pas du XML");
		// Text that is not XML is refused with MessagedThrowable.
		assertThrows(MessagedThrowable.class, () -> Project.open(text));
		File otherXml = dir.resolve("pom.xml").toFile();
		Files.writeString(otherXml.toPath(), "<project><module type=\"x\"/></project>");
		// Well-formed XML whose root is project rather than projet is refused as well.
		assertThrows(MessagedThrowable.class, () -> Project.open(otherXml));
		File unknownModule = dir.resolve("inconnu.f5p").toFile();
		Files.writeString(unknownModule.toPath(), "<projet exemple=\"false\"><module type=\"evrilio.foxta.business.module.Absent\"/></projet>");
		// A module type naming a class that does not exist is refused.
		assertThrows(MessagedThrowable.class, () -> Project.open(unknownModule));
	}
}
