package evrilio.foxta.gui.tablemodel;

import java.io.IOException;
import java.io.InputStream;

import evrilio.common.Common;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.module.taspie.TaspieResultManager;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.file.ExchangeFile;

/**
 * Tableaux bruts des résultats d'une variante Taspie, lus dans ses fichiers de résultats, une ligne par nœud
 * (ou par palier de chargement). Le maillage joint RES01 « zn d s p ep » (géométrie et module du pieu) et RES07
 * « zn em kt qsn » (lois de sol) ; les résultats complémentaires joignent RES03 et RES05.
 */
public final class TaspieResultTableModelSupplier {

	private TaspieResultTableModelSupplier() {
	}

	public static ReadOnlyDirectTableModel getRes01Res07TableModel(TaspieVariant variant) {
		return new RowsTableModel(read(variant, TaspieResultManager.RES01, 5, TaspieResultManager.RES07, 4),
				"zn", "d_pieu", "s_pieu", "p_pieu", "ep_pieu", "em_sol", "kt_sol", "qsn_sol");
	}

	public static ReadOnlyDirectTableModel getRes02TableModel(TaspieVariant variant) {
		return new RowsTableModel(read(variant, TaspieResultManager.RES02, 10, null, 0),
				"zn", "yp", "ys", "tmob", "tmax", "tmin", "np", "ns", "dsp", "dss");
	}

	public static ReadOnlyDirectTableModel getRes03Res05TableModel(TaspieVariant variant) {
		return new RowsTableModel(read(variant, TaspieResultManager.RES03, 10, TaspieResultManager.RES05, 4),
				"zn", "sigma0", "sigmas", "sigmamax", "tmob", "tmax", "tmin", "np", "ntotal", "ntotalp0", "text", "txmin", "txmax");
	}

	public static ReadOnlyDirectTableModel getRes04TableModel(TaspieVariant variant) {
		return new RowsTableModel(read(variant, TaspieResultManager.RES04, 4, null, 0), "ytete", "qtotal", "qp", "qs");
	}

	/**
	 * Lignes du premier fichier suivies, sur chaque ligne, des colonnes du second sans sa première colonne (la cote,
	 * commune). Fichier absent ou illisible : tableau vide.
	 */
	private static List2<double[]> read(TaspieVariant variant, ExchangeFile<TaspieVariant> first, int firstCount,
			ExchangeFile<TaspieVariant> second, int secondCount) {
		List2<double[]> rows = new SmartList<>();
		try {
			List2<double[]> firstRows = RowReader.read(variant.getResultManager().getResultFileInputStream(first), firstCount, first.getExtension());
			List2<double[]> secondRows = second == null ? null
					: RowReader.read(variant.getResultManager().getResultFileInputStream(second), secondCount, second.getExtension());
			for (int i = 0; i < firstRows.size(); i++) {
				double[] row = firstRows.get(i);
				if (secondRows != null) {
					double[] joined = new double[firstCount + secondCount - 1];
					System.arraycopy(row, 0, joined, 0, firstCount);
					System.arraycopy(secondRows.get(i), 1, joined, firstCount, secondCount - 1);
					row = joined;
				}
				rows.add(row);
			}
		} catch (IOException e) {
			Common.getLogger().error(e);
		}
		return rows;
	}

	private static class RowReader extends Decoder {
		static List2<double[]> read(InputStream inputStream, int columnCount, String fileName) throws IOException {
			return readRows(inputStream, columnCount, fileName);
		}
	}

	private static class RowsTableModel extends ReadOnlyDirectTableModel {
		private final List2<double[]> rows;
		private final String[] keys;

		RowsTableModel(List2<double[]> rows, String... keys) {
			this.rows = rows;
			this.keys = keys;
		}

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return keys.length;
		}

		@Override
		public String getColumnName(int column) {
			return Resource.getLabel("taspie_colonne_" + keys[column]);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return Double.class;
		}

		@Override
		public Object getValueAt(int row, int column) {
			return rows.get(row)[column];
		}

		@Override
		public Formatter getFormatterFor(String columnName) {
			return columnName.equals(getColumnName(0)) ? GUIFactory.DECIMAL_FORMATTER_00 : GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		}

		@Override
		public String[] getTooltips() {
			String[] tooltips = new String[keys.length];
			for (int i = 0; i < keys.length; i++) {
				tooltips[i] = Resource.getLabel("tip_taspie_colonne_" + keys[i]);
			}
			return tooltips;
		}
	}
}
