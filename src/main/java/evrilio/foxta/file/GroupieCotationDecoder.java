package evrilio.foxta.file;

import java.io.IOException;

import evrilio.common.Common;
import evrilio.common.List2;
import evrilio.common.SmartList;

/**
 * Base des décodeurs Groupie+ des valeurs le long des pieux (GP03, GP04, EXP) : lignes
 * « cas pieu z valeurs... ». Le fichier, souvent gros, n'est lu qu'à la demande, pour les couples
 * (cas, pieu) demandés.
 */
abstract class GroupieCotationDecoder extends Decoder {

	private final InputStreamProvider inputStreamProvider;
	private final int columnCount;
	private final String fileName;

	protected GroupieCotationDecoder(InputStreamProvider inputStreamProvider, int columnCount, String fileName) {
		this.inputStreamProvider = inputStreamProvider;
		this.columnCount = columnCount;
		this.fileName = fileName;
	}

	/**
	 * Pour chaque couple {cas, pieu} (numéros à partir de 1), ses lignes dans l'ordre du fichier ;
	 * aucune quand le fichier est illisible (l'erreur est consignée).
	 */
	protected double[][][] readCotations(int[][] numbers) {
		List2<List2<double[]>> found = new SmartList<>();
		for (int i = 0; i < numbers.length; i++) {
			found.add(new SmartList<>());
		}
		try {
			for (double[] row : readRows(inputStreamProvider.getInputStream(), columnCount, fileName)) {
				for (int i = 0; i < numbers.length; i++) {
					if ((int) row[0] == numbers[i][0] && (int) row[1] == numbers[i][1]) {
						found.get(i).add(row);
					}
				}
			}
		} catch (IOException e) {
			Common.getLogger().error(e);
		}
		double[][][] result = new double[numbers.length][][];
		for (int i = 0; i < result.length; i++) {
			result[i] = found.get(i).toArray(new double[0][]);
		}
		return result;
	}

	/**
	 * Une profondeur d'un pieu : ses valeurs dans l'ordre du fichier.
	 */
	public static class Cotation {
		protected final double[] row;

		protected Cotation(double[] row) {
			this.row = row;
		}

		/**
		 * Profondeur depuis la tête du pieu (m).
		 */
		public double getX() {
			return row[2];
		}
	}
}
