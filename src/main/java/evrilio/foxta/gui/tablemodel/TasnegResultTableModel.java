package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.file.E01Decoder;

/**
 * Résultats numériques de Tasneg, une ligne par cote : contraintes initiale et sans pieu, puis contrainte près du
 * pieu, frottement négatif et effort cumulé pour le pieu isolé et pour le pieu du réseau (réduction moyenne de
 * contrainte en plus).
 */
public class TasnegResultTableModel extends RowsTableModel {

	public TasnegResultTableModel(E01Decoder decoder) {
		super("tasneg_colonne_", rows(decoder), "z", "sigma0", "sigmamax", "q1", "tau1", "gsf1", "q2", "tau2", "dqmoy", "gsf2");
	}

	private static List2<double[]> rows(E01Decoder decoder) {
		List2<double[]> rows = new SmartList<>();
		for (int i = 0; i < decoder.getType1ConstraintsCount(); i++) {
			E01Decoder.ConstraintResult c1 = decoder.getType1Constraint(i);
			E01Decoder.ConstraintResult c2 = decoder.getType2Constraint(i);
			rows.add(new double[]{c1.getZ(), c1.getSigma0(), c1.getSigmaMax(), c1.getQ(), c1.getTau(), c1.getGsf(), c2.getQ(), c2.getTau(),
					c2.getDqMoy(), c2.getGsf()});
		}
		return rows;
	}
}
