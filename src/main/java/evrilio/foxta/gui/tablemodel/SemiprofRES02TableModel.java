/*
 * Presents decoded RES02 results as a read-only table of thirteen columns: load case number,
 * element number, Z and ten result values. Cell values are pulled on demand from the decoder by
 * row index. The variant only supplies the head load count used to size the table. Headers and
 * tooltips are resource labels held in two parallel arrays, whose positions fix the column indices
 * that getValueAt, getColumnClass and getFormatterFor rely on. Formatters are matched by the
 * resolved header text, not by index.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.file.SemiprofRES02Decoder;

public class SemiprofRES02TableModel extends ReadOnlyDirectTableModel {

    /**
     * Used only for its head load count in getRowCount.
     */
    private final SemiprofVariant variant;
    /**
     * Source of every cell value; table row i reads decoder result i.
     */
    private final SemiprofRES02Decoder decoder;

    /**
     * Localized headers resolved once when the class loads. The array order fixes the column
     * indices, so adding or moving an entry must be mirrored in TOOLTIPS, getValueAt,
     * getColumnClass and getFormatterFor.
     */
    private static final String[] HEADERS = {
            Resource.getLabel("numero_cas_charge2"),
            Resource.getLabel("numero_element"),
            Resource.getLabel("z_symbole2"),
            Resource.getLabel("ux_symbole"),
            Resource.getLabel("uy_symbole"),
            Resource.getLabel("rx_symbole"),
            Resource.getLabel("ry_symbole"),
            Resource.getLabel("tx_symbole"),
            Resource.getLabel("ty_symbole"),
            Resource.getLabel("mx_symbole"),
            Resource.getLabel("my_symbole"),
            Resource.getLabel("mz_symbole"),
            Resource.getLabel("nz_symbole")
        };

    /**
     * One tooltip per column, paired with HEADERS by position, so both arrays must keep the same
     * length and order.
     */
    private static final String[] TOOLTIPS = {
        Resource.getLabel("tip_numero_cas_charge"),
        Resource.getLabel("numero_element_tooltip"),
        Resource.getLabel("tip_z_symbole"),
        Resource.getLabel("tip_ux_symbole"),
        Resource.getLabel("tip_uy_symbole"),
        Resource.getLabel("tip_rx_symbole"),
        Resource.getLabel("tip_ry_symbole"),
        Resource.getLabel("tip_tx_symbole2"),
        Resource.getLabel("tip_ty_symbole2"),
        Resource.getLabel("tip_mx_symbole2"),
        Resource.getLabel("tip_my_symbole2"),
        Resource.getLabel("tip_mz_symbole2"),
        Resource.getLabel("tip_nz_symbole2")
    };

    public SemiprofRES02TableModel(SemiprofVariant variant,
            SemiprofRES02Decoder decoder) {
        this.variant = variant;
        this.decoder = decoder;
    }

    /**
     * Matches on the localized header text, so the first label in this chain that equals
     * columnName wins. Columns 0 and 1, and any unknown name, fall through to null. Ux and Uy get
     * the scientific formatter; every other numeric column gets the two-decimal one.
     */
    @Override
    public Formatter getFormatterFor(String columnName) {
        if (columnName.equals(HEADERS[2])) { // Z
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[3])) { // Ux
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        }
        if (columnName.equals(HEADERS[4])) { // Uy
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        }
        if (columnName.equals(HEADERS[5])) { // Rx
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[6])) { // Ry
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[7])) { // Tx
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[8])) { // Ty
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[9])) { // Mx
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[10])) { // My
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[11])) { // Mz
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[12])) { // Nz
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        return null;
    }

    @Override
    public String[] getTooltips() {
        return TOOLTIPS;
    }

    @Override
    public int getRowCount() {
        // Integer division splits the decoder results into headLoadCount + 2 equal groups and
        // exposes only headLoadCount of them. For example, 60 results with 4 head loads give 60 /
        // 6 = 10 rows per load and 40 rows. A remainder is dropped, so 62 results also give 40
        // rows.
        int rowCountPerHeadLoad = (decoder.getResultCount()
                / (variant.getHeadLoadCount() + 2));
        return rowCountPerHeadLoad * variant.getHeadLoadCount();
    }

    @Override
    public int getColumnCount() {
        return HEADERS.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (isValidColumnIndex(columnIndex)) {
            return HEADERS[columnIndex];
        }
        return null;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        if (isValidColumnIndex(columnIndex)) {
            // Load case and element numbers are Integer, all remaining columns are Double, and
            // out-of-range indices yield null.
            if (columnIndex <= 1) {
                return Integer.class;
            } else {
                return Double.class;
            }
        }
        return null;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Both indices are checked before the decoder is asked, so invalid indices return null.
        // Each branch fetches the row's result again and reads one field from it.
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            if (columnIndex == 0) { // load case number
                return decoder.getResult(rowIndex).getLoadIndex();
            }
            if (columnIndex == 1) { // element number
                return decoder.getResult(rowIndex).getElementIndex();
            }
            if (columnIndex == 2) { // Z
                return decoder.getResult(rowIndex).getZ();
            }
            if (columnIndex == 3) { // Ux
                return decoder.getResult(rowIndex).getUx();
            }
            if (columnIndex == 4) { // Uy
                return decoder.getResult(rowIndex).getUy();
            }
            if (columnIndex == 5) { // Rx
                return decoder.getResult(rowIndex).getRx();
            }
            if (columnIndex == 6) { // Ry
                return decoder.getResult(rowIndex).getRy();
            }
            if (columnIndex == 7) { // Tx
                return decoder.getResult(rowIndex).getTx();
            }
            if (columnIndex == 8) { // Ty
                return decoder.getResult(rowIndex).getTy();
            }
            if (columnIndex == 9) { // Mx
                return decoder.getResult(rowIndex).getMx();
            }
            if (columnIndex == 10) { // My
                return decoder.getResult(rowIndex).getMy();
            }
            if (columnIndex == 11) { // Mz
                return decoder.getResult(rowIndex).getMz();
            }
            if (columnIndex == 12) { // Nz
                return decoder.getResult(rowIndex).getNz();
            }
        }
        return null;
    }

    @Override
    public String getStringForRow(int rowIndex) {
        // Builds one line from each cell's string form, separated by single spaces. It starts from
        // column 0 so there is no leading separator.
        String s = getStringForCell(rowIndex, 0);
        for (int i = 1; i < getColumnCount(); i++) {
            s = s + " " + getStringForCell(rowIndex, i);
        }
        return s;
    }

}
