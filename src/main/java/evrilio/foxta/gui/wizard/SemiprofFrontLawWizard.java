/*
 * Gathers either pressuremeter (PMT) inputs or CPT inputs, which are turned into equivalent EM,
 * pf, pl and alpha through the chosen soil type's four factors. It then derives the front law with
 * frontLaw. Every spinner change, and every combo selection, calls the inherited update().
 * saveToDataBank and restoreFromDataBank store and read back ten values under the same fixed keys,
 * so both must change together.
 */
package evrilio.foxta.gui.wizard;

import java.awt.event.ItemEvent;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSpinner;

import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.Resource;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.business.module.semiprof.CPTFrontSoilType;
import evrilio.foxta.business.module.semiprof.StressType;
import evrilio.foxta.business.module.semiprof.WizardMethod;
import evrilio.foxta.gui.datapanel.XTable;

/**
 * Assistant de loi de réaction frontale d'une couche (Kf1, Pf1, Kf2, Pf2), d'après l'essai
 * pressiométrique (PMT) ou pénétrométrique (CPT, ramené au pressiomètre par le type de sol).
 * Module de réaction de Ménard, largeur B, B0 = 0,6 m :
 * Es = 18 EM / (4 (B0/B) (2,65 B/B0)^alpha + 3 alpha) si B ≥ B0, 18 EM / (4 · 2,65^alpha + 3 alpha)
 * sinon ; Kf1 = kd · betak1 · Es / B jusqu'à Pf1 = pf, puis Kf2 = Kf1 / 2 jusqu'à Pf2 = pl.
 */
public class SemiprofFrontLawWizard extends AbstractSemiprofLawWizard {

	/**
	 * Reference width in metres, used by both branches of the denominator in frontLaw.
	 */
	private static final double B0 = 0.6;

	private final PJComboBox<WizardMethod> methodComboBox = GUIFactory.createComboBox(WizardMethod.PMT, WizardMethod.CPT);
	/**
	 * Width defaults to 1 m; its minimum of 0 lets frontLaw return null.
	 */
	private final JSpinner widthSpinner = GUIFactory.createSpinnerNum(1d, 0, 10_000, 0.1, 100, GUIFactory.DECIMAL_FORMATTER_00);
	private final JSpinner modulusSpinner = GUIFactory.createSpinnerNum(0d, 0, 1e8, 100, 100, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
	private final JSpinner creepPressureSpinner = GUIFactory.createSpinnerNum(0d, 0, 1e8, 10, 100, GUIFactory.DECIMAL_FORMATTER_00);
	private final JSpinner limitPressureSpinner = GUIFactory.createSpinnerNum(0d, 0, 1e8, 10, 100, GUIFactory.DECIMAL_FORMATTER_00);
	/**
	 * The rheological coefficient alpha is limited to 0 to 1, with 0.5 by default.
	 */
	private final JSpinner alphaSpinner = GUIFactory.createSpinnerNum(0.5, 0, 1, 0.05, 100, GUIFactory.DECIMAL_FORMATTER_00);
	private final JSpinner qcSpinner = GUIFactory.createSpinnerNum(0d, 0, 1e8, 100, 100, GUIFactory.DECIMAL_FORMATTER_00);
	private final PJComboBox<CPTFrontSoilType> soilTypeComboBox = GUIFactory.createComboBox(CPTFrontSoilType.class);
	private final PJComboBox<StressType> stressTypeComboBox = GUIFactory.createComboBox(StressType.class);
	private final JSpinner dynamicFactorSpinner = GUIFactory.createSpinnerNum(1d, 0, 100, 0.1, 100, GUIFactory.DECIMAL_FORMATTER_00);
	/**
	 * Created only in createInputPanel and toggled by computeLaw, so computeLaw must not run
	 * before the input panel has been built.
	 */
	private JPanel pmtPanel, cptPanel, dynamicFactorPanel;

	public SemiprofFrontLawWizard(XTable table, WizardDataBank dataBank) {
		super(Resource.getLabel("frontal_wizard_tooltip"), table, dataBank);
		// build is called here, after the field initializers have run; the spinners and combos are
		// still null while the superclass constructor runs.
		build();
	}

	@Override
	protected JPanel createInputPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		panel.add(row("methode", methodComboBox));
		panel.add(row("largeur_b_m", widthSpinner));
		pmtPanel = new JPanel();
		pmtPanel.setLayout(new BoxLayout(pmtPanel, BoxLayout.PAGE_AXIS));
		pmtPanel.add(row("module_pressiometrique_kpa", modulusSpinner));
		pmtPanel.add(row("pression_fluage_nette_kpa", creepPressureSpinner));
		pmtPanel.add(row("pression_limite_nette_kpa", limitPressureSpinner));
		pmtPanel.add(row("coefficient_rheologique_alpha", alphaSpinner));
		panel.add(pmtPanel);
		cptPanel = new JPanel();
		cptPanel.setLayout(new BoxLayout(cptPanel, BoxLayout.PAGE_AXIS));
		cptPanel.add(row("resistance_pointe_qc_kpa", qcSpinner));
		cptPanel.add(row("type_sol", soilTypeComboBox));
		panel.add(cptPanel);
		panel.add(row("type_sollicitations", stressTypeComboBox));
		dynamicFactorPanel = row("facteur_majorateur_dynamique", dynamicFactorSpinner);
		panel.add(dynamicFactorPanel);
		for (JSpinner spinner : new JSpinner[] { widthSpinner, modulusSpinner, creepPressureSpinner, limitPressureSpinner, alphaSpinner, qcSpinner,
				dynamicFactorSpinner })
			spinner.addChangeListener(e -> update());
		for (PJComboBox<?> comboBox : new PJComboBox<?>[] { methodComboBox, soilTypeComboBox, stressTypeComboBox })
			comboBox.addItemListener(e -> {
				if (e.getStateChange() == ItemEvent.SELECTED)
					update();
			});
		return panel;
	}

	@Override
	protected double[] computeLaw() {
		boolean pmt = methodComboBox.getSelectedItem2() == WizardMethod.PMT;
		StressType stressType = stressTypeComboBox.getSelectedItem2();
		// Switching visibility inside computeLaw keeps the visible inputs in step with the method
		// and stress type on every recompute.
		pmtPanel.setVisible(pmt);
		cptPanel.setVisible(!pmt);
		dynamicFactorPanel.setVisible(stressType == StressType.SOLLICITATIONS_SISMIQUES);
		CPTFrontSoilType soil = soilTypeComboBox.getSelectedItem2();
		// qc is read even for PMT, where nothing uses it.
		double qc = value(qcSpinner);
		double b = value(widthSpinner);
		// For CPT, EM = factor1·qc, pf = qc/factor2, pl = qc/factor3 and alpha = factor4, all
		// taken from the selected soil type.
		double em = pmt ? value(modulusSpinner) : soil.getFactorCpt1() * qc;
		double pf = pmt ? value(creepPressureSpinner) : qc / soil.getFactorCpt2();
		double pl = pmt ? value(limitPressureSpinner) : qc / soil.getFactorCpt3();
		double alpha = pmt ? value(alphaSpinner) : soil.getFactorCpt4();
		// The dynamic factor kd only applies to seismic loads and is 1 otherwise; it is multiplied
		// with the stress type's betak1 into a single factor.
		double kd = stressType == StressType.SOLLICITATIONS_SISMIQUES ? value(dynamicFactorSpinner) : 1d;
		return frontLaw(b, em, pf, pl, alpha, kd * stressType.getBetak1Factor());
	}

	/**
	 * Loi frontale (Kf1, Pf1, Kf2, Pf2) d'une largeur b, null si b est nulle. Par exemple B = 1,2 m,
	 * EM = 10 MPa, alpha = 0,5 : Es = 18·10 000 / (4·0,5·√5,3 + 1,5) ≈ 29 490 kPa et Kf1 ≈ 24 570 kPa/m.
	 */
	static double[] frontLaw(double b, double em, double pf, double pl, double alpha, double factor) {
		// Catches the zero width the spinner allows, so the division by b below never sees zero.
		if (b <= 0)
			return null;
		// The two branches give the same value at b = B0, namely 4·2.65^alpha + 3·alpha, so the
		// law is continuous across B0. Below B0 the denominator no longer depends on b; for
		// example b = 0.3 m, EM = 10000 kPa and alpha = 0.5 give 4·1.628 + 1.5 ≈ 8.01.
		double denominator = b >= B0 ? 4 * (B0 / b) * Math.pow(2.65 * b / B0, alpha) + 3 * alpha : 4 * Math.pow(2.65, alpha) + 3 * alpha;
		// Continuing that example: 18·10000/8.01 ≈ 22470, divided by 0.3 gives Kf1 ≈ 74890 kPa/m;
		// the factor scales it linearly.
		double kf = factor * 18 * em / denominator / b;
		// The second slope is always half the first; pf and pl pass through unchanged as the two
		// step ends.
		return new double[] { kf, pf, kf / 2, pl };
	}

	@Override
	protected void saveToDataBank() {
		// Combos are saved by index, so reordering their items changes what a saved bank restores.
		dataBank.addValue("method", methodComboBox.getSelectedIndex());
		dataBank.addValue("width", value(widthSpinner));
		dataBank.addValue("modulus", value(modulusSpinner));
		dataBank.addValue("pf", value(creepPressureSpinner));
		dataBank.addValue("pl", value(limitPressureSpinner));
		dataBank.addValue("alpha", value(alphaSpinner));
		dataBank.addValue("qc", value(qcSpinner));
		dataBank.addValue("soil", soilTypeComboBox.getSelectedIndex());
		dataBank.addValue("stress", stressTypeComboBox.getSelectedIndex());
		dataBank.addValue("kd", value(dynamicFactorSpinner));
	}

	@Override
	protected void restoreFromDataBank() throws ReferenceNotFoundException {
		// Each setter fires its listener and so recomputes the law; a missing key throws partway
		// through and leaves the fields set before it already changed.
		methodComboBox.setSelectedIndex(dataBank.getIntegerValue("method"));
		widthSpinner.setValue(dataBank.getDoubleValue("width"));
		modulusSpinner.setValue(dataBank.getDoubleValue("modulus"));
		creepPressureSpinner.setValue(dataBank.getDoubleValue("pf"));
		limitPressureSpinner.setValue(dataBank.getDoubleValue("pl"));
		alphaSpinner.setValue(dataBank.getDoubleValue("alpha"));
		qcSpinner.setValue(dataBank.getDoubleValue("qc"));
		soilTypeComboBox.setSelectedIndex(dataBank.getIntegerValue("soil"));
		stressTypeComboBox.setSelectedIndex(dataBank.getIntegerValue("stress"));
		dynamicFactorSpinner.setValue(dataBank.getDoubleValue("kd"));
	}
}
