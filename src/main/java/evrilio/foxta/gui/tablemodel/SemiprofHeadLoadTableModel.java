package evrilio.foxta.gui.tablemodel;

import java.util.Comparator;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.foxta.business.module.semiprof.Combination;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.SoilDefinitionMode;
import evrilio.foxta.business.module.semiprof.StandardHeadLoad;

/**
 * Table model for the head loads of a semiprof variant, with the columns load number, Fz, Fx, Fy, Mx, My and Mz.
 * When the soil is not defined by reaction laws, the combination and weighting factor columns are added.
 *
 * @see SemiprofVariant
 */
public class SemiprofHeadLoadTableModel extends DirectTableModel implements DynamicDirectTableModel {

    //-------------------
    // Class Atributes
    //-------------------
    /** Table model column definition when the soil is defined by reaction laws. */
    private static final String[] HEADERS = {
        Resource.getLabel("numero_chargement_tete"),            // column 0
        Resource.getLabel("fz_symbole"),                        // column 1
        Resource.getLabel("fx_symbole"),                        // column 2
        Resource.getLabel("fy_symbole"),                        // column 3
        Resource.getLabel("mx_symbole"),                        // column 4
        Resource.getLabel("my_symbole"),                        // column 5
        Resource.getLabel("mz_symbole")                         // column 6
    };
    /** Table model tooltips definition when the soil is defined by reaction laws. */
    private static final String[] TOOLTIPS = {
        Resource.getLabel("tip_numero_chargement_tete"),        // column 0
        Resource.getLabel("tip_fz_symbole"),                    // column 1
        Resource.getLabel("tip_fx_symbole"),                    // column 2
        Resource.getLabel("tip_fy_symbole"),                    // column 3
        Resource.getLabel("tip_mx_symbole_semiprof"),           // column 4
        Resource.getLabel("tip_my_symbole_semiprof"),           // column 5
        Resource.getLabel("tip_mz_symbole_semiprof")            // column 6
    };
    /** Table model column definition when the soil is not defined by reaction laws. */
    private static final String[] HEADERS_WITH_COMBINATION = {
        Resource.getLabel("numero_chargement_tete"),            // column 0
        Resource.getLabel("fz_symbole"),                        // column 1
        Resource.getLabel("fx_symbole"),                        // column 2
        Resource.getLabel("fy_symbole"),                        // column 3
        Resource.getLabel("mx_symbole"),                        // column 4
        Resource.getLabel("my_symbole"),                        // column 5
        Resource.getLabel("mz_symbole"),                        // column 6
        Resource.getLabel("combinaison"),                       // column 7
        Resource.getLabel("ponderation_p0_header")              // column 8
    };
    /** Table model tooltips definition when the soil is not defined by reaction laws. */
    private static final String[] TOOLTIPS_WITH_COMBINATION = {
        Resource.getLabel("tip_numero_chargement_tete"),		// column 0
    	Resource.getLabel("tip_fz_symbole"),                    // column 1
    	Resource.getLabel("tip_fx_symbole"),                    // column 2
    	Resource.getLabel("tip_fy_symbole"),                    // column 3
    	Resource.getLabel("tip_mx_symbole_semiprof"),           // column 4
    	Resource.getLabel("tip_my_symbole_semiprof"),           // column 5
    	Resource.getLabel("tip_mz_symbole_semiprof"),           // column 6
        Resource.getLabel("tip_combinaison"),                   // column 7
        Resource.getLabel("ponderation_p0_header_semiprof_tooltip")  // column 8
    };
    //-------------------
    // Instance Atributes
    //-------------------
    /**
     * The variant linked to this table model.
     */
    private final SemiprofVariant variant;
    
    //-------------------
    // Constructor
    //-------------------
    /**
     * Constructor, builds a model over the head loads of the given variant. The columns shown depend on the
     * variant's soil definition mode at the time they are queried.
     *
     * @param variant the variant that data will be displayed.
     */
    public SemiprofHeadLoadTableModel(final SemiprofVariant variant) {
        // default row: no number, zero forces and moments, ELS_QP combination, weighting factor 1
        super(new Object[]{ null, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Combination.ELS_QP, 1.0 });
        // The default row passed to super holds nine entries in the combination layout, and
        // reaction-law mode uses only the first seven. The variant reference is kept as given, so
        // every call reads its current head loads and soil mode.
        this.variant = variant;
    }    // end of SemiprofHeadLoadTableModel(SemiprofVariant)
    
    //-------------------
    // Instance Methods
    //-------------------
    /**
     * {@inheritDoc}
     */
    @Override
    public Formatter getFormatterFor(final String columnName) {
        // Matching by header text works in both modes because the first seven headers are the same
        // labels in both arrays. The weighting factor header exists only in the combination
        // layout, so it matches only when that layout is shown. Load number and combination get no
        // formatter.
        if (columnName.equals(HEADERS[1]))                     // Fz
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (columnName.equals(HEADERS[2]))                // Fx
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (columnName.equals(HEADERS[3]))                // Fy
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (columnName.equals(HEADERS[4]))                // Mx
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (columnName.equals(HEADERS[5]))                // My
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (columnName.equals(HEADERS[6]))                // Mz
            return GUIFactory.DECIMAL_FORMATTER_00;
        else if (columnName.equals(HEADERS_WITH_COMBINATION[8])) // p0
            return GUIFactory.DECIMAL_FORMATTER_00;
        else return null;                                      // load number, combination
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getTooltips() {
        // The soil mode is read on every call, so switching it changes tooltips, column count and
        // column names without rebuilding the model. Each tooltip array has the same length as its
        // header array, which keeps them aligned.
        if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS)
            return TOOLTIPS;
        else return TOOLTIPS_WITH_COMBINATION;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int getRowCount() {
        // Any NullPointerException raised while reading the count, such as from a null variant,
        // gives an empty table instead of propagating.
        try {
            return variant.getHeadLoadCount();
        } catch (NullPointerException e) {
            return 0;
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public int getColumnCount() {
        // There are 7 columns in reaction-law mode and 9 otherwise, and indices 0 to 6 mean the
        // same in both layouts.
        if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS)
            return HEADERS.length;
        else return HEADERS_WITH_COMBINATION.length;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public String getColumnName(final int columnIndex) {
        if (isValidColumnIndex(columnIndex))
            if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS)
                return HEADERS[columnIndex];
            else return HEADERS_WITH_COMBINATION[columnIndex];
        else return null;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public Class<?> getColumnClass(final int columnIndex) {
        // Column 0 is the load number and column 7 the combination. Every other column, including
        // the weighting factor at 8, holds a Double.
        if (isValidColumnIndex(columnIndex))
            if (columnIndex == 0) return Integer.class;
            else if (columnIndex == 7) return Combination.class; // Combination column
                else return Double.class;
        else return null;       
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // The load number comes from the row position, so it is never editable.
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex))
            return (columnIndex > 0);
        else return false;
    }
    /**
    * {@inheritDoc}
    */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            // The load number is the position plus one, so row 0 shows 1. Removing or reordering
            // head loads renumbers the rows that follow.
            if (columnIndex == 0)
                return rowIndex + 1;
            else if (columnIndex == 1)
                return variant.getHeadLoadAt(rowIndex).getVerticalForce();
            else if (columnIndex == 2)
                return variant.getHeadLoadAt(rowIndex).getXHorizontalForce();
            else if (columnIndex == 3)
                return variant.getHeadLoadAt(rowIndex).getYHorizontalForce();
            else if (columnIndex == 4)
                return variant.getHeadLoadAt(rowIndex).getXHorizontalMoment();
            else if (columnIndex == 5)
                return variant.getHeadLoadAt(rowIndex).getYHorizontalMoment();
            else if (columnIndex == 6)
                return variant.getHeadLoadAt(rowIndex).getVerticalMoment();
            else if (columnIndex == 7)
                return variant.getHeadLoadAt(rowIndex).getCombination();
            else if (columnIndex == 8)
                return variant.getHeadLoadAt(rowIndex).getWeightingFactor();
            else return null;
        } else return null;
    }
    /**
    * {@inheritDoc}
    */
    @Override
    public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
        if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
            // Values are cast without checks. Columns 1 to 6 and 8 expect a Double and column 7 a
            // Combination, and anything else throws a ClassCastException. Column 0 has no branch
            // and is ignored.
            if (columnIndex == 1)
                variant.getHeadLoadAt(rowIndex).setVerticalForce((Double) aValue);
            else if (columnIndex == 2)
                variant.getHeadLoadAt(rowIndex).setXHorizontalForce((Double) aValue);
            else if (columnIndex == 3)
                variant.getHeadLoadAt(rowIndex).setYHorizontalForce((Double) aValue);
            else if (columnIndex == 4)
                variant.getHeadLoadAt(rowIndex).setXHorizontalMoment((Double) aValue);
            else if (columnIndex == 5)
                variant.getHeadLoadAt(rowIndex).setYHorizontalMoment((Double) aValue);
            else if (columnIndex == 6)
                variant.getHeadLoadAt(rowIndex).setVerticalMoment((Double) aValue);
            else if (columnIndex == 7)
                variant.getHeadLoadAt(rowIndex).setCombination((Combination) aValue);
            else if (columnIndex == 8)
                variant.getHeadLoadAt(rowIndex).setWeightingFactor((Double) aValue);

            // This fires for every valid cell, including column 0 where nothing was written.
            fireTableModelChanged(new int[]{rowIndex, rowIndex, columnIndex});
        }
    }
    /**
     * Adds a row (a head load) and returns its values.
     * Adds a new {@code StandardHeadLoad} to the variant and {@link #setValueAt(java.lang.Object, int, int) updates each
     * column} with the given {@code Object[] data}.
     *
     * @param  data the values of the new row, one per column.
     * @return      the given values.
     */
    public Object[] addRow(final Object[] data) {
        // The head load is appended first so the loop can address it as the last row. Only
        // getColumnCount() entries of data are read, so data needs at least 7 entries in
        // reaction-law mode and 9 otherwise. In reaction-law mode, combination and weighting
        // factor keep the values of a new StandardHeadLoad. Entry 0 is ignored, which is why the
        // default row may hold null there.
        variant.addHeadLoad(new StandardHeadLoad());
        // fill the new row column by column, according to the current soil definition mode
        for (int i = 0; i < getColumnCount(); i++)
            setValueAt(data[i], variant.getHeadLoadCount() - 1, i);

        // This fires once the whole row is filled, after the per-cell events raised by setValueAt.
        fireTableModelChanged(new int[]{getRowCount()-1, getRowCount()-1, -1, 1});
        return data;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] removeRow(final int rowIndex) {
        if (isValidRowIndex(rowIndex)) {
            // This fires before the values are read and the head load is removed, so listeners
            // still find the row at rowIndex.
            fireTableModelChanged(new int[]{rowIndex, rowIndex, -1, -1});
            // The values are captured before removal so they can be returned to the caller.
            final Object[] row = getRow(rowIndex);
            variant.removeHeadLoadAt(rowIndex);
            return row;
        } else return null;
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public String getStringForRow(final int rowIndex) {
        // The text starts at column 1, so the load number is left out. It gives six values
        // separated by spaces in reaction-law mode and eight otherwise.
        String s = getStringForCell(rowIndex, 1);
        s += " " + getStringForCell(rowIndex, 2);
        s += " " + getStringForCell(rowIndex, 3);
        s += " " + getStringForCell(rowIndex, 4);
        s += " " + getStringForCell(rowIndex, 5);
        s += " " + getStringForCell(rowIndex, 6);
        if (variant.getSoilDefinitionMode() != SoilDefinitionMode.BY_REACTION_LAWS) {
            s += " " + getStringForCell(rowIndex, 7);
            s += " " + getStringForCell(rowIndex, 8);
        }
        return s;
    }    // end of getStringForRow(int)

    /**
     * {@inheritDoc}
     * <ul>
     * <li>Sort by increasing and decreasing Fz.</li>
     * <li>Sort by increasing and decreasing Fx.</li>
     * <li>Sort by increasing and decreasing Fy.</li>
     * <li>Sort by increasing and decreasing Mx.</li>
     * <li>Sort by increasing and decreasing My.</li>
     * <li>Sort by increasing and decreasing Mz.</li>
     * </ul>
     *
     * @return {@code Sorter}s to sort head loading.
     */
    @Override
    public Sorter<?>[] getAvailableSorters() {
        // Each sorter names the column it sorts, and indices 1 to 6 are the Fz to Mz columns in
        // both layouts. Combination and weighting factor have no sorter.
        final Sorter<Double> increasingFz = new Sorter<Double>() {
            @Override
            public String getName(){return Resource.getLabel("trier_fz_croissants");}
            public int getColumnToSort(){return 1;}
            @Override
            public Comparator<Double> getComparator(){
                return new Comparator<Double>(){
                    public int compare(final Double o1, final Double o2){
                        // Values are scaled by 1000 and truncated toward zero before subtracting,
                        // so differences below 0.001 can compare equal. For example, 1.0014 and
                        // 1.0019 both become 1001, and -0.0005 and 0.0005 both become 0. The other
                        // five sorters use the same comparison.
                        return (int) (o1 * 1000) - (int) (o2 * 1000);
                    }
                };
            }
        };

        final Sorter<Double> increasingFx = new Sorter<Double>() {
            @Override
            public String getName(){return Resource.getLabel("trier_fx_croissants");}
            public int getColumnToSort(){return 2;}
            @Override
            public Comparator<Double> getComparator(){
                return new Comparator<Double>(){
                    public int compare(final Double o1, final Double o2){
                        return (int) (o1 * 1000) - (int) (o2 * 1000);
                    }
                };
            }
        };

        final Sorter<Double> increasingFy = new Sorter<Double>() {
            @Override
            public String getName(){return Resource.getLabel("trier_fy_croissants");}
            public int getColumnToSort(){return 3;}
            @Override
            public Comparator<Double> getComparator(){
                return new Comparator<Double>(){
                    public int compare(final Double o1, final Double o2){
                        return (int) (o1 * 1000) - (int) (o2 * 1000);
                    }
                };
            }
        };

        final Sorter<Double> increasingMx = new Sorter<Double>() {
            @Override
            public String getName(){return Resource.getLabel("trier_mx_croissants");}
            public int getColumnToSort(){return 4;}
            @Override
            public Comparator<Double> getComparator(){
                return new Comparator<Double>(){
                    public int compare(final Double o1, final Double o2){
                        return (int) (o1 * 1000) - (int) (o2 * 1000);
                    }
                };
            }
        };

        final Sorter<Double> increasingMy = new Sorter<Double>() {
            @Override
            public String getName(){return Resource.getLabel("trier_my_croissants");}
            public int getColumnToSort(){return 5;}
            @Override
            public Comparator<Double> getComparator(){
                return new Comparator<Double>(){
                    public int compare(final Double o1, final Double o2){
                        return (int) (o1 * 1000) - (int) (o2 * 1000);
                    }
                };
            }
        };

        final Sorter<Double> increasingMz = new Sorter<Double>() {
            @Override
            public String getName(){return Resource.getLabel("trier_mz_croissants");}
            public int getColumnToSort(){return 6;}
            @Override
            public Comparator<Double> getComparator(){
                return new Comparator<Double>(){
                    public int compare(final Double o1, final Double o2){
                        return (int) (o1 * 1000) - (int) (o2 * 1000);
                    }
                };
            }
        };

        // Each increasing sorter is followed by its reversed counterpart, which only overrides the
        // name. The list order is Fz, Fx, Fy, Mx, My, Mz.
        return new Sorter[]{
            increasingFz, new ReversedSorter<Double>(increasingFz){
                @Override public String getName(){return Resource.getLabel("trier_fz_decroissants");}
            },
            increasingFx, new ReversedSorter<Double>(increasingFx){
                @Override public String getName(){return Resource.getLabel("trier_fx_decroissants");}
            },
            increasingFy, new ReversedSorter<Double>(increasingFy){
                @Override public String getName(){return Resource.getLabel("trier_fy_decroissants");}
            },
            increasingMx, new ReversedSorter<Double>(increasingMx){
                @Override public String getName(){return Resource.getLabel("trier_mx_decroissants");}
            },
            increasingMy, new ReversedSorter<Double>(increasingMy){
                @Override public String getName(){return Resource.getLabel("trier_my_decroissants");}
            },
            increasingMz, new ReversedSorter<Double>(increasingMz){
                @Override public String getName(){return Resource.getLabel("trier_mz_decroissants");}
            }
        };
    }
}
