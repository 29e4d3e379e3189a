package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;

/**
 * Assistant de calcul direct des résultats de Taspie : des champs saisis, des valeurs calculées mises à jour à
 * chaque saisie. Fenêtre modale montrée par l'appelant (setVisible).
 */
public abstract class AbstractFormulaWizard extends Wizard {

	private final JPanel fields = new JPanel(new GridLayout(0, 2, 10, 5));

	protected AbstractFormulaWizard(String titleKey) {
		super(Resource.getLabel(titleKey));
		JButton okButton = new JButton(Resource.getLabel("btn_ok"));
		okButton.addActionListener(e -> dispose());
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.add(fields, BorderLayout.CENTER);
		panel.add(GUIFactory.createPanel(okButton), BorderLayout.SOUTH);
		setContentPane(panel);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	protected GUIFactory.PJSpinner addInput(String key, double value) {
		GUIFactory.PJSpinner spinner = GUIFactory.createSpinnerNum(value, 0.0, 1.0e10, 0.1, 50, GUIFactory.DECIMAL_FORMATTER_000);
		spinner.addChangeListener(e -> update());
		fields.add(new JLabel(Resource.getLabel(key)));
		fields.add(spinner);
		return spinner;
	}

	protected JLabel addOutput(String key) {
		JLabel label = new JLabel();
		fields.add(new JLabel(Resource.getLabel(key)));
		fields.add(label);
		return label;
	}

	protected static double value(GUIFactory.PJSpinner spinner) {
		return ((Number) spinner.getValue()).doubleValue();
	}

	/** Recalcule les valeurs montrées ; à appeler aussi à la fin du constructeur. */
	protected abstract void update();

	protected void finish() {
		update();
		pack();
		setLocationRelativeTo(getOwner());
	}
}
