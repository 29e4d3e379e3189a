package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.GUIFactory.SmartNumberFormatter;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.PiecoefGzTableModel;
import evrilio.foxta.gui.wizard.GzCalculationEC8Wizard;
import evrilio.foxta.gui.wizard.GzCalculationWizard;

/**
 * Onglet de la déformée imposée du sol g(z) d'une variante Piecoef : l'option, la table des points
 * (z, g) et ses deux assistants, par une fonction cubique de la cote réduite ou par la règle de
 * l'EC8. L'onglet garde l'horizon (toit, base), les coefficients A1 à A4 et G max du dernier
 * calcul par la fonction, que l'assistant reprend.
 */
public class PiecoefSoilDeformingDataPanel extends AbstractPiecoefDataPanel {

	private static final long serialVersionUID = 1L;

	/** Format des déplacements g(z) (m). */
	public static final SmartNumberFormatter GZ_FORMATTER = GUIFactory.DECIMAL_FORMATTER_0000;

	/** Horizon du dernier calcul par la fonction ; tant qu'il n'y en a pas, tout le terrain. */
	private Double coteToit, coteBase;
	private double a1 = 0.73, a2 = 2.13, a3 = -4.69, a4 = 1.83, gMax = 0.01;
	private final JCheckBox deformeeCheckBox;
	private final DynamicXTable gzTable;
	private final JPanel gzPanel;

	public PiecoefSoilDeformingDataPanel(PiecoefVariant variant) {
		super(Resource.getLabel("panel_data_deformee_sol"), variant);
		JPanel mainPanel = new JPanel(new BorderLayout());
		addCentralPanel(mainPanel);
		deformeeCheckBox = new JCheckBox(Resource.getLabel("imposer_deformee_sol"), variant.isDeformeeImposeeActivated());
		deformeeCheckBox.addActionListener(e -> {
			variant.setDeformeeImposeeActivated(deformeeCheckBox.isSelected());
			updateDataPanel();
			notifyInputPanel();
		});
		mainPanel.add(deformeeCheckBox, BorderLayout.NORTH);
		gzTable = new DynamicXTable(new PiecoefGzTableModel(variant));
		gzPanel = createTablePanel(gzTable, "deformee_sol_gz", new ArmieWithWizards());
		mainPanel.add(gzPanel, BorderLayout.CENTER);
		updateDataPanel();
	}

	/**
	 * Les boutons de la table suivis des deux assistants.
	 */
	private class ArmieWithWizards extends ARMIEButtonsPanel {

		private static final long serialVersionUID = 1L;

		ArmieWithWizards() {
			super(0, false, true, true, false);
			JButton gzButton = GUIFactory.createButton(Images.ASSISTANT_GZ.getIcon(0.3f), "assistant_gz");
			gzButton.addActionListener(e -> {
				GzCalculationWizard wizard = new GzCalculationWizard(variant, PiecoefSoilDeformingDataPanel.this);
				if (wizard.isValidated()) {
					coteToit = wizard.getCoteToit();
					coteBase = wizard.getCoteBase();
					a1 = wizard.getA1();
					a2 = wizard.getA2();
					a3 = wizard.getA3();
					a4 = wizard.getA4();
					gMax = wizard.getGMax();
					setGzValues(wizard.getGzValues());
				}
			});
			JButton ec8Button = GUIFactory.createButton("assistant_gz_ec8");
			ec8Button.addActionListener(e -> new GzCalculationEC8Wizard(variant, PiecoefSoilDeformingDataPanel.this));
			add(GUIFactory.createPanel(gzButton, ec8Button), BorderLayout.WEST);
		}
	}

	/**
	 * Remplace les points de la déformée par les couples {z, g} donnés.
	 */
	public void setGzValues(double[][] values) {
		variant.removeAllGzValues();
		for (double[] value : values) {
			variant.addGzValue(value[0], value[1]);
		}
		gzTable.getDirectTableModel().fireTableDataChanged();
		notifyInputPanel();
	}

	public double getCoteToit() {
		return coteToit != null ? coteToit : variant.getTerrain().getReferenceCotation();
	}

	public double getCoteBase() {
		return coteBase != null ? coteBase
				: variant.getTerrain().isEmpty() ? getCoteToit() : variant.getTerrain().getCotationAt(variant.getTerrain().getSoilLayerCount() - 1);
	}

	public double getA1() {
		return a1;
	}

	public double getA2() {
		return a2;
	}

	public double getA3() {
		return a3;
	}

	public double getA4() {
		return a4;
	}

	public double getGMax() {
		return gMax;
	}

	@Override
	public void updateDataPanel() {
		deformeeCheckBox.setSelected(variant.isDeformeeImposeeActivated());
		gzPanel.setVisible(variant.isDeformeeImposeeActivated());
		revalidate();
		repaint();
	}

	/**
	 * Une déformée imposée demande au moins deux points.
	 */
	@Override
	public boolean isCorrectlyFilled() {
		return !variant.isDeformeeImposeeActivated() || variant.getGzValuesCount() >= 2;
	}

	@Override
	public String getErrorTooltip() {
		return Resource.getLabel("erreur_deformee_sol");
	}
}
