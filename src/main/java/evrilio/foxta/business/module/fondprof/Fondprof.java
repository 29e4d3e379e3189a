/*
 * Keeps the Fondprof deep-foundation module as one static instance, which is replaced whenever a
 * project is created or imported. The static initializer builds a fresh module holding one default
 * variant. createNewFondprof and setModule both swap that shared instance, so getModule returns
 * whichever was set last. New variants take their serials from the inherited generator and start
 * on a new standard terrain. The importer builds an empty module and registers it so the variant
 * importers can reach it. It then adds every variant it reads and restores the current index and
 * the next serial.
 */
package evrilio.foxta.business.module.fondprof;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLImporter;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.foxtaobject.StandardTerrain;
import evrilio.foxta.business.module.AbstractModule;

/**
 * Module Fondprof : portance des fondations profondes.
 */
public class Fondprof extends AbstractModule<FondprofVariant> implements XMLExportable<Fondprof, Fondprof.FondprofImporter> {

	public static final String KERNEL_FILE_NAME = "fondprof_ldk.exe";

	private static Fondprof module;

	static {
		createNewFondprof();
	}

	public static Fondprof createNewFondprof() {
		module = new Fondprof();
		return module;
	}

	public static Fondprof getModule() {
		return module;
	}

	public static void setModule(Fondprof fondprof) {
		module = fondprof;
	}

	/** Module neuf : une variante. */
	private Fondprof() {
		// Passing null makes addVariant create and add a default variant through createVariant, so
		// a new module is never empty.
		addVariant(null);
	}

	/** Module de l'import : seulement les variantes lues. */
	private Fondprof(Object dummyObject) {
	}

	@Override
	public FondprofVariant createVariant() {
		return new FondprofVariant(this, generateNextSerial(), 0L, new StandardTerrain());
	}

	@Override
	public boolean isLicenseValidFor(VersionType versionType) {
		// The kernel may run under the complete, piles and evaluation licences only.
		return versionType == VersionType.COMPLETE || versionType == VersionType.PILES || versionType == VersionType.EVALUATION;
	}

	@Override
	public String getName() {
		return "Fondprof";
	}

	@Override
	public String getAdditionalName() {
		return "";
	}

	@Override
	public String getModuleBigram() {
		return "FP";
	}

	@Override
	public String getKernelFileName(VersionType versionType) {
		return KERNEL_FILE_NAME;
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		return exportToXMLImpl(elementName);
	}

	public static class FondprofImporter implements XMLImporter<Fondprof> {
		@Override
		public Fondprof importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			referenceContainer.addReference("currentModule", "Fondprof");
			Fondprof fondprof = new Fondprof(null);
			// This registration must come before the variants are imported, because
			// FondprofVariantImporter looks the module up under "fondprof".
			referenceContainer.addReference("fondprof", fondprof);
			for (SmartElement variantElement : element.getChildren2("variant")) {
				fondprof.addVariant(XMLUtils.importFromXML(FondprofVariant.class, variantElement, referenceContainer));
			}
			// The current index is set only after all variants are added, so it points at a
			// variant that already exists.
			fondprof.setCurrentVariant(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
			// Without a nextSerial attribute, the fallback is the variant count. With three
			// variants read, the next serial becomes 3.
			fondprof.nextSerial = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", fondprof.getVariantCount());
			return fondprof;
		}
	}
}
