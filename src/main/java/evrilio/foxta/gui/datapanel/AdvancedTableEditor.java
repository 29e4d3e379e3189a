/*
 * A dialog that lists a table's rows as "n : text" and lets the user move the selected row up or
 * down, sort the whole table by one of the model's sorters, or paste from the clipboard through a
 * wizard. Each move or sort asks the DirectTableModel to reorder its rows, and the model returns a
 * permutation. followPermutation replays that permutation on every SynchronizedTableModelWorker,
 * so data kept outside the table stays aligned with the rows. After each change, refresh rebuilds
 * the list from the model and restores the selected index where it still exists.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.function.Function;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.PassiveDirectTableModel;
import evrilio.foxta.gui.wizard.ClipboardInputWizard;

/**
 * Éditeur avancé d'une table : déplacer des lignes, les trier selon les tris du modèle, coller un
 * tableau depuis le presse-papiers. Les données tenues hors de la table mais liées à ses lignes
 * suivent les déplacements par les {@link SynchronizedTableModelWorker}.
 */
public class AdvancedTableEditor extends LoggedDialog {

	/** Lecture et écriture, ligne par ligne, de données qui suivent l'ordre des lignes de la table. */
	public interface SynchronizedTableModelWorker<T> {

		/**
		 * Called once for every row index before any setRow, so it must still return the value
		 * held before the reorder.
		 */
		T getRow(int rowIndex);

		/**
		 * Called only for rows whose content changes under the permutation.
		 */
		void setRow(int rowIndex, T data);

		String getDescription();
	}

	private final XTable table;
	/**
	 * The public constructors pass an empty array when no workers are given, so followPermutation
	 * can loop without a null check.
	 */
	private final SynchronizedTableModelWorker<?>[] workers;
	private final DefaultListModel<String> rows = new DefaultListModel<>();
	private final JList<String> list = new JList<>(rows);

	public AdvancedTableEditor(Frame owner, XTable table, Component panel) {
		// Without a factory, the paste button opens the default ClipboardInputWizard on this
		// dialog.
		this(owner, table, panel, null, new SynchronizedTableModelWorker[0]);
	}

	public AdvancedTableEditor(Frame owner, XTable table, Component panel, Function<AdvancedTableEditor, ClipboardInputWizard> clipboardWizardFactory) {
		this(owner, table, panel, clipboardWizardFactory, new SynchronizedTableModelWorker[0]);
	}

	public AdvancedTableEditor(Frame owner, XTable table, Component panel, SynchronizedTableModelWorker<?>[] workers) {
		this(owner, table, panel, null, workers);
	}

	private AdvancedTableEditor(Frame owner, XTable table, Component panel, Function<AdvancedTableEditor, ClipboardInputWizard> clipboardWizardFactory,
			SynchronizedTableModelWorker<?>[] workers) {
		super(owner, Resource.getLabel("editeur_avance_table"), true);
		this.table = table;
		this.workers = workers;
		DirectTableModel model = table.getDirectTableModel();
		// Ends a cell edit in progress so its value reaches the model before the rows are listed
		// and reordered.
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		JButton upButton = new JButton(Resource.getLabel("monter"));
		upButton.addActionListener(e -> move(-1));
		JButton downButton = new JButton(Resource.getLabel("descendre"));
		downButton.addActionListener(e -> move(1));
		// Sorters come from the model; with none, both the combo box and the sort button are
		// disabled below.
		JComboBox<DirectTableModel.Sorter<?>> sorters = new JComboBox<>(model.getAvailableSorters());
		JButton sortButton = new JButton(Resource.getLabel("trier"));
		sortButton.addActionListener(e -> {
			if (sorters.getSelectedItem() != null)
				sort((DirectTableModel.Sorter<?>) sorters.getSelectedItem());
		});
		sortButton.setEnabled(sorters.getItemCount() > 0);
		sorters.setEnabled(sorters.getItemCount() > 0);
		JButton pasteButton = new JButton(Resource.getLabel("coller_presse_papiers") + "...");
		pasteButton.addActionListener(e -> {
			// A caller-supplied factory replaces the default wizard. In both cases refresh runs
			// once the call returns, so the list shows any pasted rows.
			if (clipboardWizardFactory != null)
				clipboardWizardFactory.apply(this);
			else
				new ClipboardInputWizard(this);
			refresh();
		});
		// Pasting is disabled for a PassiveDirectTableModel.
		pasteButton.setEnabled(!(model instanceof PassiveDirectTableModel));
		JButton closeButton = new JButton(Resource.getLabel("fermer"));
		closeButton.addActionListener(e -> dispose());

		// One column with as many rows as needed. The grid sits in the NORTH of the east panel so
		// the buttons keep their preferred height instead of stretching to the dialog height.
		JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
		for (Component c : new Component[] {upButton, downButton, sorters, sortButton, pasteButton, closeButton})
			buttons.add(c);
		JPanel east = new JPanel(new BorderLayout());
		east.add(buttons, BorderLayout.NORTH);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.add(new JScrollPane(list), BorderLayout.CENTER);
		content.add(east, BorderLayout.EAST);
		setContentPane(content);
		refresh();
		setPreferredSize(new Dimension(650, 400));
		pack();
		// Centers on the given panel, or on the owner frame when panel is null.
		setLocationRelativeTo(panel != null ? panel : owner);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	public XTable getTable() {
		return table;
	}

	private void refresh() {
		DirectTableModel model = table.getDirectTableModel();
		// Keeps the selection by index, not by row identity. For example, with index 5 selected
		// and only 3 rows left, no row is selected afterwards.
		int selected = list.getSelectedIndex();
		rows.clear();
		for (int r = 0; r < model.getRowCount(); r++)
			rows.addElement((r + 1) + " : " + model.getStringForRow(r));
		if (selected >= 0 && selected < rows.size())
			list.setSelectedIndex(selected);
	}

	private void move(int delta) {
		int from = list.getSelectedIndex();
		// delta is -1 for up and +1 for down. Moving row 0 up gives to = -1, and the method
		// returns without changing anything.
		int to = from + delta;
		if (from < 0 || to < 0 || to >= rows.size())
			return;
		moveRow(from, to);
		refresh();
		// Re-selects the destination so repeated clicks keep moving the same row.
		list.setSelectedIndex(to);
	}

	private void sort(DirectTableModel.Sorter<?> sorter) {
		followPermutation(workers, table.getDirectTableModel().sort(sorter));
		refresh();
	}

	/** Déplace une ligne de la table et les données liées. */
	private void moveRow(int from, int to) {
		followPermutation(workers, table.getDirectTableModel().moveRow(from, to));
	}

	/** Applique aux données liées la permutation des lignes (la ligne i reçoit l'ancienne permutation[i]). */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static void followPermutation(SynchronizedTableModelWorker[] workers, int[] permutation) {
		// Each worker's rows are all copied first, because writing in place would overwrite values
		// still to be read. For example, with permutation {2, 0, 1}, row 0 receives old row 2, row
		// 1 old row 0 and row 2 old row 1. Only permutation.length rows are read.
		for (SynchronizedTableModelWorker worker : workers) {
			Object[] old = new Object[permutation.length];
			for (int i = 0; i < old.length; i++)
				old[i] = worker.getRow(i);
			for (int i = 0; i < permutation.length; i++)
				if (permutation[i] != i)
					worker.setRow(i, old[permutation[i]]);
		}
	}
}
