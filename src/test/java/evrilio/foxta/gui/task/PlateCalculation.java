package evrilio.foxta.gui.task;

import java.util.List;
import java.util.function.Supplier;

import javax.swing.SwingUtilities;

import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.module.tasplaq.AbstractTasplaqModule;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.gui.MainFrame;

/**
 * Aide des tests de plaques : un projet neuf avec une variante à deux zones sur trois couches.
 */
public class PlateCalculation {

	/**
	 * Un projet neuf avec le module de creator, dont la variante a trois couches (E = 10, 20 et 40
	 * MPa) et, sur la seconde moitié de la zone d'origine, une zone de 0,40 m chargée à load (kPa).
	 */
	public static TasplaqVariant newProjectWithVariant(Supplier<? extends AbstractTasplaqModule> creator, double load) throws Exception {
		MainFrame mainFrame = MainFrame.getMainFrame();
		if (mainFrame.getProject() != null) {
			mainFrame.getProject().setModified(false);
		}
		SwingUtilities.invokeAndWait(mainFrame::nouveau);
		AbstractTasplaqModule module = creator.get();
		mainFrame.getProject().addModule(module);
		TasplaqVariant variant = module.getVariantAt(0);
		double[] bases = { -2, -5, -10 };
		for (int i = 0; i < bases.length; i++) {
			variant.getTerrain().addSoilLayerAtCotation(bases[i]);
			variant.getTerrain().getSoilLayerAt(i).setYoungModulus(10000 * Math.pow(2, i));
			variant.getTerrain().getSoilLayerAt(i).setPoissonCoefficient(0.3);
		}
		ZoneValue first = variant.getPlate().getCaracsMeca(0);
		variant.getPlate().setZonesMateriau(List.of(first, new ZoneValue((first.getMinX() + first.getMaxX()) / 2, first.getMaxX(), first.getMinY(), first.getMaxY())
				.set(ZoneValue.ValueType.EPAISSEUR_ZONE, 0.4).set(ZoneValue.ValueType.MODULE_YOUNG, 3e7).set(ZoneValue.ValueType.COEFFICIENT_POISSON, 0.2)
				.set(ZoneValue.ValueType.CHARGE_REPARTIE, load)));
		return variant;
	}
}
