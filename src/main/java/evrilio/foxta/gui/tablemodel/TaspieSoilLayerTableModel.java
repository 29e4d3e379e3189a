package evrilio.foxta.gui.tablemodel;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Terrain;

/**
 * Couches de sol d'une variante Taspie : numéro, nom, cote de base, puis les données du sol (poids volumique,
 * module pressiométrique, coefficient rhéologique, type), du frottement (qs, pente et qs de la saisie assistée)
 * et du pieu dans la couche (diamètre, section, périmètre quand ils ne sont pas constants).
 */
public class TaspieSoilLayerTableModel extends DirectTableModel implements DynamicDirectTableModel {

	private record Column(String key, Class<?> type, Function<SoilLayer, Object> getter, BiConsumer<SoilLayer, Object> setter, Formatter formatter) {
	}

	private static Column doubleColumn(String key, Function<SoilLayer, Double> getter, BiConsumer<SoilLayer, Double> setter, Formatter formatter) {
		return new Column(key, Double.class, getter::apply, (l, v) -> setter.accept(l, (Double) v), formatter);
	}

	private static final List<Column> COLUMNS = List.of(
			new Column("numero", Integer.class, null, null, null),
			new Column("nom", String.class, SoilLayer::getName, (l, v) -> l.setName((String) v), null),
			new Column("z_base", Double.class, null, null, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("poids_volumique", SoilLayer::getVolumicWeight, SoilLayer::setVolumicWeight, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("module_pressiometrique_em", SoilLayer::getYoungModulus, SoilLayer::setYoungModulus, GUIFactory.SCIENTIFIC_FORMATTER_00E00),
			doubleColumn("coefficient_rheologique", SoilLayer::getRheologicalCoefficient, SoilLayer::setRheologicalCoefficient, GUIFactory.DECIMAL_FORMATTER_00),
			new Column("type_sol", SoilLayer.SoilType.class, SoilLayer::getSoilType, (l, v) -> l.setSoilType((SoilLayer.SoilType) v), null),
			doubleColumn("qs_taspie", SoilLayer::getLateralFriction, SoilLayer::setLateralFriction, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("kf1_taspie", SoilLayer::getKf1, SoilLayer::setKf1, GUIFactory.SCIENTIFIC_FORMATTER_00E00),
			doubleColumn("kf2_taspie", SoilLayer::getKf2, SoilLayer::setKf2, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("diametre_pieu_couche", SoilLayer::getPileDiameter, SoilLayer::setPileDiameter, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("section_pieu_couche", SoilLayer::getPileSection, SoilLayer::setPileSection, GUIFactory.DECIMAL_FORMATTER_00),
			doubleColumn("perimetre_pieu_couche", SoilLayer::getPilePerimeter, SoilLayer::setPilePerimeter, GUIFactory.DECIMAL_FORMATTER_00));

	private final Terrain terrain;

	public TaspieSoilLayerTableModel(Terrain terrain) {
		this.terrain = terrain;
	}

	@Override
	public int getRowCount() {
		return terrain.getSoilLayerCount();
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.size();
	}

	@Override
	public String getColumnName(int column) {
		return isValidColumnIndex(column) ? Resource.getLabel(COLUMNS.get(column).key()) : null;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return isValidColumnIndex(column) ? COLUMNS.get(column).type() : Object.class;
	}

	@Override
	public String[] getTooltips() {
		return COLUMNS.stream().map(c -> Resource.getLabel("tip_" + c.key())).toArray(String[]::new);
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return COLUMNS.stream().filter(c -> Resource.getLabel(c.key()).equals(columnName)).map(Column::formatter).findFirst().orElse(null);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return isValidRowIndex(row) && column > 0 && column < getColumnCount();
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (!isValidRowIndex(row) || !isValidColumnIndex(column)) {
			return null;
		}
		if (column == 0) {
			return row + 1;
		}
		if (column == 2) {
			return terrain.getCotationAt(row);
		}
		return COLUMNS.get(column).getter().apply(terrain.getSoilLayerAt(row));
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (!isCellEditable(row, column) || value == null) {
			return;
		}
		if (column == 2) {
			terrain.setCotationAt(row, (Double) value);
		} else {
			COLUMNS.get(column).setter().accept(terrain.getSoilLayerAt(row), value);
		}
		fireTableModelChanged(new int[]{row, row, column});
	}

	/**
	 * Ajoute une couche un mètre sous la dernière (ou sous la cote de référence) sauf cote de base donnée ; les
	 * autres valeurs données (collage) sont reprises.
	 */
	@Override
	public Object[] addRow(Object[] values) {
		double base = values.length > 2 && values[2] instanceof Double d ? d
				: (getRowCount() == 0 ? terrain.getReferenceCotation() : terrain.getCotationAt(getRowCount() - 1)) - 1;
		terrain.addSoilLayerAtCotation(base);
		int row = getRowCount() - 1;
		for (int i = 0; i < getRowCount(); i++) {
			if (terrain.getCotationAt(i) == base) {
				row = i;
			}
		}
		SoilLayer layer = terrain.getSoilLayerAt(row);
		layer.setName(values.length > 1 && values[1] instanceof String s ? s : Resource.getLabel("couche") + " " + getRowCount());
		layer.setColor(Tools.getRandomizedColor());
		for (int i = 3; i < Math.min(values.length, getColumnCount()); i++) {
			setValueAt(values[i], row, i);
		}
		fireTableModelChanged(new int[]{row, row, -1, 1});
		return getRow(row);
	}

	@Override
	public Object[] removeRow(int row) {
		if (!isValidRowIndex(row)) {
			return null;
		}
		Object[] values = getRow(row);
		terrain.removeSoilLayerAt(row);
		fireTableModelChanged(new int[]{row, row, -1, -1});
		return values;
	}

	@Override
	public Sorter<?>[] getAvailableSorters() {
		return new Sorter[]{new SoilSorter(2)};
	}
}
