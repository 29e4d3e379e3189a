package evrilio.foxta.gui.task;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import evrilio.common.task.SimpleTask;
import evrilio.common.task.Whiteboard;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.Semiprof;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.StandardHeadLoad;
import evrilio.foxta.gui.Launcher;
import evrilio.foxta.gui.MainFrame;

/**
 * Aide des tests : un projet neuf avec une variante Semiprof, et son calcul derrière la
 * vérification de licence (données, moteur de remplacement, rangement des résultats).
 */
public class SemiprofCalculation {

	private Whiteboard whiteboard;

	/**
	 * Le programme démarre comme par sa commande (l'habillage Substance interdit de changer un
	 * composant hors du fil Swing) ; le tableau de messages est créé sur le fil Swing, comme le fait TaskDialog.
	 */
	public SemiprofCalculation() throws Exception {
		Launcher.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> whiteboard = new Whiteboard());
	}

	public Whiteboard getWhiteboard() {
		return whiteboard;
	}

	/** Lance la tâche et rend les messages du tableau. */
	public String run(SimpleTask task) throws Exception {
		task.setWhiteboard(whiteboard);
		task.run();
		SwingUtilities.invokeAndWait(() -> { });
		return whiteboard.getText();
	}

	/** Un projet neuf dont la variante Semiprof a deux couches pressiométriques et une charge en tête par force verticale. */
	public static SemiprofVariant newProjectWithVariant(FoundationShape shape, double... verticalForces) throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		if (mainFrame.getProject() != null) {
			mainFrame.getProject().setModified(false);
		}
		SwingUtilities.invokeAndWait(mainFrame::nouveau);
		Semiprof semiprof = Semiprof.createNewSemiprof();
		mainFrame.getProject().addModule(semiprof);
		SemiprofVariant variant = semiprof.getVariantAt(0);
		variant.setFoundationShape(shape);
		variant.setFoundationTopCotation(variant.getTerrain().getReferenceCotation());
		variant.getTerrain().addSoilLayerAtCotation(variant.getFoundationTopCotation() - 2);
		variant.getTerrain().addSoilLayerAtCotation(variant.getFoundationTopCotation() - 6);
		variant.setXLength(1.2);
		variant.setYLength(0.8);
		variant.setDiameter(1.0);
		for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
			variant.getTerrain().getSoilLayerAt(i).setYoungModulus(15000 + 10000 * i);
			variant.getTerrain().getSoilLayerAt(i).setRheologicalCoefficient(0.5);
			variant.getTerrain().getSoilLayerAt(i).setCreepPressure(600 + 300 * i);
			variant.getTerrain().getSoilLayerAt(i).setLimitPressure(1200 + 600 * i);
			variant.getTerrain().getSoilLayerAt(i).setLimitFriction(60);
		}
		for (double force : verticalForces) {
			StandardHeadLoad headLoad = new StandardHeadLoad();
			headLoad.setVerticalForce(force);
			headLoad.setXHorizontalForce(force / 10);
			headLoad.setYHorizontalForce(force / 20);
			variant.addHeadLoad(headLoad);
		}
		return variant;
	}

	/**
	 * Calcul d'une variante (de tout module) derrière la vérification de licence : les étapes qui
	 * suivent le refus, avec le moteur de remplacement du module.
	 */
	public void calculateBehindTheCheck(Variant<?> variant) throws Exception {
		WriteInputFileTask write = new WriteInputFileTask(variant, true);
		run(write);
		assertTrue(write.isFinished(), whiteboard::getText);
		KernelTask kernel = new KernelTask(variant);
		kernel.setWhiteboard(whiteboard);
		kernel.runKernel(new File("stubs/kernels/" + variant.getEnclosingModule().getKernelFileName(null)));
		assertTrue(kernel.isFinished(), whiteboard::getText);
		CompressResultTask compress = new CompressResultTask(variant);
		run(compress);
		assertTrue(compress.isFinished() && !compress.isOnError(), whiteboard::getText);
	}
}
