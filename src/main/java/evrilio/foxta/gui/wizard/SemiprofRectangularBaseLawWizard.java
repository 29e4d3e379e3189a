/*
 * Builds a dialog that derives a rectangular base's vertical stiffness kv and maximum pressure
 * qMax, plus tangential stiffness kh and angle delta when tangentialEnabled is true, from one of
 * three input panels picked by the method combo (PMT, CPT or GNU). Each panel has an update
 * runnable that returns at once unless its method is selected, writes the shared AtomicDouble
 * values and fills one set of result labels shared by all panels. Spinner and combo listeners
 * rerun the matching update on each edit, and changing the method swaps the visible panel and
 * recomputes. On transfer the result labels are parsed back and pushed through the caller's
 * setters, optionally with the edited dimensions, and the inputs of all three panels are saved in
 * the WizardDataBank. The constructor restores those saved inputs after every listener is attached
 * and just before showing the dialog, so restored values are recomputed.
 */
package evrilio.foxta.gui.wizard;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_00;
import static evrilio.common.GUIFactory.SCIENTIFIC_FORMATTER_00E00;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.text.ParseException;
import java.util.function.DoubleConsumer;
import java.util.function.DoubleSupplier;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

import evrilio.common.AtomicDouble;
import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.Resource;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.business.module.semiprof.CPTFrontSoilType;
import evrilio.foxta.business.module.semiprof.StressType;
import evrilio.foxta.business.module.semiprof.WizardMethod;
import evrilio.foxta.gui.MainFrame;

/**
 * Does all its work in the constructor; its state lives in local AtomicDoubles and widgets
 * captured by the lambdas, and the only field is the static LABEL_WIDTH.
 */
public class SemiprofRectangularBaseLawWizard extends Wizard {

	/**
	 * Pixel width of the input-row labels in all three parameter panels; the method label uses 100
	 * and the result labels 150.
	 */
	private static final int LABEL_WIDTH = 200;

	/**
	 * The getters supply the spinner defaults and the reference for the dimension-change prompt;
	 * the setters are called only when the user transfers. khSetter and deltaSetter are called
	 * only when tangentialEnabled is true, and that flag also hides the angle rows and the kh and
	 * delta result rows. The constructor makes the dialog visible itself.
	 */
	public SemiprofRectangularBaseLawWizard(DoubleSupplier widthGetter, DoubleConsumer widthSetter, DoubleSupplier lengthGetter, DoubleConsumer lengthSetter, DoubleConsumer kvSetter, DoubleConsumer qmaxSetter, DoubleConsumer khSetter, DoubleConsumer deltaSetter, boolean tangentialEnabled, WizardDataBank dataBank) {
		super(Resource.getLabel("base_wizard_tooltip"), true);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

		// The selected method decides which panel is visible and which of the three update
		// runnables does any work.
		PJComboBox<WizardMethod> methodCombobox = GUIFactory.createComboBox(WizardMethod.class);
		methodCombobox.setMaximumSize(new Dimension(1000,20));
		mainPanel.add(createRowPanel(GUIFactory.createLabel("methode","methode",null, new Dimension(100, 30)), methodCombobox));

		// Shared between the three update runnables and the send handler: each update of the
		// selected method overwrites them, and the send handler compares l and b with the caller's
		// dimensions to decide whether to offer to transfer them.
		AtomicDouble kv = new AtomicDouble(0);
		AtomicDouble qMax = new AtomicDouble(0);
		AtomicDouble kh = new AtomicDouble(0);
		AtomicDouble delta = new AtomicDouble(0);
		AtomicDouble b = new AtomicDouble(lengthGetter.getAsDouble());
		AtomicDouble l = new AtomicDouble(widthGetter.getAsDouble());

		// Résultats
		JLabel kvValueLabel = new JLabel();
		// Result labels are shared by the three panels; each update writes text here, and the send
		// handler parses this text rather than reading kv, qMax, kh or delta directly.
		kvValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		kvValueLabel.setPreferredSize(new Dimension(100, 30));

		JLabel qMaxValueLabel = new JLabel();
		qMaxValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		qMaxValueLabel.setPreferredSize(new Dimension(100, 30));

		JLabel khValueLabel = new JLabel();
		khValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		khValueLabel.setPreferredSize(new Dimension(100, 30));

		JLabel deltaValueLabel = new JLabel();
		deltaValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		deltaValueLabel.setPreferredSize(new Dimension(100, 30));

		JPanel pmtDataPanel = new JPanel();
		pmtDataPanel.setLayout(new BoxLayout(pmtDataPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(pmtDataPanel);
		// All three parameter panels carry the same titled border; only the one matching the
		// selected method is visible.
		pmtDataPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_utilisateur")));
		// Length and width spinners start from the caller's current length and width, so an
		// unedited panel matches the caller and the send handler skips the dimension prompt.
		JSpinner pmtBaseLengthSpinner = GUIFactory.createSpinnerNum(lengthGetter.getAsDouble(), 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("longueur_base_l","longueur_base_l",null, new Dimension(LABEL_WIDTH, 30)), pmtBaseLengthSpinner));
		JSpinner pmtBaseWidthSpinner = GUIFactory.createSpinnerNum(widthGetter.getAsDouble(), 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("largeur_base_b","largeur_base_b",null, new Dimension(LABEL_WIDTH, 30)), pmtBaseWidthSpinner));
		JSpinner pmtPressioModulusSpinner = GUIFactory.createSpinnerNum(0.0, 0.0, 10000000.0, 1, 100, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("module_pressiometrique_kpa","module_pressiometrique_kpa",null, new Dimension(LABEL_WIDTH, 30)), pmtPressioModulusSpinner));
		JSpinner pmtPressionFluageSpinner = GUIFactory.createSpinnerNum(0.0, 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("pression_fluage_nette_kpa","pression_fluage_nette_kpa",null, new Dimension(LABEL_WIDTH, 30)), pmtPressionFluageSpinner));
		JSpinner pmtPressionLimiteNetteSpinner = GUIFactory.createSpinnerNum(0.0, 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("pression_limite_nette_kpa","pression_limite_nette_kpa",null, new Dimension(LABEL_WIDTH, 30)), pmtPressionLimiteNetteSpinner));
		JSpinner pmtCoefficientRheologiqueSpinner = GUIFactory.createSpinnerNum(0.0, 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("coefficient_rheologique_alpha","coefficient_rheologique_alpha",null, new Dimension(LABEL_WIDTH, 30)), pmtCoefficientRheologiqueSpinner));
		PJComboBox<StressType> pmtTypeSollicitationCombobox = GUIFactory.createComboBox(StressType.class);
		pmtTypeSollicitationCombobox.setMaximumSize(new Dimension(1000,20));
		pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("type_sollicitations","type_sollicitations",null, new Dimension(LABEL_WIDTH, 30)), pmtTypeSollicitationCombobox));
		// Defaults to 1.0, the same factor the update uses for every non-seismic stress type; its
		// row is shown only for seismic stresses, the only case in which the update reads it.
		JSpinner pmtFacteurDynamiqueSpinner = GUIFactory.createSpinnerNum(1.0, 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		JPanel pmtFacteurDynamiquePanel = createRowPanel(GUIFactory.createLabel("facteur_majorateur_dynamique","facteur_majorateur_dynamique",null, new Dimension(LABEL_WIDTH, 30)), pmtFacteurDynamiqueSpinner);
		pmtDataPanel.add(pmtFacteurDynamiquePanel);
		JSpinner pmtAngleFrottementSpinner = GUIFactory.createSpinnerNum(1.0, 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		JPanel pmtAngleFrottementPanel = createRowPanel(GUIFactory.createLabel("angle_frottement_interface","angle_frottement_interface",null, new Dimension(LABEL_WIDTH, 30)), pmtAngleFrottementSpinner);
		pmtDataPanel.add(pmtAngleFrottementPanel);
		// The angle row is hidden unless the caller enables tangential results, but the update
		// reads delta from it either way.
		pmtAngleFrottementPanel.setVisible(tangentialEnabled);

		// Recomputes PMT results; the early return keeps edits in a hidden panel from overwriting
		// the shared values and labels of the selected method.
		Runnable updatePMTResults = () -> {
			if (methodCombobox.getSelectedItem2() != WizardMethod.PMT) {
				return;
			}
			// Toggling the dynamic factor row here keeps it in step with the stress combo on each
			// change, including the first run.
			pmtFacteurDynamiquePanel.setVisible(pmtTypeSollicitationCombobox.getSelectedItem2() == StressType.SOLLICITATIONS_SISMIQUES);
			l.set((Double)pmtBaseLengthSpinner.getValue());
			b.set((Double)pmtBaseWidthSpinner.getValue());
			delta.set((Double)pmtAngleFrottementSpinner.getValue());
			double em = (Double)pmtPressioModulusSpinner.getValue();
			double pf = (Double)pmtPressionFluageSpinner.getValue();
			double pl = (Double)pmtPressionLimiteNetteSpinner.getValue();
			double alpha = (Double)pmtCoefficientRheologiqueSpinner.getValue();
			StressType ts = (StressType)pmtTypeSollicitationCombobox.getSelectedItem2();
			// Only seismic stresses read the dynamic factor; every other type uses 1.0, so a
			// leftover spinner value has no effect.
			double kd = ts == StressType.SOLLICITATIONS_SISMIQUES ? (Double)pmtFacteurDynamiqueSpinner.getValue() : 1.0;

			// A zero width or zero alpha shows "-" in every result, which makes the send handler
			// fail to parse kv and refuse to transfer; kv, qMax and kh keep their previous values
			// on this path.
			if (b.doubleValue() == 0 || alpha == 0) {
				kvValueLabel.setText("-");
				qMaxValueLabel.setText("-");
				khValueLabel.setText("-");
				deltaValueLabel.setText("-");
				return;
			}

			// lbratio is long side over short side, so it is at least 1 whichever way round l and
			// b are entered, and bmin is the short side. Example: l = 4, b = 2 gives lbratio = 2,
			// bmin = 2 and rho = 2 / 0.6 ≈ 3.333.
			double lbratio = Math.max(l.doubleValue(),b.doubleValue()) / Math.min(l.doubleValue(),b.doubleValue());
			double bmin = Math.min(l.doubleValue(),b.doubleValue());
			double rho = bmin / 0.6;
			double lambdaC, lambdaD;
			// Above a ratio of 5 the shape terms are fixed; at or below 5 they follow polynomials
			// in lbratio. For lbratio = 2: lambdaC = -0.0114·4 + 0.1441·2 + 0.9645 ≈ 1.2071 and
			// lambdaD = 0.0142·8 - 0.165·4 + 0.8058·2 + 0.465 ≈ 1.5302.
			if (lbratio > 5) {
				lambdaC = 1.5;
				lambdaD = 2.65;
			} else {
				lambdaC = -0.0114 * Math.pow(lbratio,2) + 0.1441 * lbratio + 0.9645;
				lambdaD = 0.0142 * Math.pow(lbratio,3) - 0.165  * Math.pow(lbratio,2) + 0.8058 * lbratio + 0.465;
			}
			// Continuing l = 4, b = 2 with alpha = 0.5, a stress factor of 1 and kd = 1: the
			// divisor is 1.2071·0.5 + 2·√(1.5302·3.333)/3.333 ≈ 0.6036 + 1.3551 = 1.9587, so betak
			// ≈ 9 / 1.9587 ≈ 4.595, and a modulus of 10000 gives kv ≈ 4.595·10000/2 ≈ 22975.
			double betak = ts.getBetak1Factor() * kd * 9.0 / (lambdaC * alpha + 2.0 * Math.pow(lambdaD * rho, alpha) / rho);

			kv.set(betak * em / bmin);
			// Long and short duration stresses take the creep pressure spinner as qMax; every
			// other stress type takes the net limit pressure spinner.
			qMax.set(ts == StressType.SOLLICITATIONS_LONGUE_DUREE || ts == StressType.SOLLICITATIONS_COURTE_DUREE ? pf : pl);
			// kh scales kv by 0.4·(b/l) and by the ratio of the same two shape terms the GNU
			// update uses for kh and kv. For a square base (b = l) that is 0.4·4.5/2.27 ≈ 0.793,
			// so kh ≈ 0.793·kv.
			kh.set(0.4 * kv.doubleValue() * b.doubleValue() / l.doubleValue() *
					(1.2 + 3.3 * Math.pow(l.doubleValue() / b.doubleValue(),0.65)) /
					(0.73 + 1.54 * Math.pow(b.doubleValue() / l.doubleValue(),0.75)));

			// Mise à jour de l'affichage des résultats
			try {
				// valueToString is declared to throw ParseException; any failure blanks all four
				// results together, so the send handler, which parses kv first, never transfers a
				// partial set.
				kvValueLabel.setText(SCIENTIFIC_FORMATTER_00E00.valueToString(kv.doubleValue()));
				qMaxValueLabel.setText(DECIMAL_FORMATTER_00.valueToString(qMax.doubleValue()));
				khValueLabel.setText(SCIENTIFIC_FORMATTER_00E00.valueToString(kh.doubleValue()));
				deltaValueLabel.setText(DECIMAL_FORMATTER_00.valueToString(delta.doubleValue()));
			} catch (ParseException e) {
				kvValueLabel.setText("-");
				qMaxValueLabel.setText("-");
				khValueLabel.setText("-");
				deltaValueLabel.setText("-");
			}
		};
		// Fills the result labels at construction only when PMT is the initially selected method;
		// otherwise it returns at once.
		updatePMTResults.run();

		// Saves every PMT input under a key named after its widget, with the stress type stored by
		// ordinal; it runs only from saveToDataBank after a successful transfer.
		Runnable savePmtToDataBank = () -> {
			dataBank.addValue("pmtBaseLengthSpinner", ((Double)pmtBaseLengthSpinner.getValue()).doubleValue());
			dataBank.addValue("pmtBaseWidthSpinner", ((Double)pmtBaseWidthSpinner.getValue()).doubleValue());
			dataBank.addValue("pmtPressioModulusSpinner", ((Double)pmtPressioModulusSpinner.getValue()).doubleValue());
			dataBank.addValue("pmtPressionFluageSpinner", ((Double)pmtPressionFluageSpinner.getValue()).doubleValue());
			dataBank.addValue("pmtPressionLimiteNetteSpinner", ((Double)pmtPressionLimiteNetteSpinner.getValue()).doubleValue());
			dataBank.addValue("pmtCoefficientRheologiqueSpinner", ((Double)pmtCoefficientRheologiqueSpinner.getValue()).doubleValue());
			dataBank.addValue("pmtTypeSollicitationCombobox", ((StressType)pmtTypeSollicitationCombobox.getSelectedItem2()).ordinal());
			dataBank.addValue("pmtFacteurDynamiqueSpinner", ((Double)pmtFacteurDynamiqueSpinner.getValue()).doubleValue());
			dataBank.addValue("pmtAngleFrottementSpinner", ((Double)pmtAngleFrottementSpinner.getValue()).doubleValue());
		};
		// Restores in the same order; the first missing key stops the rest and leaves the later
		// widgets at their defaults. Each setValue that changes a spinner fires its change
		// listener. The saved ordinal indexes StressType.values(), so reordering that enum remaps
		// saved choices.
		Runnable restorePmtFromDataBank = () -> {
			try {
				pmtBaseLengthSpinner.setValue(dataBank.getDoubleValue("pmtBaseLengthSpinner"));
				pmtBaseWidthSpinner.setValue(dataBank.getDoubleValue("pmtBaseWidthSpinner"));
				pmtPressioModulusSpinner.setValue(dataBank.getDoubleValue("pmtPressioModulusSpinner"));
				pmtPressionFluageSpinner.setValue(dataBank.getDoubleValue("pmtPressionFluageSpinner"));
				pmtPressionLimiteNetteSpinner.setValue(dataBank.getDoubleValue("pmtPressionLimiteNetteSpinner"));
				pmtCoefficientRheologiqueSpinner.setValue(dataBank.getDoubleValue("pmtCoefficientRheologiqueSpinner"));
				pmtTypeSollicitationCombobox.setSelectedItem2(StressType.values()[dataBank.getIntegerValue("pmtTypeSollicitationCombobox")]);
				pmtFacteurDynamiqueSpinner.setValue(dataBank.getDoubleValue("pmtFacteurDynamiqueSpinner"));
				pmtAngleFrottementSpinner.setValue(dataBank.getDoubleValue("pmtAngleFrottementSpinner"));
			} catch (ReferenceNotFoundException ignore) {}
		};

		// Écouteurs pour la mise à jour automatique
		pmtBaseLengthSpinner.addChangeListener(e -> updatePMTResults.run());
		// Every PMT input reruns the whole update; no listener checks which field changed.
		pmtBaseWidthSpinner.addChangeListener(e -> updatePMTResults.run());
		pmtPressioModulusSpinner.addChangeListener(e -> updatePMTResults.run());
		pmtPressionFluageSpinner.addChangeListener(e -> updatePMTResults.run());
		pmtPressionLimiteNetteSpinner.addChangeListener(e -> updatePMTResults.run());
		pmtCoefficientRheologiqueSpinner.addChangeListener(e -> updatePMTResults.run());
		pmtFacteurDynamiqueSpinner.addChangeListener(e -> updatePMTResults.run());
		pmtAngleFrottementSpinner.addChangeListener(e -> updatePMTResults.run());
		// A selection change fires DESELECTED for the old item and SELECTED for the new one;
		// skipping DESELECTED runs the update once, with the new selection.
		pmtTypeSollicitationCombobox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			updatePMTResults.run();
		});

		// Panneau CPT
		JPanel cptDataPanel = new JPanel();
		// Mirrors the PMT panel, replacing the pressuremeter inputs with cone resistance and a
		// soil type whose factors feed the formula.
		cptDataPanel.setLayout(new BoxLayout(cptDataPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(cptDataPanel);
		cptDataPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_utilisateur")));
		JSpinner cptBaseLengthSpinner = GUIFactory.createSpinnerNum(lengthGetter.getAsDouble(), 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		cptDataPanel.add(createRowPanel(GUIFactory.createLabel("longueur_base_l","longueur_base_l",null, new Dimension(LABEL_WIDTH, 30)), cptBaseLengthSpinner));
		JSpinner cptBaseWidthSpinner = GUIFactory.createSpinnerNum(widthGetter.getAsDouble(), 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		cptDataPanel.add(createRowPanel(GUIFactory.createLabel("largeur_base_b","largeur_base_b",null, new Dimension(LABEL_WIDTH, 30)), cptBaseWidthSpinner));
		JSpinner cptResistancePointeSpinner = GUIFactory.createSpinnerNum(0.0, 0.0, 10000000.0, 1, 100, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		cptDataPanel.add(createRowPanel(GUIFactory.createLabel("resistance_pointe_qc_kpa","resistance_pointe_qc_kpa",null, new Dimension(LABEL_WIDTH, 30)), cptResistancePointeSpinner));
		PJComboBox<CPTFrontSoilType> cptTypeSolCombobox = GUIFactory.createComboBox(CPTFrontSoilType.class);
		cptTypeSolCombobox.setMaximumSize(new Dimension(1000, 20));
		cptDataPanel.add(createRowPanel(GUIFactory.createLabel("type_sol", "type_sol", null, new Dimension(LABEL_WIDTH, 30)), cptTypeSolCombobox));
		PJComboBox<StressType> cptTypeSollicitationCombobox = GUIFactory.createComboBox(StressType.class);
		cptTypeSollicitationCombobox.setMaximumSize(new Dimension(1000,20));
		cptDataPanel.add(createRowPanel(GUIFactory.createLabel("type_sollicitations","type_sollicitations",null, new Dimension(LABEL_WIDTH, 30)), cptTypeSollicitationCombobox));
		JSpinner cptFacteurDynamiqueSpinner = GUIFactory.createSpinnerNum(1.0, 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		JPanel cptFacteurDynamiquePanel = createRowPanel(GUIFactory.createLabel("facteur_majorateur_dynamique","facteur_majorateur_dynamique",null, new Dimension(LABEL_WIDTH, 30)), cptFacteurDynamiqueSpinner);
		cptDataPanel.add(cptFacteurDynamiquePanel);
		JSpinner cptAngleFrottementSpinner = GUIFactory.createSpinnerNum(1.0, 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		JPanel cptAngleFrottementPanel = createRowPanel(GUIFactory.createLabel("angle_frottement_interface","angle_frottement_interface",null, new Dimension(LABEL_WIDTH, 30)), cptAngleFrottementSpinner);
		cptDataPanel.add(cptAngleFrottementPanel);
		cptAngleFrottementPanel.setVisible(tangentialEnabled);

		// Recomputes CPT results. Alpha comes from the soil type rather than a spinner, so only a
		// zero width is guarded; l, b and delta are written before the guard.
		Runnable updateCPTResults = () -> {
			if (methodCombobox.getSelectedItem2() != WizardMethod.CPT) {
				return;
			}
			cptFacteurDynamiquePanel.setVisible(cptTypeSollicitationCombobox.getSelectedItem2() == StressType.SOLLICITATIONS_SISMIQUES);
			l.set((Double)cptBaseLengthSpinner.getValue());
			b.set((Double)cptBaseWidthSpinner.getValue());
			double qc = (Double)cptResistancePointeSpinner.getValue();
			StressType ts = (StressType)cptTypeSollicitationCombobox.getSelectedItem2();
			CPTFrontSoilType soil = (CPTFrontSoilType)cptTypeSolCombobox.getSelectedItem2();
			double kd = ts == StressType.SOLLICITATIONS_SISMIQUES ? (Double)cptFacteurDynamiqueSpinner.getValue() : 1.0;
			delta.set((Double)cptAngleFrottementSpinner.getValue());

			if (b.doubleValue() == 0) {
				kvValueLabel.setText("-");
				qMaxValueLabel.setText("-");
				khValueLabel.setText("-");
				deltaValueLabel.setText("-");
				return;
			}

			// Alpha, the extra betak multiplier and the two qMax divisors all come from the
			// selected soil type through getFactorCpt4, getFactorCpt1, getFactorCpt2 and
			// getFactorCpt3.
			double alpha = soil.getFactorCpt4();

			// Same ratio, threshold and polynomials as the PMT update, duplicated here rather than
			// shared, so a change to one leaves the other as it was.
			double lbratio = Math.max(l.doubleValue(),b.doubleValue()) / Math.min(l.doubleValue(),b.doubleValue());
			double bmin = Math.min(l.doubleValue(),b.doubleValue());
			double rho = bmin / 0.6;
			double lambdaC, lambdaD;
			if (lbratio > 5) {
				lambdaC = 1.5;
				lambdaD = 2.65;
			} else {
				lambdaC = -0.0114 * Math.pow(lbratio,2) + 0.1441 * lbratio + 0.9645;
				lambdaD = 0.0142 * Math.pow(lbratio,3) - 0.165  * Math.pow(lbratio,2) + 0.8058 * lbratio + 0.465;
			}
			// The PMT betak with getFactorCpt1 as an extra multiplier; kv then divides betak·qc by
			// the short side.
			double betak = ts.getBetak1Factor() * kd * 9.0 * soil.getFactorCpt1() / (lambdaC * alpha + 2.0 * Math.pow(lambdaD * rho, alpha) / rho);
			// Long and short duration stresses divide by getFactorCpt2, others by getFactorCpt3,
			// so qMax = qc / factor; qc = 5000 with a factor of 2 gives qMax = 2500.
			double betap = ts == StressType.SOLLICITATIONS_LONGUE_DUREE || ts == StressType.SOLLICITATIONS_COURTE_DUREE ? 1.0 / soil.getFactorCpt2() : 1.0 / soil.getFactorCpt3();

			kv.set(betak * qc / bmin);
			qMax.set(betap * qc);
			// Derived from kv exactly as in the PMT update.
			kh.set(0.4 * kv.doubleValue() * b.doubleValue() / l.doubleValue() *
					(1.2 + 3.3 * Math.pow(l.doubleValue() / b.doubleValue(),0.65)) /
					(0.73 + 1.54 * Math.pow(b.doubleValue() / l.doubleValue(),0.75)));

			// Mise à jour de l'affichage des résultats
			try {
				kvValueLabel.setText(SCIENTIFIC_FORMATTER_00E00.valueToString(kv.doubleValue()));
				qMaxValueLabel.setText(DECIMAL_FORMATTER_00.valueToString(qMax.doubleValue()));
				khValueLabel.setText(SCIENTIFIC_FORMATTER_00E00.valueToString(kh.doubleValue()));
				deltaValueLabel.setText(DECIMAL_FORMATTER_00.valueToString(delta.doubleValue()));
			} catch (ParseException e) {
				kvValueLabel.setText("-");
				qMaxValueLabel.setText("-");
				khValueLabel.setText("-");
				deltaValueLabel.setText("-");
			}
		};
		// Does nothing unless CPT is the initially selected method.
		updateCPTResults.run();

		// Soil type and stress type are stored by ordinal next to the spinner values.
		Runnable saveCptToDataBank = () -> {
			dataBank.addValue("cptBaseLengthSpinner", ((Double)cptBaseLengthSpinner.getValue()).doubleValue());
			dataBank.addValue("cptBaseWidthSpinner", ((Double)cptBaseWidthSpinner.getValue()).doubleValue());
			dataBank.addValue("cptResistancePointeSpinner", ((Double)cptResistancePointeSpinner.getValue()).doubleValue());
			dataBank.addValue("cptTypeSolCombobox", ((CPTFrontSoilType)cptTypeSolCombobox.getSelectedItem2()).ordinal());
			dataBank.addValue("cptTypeSollicitationCombobox", ((StressType)cptTypeSollicitationCombobox.getSelectedItem2()).ordinal());
			dataBank.addValue("cptFacteurDynamiqueSpinner", ((Double)cptFacteurDynamiqueSpinner.getValue()).doubleValue());
			dataBank.addValue("cptAngleFrottementSpinner", ((Double)cptAngleFrottementSpinner.getValue()).doubleValue());
		};
		// A missing key or a reordered enum affects this restore the same way as the PMT one.
		Runnable restoreCptFromDataBank = () -> {
			try {
				cptBaseLengthSpinner.setValue(dataBank.getDoubleValue("cptBaseLengthSpinner"));
				cptBaseWidthSpinner.setValue(dataBank.getDoubleValue("cptBaseWidthSpinner"));
				cptResistancePointeSpinner.setValue(dataBank.getDoubleValue("cptResistancePointeSpinner"));
				cptTypeSolCombobox.setSelectedItem2(CPTFrontSoilType.values()[dataBank.getIntegerValue("cptTypeSolCombobox")]);
				cptTypeSollicitationCombobox.setSelectedItem2(StressType.values()[dataBank.getIntegerValue("cptTypeSollicitationCombobox")]);
				cptFacteurDynamiqueSpinner.setValue(dataBank.getDoubleValue("cptFacteurDynamiqueSpinner"));
				cptAngleFrottementSpinner.setValue(dataBank.getDoubleValue("cptAngleFrottementSpinner"));
			} catch (ReferenceNotFoundException ignore) {}
		};

		// Écouteurs pour la mise à jour automatique
		cptBaseLengthSpinner.addChangeListener(e -> {
			updateCPTResults.run();
		});
		cptBaseWidthSpinner.addChangeListener(e -> {
			updateCPTResults.run();
		});
		cptResistancePointeSpinner.addChangeListener(e -> {
			updateCPTResults.run();
		});
		cptFacteurDynamiqueSpinner.addChangeListener(e -> {
			updateCPTResults.run();
		});
		cptAngleFrottementSpinner.addChangeListener(e -> {
			updateCPTResults.run();
		});
		// Soil and stress combos ignore DESELECTED events so each change recomputes once.
		cptTypeSolCombobox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			updateCPTResults.run();
		});
		cptTypeSollicitationCombobox.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				return;
			}
			updateCPTResults.run();
		});

		// Panneau GNU
		JPanel gnuDataPanel = new JPanel();
		// Takes the shear modulus, Poisson and max pressure spinners and has no stress type or
		// dynamic factor row.
		gnuDataPanel.setLayout(new BoxLayout(gnuDataPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(gnuDataPanel);
		gnuDataPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_utilisateur")));
		JSpinner gnuBaseLengthSpinner = GUIFactory.createSpinnerNum(lengthGetter.getAsDouble(), 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		gnuDataPanel.add(createRowPanel(GUIFactory.createLabel("longueur_base_l","longueur_base_l",null, new Dimension(LABEL_WIDTH, 30)), gnuBaseLengthSpinner));
		JSpinner gnuBaseWidthSpinner = GUIFactory.createSpinnerNum(widthGetter.getAsDouble(), 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		gnuDataPanel.add(createRowPanel(GUIFactory.createLabel("largeur_base_b","largeur_base_b",null, new Dimension(LABEL_WIDTH, 30)), gnuBaseWidthSpinner));
		JSpinner gnuModuleCisaillementSpinner = GUIFactory.createSpinnerNum(0.0, 0.0, 10000000.0, 1, 100, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
		gnuDataPanel.add(createRowPanel(GUIFactory.createLabel("module_cisaillement_g_kpa","module_cisaillement_g_kpa",null, new Dimension(LABEL_WIDTH, 30)), gnuModuleCisaillementSpinner));
		JSpinner gnuCoefficientPoissonSpinner = GUIFactory.createSpinnerNum(0.0, 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		gnuDataPanel.add(createRowPanel(GUIFactory.createLabel("coefficient_poisson_nu","coefficient_poisson_nu",null, new Dimension(LABEL_WIDTH, 30)), gnuCoefficientPoissonSpinner));
		// The only input whose range goes negative, down to -10,000,000; it passes straight into
		// qMax.
		JSpinner gnuPressionMaxSpinner = GUIFactory.createSpinnerNum(0.0, -10000000.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		gnuDataPanel.add(createRowPanel(GUIFactory.createLabel("pression_max_kpa","pression_max_kpa",null, new Dimension(LABEL_WIDTH, 30)), gnuPressionMaxSpinner));

		JSpinner gnuAngleFrottementSpinner = GUIFactory.createSpinnerNum(1.0, 0.0, 10000000.0, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
		JPanel gnuAngleFrottementPanel = createRowPanel(GUIFactory.createLabel("angle_frottement_interface","angle_frottement_interface",null, new Dimension(LABEL_WIDTH, 30)), gnuAngleFrottementSpinner);
		gnuDataPanel.add(gnuAngleFrottementPanel);
		gnuAngleFrottementPanel.setVisible(tangentialEnabled);

		// Recomputes GNU results. qMax is copied before the guard, which covers zero width, length
		// or modulus because kv divides by b, kh by l, and b/l by l.
		Runnable updateGNUResults = () -> {
			if (methodCombobox.getSelectedItem2() != WizardMethod.GNU) {
				return;
			}
			l.set((Double)gnuBaseLengthSpinner.getValue());
			b.set((Double)gnuBaseWidthSpinner.getValue());
			delta.set((Double)gnuAngleFrottementSpinner.getValue());
			double g = (Double)gnuModuleCisaillementSpinner.getValue();
			double nu = (Double)gnuCoefficientPoissonSpinner.getValue();
			qMax.set((Double)gnuPressionMaxSpinner.getValue());

			if (b.doubleValue() == 0 || l.doubleValue() == 0 || g == 0) {
				kvValueLabel.setText("-");
				qMaxValueLabel.setText("-");
				khValueLabel.setText("-");
				deltaValueLabel.setText("-");
				return;
			}
			// kv = G/(1 - nu)·(0.73 + 1.54·(b/l)^0.75)/b and kh = G/(2 - nu)·(1.2 +
			// 3.3·(l/b)^0.65)/l. Example: b = l = 2, G = 1000, nu = 0.3 gives kv ≈ 1428.57·2.27/2
			// ≈ 1621.4 and kh ≈ 588.24·4.5/2 ≈ 1323.5.
			kv.set(g / (1.0 - nu) *
					((0.73 + 1.54 * Math.pow(b.doubleValue() / l.doubleValue(),0.75)) / b.doubleValue()));
			kh.set(g / (2.0 - nu) *
					((1.2 + 3.3 * Math.pow(l.doubleValue() / b.doubleValue(),0.65)) / l.doubleValue()));
			// Mise à jour de l'affichage des résultats
			try {
				kvValueLabel.setText(SCIENTIFIC_FORMATTER_00E00.valueToString(kv.doubleValue()));
				qMaxValueLabel.setText(DECIMAL_FORMATTER_00.valueToString(qMax.doubleValue()));
				khValueLabel.setText(SCIENTIFIC_FORMATTER_00E00.valueToString(kh.doubleValue()));
				deltaValueLabel.setText(DECIMAL_FORMATTER_00.valueToString(delta.doubleValue()));
			} catch (ParseException e) {
				kvValueLabel.setText("-");
				qMaxValueLabel.setText("-");
				khValueLabel.setText("-");
				deltaValueLabel.setText("-");
			}
		};
		// Returns at once unless GNU is the initially selected method.
		updateGNUResults.run();

		// GNU has no enum choices, so every value is stored as a double.
		Runnable saveGNUToDataBank = () -> {
			dataBank.addValue("gnuBaseLengthSpinner", ((Double)gnuBaseLengthSpinner.getValue()).doubleValue());
			dataBank.addValue("gnuBaseWidthSpinner", ((Double)gnuBaseWidthSpinner.getValue()).doubleValue());
			dataBank.addValue("gnuAngleFrottementSpinner", ((Double)gnuAngleFrottementSpinner.getValue()).doubleValue());
			dataBank.addValue("gnuModuleCisaillementSpinner", ((Double)gnuModuleCisaillementSpinner.getValue()).doubleValue());
			dataBank.addValue("gnuCoefficientPoissonSpinner", ((Double)gnuCoefficientPoissonSpinner.getValue()).doubleValue());
			dataBank.addValue("gnuPressionMaxSpinner", ((Double)gnuPressionMaxSpinner.getValue()).doubleValue());
		};
		Runnable restoreGNUFromDataBank = () -> {
			try {
				gnuBaseLengthSpinner.setValue(dataBank.getDoubleValue("gnuBaseLengthSpinner"));
				gnuBaseWidthSpinner.setValue(dataBank.getDoubleValue("gnuBaseWidthSpinner"));
				gnuAngleFrottementSpinner.setValue(dataBank.getDoubleValue("gnuAngleFrottementSpinner"));
				gnuModuleCisaillementSpinner.setValue(dataBank.getDoubleValue("gnuModuleCisaillementSpinner"));
				gnuCoefficientPoissonSpinner.setValue(dataBank.getDoubleValue("gnuCoefficientPoissonSpinner"));
				gnuPressionMaxSpinner.setValue(dataBank.getDoubleValue("gnuPressionMaxSpinner"));
			} catch (ReferenceNotFoundException ignore) {}
		};

		// Écouteurs pour la mise à jour automatique
		gnuBaseLengthSpinner.addChangeListener(e -> updateGNUResults.run());
		gnuBaseWidthSpinner.addChangeListener(e -> updateGNUResults.run());
		gnuAngleFrottementSpinner.addChangeListener(e -> updateGNUResults.run());
		gnuModuleCisaillementSpinner.addChangeListener(e -> updateGNUResults.run());
		gnuCoefficientPoissonSpinner.addChangeListener(e -> updateGNUResults.run());
		gnuPressionMaxSpinner.addChangeListener(e -> updateGNUResults.run());

		// Only SELECTED events count: the listener shows the new method's panel, hides the others
		// and reruns that method's update so the shared labels show its results rather than those
		// of the method left behind.
		methodCombobox.addItemListener(e -> {
			if (e.getStateChange() != ItemEvent.SELECTED) {
				return;
			}
			pmtDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.PMT);
			cptDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.CPT);
			gnuDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.GNU);
			if (methodCombobox.getSelectedItem2() == WizardMethod.PMT) {
				updatePMTResults.run();
			}
			if (methodCombobox.getSelectedItem2() == WizardMethod.CPT) {
				updateCPTResults.run();
			}
			if (methodCombobox.getSelectedItem2() == WizardMethod.GNU) {
				updateGNUResults.run();
			}
		});
		// Sets visibility for the initial selection, since the item listener fires only on later
		// changes.
		pmtDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.PMT);
		cptDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.CPT);
		gnuDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.GNU);

		// Panneau de résultats commun
		int spaceBefore = 10;
		// Struts of 10 pixels before each result label and 65 after each value keep the result
		// rows aligned.
		int spaceAfter = 65;
		JPanel resultPanel = new JPanel();
		resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(resultPanel);
		resultPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats")));

		// kh and delta rows are hidden unless tangentialEnabled, matching the send handler, which
		// transfers those two only in that case.
		resultPanel.add(createRowPanel(Box.createHorizontalStrut(spaceBefore), GUIFactory.createLabel("kv_kpa_m","raideur_verticale_base",null, new Dimension(150, 30)), kvValueLabel, Box.createHorizontalStrut(spaceAfter)));
		resultPanel.add(createRowPanel(Box.createHorizontalStrut(spaceBefore), GUIFactory.createLabel("qmax_kpa","qmax",null, new Dimension(150, 30)), qMaxValueLabel, Box.createHorizontalStrut(spaceAfter)));
		JPanel khPanel = createRowPanel(Box.createHorizontalStrut(spaceBefore), GUIFactory.createLabel("kh_kpa_m","raideur_tangentielle_base",null, new Dimension(150, 30)), khValueLabel, Box.createHorizontalStrut(spaceAfter));
		resultPanel.add(khPanel);
		JPanel deltaPanel = createRowPanel(Box.createHorizontalStrut(spaceBefore), GUIFactory.createLabel("delta_degre","delta_degre",null, new Dimension(150, 30)), deltaValueLabel, Box.createHorizontalStrut(spaceAfter));
		resultPanel.add(deltaPanel);
		khPanel.setVisible(tangentialEnabled);
		deltaPanel.setVisible(tangentialEnabled);

		// Boutons d'action
		JButton sendButton = new JButton(Resource.getLabel("transferer"));
		// The transfer button is the only path that calls the result setters or saves to the data
		// bank.
		sendButton.setFont(sendButton.getFont().deriveFont(Font.BOLD));
		JButton cancelButton = new JButton(Resource.getLabel("annuler"));

		// Saves the method by ordinal, then the inputs of all three panels, not only the visible
		// one, so each panel reopens with its own last values.
		Runnable saveToDataBank = () -> {
			dataBank.addValue("methodCombobox", ((WizardMethod)methodCombobox.getSelectedItem2()).ordinal());
			savePmtToDataBank.run();
			saveCptToDataBank.run();
			saveGNUToDataBank.run();
		};

		// Restores the method first, then each panel. A missing method key skips all three panel
		// restores, so every widget keeps its constructor default.
		Runnable restoreFromDataBank = () -> {
			try {
				methodCombobox.setSelectedItem2(WizardMethod.values()[dataBank.getIntegerValue("methodCombobox")]);
				restorePmtFromDataBank.run();
				restoreCptFromDataBank.run();
				restoreGNUFromDataBank.run();
			} catch (ReferenceNotFoundException ignored) {}
		};

		// Checks that kv parses, settles the dimension question, pushes results, then saves inputs
		// and closes; a ParseException at any step shows the message and keeps the dialog open.
		sendButton.addActionListener(e -> {
			try {
				// Results showing "-" make this throw before the foundation dimensions are touched.
				SCIENTIFIC_FORMATTER_00E00.stringToValue(kvValueLabel.getText());
				// Poser une question si la largeur ou la longueur de la dalle ne correspond pas à la base
				if (l.doubleValue() != lengthGetter.getAsDouble() || b.doubleValue() != widthGetter.getAsDouble()) {
					// YES pushes the edited length and width before the results, NO keeps the
					// caller's dimensions and still transfers, and CANCEL or closing the prompt
					// returns without transferring or saving.
					int result = JOptionPane.showConfirmDialog(SemiprofRectangularBaseLawWizard.this, Resource.getLabel("dimensions_fondation_changees_voulez_vous_rapatrier"), Resource.getLabel("confirmation"), JOptionPane.YES_NO_CANCEL_OPTION);
					if (result == JOptionPane.YES_OPTION) {
						lengthSetter.accept(l.doubleValue());
						widthSetter.accept(b.doubleValue());
					} else if (result != JOptionPane.NO_OPTION) {
						return;
					}
				}
				// Values are parsed from the label text, so the caller receives the numbers as
				// displayed by the formatters rather than the doubles held in kv, qMax, kh and
				// delta.
				kvSetter.accept((Double)SCIENTIFIC_FORMATTER_00E00.stringToValue(kvValueLabel.getText()));
				qmaxSetter.accept((Double)DECIMAL_FORMATTER_00.stringToValue(qMaxValueLabel.getText()));

				if (tangentialEnabled) {
					khSetter.accept((Double)SCIENTIFIC_FORMATTER_00E00.stringToValue(khValueLabel.getText()));
					deltaSetter.accept((Double)DECIMAL_FORMATTER_00.stringToValue(deltaValueLabel.getText()));
				}
				// Inputs are saved only after every setter has run; cancelling or closing the
				// dialog leaves the data bank untouched.
				saveToDataBank.run();
				dispose();
			} catch (ParseException ex) {
				ex.printStackTrace();
				JOptionPane.showMessageDialog(SemiprofRectangularBaseLawWizard.this, ex.getLocalizedMessage(), Resource.getLabel("resultats"), JOptionPane.ERROR_MESSAGE);
			}
		});

		cancelButton.addActionListener(e -> dispose());

		// Panneau de boutons
		JPanel buttonPanel = new JPanel();
		mainPanel.add(buttonPanel);
		buttonPanel.add(sendButton);
		buttonPanel.add(cancelButton);

		setContentPane(mainPanel);
		// Taller when tangentialEnabled to fit the angle row and the kh and delta rows.
		setPreferredSize(new Dimension(420, tangentialEnabled ? 550 : 450));
		pack();
		setResizable(false);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		// Runs after pack and after every listener is attached, so restored spinner values fire
		// their change listeners, and before setVisible, so the dialog opens already showing them.
		restoreFromDataBank.run();
		setVisible(true);
	}

	/**
	 * Lays out the given components in a left-aligned FlowLayout in argument order; every input
	 * and result row is built this way.
	 */
	private JPanel createRowPanel(Component ... comp) {
		JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for(Component component : comp) {
			rowPanel.add(component);
		}
		return rowPanel;
	}
}
