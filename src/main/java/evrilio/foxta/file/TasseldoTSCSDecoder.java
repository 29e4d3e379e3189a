package evrilio.foxta.file;

import java.io.IOException;
import java.io.InputStream;

/**
 * Décode le fichier TSCS de Tasseldo : tassement de consolidation de chaque couche sous chaque
 * point de calcul : « point couche t tassement U » (couches numérotées à partir de 1, leur nombre
 * plus un pour toutes les couches ; une ligne par temps, croissants ; jours, mm, %).
 */
public class TasseldoTSCSDecoder extends TasseldoDecoder<TasseldoTSCSDecoder.Result> {

	public static class Result extends TasseldoDecoder.Row {

		Result(double[] values) {
			super(values);
		}

		/** Numéro de la couche, à partir de 1 (le nombre de couches plus un : toutes les couches). */
		public int getSoilLayerIndex() {
			return (int) values[1];
		}

		/** Temps (jours). */
		public double getTime() {
			return values[2];
		}

		/** Tassement de la couche au temps (mm). */
		public double getSettlement() {
			return values[3];
		}

		/** Degré de consolidation moyen de la couche (%). */
		public double getConsolidationDegree() {
			return values[4];
		}
	}

	public TasseldoTSCSDecoder(InputStream inputStream) throws IOException {
		super(inputStream, 5, "TSCS", Result::new);
	}
}
