/*
 * Menu entry for one Semiprof head load or for the envelope view, labelled by toString.
 */
package evrilio.foxta.gui.resultpanel;

import evrilio.common.Resource;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.gui.tablemodel.SemiprofHeadLoadTableModel;

public class SemiprofHeadLoadMenuItem {
	private final int headLoadIndex;
	private final SemiprofVariant variant;
	private final boolean isEnvelope;

	public SemiprofHeadLoadMenuItem(int headLoadIndex, SemiprofVariant variant, boolean isEnvelope) {
		this.headLoadIndex = headLoadIndex;
		this.variant = variant;
		this.isEnvelope = isEnvelope;
	}

	public int getHeadLoadIndex() {
		return this.headLoadIndex;
	}

	@Override
	public String toString() {
		// Envelope entries ignore the index. Other entries are wrapped in html tags so Swing
		// renders them as HTML, with the index counting from 1: an index of 1 reads row 0 of a
		// freshly built SemiprofHeadLoadTableModel.
		if (isEnvelope) {
			return	Resource.getLabel("enveloppes");
		} else {
			return "<html>" +
					Resource.getLabel("cas_charge_numero") + headLoadIndex + " - "
						+ new SemiprofHeadLoadTableModel(variant).getStringForRow(headLoadIndex - 1) +
					"</html>";
		}
	}
}
