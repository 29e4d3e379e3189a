/*
 * Shows the results of one Tasseldo variant in a CardLayout. The home card holds a title (case
 * identifier and computation time) and one big button per result card. The final results and
 * modulus degradation cards are always added, and the two consolidation cards only when
 * consolidation is enabled. Each result card gets its own back button. The panel is the single
 * ActionListener for every button and tells them apart by source. getResultImages exports
 * snapshots of the first two cards.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;

/**
 * Panneau de résultats Tasseldo : un accueil puis ses quatre panneaux (contraintes et tassements
 * finaux, dégradation du module et, si la consolidation est calculée, degré et tassement de
 * consolidation), chacun avec son bouton de retour à l'accueil.
 */
public class TasseldoResultPanel extends AbstractResultPanel<TasseldoVariant> {

	/**
	 * Card name of the home card. It must differ from every key passed to addCard, because
	 * CardLayout picks cards by name.
	 */
	private static final String ACCUEIL = "ACCUEIL";

	private final JButton returnToDataButton = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2f), null, null);
	/**
	 * Every back button made by backButton. Membership here is how actionPerformed recognises a
	 * return to the home card.
	 */
	private final List2<JButton> homeButtons = new SmartList<>();
	/**
	 * Home-card buttons. Each one's action command is also its card's name.
	 */
	private final List2<JButton> panelButtons = new SmartList<>();
	/**
	 * Kept as a field, like degradationPanel, because getResultImages needs their print shots; the
	 * consolidation panels are not kept.
	 */
	private final TasseldoFinalConstraintsAndSettlementsPanel finalPanel;
	private final TasseldoModulusDegradationPanel degradationPanel;

	public TasseldoResultPanel(TasseldoVariant variant, DecoderSet decoderSet) {
		super(variant);
		// Set before the first add, since the string constraint ACCUEIL is only meaningful to
		// CardLayout.
		setLayout(new CardLayout());
		JPanel home = new JPanel(new BorderLayout());
		JLabel title = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\" - " + Resource.getLabel("calcule") + " : "
				+ getResultsTimeAgoString() + " (" + getResultsDateString() + ")", SwingConstants.CENTER);
		title.setFont(new Font("Tahoma", Font.BOLD, 12));
		returnToDataButton.addActionListener(this);
		JPanel top = new JPanel(new BorderLayout());
		top.add(title, BorderLayout.CENTER);
		top.add(returnToDataButton, BorderLayout.EAST);
		home.add(top, BorderLayout.NORTH);
		JPanel buttons = new JPanel();
		buttons.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats_numeriques")));
		home.add(buttons, BorderLayout.CENTER);
		add(home, ACCUEIL);

		// backButton() is evaluated before the panel is built, so each card gets a distinct back
		// button that is already registered in homeButtons.
		finalPanel = new TasseldoFinalConstraintsAndSettlementsPanel(backButton(), variant, decoderSet);
		addCard(buttons, "resultats_finaux_tasseldo", finalPanel);
		degradationPanel = new TasseldoModulusDegradationPanel(backButton(), variant, decoderSet);
		addCard(buttons, "degradation_module", degradationPanel);
		// Read once at construction; toggling the property later does not add or remove cards.
		if (variant.consolidationEnabledProperty().get()) {
			addCard(buttons, "degre_consolidation", new TasseldoConsolidationDegreePanel(backButton(), variant, decoderSet));
			addCard(buttons, "tassement_consolidation", new TasseldoConsolidationSettlementPanel(backButton(), variant, decoderSet));
		}
		((CardLayout) getLayout()).show(this, ACCUEIL);
	}

	/**
	 * Creates a return-to-home button, makes this panel its listener and registers it, so that
	 * actionPerformed's first branch handles it.
	 */
	private JButton backButton() {
		JButton button = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
		button.addActionListener(this);
		homeButtons.add(button);
		return button;
	}

	/** Le panneau panel, montré par un bouton de l'accueil nommé par key. */
	private void addCard(JPanel buttons, String key, JPanel panel) {
		JButton button = GUIFactory.createButton(key, Images.COURBES.getIcon(1.0f), null, new Dimension(200, 150));
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);
		button.addActionListener(this);
		button.setActionCommand(key);
		panelButtons.add(button);
		buttons.add(button);
		add(panel, key);
	}

	/** TASSELDO_CURVE_1 : les graphiques des résultats finaux ; TASSELDO_CURVE_2 : ceux de la dégradation du module. */
	@Override
	public BufferedImage[] getResultImages(ResultType resultType) {
		// Only the two always-present cards can be exported; any other type, including
		// consolidation, throws.
		if (resultType == ResultType.TASSELDO_CURVE_1) {
			return new BufferedImage[] { finalPanel.getPrintShot().getImage().getImage() };
		}
		if (resultType == ResultType.TASSELDO_CURVE_2) {
			return new BufferedImage[] { degradationPanel.getPrintShot().getImage().getImage() };
		}
		throw new IllegalArgumentException("Bad ResultType argument.");
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// Back buttons go home and refresh the main frame's graphics; home buttons show the card
		// named by their command.
		if (homeButtons.contains(source)) {
			((CardLayout) getLayout()).show(this, ACCUEIL);
			MainFrame.getMainFrame().updateGraphics();
		} else if (panelButtons.contains(source)) {
			((CardLayout) getLayout()).show(this, e.getActionCommand());
		} else if (source == returnToDataButton) {
			// Returns to data input on whichever side of the main frame holds this panel: right if
			// it is there, left otherwise.
			if (MainFrame.getMainFrame().isADroite(this)) {
				MainFrame.getMainFrame().changePanelDroit(20);
			} else {
				MainFrame.getMainFrame().changePanelGauche(20);
			}
		}
	}

	@Override
	public void returnToDataInput() {
		// Simulates a click, so the call runs through actionPerformed exactly as a user click
		// would.
		returnToDataButton.doClick();
	}
}
