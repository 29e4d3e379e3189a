/*
 * Keeps the single Taspie module instance in a static field and creates its variants. The static
 * block creates a fresh module when the class loads, so getModule returns an instance from the
 * first access on, and setModule replaces it with another one, such as one built by
 * TaspieImporter. The importer first creates a module with no variants and registers it in the
 * reference container. It then imports each variant element, each of which looks the module up
 * under that key, and finally restores the current variant and the serial counter.
 */
package evrilio.foxta.business.module.taspie;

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
 * Module Taspie : tassement d'un pieu isolé ou d'un pieu de réseau, frottement mobilisé et frottement négatif.
 */
public class Taspie extends AbstractModule<TaspieVariant> implements XMLExportable<Taspie, Taspie.TaspieImporter> {

	/**
	 * Read by getModule and replaced by both createNewTaspie and setModule, so every caller sees
	 * the last module set.
	 */
	private static Taspie module;

	static {
		// Runs once when the class loads, so the field is never null before the first explicit
		// call.
		createNewTaspie();
	}

	public static Taspie createNewTaspie() {
		module = new Taspie();
		return module;
	}

	public static Taspie getModule() {
		return module;
	}

	public static void setModule(Taspie taspie) {
		module = taspie;
	}

	/**
	 * Module sans variante, pour l'import.
	 */
	private Taspie(Object dummyObject) { }

	/**
	 * Unlike the import constructor, which adds nothing, this one calls addVariant with null.
	 */
	private Taspie() {
		addVariant(null);
	}

	public boolean isLicenseValidFor(VersionType versionType) {
		return (versionType == VersionType.COMPLETE || versionType == VersionType.PILES || versionType == VersionType.EVALUATION);
	}

	@Override
	public String getName() {
		return "Taspie";
	}

	@Override
	public String getAdditionalName() {
		return "";
	}

	public String getModuleBigram() {
		return "TP";
	}

	public static final String KERNEL_FILE_NAME = "taspieplusv3_ldk.exe";

	public String getKernelFileName(VersionType versionType) {
		return KERNEL_FILE_NAME;
	}

	@Override
	public TaspieVariant createVariant() {
		// Each new variant takes the next serial from the module, a modification count of 0 and a
		// new, separate StandardTerrain.
		return new TaspieVariant(this, generateNextSerial(), 0L, new StandardTerrain());
	}

	public SmartElement exportToXML(String elementName) {
		return exportToXMLImpl(elementName);
	}

	public static class TaspieImporter implements XMLImporter<Taspie> {
		public Taspie importFromXML(SmartElement importedElement, ReferenceContainer referenceContainer) throws ReferenceNotFoundException, Exception {
			referenceContainer.addReference("currentModule", "Taspie");
			Taspie taspie = new Taspie(null);
			// The module is registered before the variant loop because TaspieVariantImporter reads
			// it from the container under "taspie" to build each variant.
			referenceContainer.addReference("taspie", taspie);
			for (SmartElement variantElement : importedElement.getChildren2("variant")) {
				taspie.addVariant((Variant) XMLUtils.<TaspieVariant>importFromXML(TaspieVariant.class, variantElement, referenceContainer));
			}
			// currentVariantIndex is read with no fallback, unlike nextSerial on the next line.
			taspie.setCurrentVariant(importedElement.<Integer>getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
			// If the nextSerial attribute is missing, the counter restarts at the number of
			// imported variants: four variants give 4.
			taspie.nextSerial = importedElement.<Integer>getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", taspie.getVariantCount());
			return taspie;
		}
	}
}
