/*
 * Edits the list of pieces held by a soil layer through a table. Each row is one piece, in the
 * layer's own order. Column 0 is a 1-based row number computed on the fly. Columns 1 and 2 read
 * and write the piece's Y and P values directly on the layer. Adding and removing rows change the
 * layer first or last as described below, and then fire change events for the affected row. One
 * sorter orders rows by Y.
 */
package evrilio.foxta.gui.tablemodel;

import java.util.Comparator;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.StandardPiece;

public class PieceTableModel extends DirectTableModel {
	
	private final SoilLayer soilLayer;
	
	private final static String[] HEADERS = new String[]{Resource.getLabel("numero"), Resource.getLabel("y_m2"), Resource.getLabel("p_kpa")};
	private final static String[] TOOLTIPS = new String[]{null, Resource.getLabel("tip_y_m2"), Resource.getLabel("tip_p_kpa")};
	
	public PieceTableModel(SoilLayer soilLayer) {
		// The template row matches the column classes: an Integer number followed by two Doubles.
		super(new NewRowProvider() {
			@Override
			public Object[] getNewRow() {
				return new Object[]{0, 0., 0.};
			}
		});
		this.soilLayer = soilLayer;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		if (columnName.equals(HEADERS[1])) return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
		else if (columnName.equals(HEADERS[2])) return GUIFactory.DECIMAL_FORMATTER_00;
		else return null;
	}

	@Override
	public String[] getTooltips() {
		return TOOLTIPS;
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex == 0) return Integer.class;
		else return Double.class;
	}
	
	@Override
	public int getColumnCount() {
		return HEADERS.length;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		return HEADERS[columnIndex];
	}

	@Override
	public int getRowCount() {
		return soilLayer.getPieceCount();
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the computed number column is read-only; Y and P can be edited.
		return columnIndex > 0;
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The number is not stored anywhere. For example, row 0 shows 1 and row 4 shows 5.
		if (columnIndex == 0) return rowIndex+1;
		else if (columnIndex == 1) return soilLayer.getPiece(rowIndex).getY();
		else if (columnIndex == 2) return soilLayer.getPiece(rowIndex).getP();
		else return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			// The value must be a Double or the cast throws. Writes go straight to the piece held
			// by the layer, then one cell-change event is fired.
			if (columnIndex == 1) soilLayer.getPiece(rowIndex).setY((Double)aValue);
			else if (columnIndex == 2) soilLayer.getPiece(rowIndex).setP((Double)aValue);

			fireTableModelChanged(new int[]{rowIndex, rowIndex, columnIndex});
		}
	}
	
	@SuppressWarnings("deprecation")
	public Object[] addRow(Object[] values) {
		// The passed values are ignored and a fresh StandardPiece is appended. Because the piece
		// is added first, getRowCount()-1 is the new row; for example, with three pieces before
		// the call, the event names row 3.
		soilLayer.addPiece(new StandardPiece());
		fireTableModelChanged(new int[]{getRowCount()-1, getRowCount()-1, -1, 1});
		return values;
	}

	@SuppressWarnings("deprecation")
	@Override
	public Object[] removeRow(int rowIndex) {
		if (isValidRowIndex(rowIndex)) {
			// The event is fired and the row is read while the piece still exists. As a result the
			// returned values describe the piece that is then removed. An invalid index changes
			// nothing and returns null.
			fireTableModelChanged(new int[]{rowIndex, rowIndex, -1, -1});
			Object[] values = getRow(rowIndex);
			soilLayer.removePiece(rowIndex);
			return values;
		}
		return null;
	}

	@Override
	public String getStringForRow(int rowIndex) {
		// Joins the number, Y and P cells with single spaces, each text taken from
		// getStringForCell.
		String s = getStringForCell(rowIndex, 0);
		s += " "+getStringForCell(rowIndex, 1);
		s += " "+getStringForCell(rowIndex, 2);
		return s;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Sorter<?>[] getAvailableSorters() {
		return new Sorter[] {
				new Sorter<Double>() {
					@Override
					public String getName() {
						return Resource.getLabel("trier_palier_y_croissants");
					}

					@Override
					public int getColumnToSort() {
						return 1;
					}
					
					@Override
					public Comparator<Double> getComparator() {
						// Ascending order on Y using Double.compare, which gives a total order
						// that also covers NaN and signed zero.
						return (Double y1, Double y2) -> Double.compare(y1,  y2);
					}
				}
		};
	}
}
