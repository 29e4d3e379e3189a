package evrilio.foxta.gui.print.configuration.panel;

import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import evrilio.foxta.business.module.Variant;
import evrilio.foxta.gui.resultpanel.ResultPanel;

/**
 * Panneau de réglage d'un cliché de résultats avant impression ; les sous-classes y ajoutent
 * leurs choix (le cas de charge, par exemple) qu'elles reportent sur le cliché.
 *
 * @param <P> le cliché réglé
 * @param <V> la variante du cliché
 * @param <R> le panneau de résultats d'où vient le cliché
 */
public abstract class ResultConfigurationPanel<P, V extends Variant<V>, R extends ResultPanel<V>> extends JPanel {

	protected final P printShot;

	protected ResultConfigurationPanel(P printShot) {
		this.printShot = printShot;
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	}

	/**
	 * Une ligne « libellé : composant », alignée à gauche.
	 */
	protected JPanel constructStandardPanel(JLabel label, JComponent component) {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 2));
		panel.add(label);
		panel.add(component);
		return panel;
	}
}
