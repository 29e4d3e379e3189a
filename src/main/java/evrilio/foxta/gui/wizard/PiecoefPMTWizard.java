/*
 * Shows a window where the user enters the inputs of a pressiometric stiffness calculation and
 * reads the resulting Kf1, P1, Kf2 and P2 values. One recompute routine runs on every input
 * change. It writes its results into shared holder cells and refreshes the result labels. The
 * transfer button copies those cells into the chosen row of the soil table. Inputs are saved to
 * the data bank when the close button is pressed, and restored from it just before the window is
 * shown, so a reopened window resumes where it stopped.
 */
package evrilio.foxta.gui.wizard;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.text.ParseException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SwingConstants;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.xml.ReferenceNotFoundException;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.business.module.piecoef.TypeSollicitation;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.DynamicXTable;
import evrilio.foxta.gui.datapanel.VerticalStackPanel;

/**
 * "Evaluer les raideurs Kf1, Kf2, P1 et P2 à partir des caractéristique pressiométriques"
 */
public class PiecoefPMTWizard extends Wizard
{
		/**
		 * Builds the whole window, wires every listener, restores saved inputs and then makes
		 * itself visible, so callers only construct it. The soil names offered as transfer targets
		 * are read from column 1 of soilTable's model.
		 */
		public PiecoefPMTWizard(DynamicXTable soilTable, WizardDataBank dataBank)
		{
				super(Resource.getLabel("assistant_pmt"), true);

				// main panel
				JPanel mainPanel = new VerticalStackPanel();

				// parameters panel
				JPanel dataPanel = new VerticalStackPanel();
				mainPanel.add(dataPanel);
				dataPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
						Resource.getLabel("parametres_utilisateur")));

				// Shared width so the input labels line up; only the loading-type row uses 100
				// instead.
				final int labelWidth = 200;

				// Every input spinner starts at 0 with range 0 to 1e7 and step 1; the modulus
				// alone is shown in scientific format because its values run much larger.
				JSpinner diameterSpinner = GUIFactory
						.createSpinnerNum(0.0, 0.0, 1.0e7, 1.0, 100, GUIFactory.DECIMAL_FORMATTER_00);
				dataPanel.add(GUIFactory.createPanel(
						GUIFactory.createLabel("diametre_forage_b_m", "diametre_forage_b_m", null, new Dimension(labelWidth, 30)),
						diameterSpinner));
				JSpinner pressioModulusSpinner = GUIFactory
						.createSpinnerNum(0.0, 0.0, 1.0e7, 1.0, 100, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
				dataPanel.add(GUIFactory.createPanel(GUIFactory.createLabel("module_pressiometrique_kpa", "module_pressiometrique_kpa",
						null, new Dimension(labelWidth, 30)), pressioModulusSpinner));
				JSpinner pressionFluageSpinner = GUIFactory
						.createSpinnerNum(0.0, 0.0, 1.0e7, 1.0, 100, GUIFactory.DECIMAL_FORMATTER_00);
				dataPanel.add(
						GUIFactory.createPanel(GUIFactory.createLabel("pression_fluage_nette_kpa", "pression_fluage_nette_kpa", null,
								new Dimension(labelWidth, 30)), pressionFluageSpinner));
				JSpinner pressionLimiteNetteSpinner = GUIFactory
						.createSpinnerNum(0.0, 0.0, 1.0e7, 1.0, 100, GUIFactory.DECIMAL_FORMATTER_00);
				dataPanel.add(
						GUIFactory.createPanel(GUIFactory.createLabel("pression_limite_nette_kpa", "pression_limite_nette_kpa", null,
								new Dimension(labelWidth, 30)), pressionLimiteNetteSpinner));
				JSpinner coefficientRheologiqueSpinner = GUIFactory
						.createSpinnerNum(0.0, 0.0, 1.0e7, 1.0, 100, GUIFactory.DECIMAL_FORMATTER_00);
				dataPanel.add(GUIFactory.createPanel(
						GUIFactory.createLabel("coefficient_rheologique_alpha", "coefficient_rheologique_alpha", null,
								new Dimension(labelWidth, 30)), coefficientRheologiqueSpinner));
				// Lists the TypeSollicitation values; capping the height at 20 keeps the vertical
				// stack from stretching the combo box.
				GUIFactory.PJComboBox<TypeSollicitation> typeSollicitationCombobox =
						GUIFactory.createComboBox(TypeSollicitation.class);
				typeSollicitationCombobox.setMaximumSize(new Dimension(1000, 20));
				dataPanel.add(GUIFactory.createPanel(
						GUIFactory.createLabel("type_sollicitations", "type_sollicitations", null, new Dimension(100, 30)),
						typeSollicitationCombobox));
				// Defaults to 1.0, so picking the seismic type for the first time leaves the
				// stiffnesses unchanged until the user edits it.
				JSpinner facteurDynamiqueSpinner = GUIFactory
						.createSpinnerNum(1.0, 0.0, 1.0e7, 1.0, 100, GUIFactory.DECIMAL_FORMATTER_00);
				// Kept in a variable so the recompute routine can hide the whole row when the type
				// is not seismic.
				JPanel facteurDynamiquePanel = GUIFactory.createPanel(GUIFactory.createLabel("facteur_majorateur_dynamique",
						"facteur_majorateur_dynamique", null, new Dimension(labelWidth, 30)), facteurDynamiqueSpinner);
				dataPanel.add(facteurDynamiquePanel);

				// results
				JLabel kf1ValueLabel = new JLabel();  // kf1 (kPa/m)
				kf1ValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				kf1ValueLabel.setPreferredSize(new Dimension(100, 30));
				JLabel p1ValueLabel = new JLabel();  // p1 (kPa)
				p1ValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				p1ValueLabel.setPreferredSize(new Dimension(100, 30));
				JLabel kf2ValueLabel = new JLabel();  // kf2 (kPa/m)
				kf2ValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				kf2ValueLabel.setPreferredSize(new Dimension(100, 30));
				JLabel p2ValueLabel = new JLabel();  // p2 (kPa)
				p2ValueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
				p2ValueLabel.setPreferredSize(new Dimension(100, 30));

				// With 150 for the symbol label and 100 for the value, each result row is 61 + 150
				// + 100 + 65 = 376 wide, which fits the 400-wide window.
				final int spaceBefore = 61;
				final int spaceAfter = 65;

				// results panel
				JPanel resultPanel = new VerticalStackPanel();
				mainPanel.add(resultPanel);
				resultPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
						Resource.getLabel("resultats")));
				resultPanel.add(GUIFactory
						.createPanel(Box.createHorizontalStrut(spaceBefore),
								GUIFactory.createLabel("kf1_kpa_m", "tip_raideur_sol_1_symbole", null, new Dimension(150, 30)),
								kf1ValueLabel, Box.createHorizontalStrut(spaceAfter)));
				resultPanel.add(GUIFactory
						.createPanel(Box.createHorizontalStrut(spaceBefore),
								GUIFactory.createLabel("p1_kpa", "tip_pression_1_symbole", null, new Dimension(150, 30)), p1ValueLabel,
								Box.createHorizontalStrut(spaceAfter)));
				resultPanel.add(GUIFactory
						.createPanel(Box.createHorizontalStrut(spaceBefore),
								GUIFactory.createLabel("kf2_kpa_m", "tip_raideur_sol_2_symbole", null, new Dimension(150, 30)),
								kf2ValueLabel, Box.createHorizontalStrut(spaceAfter)));
				resultPanel.add(GUIFactory
						.createPanel(Box.createHorizontalStrut(spaceBefore),
								GUIFactory.createLabel("p2_kpa", "tip_pression_2_symbole", null, new Dimension(150, 30)), p2ValueLabel,
								Box.createHorizontalStrut(spaceAfter)));

				// the actual math
				AtomicReference<Double> kf1 = new AtomicReference<>(0.0);
				AtomicReference<Double> p1 = new AtomicReference<>(0.0);
				AtomicReference<Double> kf2 = new AtomicReference<>(0.0);
				AtomicReference<Double> p2 = new AtomicReference<>(0.0);
				AtomicReference<Double> diameter = new AtomicReference<>(0.0);

				// Recomputes all four results from the current inputs and writes them to the
				// labels; it also toggles the dynamic factor row.
				Runnable updateResults = () -> {

						// facteur dynamique is visible only if needed
						facteurDynamiquePanel.setVisible(
								typeSollicitationCombobox.getSelectedItem2() == TypeSollicitation.SOLLICITATIONS_SISMIQUES);

						// parameters
						double b = (double) diameterSpinner.getValue();
						double em = (double) pressioModulusSpinner.getValue();
						double pf = (double) pressionFluageSpinner.getValue();
						double pl = (double) pressionLimiteNetteSpinner.getValue();
						double alpha = (double) coefficientRheologiqueSpinner.getValue();
						TypeSollicitation ts = typeSollicitationCombobox.getSelectedItem2();
						// The dynamic factor is read only for the seismic type; any other type
						// uses 1.0 even if the hidden spinner holds another value.
						double kd = ts == TypeSollicitation.SOLLICITATIONS_SISMIQUES ? (double) facteurDynamiqueSpinner.getValue()
								: 1.0;

						// sanity check
						if (b == 0.0 || alpha == 0.0)
						{
								kf1ValueLabel.setText("-");
								p1ValueLabel.setText("-");
								kf2ValueLabel.setText("-");
								p2ValueLabel.setText("-");
								return;
						}

						// The diameter is stored only after the check, so the diameter cell always
						// matches the stiffnesses computed from it.
						diameter.set(b);

						// results
						double rho = Math.max(diameter.get() / 0.6, 1.0);
						// Both beta values share the same denominator and differ only in the
						// factor that the loading type supplies. For rho = 1 and alpha = 0.5 the
						// fraction is 18 / (4·2.65^0.5 + 1.5) ≈ 18 / 8.01 ≈ 2.25 before the
						// factors are applied.
						double betak1 = ts.getBetak1Factor() * kd * 18.0 * rho /
								(4.0 * Math.pow(2.65 * rho, alpha) + 3.0 * alpha * rho);
						double betak2 = ts.getBetak2Factor() * kd * 18.0 * rho /
								(4.0 * Math.pow(2.65 * rho, alpha) + 3.0 * alpha * rho);
						// Continuing that example with both factors at 1, em = 10000 and b = 0.6
						// gives kf1 ≈ 2.25 · 10000 / 0.6 ≈ 37450.
						kf1.set(betak1 * em / diameter.get());
						p1.set(pf);
						kf2.set(betak2 * em / diameter.get());
						// P2 takes the creep pressure for the two head-dominant loading types and
						// the net limit pressure for every other type; P1 always takes the creep
						// pressure.
						if (ts == TypeSollicitation.SOLLICITATIONS_LONGUE_DUREE_EN_TETE_DOMINANTES ||
								ts == TypeSollicitation.SOLLICITATIONS_COURTE_DUREE_EN_TETE_DOMINANTES)
						{
								p2.set(pf);
						}
						else
						{
								p2.set(pl);
						}

						// set text
						try
						{
								kf1ValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(kf1.get()));
								p1ValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.valueToString(p1.get()));
								kf2ValueLabel.setText(GUIFactory.SCIENTIFIC_FORMATTER_00E00.valueToString(kf2.get()));
								p2ValueLabel.setText(GUIFactory.DECIMAL_FORMATTER_00.valueToString(p2.get()));
						}
						catch (ParseException e)
						{
								kf1ValueLabel.setText("-");
								p1ValueLabel.setText("-");
								kf2ValueLabel.setText("-");
								p2ValueLabel.setText("-");
						}
				};
				// The first run fills the labels and sets the dynamic row's visibility before any
				// listener has fired.
				updateResults.run();

				// add listeners
				diameterSpinner.addChangeListener(e -> updateResults.run());
				pressioModulusSpinner.addChangeListener(e -> updateResults.run());
				pressionFluageSpinner.addChangeListener(e -> updateResults.run());
				pressionLimiteNetteSpinner.addChangeListener(e -> updateResults.run());
				coefficientRheologiqueSpinner.addChangeListener(e -> updateResults.run());
				facteurDynamiqueSpinner.addChangeListener(e -> updateResults.run());
				// A selection change fires a DESELECTED event and then a SELECTED one; skipping
				// the former makes the recompute run once, on the new item.
				typeSollicitationCombobox.addItemListener(e -> {
						if (e.getStateChange() == ItemEvent.DESELECTED)
								return;
						updateResults.run();
				});

				// get soils from DynamicXTable
				String[] soils = new String[soilTable.getModel().getRowCount()];
				for (int i = 0; i < soilTable.getModel().getRowCount(); i++)
				{
						soils[i] = (String) soilTable.getModel().getValueAt(i, 1);
				}

				// buttons
				JButton sendButton = new JButton(Resource.getLabel("transferer"));
				sendButton.setFont(sendButton.getFont().deriveFont(Font.BOLD));
				// With no soil rows, both the transfer button and the soil list stay disabled.
				sendButton.setEnabled(soils.length > 0);
				JButton closeButton = new JButton(Resource.getLabel("fermer"));

				// combobox to choose soil where to send data
				GUIFactory.PJComboBox<String> soilList = GUIFactory.createComboBox(soils);
				soilList.setMaximumSize(new Dimension(1000, 20));
				soilList.setEnabled(soils.length > 0);

				// add button and combobox
				resultPanel.add(GUIFactory.createPanel(
						GUIFactory.createLabel("transferer_vers", "transferer_vers", null, new Dimension(100, 30)), soilList,
						sendButton));

				// persistent storage within the data bank, to be able to be re-opened
				Runnable saveToDataBank = () -> {
						dataBank.addValue("diameterSpinner", (double) diameterSpinner.getValue());
						dataBank.addValue("pressioModulusSpinner", (double) pressioModulusSpinner.getValue());
						dataBank.addValue("pressionFluageSpinner", (double) pressionFluageSpinner.getValue());
						dataBank.addValue("pressionLimiteNetteSpinner", (double) pressionLimiteNetteSpinner.getValue());
						dataBank.addValue("coefficientRheologiqueSpinner", (double) coefficientRheologiqueSpinner.getValue());
						dataBank.addValue("typeSollicitationCombobox", typeSollicitationCombobox.getSelectedItem2().ordinal());
						dataBank.addValue("facteurDynamiqueSpinner", (double) facteurDynamiqueSpinner.getValue());
				};
				// Setting each spinner fires its change listener, so every restored value
				// recomputes the results. The first missing key throws and skips all the remaining
				// sets, which happens on a first opening when nothing has been saved. The type is
				// rebuilt from its ordinal, so the TypeSollicitation constant order must stay
				// stable.
				Runnable restoreFromDataBank = () -> {
						try
						{
								diameterSpinner.setValue(dataBank.getDoubleValue("diameterSpinner"));
								pressioModulusSpinner.setValue(dataBank.getDoubleValue("pressioModulusSpinner"));
								pressionFluageSpinner.setValue(dataBank.getDoubleValue("pressionFluageSpinner"));
								pressionLimiteNetteSpinner.setValue(dataBank.getDoubleValue("pressionLimiteNetteSpinner"));
								coefficientRheologiqueSpinner.setValue(dataBank.getDoubleValue("coefficientRheologiqueSpinner"));
								typeSollicitationCombobox
										.setSelectedItem2(TypeSollicitation.values()[dataBank.getIntegerValue("typeSollicitationCombobox")]);
								facteurDynamiqueSpinner.setValue(dataBank.getDoubleValue("facteurDynamiqueSpinner"));
						}
						catch (ReferenceNotFoundException e)
						{
								// ignore
						}
				};

				// listener to actually send data to DynamicXTable
				sendButton.addActionListener(e -> {
						int index = soilList.getSelectedIndex();
						if (index == -1)
								return;
						soilTable.setValueAt(kf1.get(), index, 4);
						soilTable.setValueAt(p1.get(), index, 5);
						soilTable.setValueAt(kf2.get(), index, 6);
						soilTable.setValueAt(p2.get(), index, 7);
						soilTable.setValueAt(diameter.get(), index, 8);
				});

				// This button is the only place the inputs get saved.
				closeButton.addActionListener(e -> {
						saveToDataBank.run();
						dispose();
				});
				// Two fixed-size spacers push the close button to the right of its row.
				mainPanel.add(GUIFactory.createPanel(Box.createRigidArea(new Dimension(110, 24)),
						Box.createRigidArea(new Dimension(110, 24)), closeButton));
				setContentPane(mainPanel);

				// actual size
				setPreferredSize(new Dimension(400, 480));
				pack();
				setResizable(false);
				setDefaultCloseOperation(DISPOSE_ON_CLOSE);
				setLocationRelativeTo(getParent());

				// restore old parameters from previous openings
				restoreFromDataBank.run();

				setVisible(true);
		}
}
