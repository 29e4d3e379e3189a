package evrilio.foxta.gui;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Couleurs et styles communs de l'interface.
 */
public final class GUIConstants {

	/** Bleu très clair des lignes alternées et des zones de texte de résultats. */
	public static final Color BLEU_PALE = new Color(225, 235, 250);

	/** Couleur entièrement transparente. */
	public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

	/** Styles partagés des documents de messages. */
	public static final StyleContext STYLE_CONTEXT = new StyleContext();

	/** Texte courant des documents de messages. */
	public static final Style NORMAL_STYLE = STYLE_CONTEXT.addStyle("normal", STYLE_CONTEXT.getStyle(StyleContext.DEFAULT_STYLE));

	static {
		StyleConstants.setFontFamily(NORMAL_STYLE, "SansSerif");
		StyleConstants.setFontSize(NORMAL_STYLE, 12);
	}

	private GUIConstants() {
	}
}
