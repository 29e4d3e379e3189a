package evrilio.foxta.gui.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import evrilio.common.Resource;
import evrilio.common.task.SimpleTask;
import evrilio.common.task.Whiteboard;
import evrilio.foxta.business.module.semiprof.Semiprof;
import evrilio.foxta.business.module.semiprof.SemiprofResultManager;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.StandardHeadLoad;
import evrilio.foxta.file.AbstractResultManager;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.SemiprofRES02Decoder;
import evrilio.foxta.file.SemiprofRES03Decoder;
import evrilio.foxta.file.StorageLocation;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;

/**
 * La chaîne de calcul avec Semiprof : refus du noyau en mode démonstration, puis, derrière la
 * vérification de licence, données → moteur de remplacement → fichiers → décodeurs.
 */
class CalculationPipelineTest {

	private static final File KERNEL = new File("stubs/kernels/" + Semiprof.KERNEL_FILE_NAME);

	@TempDir
	Path dir;

	private Whiteboard whiteboard;

	/** Le tableau de messages est un composant Swing : créé sur le fil Swing, comme le fait TaskDialog. */
	@BeforeEach
	void createWhiteboard() throws Exception {
		SwingUtilities.invokeAndWait(() -> whiteboard = new Whiteboard());
	}

	private String run(SimpleTask task) throws Exception {
		task.setWhiteboard(whiteboard);
		task.run();
		SwingUtilities.invokeAndWait(() -> { });
		return whiteboard.getText();
	}

	private static SemiprofVariant newProjectWithVariant(double verticalForce) throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		if (mainFrame.getProject() != null) {
			mainFrame.getProject().setModified(false);
		}
		SwingUtilities.invokeAndWait(mainFrame::nouveau);
		Semiprof semiprof = Semiprof.createNewSemiprof();
		mainFrame.getProject().addModule(semiprof);
		SemiprofVariant variant = semiprof.getVariantAt(0);
		variant.setFoundationTopCotation(variant.getTerrain().getReferenceCotation());
		variant.getTerrain().addSoilLayerAtCotation(variant.getFoundationTopCotation() - 2);
		variant.getTerrain().addSoilLayerAtCotation(variant.getFoundationTopCotation() - 6);
		variant.setXLength(1.2);
		variant.setYLength(0.8);
		variant.setDiameter(1.0);
		for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
			variant.getTerrain().getSoilLayerAt(i).setYoungModulus(15 + 10 * i);
			variant.getTerrain().getSoilLayerAt(i).setRheologicalCoefficient(0.5);
			variant.getTerrain().getSoilLayerAt(i).setCreepPressure(0.6 + 0.3 * i);
			variant.getTerrain().getSoilLayerAt(i).setLimitPressure(1.2 + 0.6 * i);
			variant.getTerrain().getSoilLayerAt(i).setLimitFriction(60);
		}
		StandardHeadLoad headLoad = new StandardHeadLoad();
		headLoad.setVerticalForce(verticalForce);
		headLoad.setXHorizontalForce(verticalForce / 10);
		variant.addHeadLoad(headLoad);
		return variant;
	}

	/** Calcul derrière la vérification de licence : les étapes qui suivent le refus. */
	private void calculateBehindTheCheck(SemiprofVariant variant) throws Exception {
		WriteInputFileTask write = new WriteInputFileTask(variant, true);
		run(write);
		assertTrue(write.isFinished(), whiteboard::getText);
		KernelTask kernel = new KernelTask(variant);
		kernel.setWhiteboard(whiteboard);
		kernel.runKernel(KERNEL);
		assertTrue(kernel.isFinished(), whiteboard::getText);
		run(new CompressResultTask(variant));
	}

	@Test
	void kernelIsRefusedInDemonstrationMode() throws Exception {
		assertNull(Launcher.getLastGoodVersionType());
		SemiprofVariant variant = newProjectWithVariant(500);
		KernelTask task = new KernelTask(variant);
		String text = run(task);
		assertTrue(task.isOnError());
		assertFalse(task.isFinished());
		assertTrue(text.contains(Resource.getLabel("calcul_refuse_licence")), text);
		assertFalse(variant.getResultManager().resultFilesExist());
	}

	@Test
	void pipelineBehindTheCheckDecodesResultsThatFollowTheInputAndComeBackAfterSaveAndOpen() throws Exception {
		SemiprofVariant variant = newProjectWithVariant(500);
		calculateBehindTheCheck(variant);
		DecoderSet decoders = variant.getResultManager().getDecoders(whiteboard, null);
		double settlement = decoders.getDecoder(SemiprofRES03Decoder.class).getResult(0).getUz();
		// deux cas : la charge, puis les enveloppes min et max
		assertEquals(3, decoders.getDecoder(SemiprofRES02Decoder.class).getResult(decoders.getDecoder(SemiprofRES02Decoder.class).getResultCount() - 1).getLoadIndex());

		SemiprofVariant heavier = newProjectWithVariant(1500);
		calculateBehindTheCheck(heavier);
		double heavierSettlement = heavier.getResultManager().getDecoders(whiteboard, null).getDecoder(SemiprofRES03Decoder.class).getResult(0).getUz();
		assertNotEquals(settlement, heavierSettlement);

		// les résultats rangés dans le projet reviennent après enregistrement et ouverture
		File file = dir.resolve("essai.f5p").toFile();
		MainFrame mainFrame = MainFrame.getMainFrame();
		mainFrame.getProject().save(file);
		mainFrame.getProject().setModified(false);
		mainFrame.ouvrir(file);
		while (mainFrame.getProject() == null || mainFrame.getProject().getFile() == null || mainFrame.isGlassPaneVisible()) {
			Thread.sleep(20);
		}
		SemiprofVariant reopened = Semiprof.getModule().getVariantAt(0);
		assertTrue(reopened.getResultManager().resultFilesExist());
		assertEquals(heavierSettlement, reopened.getResultManager().getDecoders(whiteboard, null).getDecoder(SemiprofRES03Decoder.class).getResult(0).getUz());
	}

	@Test
	void missingOrMalformedResultFileGivesAMessage() throws Exception {
		SemiprofVariant variant = newProjectWithVariant(500);
		calculateBehindTheCheck(variant);
		File res02 = new File(AbstractResultManager.TMP_DIRECTORY_PATH, SemiprofResultManager.RES02.getName(StorageLocation.TEMP_DIRECTORY_OR_F5R_CONTAINER, variant));
		Files.writeString(res02.toPath(), "1 1 pas un nombre\n");
		DecodeResultTask task = new DecodeResultTask(variant);
		String text = run(task);
		assertTrue(task.isOnError());
		assertTrue(text.contains(Resource.getLabel("resultats_illisibles")), text);

		variant.getResultManager().removeResultFile(SemiprofResultManager.RES01);
		DecodeResultTask missing = new DecodeResultTask(variant);
		run(missing);
		assertTrue(missing.isOnError());
	}
}
