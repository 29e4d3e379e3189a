package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.SoilLayer;

/**
 * Table des couches d'un profil de sol de la base de données : nom, cote de base, puis les
 * caractéristiques que la sous-classe choisit.
 */
public abstract class AbstractDatabaseTableModel extends ReadOnlyDirectTableModel {

	/**
	 * Ce qui tient des couches rangées de haut en bas, chacune avec sa cote de base.
	 */
	public interface SoilLayerContainer {

		int getSoilLayerCount();

		SoilLayer getSoilLayerAt(int index);

		double getCotationAt(int index);

		void setCotationAt(int index, double cotation);

		double getReferenceCotation();
	}

	private SoilLayerContainer container;

	protected AbstractDatabaseTableModel(SoilLayerContainer container) {
		this.container = container;
	}

	public void setSoilLayerContainer(SoilLayerContainer container) {
		this.container = container;
		fireTableStructureChanged();
	}

	/**
	 * Clés des libellés des colonnes de caractéristiques.
	 */
	protected abstract String[] getPropertyKeys();

	protected abstract double getPropertyValue(SoilLayer soilLayer, int propertyIndex);

	@Override
	public int getRowCount() {
		return container == null ? 0 : container.getSoilLayerCount();
	}

	@Override
	public int getColumnCount() {
		return 2 + getPropertyKeys().length;
	}

	@Override
	public String getColumnName(int column) {
		return column == 0 ? Resource.getLabel("nom") : column == 1 ? Resource.getLabel("cote_base") : Resource.getLabel(getPropertyKeys()[column - 2]);
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		return columnIndex == 0 ? String.class : Double.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		SoilLayer layer = container.getSoilLayerAt(rowIndex);
		return columnIndex == 0 ? layer.getName() : columnIndex == 1 ? container.getCotationAt(rowIndex) : getPropertyValue(layer, columnIndex - 2);
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return GUIFactory.DECIMAL_FORMATTER_00;
	}

	@Override
	public String[] getTooltips() {
		String[] tooltips = new String[getColumnCount()];
		for (int i = 0; i < tooltips.length; i++) {
			tooltips[i] = getColumnName(i);
		}
		return tooltips;
	}
}
