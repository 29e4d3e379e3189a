package evrilio.foxta.gui.wizard;

import evrilio.common.LoggedDialog;
import evrilio.foxta.gui.MainFrame;

/**
 * Assistant : boîte de dialogue de la fenêtre principale, modale par défaut, qui calcule des
 * valeurs et les transfère à la saisie.
 */
public abstract class Wizard extends LoggedDialog {

	protected Wizard(String title) {
		this(title, true);
	}

	protected Wizard(String title, boolean modal) {
		super(MainFrame.getMainFrame(), title, modal);
	}
}
