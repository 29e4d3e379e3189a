package evrilio.foxta.gui.datapanel;

import java.awt.Graphics;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.event.TableModelEvent;

import evrilio.common.model.DirectTableModel;

/**
 * Table dont les colonnes suivent le modèle : quand le nombre ou les noms des colonnes du modèle
 * ont changé (mode de saisie, version...), elle reconstruit ses colonnes, au prochain évènement
 * du modèle ou au prochain affichage, et prévient ses écouteurs de colonnes.
 */
public class DynamicXTable extends XTable {

	/** Les colonnes de la table viennent d'être reconstruites. */
	public static class ColumnsUpdateEvent extends EventObject {
		public ColumnsUpdateEvent(DynamicXTable source) {
			super(source);
		}
	}

	public interface ColumnsUpdateListener {
		void columnsUpdated(ColumnsUpdateEvent columnsUpdateEvent);
	}

	private List<ColumnsUpdateListener> columnsUpdateListeners;

	public DynamicXTable(DirectTableModel model) {
		super(model);
	}

	public void addColumnsUpdateListener(ColumnsUpdateListener l) {
		listeners().add(l);
	}

	// Créée à la demande : JTable appelle tableChanged avant l'initialisation des champs.
	private List<ColumnsUpdateListener> listeners() {
		if (columnsUpdateListeners == null)
			columnsUpdateListeners = new ArrayList<>();
		return columnsUpdateListeners;
	}

	/** Reconstruit les colonnes si celles du modèle ont changé ; rend vrai s'il l'a fait. */
	private boolean updateColumns() {
		if (!areColumnsOutdated())
			return false;
		if (isEditing())
			getCellEditor().cancelCellEditing();
		createDefaultColumnsFromModel();
		for (ColumnsUpdateListener l : new ArrayList<>(listeners()))
			l.columnsUpdated(new ColumnsUpdateEvent(this));
		revalidate();
		repaint();
		return true;
	}

	private boolean areColumnsOutdated() {
		if (getColumnModel().getColumnCount() != getModel().getColumnCount())
			return true;
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			Object header = getColumnModel().getColumn(i).getHeaderValue();
			if (header == null ? getModel().getColumnName(getColumnModel().getColumn(i).getModelIndex()) != null
					: !header.equals(getModel().getColumnName(getColumnModel().getColumn(i).getModelIndex())))
				return true;
		}
		return false;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		if (e.getFirstRow() != TableModelEvent.HEADER_ROW)
			updateColumns();
	}

	@Override
	public void paint(Graphics g) {
		if (!updateColumns())
			super.paint(g);
	}
}
