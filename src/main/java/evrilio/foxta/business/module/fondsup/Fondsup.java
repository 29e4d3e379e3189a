/*
 * Holds the single Fondsup module instance and builds it either fresh, with one variant slot, or
 * from an XML element through the nested importer. The static block calls createNewFondsup when
 * the class loads, so getModule returns a module from then on unless setModule is handed another
 * one, such as one returned by the importer. The kernel executable depends on the version type.
 */
package evrilio.foxta.business.module.fondsup;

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
 * Fondsup module.
 */
public class Fondsup extends AbstractModule<FondsupVariant> implements XMLExportable<Fondsup, Fondsup.FondsupImporter> {
	/**
	 * Singleton instance.
	 */
	private static Fondsup module;

	static {
		createNewFondsup();
	}

	public static Fondsup createNewFondsup () {
		module = new Fondsup();
		return module;
	}

	public static Fondsup getModule () {
		return module;
	}

	public static void setModule (Fondsup fondsup) {
		Fondsup.module = fondsup;
	}

	public static final String KERNEL_FILE_NAME = "fondsup_ldk.exe";

	/**
	 * File containing the evaluation kernel program.
	 */
	private static final String EVALUATION_KERNEL_FILE_NAME = "fondsup_eval.exe";

	@Override
	public FondsupVariant createVariant () {
		// Each new variant takes its serial from generateNextSerial, while the importer sets
		// nextSerial directly.
		return new FondsupVariant(this, generateNextSerial(), 0);
	}

	@Override
	public boolean isLicenseValidFor (VersionType versionType) {
		// Only COMPLETE, LT and EVALUATION return true; any other value, null included, gives
		// false.
		return versionType == VersionType.COMPLETE || versionType == VersionType.LT || versionType == VersionType.EVALUATION;
	}

	@Override
	public String getName () {
		return "Fondsup";
	}

	@Override
	public String getAdditionalName () {
		return "";
	}

	@Override
	public String getModuleBigram () {
		return "FS";
	}

	@Override
	public String getKernelFileName (VersionType versionType) {
		// EVALUATION gets its own executable; every other version type, null included, falls
		// through to KERNEL_FILE_NAME.
		if (versionType == VersionType.EVALUATION) {
			return EVALUATION_KERNEL_FILE_NAME;
		}

		return KERNEL_FILE_NAME;
	}

	private Fondsup () {
		// Used by createNewFondsup, so a fresh module starts with one addVariant call.
		addVariant(null);
	}

	/**
	 * Leaves the variants empty so the importer adds only those read from XML; the argument only
	 * tells this constructor apart from the other one.
	 */
	private Fondsup (Object dummyObject) {
	}

	@Override
	public SmartElement exportToXML (String elementName) {
		return exportToXMLImpl(elementName);
	}

	public static class FondsupImporter implements XMLImporter<Fondsup> {
		@Override
		public Fondsup importFromXML (SmartElement elem, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
			// Both references are registered before any variant is imported, so variant importers
			// can already read them from the container.
			referenceContainer.addReference("currentModule", "Fondsup");
			Fondsup fondsup = new Fondsup(null);
			referenceContainer.addReference("fondsup", fondsup);

			// When both child names exist, only the variante children are read; without either,
			// the element itself is read as one variant.
			if (elem.childExists2("variante") || elem.childExists2("variant")) {
				Sequence<SmartElement> variantElements = elem.getChildren2(elem.childExists2("variante") ? "variante" : "variant");
				for (int i = 0; i < variantElements.size(); i++) {
					fondsup.addVariant(XMLUtils.importFromXML(FondsupVariant.class, variantElements.get(i), referenceContainer));
				}
				fondsup.setCurrentVariant(elem.attributeExists2("varianteCourante") ? elem.getAttributeValue2(XMLExportablePrototype.INTEGER, "varianteCourante") : elem.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
				// With no nextSerial attribute, three imported variants give nextSerial 3.
				fondsup.nextSerial = elem.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", fondsup.getVariantCount());
			} else {
				// Single-variant form: that variant becomes current at index 0 and the next serial
				// is 1.
				fondsup.addVariant(XMLUtils.importFromXML(FondsupVariant.class, elem, referenceContainer));
				fondsup.setCurrentVariant(0);
				fondsup.nextSerial = 1;
			}
			return fondsup;
		}
	}
}
