/*
 * Edits a terrain's soil layers in place through a table. Column 0 is the layer name, column 1 the
 * layer's base elevation held by the terrain, and each further column is a caller-supplied Column
 * whose getter and setter act on the layer. Reads and writes go straight to the Terrain, and each
 * applied edit, added row or removed row fires a model event.
 */
package evrilio.foxta.gui.tablemodel;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Terrain;

/**
 * Couches d'un terrain (Fondsup, Fondprof) : nom, cote de base, puis les colonnes de données
 * données par le panneau. La table ajoute une couche un mètre sous la dernière (ou sous la cote de
 * référence) et retire les couches.
 */
public class TerrainTableModel extends DirectTableModel {

	/** Une colonne de données de la couche : clé du libellé, type, lecture et écriture. */
	public record Column(String key, Class<?> type, Function<SoilLayer, Object> getter, BiConsumer<SoilLayer, Object> setter) {
	}

	private final Terrain terrain;
	private final List<Column> columns;

	public TerrainTableModel(Terrain terrain, Column... columns) {
		this.terrain = terrain;
		// The extra columns are fixed at construction, and List.of rejects a null entry.
		this.columns = List.of(columns);
	}

	@Override
	public int getRowCount() {
		return terrain.getSoilLayerCount();
	}

	@Override
	public int getColumnCount() {
		return 2 + columns.size();
	}

	@Override
	public String getColumnName(int column) {
		// Index column - 2 maps the third table column onto columns.get(0).
		return Resource.getLabel(column == 0 ? "nom" : column == 1 ? "cote_base" : columns.get(column - 2).key());
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 0 ? String.class : column == 1 ? Double.class : columns.get(column - 2).type();
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return true;
	}

	@Override
	public Object getValueAt(int row, int column) {
		SoilLayer layer = terrain.getSoilLayerAt(row);
		return column == 0 ? layer.getName() : column == 1 ? terrain.getCotationAt(row) : columns.get(column - 2).getter().apply(layer);
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// A null value leaves the layer untouched and fires no event.
		if (value == null)
			return;
		SoilLayer layer = terrain.getSoilLayerAt(row);
		// Column 0 expects a String and column 1 a Double; any other type fails the cast.
		if (column == 0)
			layer.setName((String) value);
		else if (column == 1)
			terrain.setCotationAt(row, (Double) value);
		else
			columns.get(column - 2).setter().accept(layer, value);
		fireTableModelChanged(new int[] { row, row, column });
	}

	@Override
	public Object[] addRow(Object[] values) {
		int row = getRowCount();
		// The new layer sits one below the last base, or below the reference elevation when the
		// table is empty: a reference of 10 gives 9, and a last base of 4.5 gives 3.5.
		terrain.addSoilLayerAtCotation((row == 0 ? terrain.getReferenceCotation() : terrain.getCotationAt(row - 1)) - 1);
		// At most getColumnCount values are applied, each through setValueAt, so nulls are skipped
		// and extra values are ignored.
		for (int i = 0; i < Math.min(values.length, getColumnCount()); i++)
			setValueAt(values[i], row, i);
		fireTableModelChanged(new int[] { row, row, -1, 1 });
		return getRow(row);
	}

	@Override
	public Object[] removeRow(int row) {
		if (!isValidRowIndex(row))
			return null;
		// The row is read before removal so that its values can be returned.
		Object[] values = getRow(row);
		terrain.removeSoilLayerAt(row);
		fireTableModelChanged(new int[] { row, row, -1, -1 });
		return values;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return GUIFactory.DECIMAL_FORMATTER_00;
	}

	@Override
	public String[] getTooltips() {
		String[] tooltips = new String[getColumnCount()];
		for (int i = 0; i < tooltips.length; i++)
			tooltips[i] = getColumnName(i);
		return tooltips;
	}
}
