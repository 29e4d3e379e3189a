/*
 * Keeps the circular-plate module as one static instance. The instance is built with a variant
 * when the class loads, and createNewTasdisq or setModule can replace it, for example with a
 * module rebuilt by TasdisqImporter. Its name gives the engine file tasdisq_ldk.exe.
 */
package evrilio.foxta.business.module.tasplaq;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.foxtaobject.Plate;

/**
 * Module Tasdisq : disques (plaques circulaires) sur sol élastique multicouche.
 */
public class Tasdisq extends AbstractTasplaqModule implements XMLExportable<Tasdisq, Tasdisq.TasdisqImporter> {

	/**
	 * createNewTasdisq both assigns this field and returns the same instance, so the field is set
	 * as soon as the class is initialised.
	 */
	private static Tasdisq module = createNewTasdisq();

	public static Tasdisq createNewTasdisq() {
		module = new Tasdisq(true);
		return module;
	}

	public static Tasdisq getModule() {
		return module;
	}

	public static void setModule(Tasdisq tasdisq) {
		module = tasdisq;
	}

	/**
	 * Instances come only from createNewTasdisq (true) and the importer (false, which skips the
	 * addVariant(null) call before importVariants adds the variants it reads).
	 */
	private Tasdisq(boolean withVariant) {
		super(Plate.PlateMode.TASDISQ, "TD", withVariant);
	}

	@Override
	public String getName() {
		return "Tasdisq";
	}

	public static class TasdisqImporter implements XMLImporter<Tasdisq> {

		@Override
		public Tasdisq importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			return importVariants(new Tasdisq(false), element, referenceContainer);
		}
	}
}
