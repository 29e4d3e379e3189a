package evrilio.foxta.file;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

import evrilio.common.ProgressMonitor;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.tasseldo.Tasseldo;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;

/**
 * Décode le fichier TSO d'un dallage calculé (l'export vers Tasseldo) et en fait le nouveau module
 * Tasseldo courant (Tasseldo.getModule()), avec une variante. Lignes, chacune ouverte par son mot
 * clé :
 * <pre>
 * ZREF zref
 * COUCHE zbase E nu       (de haut en bas ; m, kPa)
 * RECT x1 y1 x2 y2 q      (maille de la plaque et réaction moyenne du sol sous elle ; m, kPa)
 * POINT x y               (point de calcul ; m)
 * </pre>
 */
public class TSODecoder extends Decoder {

	/**
	 * @param progressMonitor mis à 1 une fois la variante faite ; null : sans suivi
	 * @throws DecodingException fichier absent ou ligne illisible
	 */
	public TSODecoder(InputStream inputStream, ProgressMonitor progressMonitor) throws IOException {
		TasseldoVariant variant = Tasseldo.createNewTasseldo().getVariantAt(0);
		Terrain terrain = variant.terrainProperty().get();
		try (BufferedReader reader = openReader(inputStream, "TSO")) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.isBlank()) {
					continue;
				}
				String[] fields = line.trim().split("\\s+");
				try {
					double[] v = new double[fields.length - 1];
					for (int i = 0; i < v.length; i++) {
						v[i] = smartParseDouble(fields[i + 1]);
					}
					switch (fields[0]) {
						case "ZREF" -> terrain.setReferenceCotation(v[0]);
						case "COUCHE" -> {
							terrain.addSoilLayerAtCotation(v[0]);
							SoilLayer layer = terrain.getSoilLayerAt(terrain.getSoilLayerCount() - 1);
							layer.setYoungModulus(v[1]);
							layer.setPoissonCoefficient(v[2]);
						}
						case "RECT" -> variant.getLoadedRectangles().add(new TasseldoVariant.LoadedRectangle(v[0], v[1], v[2], v[3], v[4]));
						case "POINT" -> variant.getCalculationPoints().add(new TasseldoVariant.CalculationPoint(v[0], v[1]));
						default -> throw new NumberFormatException();
					}
				} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
					throw new DecodingException("Ligne illisible dans le fichier TSO", line);
				}
			}
		}
		if (progressMonitor != null) {
			progressMonitor.setProgress(1);
		}
	}
}
