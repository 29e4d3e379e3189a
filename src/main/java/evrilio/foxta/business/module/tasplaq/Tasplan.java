/*
 * Keeps the plane-strain strip module as one static instance. The instance is built with a variant
 * when the class loads, and createNewTasplan or setModule can replace it, for example with a
 * module rebuilt by TasplanImporter. Its name gives the engine file tasplan_ldk.exe.
 */
package evrilio.foxta.business.module.tasplaq;

import evrilio.common.xml.ReferenceContainer;
import evrilio.common.xml.SmartElement;
import evrilio.common.xml.XMLExportable;
import evrilio.common.xml.XMLImporter;
import evrilio.foxta.business.foxtaobject.Plate;

/**
 * Module Tasplan : bandes (plaques en déformation plane) sur sol élastique multicouche.
 */
public class Tasplan extends AbstractTasplaqModule implements XMLExportable<Tasplan, Tasplan.TasplanImporter> {

	/**
	 * createNewTasplan both assigns this field and returns the same instance, so the field is set
	 * as soon as the class is initialised.
	 */
	private static Tasplan module = createNewTasplan();

	public static Tasplan createNewTasplan() {
		module = new Tasplan(true);
		return module;
	}

	public static Tasplan getModule() {
		return module;
	}

	public static void setModule(Tasplan tasplan) {
		module = tasplan;
	}

	/**
	 * Instances come only from createNewTasplan (true) and the importer (false, which skips the
	 * addVariant(null) call before importVariants adds the variants it reads).
	 */
	private Tasplan(boolean withVariant) {
		super(Plate.PlateMode.TASPLAN, "TL", withVariant);
	}

	@Override
	public String getName() {
		return "Tasplan";
	}

	public static class TasplanImporter implements XMLImporter<Tasplan> {

		@Override
		public Tasplan importFromXML(SmartElement element, ReferenceContainer referenceContainer) throws Exception {
			return importVariants(new Tasplan(false), element, referenceContainer);
		}
	}
}
