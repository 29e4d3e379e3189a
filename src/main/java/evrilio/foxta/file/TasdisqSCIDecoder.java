package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.math3.util.Pair;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Décode le fichier SCI de Tasdisq (disque sur sol) : une ligne par point, « code r valeur », r
 * étant la distance au centre du disque (m). Codes : 1 flèche (m), 2 tassement (m), 3 réaction du
 * massif élastique (kPa), 4 réaction des appuis surfaciques (kPa), 5 moment radial (kN.m/m), 6
 * moment tangentiel (kN.m/m), 7 effort tranchant (kN/m). Le tassement est donné une fois par nœud du
 * maillage.
 */
public class TasdisqSCIDecoder extends Decoder {

	private final List2<List2<Pair<Double, Double>>> curves = new SmartList<>();

	/**
	 * @throws DecodingException fichier absent, ligne illisible, code inconnu ou aucun tassement
	 */
	public TasdisqSCIDecoder(InputStream inputStream) throws IOException {
		for (int i = 0; i < 7; i++) {
			curves.add(new SmartList<>());
		}
		for (double[] row : readRows(inputStream, 3, "SCI")) {
			if (row[0] != Math.rint(row[0]) || row[0] < 1 || row[0] > 7) {
				throw new DecodingException("Code inconnu dans le fichier SCI", String.valueOf(row[0]));
			}
			curves.get((int) row[0] - 1).add(new Pair<>(row[1], row[2]));
		}
		if (curves.get(1).isEmpty()) {
			throw new DecodingException("Aucun tassement dans le fichier SCI");
		}
	}

	/** Le nombre de nœuds du maillage (un tassement par nœud). */
	public int getNodesCount() {
		return curves.get(1).size();
	}

	/** Les couples (r, flèche), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getFleches() {
		return curves.get(0);
	}

	/** Les couples (r, tassement), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getTassement() {
		return curves.get(1);
	}

	/** Les couples (r, réaction du massif élastique), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getReactionMassifElastique() {
		return curves.get(2);
	}

	/** Les couples (r, réaction des appuis surfaciques), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getReactionAppuisSurfaciques() {
		return curves.get(3);
	}

	/** Les couples (r, moment radial), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getMomentsRadiaux() {
		return curves.get(4);
	}

	/** Les couples (r, moment tangentiel), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getMomentsTangentiels() {
		return curves.get(5);
	}

	/** Les couples (r, effort tranchant), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getEffortsTranchants() {
		return curves.get(6);
	}
}
