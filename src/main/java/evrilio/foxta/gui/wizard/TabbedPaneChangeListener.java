package evrilio.foxta.gui.wizard;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Quand l'onglet d'un assistant d'import change, son bouton OK suit la sélection du module affiché.
 */
public class TabbedPaneChangeListener implements ChangeListener {

	private final ImportFromFileWizard wizard;

	public TabbedPaneChangeListener(ImportFromFileWizard wizard) {
		this.wizard = wizard;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		if (((JTabbedPane) e.getSource()).getSelectedComponent() instanceof ModulePanel<?, ?> panel) {
			panel.updateFromSelection();
		} else {
			wizard.setOkButtonEnabled(false);
		}
	}
}
