/*
 * Presents a list of TasiriData records as a read-only table, one row per record, whose set of
 * columns depends on the current TasiriVersion. Both the version and the list are fetched from
 * suppliers on every call rather than stored, so each call sees the current version and list. The
 * INITIAL_APPROACH version uses the fifteen initial-approach headers and tooltips; every other
 * version falls to the fourteen first-variant arrays. Column names, count, tooltips and cell
 * values each choose between the two array pairs with the same version test, so their indexes must
 * stay aligned.
 */
package evrilio.foxta.gui.tablemodel;

import java.util.function.Supplier;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.gui.wizard.TasiriData;
import evrilio.foxta.gui.wizard.TasiriVersion;

/**
 * Editing is not offered here; cells are only read back from the TasiriData objects, and every
 * column is reported as Double and shown with one shared formatter.
 */
public class TasiriWizardTableModel extends ReadOnlyDirectTableModel implements DynamicDirectTableModel {
	// INSTANCE ATTRIBUTES    
	private final Supplier<TasiriVersion> versionSupplier;
	/**
	 * Queried anew on each row count and on every cell read, so a different or resized list is
	 * reflected by the next call.
	 */
	private final Supplier<Sequence<TasiriData>> dataListSupplier;


	// CONSTANCE ATTRIBUTES - LABELS REQUESTED FROM RESOURCE
	// Initial Approach.
	private static final String[] INITIAL_APPROACH_HEADERS = { Resource.getLabel("ratio2"),
		                                                   Resource.getLabel("vir"),
		                                                   Resource.getLabel("vsol"),
		                                                   Resource.getLabel("vsemelle"),
		                                                   Resource.getLabel("hirmax"),
		                                                   Resource.getLabel("hsolmax"),
		                                                   Resource.getLabel("hsemelle"),
		                                                   Resource.getLabel("deltamat"),
		                                                   Resource.getLabel("deltasol"),
		                                                   Resource.getLabel("hirstr"),
		                                                   Resource.getLabel("hirmat"),
		                                                   Resource.getLabel("hirgliss"),
		                                                   Resource.getLabel("hsolport"),
		                                                   Resource.getLabel("hsolgliss"),
		                                                   Resource.getLabel("virmat")};

	/**
	 * Must hold exactly as many entries as INITIAL_APPROACH_HEADERS, because getColumnCount takes
	 * its length from this array while getColumnName indexes the headers.
	 */
	private static final String[] INITIAL_APPROACH_TOOLTIPS = { Resource.getLabel("tip_ratio"),
		                                                    Resource.getLabel("tip_vir"),
		                                                    Resource.getLabel("tip_vsol"),
		                                                    Resource.getLabel("tip_vsemelle"),
		                                                    Resource.getLabel("tip_hirmax"),
		                                                    Resource.getLabel("tip_hsolmax"),
		                                                    Resource.getLabel("tip_hsemelle"),
		                                                    Resource.getLabel("tip_deltamat"),
		                                                    Resource.getLabel("tip_deltasol"),
		                                                    Resource.getLabel("tip_hirstr"),
		                                                    Resource.getLabel("tip_hirmat"),
		                                                    Resource.getLabel("tip_hirgliss"),
		                                                    Resource.getLabel("tip_hsolport"),
		                                                    Resource.getLabel("tip_hsolgliss"),
		                                                    Resource.getLabel("tip_virmat")};												

	// First Variant.
	private static final String[] FIRST_VARIANT_HEADERS = { Resource.getLabel("delta"),
		                                                Resource.getLabel("ideltasol"),
		                                                Resource.getLabel("qvsol"),
		                                                Resource.getLabel("qhsol"),
		                                                Resource.getLabel("ideltamat"),
		                                                Resource.getLabel("virgeo"),
		                                                Resource.getLabel("virstr"),
		                                                Resource.getLabel("virmat"),
		                                                Resource.getLabel("vir"),
		                                                Resource.getLabel("hirstr"),
		                                                Resource.getLabel("hirmat"),
		                                                Resource.getLabel("hir"),
		                                                Resource.getLabel("vsemelle"),
		                                                Resource.getLabel("hsemelle")};
					
	/**
	 * Fourteen entries, matching FIRST_VARIANT_HEADERS; its length is the column count for every
	 * version other than INITIAL_APPROACH.
	 */
	private static final String[] FIRST_VARIANT_TOOLTIPS = { Resource.getLabel("tip_delta"),
		                                                 Resource.getLabel("tip_ideltasol"),
		                                                 Resource.getLabel("tip_qvsol"),
		                                                 Resource.getLabel("tip_qhsol"),
		                                                 Resource.getLabel("tip_ideltamat"),
		                                                 Resource.getLabel("tip_virgeo"),
		                                                 Resource.getLabel("tip_virstr"),
		                                                 Resource.getLabel("tip_virmat"),
		                                                 Resource.getLabel("tip_vir"),
		                                                 Resource.getLabel("tip_hirstr"),
		                                                 Resource.getLabel("tip_hirmat"),
		                                                 Resource.getLabel("tip_hir"),
		                                                 Resource.getLabel("tip_vsemelle"),
		                                                 Resource.getLabel("tip_hsemelle")};


	// CONSTRUCTOR
	public TasiriWizardTableModel(final Supplier<TasiriVersion> versionSupplier, final Supplier<Sequence<TasiriData>> dataListSupplier) {
		this.versionSupplier = versionSupplier;
		this.dataListSupplier = dataListSupplier;
	}
	
	/** Return the Formatter used for every column of this model. */
	public Formatter getFormatterFor(String columnName) {
		// The column name is ignored, so adding a column needs no change here.
		return GUIFactory.DECIMAL_FORMATTER_000;
	}

	/** Return an array of tooltips for this table model, depending on the current version. */
	public String[] getTooltips() {
		// Only INITIAL_APPROACH is tested; any other version, including a new one, gets the
		// first-variant tooltips.
		if (versionSupplier.get() == TasiriVersion.INITIAL_APPROACH) {
			return INITIAL_APPROACH_TOOLTIPS;
		}

		else {
			return FIRST_VARIANT_TOOLTIPS;
		}	
	}
	
	/** Return the row count of the table model [One line per TasiriData.] */
	public int getRowCount() {
		// A supplier that returns an empty sequence gives zero rows.
		return dataListSupplier.get().size();
	}
	
	/** Return the column count of the table model [One column per tooltip of the current version.] */
	public int getColumnCount() {
		// Returns 15 for INITIAL_APPROACH and 14 otherwise, taken from the tooltip arrays rather
		// than the header arrays.
		if (versionSupplier.get() == TasiriVersion.INITIAL_APPROACH) {
			return INITIAL_APPROACH_TOOLTIPS.length;
		}

		else {
			return FIRST_VARIANT_TOOLTIPS.length;
		}
	}
	
	/** Return the column name to display on the table header for the current version. */
	public String getColumnName(int columnIndex) {
		// Rejected indexes yield null instead of an exception; accepted ones index the header
		// array of the version read at this moment.
		if (isValidColumnIndex(columnIndex)) {
			if (versionSupplier.get()== TasiriVersion.INITIAL_APPROACH) {
				return INITIAL_APPROACH_HEADERS[columnIndex];
			}

			else {
				return FIRST_VARIANT_HEADERS[columnIndex];
			}
		}
		
		else {
			return null;
		}
	}
	
	/** Return the column class to display for a column, here it is always Double. */
	public Class<?> getColumnClass(int columnIndex) {
		// Every accepted column is numeric, in either version, so no per-column case is needed.
		if (isValidColumnIndex(columnIndex)) {
			return Double.class;
		}
		
		else {
			return null;
		}
	}
	
	/** Return the value to display for a cell of this model, read from the TasiriData of the given row
	    according to the current version. */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The version is read once per cell, and the row is looked up again through the supplier
		// inside whichever branch matches.
		if (isValidRowIndex(rowIndex) && isValidColumnIndex(columnIndex)) {
			// The same quantity can sit at different indexes in the two versions: virmat is column
			// 14 under INITIAL_APPROACH but column 7 otherwise, matching the order of the
			// corresponding header arrays.
			if (versionSupplier.get() == TasiriVersion.INITIAL_APPROACH) {
				// Each branch must follow the order of INITIAL_APPROACH_HEADERS; reordering one
				// without the other makes headers describe the wrong values.
				if (columnIndex == 0) {
					return dataListSupplier.get().get(rowIndex).getRatio();
				}

				else if (columnIndex == 1) {
					return dataListSupplier.get().get(rowIndex).getVir();
				}

				else if (columnIndex == 2) {
					return dataListSupplier.get().get(rowIndex).getVsol();
				}

				else if (columnIndex == 3) {
					return dataListSupplier.get().get(rowIndex).getVsemelle();
				}

				else if (columnIndex == 4) {

					return dataListSupplier.get().get(rowIndex).getHirmax();

				} 
				
				else if (columnIndex == 5) {
					return dataListSupplier.get().get(rowIndex).getHsolmax();
				}

				else if (columnIndex == 6) {
					return dataListSupplier.get().get(rowIndex).getHsemelle();
				}

				else if (columnIndex == 7) {
					return dataListSupplier.get().get(rowIndex).getDeltamat();
				}

				else if (columnIndex == 8) {	
					return dataListSupplier.get().get(rowIndex).getDeltasol();
				}

				else if (columnIndex == 9) {	
					return dataListSupplier.get().get(rowIndex).getHirstr();
				}

				else if (columnIndex == 10) {
					return dataListSupplier.get().get(rowIndex).getHirmat();
				}

				else if (columnIndex == 11) {
					return dataListSupplier.get().get(rowIndex).getHirgliss();
				}

				else if (columnIndex == 12) {
					return dataListSupplier.get().get(rowIndex).getHsolport();
				}

				else if (columnIndex == 13) {
					return dataListSupplier.get().get(rowIndex).getHsolgliss();
				}

				else if (columnIndex == 14) {
					return dataListSupplier.get().get(rowIndex).getVirmat();
				}
			}

			else {
				// Fourteen branches, columns 0 to 13, in the order of FIRST_VARIANT_HEADERS; there
				// is no branch for column 14 here.
				if (columnIndex == 0) {
					return dataListSupplier.get().get(rowIndex).getDelta();
				}

				else if (columnIndex == 1) {
					return dataListSupplier.get().get(rowIndex).getIdeltasol();
				}

				else if (columnIndex == 2) {
					return dataListSupplier.get().get(rowIndex).getQvsol();
				}

				else if (columnIndex == 3) {
					return dataListSupplier.get().get(rowIndex).getQhsol();
				}

				else if (columnIndex == 4) {
					return dataListSupplier.get().get(rowIndex).getIdeltamat();
				} 
				
				else if (columnIndex == 5) {
					return dataListSupplier.get().get(rowIndex).getVirgeo();
				}

				else if (columnIndex == 6) {
					return dataListSupplier.get().get(rowIndex).getVirstr();
				}

				else if (columnIndex == 7) {
					return dataListSupplier.get().get(rowIndex).getVirmat();
				}

				else if (columnIndex == 8) {	
					return dataListSupplier.get().get(rowIndex).getVir();
				}

				else if (columnIndex == 9) {	
					return dataListSupplier.get().get(rowIndex).getHirstr();
				}

				else if (columnIndex == 10) {
					return dataListSupplier.get().get(rowIndex).getHirmat();
				}

				else if (columnIndex == 11) {
					return dataListSupplier.get().get(rowIndex).getHir();
				}

				else if (columnIndex == 12) {
					return dataListSupplier.get().get(rowIndex).getVsemelle();
				}

				else if (columnIndex == 13) {
					return dataListSupplier.get().get(rowIndex).getHsemelle();
				}
			}	
		}
		
		// Reached for indexes the validity checks reject, and for any accepted column index that
		// no branch of the current version handles.
		return null;
	}
		
	@Override
	public String getStringForRow( int rowIndex ){
		// Every row gives an empty string, so callers that build text from rows get nothing for
		// this model.
		return "";
	}
}
