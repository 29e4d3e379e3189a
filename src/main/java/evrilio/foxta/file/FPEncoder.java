package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.fondprof.EC7Combination;
import evrilio.foxta.business.module.fondprof.FondprofVariant;

/**
 * Écrit le fichier de données .fp d'une variante Fondprof, lignes de nombres séparés par des
 * tabulations :
 * <pre>
 * cadre méthode                  (cadre : 1 fascicule 62, 2 EC7 ; méthode : 1 pressiométrique, 2 pénétrométrique)
 * B ztête zpointe                (diamètre et cotes du pieu, m)
 * gammaModèle                    (diviseur des valeurs caractéristiques : 1,15 x 1,1 ou 1,18 x 1,1 en EC7, 1 sinon)
 * n                              (nombre de combinaisons, puis n lignes « gammaS gammaP »)
 * nc                             (nombre de couches, puis nc lignes « zbase pl kp qs qc kc », kPa)
 * </pre>
 */
public class FPEncoder extends Encoder<FondprofVariant> {

	public FPEncoder(FondprofVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		boolean ec7 = variant.getCadreCalcul().isEC7();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writeln(writer, variant.getCadreCalcul().getCode() + "\t" + (variant.isPressiometrical() ? 1 : 2));
			writeln(writer, variant.getPile().getDiameter() + "\t" + variant.getPile().getTopCotation() + "\t" + variant.getPile().getBaseCotation());
			writeln(writer, "" + (ec7 ? (variant.isPressiometrical() ? 1.15 : 1.18) * 1.1 : 1.0));
			if (ec7) {
				writeln(writer, "" + EC7Combination.values().length);
				for (EC7Combination combination : EC7Combination.values()) {
					writeln(writer, combination.getGammaS() + "\t" + combination.getGammaP());
				}
			} else {
				writeln(writer, "" + variant.getCoefficientSet().getCombinationsCount());
				for (int i = 0; i < variant.getCoefficientSet().getCombinationsCount(); i++) {
					writeln(writer, variant.getCoefficientSet().getGammaS(i) + "\t" + variant.getCoefficientSet().getGammaP(i));
				}
			}
			Terrain terrain = variant.getTerrain();
			writeln(writer, "" + terrain.getSoilLayerCount());
			for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
				SoilLayer layer = terrain.getSoilLayerAt(i);
				writeln(writer, terrain.getCotationAt(i) + "\t" + layer.getLimitPressure() + "\t" + layer.getPressiometricalBearingCoefficient() + "\t"
						+ layer.getLateralFriction() + "\t" + layer.getPenetrometricalPointResistance() + "\t" + layer.getPenetrometricalBearingCoefficient());
			}
		}
	}
}
