package evrilio.foxta.gui;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import evrilio.common.SmartList;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.images.Images;

/**
 * Panneau d'une variante : un onglet par panneau de données, marqué valide ou non.
 */
public class VariantPanel extends JTabbedPane {

	/**
	 * Panneau de saisie d'une partie des données d'une variante.
	 */
	public interface DataPanel {
		/**
		 * Remet l'affichage à jour depuis les données de la variante.
		 */
		void updateDataPanel();

		boolean isCorrectlyFilled();

		/**
		 * Ce qui manque ou est faux quand le panneau n'est pas correctement rempli.
		 */
		String getErrorTooltip();
	}

	private final Variant<?> variant;
	private final SmartList<DataPanel> dataPanels = new SmartList<>();

	public VariantPanel(Variant<?> variant) {
		this.variant = variant;
		variant.getVariantPanelPreparator().prepare(this);
		updateMarks();
	}

	public Variant<?> getVariant() {
		return variant;
	}

	public <P extends JComponent & DataPanel> void addDataPanel(P dataPanel, String title) {
		dataPanels.add(dataPanel);
		addTab(title, dataPanel);
	}

	public DataPanel getDataPanelAt(int index) {
		return dataPanels.get(index);
	}

	public int getSelectedDataPanelIndex() {
		return getSelectedIndex();
	}

	/**
	 * true si tous les panneaux de données sont correctement remplis.
	 */
	public boolean isCorrectlyFilled() {
		return dataPanels.stream().allMatch(DataPanel::isCorrectlyFilled);
	}

	/**
	 * Met à jour les panneaux de données, sauf except (celui d'où vient la modification, ou
	 * null), puis leurs marques.
	 */
	public void update(DataPanel except) {
		for (DataPanel dataPanel : dataPanels) {
			if (dataPanel != except) {
				dataPanel.updateDataPanel();
			}
		}
		updateMarks();
	}

	private void updateMarks() {
		for (int i = 0; i < dataPanels.size(); i++) {
			boolean filled = dataPanels.get(i).isCorrectlyFilled();
			setIconAt(i, (filled ? Images.TICK_VERT : Images.CROIX_ROUGE).getIcon(0.6f));
			setToolTipTextAt(i, filled ? null : dataPanels.get(i).getErrorTooltip());
		}
	}
}
