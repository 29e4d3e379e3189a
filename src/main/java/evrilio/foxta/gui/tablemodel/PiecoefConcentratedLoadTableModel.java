/*
 * Edits the concentrated loads of a piecoef variant through a table. Each row is one load from the
 * variant's load group. The column layout is chosen on every call from two variant flags.
 * isFlambement selects four- or six-column base layouts, and coupled stiffness adds one more
 * column, giving 4, 5, 6 or 7 columns. Headers, tooltips, values and writes all branch on the same
 * two flags. This keeps a column index pointing at the same load field in every method, as long as
 * the variant does not change between calls. For row 0 in the non-flambement layouts, editing and
 * display of the lateral force and moment also depend on further variant flags.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.DynamicDirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;

public class PiecoefConcentratedLoadTableModel extends PassiveDirectTableModel implements DynamicDirectTableModel {
	
	private final PiecoefVariant variant;

	/**
	 * Non-flambement layout: number, base level, lateral force, moment, translation stiffness,
	 * rotation stiffness. The AVEC_COUPLEE arrays add coupled stiffness as a last column.
	 */
	private final static String[] HEADERS_NON_FLAMBEMENT = {
		Resource.getLabel("num_header"),
		Resource.getLabel("cote_base_charge_symbole"),
		Resource.getLabel("effort_lateral_ponctuel_symbole"),
		Resource.getLabel("moment_flechissant_ponctuel_symbole"),
		Resource.getLabel("raideur_rappel_ponctuelle_symbole"),
		Resource.getLabel("raideur_rappel_ponctuelle_rotation_symbole")
	};

	private final static String[] TOOLTIPS_NON_FLAMBEMENT = {
		Resource.getLabel("tip_numero_charge_symbole"),
		Resource.getLabel("tip_cote_base_charge_symbole"),
		Resource.getLabel("tip_effort_lateral_ponctuel_symbole"),
		Resource.getLabel("tip_moment_ponctuel_symbole"),
		Resource.getLabel("tip_raideur_rappel_ponctuelle_symbole"),
		Resource.getLabel("tip_raideur_rappel_ponctuelle_rotation_symbole")
	};

	private final static String[] HEADERS_NON_FLAMBEMENT_AVEC_COUPLEE = {
		Resource.getLabel("num_header"),
		Resource.getLabel("cote_base_charge_symbole"),
		Resource.getLabel("effort_lateral_ponctuel_symbole"),
		Resource.getLabel("moment_flechissant_ponctuel_symbole"),
		Resource.getLabel("raideur_rappel_ponctuelle_symbole"),
		Resource.getLabel("raideur_rappel_ponctuelle_rotation_symbole"),
		Resource.getLabel("raideur_combinee_symbole")
	};
	
	private final static String[] TOOLTIPS_NON_FLAMBEMENT_AVEC_COUPLEE = {
		Resource.getLabel("tip_numero_charge_symbole"),
		Resource.getLabel("tip_cote_base_charge_symbole"),
		Resource.getLabel("tip_effort_lateral_ponctuel_symbole"),
		Resource.getLabel("tip_moment_ponctuel_symbole"),
		Resource.getLabel("tip_raideur_rappel_ponctuelle_symbole"),
		Resource.getLabel("tip_raideur_rappel_ponctuelle_rotation_symbole"),
		Resource.getLabel("tip_raideur_combinee_symbole")
	};

	/**
	 * Flambement layout: the force and moment columns are dropped, so the stiffness columns move
	 * to indices 2 and 3, with coupled stiffness at 4 when enabled.
	 */
	private final static String[] HEADERS_FLAMBEMENT = {
		Resource.getLabel("num_header"),
		Resource.getLabel("cote_base_charge_symbole"),
		Resource.getLabel("raideur_rappel_ponctuelle_symbole"),
		Resource.getLabel("raideur_rappel_ponctuelle_rotation_symbole")
	};

	private final static String[] TOOLTIPS_FLAMBEMENT = {
		Resource.getLabel("tip_numero_charge_symbole"),
		Resource.getLabel("tip_cote_base_charge_symbole"),
		Resource.getLabel("tip_raideur_rappel_ponctuelle_symbole"),
		Resource.getLabel("tip_raideur_rappel_ponctuelle_rotation_symbole")
	};
	
	private final static String[] HEADERS_FLAMBEMENT_AVEC_COUPLEE = {
		Resource.getLabel("num_header"),
		Resource.getLabel("cote_base_charge_symbole"),
		Resource.getLabel("raideur_rappel_ponctuelle_symbole"),
		Resource.getLabel("raideur_rappel_ponctuelle_rotation_symbole"),
		Resource.getLabel("raideur_combinee_symbole")
	};
	
	private final static String[] TOOLTIPS_FLAMBEMENT_AVEC_COUPLEE = {
		Resource.getLabel("tip_numero_charge_symbole"),
		Resource.getLabel("tip_cote_base_charge_symbole"),
		Resource.getLabel("tip_raideur_rappel_ponctuelle_symbole"),
		Resource.getLabel("tip_raideur_rappel_ponctuelle_rotation_symbole"),
		Resource.getLabel("tip_raideur_combinee_symbole")
	};

	public PiecoefConcentratedLoadTableModel(PiecoefVariant variant) {
		this.variant = variant;
	}
	
	@Override
	public Formatter getFormatterFor(String columnName) {
		// Formatters are looked up by header text in the 7-column non-flambement array. The
		// flambement layouts reuse the same labels, so they match too. For example, the flambement
		// column 2 header is the translation stiffness label, so it gets
		// SCIENTIFIC_FORMATTER_00E00. The number column gets null.
		if (columnName.equals(HEADERS_NON_FLAMBEMENT_AVEC_COUPLEE[1])) return GUIFactory.DECIMAL_FORMATTER_00;
		else if (columnName.equals(HEADERS_NON_FLAMBEMENT_AVEC_COUPLEE[2])) return GUIFactory.DECIMAL_FORMATTER_00;
		else if (columnName.equals(HEADERS_NON_FLAMBEMENT_AVEC_COUPLEE[3])) return GUIFactory.DECIMAL_FORMATTER_00;
		else if (columnName.equals(HEADERS_NON_FLAMBEMENT_AVEC_COUPLEE[4])) return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		else if (columnName.equals(HEADERS_NON_FLAMBEMENT_AVEC_COUPLEE[5])) return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		else if (columnName.equals(HEADERS_NON_FLAMBEMENT_AVEC_COUPLEE[6])) return GUIFactory.SCIENTIFIC_FORMATTER_00E00;
		else return null;
	}
	
	private boolean isFlambement() {
		// An erroneous calculation type is treated like flambement, so it uses the shorter
		// layouts.
		return variant.getTypeCalcul().isFlambement() || variant.getTypeCalcul().isErroneous();
	}

	@Override
	public String[] getTooltips() {
		if (!isFlambement()) {
			if (variant.isCoupledStiffnessEnabled()) return TOOLTIPS_NON_FLAMBEMENT_AVEC_COUPLEE;
			else return TOOLTIPS_NON_FLAMBEMENT;
		} else {
			if (variant.isCoupledStiffnessEnabled()) return TOOLTIPS_FLAMBEMENT_AVEC_COUPLEE;
			else return TOOLTIPS_FLAMBEMENT;
		}
	}

	@Override
	public int getRowCount() {
		// Rows come straight from the variant's load group, so the table follows loads added or
		// removed there.
		return variant.getChargesPonctuellesGroupe().getLoadCount();
	}

	@Override
	public int getColumnCount() {
		if (!isFlambement()) {
			if (variant.isCoupledStiffnessEnabled()) return HEADERS_NON_FLAMBEMENT_AVEC_COUPLEE.length;
			else return HEADERS_NON_FLAMBEMENT.length;
		} else {
			if (variant.isCoupledStiffnessEnabled()) return HEADERS_FLAMBEMENT_AVEC_COUPLEE.length;
			else return HEADERS_FLAMBEMENT.length;
		}
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (!isValidColumnIndex(columnIndex)) return null;
		if (!isFlambement()) {
			if (variant.isCoupledStiffnessEnabled()) return HEADERS_NON_FLAMBEMENT_AVEC_COUPLEE[columnIndex];
			else return HEADERS_NON_FLAMBEMENT[columnIndex];
		} else {
			if (variant.isCoupledStiffnessEnabled()) return HEADERS_FLAMBEMENT_AVEC_COUPLEE[columnIndex];
			else return HEADERS_FLAMBEMENT[columnIndex];
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (!isValidColumnIndex(columnIndex)) return null;
		if (columnIndex == 0) return Integer.class;
		return Double.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex)) return false;
		if (!isFlambement()) {
			// The number and base-level columns are never editable in either layout.
			if (columnIndex < 2) return false;
			if (rowIndex == 0) {
				// On row 0, force and moment are locked when the matching forced flag or the
				// multiple-head-loads flag is set. The other rows and the stiffness columns stay
				// editable.
				if (columnIndex == 2 && (variant.isTranslationForced() || variant.isMultipleHeadLoads())) return false;
				else if (columnIndex == 3 && (variant.isRotationForced() || variant.isMultipleHeadLoads())) return false;
			}
			return true;
		} else {
			if (columnIndex < 2) return false;
			return true;
		}
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex)) return null;
		// Unlike the piece table, the number here is the 0-based row index; the first load shows
		// 0.
		if (columnIndex == 0) return rowIndex;
		else if (columnIndex == 1) return variant.getChargesPonctuellesGroupe().getLoad(rowIndex).getCoteBase();
		else if (columnIndex == 2) {
			if (!isFlambement()) {
				// When row 0 is locked, the cell shows 0 while the stored lateral force is left
				// untouched. The same applies to the moment in column 3.
				if (rowIndex == 0 && (variant.isTranslationForced() || variant.isMultipleHeadLoads())) return 0.;
				else return variant.getChargesPonctuellesGroupe().getLoad(rowIndex).getEffortLateralPonctuel();
			} else return variant.getChargesPonctuellesGroupe().getLoad(rowIndex).getRaideurRappelPonctuelleTranslation();
		} else if (columnIndex == 3) {
			if (!isFlambement()) {
				if (rowIndex == 0 && (variant.isRotationForced() || variant.isMultipleHeadLoads())) return 0.;
				else return variant.getChargesPonctuellesGroupe().getLoad(rowIndex).getMomentFlechissantPonctuel();
			} else return variant.getChargesPonctuellesGroupe().getLoad(rowIndex).getRaideurRappelPonctuelleRotation();
		} else if (columnIndex == 4) {
			// Column 4 holds translation stiffness in the non-flambement layouts but coupled
			// stiffness in flambement. Columns 5 and 6 occur only in the non-flambement layouts.
			if (!isFlambement()) return variant.getChargesPonctuellesGroupe().getLoad(rowIndex).getRaideurRappelPonctuelleTranslation();
			else return variant.getChargesPonctuellesGroupe().getLoad(rowIndex).getRaideurCouplee();
		} else if (columnIndex == 5) return variant.getChargesPonctuellesGroupe().getLoad(rowIndex).getRaideurRappelPonctuelleRotation();
		else if (columnIndex == 6) return variant.getChargesPonctuellesGroupe().getLoad(rowIndex).getRaideurCouplee();
		else return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		if (!isValidRowIndex(rowIndex) || !isValidColumnIndex(columnIndex)) return;
		// Each branch writes the same field that getValueAt reads for that column and layout. The
		// value must be a Double or the cast throws.
		if (columnIndex == 2) {
			if (!isFlambement()) variant.getChargesPonctuellesGroupe().getLoad(rowIndex).setEffortLateralPonctuel((Double)aValue);
			else variant.getChargesPonctuellesGroupe().getLoad(rowIndex).setRaideurRappelPonctuelleTranslation((Double)aValue);
		} else if (columnIndex == 3) {
			if (!isFlambement()) variant.getChargesPonctuellesGroupe().getLoad(rowIndex).setMomentFlechissantPonctuel((Double)aValue);
			else variant.getChargesPonctuellesGroupe().getLoad(rowIndex).setRaideurRappelPonctuelleRotation((Double)aValue);
		} else if (columnIndex == 4) {
			if (!isFlambement()) variant.getChargesPonctuellesGroupe().getLoad(rowIndex).setRaideurRappelPonctuelleTranslation((Double)aValue);
			else variant.getChargesPonctuellesGroupe().getLoad(rowIndex).setRaideurCouplee((Double)aValue);
		} else if (columnIndex == 5) variant.getChargesPonctuellesGroupe().getLoad(rowIndex).setRaideurRappelPonctuelleRotation((Double)aValue);
		else if (columnIndex == 6) variant.getChargesPonctuellesGroupe().getLoad(rowIndex).setRaideurCouplee((Double)aValue);
		
		// Columns 0 and 1 fall through without any write, but the cell-change event is still
		// fired.
		fireTableModelChanged(new int[]{rowIndex, rowIndex, columnIndex});
	}
	
	@Override
	public String getStringForRow(int rowIndex) {
		// Skips the number column and joins the visible cells from index 1 onward with spaces. For
		// example, the 4-column flambement layout gives the base level and the two stiffnesses.
		String s = getStringForCell(rowIndex, 1);
		for (int i=2; i<getColumnCount(); i++) s += " "+getStringForCell(rowIndex, i);
		return s;
	}

	@Override
	public DirectTableModel.Sorter<?>[] getAvailableSorters() {
		// An empty array, so this table offers no sort options.
		return new DirectTableModel.Sorter[0];
	}

}
