package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.List2;
import evrilio.foxta.business.module.fondprof.EC7Combination;
import evrilio.foxta.business.module.fondprof.FondprofVariant;

/**
 * Décode le fichier SCI d'une variante Fondprof : une ligne par cote de pointe, de la tête vers le
 * bas, « z Qs Qp QsNonPondérée QpNonPondérée Qu1 ... Qun » (m, kN), une charge limite Qu par
 * combinaison du cadre de calcul de la variante.
 */
public class FondprofSCIDecoder extends Decoder {

	private final List2<double[]> rows;

	public FondprofSCIDecoder(InputStream inputStream, FondprofVariant variant) throws IOException {
		int combinations = variant.getCadreCalcul().isEC7() ? EC7Combination.values().length : variant.getCoefficientSet().getCombinationsCount();
		rows = readRows(inputStream, 5 + combinations, "SCI");
	}

	private double[] column(int index) {
		return rows.stream().mapToDouble(row -> row[index]).toArray();
	}

	public double[] getZ() {
		return column(0);
	}

	public double[] getQs() {
		return column(1);
	}

	public double[] getQp() {
		return column(2);
	}

	public double[] getQSnonPonderee() {
		return column(3);
	}

	public double[] getQPnonPonderee() {
		return column(4);
	}

	/** Charge limite de la combinaison d'indice combination le long du pieu. */
	public double[] getQu(int combination) {
		return column(5 + combination);
	}
}
