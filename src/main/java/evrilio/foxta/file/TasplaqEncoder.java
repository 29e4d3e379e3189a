package evrilio.foxta.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.stream.Collectors;

import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.ZoneValue;
import evrilio.foxta.business.foxtaobject.Plate;
import evrilio.foxta.business.module.tasplaq.Automatic2DMesh;
import evrilio.foxta.business.module.tasplaq.Automatic3DMesh;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;

/**
 * Écrit le fichier d'entrée (.tpq) d'une variante de plaque : des lignes de valeurs séparées par des
 * blancs, chacune ouverte par son mot clé.
 * <pre>
 * MODE mode                          (TASPLAQ_WITHOUT_SYMMETRY, TASDISQ ou TASPLAN)
 * SOL n zref contrainteInitiale xkur (contrainte 0 si non prise en compte, xkur 0 si non compté)
 * COUCHE zbase E nu                  (n lignes, de haut en bas ; kPa)
 * ITERATIF 0|1 seuilDecollement seuilPlastification
 * MAILLAGEX nx x1 ... xnx            (m, relatifs à l'origine de la plaque)
 * MAILLAGEY ny y1 ... yny            (une ordonnée 0 hors dallage)
 * ZONE minX maxX minY maxY e E nu q  (zones de matériau, la dernière l'emporte ; m, kPa)
 * TROU minX maxX minY maxY           (zones désactivées)
 * </pre>
 * En 3D la contrainte initiale est le poids volumique du sol au-dessus de la base de la plaque.
 */
public class TasplaqEncoder extends Encoder<TasplaqVariant> {

	public TasplaqEncoder(TasplaqVariant variant) {
		super(variant);
	}

	@Override
	public void encode(File file) throws IOException {
		Plate plate = variant.getPlate();
		Automatic2DMesh mesh = variant.generateAutomaticMesh();
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
			writeln(writer, "MODE " + plate.getPlateMode().name());
			writeln(writer, "SOL " + variant.getTerrain().getSoilLayerCount() + " " + variant.getTerrain().getReferenceCotation() + " "
					+ (variant.isInitialConstraintEnabled() ? variant.getContrainteIni() : 0.0) + " "
					+ (variant.isInitialConstraintEnabled() && variant.isXkurDefined() ? variant.getXkur() : 0.0));
			for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
				SoilLayer layer = variant.getTerrain().getSoilLayerAt(i);
				writeln(writer, "COUCHE " + variant.getTerrain().getCotationAt(i) + " " + layer.getYoungModulus() + " " + layer.getPoissonCoefficient());
			}
			writeln(writer, "ITERATIF " + (variant.needsCalculIteratif() ? 1 : 0) + " " + variant.getSeuilDecollement() + " " + variant.getSeuilPlastification());
			writeln(writer, "MAILLAGEX " + line(mesh.getX()));
			writeln(writer, "MAILLAGEY " + line(mesh instanceof Automatic3DMesh mesh3D ? mesh3D.getY() : new double[] { 0 }));
			for (ZoneValue zone : plate.getZonesMateriau()) {
				writeln(writer, "ZONE " + bounds(zone) + " " + zone.get(ZoneValue.ValueType.EPAISSEUR_ZONE, 0) + " " + zone.get(ZoneValue.ValueType.MODULE_YOUNG, 0)
						+ " " + zone.get(ZoneValue.ValueType.COEFFICIENT_POISSON, 0) + " " + zone.get(ZoneValue.ValueType.CHARGE_REPARTIE, 0));
			}
			for (int i = 0; i < plate.getNbZonesDesactivees(); i++) {
				writeln(writer, "TROU " + bounds(plate.getZonesDesactivees(i)));
			}
		}
	}

	private static String line(double[] values) {
		return values.length + " " + Arrays.stream(values).mapToObj(Double::toString).collect(Collectors.joining(" "));
	}

	private static String bounds(ZoneValue zone) {
		return zone.getMinX() + " " + zone.getMaxX() + " " + zone.getMinY() + " " + zone.getMaxY();
	}
}
