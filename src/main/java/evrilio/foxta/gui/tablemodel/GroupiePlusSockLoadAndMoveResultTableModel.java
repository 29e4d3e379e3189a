package evrilio.foxta.gui.tablemodel;

import evrilio.common.Resource;
import evrilio.foxta.file.GP01Decoder;

/**
 * Chargement et déplacement de la semelle, une ligne par cas : cas, Tx, My, Ty, Mx, Tz, Mz, uX, rY,
 * uY, rX, uZ, rZ.
 */
public class GroupiePlusSockLoadAndMoveResultTableModel extends GroupieRowTableModel {

	private final GP01Decoder decoder;

	public GroupiePlusSockLoadAndMoveResultTableModel(GP01Decoder decoder) {
		super(new String[] { Resource.getLabel("numero_cas_charge2"), "Tx (kN)", "My (kN.m)", "Ty (kN)", "Mx (kN.m)", "Tz (kN)", "Mz (kN.m)", "uX (m)",
				"rY (rad)", "uY (m)", "rX (rad)", "uZ (m)", "rZ (rad)" }, 1, 7);
		this.decoder = decoder;
	}

	@Override
	public int getRowCount() {
		return decoder.getLoadResultCount();
	}

	@Override
	protected double[] getRowValues(int rowIndex) {
		GP01Decoder.LoadResult result = decoder.getLoadResult(rowIndex);
		double[] row = new double[13];
		row[0] = result.getLoadNumber();
		System.arraycopy(result.getLoads(), 0, row, 1, 6);
		System.arraycopy(result.getDisplacements(), 0, row, 7, 6);
		return row;
	}
}
