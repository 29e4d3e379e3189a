/*
 * Holds the single Groupie module instance, which is created when the class loads and can be
 * replaced through setModule, and builds it from XML with the nested importer. Its display name
 * and kernel executable both depend on whether the current variant is in plus mode, so they change
 * when the current variant changes and need a current variant to exist. New variants take serials
 * from the module, and the importer restores the serial counter and the current variant index.
 * FAMILY_COLORS supplies a fixed palette.
 */
package evrilio.foxta.business.module.groupie;

import java.awt.Color;

import evrilio.common.Sequence;
import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.module.AbstractModule;

/**
 * Groupie module.
 */
public class Groupie extends AbstractModule<GroupieVariant> implements XMLExportable<Groupie, Groupie.GroupieImporter> {
	/**
	 * Singleton instance.
	 */
	private static Groupie module;

	static {
		createNewGroupie();
	}

	public static Groupie createNewGroupie () {
		module = new Groupie();
		return module;
	}

	public static Groupie getModule () {
		return module;
	}

	public static void setModule (Groupie groupie) {
		Groupie.module = groupie;
	}

	/**
	 * Twelve dark colors whose components are each 0, 60 or 120.
	 */
	public static final Color[] FAMILY_COLORS = { new Color(120, 0, 0), new Color(0, 120, 60), new Color(120, 60, 0), new Color(0, 120, 120),
			new Color(120, 0, 120), new Color(120, 120, 0), new Color(0, 60, 120), new Color(120, 0, 60), new Color(60, 120, 0), new Color(0, 0, 120),
			new Color(0, 120, 0), new Color(60, 0, 120) };

	private static final long CYCLE_DELAY = 117;

	public static final String KERNEL_FILE_NAME = "groupie_ldk.exe";

	public static final String PLUS_KERNEL_FILE_NAME = "groupieplus_ldk.exe";

	/**
	 * File containing the evaluation kernel program.
	 */
	private static final String EVALUATION_KERNEL_FILE_NAME = "groupie_eval.exe";

	/**
	 * File containing the evaluation kernel program.
	 */
	private static final String PLUS_EVALUATION_KERNEL_FILE_NAME = "groupieplus_eval.exe";

	@Override
	public boolean isLicenseValidFor (VersionType versionType) {
		// COMPLETE, PILES and EVALUATION are accepted; LT is not, and neither is null.
		return versionType == VersionType.COMPLETE || versionType == VersionType.PILES || versionType == VersionType.EVALUATION;
	}

	@Override
	public String getName () {
		// Reads getCurrentVariant on every call, so the name follows the current variant: plus
		// mode gives Groupie+.
		return getCurrentVariant().isPlusMode() ? "Groupie+" : "Groupie";
	}

	@Override
	public String getAdditionalName () {
		return "";
	}

	@Override
	public String getModuleBigram () {
		return "GP";
	}

	@Override
	public String getKernelFileName (VersionType versionType) {
		if (versionType == VersionType.EVALUATION) {
			// Four executables in all, from the version check crossed with plus mode; for example,
			// EVALUATION in plus mode gives groupieplus_eval.exe.
			return getCurrentVariant().isPlusMode() ? PLUS_EVALUATION_KERNEL_FILE_NAME : EVALUATION_KERNEL_FILE_NAME;
		}

		return getCurrentVariant().isPlusMode() ? PLUS_KERNEL_FILE_NAME : KERNEL_FILE_NAME;
	}

	private Groupie () {
		// Used by createNewGroupie, so a fresh module starts with one addVariant call.
		addVariant(null);
	}

	/**
	 * Leaves the variants empty so the importer adds only those read from XML; the argument only
	 * tells this constructor apart from the other one.
	 */
	private Groupie (Object dummyObject) {
	}

	@Override
	public GroupieVariant createVariant () {
		// The serial comes from generateNextSerial, while the importer sets nextSerial directly.
		return new GroupieVariant(this, generateNextSerial(), 0);
	}

	@Override
	public SmartElement exportToXML (String elementName) {
		return exportToXMLImpl(elementName);
	}

	public static class GroupieImporter implements XMLImporter<Groupie> {
		@Override
		public Groupie importFromXML (SmartElement elem, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
			// Both references are registered before any variant is imported, so GroupieVariant
			// importers can already read them from the container.
			referenceContainer.addReference("currentModule", "Groupie");
			Groupie groupie = new Groupie(null);
			referenceContainer.addReference("groupie", groupie);

			// When both child names exist, only the variante children are read; without either,
			// the element itself is read as one variant.
			if (elem.childExists2("variante") || elem.childExists2("variant")) {
				Sequence<SmartElement> variantElements = elem.getChildren2(elem.childExists2("variante") ? "variante" : "variant");
				for (int i = 0; i < variantElements.size(); i++) {
					groupie.addVariant(XMLUtils.importFromXML(GroupieVariant.class, variantElements.get(i), referenceContainer));
				}
				// The current index comes from varianteCourante when present, otherwise from
				// currentVariantIndex.
				groupie.setCurrentVariant(elem.attributeExists2("varianteCourante") ? elem.getAttributeValue2(XMLExportablePrototype.INTEGER, "varianteCourante") : elem.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
				// With no nextSerial attribute, four imported variants give nextSerial 4.
				groupie.nextSerial = elem.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", groupie.getVariantCount());
			} else {
				// Single-variant form: that variant is current at index 0 and the next serial is
				// 1.
				groupie.addVariant(XMLUtils.importFromXML(GroupieVariant.class, elem, referenceContainer));
				groupie.setCurrentVariant(0);
				groupie.nextSerial = 1;
			}
			return groupie;
		}
	}
}
