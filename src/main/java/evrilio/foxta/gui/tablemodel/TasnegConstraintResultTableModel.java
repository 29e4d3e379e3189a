package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.file.E01Decoder;

/**
 * Détail des contraintes de Tasneg, une ligne par cote : contrainte près du pieu isolé et près du pieu du réseau.
 */
public class TasnegConstraintResultTableModel extends RowsTableModel {

	public TasnegConstraintResultTableModel(E01Decoder decoder) {
		super("tasneg_colonne_", rows(decoder), "z", "q1", "q2");
	}

	private static List2<double[]> rows(E01Decoder decoder) {
		List2<double[]> rows = new SmartList<>();
		for (int i = 0; i < decoder.getType1ConstraintsCount(); i++) {
			rows.add(new double[]{decoder.getType1Constraint(i).getZ(), decoder.getType1Constraint(i).getQ(), decoder.getType2Constraint(i).getQ()});
		}
		return rows;
	}
}
