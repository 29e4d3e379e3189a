/*
 * Keeps the rectangular-plate module as one static instance. The instance is built with a variant
 * when the class loads, and createNewTasplaq or setModule can replace it, for example with a
 * module rebuilt by TasplaqImporter. Its name gives the engine file tasplaq_ldk.exe.
 */
package evrilio.foxta.business.module.tasplaq;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.foxtaobject.Plate;

/**
 * Module Tasplaq : dallages (plaques rectangulaires) sur sol élastique multicouche.
 */
public class Tasplaq extends AbstractTasplaqModule implements XMLExportable<Tasplaq, Tasplaq.TasplaqImporter> {

	/**
	 * createNewTasplaq both assigns this field and returns the same instance, so the field is set
	 * as soon as the class is initialised.
	 */
	private static Tasplaq module = createNewTasplaq();

	public static Tasplaq createNewTasplaq() {
		module = new Tasplaq(true);
		return module;
	}

	public static Tasplaq getModule() {
		return module;
	}

	public static void setModule(Tasplaq tasplaq) {
		module = tasplaq;
	}

	private Tasplaq(boolean withVariant) {
		// TASPLAQ_WITHOUT_SYMMETRY is the mode that createVariant gives every new plate of this
		// module.
		super(Plate.PlateMode.TASPLAQ_WITHOUT_SYMMETRY, "TQ", withVariant);
	}

	@Override
	public String getName() {
		return "Tasplaq";
	}

	public static class TasplaqImporter implements XMLImporter<Tasplaq> {

		@Override
		public Tasplaq importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			return importVariants(new Tasplaq(false), element, referenceContainer);
		}
	}
}
