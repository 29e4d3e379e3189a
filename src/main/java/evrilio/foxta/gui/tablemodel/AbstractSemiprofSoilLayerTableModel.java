package evrilio.foxta.gui.tablemodel;

import java.awt.Color;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.DoubleSupplier;
import java.util.function.Function;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.foxtaobject.Terrain;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;

/**
 * Table des couches de sol d'une variante Semiprof (ou d'une autre variante à terrain, Tasplaq) : une ligne par couche. Colonnes : numéro, nom,
 * puis (tables qui gèrent les couches) couleur et cote de base, puis les données du mode.
 */
public abstract class AbstractSemiprofSoilLayerTableModel extends DirectTableModel {

	/** Une colonne de données de la couche. */
	protected record Column(String header, String tooltip, Class<?> type, Function<SoilLayer, Object> getter,
			BiConsumer<SoilLayer, Object> setter, Formatter formatter) {
	}

	private static final Column NUMBER = new Column(Resource.getLabel("numero"), Resource.getLabel("tip_numero_couche"), Integer.class, null, null, null);
	private static final Column NAME = new Column(Resource.getLabel("nom"), Resource.getLabel("tip_nom_couche"), String.class, SoilLayer::getName,
			(l, v) -> l.setName((String) v), null);
	private static final Column COLOR = new Column(Resource.getLabel("couleur"), Resource.getLabel("tip_couleur_couche"), Color.class, SoilLayer::getColor,
			(l, v) -> l.setColor((Color) v), null);
	private static final Column BASE = new Column(Resource.getLabel("z_base"), Resource.getLabel("tip_z_base"), Double.class, null, null,
			GUIFactory.DECIMAL_FORMATTER_00);

	/** La variante Semiprof, null pour une autre variante. */
	protected final SemiprofVariant variant;
	private final Terrain terrain;
	/** Cote sous laquelle la première couche est ajoutée. */
	private final DoubleSupplier topCotation;
	/** true : la table ajoute et retire les couches, leur couleur et leur cote de base. */
	private final boolean layerEditing;

	protected AbstractSemiprofSoilLayerTableModel(SemiprofVariant variant, boolean layerEditing) {
		this(variant, variant.getTerrain(), variant::getFoundationTopCotation, layerEditing);
	}

	protected AbstractSemiprofSoilLayerTableModel(SemiprofVariant variant, Terrain terrain, DoubleSupplier topCotation, boolean layerEditing) {
		this.variant = variant;
		this.terrain = terrain;
		this.topCotation = topCotation;
		this.layerEditing = layerEditing;
	}

	/** Colonnes de données pour le mode de définition du sol en cours. */
	protected abstract List<Column> getDataColumns();

	/** Colonne de données double éditée par un accesseur de la couche. */
	protected static Column doubleColumn(String key, Function<SoilLayer, Double> getter, BiConsumer<SoilLayer, Double> setter, Formatter formatter) {
		return new Column(Resource.getLabel(key), Resource.getLabel("tip_" + key), Double.class, getter::apply,
				(l, v) -> setter.accept(l, (Double) v), formatter);
	}

	private List<Column> columns() {
		List<Column> columns = new SmartList<>(NUMBER, NAME);
		if (layerEditing) {
			columns.add(COLOR);
			columns.add(BASE);
		}
		columns.addAll(getDataColumns());
		return columns;
	}

	private Terrain terrain() {
		return terrain;
	}

	@Override
	public int getRowCount() {
		return terrain().getSoilLayerCount();
	}

	@Override
	public int getColumnCount() {
		return columns().size();
	}

	@Override
	public String getColumnName(int column) {
		return isValidColumnIndex(column) ? columns().get(column).header() : null;
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return isValidColumnIndex(column) ? columns().get(column).type() : Object.class;
	}

	@Override
	public String[] getTooltips() {
		return columns().stream().map(Column::tooltip).toArray(String[]::new);
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return columns().stream().filter(c -> c.header().equals(columnName)).map(Column::formatter).findFirst().orElse(null);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// numéro toujours calculé ; nom modifiable seulement là où les couches se gèrent
		return isValidRowIndex(row) && column > (layerEditing ? 0 : 1) && column < getColumnCount();
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (!isValidRowIndex(row) || !isValidColumnIndex(column))
			return null;
		Column c = columns().get(column);
		if (c == NUMBER)
			return row + 1;
		if (c == BASE)
			return terrain().getCotationAt(row);
		return c.getter().apply(terrain().getSoilLayerAt(row));
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		if (!isCellEditable(row, column) || value == null)
			return;
		Column c = columns().get(column);
		if (c == BASE)
			terrain().setCotationAt(row, (Double) value);
		else
			c.setter().accept(terrain().getSoilLayerAt(row), value);
		fireTableModelChanged(new int[] { row, row, column });
	}

	/**
	 * Ajoute une couche sous la dernière (un mètre plus bas, ou un mètre sous la cote de départ :
	 * sommet de la fondation Semiprof) sauf cote de base donnée, nommée par son numéro, de couleur au hasard ; les autres
	 * valeurs données (collage) sont reprises.
	 */
	@Override
	public Object[] addRow(Object[] values) {
		if (!layerEditing)
			throw new UnsupportedOperationException();
		double base = values.length > 3 && values[3] instanceof Double d ? d
				: (getRowCount() == 0 ? topCotation.getAsDouble() : terrain().getCotationAt(getRowCount() - 1)) - 1;
		terrain().addSoilLayerAtCotation(base);
		int row = getRowCount() - 1;
		for (int i = 0; i < getRowCount(); i++)
			if (terrain().getCotationAt(i) == base)
				row = i;
		SoilLayer layer = terrain().getSoilLayerAt(row);
		layer.setName(values.length > 1 && values[1] instanceof String s ? s : Resource.getLabel("couche") + " " + getRowCount());
		layer.setColor(values.length > 2 && values[2] instanceof Color color ? color : Tools.getRandomizedColor());
		for (int i = 4; i < Math.min(values.length, getColumnCount()); i++)
			setValueAt(values[i], row, i);
		fireTableModelChanged(new int[] { row, row, -1, 1 });
		return getRow(row);
	}

	@Override
	public Object[] removeRow(int row) {
		if (!layerEditing)
			throw new UnsupportedOperationException();
		if (!isValidRowIndex(row))
			return null;
		Object[] values = getRow(row);
		terrain().removeSoilLayerAt(row);
		fireTableModelChanged(new int[] { row, row, -1, -1 });
		return values;
	}

	@Override
	public Sorter<?>[] getAvailableSorters() {
		return layerEditing ? new Sorter[] { new SoilSorter(3) } : new Sorter[0];
	}
}
