package evrilio.foxta.gui.wizard;

import java.awt.Dimension;
import java.awt.Font;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DynamicXTable;
import evrilio.foxta.gui.datapanel.VerticalStackPanel;

/**
 * Assistant qui calcule des valeurs à partir de données saisies et les transfère dans une ligne
 * choisie d'une table de la saisie (le nom de la ligne est en colonne 1). Les données sont
 * gardées dans la banque de l'assistant quand on le ferme, et reprises à sa réouverture.
 */
abstract class TableTransferWizard extends Wizard {

	private static final long serialVersionUID = 1L;

	/**
	 * inputKeys/defaults : libellés et valeurs initiales des données ; resultKeys/resultFormatters :
	 * les résultats ; targetColumns : colonnes (du modèle de la table) qui les reçoivent.
	 */
	TableTransferWizard(String titleKey, DynamicXTable table, WizardDataBank dataBank, String[] inputKeys, double[] defaults,
			String[] resultKeys, Formatter[] resultFormatters, int[] targetColumns) {
		super(Resource.getLabel(titleKey), true);
		JPanel mainPanel = new VerticalStackPanel();
		JPanel dataPanel = new VerticalStackPanel();
		dataPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_utilisateur")));
		JSpinner[] spinners = new JSpinner[inputKeys.length];
		for (int i = 0; i < spinners.length; i++) {
			double value = defaults[i];
			try {
				value = dataBank.getDoubleValue(inputKeys[i]);
			} catch (ReferenceNotFoundException e) {
				// première ouverture : valeur par défaut
			}
			spinners[i] = GUIFactory.createSpinnerNum(value, 0.0, 1.0e10, 1.0, 100, GUIFactory.DECIMAL_FORMATTER_0000);
			dataPanel.add(GUIFactory.createPanel(GUIFactory.createLabel(inputKeys[i], inputKeys[i], null, new Dimension(220, 30)), spinners[i]));
		}
		mainPanel.add(dataPanel);

		JPanel resultPanel = new VerticalStackPanel();
		resultPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats")));
		JLabel[] resultLabels = new JLabel[resultKeys.length];
		for (int i = 0; i < resultLabels.length; i++) {
			resultLabels[i] = new JLabel("-", SwingConstants.RIGHT);
			resultLabels[i].setPreferredSize(new Dimension(100, 30));
			resultPanel.add(GUIFactory.createPanel(GUIFactory.createLabel(resultKeys[i], resultKeys[i], null, new Dimension(150, 30)), resultLabels[i]));
		}
		String[] rows = new String[table.getModel().getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = (String) table.getModel().getValueAt(i, 1);
		}
		GUIFactory.PJComboBox<String> rowList = GUIFactory.createComboBox(rows);
		JButton sendButton = new JButton(Resource.getLabel("transferer"));
		sendButton.setFont(sendButton.getFont().deriveFont(Font.BOLD));
		resultPanel.add(GUIFactory.createPanel(GUIFactory.createLabel("transferer_vers", "transferer_vers", null, new Dimension(100, 30)), rowList, sendButton));
		mainPanel.add(resultPanel);

		double[][] results = new double[1][];
		Runnable update = () -> {
			double[] inputs = new double[spinners.length];
			for (int i = 0; i < inputs.length; i++) {
				inputs[i] = (Double) spinners[i].getValue();
			}
			results[0] = compute(inputs);
			for (int i = 0; i < resultLabels.length; i++) {
				try {
					resultLabels[i].setText(results[0] == null ? "-" : resultFormatters[i].valueToString(results[0][i]));
				} catch (ParseException e) {
					resultLabels[i].setText("-");
				}
			}
			sendButton.setEnabled(results[0] != null && rows.length > 0);
		};
		update.run();
		for (JSpinner spinner : spinners) {
			spinner.addChangeListener(e -> update.run());
		}
		sendButton.addActionListener(e -> {
			for (int i = 0; i < targetColumns.length; i++) {
				table.getModel().setValueAt(results[0][i], rowList.getSelectedIndex(), targetColumns[i]);
			}
		});
		JButton closeButton = new JButton(Resource.getLabel("fermer"));
		closeButton.addActionListener(e -> {
			for (int i = 0; i < spinners.length; i++) {
				dataBank.addValue(inputKeys[i], (Double) spinners[i].getValue());
			}
			dispose();
		});
		mainPanel.add(GUIFactory.createPanel(closeButton));
		setContentPane(mainPanel);
		pack();
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	/**
	 * Les résultats (dans l'ordre des colonnes cibles), null si les données ne permettent pas le
	 * calcul.
	 */
	protected abstract double[] compute(double[] inputs);

	/**
	 * Module de réaction (kPa/m) de Ménard d'un pieu de diamètre b (m) dans un sol de module
	 * pressiométrique em (kPa) et de coefficient rhéologique alpha : 18 ρ Em / (4 (2,65 ρ)^α + 3 α ρ)
	 * / B, avec ρ = max(B / 0,6, 1).
	 */
	static double menardReactionModulus(double em, double b, double alpha) {
		double rho = Math.max(b / 0.6, 1.0);
		return 18.0 * rho * em / (4.0 * Math.pow(2.65 * rho, alpha) + 3.0 * alpha * rho) / b;
	}
}
