package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Écrit les fichiers d'entrée d'une variante Tasseldo, côte à côte et de même nom : lignes de
 * nombres séparés par des blancs.
 * <pre>
 * .sol  zref, puis une ligne par couche de haut en bas : zbase E nu cv gamma (m, kPa, m²/jour, kN/m³)
 * .rect une ligne par rectangle chargé : x1 y1 x2 y2 q (m, kPa)
 * .pnt  une ligne par point de calcul : x y (m)
 * .opt  consolidation (0|1), matrice de souplesse (0|1), puis les cinq temps (jours)
 * </pre>
 */
public class TasseldoEncoder extends Encoder<TasseldoVariant> {

	public TasseldoEncoder(TasseldoVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		Terrain terrain = variant.terrainProperty().get();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writeln(writer, String.valueOf(terrain.getReferenceCotation()));
			for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
				SoilLayer layer = terrain.getSoilLayerAt(i);
				writeln(writer, terrain.getCotationAt(i) + " " + layer.getYoungModulus() + " " + layer.getPoissonCoefficient() + " " + layer.getCv() + " "
						+ layer.getVolumicWeight());
			}
		}
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(sibling(file, ".rect")))) {
			for (TasseldoVariant.LoadedRectangle r : variant.getLoadedRectangles()) {
				writeln(writer, r.x1() + " " + r.y1() + " " + r.x2() + " " + r.y2() + " " + r.q());
			}
		}
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(sibling(file, ".pnt")))) {
			for (TasseldoVariant.CalculationPoint p : variant.getCalculationPoints()) {
				writeln(writer, p.x() + " " + p.y());
			}
		}
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(sibling(file, ".opt")))) {
			writeln(writer, (variant.consolidationEnabledProperty().get() ? 1 : 0) + " " + (variant.rigidityMatrixGenerationProperty().get() ? 1 : 0) + " "
					+ variant.consolidationFirstIntermediateTimeProperty().get() + " " + variant.consolidationSecondIntermediateTimeProperty().get() + " "
					+ variant.consolidationThirdIntermediateTimeProperty().get() + " " + variant.consolidationFourthIntermediateTimeProperty().get() + " "
					+ variant.consolidationFinalTimeProperty().get());
		}
	}

	/** Le fichier de même nom que file, d'extension extension. */
	private static File sibling(File file, String extension) {
		return new File(file.getParentFile(), file.getName().replaceFirst("\\.[^.]*$", "") + extension);
	}
}
