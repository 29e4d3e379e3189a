package evrilio.foxta.gui.wizard;

import java.awt.event.ItemEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.Resource;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.gui.datapanel.XTable;

/**
 * Assistant de loi de mobilisation du frottement d'une couche (Kt1, Pt1, Kt2, Pt2), loi de Frank
 * et Zhao : kt = 2 EM / B en sol fin, 0,8 EM / B en sol granulaire, jusqu'à qs / 2, puis kt / 5
 * jusqu'au frottement limite qs.
 */
public class SemiprofTangentialLawWizard extends AbstractSemiprofLawWizard {

	private final JSpinner widthSpinner = GUIFactory.createSpinnerNum(1d, 0, 10_000, 0.1, 100, GUIFactory.DECIMAL_FORMATTER_00);
	private final JSpinner modulusSpinner = GUIFactory.createSpinnerNum(0d, 0, 1e8, 100, 100, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
	private final JSpinner limitFrictionSpinner = GUIFactory.createSpinnerNum(0d, 0, 1e8, 5, 100, GUIFactory.DECIMAL_FORMATTER_00);
	private final PJComboBox<SoilLayer.SoilType> soilTypeComboBox = GUIFactory.createComboBox(SoilLayer.SoilType.class);

	public SemiprofTangentialLawWizard(XTable table, WizardDataBank dataBank) {
		super(Resource.getLabel("tangential_wizard_tooltip"), table, dataBank);
		build();
	}

	@Override
	protected JPanel createInputPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(row("largeur_b_m", widthSpinner));
		panel.add(row("module_pressiometrique_kpa", modulusSpinner));
		panel.add(row("frottement_limite_qs_kpa", limitFrictionSpinner));
		panel.add(row("type_sol", soilTypeComboBox));
		for (JSpinner spinner : new JSpinner[] { widthSpinner, modulusSpinner, limitFrictionSpinner })
			spinner.addChangeListener(e -> update());
		soilTypeComboBox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED)
				update();
		});
		return panel;
	}

	@Override
	protected double[] computeLaw() {
		return tangentialLaw(value(widthSpinner), value(modulusSpinner), value(limitFrictionSpinner), soilTypeComboBox.getSelectedItem2());
	}

	/**
	 * Loi (Kt1, Pt1, Kt2, Pt2), null si b est nulle. Par exemple sol fin, B = 1 m, EM = 10 MPa,
	 * qs = 80 kPa : 20 000 kPa/m jusqu'à 40 kPa, puis 4 000 kPa/m jusqu'à 80 kPa.
	 */
	static double[] tangentialLaw(double b, double em, double qs, SoilLayer.SoilType soilType) {
		if (b <= 0)
			return null;
		double kt = (soilType == SoilLayer.SoilType.FINE_SOIL ? 2.0 : 0.8) * em / b;
		return new double[] { kt, qs / 2, kt / 5, qs };
	}

	@Override
	protected void saveToDataBank() {
		dataBank.addValue("width", value(widthSpinner));
		dataBank.addValue("modulus", value(modulusSpinner));
		dataBank.addValue("qs", value(limitFrictionSpinner));
		dataBank.addValue("soil", soilTypeComboBox.getSelectedIndex());
	}

	@Override
	protected void restoreFromDataBank() throws ReferenceNotFoundException {
		widthSpinner.setValue(dataBank.getDoubleValue("width"));
		modulusSpinner.setValue(dataBank.getDoubleValue("modulus"));
		limitFrictionSpinner.setValue(dataBank.getDoubleValue("qs"));
		soilTypeComboBox.setSelectedIndex(dataBank.getIntegerValue("soil"));
	}
}
