package evrilio.foxta.gui.tablemodel;

import evrilio.common.List2;
import evrilio.common.SmartList;
import evrilio.foxta.file.E02Decoder;

/**
 * Détail des tassements de Tasneg, une ligne par cote : tassement du sol sans et avec inclusions.
 */
public class TasnegSettlementResultTableModel extends RowsTableModel {

	public TasnegSettlementResultTableModel(E02Decoder decoder) {
		super("tasneg_colonne_", rows(decoder), "z", "t1", "t2");
	}

	private static List2<double[]> rows(E02Decoder decoder) {
		List2<double[]> rows = new SmartList<>();
		for (int i = 0; i < decoder.getType1SettlementsCount(); i++) {
			rows.add(new double[]{decoder.getType1Settlement(i).getZ(), decoder.getType1Settlement(i).getT(), decoder.getType2Settlement(i).getT()});
		}
		return rows;
	}
}
