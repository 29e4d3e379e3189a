package evrilio.foxta.gui.tablemodel;

import evrilio.common.Resource;
import evrilio.foxta.file.GP02Decoder;

/**
 * Efforts en tête des pieux, une ligne par cas de charge et par pieu : cas, pieu, N, Tx, Ty, Mx,
 * My.
 */
public class GroupiePileResultTableModel extends GroupieRowTableModel {

	private final GP02Decoder decoder;

	public GroupiePileResultTableModel(GP02Decoder decoder) {
		super(new String[] { Resource.getLabel("numero_cas_charge2"), Resource.getLabel("pieu"), "N (kN)", "Tx (kN)", "Ty (kN)", "Mx (kN.m)",
				"My (kN.m)" }, 2, 7);
		this.decoder = decoder;
	}

	@Override
	public int getRowCount() {
		return decoder.getRowCount();
	}

	@Override
	protected double[] getRowValues(int rowIndex) {
		return decoder.getRow(rowIndex);
	}
}
