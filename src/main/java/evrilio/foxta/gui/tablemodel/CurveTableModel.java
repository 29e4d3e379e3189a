package evrilio.foxta.gui.tablemodel;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.math3.util.Pair;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.gui.result.PhysicalQuantity;

/**
 * Table de résultats en lignes de valeurs (nombres, ou textes tels que des noms de couches) : une
 * abscisse puis des grandeurs, chaque colonne ayant son format. Les colonnes peuvent changer
 * (setColumns).
 */
public class CurveTableModel extends ReadOnlyDirectTableModel {

	private String[] headers = new String[0];
	private Formatter[] formatters = new Formatter[0];
	private List<Object[]> rows = new SmartList<>();

	/** Remplace colonnes et lignes ; une ligne a autant de valeurs (null : vide) que d'en-têtes. */
	public void setColumns(String[] headers, Formatter[] formatters, List<? extends Object[]> rows) {
		this.headers = headers;
		this.formatters = formatters;
		this.rows = new SmartList<>(rows);
		fireTableStructureChanged();
	}

	/** En-tête d'une grandeur : son nom et son unité. */
	public static String header(PhysicalQuantity physicalQuantity) {
		return physicalQuantity + " (" + physicalQuantity.getUnit().getRawUnit() + ")";
	}

	/** Format d'une grandeur : scientifique pour les déplacements, une décimale sinon. */
	public static Formatter formatter(PhysicalQuantity physicalQuantity) {
		return physicalQuantity == PhysicalQuantity.FLECHE || physicalQuantity == PhysicalQuantity.TASSEMENT ? GUIFactory.SCIENTIFIC_FORMATTER_00E00
				: GUIFactory.DECIMAL_FORMATTER_0;
	}

	/**
	 * Colonnes de courbes (abscisse, valeur) : l'abscisse des points de la première, puis la valeur
	 * de chaque courbe au premier de ses points de même abscisse (vide s'il n'y en a pas).
	 */
	@SafeVarargs
	protected final void setCurves(String abscissa, PhysicalQuantity[] quantities, Sequence<Pair<Double, Double>>... curves) {
		List2<Double[]> table = new SmartList<>();
		for (Pair<Double, Double> point : curves[0]) {
			Double[] row = new Double[curves.length + 1];
			row[0] = point.getKey();
			for (int i = 0; i < curves.length; i++) {
				row[i + 1] = curves[i].stream().filter(p -> p.getKey().equals(point.getKey())).map(Pair::getValue).findFirst().orElse(null);
			}
			table.add(row);
		}
		String[] names = new String[quantities.length + 1];
		Formatter[] formats = new Formatter[names.length];
		names[0] = abscissa;
		formats[0] = GUIFactory.DECIMAL_FORMATTER_00;
		for (int i = 0; i < quantities.length; i++) {
			names[i + 1] = header(quantities[i]);
			formats[i + 1] = formatter(quantities[i]);
		}
		setColumns(names, formats, table);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public String getColumnName(int column) {
		return headers[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return rows.isEmpty() || rows.get(0)[column] == null ? Double.class : rows.get(0)[column].getClass();
	}

	@Override
	public Object getValueAt(int row, int column) {
		return rows.get(row)[column];
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		int index = Arrays.asList(headers).indexOf(columnName);
		return index < 0 ? null : formatters[index];
	}

	@Override
	public String[] getTooltips() {
		return headers;
	}
}
