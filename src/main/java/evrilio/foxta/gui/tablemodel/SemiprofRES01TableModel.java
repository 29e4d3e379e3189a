package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.file.SemiprofRES01Decoder;

/**
 * Read-only table model showing the RES01 results stored in a semiprof decoder, one row per result.
 *
 * @see SemiprofRES01Decoder
 * @see ReadOnlyDirectTableModel
 */
public class SemiprofRES01TableModel extends ReadOnlyDirectTableModel {

    //-------------------
    // Class Atributes
    //-------------------
    /** Table model columns definition. */
    private static final String[] HEADERS = {
        Resource.getLabel("numero_element"),   // column 0
        Resource.getLabel("xl_symbole"),       // column 1
        Resource.getLabel("ktx1_symbole"),     // column 2
        Resource.getLabel("px1_symbole"),      // column 3
        Resource.getLabel("ktx2_symbole"),     // column 4
        Resource.getLabel("px2_symbole"),      // column 5
        Resource.getLabel("kty1_symbole"),     // column 6
        Resource.getLabel("py1_symbole"),      // column 7
        Resource.getLabel("kty2_symbole"),     // column 8
        Resource.getLabel("py2_symbole")       // column 9
    };
    /** Table model tooltips definition. */
    private static final String[] TOOLTIPS = {
        Resource.getLabel("numero_element_tooltip"),   // column 0
        Resource.getLabel("tip_xl_symbole"),           // column 1
        Resource.getLabel("tip_ktx1_symbole"),         // column 2
        Resource.getLabel("tip_px1_symbole"),          // column 3
        Resource.getLabel("tip_ktx2_symbole"),         // column 4
        Resource.getLabel("tip_px2_symbole"),          // column 5
        Resource.getLabel("tip_kty1_symbole"),         // column 6
        Resource.getLabel("tip_py1_symbole"),          // column 7
        Resource.getLabel("tip_kty2_symbole"),         // column 8
        Resource.getLabel("tip_py2_symbole")           // column 9
    };
    
    //-------------------
    // Instance Atributes
    //-------------------
    /**
     * The decoder that defines this model content.
     */
    private final SemiprofRES01Decoder decoder;
    
    //-------------------
    // Constructor
    //-------------------
    /**
    * Builds a model over the results stored in the given decoder.
    *
    * @param decoder the decoder that data will be displayed.
    */
    public SemiprofRES01TableModel(final SemiprofRES01Decoder decoder) {
        // The decoder reference is kept as given, and rows and values are read from it on every
        // call. The table therefore shows what the decoder holds at the time of each query.
        this.decoder = decoder;
    }    // end of SemiprofRES01TableModel(SemiprofRES01Decoder)
    
    //-------------------
    // Instance Methods
    //-------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public Formatter getFormatterFor(final String columnName) {
        // Columns are matched by header text. The four k columns use the scientific formatter, the
        // xl and p columns the decimal one, and the element index gets no formatter.
        if (columnName.equals(HEADERS[1]))                 // xls
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (columnName.equals(HEADERS[2]))            // ktx1
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        else if (columnName.equals(HEADERS[3]))            // px1
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (columnName.equals(HEADERS[4]))            // ktx2
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        else if (columnName.equals(HEADERS[5]))            // px2
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (columnName.equals(HEADERS[6]))            // kty1
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        else if (columnName.equals(HEADERS[7]))            // py1
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (columnName.equals(HEADERS[8]))            // kty2
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        else if (columnName.equals(HEADERS[9]))            // py2
            return GUIFactory.DECIMAL_FORMATTER_00;
        else return null;                                  // element index
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getTooltips() {
        return TOOLTIPS;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        // There is one row per decoder result, with no guard for a null decoder.
        return decoder.getResultCount();
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int getColumnCount() {
        return HEADERS.length;
    }
    /**
     * {@inheritDoc}
     */
    @Override public String getColumnName(final int columnIndex) {
        if (isValidColumnIndex(columnIndex))
            return HEADERS[columnIndex];
        else return null;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // Only column 0 is Integer, and all nine result columns are Double.
        if (isValidColumnIndex(columnIndex))
            if (columnIndex == 0) return Integer.class;
            else return Double.class;
        else
            return null;
    }
    /**
     * {@inheritDoc}
     * <br />
     * Column 0 holds the element index, the other columns the result values of the element.
     */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        // Column 0 shows the element index stored in the result, not a number derived from the row
        // position. Invalid row or column indices give null.
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex))
            if (columnIndex == 0)
                return decoder.getResult(rowIndex).getElementIndex();
            else if (columnIndex == 1)
                return decoder.getResult(rowIndex).getXls();
            else if (columnIndex == 2)
                return decoder.getResult(rowIndex).getKtx1();
            else if (columnIndex == 3)
                return decoder.getResult(rowIndex).getPx1();
            else if (columnIndex == 4)
                return decoder.getResult(rowIndex).getKtx2();
            else if (columnIndex == 5)
                return decoder.getResult(rowIndex).getPx2();
            else if (columnIndex == 6)
                return decoder.getResult(rowIndex).getKty1();
            else if (columnIndex == 7)
                return decoder.getResult(rowIndex).getPy1();
            else if (columnIndex == 8)
                return decoder.getResult(rowIndex).getKty2();
            else if (columnIndex == 9)
                return decoder.getResult(rowIndex).getPy2();
            else return null;
        else return null;
    }
    /**
     * {@inheritDoc}
     */
    @Override public String getStringForRow(final int rowIndex) {
        // The text includes column 0, so the element index comes first, followed by the nine
        // result values, all separated by single spaces.
        String s = getStringForCell(rowIndex, 0);
        for (int i=1; i<getColumnCount(); i++)
            s += " " + getStringForCell(rowIndex, i);

        return s;
    }    // end of getStringForRow(int)
}
