package evrilio.foxta.business.module.tasplaq;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportablePrototype;
import evrilio.common.xml.XMLUtils;
import evrilio.foxta.business.VersionType;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.foxtaobject.StandardTerrain;
import evrilio.foxta.business.module.AbstractModule;
import evrilio.foxta.business.module.Variant;

/**
 * Ce que partagent les modules de plaques (Tasplaq, Tasdisq, Tasplan) : leurs variantes sont des
 * TasplaqVariant dont la plaque a le mode du module, qui nomme aussi le moteur de calcul.
 */
public abstract class AbstractTasplaqModule extends AbstractModule<TasplaqVariant> {

	private final Plate.PlateMode plateMode;
	private final String bigram;

	/**
	 * @param bigram préfixe des fichiers de résultats, propre au module
	 * @param withVariant true pour un module neuf (une variante), false pour un module relu
	 */
	protected AbstractTasplaqModule(Plate.PlateMode plateMode, String bigram, boolean withVariant) {
		this.plateMode = plateMode;
		this.bigram = bigram;
		if (withVariant) {
			addVariant(null);
		}
	}

	@Override
	public boolean isLicenseValidFor(VersionType versionType) {
		return versionType == VersionType.COMPLETE || versionType == VersionType.EVALUATION;
	}

	@Override
	public String getAdditionalName() {
		return "";
	}

	@Override
	public String getModuleBigram() {
		return bigram;
	}

	/** Le moteur : le nom du module en minuscules suivi de "_ldk.exe" (tasplaq_ldk.exe...). */
	@Override
	public String getKernelFileName(VersionType versionType) {
		return getName().toLowerCase() + "_ldk.exe";
	}

	@Override
	public TasplaqVariant createVariant() {
		StandardTerrain terrain = new StandardTerrain();
		return new TasplaqVariant(this, generateNextSerial(), 0L, terrain, new Plate(terrain, plateMode));
	}

	@Override
	public SmartElement exportToXML(String elementName) {
		return exportToXMLImpl(elementName);
	}

	/**
	 * Relit les variantes de element dans module (neuf, sans variante), rangé sous la clé "module".
	 */
	protected static <M extends AbstractTasplaqModule> M importVariants(M module, SmartElement element, ReferenceContainer referenceContainer)
			throws Exception {
		referenceContainer.addReference("module", module);
		for (SmartElement variantElement : element.getChildren2("variant")) {
			module.addVariant((Variant<?>) XMLUtils.importFromXML(TasplaqVariant.class, variantElement, referenceContainer));
		}
		module.setCurrentVariant(element.getAttributeValue2(XMLExportablePrototype.INTEGER, "currentVariantIndex"));
		module.nextSerial = element.getAttributeValue2(XMLExportablePrototype.INTEGER, "nextSerial", module.getVariantCount());
		return module;
	}
}
