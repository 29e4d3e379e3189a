package evrilio.common;

import java.awt.Window;

import javax.swing.JDialog;

/**
 * Boîte de dialogue dont l'ouverture et la fermeture sont journalisées.
 */
public class LoggedDialog extends JDialog {

	public LoggedDialog(Window owner, String title, boolean modal) {
		super(owner, title, modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
		Common.getLogger().debug("Ouverture de la boîte : " + title);
	}

	@Override
	public void dispose() {
		Common.getLogger().debug("Fermeture de la boîte : " + getTitle());
		super.dispose();
	}
}
