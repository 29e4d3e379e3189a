package evrilio.foxta.gui.tablemodel;

import java.text.ParseException;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.business.module.taspie.QsnMode;
import evrilio.foxta.business.module.taspie.TaspieVariant;
import evrilio.foxta.file.Decoder;

/**
 * TableModel for input parameters of negative friction<br>
 * QsnMode, Qsn, KTanDelta
 */
public class TaspieNegativeFrictionTableModel
		extends PassiveDirectTableModel
		implements DynamicDirectTableModel {

	// INSTANCE ATTRIBUTES
	private final TaspieVariant variant;

	// MESSAGES TO RESOURCES
	// // Column headers
	private static final String[] NEGATIVE_FRICTION_HEADERS = {
			Resource.getLabel("name_header"),               // 0 name of soil layer
			Resource.getLabel("cote_symbole"),              // 1 cote
			Resource.getLabel("qsn_mode_header"),           // 2 qsnMode
			Resource.getLabel("qsn_kpa_header"),            // 3 qsn
			Resource.getLabel("ktandelta_header"),          // 4 ktan(delta)
	                                                        };
	/**
	 * Kept parallel to NEGATIVE_FRICTION_HEADERS: five entries, same column order.
	 */
	private static final String[] NEGATIVE_FRICTION_TOOLTIPS = {
			Resource.getLabel("name_header_tooltip"),          // 0
			Resource.getLabel("tip_cote_base_couche"),         // 1
			Resource.getLabel("qsn_mode_header_tooltip"),      // 2
			Resource.getLabel("qsn_kpa_header_tooltip"),       // 3
			Resource.getLabel("ktandelta_header_tooltip"),     // 4
	                                                           };

	// CONSTRUCTOR
	/** Create a TaspieNegativeFrictionTableModel for a given TaspieVariant. */
	public TaspieNegativeFrictionTableModel( TaspieVariant variant ){
		this.variant = variant;
	}

	/** @return a Formatter object for the given column name <code>columnName</code>*/
	public Formatter getFormatterFor( String columnName ){
		// Columns are matched by their resolved label text. If two labels resolved to the same
		// text, the first match would win. Column 0 (the name) gets null.
		if (columnName.equals( NEGATIVE_FRICTION_HEADERS[1] )) {
			return GUIFactory.DECIMAL_FORMATTER_00;
		} else if (columnName.equals( NEGATIVE_FRICTION_HEADERS[2] )) {
			return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		} else if (columnName.equals( NEGATIVE_FRICTION_HEADERS[3] )) {
			return GUIFactory.DECIMAL_FORMATTER_00;
		} else if (columnName.equals( NEGATIVE_FRICTION_HEADERS[4] )) {
			return GUIFactory.DECIMAL_FORMATTER_00;
		} else {
			return null;
		}
	}

	/** @return an array of string which contains the column tooltips of this table model.*/
	public String[] getTooltips(){
		return NEGATIVE_FRICTION_TOOLTIPS;
	}

	/** @return the row count of this table model.
	 @see #getColumnCount*/
	public int getRowCount(){
		// One row per soil layer of the variant's terrain.
		return variant.getTerrain().getSoilLayerCount();
	}

	/** @return how many columns contains this table model.
	 @see #getRowCount**/
	public int getColumnCount(){
		return NEGATIVE_FRICTION_HEADERS.length;
	}

	/** @return the name of the column at position <code>columnIndex</code> */
	public String getColumnName( int columnIndex ){
		if (isValidColumnIndex( columnIndex )) {
			return NEGATIVE_FRICTION_HEADERS[columnIndex];
		} else {
			return null;
		}
	}

	/** @return the Class of all content of columns at position <code>columnIndex</code> */
	public Class<?> getColumnClass( int columnIndex ){
		if (isValidColumnIndex( columnIndex )) {
			if (columnIndex == 0) {
				return String.class;
			} else {
				if (columnIndex == 2) {
					return QsnMode.class;
				} else if (columnIndex == 3 || columnIndex == 4) {
					return StringNumber.class;
				} else {
					return Double.class;
				}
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
			// The mode column is always editable. Qsn is editable only in IMPOSED mode and
			// KTanDelta only in BY_KTANDELTA mode, so any other mode leaves both read-only.
			if (columnIndex == 2) {
				return true;
			} else if (variant.getTerrain().getSoilLayerAt( rowIndex ).getQsnMode() == QsnMode.BY_KTANDELTA && columnIndex == 4) {
				return true;
			} else if (variant.getTerrain().getSoilLayerAt( rowIndex ).getQsnMode() == QsnMode.IMPOSED && columnIndex == 3) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * @return the value object (never parsed string) existing for the object at
	 * the given <code>rowIndex and columnIndex</code>
	 */
	public Object getValueAt( int rowIndex, int columnIndex ){
		if (isValidRowIndex( rowIndex ) && isValidColumnIndex( columnIndex )) {
			if (columnIndex == 0) {
				return variant.getTerrain().getSoilLayerAt( rowIndex ).getName();
			} else if (columnIndex == 1) {
				return variant.getTerrain().getCotationAt( rowIndex );
			} else if (columnIndex == 2) {
				return variant.getTerrain().getSoilLayerAt( rowIndex ).getQsnMode();
			} else if (columnIndex == 3) {
				// Qsn is shown for every mode except BY_KTANDELTA, as a pre-formatted string
				// wrapped in StringNumber. Otherwise the cell shows "-", which is not a
				// StringNumber.
				if (variant.getTerrain().getSoilLayerAt( rowIndex ).getQsnMode() != QsnMode.BY_KTANDELTA) {
					return new StringNumber( Tools.formatValue( variant.getQsn( rowIndex ), GUIFactory.DECIMAL_FORMATTER_00 ) );
				} else {
					return "-";
				}
			} else if (columnIndex == 4) {
				if (variant.getTerrain().getSoilLayerAt( rowIndex ).getQsnMode() == QsnMode.BY_KTANDELTA) {
					return new StringNumber( Tools.formatValue( variant.getKtanDelta( rowIndex ), GUIFactory.DECIMAL_FORMATTER_00 ) );
				} else {
					return "-";
				}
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
			if (columnIndex == 2) {
				variant.getTerrain().getSoilLayerAt( rowIndex ).setQsnMode( (QsnMode) aValue );
			} else if (columnIndex == 3) {
				// The cast requires a StringNumber, and any other type throws ClassCastException.
				// Columns 0 and 1 write nothing but still fire a change below.
				variant.getTerrain().getSoilLayerAt( rowIndex ).setQsn( Decoder.smartParseDouble( ((StringNumber) aValue).get() ) );
			} else if (columnIndex == 4) {
				variant.getTerrain().getSoilLayerAt( rowIndex ).setKTanDelta( Decoder.smartParseDouble( ((StringNumber) aValue).get() ) );
			}
			fireTableModelChanged( new int[]{rowIndex, rowIndex, columnIndex} );
		}
	}

	/** @return the textual representation of cells on row <code>rowIndex</code> */
	public String getStringForRow( int rowIndex ){
		// Builds "name [top~base] mode qsn ktan". The top of row 0 is the terrain reference
		// cotation, and each later row starts at the previous layer's cotation. For example, row 2
		// spans getCotationAt(1) to getCotationAt(2).
		String s = variant.getTerrain().getSoilLayerAt( rowIndex ).getName() + " [";
		double topCotation;
		if (rowIndex == 0) {
			topCotation = variant.getTerrain().getReferenceCotation();
		} else {
			topCotation = variant.getTerrain().getCotationAt( rowIndex - 1 );
		}
		try {
			Formatter f = getFormatterFor( getColumnName( 1 ) );
			s += f.valueToString( topCotation ) + "~" + f.valueToString( variant.getTerrain().getCotationAt( rowIndex ) );
		} catch (ParseException pe) {
			s += "#~#";
		}
		s += "] " + getStringForCell( rowIndex, 2 );
		s += " " + getStringForCell( rowIndex, 3 );
		s += " " + getStringForCell( rowIndex, 4 );
		return s;
	}

	@Override
	public DirectTableModel.Sorter<?>[] getAvailableSorters(){
		// This model offers no sorting.
		return new DirectTableModel.Sorter[0];
	}

}
