/*
 * Computes the Winkler transfer length l0 from three spinners: the inclusion's modulus, its
 * diameter and the soil modulus. Each spinner change recomputes the value and shows it in a
 * read-only label. OK sets validated before disposing, while cancel or the title-bar close only
 * dispose. Callers check isValidated and read getL0ir once the constructor has returned.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;

/**
 * Longueur de transfert l0 d'une inclusion en flexion dans le sol (longueur élastique de Winkler) :
 * l0 = (4 Eir Iir / Es)^(1/4), avec Iir = pi D⁴ / 64. Fenêtre modale : le constructeur rend la main à sa
 * fermeture ; isValidated dit si elle a été validée.
 */
public class L0irWizard extends Wizard {

	/**
	 * Default 2e7 kPa, bounded 0 to 1e12; a zero modulus makes getL0ir return 0.
	 */
	private final GUIFactory.PJSpinner eSpinner = GUIFactory.createSpinnerNum(2.0e7, 0.0, 1.0e12, 1.0e6, 50, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
	private final GUIFactory.PJSpinner dSpinner = GUIFactory.createSpinnerNum(0.4, 0.01, 10.0, 0.05, 50, GUIFactory.DECIMAL_FORMATTER_000);
	/**
	 * The lower bound of 1.0 keeps the divisor in getL0ir above zero, so l0 never becomes
	 * infinite.
	 */
	private final GUIFactory.PJSpinner esSpinner = GUIFactory.createSpinnerNum(1.0e4, 1.0, 1.0e10, 1.0e3, 50, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
	private final JLabel l0Label = new JLabel();
	/**
	 * Starts false; only the OK button sets it, so cancelling or closing the window leaves it
	 * false.
	 */
	private boolean validated;

	public L0irWizard(TasiriWizard owner) {
		super(Resource.getLabel("assistant_l0ir"));
		JPanel fields = new JPanel(new GridLayout(0, 2, 10, 5));
		fields.add(new JLabel(Resource.getLabel("e_ir_kpa")));
		fields.add(eSpinner);
		fields.add(new JLabel(Resource.getLabel("d_ir_m")));
		fields.add(dSpinner);
		fields.add(new JLabel(Resource.getLabel("es_sol_kpa")));
		fields.add(esSpinner);
		fields.add(new JLabel(Resource.getLabel("l0_ir_m")));
		fields.add(l0Label);
		eSpinner.addChangeListener(e -> update());
		dSpinner.addChangeListener(e -> update());
		esSpinner.addChangeListener(e -> update());
		// The listeners only fire on later changes, so this first call fills the label before the
		// window opens.
		update();
		JButton okButton = new JButton(Resource.getLabel("btn_ok"));
		okButton.addActionListener(e -> {
			validated = true;
			dispose();
		});
		JButton cancelButton = new JButton(Resource.getLabel("btn_annuler"));
		cancelButton.addActionListener(e -> dispose());
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		panel.add(fields, BorderLayout.CENTER);
		panel.add(GUIFactory.createPanel(okButton, cancelButton), BorderLayout.SOUTH);
		setContentPane(panel);
		pack();
		setLocationRelativeTo(owner);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Shown last, once content, size and position are set.
		setVisible(true);
	}

	private void update() {
		l0Label.setText(GUIFactory.DECIMAL_FORMATTER_000.format(getL0ir()));
	}

	/**
	 * Reads the spinners each time it is called, so it still works after dispose. With the
	 * defaults (d = 0.4 m, E = 2e7 kPa, Es = 1e4 kPa): I = pi·0.0256/64 ≈ 0.0012566 m⁴, then
	 * 4·2e7·0.0012566/1e4 ≈ 10.053, whose fourth root gives l0 ≈ 1.781 m.
	 */
	public double getL0ir() {
		double d = (Double) dSpinner.getValue();
		double inertia = Math.PI * Math.pow(d, 4) / 64.0;
		return Math.pow(4.0 * (Double) eSpinner.getValue() * inertia / (Double) esSpinner.getValue(), 0.25);
	}

	public boolean isValidated() {
		return validated;
	}
}
