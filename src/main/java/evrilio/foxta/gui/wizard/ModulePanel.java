package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.IOException;
import java.util.Comparator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import evrilio.common.Common;
import evrilio.common.SmartConstraints;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.file.Decoder;
import evrilio.foxta.gui.MainFrame;

/**
 * Onglet d'un assistant d'import pour un module : à gauche les fichiers de résultats du module
 * trouvés dans le conteneur, à droite les valeurs lues dans le fichier choisi.
 */
public abstract class ModulePanel<M extends Module<?>, D extends Decoder> extends JPanel {

	/**
	 * Un fichier de la liste.
	 */
	public static class ResultFileItem {
		private final String fileName;

		private ResultFileItem(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}

		@Override
		public String toString() {
			return fileName;
		}
	}

	private final FileAnalyzer fileAnalyzer;
	private final DefaultListModel<ResultFileItem> listModel = new DefaultListModel<>();
	private final JList<ResultFileItem> list = new JList<>(listModel);
	private final JPanel dataPanel = new JPanel(new GridBagLayout());

	protected ModulePanel(ImportFromFileWizard wizard, M module, FileAnalyzer fileAnalyzer) {
		super(new BorderLayout());
		this.fileAnalyzer = fileAnalyzer;
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				updateFromSelection();
			}
		});
		JScrollPane scrollPane = new JScrollPane(list);
		scrollPane.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, module.getName()));
		add(scrollPane, BorderLayout.WEST);
		JPanel north = new JPanel(new BorderLayout());
		north.add(dataPanel, BorderLayout.NORTH);
		add(north, BorderLayout.CENTER);
	}

	protected JPanel getDataPanel() {
		return dataPanel;
	}

	/**
	 * Place d'une étiquette (colonne 0) ou de sa valeur (colonnes 1 et 2) à la ligne row.
	 */
	protected SmartConstraints createPanelConstraints(boolean label, int row) {
		return new SmartConstraints(label ? 0 : 1, row, label ? 1 : 2, 1).setInsets(5).setFill(GridBagConstraints.BOTH);
	}

	/**
	 * Relit la liste des fichiers acceptés du conteneur (par numéro de variante), sans sélection.
	 */
	public void updateList(ResultContainer resultContainer) {
		listModel.clear();
		try {
			if (resultContainer != null) {
				resultContainer.getFileNames().stream().filter(fileAnalyzer::acceptFileName)
						.sorted(Comparator.comparingInt(fileAnalyzer::getVariantNumber)).map(ResultFileItem::new).forEach(listModel::addElement);
			}
		} catch (IOException e) {
			Common.getLogger().error(e);
		}
		if (isShowing()) {
			updateFromSelection();
		}
	}

	public boolean isSelectionEmpty() {
		return list.isSelectionEmpty();
	}

	public ResultFileItem getSelectedResultFile() {
		return list.getSelectedValue();
	}

	/**
	 * Montre les valeurs du fichier choisi (null sans choix).
	 */
	void updateFromSelection() {
		updateComponents(isSelectionEmpty() ? null : getDecoderFromFileName(getSelectedResultFile().getFileName(), false));
	}

	protected abstract boolean isValidForImport();

	protected abstract void fillWizardResult(WizardResult wizardResult);

	protected abstract void updateComponents(D decoder);

	/**
	 * Le décodeur du fichier, null quand il ne se lit pas ; silently : sans message.
	 */
	protected abstract D getDecoderFromFileName(String fileName, boolean silently);
}
