package evrilio.foxta.gui.resultpanel;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;

public class GroupiePlusResultPanel extends AbstractResultPanel<GroupieVariant>
{
	/**
	 * One row per depth, joining displacement columns from the 03 results with moment and shear
	 * columns from the 04 results.
	 */
	private class ExcelTableModel1 extends ReadOnlyDirectTableModel
	{
		private final GP03Decoder.CotationResult[] cotationResults03;
		private final GP04Decoder.CotationResult[] cotationResults04;
		private final String[] headers;
		private final String[] tooltips;

		private ExcelTableModel1(int pileIndex, GP03Decoder.CotationResult[] cotationResults03, GP04Decoder.CotationResult[] cotationResults04)
		{
			this.cotationResults03 = cotationResults03;
			this.cotationResults04 = cotationResults04;

			// pileIndex is zero-based and shown one-based, so pileIndex 0 gives a first header of
			// the "pieu" label followed by "1 - z".
			headers = new String[]{Resource.getLabel("pieu") + " " + (pileIndex + 1) + " - z", "u1", "u2", "gz1", "gz2", "M1", "M2", "T1", "T2"};
			// Tooltips must stay in the same order and count as the headers, entry for entry.
			tooltips = new String[]{Resource.getLabel("profondeur_repere_local_pieu") + " " + (pileIndex + 1),
					Resource.getLabel("fleche_pieu_x"),
					Resource.getLabel("fleche_pieu_y"),
					Resource.getLabel("deformee_sol_x"),
					Resource.getLabel("deformee_sol_y"),
					Resource.getLabel("moment_flechissant_x"),
					Resource.getLabel("moment_flechissant_y"),
					Resource.getLabel("effort_tranchant_x"),
					Resource.getLabel("effort_tranchant_y")};

		}

		@Override
		public String[] getTooltips()
		{
			return tooltips;
		}

		@Override
		public Formatter getFormatterFor(String columnName)
		{
			// Formatters are chosen by header text, not position. If two headers had the same
			// text, the first match would win. Any name outside the headers gets null.
			if (columnName.equals(headers[0]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[1]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[2]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[3]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[4]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[5]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[6]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[7]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[8]))
				return GUIFactory.DECIMAL_FORMATTER_00;

			return null;
		}

		@Override
		public String getStringForRow(int rowIndex)
		{
			// Rows have no text form here. An empty string is returned for every row.
			return "";
		}

		@Override
		public int getRowCount()
		{
			// Row count comes from the 03 array alone, while columns 5 to 8 index the 04 array by
			// the same row, so the 04 array must be at least as long or those cells throw an
			// ArrayIndexOutOfBoundsException.
			return cotationResults03.length;
		}

		@Override
		public int getColumnCount()
		{
			return headers.length;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return headers[columnIndex];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			// Every column is declared Double, so each getter used in getValueAt must yield a
			// value that boxes to Double.
			return Double.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			// Column order here must match the header order. Any other column index returns null.
			if (columnIndex == 0)
				return cotationResults03[rowIndex].getX();
			if (columnIndex == 1)
				return cotationResults03[rowIndex].getU1();
			if (columnIndex == 2)
				return cotationResults03[rowIndex].getU2();
			if (columnIndex == 3)
				return cotationResults03[rowIndex].getGz1();
			if (columnIndex == 4)
				return cotationResults03[rowIndex].getGz2();
			if (columnIndex == 5)
				return cotationResults04[rowIndex].getM1();
			if (columnIndex == 6)
				return cotationResults04[rowIndex].getM2();
			if (columnIndex == 7)
				return cotationResults04[rowIndex].getT1();
			if (columnIndex == 8)
				return cotationResults04[rowIndex].getT2();

			return null;
		}
	}

	/**
	 * One row per depth, joining axial settlement columns from the 03 results with friction and
	 * axial force columns from the 04 results.
	 */
	private class ExcelTableModel2 extends ReadOnlyDirectTableModel
	{
		private final GP03Decoder.CotationResult[] cotationResults03;
		private final GP04Decoder.CotationResult[] cotationResults04;
		private final String[] headers;
		private final String[] tooltips;

		private ExcelTableModel2(int pileIndex, GP03Decoder.CotationResult[] cotationResults03, GP04Decoder.CotationResult[] cotationResults04)
		{
			this.cotationResults03 = cotationResults03;
			this.cotationResults04 = cotationResults04;

			// The advanced-mode check runs once, when the model is built, so these header texts
			// keep that choice. The formatter lookup also matches on these strings.
			headers = new String[]{Resource.getLabel("pieu") + " " + (pileIndex + 1) + " - z", "uz", "ys", variant.isAdvancedMode() ? "Fmob" : "fmob", variant.isAdvancedMode() ? "Qs" : "qs", "Nz"};
			tooltips = new String[]{Resource.getLabel("profondeur_repere_local_pieu") + " " + (pileIndex + 1),
					Resource.getLabel("tassement_axial_pieu"),
					Resource.getLabel("tassement_sol_z"),
					Resource.getLabel("frottement_lateral_mobilise"),
					Resource.getLabel("frottement_lateral_limite"),
					Resource.getLabel("effort_axial")};
		}

		@Override
		public String[] getTooltips()
		{
			return tooltips;
		}

		@Override
		public Formatter getFormatterFor(String columnName)
		{
			if (columnName.equals(headers[0]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[1]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[2]))
				return GUIFactory.SCIENTIFIC_FORMATTER_000E00;
			if (columnName.equals(headers[3]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[4]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[5]))
				return GUIFactory.DECIMAL_FORMATTER_00;

			return null;
		}

		@Override
		public String getStringForRow(int rowIndex)
		{
			return "";
		}

		@Override
		public int getRowCount()
		{
			// Row count comes from the 03 array alone, while columns 3 to 5 read the 04 array at
			// the same row, so both arrays must line up row for row.
			return cotationResults03.length;
		}

		@Override
		public int getColumnCount()
		{
			return headers.length;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return headers[columnIndex];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			return Double.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 0)
				return cotationResults03[rowIndex].getX();
			if (columnIndex == 1)
				return cotationResults03[rowIndex].getU3();
			if (columnIndex == 2)
				return cotationResults03[rowIndex].getGz3();
			if (columnIndex == 3)
				return cotationResults04[rowIndex].getRz();
			if (columnIndex == 4)
				return cotationResults04[rowIndex].getQsl();
			if (columnIndex == 5)
				return cotationResults04[rowIndex].getNz();

			return null;
		}
	}

	/**
	 * One row per entry of a single EXP result array, so this model has no length pairing to keep.
	 */
	private class ExcelTableModel3 extends ReadOnlyDirectTableModel
	{
		private final EXPDecoder.CotationResult[] cotationResults;
		private final String[] headers;
		private final String[] tooltips;

		private ExcelTableModel3(int pileIndex, EXPDecoder.CotationResult[] cotationResults)
		{
			this.cotationResults = cotationResults;

			headers = new String[]{Resource.getLabel("pieu") + " " + (pileIndex + 1) + " - z", "Tcomb", "Mcomb", "ratiox", "ratioy", "ratioz"};
			tooltips = new String[]{Resource.getLabel("profondeur_repere_local_pieu") + " " + (pileIndex + 1),
					Resource.getLabel("effort_tranchant_combine"),
					Resource.getLabel("moment_flechissant_combine"),
					Resource.getLabel("ratio_x"),
					Resource.getLabel("ratio_y"),
					Resource.getLabel("ratio_z")};
		}

		@Override
		public String[] getTooltips()
		{
			return tooltips;
		}

		@Override
		public Formatter getFormatterFor(String columnName)
		{
			if (columnName.equals(headers[0]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[1]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[2]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[3]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[4]))
				return GUIFactory.DECIMAL_FORMATTER_00;
			if (columnName.equals(headers[5]))
				return GUIFactory.DECIMAL_FORMATTER_00;

			return null;
		}

		@Override
		public String getStringForRow(int rowIndex)
		{
			return "";
		}

		@Override
		public int getRowCount()
		{
			return cotationResults.length;
		}

		@Override
		public int getColumnCount()
		{
			return headers.length;
		}

		@Override
		public String getColumnName(int columnIndex)
		{
			return headers[columnIndex];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex)
		{
			return Double.class;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			if (columnIndex == 0)
				return cotationResults[rowIndex].getX();
			if (columnIndex == 1)
				return cotationResults[rowIndex].getTr();
			if (columnIndex == 2)
				return cotationResults[rowIndex].getMr();
			if (columnIndex == 3)
				return cotationResults[rowIndex].getRatiox();
			if (columnIndex == 4)
				return cotationResults[rowIndex].getRatioy();
			if (columnIndex == 5)
				return cotationResults[rowIndex].getRatioz();

			return null;
		}
	}
}
