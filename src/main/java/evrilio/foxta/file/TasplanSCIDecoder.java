package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.math3.util.Pair;

import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;

/**
 * Décode le fichier SCI de Tasplan (palplanche sur sol) : une ligne par point, « code x valeur », x
 * étant l'abscisse le long de la palplanche (m). Codes : 1 flèche (m), 2 tassement (m), 3 réaction
 * du massif élastique (kPa), 4 réaction des appuis surfaciques (kPa), 5 moment fléchissant (kN.m/m),
 * 6 effort tranchant (kN/m). Le tassement est donné une fois par nœud du maillage.
 */
public class TasplanSCIDecoder extends Decoder {

	private final List2<List2<Pair<Double, Double>>> curves = new SmartList<>();

	/**
	 * @throws DecodingException fichier absent, ligne illisible, code inconnu ou aucun tassement
	 */
	public TasplanSCIDecoder(InputStream inputStream) throws IOException {
		for (int i = 0; i < 6; i++) {
			curves.add(new SmartList<>());
		}
		for (double[] row : readRows(inputStream, 3, "SCI")) {
			if (row[0] != Math.rint(row[0]) || row[0] < 1 || row[0] > 6) {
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

	/** Les couples (x, flèche), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getFleches() {
		return curves.get(0);
	}

	/** Les couples (x, tassement), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getTassement() {
		return curves.get(1);
	}

	/** Les couples (x, réaction du massif élastique), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getReactionMassifElastique() {
		return curves.get(2);
	}

	/** Les couples (x, réaction des appuis surfaciques), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getReactionAppuisSurfaciques() {
		return curves.get(3);
	}

	/** Les couples (x, moment fléchissant), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getMomentsFlechissants() {
		return curves.get(4);
	}

	/** Les couples (x, effort tranchant), dans l'ordre du fichier. */
	public Sequence<Pair<Double, Double>> getEffortsTranchants() {
		return curves.get(5);
	}
}
