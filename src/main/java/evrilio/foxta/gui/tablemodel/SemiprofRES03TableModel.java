/*
 * Presents RES03 results as a read-only table of twenty columns, with one row per decoder result.
 * Each row joins two sources by the same index. The load case number and the displacement,
 * rotation, Acomp and foot values come from the decoder result. The applied forces, moments and
 * combination come from the variant's head load at that row. Headers and tooltips are resource
 * labels in parallel arrays whose positions fix the column indices used by getValueAt,
 * getColumnClass and getFormatterFor. Formatters are chosen by matching the header text, and the
 * variant's soil definition mode decides what the combination column shows.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.module.semiprof.Combination;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.SoilDefinitionMode;
import evrilio.foxta.file.SemiprofRES03Decoder;

public class SemiprofRES03TableModel extends ReadOnlyDirectTableModel {

    /**
     * getValueAt reads head load rowIndex from this variant for columns 1 to 7, so the variant is
     * expected to hold at least as many head loads as the decoder has results. It also supplies
     * the soil definition mode.
     */
    private final SemiprofVariant variant;
    /**
     * Supplies the row count and the values for column 0 and for columns 8 to 19.
     */
    private final SemiprofRES03Decoder decoder;

    /**
     * Column order here fixes the indices used everywhere else: 0 is the load case, 1 to 6 are
     * forces and moments, 7 is the combination, and 8 to 19 are result values. Any change must be
     * mirrored in TOOLTIPS and in every index-based method.
     */
    private static final String[] HEADERS = {
            Resource.getLabel("numero_cas_charge2"),
            Resource.getLabel("fz_symbole"),
            Resource.getLabel("fx_symbole"),
            Resource.getLabel("fy_symbole"),
            Resource.getLabel("mx_symbole"),
            Resource.getLabel("my_symbole"),
            Resource.getLabel("mz_symbole"),
            Resource.getLabel("combinaison"),
            Resource.getLabel("ux_symbole"),
            Resource.getLabel("uy_symbole"),
            Resource.getLabel("uz_symbole"),
            Resource.getLabel("thetax_symbole"),
            Resource.getLabel("thetay_symbole"),
            Resource.getLabel("thetaz_symbole"),
            Resource.getLabel("acomp_symbole"),
            Resource.getLabel("vpied_symbole"),
            Resource.getLabel("hxpied_symbole"),
            Resource.getLabel("hypied_symbole"),
            Resource.getLabel("mxpied_symbole"),
            Resource.getLabel("mypied_symbole")
        };

    /**
     * One tooltip per column, paired with HEADERS by position.
     */
    private static final String[] TOOLTIPS = {
        Resource.getLabel("tip_numero_cas_charge"),
        Resource.getLabel("tip_fz_symbole"),
        Resource.getLabel("tip_fx_symbole"),
        Resource.getLabel("tip_fy_symbole"),
        Resource.getLabel("tip_mx_symbole_semiprof"),
        Resource.getLabel("tip_my_symbole_semiprof"),
        Resource.getLabel("tip_mz_symbole_semiprof"),
        Resource.getLabel("tip_combinaison"),
        Resource.getLabel("tip_ux_tete_symbole"),
        Resource.getLabel("tip_uy_tete_symbole"),
        Resource.getLabel("tip_uz_tete_symbole"),
        Resource.getLabel("tip_thetax_symbole"),
        Resource.getLabel("tip_thetay_symbole"),
        Resource.getLabel("tip_thetaz_symbole"),
        Resource.getLabel("tip_acomp_symbole"),
        Resource.getLabel("tip_vpied_symbole"),
        Resource.getLabel("tip_hxpied_symbole"),
        Resource.getLabel("tip_hypied_symbole"),
        Resource.getLabel("tip_mxpied_symbole"),
        Resource.getLabel("tip_mypied_symbole")
    };

    public SemiprofRES03TableModel(SemiprofVariant variant,
            SemiprofRES03Decoder decoder) {
        this.variant = variant;
        this.decoder = decoder;
    }

    /**
     * Lookup is by the localized header text, so the first equal label wins. Columns 0 and 7 have
     * no entry and, like unknown names, get null. Displacements Ux, Uy and Uz and rotations Thetax
     * to Thetaz get the scientific formatter. Forces, moments, Acomp and the foot values get two
     * decimals.
     */
    @Override
    public Formatter getFormatterFor(String columnName) {
        if (columnName.equals(HEADERS[1])) { // Fz
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[2])) { // Fx
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[3])) { // Fy
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[4])) { // Mx
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[5])) { // My
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[6])) { // Mz
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[8])) { // Ux
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        }
        if (columnName.equals(HEADERS[9])) { // Uy
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        }
        if (columnName.equals(HEADERS[10])) { // Uz
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        }
        if (columnName.equals(HEADERS[11])) { // Thetax
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        }
        if (columnName.equals(HEADERS[12])) { // Thetay
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        }
        if (columnName.equals(HEADERS[13])) { // Thetaz
            return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
        }
        if (columnName.equals(HEADERS[14])) { // Acomp
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[15])) { // Vpied
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[16])) { // Hxpied
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[17])) { // Hypied
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[18])) { // Mxpied
            return GUIFactory.DECIMAL_FORMATTER_00;
        }
        if (columnName.equals(HEADERS[19])) { // Mypied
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
        // Unlike RES02, every decoder result becomes a row, with no grouping by head load count.
        return decoder.getResultCount();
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
            // Only the load case number is Integer and only column 7 reports Combination.
            // Everything else is Double, and invalid indices give null.
            if (columnIndex == 0) {
                return Integer.class;
            } else if (columnIndex == 7) {
                return Combination.class;
            } else {
                return Double.class;
            }
        }
        return null;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // An invalid row or column index skips every branch and returns null.
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            if (columnIndex == 0) { // load case number
                return decoder.getResult(rowIndex).getLoadIndex();
            }
            if (columnIndex == 1) { // Fz
                // Forces and moments come from the variant rather than the decoder, using the row
                // index as the head load index.
                return variant.getHeadLoadAt(rowIndex).getVerticalForce();
            }
            if (columnIndex == 2) { // Fx
                return variant.getHeadLoadAt(rowIndex).getXHorizontalForce();
            }
            if (columnIndex == 3) { // Fy
                return variant.getHeadLoadAt(rowIndex).getYHorizontalForce();
            }
            if (columnIndex == 4) { // Mx
                return variant.getHeadLoadAt(rowIndex).getXHorizontalMoment();
            }
            if (columnIndex == 5) { // My
                return variant.getHeadLoadAt(rowIndex).getYHorizontalMoment();
            }
            if (columnIndex == 6) { // Mz
                return variant.getHeadLoadAt(rowIndex).getVerticalMoment();
            }
            if (columnIndex == 7) { // Combination
                // In BY_REACTION_LAWS mode the cell holds the string "-" instead of a Combination.
                // Any other mode returns the head load's combination.
                if (variant.getSoilDefinitionMode() ==
                        SoilDefinitionMode.BY_REACTION_LAWS) {
                    return "-";
                } else {
                    return variant.getHeadLoadAt(rowIndex).getCombination();
                }
            }
            if (columnIndex == 8) { // Ux
                return decoder.getResult(rowIndex).getUx();
            }
            if (columnIndex == 9) { // Uy
                return decoder.getResult(rowIndex).getUy();
            }
            if (columnIndex == 10) { // Uz
                return decoder.getResult(rowIndex).getUz();
            }
            if (columnIndex == 11) { // Thetax
                return decoder.getResult(rowIndex).getThetax();
            }
            if (columnIndex == 12) { // Thetay
                return decoder.getResult(rowIndex).getThetay();
            }
            if (columnIndex == 13) { // Thetaz
                return decoder.getResult(rowIndex).getThetaz();
            }
            if (columnIndex == 14) { // Acomp
                // The raw Acomp value is multiplied by 100 before display; for example, 0.35
                // becomes 35.0. That value is paired with the two-decimal formatter.
                return decoder.getResult(rowIndex).getAcomp() * 100.0;
            }
            if (columnIndex == 15) { // Vpied
                // Columns 15 to 19 pass through from the decoder result unchanged.
                return decoder.getResult(rowIndex).getVpied();
            }
            if (columnIndex == 16) { // Hxpied
                return decoder.getResult(rowIndex).getHxpied();
            }
            if (columnIndex == 17) { // Hypied
                return decoder.getResult(rowIndex).getHypied();
            }
            if (columnIndex == 18) { // Mxpied
                return decoder.getResult(rowIndex).getMxpied();
            }
            if (columnIndex == 19) { // Mypied
                return decoder.getResult(rowIndex).getMypied();
            }
        }
        return null;
    }

    @Override
    public String getStringForRow(int rowIndex) {
        // Joins each column's cell string with single spaces, starting from column 0 so there is
        // no leading separator.
        String s = getStringForCell(rowIndex, 0);
        for (int i = 1; i < getColumnCount(); i++) {
            s = s + " " + getStringForCell(rowIndex, i);
        }
        return s;
    }

}
