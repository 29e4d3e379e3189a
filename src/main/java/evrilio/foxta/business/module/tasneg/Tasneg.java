/*
 * Keeps the single Tasneg module instance in a static field and creates its variants. The static
 * block creates a fresh module when the class loads, so getModule returns an instance from the
 * first access on, and setModule replaces it with another one, such as one built by
 * TasnegImporter. The importer first creates a module with no variants and registers it in the
 * reference container. It then imports each variant element, each of which looks the module up
 * under that key, and finally restores the current variant and the serial counter.
 */
package evrilio.foxta.business.module.tasneg;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.foxtaobject.StandardTerrain;
import evrilio.foxta.business.module.AbstractModule;
import evrilio.foxta.business.module.Variant;

/**
 * Module Tasneg : frottement négatif sur un pieu isolé et sur un pieu de réseau (contraintes, efforts et tassements).
 */
public class Tasneg extends AbstractModule<TasnegVariant> implements XMLExportable<Tasneg, Tasneg.TasnegImporter> {

	/**
	 * Read by getModule and replaced by both createNewTasneg and setModule, so every caller sees
	 * the last module set.
	 */
	private static Tasneg module;

	static {
		// Runs once when the class loads, so the field is never null before the first explicit
		// call.
		createNewTasneg();
	}

	public static Tasneg createNewTasneg() {
		module = new Tasneg();
		return module;
	}

	public static Tasneg getModule() {
		return module;
	}

	public static void setModule(Tasneg tasneg) {
		module = tasneg;
	}

	/**
	 * Module sans variante, pour l'import.
	 */
	private Tasneg(Object dummyObject) { }

	/**
	 * Unlike the import constructor, which adds nothing, this one calls addVariant with null.
	 */
	private Tasneg() {
		addVariant(null);
	}

	public boolean isLicenseValidFor(VersionType versionType) {
		return (versionType == VersionType.COMPLETE || versionType == VersionType.PILES || versionType == VersionType.EVALUATION);
	}

	@Override
	public String getName() {
		return "Tasneg";
	}

	@Override
	public String getAdditionalName() {
		return "";
	}

	public String getModuleBigram() {
		return "TN";
	}

	public static final String KERNEL_FILE_NAME = "tasneg_ldk.exe";

	public String getKernelFileName(VersionType versionType) {
		return KERNEL_FILE_NAME;
	}

	@Override
	public TasnegVariant createVariant() {
		// Each new variant takes the next serial from the module, a modification count of 0 and a
		// new, separate StandardTerrain.
		return new TasnegVariant(this, generateNextSerial(), 0L, new StandardTerrain());
	}

	public SmartElement exportToXML(String elementName) {
		return exportToXMLImpl(elementName);
	}

	public static class TasnegImporter implements XMLImporter<Tasneg> {
		public Tasneg importFromXML(SmartElement importedElement, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
			referenceContainer.addReference("currentModule", "Tasneg");
			Tasneg tasneg = new Tasneg(null);
			// The module is registered before the variant loop because TasnegVariantImporter reads
			// it from the container under "tasneg" to build each variant.
			referenceContainer.addReference("tasneg", tasneg);
			for (SmartElement variantElement : importedElement.getChildren2("variant")) {
				tasneg.addVariant((Variant) XMLUtils.<TasnegVariant>importFromXML(TasnegVariant.class, variantElement, referenceContainer));
			}
			// currentVariantIndex is read with no fallback, unlike nextSerial on the next line.
			tasneg.setCurrentVariant(importedElement.<Integer>getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
			// If the nextSerial attribute is missing, the counter restarts at the number of
			// imported variants: three variants give 3.
			tasneg.nextSerial = importedElement.<Integer>getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", tasneg.getVariantCount());
			return tasneg;
		}
	}
}
