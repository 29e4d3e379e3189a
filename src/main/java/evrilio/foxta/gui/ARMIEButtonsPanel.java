package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.gui.datapanel.XTable;

/**
 * Boutons d'une table : Ajouter, Retirer (une ligne, toutes), Modifier (éditeur avancé), Insérer,
 * Exporter et Trier. Les boutons de saisie n'agissent que par les écouteurs qu'on leur donne ;
 * Exporter copie la table dans le presse-papiers, Trier applique un des tris du modèle.
 */
public class ARMIEButtonsPanel extends JPanel {

	public enum ARMIEButton {
		ADD_ROW, DELETE_ROW, DELETE_ALL_ROWS, MODIFY_TABLE, INSERT_ROW
	}

	public final JButton addButton = button("ajouter_ligne", "tip_ajouter_ligne");
	public final JButton deleteButton = button("supprimer_ligne", "tip_supprimer_ligne");
	public final JButton deleteAllButton = button("tout_supprimer", "tip_tout_supprimer");
	public final JButton modifyButton = button("modifier_table", "tip_modifier_table");
	public final JButton insertButton = button("inserer_ligne", "tip_inserer_ligne");
	public final JButton exportButton = button("exporter_table", "tip_exporter_table");
	public final JButton sortButton = button("trier", "tip_trier");

	private final Map<ARMIEButton, JButton> buttons = new EnumMap<>(ARMIEButton.class);
	private XTable table;
	private String tableName;

	/** Panneau avec Ajouter/Retirer, sans bouton de tri. */
	public ARMIEButtonsPanel(int orientation, boolean withInsert, boolean withExport) {
		this(orientation, withInsert, withExport, true, false);
	}

	/**
	 * @param orientation {@link SwingConstants#HORIZONTAL} ou {@link SwingConstants#VERTICAL}
	 * @param withInsert bouton Insérer
	 * @param withExport bouton Exporter
	 * @param withAddDelete boutons Ajouter, Retirer et Tout retirer
	 * @param withSort bouton Trier (tris du modèle)
	 */
	public ARMIEButtonsPanel(int orientation, boolean withInsert, boolean withExport, boolean withAddDelete, boolean withSort) {
		super(new BorderLayout());
		JPanel panel = orientation == SwingConstants.VERTICAL ? new JPanel(new GridLayout(0, 1, 2, 2)) : new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		add(panel, BorderLayout.CENTER);
		buttons.put(ARMIEButton.ADD_ROW, addButton);
		buttons.put(ARMIEButton.DELETE_ROW, deleteButton);
		buttons.put(ARMIEButton.DELETE_ALL_ROWS, deleteAllButton);
		buttons.put(ARMIEButton.MODIFY_TABLE, modifyButton);
		buttons.put(ARMIEButton.INSERT_ROW, insertButton);
		for (JButton b : new JButton[] {addButton, insertButton, deleteButton, deleteAllButton, modifyButton, sortButton, exportButton})
			panel.add(b);
		addButton.setVisible(withAddDelete);
		deleteButton.setVisible(withAddDelete);
		deleteAllButton.setVisible(withAddDelete);
		insertButton.setVisible(withInsert);
		exportButton.setVisible(withExport);
		sortButton.setVisible(withSort);
		// Modifier n'apparaît qu'avec un écouteur pour l'ouvrir
		modifyButton.setVisible(false);
		exportButton.addActionListener(e -> exportTable());
		sortButton.addActionListener(e -> showSorters());
	}

	private static JButton button(String label, String tooltip) {
		JButton button = new JButton(Resource.getLabel(label));
		button.setToolTipText(Resource.getLabel(tooltip));
		button.putClientProperty("tooltip", button.getToolTipText());
		button.setMargin(new Insets(2, 4, 2, 4));
		return button;
	}

	/** La table servie et son nom (titre de l'export). */
	public void setTable(XTable table, String tableName) {
		this.table = table;
		this.tableName = tableName;
	}

	public void addActionListener(ARMIEButton button, ActionListener listener) {
		buttons.get(button).addActionListener(listener);
		if (button == ARMIEButton.MODIFY_TABLE)
			modifyButton.setVisible(true);
	}

	/** Un même écouteur pour tous les boutons de saisie ; il distingue le bouton par la source. */
	public void setActionListener(ActionListener listener) {
		for (JButton b : buttons.values())
			b.addActionListener(listener);
		modifyButton.setVisible(true);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (JButton b : new JButton[] {addButton, insertButton, deleteButton, deleteAllButton, modifyButton, sortButton, exportButton})
			b.setEnabled(enabled);
	}

	/** Infobulle commune à tous les boutons (la raison d'une désactivation) ; null rend les leurs. */
	public void setTemporarilyCommonTooltip(String tooltip) {
		for (JButton b : new JButton[] {addButton, insertButton, deleteButton, deleteAllButton, modifyButton, sortButton, exportButton})
			b.setToolTipText(tooltip != null ? tooltip : (String) b.getClientProperty("tooltip"));
	}

	/** Texte de la table : titre, en-têtes puis lignes, colonnes séparées par des tabulations. */
	public static String tableToText(XTable table, String title) {
		DirectTableModel model = table.getDirectTableModel();
		StringBuilder sb = new StringBuilder();
		if (title != null)
			sb.append(title).append('\n');
		for (int c = 0; c < model.getColumnCount(); c++)
			sb.append(c == 0 ? "" : "\t").append(Tools.convertToPretty(model.getColumnName(c)));
		sb.append('\n');
		for (int r = 0; r < model.getRowCount(); r++) {
			for (int c = 0; c < model.getColumnCount(); c++)
				sb.append(c == 0 ? "" : "\t").append(model.getStringForCell(r, c));
			sb.append('\n');
		}
		return sb.toString();
	}

	private void exportTable() {
		if (table != null)
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(tableToText(table, tableName)), null);
	}

	private void showSorters() {
		if (table == null)
			return;
		JPopupMenu menu = new JPopupMenu();
		for (DirectTableModel.Sorter<?> sorter : table.getDirectTableModel().getAvailableSorters()) {
			JMenuItem item = new JMenuItem(sorter.getName());
			item.addActionListener(e -> table.getDirectTableModel().sort(sorter));
			menu.add(item);
		}
		menu.show(sortButton, 0, sortButton.getHeight());
	}
}
