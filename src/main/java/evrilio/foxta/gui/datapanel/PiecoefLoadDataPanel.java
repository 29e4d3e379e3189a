/*
 * Edits the loading inputs of a Piecoef variant: a point-load table with a coupled-stiffness box,
 * head translation and rotation spinners each behind a box, and two boxes that show or hide the
 * multiple head-load table and the distributed-load table. Each control writes straight into the
 * variant and then notifies the input panel. Only the boxes also call updateDataPanel, which reads
 * the variant back and derives every enabled state and panel visibility from it and the
 * calculation type. That method dereferences every field, so the constructor calls it only once
 * all of them are assigned.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.tablemodel.PiecoefConcentratedLoadTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefDistributedLoadTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefHeadLoadTableModel;

/**
 * Onglet des charges d'une variante Piecoef : les charges ponctuelles et raideurs de rappel à
 * chaque cote, le déplacement et la rotation imposés en tête, les chargements multiples en tête et
 * les charges réparties par couche, chacun avec la case qui le choisit (hors flambement).
 */
public class PiecoefLoadDataPanel extends AbstractPiecoefDataPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as fields only so updateDataPanel can show or hide them.
	 */
	private final JPanel headLoadPanel, distributedPanel;
	private final JCheckBox coupledStiffnessCheckBox, translationCheckBox, rotationCheckBox, multipleHeadLoadsCheckBox, distributedCheckBox;
	private final GUIFactory.PJSpinner translationSpinner, rotationSpinner;

	public PiecoefLoadDataPanel(PiecoefVariant variant) {
		super(Resource.getLabel("panel_data_charges_reparties"), variant);
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		addCentralPanel(mainPanel);

		DynamicXTable concentratedTable = new DynamicXTable(new PiecoefConcentratedLoadTableModel(variant));
		JPanel concentratedPanel = createTablePanel(concentratedTable, "caracteristiques_charges_ponctuelles", null);
		// Built by hand instead of through createOptionCheckBox because it is added to the
		// point-load table panel rather than to the options row, but it reacts the same way.
		coupledStiffnessCheckBox = new JCheckBox(Resource.getLabel("raideur_couplee_active"), variant.isCoupledStiffnessEnabled());
		coupledStiffnessCheckBox.addActionListener(e -> {
			variant.setCoupledStiffnessEnabled(coupledStiffnessCheckBox.isSelected());
			updateDataPanel();
			notifyInputPanel();
		});
		// The box is placed in the NORTH slot of the table panel; the null passed just above means
		// this table gets no button panel.
		concentratedPanel.add(coupledStiffnessCheckBox, BorderLayout.NORTH);
		mainPanel.add(concentratedPanel);

		// Translation and rotation share the range -1e10 to 1e10 with step 0.001. Changing a value
		// affects no enabled state, so the listener only stores it and notifies.
		translationSpinner = GUIFactory.createSpinnerNum(variant.getTranslationForcedValue(), -1e10, 1e10, 0.001, 100, GUIFactory.DECIMAL_FORMATTER_0000);
		translationSpinner.addChangeListener(e -> {
			variant.setTranslationForcedValue((Double) translationSpinner.getValue());
			notifyInputPanel();
		});
		rotationSpinner = GUIFactory.createSpinnerNum(variant.getRotationForcedValue(), -1e10, 1e10, 0.001, 100, GUIFactory.DECIMAL_FORMATTER_0000);
		rotationSpinner.addChangeListener(e -> {
			variant.setRotationForcedValue((Double) rotationSpinner.getValue());
			notifyInputPanel();
		});
		// The spinners are created first and the boxes after; neither holds a reference to the
		// other, and updateDataPanel ties them together.
		translationCheckBox = createOptionCheckBox("translation_imposee_m", variant.isTranslationForced(), variant::setTranslationForced);
		rotationCheckBox = createOptionCheckBox("rotation_imposee_rad", variant.isRotationForced(), variant::setRotationForced);
		JPanel forcedPanel = GUIFactory.createPanel(translationCheckBox, translationSpinner, rotationCheckBox, rotationSpinner);
		forcedPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("deplacements_imposes_tete")));
		mainPanel.add(forcedPanel);

		multipleHeadLoadsCheckBox = createOptionCheckBox("activer_chargements_multiples_tete", variant.isMultipleHeadLoads(), variant::setMultipleHeadLoads);
		distributedCheckBox = createOptionCheckBox("activer_charges_reparties", variant.isChargesRepartiesActivated(), variant::setChargesRepartiesActivated);
		mainPanel.add(GUIFactory.createPanel(multipleHeadLoadsCheckBox, distributedCheckBox));

		DynamicXTable headLoadTable = new DynamicXTable(new PiecoefHeadLoadTableModel(variant));
		headLoadPanel = createTablePanel(headLoadTable, "chargement_multiple_en_tete", new ARMIEButtonsPanel(0, false, true, true, false));
		mainPanel.add(headLoadPanel);

		DynamicXTable distributedTable = new DynamicXTable(new PiecoefDistributedLoadTableModel(variant));
		distributedPanel = createTablePanel(distributedTable, "caracteristiques_charges_reparties", null);
		mainPanel.add(distributedPanel);

		// Sets the first enabled and visible states from the variant; until this call every
		// control keeps the Swing defaults.
		updateDataPanel();
	}

	/**
	 * Case d'une option de la variante : chaque changement met à jour l'onglet, le dessin et l'état
	 * modifié de la variante.
	 */
	private JCheckBox createOptionCheckBox(String key, boolean selected, Consumer<Boolean> setter) {
		// The key is passed both as the label and as the last argument of createCheckBox.
		JCheckBox checkBox = GUIFactory.createCheckBox(key, null, selected, key);
		checkBox.addActionListener(e -> {
			// The setter runs before updateDataPanel so the refresh reads the new option from the
			// variant.
			setter.accept(checkBox.isSelected());
			updateDataPanel();
			notifyInputPanel();
		});
		return checkBox;
	}

	/**
	 * Ce qui est montré suit le type de calcul et les options cochées ; le flambement n'en a aucune,
	 * et les déplacements imposés ne valent qu'avec un seul chargement en tête.
	 */
	@Override
	public void updateDataPanel() {
		boolean flambement = variant.getTypeCalcul().isFlambement();
		// setSelected on a JCheckBox fires no ActionEvent, so re-syncing the boxes here does not
		// run their listeners again and cannot loop.
		coupledStiffnessCheckBox.setSelected(variant.isCoupledStiffnessEnabled());
		translationCheckBox.setSelected(variant.isTranslationForced());
		rotationCheckBox.setSelected(variant.isRotationForced());
		multipleHeadLoadsCheckBox.setSelected(variant.isMultipleHeadLoads());
		distributedCheckBox.setSelected(variant.isChargesRepartiesActivated());
		// For example, with multiple head loads on and no buckling, both forced-displacement boxes
		// are disabled but keep their ticks.
		translationCheckBox.setEnabled(!flambement && !variant.isMultipleHeadLoads());
		rotationCheckBox.setEnabled(!flambement && !variant.isMultipleHeadLoads());
		multipleHeadLoadsCheckBox.setEnabled(!flambement);
		distributedCheckBox.setEnabled(!flambement);
		// A spinner needs both its box enabled and its option set: with buckling and translation
		// forced, the box is disabled, so the spinner is too.
		translationSpinner.setEnabled(translationCheckBox.isEnabled() && variant.isTranslationForced());
		rotationSpinner.setEnabled(rotationCheckBox.isEnabled() && variant.isRotationForced());
		headLoadPanel.setVisible(!flambement && variant.isMultipleHeadLoads());
		distributedPanel.setVisible(!flambement && variant.isChargesRepartiesActivated());
		// Hiding or showing a panel changes the layout, so the tab is revalidated and repainted.
		revalidate();
		repaint();
	}

	/**
	 * Faux avec les chargements multiples en tête mais aucun chargement.
	 */
	@Override
	public boolean isCorrectlyFilled() {
		// For example, a static calculation with multiple head loads on and zero head loads
		// returns false; a buckling calculation returns true whatever the loads.
		return variant.getTypeCalcul().isFlambement() || !variant.isMultipleHeadLoads() || variant.getHeadLoadsCount() > 0;
	}

	@Override
	public String getErrorTooltip() {
		return Resource.getLabel("erreur_chargements_tete");
	}
}
