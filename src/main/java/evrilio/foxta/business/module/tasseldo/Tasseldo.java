/*
 * Holds the Tasseldo module as one shared instance, which createNewTasseldo or setModule replaces
 * and which its variants point back to. A new module starts with one variant. The XML importer
 * instead builds an empty module, reads the saved variants into it, and then restores the current
 * variant index and the serial counter.
 */
package evrilio.foxta.business.module.tasseldo;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.module.AbstractModule;
import evrilio.foxta.business.module.Variant;

/**
 * Module Tasseldo : tassements et consolidation d'un sol multicouche sous des rectangles chargés,
 * en des points de calcul. Ses variantes sont créées depuis les résultats d'un dallage (TSODecoder).
 */
public class Tasseldo extends AbstractModule<TasseldoVariant> implements XMLExportable<Tasseldo, Tasseldo.TasseldoImporter> {

	public static final String KERNEL_FILE_NAME = "tasseldo_ldk.exe";

	/**
	 * The initializer calls createNewTasseldo, which itself assigns this field, so a module with
	 * one variant exists as soon as the class loads.
	 */
	private static Tasseldo module = createNewTasseldo();

	public static Tasseldo createNewTasseldo() {
		module = new Tasseldo(true);
		return module;
	}

	public static Tasseldo getModule() {
		return module;
	}

	public static void setModule(Tasseldo tasseldo) {
		module = tasseldo;
	}

	/**
	 * @param withVariant true pour un module neuf (une variante), false pour un module relu
	 */
	private Tasseldo(boolean withVariant) {
		if (withVariant) {
			// Only a new module gets a variant here; the importer passes false so that no extra
			// default variant comes before the saved ones.
			addVariant(null);
		}
	}

	@Override
	public String getName() {
		return "Tasseldo";
	}

	@Override
	public String getAdditionalName() {
		return "";
	}

	@Override
	public String getModuleBigram() {
		return "TS";
	}

	@Override
	public String getKernelFileName(VersionType versionType) {
		return KERNEL_FILE_NAME;
	}

	@Override
	public boolean isLicenseValidFor(VersionType versionType) {
		return versionType == VersionType.COMPLETE || versionType == VersionType.EVALUATION;
	}

	@Override
	public TasseldoVariant createVariant() {
		// Each new variant takes the next serial from the module and starts with a modification
		// count of 0.
		return new TasseldoVariant(this, generateNextSerial(), 0L);
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		return exportToXMLImpl(elementName);
	}

	public static class TasseldoImporter implements XMLImporter<Tasseldo> {

		@Override
		public Tasseldo importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			Tasseldo tasseldo = new Tasseldo(false);
			// This reference is registered before any variant is read, because
			// TasseldoVariantImporter fetches the module through the "module" reference.
			referenceContainer.addReference("module", tasseldo);
			for (SmartElement variantElement : element.getChildren2("variant")) {
				tasseldo.addVariant((Variant<?>) XMLUtils.importFromXML(TasseldoVariant.class, variantElement, referenceContainer));
			}
			tasseldo.setCurrentVariant(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
			// Without a saved nextSerial attribute, the counter falls back to the number of
			// variants read: three variants give a nextSerial of 3.
			tasseldo.nextSerial = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", tasseldo.getVariantCount());
			return tasseldo;
		}
	}
}
