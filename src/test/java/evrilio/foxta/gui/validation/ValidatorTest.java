package evrilio.foxta.gui.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.StandardHeadLoad;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.task.SemiprofCalculation;

/**
 * Le mode validation : les résultats enregistrés d'une variante, pris comme référence, comparés
 * à ceux de son recalcul (fait derrière la vérification de licence), dans les comptes-rendus.
 */
class ValidatorTest {

	@TempDir
	Path dir;

	private final AtomicInteger anomalyCount = new AtomicInteger();

	@BeforeAll
	static void start() throws Exception {
		Launcher.main(new String[0]);
	}

	/** Ce que Calculator fait d'une variante en mode validation, le calcul passant derrière la vérification. */
	private static void recalculate(SemiprofCalculation calculation, SemiprofVariant variant, ValidationContext context) throws Exception {
		Validator.keepReference(variant, context);
		variant.getResultManager().removeResultFiles();
		calculation.calculateBehindTheCheck(variant);
		Validator.validate(variant, context);
	}

	@Test
	void changedDataGiveAnomaliesUnchangedDataNone() throws Exception {
		SemiprofCalculation calculation = new SemiprofCalculation();
		SemiprofVariant variant = SemiprofCalculation.newProjectWithVariant(FoundationShape.CIRCULAR, 500);
		calculation.calculateBehindTheCheck(variant);
		File report = dir.resolve("report.txt").toFile();
		File reportXML = dir.resolve("report.xml").toFile();
		try (FileWriter writer = new FileWriter(report)) {
			ValidationContext context = new ValidationContext(writer, true, anomalyCount);
			recalculate(calculation, variant, context);
			assertEquals(0, anomalyCount.get());
			((StandardHeadLoad) variant.getHeadLoadAt(0)).setVerticalForce(800);
			recalculate(calculation, variant, context);
			assertEquals(1, anomalyCount.get());
			context.writeReportXML(reportXML);
		}
		String text = Files.readString(report.toPath());
		String identifier = Validator.getCompleteVariantIdentifier(variant);
		assertTrue(text.contains(identifier + " : Ok"), text);
		assertTrue(text.contains(identifier + " : Résultats différents !"), text);
		assertTrue(text.lines().anyMatch(line -> line.startsWith("#NOK#   03/1/uz")), text);
		String xml = Files.readString(reportXML.toPath());
		assertTrue(xml.contains("status=\"OK\"") && xml.contains("status=\"NOK\"") && xml.contains("<difference id=\"03/1/uz\""), xml);
	}

	@Test
	void missingReferenceAndOtherCaseCountAreAnomalies() throws Exception {
		SemiprofCalculation calculation = new SemiprofCalculation();
		SemiprofVariant variant = SemiprofCalculation.newProjectWithVariant(FoundationShape.RECTANGULAR, 500);
		File report = dir.resolve("report.txt").toFile();
		try (FileWriter writer = new FileWriter(report)) {
			ValidationContext context = new ValidationContext(writer, false, anomalyCount);
			recalculate(calculation, variant, context);
			assertEquals(1, anomalyCount.get());
			StandardHeadLoad headLoad = new StandardHeadLoad();
			headLoad.setVerticalForce(300);
			variant.addHeadLoad(headLoad);
			recalculate(calculation, variant, context);
			assertEquals(2, anomalyCount.get());
		}
		String text = Files.readString(report.toPath());
		assertTrue(text.contains(Validator.getCompleteVariantIdentifier(variant) + " : Résultats de référence indisponibles !"), text);
		assertTrue(text.contains("#NOK#   Impossible de comparer les résultats 02"), text);
	}
}
