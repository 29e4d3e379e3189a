/*
 * Checks the Semiprof calculation chain through the SemiprofCalculation helper, which starts the
 * program and owns the whiteboard that collects task messages. While no licence is recorded, the
 * kernel task must refuse and leave no result files. The other tests skip that refusal with
 * calculateBehindTheCheck, which writes the input, runs the stub kernel and stores the results.
 * They then decode the results, compare two loads, reopen a saved project, check the main frame's
 * result panel and feed the decoder broken files. Each call to newProjectWithVariant replaces the
 * main frame's project, so a test only sees its latest variant.
 */
package evrilio.foxta.gui.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;


import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.Semiprof;
import evrilio.foxta.business.module.semiprof.SemiprofResultManager;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.file.AbstractResultManager;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.SemiprofRES03Decoder;
import evrilio.foxta.file.StorageLocation;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.resultpanel.SemiprofResultPanel;

/**
 * La chaîne de calcul avec Semiprof : refus du noyau en mode démonstration, puis, derrière la
 * vérification de licence, données → moteur de remplacement → fichiers → décodeurs.
 */
class CalculationPipelineTest {

	/**
	 * JUnit gives each test a fresh temporary directory, used here only for the saved project
	 * file.
	 */
	@TempDir
	Path dir;

	private SemiprofCalculation calculation;

	@BeforeEach
	void createCalculation() throws Exception {
		// A new helper per test gives each test an empty whiteboard, so message checks see only
		// that test's output.
		calculation = new SemiprofCalculation();
	}

	@Test
	void kernelIsRefusedInDemonstrationMode() throws Exception {
		// Precondition of the refusal: no licence type has been recorded, which the class comment
		// calls demonstration mode.
		assertNull(Launcher.getLastGoodVersionType());
		SemiprofVariant variant = SemiprofCalculation.newProjectWithVariant(FoundationShape.CIRCULAR, 500);
		KernelTask task = new KernelTask(variant);
		// run executes the task on the test thread, then waits for the Swing events already queued
		// before it reads the whiteboard text.
		String text = calculation.run(task);
		assertTrue(task.isOnError());
		assertFalse(task.isFinished());
		assertTrue(text.contains(Resource.getLabel("calcul_refuse_licence")), text);
		// The refusal comes before the kernel writes anything, so no result file exists for the
		// variant.
		assertFalse(variant.getResultManager().resultFilesExist());
	}

	@Test
	void pipelineBehindTheCheckDecodesResultsThatFollowTheInputAndComeBackAfterSaveAndOpen() throws Exception {
		SemiprofVariant variant = SemiprofCalculation.newProjectWithVariant(FoundationShape.CIRCULAR, 500);
		calculation.calculateBehindTheCheck(variant);
		DecoderSet decoders = variant.getResultManager().getDecoders(calculation.getWhiteboard(), null);
		// Uz of the first RES03 result is kept as the settlement to compare with a heavier load.
		double settlement = decoders.getDecoder(SemiprofRES03Decoder.class).getResult(0).getUz();
		// deux cas : la charge, puis les enveloppes min et max
		assertEquals(3, decoders.getDecoder(SemiprofRES02Decoder.class).getResult(decoders.getDecoder(SemiprofRES02Decoder.class).getResultCount() - 1).getLoadIndex());

		SemiprofVariant heavier = SemiprofCalculation.newProjectWithVariant(FoundationShape.CIRCULAR, 1500);
		calculation.calculateBehindTheCheck(heavier);
		double heavierSettlement = heavier.getResultManager().getDecoders(calculation.getWhiteboard(), null).getDecoder(SemiprofRES03Decoder.class).getResult(0).getUz();
		// Tripling the vertical force from 500 to 1500 must change the settlement; only a
		// difference is checked, not its direction.
		assertNotEquals(settlement, heavierSettlement);

		// les résultats rangés dans le projet reviennent après enregistrement et ouverture
		File file = dir.resolve("essai.f5p").toFile();
		MainFrame mainFrame = MainFrame.getMainFrame();
		mainFrame.getProject().save(file);
		// Clearing the modified flag lets ouvrir replace the project without asking about saving
		// it.
		mainFrame.getProject().setModified(false);
		mainFrame.ouvrir(file);
		// Opening finishes later, so the test polls every 20 ms until a project with a file is
		// loaded and the glass pane is hidden; the loop has no time limit.
		while (mainFrame.getProject() == null || mainFrame.getProject().getFile() == null || mainFrame.isGlassPaneVisible()) {
			Thread.sleep(20);
		}
		// The saved project held only the heavier variant, so variant 0 of the reopened module is
		// that one.
		SemiprofVariant reopened = Semiprof.getModule().getVariantAt(0);
		assertTrue(reopened.getResultManager().resultFilesExist());
		// Exact equality is expected because the value is decoded from the result files stored in
		// the project, not from a new calculation.
		assertEquals(heavierSettlement, reopened.getResultManager().getDecoders(calculation.getWhiteboard(), null).getDecoder(SemiprofRES03Decoder.class).getResult(0).getUz());
	}

	@Test
	void firstCalculationOfANewVariantEndsWithItsResultPanelAndTheResultsButtonEnabled() throws Exception {
		SemiprofVariant variant = SemiprofCalculation.newProjectWithVariant(FoundationShape.RECTANGULAR, 800);
		assertFalse(variant.getResultManager().resultFilesExist());
		// The module is loaded on the Swing thread, where the look and feel requires component
		// changes.
		SwingUtilities.invokeAndWait(() -> MainFrame.getMainFrame().loadModule(variant.getEnclosingModule()));
		calculation.calculateBehindTheCheck(variant);
		DecodeResultTask decode = new DecodeResultTask(variant);
		calculation.run(decode);
		// The supplier reads the whiteboard only if the assertion fails.
		assertTrue(decode.isFinished(), calculation.getWhiteboard()::getText);
		MainFrame mainFrame = MainFrame.getMainFrame();
		assertTrue(mainFrame.getResultPanel() instanceof SemiprofResultPanel);
		JButton results = button(mainFrame.getInputPanel(), Resource.getLabel("resultats"));
		assertTrue(results.isEnabled());
	}

	/**
	 * Depth-first search of the component tree for the first JButton whose text equals text
	 * exactly; returns null when none matches.
	 */
	private static JButton button(Container container, String text) {
		for (Component component : container.getComponents()) {
			// A JButton is itself a Container, so a button with other text is also searched into
			// before the loop moves on.
			JButton found = component instanceof JButton button && text.equals(button.getText()) ? button
					: component instanceof Container child ? button(child, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	void missingOrMalformedResultFileGivesAMessage() throws Exception {
		SemiprofVariant variant = SemiprofCalculation.newProjectWithVariant(FoundationShape.CIRCULAR, 500);
		calculation.calculateBehindTheCheck(variant);
		File res02 = new File(AbstractResultManager.TMP_DIRECTORY_PATH, SemiprofResultManager.RES02.getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant));
		// A single line whose third token is not a number replaces the RES02 file that the decoder
		// reads from the temporary directory.
		Files.writeString(res02.toPath(), "1 1 pas un nombre\n");
		DecodeResultTask task = new DecodeResultTask(variant);
		String text = calculation.run(task);
		assertTrue(task.isOnError());
		assertTrue(text.contains(Resource.getLabel("resultats_illisibles")), text);

		// RES02 still holds the bad line here; with RES01 removed as well, the decode must still
		// end on error.
		variant.getResultManager().removeResultFile(SemiprofResultManager.RES01);
		DecodeResultTask missing = new DecodeResultTask(variant);
		calculation.run(missing);
		assertTrue(missing.isOnError());
	}
}
