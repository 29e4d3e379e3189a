package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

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
 * chaque cote, le déplacement et la rotation imposés en tête (quand l'onglet des paramètres les
 * impose), les chargements multiples en tête et les charges réparties par couche (quand ils sont
 * choisis).
 */
public class PiecoefLoadDataPanel extends AbstractPiecoefDataPanel {

	private static final long serialVersionUID = 1L;

	private final JPanel headLoadPanel, distributedPanel;
	private final JCheckBox coupledStiffnessCheckBox;
	private final GUIFactory.PJSpinner translationSpinner, rotationSpinner;

	public PiecoefLoadDataPanel(PiecoefVariant variant) {
		super(Resource.getLabel("panel_data_charges_reparties"), variant);
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		addCentralPanel(mainPanel);

		DynamicXTable concentratedTable = new DynamicXTable(new PiecoefConcentratedLoadTableModel(variant));
		JPanel concentratedPanel = createTablePanel(concentratedTable, "caracteristiques_charges_ponctuelles", null);
		coupledStiffnessCheckBox = new JCheckBox(Resource.getLabel("raideur_couplee_active"), variant.isCoupledStiffnessEnabled());
		coupledStiffnessCheckBox.addActionListener(e -> {
			variant.setCoupledStiffnessEnabled(coupledStiffnessCheckBox.isSelected());
			updateDataPanel();
			notifyInputPanel();
		});
		concentratedPanel.add(coupledStiffnessCheckBox, BorderLayout.NORTH);
		mainPanel.add(concentratedPanel);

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
		JPanel forcedPanel = GUIFactory.createPanel(GUIFactory.createLabel("translation_imposee_m", "translation_imposee_m", null, new Dimension(200, 30)),
				translationSpinner, GUIFactory.createLabel("rotation_imposee_rad", "rotation_imposee_rad", null, new Dimension(200, 30)), rotationSpinner);
		forcedPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("deplacements_imposes_tete")));
		mainPanel.add(forcedPanel);

		DynamicXTable headLoadTable = new DynamicXTable(new PiecoefHeadLoadTableModel(variant));
		headLoadPanel = createTablePanel(headLoadTable, "chargement_multiple_en_tete", new ARMIEButtonsPanel(0, false, true, true, false));
		mainPanel.add(headLoadPanel);

		DynamicXTable distributedTable = new DynamicXTable(new PiecoefDistributedLoadTableModel(variant));
		distributedPanel = createTablePanel(distributedTable, "caracteristiques_charges_reparties", null);
		mainPanel.add(distributedPanel);

		updateDataPanel();
	}

	/**
	 * Ce qui est montré suit le type de calcul et les options de l'onglet des paramètres.
	 */
	@Override
	public void updateDataPanel() {
		boolean flambement = variant.getTypeCalcul().isFlambement();
		coupledStiffnessCheckBox.setSelected(variant.isCoupledStiffnessEnabled());
		translationSpinner.setEnabled(!flambement && variant.isTranslationForced());
		rotationSpinner.setEnabled(!flambement && variant.isRotationForced());
		headLoadPanel.setVisible(!flambement && variant.isMultipleHeadLoads());
		distributedPanel.setVisible(!flambement && variant.isChargesRepartiesActivated());
		revalidate();
		repaint();
	}

	/**
	 * Faux avec les chargements multiples en tête mais aucun chargement.
	 */
	@Override
	public boolean isCorrectlyFilled() {
		return variant.getTypeCalcul().isFlambement() || !variant.isMultipleHeadLoads() || variant.getHeadLoadsCount() > 0;
	}

	@Override
	public String getErrorTooltip() {
		return Resource.getLabel("erreur_chargements_tete");
	}
}
