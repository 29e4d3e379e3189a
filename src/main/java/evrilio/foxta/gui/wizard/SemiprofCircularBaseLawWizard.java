/*
 * Builds a dialog that works out stiffness and bearing values for a circular base from one of
 * three input methods and passes them back through the supplied callbacks. Each method has its own
 * input panel and its own update lambda. Every input listener recomputes only when its own method
 * is selected, writing into shared AtomicDouble holders and four shared result labels. Switching
 * methods hides the other panels and reruns the newly active computation. On send, results are
 * parsed back from the label text, a changed diameter can be copied back after confirmation, and
 * every panel's inputs are stored in the WizardDataBank, from which they are restored just before
 * the dialog is shown.
 */
package evrilio.foxta.gui.wizard;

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
import javax.swing.JTextField;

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

public class SemiprofCircularBaseLawWizard extends Wizard {
	/**
	 * Width in pixels of the labels in the input rows; the result rows use a fixed 150 instead.
	 */
	private final static int LABEL_WIDTH = 200;
	
	/**
	 * Builds, lays out, restores and shows the whole dialog; all later computing happens in the
	 * lambdas created here. diameterGetter supplies the spinners' starting diameter and the
	 * reference compared on send, and the setters receive results only when send succeeds.
	 * tangentialEnabled decides whether the friction-angle rows and the kh and delta results are
	 * shown and transferred.
	 */
	public SemiprofCircularBaseLawWizard(DoubleSupplier diameterGetter, DoubleConsumer diameterSetter, DoubleConsumer kvSetter, DoubleConsumer qmaxSetter,
									DoubleConsumer khSetter, DoubleConsumer deltaSetter, boolean tangentialEnabled, WizardDataBank dataBank) {

		super(Resource.getLabel("base_wizard_tooltip"), true);

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));

		// Method combobox
		PJComboBox<WizardMethod> methodCombobox = GUIFactory.createComboBox(WizardMethod.class);
		methodCombobox.setMaximumSize(new Dimension(1_000, 20));
		mainPanel.add(createRowPanel(GUIFactory.createLabel("methode", "methode", null, new Dimension(100, 30)), methodCombobox));

		// Results to bounce back to SemiProf
		AtomicDouble kv = new AtomicDouble(0);
		// Mutable holders for results shared by the three update lambdas and the send handler;
		// lambdas may capture only effectively final locals, so the values live inside these
		// objects rather than in plain doubles.
		AtomicDouble qMax = new AtomicDouble(0);
		AtomicDouble kh = new AtomicDouble(0);
		AtomicDouble delta = new AtomicDouble(0);

		// Holds the diameter of whichever panel last computed; it starts at the caller's value so
		// that, if no update has run, the send check sees no change.
		AtomicDouble baseDiameter = new AtomicDouble(diameterGetter.getAsDouble());

		// The four result labels are shared by all three methods, so the text belongs to whichever
		// update ran last.
		JLabel kvValueLabel = new JLabel();
		kvValueLabel.setHorizontalAlignment(JTextField.RIGHT);
		kvValueLabel.setPreferredSize(new Dimension(100, 30));

		JLabel qMaxValueLabel = new JLabel();
		qMaxValueLabel.setHorizontalAlignment(JTextField.RIGHT);
		qMaxValueLabel.setPreferredSize(new Dimension(100, 30));

		JLabel khValueLabel = new JLabel();
		khValueLabel.setHorizontalAlignment(JTextField.RIGHT);
		khValueLabel.setPreferredSize(new Dimension(100, 30));

		JLabel deltaValueLabel = new JLabel();
		deltaValueLabel.setHorizontalAlignment(JTextField.RIGHT);
		deltaValueLabel.setPreferredSize(new Dimension(100, 30));

		// PMT input panel; its widgets are read only by updatePMTResults and the PMT save and
		// restore lambdas.
		JPanel pmtDataPanel = new JPanel();
				pmtDataPanel.setLayout(new BoxLayout(pmtDataPanel, BoxLayout.PAGE_AXIS));
				mainPanel.add(pmtDataPanel);
				pmtDataPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_utilisateur")));

				// Base diameter b (m)
				JSpinner pmtbaseDiameterSpinner = GUIFactory.createSpinnerNum(diameterGetter.getAsDouble(), 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
				// Each method's diameter spinner starts at the caller's diameter, so every panel
				// begins from the same base size.
				pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("diametre_base_b_m", "diametre_base_b_m", null, new Dimension(LABEL_WIDTH, 30)), pmtbaseDiameterSpinner));

				// Modulus (kPa)
				JSpinner pmtPressioModulusSpinner = GUIFactory.createSpinnerNum(0, 0, 10_000_000, 1, 100, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
				pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("module_pressiometrique_kpa", "module_pressiometrique_kpa", null, new Dimension(LABEL_WIDTH, 30)), pmtPressioModulusSpinner));

				// pf (kPa)
				JSpinner pmtPressionFluageSpinner = GUIFactory.createSpinnerNum(0, 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
				pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("pression_fluage_nette_kpa", "pression_fluage_nette_kpa", null, new Dimension(LABEL_WIDTH, 30)), pmtPressionFluageSpinner));

				// pl (kPa)
				JSpinner pmtPressionLimiteNetteSpinner = GUIFactory.createSpinnerNum(0, 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
				pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("pression_limite_nette_kpa", "pression_limite_nette_kpa", null, new Dimension(LABEL_WIDTH, 30)), pmtPressionLimiteNetteSpinner));

				// Rheological coefficient alpha
				JSpinner pmtCoefficientRheologiqueSpinner = GUIFactory.createSpinnerNum(0, 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
				pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("coefficient_rheologique_alpha", "coefficient_rheologique_alpha", null, new Dimension(LABEL_WIDTH, 30)), pmtCoefficientRheologiqueSpinner));

				// Types of stress combobox 
				PJComboBox<StressType> pmtTypeSollicitationCombobox = GUIFactory.createComboBox(StressType.class);
				pmtTypeSollicitationCombobox.setMaximumSize(new Dimension(1_000, 20));
				pmtDataPanel.add(createRowPanel(GUIFactory.createLabel("type_sollicitations", "type_sollicitations", null, new Dimension(LABEL_WIDTH, 30)), pmtTypeSollicitationCombobox));

				// Dynamic factor
				JSpinner pmtFacteurDynamiqueSpinner = GUIFactory.createSpinnerNum(1d, 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
				JPanel pmtFacteurDynamiquePanel = createRowPanel(GUIFactory.createLabel("facteur_majorateur_dynamique", "facteur_majorateur_dynamique", null, new Dimension(LABEL_WIDTH, 30)), pmtFacteurDynamiqueSpinner);
				pmtDataPanel.add(pmtFacteurDynamiquePanel);

				// Interface friction angle
				JSpinner pmtAngleFrottementSpinner = GUIFactory.createSpinnerNum(1d, 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
				JPanel pmtAngleFrottementPanel = createRowPanel(GUIFactory.createLabel("angle_frottement_interface", "angle_frottement_interface", null, new Dimension(LABEL_WIDTH, 30)), pmtAngleFrottementSpinner);
				pmtDataPanel.add(pmtAngleFrottementPanel);
				// The row is hidden rather than removed when tangential results are off, so the
				// spinner still feeds delta and the data bank.
				pmtAngleFrottementPanel.setVisible(tangentialEnabled);

				// Recomputes the PMT results from this panel. It returns at once unless PMT is
				// selected, so PMT listeners that fire while another method is active leave the
				// shared holders and labels alone. The casts unbox the spinners' values and need
				// them to be Double.
				Runnable updatePMTResults = () -> {
					if(methodCombobox.getSelectedItem2() != WizardMethod.PMT)
						return;

					// Show/hide "facteur majorateur dynamique"
					pmtFacteurDynamiquePanel.setVisible(pmtTypeSollicitationCombobox.getSelectedItem2() == StressType.SOLLICITATIONS_SISMIQUES);

					// Diameter and delta reach the shared holders before the guard below, so they
					// change even when the other results are blanked.
					baseDiameter.set((double) pmtbaseDiameterSpinner.getValue());
					delta.set((double) pmtAngleFrottementSpinner.getValue());

					double em = (double) pmtPressioModulusSpinner.getValue();
					double pf = (double) pmtPressionFluageSpinner.getValue();
					double pl = (double) pmtPressionLimiteNetteSpinner.getValue();
					double alpha = (double) pmtCoefficientRheologiqueSpinner.getValue();

					StressType ts = (StressType) pmtTypeSollicitationCombobox.getSelectedItem2();
					// The dynamic factor applies only to seismic stress; every other stress type
					// uses a neutral 1 whatever the spinner holds.
					double kd = ts == StressType.SOLLICITATIONS_SISMIQUES ? (double) pmtFacteurDynamiqueSpinner.getValue() : 1d;

					// A zero diameter or zero alpha shows '-' in every result label and returns
					// before kv, qMax and kh are written, so those holders keep their earlier
					// values.
					if(baseDiameter.doubleValue() == 0 || alpha == 0 || alpha == 0) {
						kvValueLabel.setText("-");
						qMaxValueLabel.setText("-");
						khValueLabel.setText("-");
						deltaValueLabel.setText("-");
						return;
					}

					// Example with kd 1, b 1.2 and alpha 0.5: rho is 2, rho^alpha is about 1.414,
					// the denominator is 0.5 + 2·1.414/2 ≈ 1.914, so betak ≈ 9·betak1/1.914 ≈
					// 4.70·betak1.
					double rho = baseDiameter.doubleValue() / 0.6;
					double betak1 = ts.getBetak1Factor();
					double betak = (kd * betak1 * 9) / (alpha + (2 * Math.pow(rho, alpha)) / rho);
					// kv scales betak by the modulus over the diameter; continuing the example
					// with em 10000 gives kv ≈ 4.70·betak1·10000/1.2 ≈ 39200·betak1, and kh below
					// is 0.8 of that.
					kv.set(betak * em / baseDiameter.doubleValue());
					// Long- and short-duration stress take the creep pressure pf as qMax; every
					// other stress type takes the net limit pressure pl.
					qMax.set(ts == StressType.SOLLICITATIONS_LONGUE_DUREE || ts == StressType.SOLLICITATIONS_COURTE_DUREE ? pf : pl);
					kh.set(0.8 * kv.doubleValue());

					// The labels use the same formatters the send handler later parses with; if
					// formatting fails, all four labels become '-' so no mix of old and new values
					// is shown.
					try {
						kvValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(kv.doubleValue()));
						qMaxValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.valueToString(qMax.doubleValue()));
						khValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(kh.doubleValue()));
						deltaValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.valueToString(delta.doubleValue()));

					} catch (ParseException e) {
						kvValueLabel.setText("-");
						qMaxValueLabel.setText("-");
						khValueLabel.setText("-");
						deltaValueLabel.setText("-");
					}
				};

				// Runs once at build time so the labels are filled when PMT is the initial
				// selection; otherwise it returns immediately.
				updatePMTResults.run();

				// Stores each PMT input under a key named after its widget; the stress type is
				// stored as its enum ordinal, so the order of StressType constants decides what a
				// stored value restores to.
				Runnable savePmtToDataBank = () -> {
					dataBank.addValue("pmtbaseDiameterSpinner", (double) pmtbaseDiameterSpinner.getValue());
					dataBank.addValue("pmtPressioModulusSpinner", (double) pmtPressioModulusSpinner.getValue());
					dataBank.addValue("pmtPressionFluageSpinner", (double) pmtPressionFluageSpinner.getValue());
					dataBank.addValue("pmtPressionLimiteNetteSpinner", (double) pmtPressionLimiteNetteSpinner.getValue());
					dataBank.addValue("pmtCoefficientRheologiqueSpinner", (double) pmtCoefficientRheologiqueSpinner.getValue());
					dataBank.addValue("pmtTypeSollicitationCombobox", ((StressType) pmtTypeSollicitationCombobox.getSelectedItem2()).ordinal());
					dataBank.addValue("pmtFacteurDynamiqueSpinner", (double) pmtFacteurDynamiqueSpinner.getValue());
					dataBank.addValue("pmtAngleFrottementSpinner", (double) pmtAngleFrottementSpinner.getValue());
				};

				// Puts stored PMT inputs back into the widgets, which fires their listeners and so
				// recomputes when PMT is selected. A missing key throws ReferenceNotFoundException
				// and ends the restore there: widgets set before it keep the stored values, the
				// rest keep their defaults.
				Runnable restorePmtFromDataBank = () -> {
					try {
						pmtbaseDiameterSpinner.setValue(dataBank.getDoubleValue("pmtbaseDiameterSpinner"));
						pmtPressioModulusSpinner.setValue(dataBank.getDoubleValue("pmtPressioModulusSpinner"));
						pmtPressionFluageSpinner.setValue(dataBank.getDoubleValue("pmtPressionFluageSpinner"));
						pmtPressionLimiteNetteSpinner.setValue(dataBank.getDoubleValue("pmtPressionLimiteNetteSpinner"));
						pmtCoefficientRheologiqueSpinner.setValue(dataBank.getDoubleValue("pmtCoefficientRheologiqueSpinner"));
						pmtTypeSollicitationCombobox.setSelectedItem2(StressType.values()[dataBank.getIntegerValue("pmtTypeSollicitationCombobox")]);
						pmtFacteurDynamiqueSpinner.setValue(dataBank.getDoubleValue("pmtFacteurDynamiqueSpinner"));
						pmtAngleFrottementSpinner.setValue(dataBank.getDoubleValue("pmtAngleFrottementSpinner"));
						
					} catch (ReferenceNotFoundException e) {}
				};
				
				// Spinners listeners
				pmtbaseDiameterSpinner.addChangeListener(e -> updatePMTResults.run());
				// Every PMT spinner reruns the update on any value change; the stress-type
				// combobox is covered by its item listener below.
				pmtPressioModulusSpinner.addChangeListener(e -> updatePMTResults.run());
				pmtPressionFluageSpinner.addChangeListener(e -> updatePMTResults.run());
				pmtPressionLimiteNetteSpinner.addChangeListener(e -> updatePMTResults.run());
				pmtCoefficientRheologiqueSpinner.addChangeListener(e -> updatePMTResults.run());
				pmtFacteurDynamiqueSpinner.addChangeListener(e -> updatePMTResults.run());
				pmtAngleFrottementSpinner.addChangeListener(e -> updatePMTResults.run());

				// Combobox listener
				pmtTypeSollicitationCombobox.addItemListener(e -> {
					// A selection change fires a DESELECTED event for the old item and a SELECTED
					// event for the new one; skipping the first gives one update per change.
					if(e.getStateChange() == ItemEvent.DESELECTED)
						return;
					
					updatePMTResults.run();
				});

		// CPT input panel; it mirrors the PMT one, but uses a cone resistance and a soil type
		// whose factors drive the formulas in place of the pressuremeter inputs.
		JPanel cptDataPanel = new JPanel();
			cptDataPanel.setLayout(new BoxLayout(cptDataPanel, BoxLayout.PAGE_AXIS));
			mainPanel.add(cptDataPanel);
			cptDataPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_utilisateur")));

			// Base diameter b (m)
			JSpinner cptBaseDiameterSpinner = GUIFactory.createSpinnerNum(diameterGetter.getAsDouble(), 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
			cptDataPanel.add(createRowPanel(GUIFactory.createLabel("diametre_base_b_m", "diametre_base_b_m", null, new Dimension(LABEL_WIDTH, 30)), cptBaseDiameterSpinner));

			// Resistance pointe (kPa)
			JSpinner cptResistancePointeSpinner = GUIFactory.createSpinnerNum(0, 0, 10_000_000, 1, 100, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
			cptDataPanel.add(createRowPanel(GUIFactory.createLabel("resistance_pointe_qc_kpa", "resistance_pointe_qc_kpa", null, new Dimension(LABEL_WIDTH, 30)), cptResistancePointeSpinner));

			// Coeff terrain avant curseur
			PJComboBox<CPTFrontSoilType> cptTypeSolCombobox = GUIFactory.createComboBox(CPTFrontSoilType.class);
			cptTypeSolCombobox.setMaximumSize(new Dimension(1_000, 20));
			cptDataPanel.add(createRowPanel(GUIFactory.createLabel("type_sol", "type_sol", null, new Dimension(LABEL_WIDTH, 30)), cptTypeSolCombobox));

			// Types of stress combobox 
			PJComboBox<StressType> cptTypeSollicitationCombobox = GUIFactory.createComboBox(StressType.class);
			cptTypeSollicitationCombobox.setMaximumSize(new Dimension(1_000, 20));
			cptDataPanel.add(createRowPanel(GUIFactory.createLabel("type_sollicitations", "type_sollicitations", null, new Dimension(LABEL_WIDTH, 30)), cptTypeSollicitationCombobox));

			// Dynamic factor
			JSpinner cptFacteurDynamiqueSpinner = GUIFactory.createSpinnerNum(1d, 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
			JPanel cptFacteurDynamiquePanel = createRowPanel(GUIFactory.createLabel("facteur_majorateur_dynamique", "facteur_majorateur_dynamique", null, new Dimension(LABEL_WIDTH, 30)), cptFacteurDynamiqueSpinner);
			cptDataPanel.add(cptFacteurDynamiquePanel);

			// Interface friction angle
			JSpinner cptAngleFrottementSpinner = GUIFactory.createSpinnerNum(1d, 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
			JPanel cptAngleFrottementPanel = createRowPanel(GUIFactory.createLabel("angle_frottement_interface", "angle_frottement_interface", null, new Dimension(LABEL_WIDTH, 30)), cptAngleFrottementSpinner);
			cptDataPanel.add(cptAngleFrottementPanel);
			// As in the PMT panel, the friction row is only hidden when tangential results are
			// off.
			cptAngleFrottementPanel.setVisible(tangentialEnabled);

			// Recomputes the CPT results; like the PMT update it does nothing unless CPT is
			// selected.
			Runnable updateCPTResults = () -> {
				if(methodCombobox.getSelectedItem2() != WizardMethod.CPT)
					return;

				// Show/hide "facteur majorateur dynamique"
				cptFacteurDynamiquePanel.setVisible(cptTypeSollicitationCombobox.getSelectedItem2() == StressType.SOLLICITATIONS_SISMIQUES);

				// This diameter and the delta set below reach the shared holders before the
				// zero-diameter guard, so they change even when the labels are blanked.
				baseDiameter.set((double) cptBaseDiameterSpinner.getValue());

				double qc =  (double) cptResistancePointeSpinner.getValue();
				StressType ts = (StressType) cptTypeSollicitationCombobox.getSelectedItem2();
				CPTFrontSoilType soil = (CPTFrontSoilType) cptTypeSolCombobox.getSelectedItem2();
				// Same rule as PMT: only seismic stress uses the spinner's dynamic factor.
				double kd = ts == StressType.SOLLICITATIONS_SISMIQUES ? (double) cptFacteurDynamiqueSpinner.getValue() : 1d;
				delta.set((double) cptAngleFrottementSpinner.getValue());

				// Only a zero diameter blanks the results here; alpha is not an input in this
				// method but comes from the soil type.
				if(baseDiameter.doubleValue() == 0) {
					kvValueLabel.setText("-");
					qMaxValueLabel.setText("-");
					khValueLabel.setText("-");
					deltaValueLabel.setText("-");
					return;
				}

				// The soil type supplies four factors: the fourth acts as alpha, the first scales
				// betak, and the second or third is inverted to give betap.
				double alpha = soil.getFactorCpt4();
				double rho = baseDiameter.doubleValue() / 0.6;
				double betak1 = ts.getBetak1Factor();
				// Same form as the PMT betak, multiplied by the soil's first factor; kv then
				// scales it by qc over the diameter.
				double betak = (kd * betak1 * 9 * soil.getFactorCpt1()) / (alpha + (2 * Math.pow(rho, alpha)) / rho);
				// Long- and short-duration stress divide 1 by the soil's second factor, every
				// other stress type by its third; a factor of 2, for example, gives betap 0.5 and
				// so a qMax of half qc.
				double betap = ts == StressType.SOLLICITATIONS_LONGUE_DUREE || ts == StressType.SOLLICITATIONS_COURTE_DUREE ? 1d/soil.getFactorCpt2() : 1d/soil.getFactorCpt3();
				kv.set(betak * qc / baseDiameter.doubleValue());
				qMax.set(betap * qc);
				// As in PMT, kh is 0.8 of kv.
				kh.set(0.8 * kv.doubleValue());

				try {
					kvValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(kv.doubleValue()));
					qMaxValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.valueToString(qMax.doubleValue()));
					khValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(kh.doubleValue()));
					deltaValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.valueToString(delta.doubleValue()));

				} catch (ParseException e) {
					kvValueLabel.setText("-");
					qMaxValueLabel.setText("-");
					khValueLabel.setText("-");
					deltaValueLabel.setText("-");
				}
			};

			// Initial run, filling the labels only when CPT is the initial selection.
			updateCPTResults.run();

			// Both CPT comboboxes are stored as enum ordinals, so the constant order of
			// CPTFrontSoilType and StressType must stay stable for stored data to restore to the
			// same choices.
			Runnable saveCptToDataBank = () -> {
				dataBank.addValue("cptBaseDiameterSpinner", (double) cptBaseDiameterSpinner.getValue());
				dataBank.addValue("cptResistancePointeSpinner", (double) cptResistancePointeSpinner.getValue());
				dataBank.addValue("cptTypeSolCombobox", ((CPTFrontSoilType) cptTypeSolCombobox.getSelectedItem2()).ordinal());
				dataBank.addValue("cptTypeSollicitationCombobox", ((StressType) cptTypeSollicitationCombobox.getSelectedItem2()).ordinal());
				dataBank.addValue("cptFacteurDynamiqueSpinner", (double) cptFacteurDynamiqueSpinner.getValue());
				dataBank.addValue("cptAngleFrottementSpinner", (double) cptAngleFrottementSpinner.getValue());
			};

			// As with PMT, the first missing key stops the CPT restore and leaves the remaining
			// widgets unchanged.
			Runnable restoreCptFromDataBank = () -> {
				try {
					cptBaseDiameterSpinner.setValue(dataBank.getDoubleValue("cptBaseDiameterSpinner"));
					cptResistancePointeSpinner.setValue(dataBank.getDoubleValue("cptResistancePointeSpinner"));
					cptTypeSolCombobox.setSelectedItem2(CPTFrontSoilType.values()[dataBank.getIntegerValue("cptTypeSolCombobox")]);
					cptTypeSollicitationCombobox.setSelectedItem2(StressType.values()[dataBank.getIntegerValue("cptTypeSollicitationCombobox")]);
					cptFacteurDynamiqueSpinner.setValue(dataBank.getDoubleValue("cptFacteurDynamiqueSpinner"));
					cptAngleFrottementSpinner.setValue(dataBank.getDoubleValue("cptAngleFrottementSpinner"));
					
				} catch (ReferenceNotFoundException e) {}
			};
			
			// Spinners listeners
			cptBaseDiameterSpinner.addChangeListener(e -> updateCPTResults.run());
			cptResistancePointeSpinner.addChangeListener(e -> updateCPTResults.run());
			cptFacteurDynamiqueSpinner.addChangeListener(e -> updateCPTResults.run());
			cptAngleFrottementSpinner.addChangeListener(e -> updateCPTResults.run());

			// Combobox listeners
			cptTypeSolCombobox.addItemListener(e -> {
				// Same DESELECTED filtering as the PMT stress combobox, here and for the stress
				// combobox below.
				if(e.getStateChange() == ItemEvent.DESELECTED)
					return;
				
				updateCPTResults.run();
			});

			cptTypeSollicitationCombobox.addItemListener(e -> {
				if(e.getStateChange() == ItemEvent.DESELECTED)
					return;
				
				updateCPTResults.run();
			});

		// GNU input panel: diameter, shear modulus G, Poisson's ratio, a directly entered qmax and
		// the friction angle, with no stress type or dynamic factor.
		JPanel gnuDataPanel = new JPanel();
			gnuDataPanel.setLayout(new BoxLayout(gnuDataPanel, BoxLayout.PAGE_AXIS));
			mainPanel.add(gnuDataPanel);
			gnuDataPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_utilisateur")));

			// Base diameter b (m)
			JSpinner gnuBaseDiameterSpinner = GUIFactory.createSpinnerNum(diameterGetter.getAsDouble(), 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
			gnuDataPanel.add(createRowPanel(GUIFactory.createLabel("diametre_base_b_m", "diametre_base_b_m", null, new Dimension(LABEL_WIDTH, 30)), gnuBaseDiameterSpinner));

			// Shear modulus G (kPa)
			JSpinner gnuModuleCisaillementSpinner = GUIFactory.createSpinnerNum(0, 0, 10_000_000, 1, 100, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
			gnuDataPanel.add(createRowPanel(GUIFactory.createLabel("module_cisaillement_g_kpa", "module_cisaillement_g_kpa", null, new Dimension(LABEL_WIDTH, 30)), gnuModuleCisaillementSpinner));

			// Poisson's ratio nu
			JSpinner gnuCoefficientPoissonSpinner = GUIFactory.createSpinnerNum(0, 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
			gnuDataPanel.add(createRowPanel(GUIFactory.createLabel("coefficient_poisson_nu", "coefficient_poisson_nu", null, new Dimension(LABEL_WIDTH, 30)), gnuCoefficientPoissonSpinner));

			// qmax (kPa)
			JSpinner gnuPressionMaxSpinner = GUIFactory.createSpinnerNum(0, -10_000_000, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
			// The only spinner created with a negative lower argument; its value becomes qMax
			// unchanged.
			gnuDataPanel.add(createRowPanel(GUIFactory.createLabel("pression_max_kpa", "pression_max_kpa", null, new Dimension(LABEL_WIDTH, 30)), gnuPressionMaxSpinner));

			// Interface friction angle
			JSpinner gnuAngleFrottementSpinner = GUIFactory.createSpinnerNum(1d, 0, 10_000_000, 1, 100, GUIFactory.DECIMAL_FORMATTER_00);
			JPanel gnuAngleFrottementPanel = createRowPanel(GUIFactory.createLabel("angle_frottement_interface", "angle_frottement_interface", null, new Dimension(LABEL_WIDTH, 30)), gnuAngleFrottementSpinner);
			gnuDataPanel.add(gnuAngleFrottementPanel);
			gnuAngleFrottementPanel.setVisible(tangentialEnabled);

			// Recomputes the GNU results when GNU is selected; qMax is copied from its spinner
			// before the guard, so it changes even when the labels are blanked.
			Runnable updateGNUResults = () -> {
				if(methodCombobox.getSelectedItem2() != WizardMethod.GNU)
					return;

				baseDiameter.set((double) gnuBaseDiameterSpinner.getValue());
				delta.set((double) gnuAngleFrottementSpinner.getValue());

				double g = (double) gnuModuleCisaillementSpinner.getValue();
				double nu = (double) gnuCoefficientPoissonSpinner.getValue();
				qMax.set((double) gnuPressionMaxSpinner.getValue());

				// A zero diameter or zero shear modulus blanks the labels and skips kv and kh.
				if(baseDiameter.doubleValue() == 0 || g == 0) {
					kvValueLabel.setText("-");
					qMaxValueLabel.setText("-");
					khValueLabel.setText("-");
					deltaValueLabel.setText("-");
					return;
				}

				// Example with G 10000, nu 0.3 and b 2: the denominator is 0.7·2·π/4 ≈ 1.0996, so
				// kv ≈ 20000/1.0996 ≈ 18189.
				kv.set((2*g) / ((1-nu) * baseDiameter.doubleValue() * Math.PI/4));
				// With the numbers above, 2·0.7/1.7 ≈ 0.8235, so kh ≈ 14979.
				kh.set(((1-nu) / (2-nu)) * 2 * kv.doubleValue());

				try {
					kvValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(kv.doubleValue()));
					qMaxValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.valueToString(qMax.doubleValue()));
					khValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(kh.doubleValue()));
					deltaValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.valueToString(delta.doubleValue()));

				} catch (ParseException e) {
					kvValueLabel.setText("-");
					qMaxValueLabel.setText("-");
					khValueLabel.setText("-");
					deltaValueLabel.setText("-");
				}
			};

			// Initial run, filling the labels only when GNU is the initial selection.
			updateGNUResults.run();

			// The GNU panel has no comboboxes, so all five stored values are doubles.
			Runnable saveGNUToDataBank = () -> {
				dataBank.addValue("gnuBaseDiameterSpinner", (double) gnuBaseDiameterSpinner.getValue());
				dataBank.addValue("gnuAngleFrottementSpinner", (double) gnuAngleFrottementSpinner.getValue());
				dataBank.addValue("gnuModuleCisaillementSpinner", (double) gnuModuleCisaillementSpinner.getValue());
				dataBank.addValue("gnuCoefficientPoissonSpinner", (double) gnuCoefficientPoissonSpinner.getValue());
				dataBank.addValue("gnuPressionMaxSpinner", (double) gnuPressionMaxSpinner.getValue());
			};

			Runnable restoreGNUFromDataBank = () -> {
				try {
					gnuBaseDiameterSpinner.setValue(dataBank.getDoubleValue("gnuBaseDiameterSpinner"));
					gnuAngleFrottementSpinner.setValue(dataBank.getDoubleValue("gnuAngleFrottementSpinner"));
					gnuModuleCisaillementSpinner.setValue(dataBank.getDoubleValue("gnuModuleCisaillementSpinner"));
					gnuCoefficientPoissonSpinner.setValue(dataBank.getDoubleValue("gnuCoefficientPoissonSpinner"));
					gnuPressionMaxSpinner.setValue(dataBank.getDoubleValue("gnuPressionMaxSpinner"));
					
				} catch (ReferenceNotFoundException e) {}
			};
			
			// Spinner listeners
			gnuBaseDiameterSpinner.addChangeListener(e -> updateGNUResults.run());
			// Every GNU input, the direct qmax included, reruns the update.
			gnuAngleFrottementSpinner.addChangeListener(e -> updateGNUResults.run());

			gnuModuleCisaillementSpinner.addChangeListener(e -> updateGNUResults.run());
			gnuCoefficientPoissonSpinner.addChangeListener(e -> updateGNUResults.run());
			gnuPressionMaxSpinner.addChangeListener(e -> updateGNUResults.run());

		// Method add listener to show/hide data panels
		methodCombobox.addItemListener((e) -> {
			// Acts only on the SELECTED half of the event pair, so panels switch and results
			// recompute once per method change.
			if(e.getStateChange() != ItemEvent.SELECTED)
				return;

			// Exactly one input panel is visible at a time; the result panel below is shared.
			pmtDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.PMT);
			cptDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.CPT);
			gnuDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.GNU);

			// Needed because the other updates returned early while their method was inactive, so
			// the labels still hold the previous method's results until this run.
			if(methodCombobox.getSelectedItem2() == WizardMethod.PMT)
				updatePMTResults.run();

			if(methodCombobox.getSelectedItem2() == WizardMethod.CPT)
				updateCPTResults.run();

			if(methodCombobox.getSelectedItem2() == WizardMethod.GNU)
				updateGNUResults.run();
		});

		// Display the first selected panel
		pmtDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.PMT);
		// Same visibility rule applied once at build time, since the item listener fires only on
		// later changes.
		cptDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.CPT);
		gnuDataPanel.setVisible(methodCombobox.getSelectedItem2() == WizardMethod.GNU);

		// Horizontal padding in pixels before the label and after the value in each result row.
		int spaceBefore = 10;
		int spaceAfter = 65;

		JPanel resultPanel = new JPanel();
		resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(resultPanel);
		resultPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats")));
			resultPanel.add(createRowPanel(Box.createHorizontalStrut(spaceBefore), GUIFactory.createLabel("kv_kpa_m", "raideur_verticale_base", null, new Dimension(150, 30)), kvValueLabel, Box.createHorizontalStrut(spaceAfter)));
			resultPanel.add(createRowPanel(Box.createHorizontalStrut(spaceBefore), GUIFactory.createLabel("qmax_kpa", "qmax", null, new Dimension(150, 30)), qMaxValueLabel, Box.createHorizontalStrut(spaceAfter)));
			// The kh and delta rows are kept as panels so they can be hidden when tangential
			// results are off.
			JPanel khPanel = createRowPanel(Box.createHorizontalStrut(spaceBefore), GUIFactory.createLabel("kh_kpa_m", "raideur_tangentielle_base", null, new Dimension(150, 30)), khValueLabel, Box.createHorizontalStrut(spaceAfter));
			resultPanel.add(khPanel);
			JPanel deltaPanel = createRowPanel(Box.createHorizontalStrut(spaceBefore), GUIFactory.createLabel("delta_degre", "delta_degre", null, new Dimension(150, 30)), deltaValueLabel, Box.createHorizontalStrut(spaceAfter));
			resultPanel.add(deltaPanel);
			khPanel.setVisible(tangentialEnabled);
			deltaPanel.setVisible(tangentialEnabled);

		JButton sendButton = new JButton(Resource.getLabel("transferer"));
		sendButton.setFont(sendButton.getFont().deriveFont(Font.BOLD));

		JButton cancelButton = new JButton(Resource.getLabel("annuler"));

				// Saves the selected method and the inputs of all three panels, not only the
				// active one, so each panel comes back as it was left. It runs only after a
				// successful send; cancelling stores nothing.
				Runnable saveToDataBank = () -> {
					dataBank.addValue("methodCombobox", ((WizardMethod) methodCombobox.getSelectedItem2()).ordinal());
					savePmtToDataBank.run();
					saveCptToDataBank.run();
					saveGNUToDataBank.run();
				};

				// The method is restored first, so the panel restores that follow fire the update
				// of the method that ends up selected. If the method key is missing, no panel
				// restore runs.
				Runnable restoreFromDataBank = () -> {
					try {
						methodCombobox.setSelectedItem2(WizardMethod.values()[dataBank.getIntegerValue("methodCombobox")]);
						restorePmtFromDataBank.run();
						restoreCptFromDataBank.run();
						restoreGNUFromDataBank.run();
						
					} catch (ReferenceNotFoundException e) {}
				};
		
		// Results are parsed back from the label text, so the transferred numbers are the
		// formatted values on screen rather than the holders' unformatted ones. A ParseException
		// skips every setter and the save, shows the message, and leaves the dialog open.
		sendButton.addActionListener(e -> {
			try {
				double kvValue = (double) GUIFactory.SCIENTIFIC_FORMATTER_00E00.stringToValue(kvValueLabel.getText());
				double qmaxValue = (double) GUIFactory.DECIMAL_FORMATTER_00.stringToValue(qMaxValueLabel.getText());
				// kh and delta are parsed only when tangential results are enabled; otherwise they
				// are 0 and never passed on.
				double khValue = tangentialEnabled ? (double) GUIFactory.SCIENTIFIC_FORMATTER_00E00.stringToValue(khValueLabel.getText()) : 0;
				double deltaValue = tangentialEnabled ? (double) GUIFactory.DECIMAL_FORMATTER_00.stringToValue(deltaValueLabel.getText()) : 0;

				// Asks only when the active panel's diameter differs from the caller's. Yes copies
				// it back and goes on, No goes on without it, and Cancel or closing the question
				// returns with nothing transferred and the dialog still open.
				if(baseDiameter.doubleValue() != diameterGetter.getAsDouble()) {
					int result = JOptionPane.showConfirmDialog(this, Resource.getLabel("dimensions_fondation_changees_voulez_vous_rapatrier"), Resource.getLabel("confirmation"), JOptionPane.YES_NO_CANCEL_OPTION);

					if(result == JOptionPane.YES_OPTION)
						diameterSetter.accept(baseDiameter.doubleValue());
					
					else if(result != JOptionPane.NO_OPTION)
						return;
				}

				kvSetter.accept(kvValue);
				qmaxSetter.accept(qmaxValue);

				if(tangentialEnabled) {
					khSetter.accept(khValue);
					deltaSetter.accept(deltaValue);
				}
				
				// Data is saved and the dialog disposed only after every setter has run.
				saveToDataBank.run();
				dispose();

			} catch (ParseException exception) {
				exception.printStackTrace();
				JOptionPane.showMessageDialog(this, exception.getLocalizedMessage(), Resource.getLabel("resultats"), JOptionPane.ERROR_MESSAGE);
			}
		});

		// Cancel disposes without saving or calling any setter.
		cancelButton.addActionListener(e -> dispose());

		JPanel buttonPanel = new JPanel();
		mainPanel.add(buttonPanel);
		buttonPanel.add(sendButton);
		buttonPanel.add(cancelButton);
	

		this.setContentPane(mainPanel);
		// Taller when the kh and delta rows are shown.
		this.setPreferredSize(new Dimension(420, tangentialEnabled ? 550 : 450));
		this.pack();
		this.setResizable(false);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.setLocationRelativeTo(getParent());
		
		// Restoring after the layout and listeners exist lets the restored values recompute the
		// labels before the dialog becomes visible.
		restoreFromDataBank.run();
		this.setVisible(true);
	}

	/**
	 * Places the given components left to right in argument order in one left-aligned row.
	 */
	private JPanel createRowPanel(Component ...comp) {
		JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		for(Component component : comp)
			rowPanel.add(component);
		
		return rowPanel;
	}
}
