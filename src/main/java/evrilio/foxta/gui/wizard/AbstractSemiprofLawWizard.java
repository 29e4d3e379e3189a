package evrilio.foxta.gui.wizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.Resource;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.XTable;

/**
 * Assistant de loi de réaction d'une couche de Semiprof : il calcule les deux raideurs et les deux
 * paliers (k1, p1, k2, p2) d'une loi bilinéaire et les transfère dans les quatre dernières
 * colonnes de la couche choisie de la table.
 */
public abstract class AbstractSemiprofLawWizard extends Wizard {

	private static final int LABEL_WIDTH = 220;

	private final XTable table;
	protected final WizardDataBank dataBank;
	private final PJComboBox<String> layerComboBox;
	private final JLabel[] resultLabels = new JLabel[4];
	/** Dernier résultat (k1, p1, k2, p2), null si le calcul est impossible. */
	private double[] result;

	protected AbstractSemiprofLawWizard(String title, XTable table, WizardDataBank dataBank) {
		super(title, true);
		this.table = table;
		this.dataBank = dataBank;
		String[] layers = new String[table.getModel().getRowCount()];
		for (int i = 0; i < layers.length; i++)
			layers[i] = (i + 1) + " - " + table.getModel().getValueAt(i, 1);
		layerComboBox = GUIFactory.createComboBox(layers);
	}

	/** Panneau des données de l'utilisateur. */
	protected abstract JPanel createInputPanel();

	/** La loi (k1, p1, k2, p2) calculée des données, null si elles ne le permettent pas. */
	protected abstract double[] computeLaw();

	/** Enregistre les données dans la banque (après un transfert). */
	protected abstract void saveToDataBank();

	/** Reprend les données de la banque ; ReferenceNotFoundException s'il n'y en a pas. */
	protected abstract void restoreFromDataBank() throws ReferenceNotFoundException;

	/**
	 * Construit et montre la boîte (modale) ; sans couche, prévient et s'arrête.
	 */
	protected void build() {
		if (table.getModel().getRowCount() == 0) {
			JOptionPane.showMessageDialog(MainFrame.getMainFrame(), Resource.getLabel("aucune_couche_definie"));
			dispose();
			return;
		}
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		layerComboBox.setSelectedIndex(Math.max(0, table.getSelectedRow()));
		mainPanel.add(row(GUIFactory.createLabel("couche", "couche", null, new Dimension(100, 30)), layerComboBox));
		JPanel inputPanel = createInputPanel();
		inputPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_utilisateur")));
		mainPanel.add(inputPanel);

		JPanel resultPanel = new JPanel();
		resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.PAGE_AXIS));
		resultPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats")));
		for (int i = 0; i < 4; i++) {
			int column = table.getModel().getColumnCount() - 4 + i;
			resultLabels[i] = new JLabel("-", SwingConstants.RIGHT);
			resultLabels[i].setPreferredSize(new Dimension(120, 30));
			JLabel name = new JLabel(table.getModel().getColumnName(column));
			name.setPreferredSize(new Dimension(LABEL_WIDTH, 30));
			resultPanel.add(row(name, resultLabels[i]));
		}
		mainPanel.add(resultPanel);

		JButton sendButton = new JButton(Resource.getLabel("transferer"));
		sendButton.setFont(sendButton.getFont().deriveFont(Font.BOLD));
		sendButton.addActionListener(e -> transfer());
		JButton cancelButton = new JButton(Resource.getLabel("annuler"));
		cancelButton.addActionListener(e -> dispose());
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(sendButton);
		buttonPanel.add(cancelButton);
		mainPanel.add(buttonPanel);

		setContentPane(mainPanel);
		try {
			restoreFromDataBank();
		} catch (ReferenceNotFoundException e) {
			// première ouverture : valeurs par défaut
		}
		update();
		pack();
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	/**
	 * Recalcule la loi et l'affiche ("-" quand le calcul est impossible).
	 */
	protected void update() {
		result = computeLaw();
		for (int i = 0; i < 4; i++) {
			resultLabels[i].setText(result == null ? "-"
					: (i % 2 == 0 ? GUIFactory.SCIENTIFIC_FORMATTER_00E00 : GUIFactory.DECIMAL_FORMATTER_00).format(result[i]));
		}
		pack();
	}

	/**
	 * Écrit la loi dans la couche choisie, garde les données et ferme ; rien sans résultat.
	 */
	private void transfer() {
		if (result == null)
			return;
		int row = layerComboBox.getSelectedIndex();
		int firstColumn = table.getModel().getColumnCount() - 4;
		for (int i = 0; i < 4; i++)
			table.getModel().setValueAt(result[i], row, firstColumn + i);
		saveToDataBank();
		dispose();
	}

	/** Ligne de composants alignés à gauche. */
	protected static JPanel row(Component... components) {
		JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (Component component : components)
			rowPanel.add(component);
		return rowPanel;
	}

	/** Ligne libellé + champ d'un panneau de données. */
	protected static JPanel row(String key, Component field) {
		return row(GUIFactory.createLabel(key, key, null, new Dimension(LABEL_WIDTH, 30)), field);
	}

	protected static double value(JSpinner spinner) {
		return ((Number) spinner.getValue()).doubleValue();
	}
}
