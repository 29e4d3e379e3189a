package evrilio.common;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;

/**
 * Bouton qui masque ou affiche un composant ; son texte propose l'action suivante.
 */
public class HideComponentButton extends JButton {

	public HideComponentButton(Component component, String hideText, String showText) {
		super(component.isVisible() ? hideText : showText);
		addActionListener(e -> {
			component.setVisible(!component.isVisible());
			setText(component.isVisible() ? hideText : showText);
			Container parent = component.getParent();
			if (parent != null) {
				parent.revalidate();
				parent.repaint();
			}
		});
	}
}
