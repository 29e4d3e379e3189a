/*
 * Presents a single row of four face reaction rates that are read from and written to the variant
 * directly, with nothing cached; columns 0 to 3 map to faces 1 to 4. Editing is allowed only while
 * the variant uses personalized rates, and never for face 1 of a trapezoidal foundation.
 */
package evrilio.foxta.gui.tablemodel;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;

/**
 * Taux de réaction des quatre faces d'une fondation Semiprof (une ligne, une colonne par face),
 * modifiables quand ils sont personnalisés ; la face 1 d'une fondation trapézoïdale n'en a pas.
 */
public class SemiprofFaceTableModel extends PassiveDirectTableModel {

	private final SemiprofVariant variant;

	public SemiprofFaceTableModel(SemiprofVariant variant) {
		this.variant = variant;
	}

	@Override
	public int getRowCount() {
		return 1;
	}

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public String getColumnName(int column) {
		return Resource.getLabel("face") + " " + (column + 1);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return Double.class;
	}

	@Override
	public Formatter getFormatterFor(String columnName) {
		return GUIFactory.DECIMAL_FORMATTER_00;
	}

	@Override
	public String[] getTooltips() {
		String tip = Resource.getLabel("pourcentage_reduction_reaction_sur_les_faces_tip");
		return new String[] { tip, tip, tip, tip };
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// The flags are checked on every call, so toggling personalized rates or changing the
		// shape alters editability without rebuilding the model.
		return variant.isPersonalizedReactionRate() && isValidRowIndex(row) && isValidColumnIndex(column)
				&& !(column == 0 && variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL);
	}

	@Override
	public Object getValueAt(int row, int column) {
		switch (column) {
		case 0:
			return variant.getFace1ReactionRate();
		case 1:
			return variant.getFace2ReactionRate();
		case 2:
			return variant.getFace3ReactionRate();
		case 3:
			return variant.getFace4ReactionRate();
		default:
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		// Only a Double for a column from 0 to 3 is stored; any other input returns without a
		// change or an event.
		if (!(value instanceof Double rate) || !isValidColumnIndex(column))
			return;
		switch (column) {
		case 0 -> variant.setFace1ReactionRate(rate);
		case 1 -> variant.setFace2ReactionRate(rate);
		case 2 -> variant.setFace3ReactionRate(rate);
		// Column 3 lands on default, because the guard above already limits the column to 0 to 3.
		default -> variant.setFace4ReactionRate(rate);
		}
		fireTableModelChanged(new int[] { row, row, column });
	}
}
