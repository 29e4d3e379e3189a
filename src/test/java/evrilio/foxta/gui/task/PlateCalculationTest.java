/*
 * Checks the plate modules. While no licence is recorded, the kernel task must refuse a Tasplaq
 * variant and write no result files. Then, for each of the Tasplaq, Tasdisq and Tasplan creators,
 * two variants that differ only in the load on their second zone are calculated behind the licence
 * check, and their maximal deflections are compared.
 */
package evrilio.foxta.gui.task;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import evrilio.common.Resource;
import evrilio.foxta.business.module.tasplaq.AbstractTasplaqModule;
import evrilio.foxta.business.module.tasplaq.Tasdisq;
import evrilio.foxta.business.module.tasplaq.Tasplan;
import evrilio.foxta.business.module.tasplaq.Tasplaq;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.result.ResultFactory;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasdisqSCIDecoder;
import evrilio.foxta.file.TasplanSCIDecoder;
import evrilio.foxta.file.TasplaqSCIDecoder;
import evrilio.foxta.gui.Launcher;

/**
 * Le calcul des plaques : refus en mode démonstration, puis, derrière la vérification de licence,
 * deux variantes de chaque mode par les moteurs de remplacement.
 */
class PlateCalculationTest {

	@BeforeAll
	static void start() throws Exception {
		// Starts the program once for the class; each SemiprofCalculation built later also calls
		// Launcher.main.
		Launcher.main(new String[0]);
	}

	@Test
	void kernelIsRefusedInDemonstrationMode() throws Exception {
		assertNull(Launcher.getLastGoodVersionType());
		TasplaqVariant variant = PlateCalculation.newProjectWithVariant(Tasplaq::createNewTasplaq, 40);
		KernelTask task = new KernelTask(variant);
		// A throwaway helper supplies the started program and a whiteboard for this single run.
		String text = new SemiprofCalculation().run(task);
		assertTrue(task.isOnError());
		assertTrue(text.contains(Resource.getLabel("calcul_refuse_licence")), text);
		assertFalse(variant.getResultManager().resultFilesExist());
	}

	/** La flèche maximale de la variante calculée sous la charge load de sa seconde zone. */
	private static double maximalDeflection(Supplier<? extends AbstractTasplaqModule> creator, double load) throws Exception {
		// Each call uses its own helper and a new project, so the two loads never share a
		// whiteboard or a variant.
		SemiprofCalculation calculation = new SemiprofCalculation();
		TasplaqVariant variant = PlateCalculation.newProjectWithVariant(creator, load);
		calculation.calculateBehindTheCheck(variant);
		DecoderSet decoders = variant.getResultManager().getDecoders(calculation.getWhiteboard(), null);
		// The plate mode set by the creator picks the SCI decoder; any mode other than TASDISQ and
		// TASPLAN goes through the Tasplaq decoder.
		return switch (variant.getPlate().getPlateMode()) {
			case TASDISQ -> ResultFactory.createFleche(decoders.getDecoder(TasdisqSCIDecoder.class)).getMaxVal();
			case TASPLAN -> ResultFactory.createFleche(decoders.getDecoder(TasplanSCIDecoder.class)).getMaxVal();
			default -> ResultFactory.createFleche(decoders.getDecoder(TasplaqSCIDecoder.class)).getMaxVal();
		};
	}

	@Test
	void twoVariantsOfEachModeAreCalculatedAndTheDeflectionFollowsTheLoad() throws Exception {
		for (Supplier<? extends AbstractTasplaqModule> creator : List.<Supplier<? extends AbstractTasplaqModule>>of(Tasplaq::createNewTasplaq,
				Tasdisq::createNewTasdisq, Tasplan::createNewTasplan)) {
			double light = maximalDeflection(creator, 40), heavy = maximalDeflection(creator, 120);
			// 120 is three times 40; the deflection must be positive and more than double, so a
			// light deflection of 1.0 needs a heavy one above 2.0.
			assertTrue(light > 0 && heavy > 2 * light, light + " " + heavy);
		}
	}
}
