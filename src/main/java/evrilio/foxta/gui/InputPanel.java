package evrilio.foxta.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import evrilio.common.Resource;
import evrilio.common.task.EndMode;
import evrilio.foxta.business.module.Module;
import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.VariantPanel.DataPanel;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.task.CompressResultTask;
import evrilio.foxta.gui.task.DecodeResultTask;
import evrilio.foxta.gui.task.KernelTask;
import evrilio.foxta.gui.task.TaskDialog;
import evrilio.foxta.gui.task.WriteInputFileTask;

/**
 * Panneau de saisie du module chargé : un onglet par variante (son {@link VariantPanel}),
 * l'onglet choisi étant la variante courante du module.
 */
public class InputPanel extends JPanel {

	/**
	 * Bulle des tableaux d'un terrain repris de la base de données.
	 */
	public static final String TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE = Resource.getLabel("terrain_synchronise_base");

	private final JLabel moduleLabel = new JLabel();
	private final JButton previousButton = button("variante_precedente", Images.PRECEDENT, this::goToPreviousVariantAction);
	private final JButton nextButton = button("variante_suivante", Images.SUIVANT, this::goToNextVariantAction);
	private final JButton addButton = button("nouvelle_variante", Images.AJOUTER, this::addVariantAction);
	private final JButton duplicateButton = button("dupliquer_variante", Images.DUPLIQUER, this::duplicateCurrentVariantAction);
	private final JButton deleteButton = button("supprimer_variante", Images.SUPPRIMER, this::deleteCurrentVariantAction);
	private final JButton calculateButton = button("calculer", Images.CALCULER, this::calculateAction);
	private final JButton goToResultsButton = button("resultats", Images.RESULTATS, this::goToResultsAction);
	private final JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
	/** Calculer et Résultats, sous les onglets. */
	private final JPanel calculationBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	private final JTabbedPane variantTabs = new JTabbedPane();
	private Module<?> module;
	private boolean rebuilding;
	/** L'onglet dont la croix supprime la variante : seul celui de la variante choisie l'a. */
	private CloseTabPanel focusedTab;

	public InputPanel() {
		super(new BorderLayout());
		toolBar.add(moduleLabel);
		toolBar.add(previousButton);
		toolBar.add(nextButton);
		toolBar.add(addButton);
		toolBar.add(duplicateButton);
		toolBar.add(deleteButton);
		add(toolBar, BorderLayout.NORTH);
		add(variantTabs, BorderLayout.CENTER);
		calculationBar.add(calculateButton);
		calculationBar.add(goToResultsButton);
		add(calculationBar, BorderLayout.SOUTH);
		variantTabs.addChangeListener(e -> {
			if (!rebuilding && variantTabs.getSelectedIndex() >= 0) {
				module.setCurrentVariant(variantTabs.getSelectedIndex());
				refresh();
			}
		});
		variantTabs.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				int index = variantTabs.indexAtLocation(e.getX(), e.getY());
				if (SwingUtilities.isRightMouseButton(e) && index >= 0 && index == variantTabs.getSelectedIndex()
						&& variantTabs.getTabComponentAt(index) instanceof CloseTabPanel closeTabPanel) {
					closeTabPanel.showPopupMenu(e.getX(), e.getY());
				}
			}
		});
		toolBar.setVisible(false);
		calculationBar.setVisible(false);
	}

	private static JButton button(String key, Images image, Runnable action) {
		JButton button = new JButton(Resource.getLabel(key), image.getIcon(16));
		button.addActionListener(e -> action.run());
		return button;
	}

	/**
	 * Montre les variantes de module (null : aucun module).
	 */
	public void setModule(Module<?> module) {
		this.module = module;
		rebuild();
	}

	public Module<?> getModule() {
		return module;
	}

	private void rebuild() {
		rebuilding = true;
		variantTabs.removeAll();
		if (module != null) {
			for (int i = 0; i < module.getVariantCount(); i++) {
				variantTabs.addTab(null, new VariantPanel(module.getVariantAt(i)));
			}
			variantTabs.setSelectedIndex(module.getCurrentVariantIndex());
		}
		rebuilding = false;
		refresh();
	}

	/**
	 * Titres et marques des onglets, boutons et titre de la fenêtre.
	 */
	private void refresh() {
		toolBar.setVisible(module != null);
		calculationBar.setVisible(module != null);
		if (module != null) {
			moduleLabel.setText(module.getName() + " " + module.getAdditionalName());
			for (int i = 0; i < variantTabs.getTabCount(); i++) {
				VariantPanel variantPanel = (VariantPanel) variantTabs.getComponentAt(i);
				if (!(variantTabs.getTabComponentAt(i) instanceof CloseTabPanel)) {
					variantTabs.setTabComponentAt(i, new CloseTabPanel(this, variantPanel.getVariant()));
				}
				((CloseTabPanel) variantTabs.getTabComponentAt(i)).update(variantPanel.isCorrectlyFilled());
			}
			// un onglet ne change de focus que quand la variante choisie change : chaque setFocused(true)
			// ajoute son écouteur de clic
			CloseTabPanel selectedTab = variantTabs.getSelectedIndex() < 0 ? null : (CloseTabPanel) variantTabs.getTabComponentAt(variantTabs.getSelectedIndex());
			if (selectedTab != focusedTab) {
				if (focusedTab != null) {
					focusedTab.setFocused(false);
				}
				if (selectedTab != null) {
					selectedTab.setFocused(true);
				}
				focusedTab = selectedTab;
			}
			int current = module.getCurrentVariantIndex();
			previousButton.setEnabled(current > 0);
			nextButton.setEnabled(current < module.getVariantCount() - 1);
			deleteButton.setEnabled(module.getVariantCount() > 1);
		}
		updateGoToResultsButton();
		MainFrame.getMainFrame().updateTitle();
		MainFrame.getMainFrame().updateGraphics();
	}

	/**
	 * Le bouton Résultats n'est actif que si la variante courante a des résultats.
	 */
	public void updateGoToResultsButton() {
		boolean enabled = module != null && module.getCurrentVariant() != null && module.getCurrentVariant().getResultManager().resultFilesExist();
		// Appelé aussi par les tâches de calcul : l'état d'un composant ne change que sur le fil Swing
		if (SwingUtilities.isEventDispatchThread()) {
			goToResultsButton.setEnabled(enabled);
		} else {
			SwingUtilities.invokeLater(() -> goToResultsButton.setEnabled(enabled));
		}
	}

	/**
	 * Calcule la variante courante : données, noyau, rangement des résultats puis affichage.
	 */
	public void calculateAction() {
		Variant<?> variant = module.getCurrentVariant();
		new TaskDialog(EndMode.CLOSE_IF_SUCCESSFUL, new WriteInputFileTask(variant, true), new KernelTask(variant), new CompressResultTask(variant), new DecodeResultTask(variant));
		refresh();
	}

	/**
	 * Montre les résultats enregistrés de la variante courante, sans recalculer.
	 */
	public void goToResultsAction() {
		new TaskDialog(EndMode.CLOSE_IF_SUCCESSFUL, new DecodeResultTask(module.getCurrentVariant()));
	}

	public VariantPanel getCurrentVariantPanel() {
		return (VariantPanel) variantTabs.getSelectedComponent();
	}

	/**
	 * Le panneau de données affiché, null s'il n'y en a pas.
	 */
	public DataPanel getCurrentDataPanel() {
		VariantPanel variantPanel = getCurrentVariantPanel();
		return variantPanel == null || variantPanel.getSelectedDataPanelIndex() < 0 ? null
				: variantPanel.getDataPanelAt(variantPanel.getSelectedDataPanelIndex());
	}

	public void updateAll() {
		updateAllWithoutDataPanel(null);
	}

	/**
	 * Met à jour la variante courante après une modification faite dans dataPanel (qui n'est pas
	 * remis à jour).
	 */
	public void updateAllWithoutDataPanel(DataPanel dataPanel) {
		if (getCurrentVariantPanel() != null) {
			getCurrentVariantPanel().update(dataPanel);
		}
		refresh();
	}

	public void goToPreviousVariantAction() {
		if (module != null && module.getCurrentVariantIndex() > 0) {
			variantTabs.setSelectedIndex(module.getCurrentVariantIndex() - 1);
		}
	}

	public void goToNextVariantAction() {
		if (module != null && module.getCurrentVariantIndex() < module.getVariantCount() - 1) {
			variantTabs.setSelectedIndex(module.getCurrentVariantIndex() + 1);
		}
	}

	public void addVariantAction() {
		module.addVariant(null);
		module.setCurrentVariant(module.getVariantCount() - 1);
		changed();
	}

	/**
	 * Ajoute une copie de la variante courante juste après elle.
	 */
	public void duplicateCurrentVariantAction() {
		Variant<?> clone = module.getCurrentVariant().getClone();
		if (clone != null) {
			int index = module.getCurrentVariantIndex() + 1;
			module.addVariant(clone);
			module.moveVariant(module.getVariantCount() - 1, index);
			module.setCurrentVariant(index);
			changed();
		}
	}

	/**
	 * Supprime la variante courante et ses résultats, après confirmation ; la dernière variante
	 * d'un module ne peut pas être supprimée.
	 */
	public void deleteCurrentVariantAction() {
		Variant<?> variant = module.getCurrentVariant();
		if (module.getVariantCount() <= 1) {
			JOptionPane.showMessageDialog(MainFrame.getMainFrame(), Resource.getLabel("derniere_variante"));
		} else if (JOptionPane.showConfirmDialog(MainFrame.getMainFrame(), Resource.getLabel("confirmer_suppression_variante") + " " + variant.getIdentifier() + " ?",
				Resource.getLabel("supprimer_variante"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			variant.removeResultFiles();
			module.removeVariant(module.getCurrentVariantIndex());
			changed();
		}
	}

	public void switchCurrentVariantToLeftAction() {
		int index = module.getCurrentVariantIndex();
		if (index > 0) {
			module.moveVariant(index, index - 1);
			changed();
		}
	}

	public void switchCurrentVariantToRightAction() {
		int index = module.getCurrentVariantIndex();
		if (index < module.getVariantCount() - 1) {
			module.moveVariant(index, index + 1);
			changed();
		}
	}

	private void changed() {
		MainFrame.getMainFrame().getProject().setModified(true);
		rebuild();
	}
}
