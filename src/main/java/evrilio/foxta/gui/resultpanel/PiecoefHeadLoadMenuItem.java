/*
 * Menu entry for choosing a Piecoef head load or one of the envelope views, with its visible text
 * coming from toString.
 */
package evrilio.foxta.gui.resultpanel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.tablemodel.PiecoefHeadLoadTableModel;

public class PiecoefHeadLoadMenuItem {
	private final int headLoadIndex;
	private final PiecoefHeadLoadType headLoadType;
	private final PiecoefVariant variant;

	/**
	 * With no type given, the entry defaults to NORMAL, a single load case.
	 */
	public PiecoefHeadLoadMenuItem(int headLoadIndex, PiecoefVariant variant) {
		this.headLoadIndex = headLoadIndex;
		this.headLoadType = PiecoefHeadLoadType.NORMAL;
		this.variant = variant;
	}

	public PiecoefHeadLoadMenuItem(int headLoadIndex,
			PiecoefHeadLoadType headLoadType, PiecoefVariant variant) {
		this.headLoadIndex = headLoadIndex;
		this.headLoadType = headLoadType;
		this.variant = variant;
	}

	public int getHeadLoadIndex() {
		return this.headLoadIndex;
	}

	public PiecoefHeadLoadType getHeadLoadType() {
		return this.headLoadType;
	}

	@Override
	public String toString() {
		// headLoadIndex counts from 1: an index of 3 reads row 2 of a PiecoefHeadLoadTableModel
		// that is built again on every call. Envelope types ignore the index and use the enum's
		// label.
		if (headLoadType == PiecoefHeadLoadType.NORMAL) {
			return Resource.getLabel("cas_charge_numero") + headLoadIndex + " - "
					+ new PiecoefHeadLoadTableModel(variant).getStringForRow(headLoadIndex - 1);
		} else {
			return headLoadType.toString();
		}
	}
}
