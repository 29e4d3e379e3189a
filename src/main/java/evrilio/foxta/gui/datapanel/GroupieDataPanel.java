/*
 * Builds the Groupie data tab: a title field, two mode check boxes, two wizard buttons, and three
 * tables (families, piles, load cases), each wrapped by tablePanel with add and remove buttons.
 * The family and pile models are inner classes that read and write the variant directly; every
 * edit marks the variant modified and fires a table event. Edits from fields, check boxes, wizards
 * and model events all go through notifyInputPanel, which asks the main frame's input panel to
 * update everything except this panel. updateDataPanel works the other way, reloading the top
 * fields from the variant.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.GroupInfluenceable;
import evrilio.foxta.business.module.groupie.GroupiePile;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.file.PiecoefRes10Decoder;
import evrilio.foxta.file.TaspieRes06Decoder;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.VariantPanel;
import evrilio.foxta.gui.tablemodel.GroupieSockLoadTableModel;
import evrilio.foxta.gui.wizard.GroupInfluenceableWizard;
import evrilio.foxta.gui.wizard.GroupieWizard;
import evrilio.foxta.gui.wizard.GroupieWizard.PiecoefAxisDestination;
import evrilio.foxta.gui.wizard.WizardResult;

/**
 * Onglet de données d'une variante Groupie : titre, mode plus et mode avancé, familles, pieux
 * (position, dimensions, famille, lois de tête) et cas de charge de la semelle, avec les
 * assistants d'effet de groupe et d'import des lois.
 */
public class GroupieDataPanel extends JPanel implements VariantPanel.DataPanel {

	private final GroupieVariant variant;
	private final XTable familyTable;
	private final XTable pileTable;
	private final XTable loadTable;
	private final JTextField titleField;
	private final JCheckBox plusModeCheckBox;
	private final JCheckBox advancedModeCheckBox;

	public GroupieDataPanel(GroupieVariant variant) {
		super(new BorderLayout());
		this.variant = variant;
		familyTable = new XTable(new FamilyTableModel());
		pileTable = new XTable(new PileTableModel());
		// With fourteen pile columns, automatic resizing is turned off so the columns keep their
		// widths and the scroll pane scrolls horizontally.
		pileTable.setAutoResizeMode(XTable.AUTO_RESIZE_OFF);
		loadTable = new XTable(new GroupieSockLoadTableModel(variant));
		JPanel north = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel modes = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel wizards = new JPanel(new FlowLayout(FlowLayout.LEFT));
		north.add(new JLabel(Resource.getLabel("titre_calcul")));
		titleField = new JTextField(variant.getCalculationTitle(), 20);
		// The title is saved both on Enter and on focus loss, so leaving the field without
		// pressing Enter still stores it.
		titleField.addActionListener(e -> changed(() -> variant.setCalculationTitle(titleField.getText())));
		titleField.addFocusListener(new java.awt.event.FocusAdapter() {
			@Override
			public void focusLost(java.awt.event.FocusEvent e) {
				changed(() -> variant.setCalculationTitle(titleField.getText()));
			}
		});
		north.add(titleField);
		plusModeCheckBox = GUIFactory.createCheckBox("groupie_plus", null, variant.isPlusMode(), "tip_groupie_plus");
		plusModeCheckBox.addActionListener(e -> changed(() -> variant.setPlusMode(plusModeCheckBox.isSelected())));
		modes.add(plusModeCheckBox);
		advancedModeCheckBox = GUIFactory.createCheckBox("mode_avance", null, variant.isAdvancedMode(), "tip_mode_avance_groupie");
		advancedModeCheckBox.addActionListener(e -> changed(() -> variant.setAdvancedMode(advancedModeCheckBox.isSelected())));
		modes.add(advancedModeCheckBox);
		JButton groupButton = GUIFactory.createButton(Resource.getLabel("assistant_effet_groupe") + "...");
		groupButton.addActionListener(e -> {
			// Every pile is cast to GroupInfluenceable, so each pile of the variant must implement
			// it. The selected row, or -1 when there is none, is passed as the starting pile.
			GroupInfluenceable[] piles = new GroupInfluenceable[variant.getPileCount()];
			for (int i = 0; i < piles.length; i++) {
				piles[i] = (GroupInfluenceable) variant.getPile(i);
			}
			new GroupInfluenceableWizard(variant, piles, pileTable.getSelectedRow());
			// The variant is marked modified after the wizard call, whatever the wizard did.
			changed(() -> variant.setAsModified(this));
		});
		wizards.add(groupButton);
		JButton importButton = GUIFactory.createButton(Resource.getLabel("titre_assistant_groupie") + "...");
		// Math.max(0, ...) starts the wizard on the first pile when no row is selected. The import
		// runs inside changed, so the input panel is notified even when nothing is imported.
		importButton.addActionListener(e -> changed(() -> importLaws(new GroupieWizard(Math.max(0, pileTable.getSelectedRow())).getWizardResult())));
		wizards.add(importButton);
		JPanel top = new JPanel(new GridLayout(3, 1));
		top.add(north);
		top.add(modes);
		top.add(wizards);
		add(top, BorderLayout.NORTH);

		// The three tables share the height equally.
		JPanel tables = new JPanel(new GridLayout(3, 1));
		tables.add(tablePanel(familyTable, "familles_pieux"));
		tables.add(tablePanel(pileTable, "pieux"));
		tables.add(tablePanel(loadTable, "cas_de_charge"));
		add(tables, BorderLayout.CENTER);
	}

	/**
	 * Une table titrée avec ses boutons Ajouter, Retirer et Tout retirer.
	 */
	private JPanel tablePanel(XTable table, String title) {
		// The cast holds for all three models passed in by the constructor.
		DirectTableModel model = (DirectTableModel) table.getModel();
		table.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		table.setDefaultEditor(Double.class, new SmartCellEditor());
		// Any model change, including add and remove from the buttons below, also updates the rest
		// of the input panel.
		model.addTableModelListener(e -> notifyInputPanel());
		ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(SwingConstants.HORIZONTAL, false, false);
		buttons.setTable(table, Resource.getLabel(title));
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.ADD_ROW, e -> model.addDefaultRow());
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ROW, e -> {
			if (table.getSelectedRow() >= 0) {
				model.removeRow(table.getSelectedRow());
			}
		});
		buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ALL_ROWS, e -> model.removeAllRows());
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(title)));
		panel.add(new JScrollPane(table), BorderLayout.CENTER);
		panel.add(buttons, BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * Copie dans les pieux destinataires la raideur axiale Kp d'un résultat Taspie ou les souplesses
	 * de tête d'un résultat Piecoef, dans le plan ou les plans choisis.
	 */
	private void importLaws(WizardResult result) {
		// Each value is looked up by class in the wizard result; a missing one comes back null.
		TaspieRes06Decoder taspie = result.get(TaspieRes06Decoder.class);
		PiecoefRes10Decoder piecoef = result.get(PiecoefRes10Decoder.class);
		PiecoefAxisDestination axis = result.get(PiecoefAxisDestination.class);
		if (taspie == null && piecoef == null) {
			return;
		}
		// The destination rows are used as indices into the variant's pile list.
		for (int row : result.get(int[].class)) {
			GroupiePile pile = (GroupiePile) variant.getPile(row);
			if (taspie != null) {
				pile.set(GroupiePile.KV, taspie.getRaideursKp());
			}
			// RHO1X and RHO1Y each start a run of three consecutive values (ρ1, ρ2, ρ3). A plane
			// is skipped only when the axis names the other plane: with TO_0XZ, the x run is
			// written and the y run skipped. A null axis writes both runs.
			for (int first : new int[] { GroupiePile.RHO1X, GroupiePile.RHO1Y }) {
				if (piecoef != null && axis != (first == GroupiePile.RHO1X ? PiecoefAxisDestination.TO_0YZ : PiecoefAxisDestination.TO_0XZ)) {
					pile.set(first, piecoef.getRho1());
					pile.set(first + 1, piecoef.getRho2());
					pile.set(first + 2, piecoef.getRho3());
				}
			}
		}
		// Marked modified once, after all rows have been written.
		variant.setAsModified(this);
		pileTable.repaint();
	}

	private void changed(Runnable change) {
		// The variant is changed before the notification, so the other panels read the new value.
		change.run();
		notifyInputPanel();
	}

	/**
	 * La variante courante (onglets, marques) suit la modification faite ici.
	 */
	private void notifyInputPanel() {
		MainFrame.getMainFrame().getInputPanel().updateAllWithoutDataPanel(this);
	}

	@Override
	public void updateDataPanel() {
		// Only the top fields need reloading; the tables read the variant on repaint.
		titleField.setText(variant.getCalculationTitle());
		plusModeCheckBox.setSelected(variant.isPlusMode());
		advancedModeCheckBox.setSelected(variant.isAdvancedMode());
		repaint();
	}

	/**
	 * Il faut au moins un pieu et un cas de charge.
	 */
	@Override
	public boolean isCorrectlyFilled() {
		// Families are optional; only piles and load cases are required.
		return variant.getPileCount() > 0 && variant.getExternalLoadCount() > 0;
	}

	@Override
	public String getErrorTooltip() {
		return Resource.getLabel("tip_groupie_onglet");
	}

	/**
	 * Familles : lettre (fixe) et nom.
	 */
	private class FamilyTableModel extends DirectTableModel {
		/**
		 * The headers also serve as tooltips.
		 */
		private final String[] headers = { Resource.getLabel("famille"), Resource.getLabel("nom") };

		@Override
		public Formatter getFormatterFor(String columnName) {
			return null;
		}

		@Override
		public String[] getTooltips() {
			return headers;
		}

		@Override
		public int getRowCount() {
			return variant.getFamilyCount();
		}

		@Override
		public int getColumnCount() {
			return headers.length;
		}

		@Override
		public String getColumnName(int columnIndex) {
			return headers[columnIndex];
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Column 0 shows the family letter as an enum name and stays fixed; only the user name
			// can be edited.
			return columnIndex == 1;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			return columnIndex == 0 ? variant.getFamily(rowIndex).getFamily().name() : variant.getFamily(rowIndex).getUserName();
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			// Only column 1 is editable, so the value is always the name.
			variant.getFamily(rowIndex).setUserName((String) value);
			variant.setAsModified(this);
			fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
		}

		@Override
		public Object[] addRow(Object[] values) {
			// A new family is named from the label plus the next rank; with two families it gets
			// the label followed by " 3". When addFamily returns null, no row event is fired. The
			// given values are returned unchanged.
			if (variant.addFamily(Resource.getLabel("famille") + " " + (variant.getFamilyCount() + 1)) != null) {
				fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
			}
			return values;
		}

		@Override
		public Object[] removeRow(int rowIndex) {
			// The row is read before removal so it can be returned. The pile table is repainted
			// because pile family numbers are ranks in the family list and shift after a removal.
			Object[] row = getRow(rowIndex);
			variant.removeFamily(rowIndex);
			fireTableRowsDeleted(rowIndex, rowIndex);
			pileTable.repaint();
			return row;
		}
	}

	/**
	 * Pieux : numéro, famille (rang dans la table des familles, 0 sans famille) puis les valeurs de
	 * GroupiePile.NAMES.
	 */
	private class PileTableModel extends DirectTableModel {
		/**
		 * Column 0 is the pile number and column 1 the family rank; columns 2 to 13 map to
		 * pile.get(column - 2).
		 */
		private final String[] headers = { Resource.getLabel("pieu"), Resource.getLabel("famille"), "x (m)", "y (m)", "L (m)", "B (m)", "kv (kN/m)",
				"ρ1x (m/kN)", "ρ2x (1/kN)", "ρ3x (1/kN.m)", "ρ1y (m/kN)", "ρ2y (1/kN)", "ρ3y (1/kN.m)", "qs (kPa)" };

		@Override
		public Formatter getFormatterFor(String columnName) {
			// An unknown name gives -1 and so no formatter. Columns 7 to 12, the ρ values, are
			// scientific; the others from column 2 onward use two decimals. For example, "kv
			// (kN/m)" is column 6 and gets two decimals.
			int column = java.util.Arrays.asList(headers).indexOf(columnName);
			return column < 2 ? null : column >= 7 && column <= 12 ? GUIFactory.SCIENTIFIC_FORMATTER_000E00 : GUIFactory.DECIMAL_FORMATTER_00;
		}

		@Override
		public String[] getTooltips() {
			return headers;
		}

		@Override
		public int getRowCount() {
			return variant.getPileCount();
		}

		@Override
		public int getColumnCount() {
			return headers.length;
		}

		@Override
		public String getColumnName(int columnIndex) {
			return headers[columnIndex];
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			// The Integer type of the first two columns selects the centered renderer set in
			// tablePanel.
			return columnIndex < 2 ? Integer.class : Double.class;
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// The pile number is derived from the row and cannot be edited.
			return columnIndex > 0;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			GroupiePile pile = (GroupiePile) variant.getPile(rowIndex);
			if (columnIndex == 0) {
				return rowIndex + 1;
			}
			if (columnIndex == 1) {
				for (int i = 0; i < variant.getFamilyCount(); i++) {
					// Families are compared by identity. A pile whose family is not in the list
					// shows 0.
					if (variant.getFamily(i) == pile.getNewFamily()) {
						return i + 1;
					}
				}
				return 0;
			}
			return pile.get(columnIndex - 2);
		}

		/**
		 * Une famille hors de la table laisse le pieu sans famille.
		 */
		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			GroupiePile pile = (GroupiePile) variant.getPile(rowIndex);
			if (columnIndex == 1) {
				int family = (Integer) value;
				// Rank 0, or any rank beyond the family count, clears the family. With three
				// families, entering 4 leaves the pile without one.
				pile.setNewFamily(family >= 1 && family <= variant.getFamilyCount() ? variant.getFamily(family - 1) : null);
			} else if (columnIndex > 1 && value != null) {
				pile.set(columnIndex - 2, ((Number) value).doubleValue());
			}
			variant.setAsModified(this);
			fireTableModelChanged(new int[] { rowIndex, rowIndex, columnIndex });
		}

		@Override
		public Object[] addRow(Object[] values) {
			// The row values are ignored; the variant creates the pile with its own defaults.
			variant.addPile();
			fireTableRowsInserted(getRowCount() - 1, getRowCount() - 1);
			return values;
		}

		@Override
		public Object[] removeRow(int rowIndex) {
			Object[] row = getRow(rowIndex);
			variant.removePile(rowIndex);
			fireTableRowsDeleted(rowIndex, rowIndex);
			return row;
		}
	}
}
