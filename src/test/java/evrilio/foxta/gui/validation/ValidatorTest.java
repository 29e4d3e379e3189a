/*
 * Tests validation mode. recalculate() follows Calculator's validation path: it keeps the
 * variant's current results as the reference, removes the result files, calculates again behind
 * the licence check and validates against the reference. Validation writes to the context's report
 * and adds to the shared anomalyCount. validateUnchangedThenChanged runs that path twice on one
 * context, first with unchanged data and then with changed data, and checks the text and XML
 * reports. Another test starts with no reference and then changes the number of cases. An
 * @AfterEach hook clears the project's modified flag.
 */
package evrilio.foxta.gui.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.GUIFactory;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.StandardHeadLoad;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.resultpanel.PiecoefResultPanelTest;
import evrilio.foxta.gui.task.SemiprofCalculation;

/**
 * Le mode validation (Semiprof, Piecoef) : les résultats enregistrés d'une variante, pris comme référence, comparés
 * à ceux de son recalcul (fait derrière la vérification de licence), dans les comptes-rendus.
 */
class ValidatorTest {

	@TempDir
	Path dir;

	/**
	 * Shared with each ValidationContext, which adds one per anomaly. Tests set it to 0 before
	 * validating, and counts add up across calls on the same context.
	 */
	private final AtomicInteger anomalyCount = new AtomicInteger();

	@BeforeAll
	static void start() throws Exception {
		Launcher.main(new String[0]);
	}

	/** Le projet laissé aux tests suivants ne demande pas à être enregistré. */
	@AfterEach
	void leaveUnmodified() {
		// A test may leave no project open, hence the null check.
		if (MainFrame.getMainFrame().getProject() != null) {
			MainFrame.getMainFrame().getProject().setModified(false);
		}
	}

	/** Ce que Calculator fait d'une variante en mode validation, le calcul passant derrière la vérification. */
	private static void recalculate(SemiprofCalculation calculation, Variant<?> variant, ValidationContext context) throws Exception {
		// The reference must be kept before the result files are removed; in the other order there
		// would be nothing to compare.
		Validator.keepReference(variant, context);
		variant.getResultManager().removeResultFiles();
		calculation.calculateBehindTheCheck(variant);
		Validator.validate(variant, context);
	}

	/**
	 * Une variante calculée puis recalculée telle quelle (aucune anomalie), puis avec ses données
	 * changées par change (une anomalie) ; rend le compte-rendu TXT.
	 */
	private String validateUnchangedThenChanged(Variant<?> variant, Runnable change, File reportXML) throws Exception {
		SemiprofCalculation calculation = new SemiprofCalculation();
		// The project file name is derived from the report path, so semiprof.xml gives
		// semiprof.f5p; the case id checked later includes this path.
		MainFrame.getMainFrame().getProject().save(new File(reportXML.getPath().replace(".xml", ".f5p")));
		// This first calculation gives the results that the first recalculate() keeps as its
		// reference.
		calculation.calculateBehindTheCheck(variant);
		File report = dir.resolve("report.txt").toFile();
		anomalyCount.set(0);
		try (FileWriter writer = new FileWriter(report)) {
			// try-with-resources closes the writer before the text report is read back below.
			ValidationContext context = new ValidationContext(writer, true, anomalyCount);
			recalculate(calculation, variant, context);
			assertEquals(0, anomalyCount.get());
			change.run();
			recalculate(calculation, variant, context);
			// The count is cumulative: 0 after the unchanged run, then 1 after the changed one.
			assertEquals(1, anomalyCount.get());
			context.writeReportXML(reportXML);
		}
		String text = Files.readString(report.toPath());
		String identifier = Validator.getCompleteVariantIdentifier(variant);
		assertTrue(text.contains(identifier + " : Ok"), text);
		assertTrue(text.contains(identifier + " : Résultats différents !"), text);
		String xml = Files.readString(reportXML.toPath());
		assertTrue(xml.contains("status=\"OK\"") && xml.contains("status=\"NOK\""), xml);
		// Returns the text and XML reports joined, so callers can search both at once.
		return text + xml;
	}

	@Test
	void changedDataGiveAnomaliesUnchangedDataNone() throws Exception {
		// A circular foundation with 500, then a vertical force of 800 on the first head load
		// gives the difference.
		SemiprofVariant semiprofVariant = SemiprofCalculation.newProjectWithVariant(FoundationShape.CIRCULAR, 500);
		String semiprofReport = validateUnchangedThenChanged(semiprofVariant, () -> ((StandardHeadLoad) semiprofVariant.getHeadLoadAt(0)).setVerticalForce(800),
				dir.resolve("semiprof.xml").toFile());
		assertTrue(semiprofReport.lines().anyMatch(line -> line.startsWith("#NOK#   03/1/uz")), semiprofReport);
		assertTrue(semiprofReport.contains("<difference id=\"03/1/uz\""), semiprofReport);
		assertTrue(semiprofReport.contains("<case id=\"Fichier " + dir.resolve("semiprof.f5p") + " Module Semiprof Variante 1"), semiprofReport);

		// The Piecoef variant comes from PiecoefResultPanelTest's builder; its first point load
		// then gets a lateral force of 150.
		PiecoefVariant piecoefVariant = PiecoefResultPanelTest.newProjectWithVariant(100);
		String piecoefReport = validateUnchangedThenChanged(piecoefVariant,
				() -> piecoefVariant.getChargesPonctuellesGroupe().getLoad(0).setEffortLateralPonctuel(150), dir.resolve("piecoef.xml").toFile());
		assertTrue(piecoefReport.lines().anyMatch(line -> line.startsWith("#NOK#   t ")), piecoefReport);
	}

	/** 0 et -0 sont égaux ; l'écart d'une valeur à 0 est un nombre. */
	@Test
	void equalZerosGiveNoErrorAndADifferenceANumber() {
		// A zero and a negative zero compare equal. 0 against -0.002 gives 100.0 rather than a
		// division by zero.
		assertEquals(0.0, Validator.calculateError(0.0, -0.0, GUIFactory.DECIMAL_FORMATTER_000));
		assertEquals(100.0, Validator.calculateError(0.0, -0.002, GUIFactory.DECIMAL_FORMATTER_000));
	}

	@Test
	void missingReferenceAndOtherCaseCountAreAnomalies() throws Exception {
		// No calculation runs before the first recalculate(), so there are no reference results to
		// keep.
		SemiprofCalculation calculation = new SemiprofCalculation();
		SemiprofVariant variant = SemiprofCalculation.newProjectWithVariant(FoundationShape.RECTANGULAR, 500);
		MainFrame.getMainFrame().getProject().save(dir.resolve("sans_reference.f5p").toFile());
		anomalyCount.set(0);
		File report = dir.resolve("report.txt").toFile();
		try (FileWriter writer = new FileWriter(report)) {
			ValidationContext context = new ValidationContext(writer, false, anomalyCount);
			// The first run counts one anomaly because the reference results are missing.
			recalculate(calculation, variant, context);
			assertEquals(1, anomalyCount.get());
			// After the first run its results become the reference, so a second head load changes
			// the case count and gives a second anomaly.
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
