/*
 * Edits the head loads of a Piecoef variant, each a lateral force T and a moment M, through the
 * same AbstractPairTableModel hooks as the g(z) table. The variant holds the list.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;

/**
 * Chargements en tête d'une variante Piecoef (calcul à chargements multiples) : numéro, T et M.
 */
public class PiecoefHeadLoadTableModel extends AbstractPairTableModel {

	private final PiecoefVariant variant;

	public PiecoefHeadLoadTableModel(PiecoefVariant variant) {
		// Headers and tooltips for the number, T and M; both values are shown with two decimals.
		super(new String[] { Resource.getLabel("numero_chargement_tete"), Resource.getLabel("effort_lateral_ponctuel_symbole"),
				Resource.getLabel("moment_flechissant_ponctuel_symbole") }, new String[] { Resource.getLabel("tip_numero_chargement_tete"),
				Resource.getLabel("tip_effort_lateral_ponctuel_symbole"), Resource.getLabel("tip_moment_ponctuel_symbole") },
				GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
		this.variant = variant;
	}

	@Override
	public int getRowCount() {
		return variant.getHeadLoadsCount();
	}

	@Override
	protected double get(int row, int column) {
		// Column 1 reads T; any other column reads M.
		return column == 1 ? variant.getHeadLoadAt(row).getT() : variant.getHeadLoadAt(row).getM();
	}

	@Override
	protected void set(int row, int column, double value) {
		if (column == 1) variant.getHeadLoadAt(row).setT(value);
		else variant.getHeadLoadAt(row).setM(value);
	}

	@Override
	protected void add(double t, double m) {
		// The pair is passed to the variant as T, then M.
		variant.addHeadLoad(t, m);
	}

	@Override
	protected void remove(int row) {
		variant.removeHeadLoadAt(row);
	}
}
