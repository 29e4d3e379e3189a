package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.business.module.taspie.SettlementLevel;
import evrilio.foxta.business.module.taspie.TaspieVariant;

/**
 * TableModel for input parameters of Settlement
 * NumLevel, Level, Ys, SigV;
 */
public class TaspieSettlementTableModel
		extends DirectTableModel
		implements DynamicDirectTableModel {

	// INSTANCE ATTRIBUTE
	private final TaspieVariant variant;

	// MESSAGES TO RESOURCES
	// // Column headers
	private static final String[] HEADERS = {
			Resource.getLabel("num_header"),    //0
			Resource.getLabel("cote_symbole"),  //1
			Resource.getLabel("ys_libre_m_header"),//2
			Resource.getLabel("sigv_kPa_header"),  //3
	                                                  };
	/**
	 * The number column has no tooltip, so index 0 stays null to keep the indices aligned with
	 * HEADERS.
	 */
	private static final String[] TOOLTIPS = {
			null,
			Resource.getLabel("tip_cote"),         //1
			Resource.getLabel("ys_libre_m_header_tooltip"), //2
			Resource.getLabel("sigv_kPa_header_tooltip"),   //3
	                                         };

	// CONSTRUCTOR
	/** Create a TaspieSettlementTableModel for a given TaspieVariant. */
	public TaspieSettlementTableModel( TaspieVariant variant ){
		// One default per column, typed to match getColumnClass: Integer for column 0, Double for
		// the others.
		super( new Object[]{0, 0.0, 0.0, 0.0} );
		this.variant = variant;
	}

	/** @return a Formatter object for the given column name <code>columnName</code>*/
	public Formatter getFormatterFor( String columnName ){
		if (columnName.equals( HEADERS[1] )) {
			return GUIFactory.DECIMAL_FORMATTER_00;
		} else if (columnName.equals( HEADERS[2] )) {
			return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		} else if (columnName.equals( HEADERS[3] )) {
			return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		} else {
			return null;
		}
	}

	/** @return an array of string which contains the column tooltips of this table model.*/
	public String[] getTooltips(){
		return TOOLTIPS;
	}

	/** @return the row count of this table model.
	 @see #getColumnCount*/
	public int getRowCount(){
		// Rows exist only while imposed settlement is active. Otherwise the table is empty even if
		// settlements are stored in the variant.
		if (variant.isTassementImposeActive()) {
			return variant.getSettlementCount();
		} else {
			return 0;
		}
	}

	/** Add a row to this model when applied in a TableGrid component. */
	public Object[] addRow( Object[] datas ){
		// datas[1] to datas[3] must be Doubles. datas[0] is ignored because the number column is
		// derived from the row index.
		variant.addSettlement( new SettlementLevel( (Double) datas[1], (Double) datas[2], (Double) datas[3] ) );
		// The new row is the last one, so its index is getRowCount() - 1. If imposed settlement is
		// inactive, getRowCount() is 0 and -1 is fired.
		fireTableModelChanged( new int[]{getRowCount() - 1, getRowCount() - 1, -1, 1} );
		return datas;
	}

	public Object[] removeRow( int removedRowIndex ){
		if (isValidRowIndex( removedRowIndex )) {
			// The row is read before removal, because afterwards the same index refers to the next
			// settlement.
			Object[] removedRowDatas = getRow( removedRowIndex );
			variant.removeSettlement( removedRowIndex );
			fireTableModelChanged( new int[]{removedRowIndex, removedRowIndex, -1, -1} );
			return removedRowDatas;
		} else {
			return null;
		}
	}

	/** @return how many columns contains this table model.
	 @see #getRowCount**/
	public int getColumnCount(){
		return HEADERS.length;
	}

	/** @return the name of the column at position <code>columnIndex</code> */
	public String getColumnName( int columnIndex ){
		if (isValidColumnIndex( columnIndex )) {
			return HEADERS[columnIndex];
		} else {
			return null;
		}
	}

	/** @return the Class of all content of columns at position <code>columnIndex</code> */
	public Class<?> getColumnClass( int columnIndex ){
		if (isValidColumnIndex( columnIndex )) {
			if (columnIndex == 0) {
				return Integer.class;
			} else {
				return Double.class;
			}
		} else {
			return null;
		}
	}

	/**
	 * @return true if value lain in the cell are editable for the given
	 * <code>rowIndex</code> and columIndex
	 */
	public boolean isCellEditable( int rowIndex, int columnIndex ){
		if (isValidRowIndex( rowIndex ) && isValidColumnIndex( columnIndex )) {
			// Column 0 is the derived row number, so it is never editable.
			return columnIndex > 0;
		}
		return false;
	}

	/**
	 * @return the value object (never parsed string) existing for the object at
	 * the given <code>rowIndex and columnIndex</code>
	 */
	public Object getValueAt( int rowIndex, int columnIndex ){
		if (isValidRowIndex( rowIndex ) && isValidColumnIndex( columnIndex )) {
			if (columnIndex == 0) {
				// The number is the zero-based row index, not a stored value, so rows renumber
				// after a removal.
				return rowIndex;
			} else if (columnIndex == 1) {
				return variant.getSettlement( rowIndex ).getLevel();
			} else if (columnIndex == 2) {
				return variant.getSettlement( rowIndex ).getYs();
			} else if (columnIndex == 3) {
				return variant.getSettlement( rowIndex ).getSigv();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Set the <code>aValue</code> at the given <code>rowIndex</code> and
	 * <code>columnIndex</code>.
	 *
	 * @param aValue   Object that should be as the same class as specified by
	 *                 the getColumnClass(columnIndex) method
	 * @param rowIndex the row whose value is to be set
	 * @param columnIndex the column whose value is to be set
	 */
	public void setValueAt( Object aValue, int rowIndex, int columnIndex ){
		if (isValidRowIndex( rowIndex ) && isValidColumnIndex( columnIndex )) {
			if (columnIndex == 1) {
				variant.getSettlement( rowIndex ).setLevel( (Double) aValue );
			} else if (columnIndex == 2) {
				variant.getSettlement( rowIndex ).setYs( (Double) aValue );
			} else if (columnIndex == 3) {
				variant.getSettlement( rowIndex ).setSigv( (Double) aValue );
			}
			// Fired even for column 0, which writes nothing.
			fireTableModelChanged( new int[]{rowIndex, rowIndex, columnIndex} );
		}
	}

	/** @return the textual representation of cells on row <code>rowIndex</code> */
	public String getStringForRow( int rowIndex ){
		// The number column is left out of the row text.
		String s = getStringForCell( rowIndex, 1 );
		s += " " + getStringForCell( rowIndex, 2 );
		s += " " + getStringForCell( rowIndex, 3 );
		return s;
	}

	@Override
	public Sorter<?>[] getAvailableSorters(){
		return new Sorter[0];
	}

}
