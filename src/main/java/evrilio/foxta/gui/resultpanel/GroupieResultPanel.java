/*
 * Builds the Groupie result view as a stack of three cards: a home menu, a read-only text view of
 * the raw result file, and a table view. The constructor builds all three at once and shows the
 * home card. Clicks on the home and return buttons all reach actionPerformed, which picks the
 * action by comparing the event source with the stored buttons. From there it switches cards,
 * opens the resistance wizard, or hands the main frame back to data input. The raw text is read
 * once at construction, and the table model built there is also what getResultTableModel returns
 * for GROUPIE_TABLEAU.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.event.CaretListenerWithArguments;
import evrilio.common.model.DirectTableModel;
import evrilio.foxta.business.module.groupie.GroupieResultManager;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.GroupieSCIDecoder;
import evrilio.foxta.gui.FoxtaSubstanceSkin;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.GroupiePileResultTableModel;
import evrilio.foxta.gui.wizard.ResistanceWizard;
import evrilio.foxta.gui.wizard.TableExportWizard;

public class GroupieResultPanel extends AbstractResultPanel<GroupieVariant> {
	/**
	 * Card names are used both when the panels are added to the CardLayout and when
	 * actionPerformed switches cards, so the two uses must match.
	 */
	private static final String _ACCUEIL = "ACCUEIL";
	private static final String _BRUTS = "BRUTS";
	private static final String _TABLE = "TABLE";

	/**
	 * These buttons are compared by identity in actionPerformed, so each must be the same instance
	 * that registered this panel as its listener.
	 */
	private final JButton _jbResultatsBruts;
	private final JButton _jbTable;
	private final JButton resistanceWizardButton;
	private final JButton _jbRetourAccueilFromBruts, _jbRetourAccueilFromTable,
			_jbRetourDonnees;
	private JPanel _jpPanelsResultats;
	private JButton _jbImpression;
	private XTable _table;

	/**
	 * Holds the raw result text; it is final because the copy buttons and the caret listener
	 * capture it.
	 */
	private final TextArea jta;

	/**
	 * The decoderSet must provide a GroupieSCIDecoder, because the table model is built from it.
	 * The variant supplies the identifier shown in the labels and the result file that is read.
	 */
	public GroupieResultPanel(GroupieVariant variant, DecoderSet decoderSet) {
		super(variant);

		/* Panel accueil */
		{
			/* Titre */
			JLabel jlTitreAccueil = new JLabel(Resource
					.getLabel("affichage_resultats"));
			jlTitreAccueil.setFont(new java.awt.Font("Tahoma", Font.PLAIN, 28));
			jlTitreAccueil.setPreferredSize(new java.awt.Dimension(200, 40));
			jlTitreAccueil.setMaximumSize(new java.awt.Dimension(200, 40));
			// The header combines the case identifier with the computation time, shown both as a
			// time-ago string and as a date in parentheses.
			JLabel dateLabel = new JLabel(Resource.getLabel("cas") + " \""
					+ variant.getIdentifier() + "\" - "
					+ Resource.getLabel("calcule") + " : "
					+ getResultsTimeAgoString() + " (" + getResultsDateString()
					+ ")");
			dateLabel.setFont(new java.awt.Font("Tahoma", Font.BOLD, 12));
			dateLabel.setHorizontalAlignment(SwingConstants.CENTER);

			/* Bouton de retour aux données */
			_jbRetourDonnees = GUIFactory.createButton("retour_donnees", Images.RETOUR
							.getIcon(0.2f), null, null);
			_jbRetourDonnees.setPreferredSize(new java.awt.Dimension(150, 30));
			_jbRetourDonnees.setMaximumSize(new java.awt.Dimension(150, 30));
			// This panel handles the click; returnToDataInput also goes through this button, by
			// calling doClick.
			_jbRetourDonnees.addActionListener(this);
			JPanel jpRetourDonnees = new JPanel();
			jpRetourDonnees.add(_jbRetourDonnees);

			JPanel jpTitre = new JPanel(new BorderLayout());
			jpTitre.add(jpRetourDonnees, BorderLayout.EAST);
			jpTitre.add(dateLabel, BorderLayout.CENTER);
			jpTitre.add(jlTitreAccueil, BorderLayout.WEST);

			// A BoxLayout on the page axis honours the maximum size, so the 40 px height stops the
			// title row from stretching vertically, while the width of 2000 lets it span the
			// panel.
			jpTitre.setMaximumSize(new java.awt.Dimension(2000, 40));
			jpTitre.setPreferredSize(new java.awt.Dimension(2000, 40));

			/* Bouton de résultats bruts */
			_jbResultatsBruts = GUIFactory.createButton("label_resultats_bruts_groupie",
					Images.BRUTS.getIcon(1.0f), "detail_label_resultats_bruts_groupie",
					new java.awt.Dimension(200, 150));
			_jbResultatsBruts.setVerticalTextPosition(SwingConstants.BOTTOM);
			_jbResultatsBruts.setHorizontalTextPosition(SwingConstants.CENTER);
			_jbResultatsBruts.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

			/* Bouton Table */
			_jbTable = GUIFactory.createButton("label_table",
					Images.TABLEAU.getIcon(1.0f), "detail_label_table",
					new java.awt.Dimension(200, 150));
			_jbTable.setVerticalTextPosition(SwingConstants.BOTTOM);
			_jbTable.setHorizontalTextPosition(SwingConstants.CENTER);
			_jbTable.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

			/* Bouton Assistants */
			resistanceWizardButton = GUIFactory.createButton("label_assistant_resistance_str",
					Images.IMAGE_1_ICON.getIcon(100),
					"detail_label_assistant_resistance_str",
					new java.awt.Dimension(200, 150));
			resistanceWizardButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			resistanceWizardButton
					.setHorizontalTextPosition(SwingConstants.CENTER);
			resistanceWizardButton
					.setBackground(FoxtaSubstanceSkin.FOXTA_FADED_BLUE);

			JPanel jpNumeriques = new JPanel();
			jpNumeriques.setBorder(BorderFactory.createTitledBorder(
					MainFrame.STANDARD_LINE_BORDER, Resource
							.getLabel("resultats_numeriques")));
			jpNumeriques.add(_jbResultatsBruts);
			jpNumeriques.add(_jbTable);

			JPanel jpAssistant = new JPanel();
			jpAssistant.setBorder(BorderFactory.createTitledBorder(
					MainFrame.STANDARD_LINE_BORDER, Resource
							.getLabel("assistants_externes")));
			jpAssistant.add(resistanceWizardButton);

			// The three home buttons share this panel as their listener, and actionPerformed tells
			// them apart by source.
			_jbResultatsBruts.addActionListener(this);
			_jbTable.addActionListener(this);
			resistanceWizardButton.addActionListener(this);

			/* Menu accueil */
			JPanel jpAccueil = new JPanel();
			jpAccueil.setLayout(new BoxLayout(jpAccueil, BoxLayout.PAGE_AXIS));
			jpAccueil.add(jpTitre);
			jpAccueil.add(jpNumeriques);
			jpAccueil.add(jpAssistant);

			/* Panel bruts */
			JPanel jpBruts = new JPanel(new BorderLayout());

			/* Extraction du fichier en str */
			String texte = "";
			// Reads the CLI result stream from the variant's result manager, using the language of
			// the main frame's manager.
			try {
				AsciiLecteurBrut alb = new AsciiLecteurBrut(variant
						.getResultManager().getResultFileInputStream(
								GroupieResultManager.CLI), MainFrame
						.getMainFrame().getManager().getLangue(), variant);
				texte = alb.getChaine();
			} catch (IOException e) {
				// An IOException is only reported in a dialog; construction goes on and the table
				// card is still built.
				JOptionPane.showMessageDialog(this, Resource
						.getLabel("erreur_survenue_lors_acces_fichier_")
						+ "\n" + e.toString(), Resource
						.getLabel("erreur_lors_acces_fichier"),
						JOptionPane.ERROR_MESSAGE);
			}

			jta = new TextArea();
			jta.setEditable(false);
			jta.setLineWrap(true);
			jta.setWrapStyleWord(true);
			jta.setText(texte);
			jta.setBackground(GUIConstants.BLEU_PALE);

			/* Bouton de retour */
			JPanel jpBouton = new JPanel(new BorderLayout());
			_jbRetourAccueilFromBruts = GUIFactory.createButton("retour_accueil",
					Images.RETOUR.getIcon(0.2f), null, null);
			_jbRetourAccueilFromBruts.addActionListener(this);
			jpBouton.add(_jbRetourAccueilFromBruts, BorderLayout.EAST);

			JButton copyButton = GUIFactory.createButton("copier");
			copyButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					jta.copyTextWithoutAlterCursor();
					// Focus goes back to the text area, so the user can keep selecting after a
					// copy.
					jta.requestFocusInWindow();
				}
			});
			JButton copySelectionButton = GUIFactory
					.createButton("copier_juste_selection");
			copySelectionButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Copies only the current selection, unlike the button above.
					jta.copy();
					jta.requestFocusInWindow();
				}
			});
			// Le bouton de copie de sélection n'est actif que si du texte est sélectionné
			jta.addCaretListener(new CaretListenerWithArguments(
					new Object[] { copySelectionButton }) {
				// The button arrives as argument 0 and is cast back. It is enabled exactly when
				// getSelectedText is non-null.
				public void caretUpdate(CaretEvent e) {
					((JButton) getArgument(0)).setEnabled(jta
							.getSelectedText() != null);
				}
			});
			// Starts disabled because nothing is selected yet, and the caret listener only runs
			// once the caret changes.
			copySelectionButton.setEnabled(false);
			JPanel copyButtonsPanel = new JPanel();
			copyButtonsPanel.add(copyButton);
			copyButtonsPanel.add(copySelectionButton);
			jpBouton.add(copyButtonsPanel, BorderLayout.WEST);

			JLabel label1 = new JLabel(Resource.getLabel("cas") + " \""
					+ variant.getIdentifier() + "\"");
			label1.setFont(label1.getFont().deriveFont(Font.BOLD, 15));
			jpBouton.add(label1, BorderLayout.CENTER);

			JScrollPane jsp = GUIFactory.createWheelFastScrollPane(
					jta,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			jpBruts.add(jsp, BorderLayout.CENTER);
			jpBruts.add(jpBouton, BorderLayout.NORTH);

			/* Panel Table */
			JPanel jpTable = new JPanel(new BorderLayout());

			// The model is built from the decoder registered in the DecoderSet under the
			// GroupieSCIDecoder class.
			GroupiePileResultTableModel gprtm = new GroupiePileResultTableModel(decoderSet
					.getDecoder(GroupieSCIDecoder.class));

			_table = new XTable(gprtm);
			// Integer cells are centred. Double cells use a renderer that is given the same model,
			// so it can format each column on its own.
			_table.setDefaultRenderer(Integer.class, new FoxtaRenderer(
					SwingConstants.CENTER));
			_table.setDefaultRenderer(Double.class,
					new ColumnedFormattedRenderer(gprtm));

			JButton jbExporter = GUIFactory.createButton(Resource.getLabel("exporter") + "...",
					Images.VERS_EXCEL.getIcon(24),
					"tip_btn_exporter_table_excel");
			jbExporter.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The export wizard receives the table as its only component.
					new TableExportWizard("resultats_groupie", false,
							new JComponent[] { _table });
				}
			});

			_jbRetourAccueilFromTable = GUIFactory.createButton("retour_accueil",
					Images.RETOUR.getIcon(0.2f), null, null);
			_jbRetourAccueilFromTable.addActionListener(this);

			JButton helpButton = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f),
					"tip_btn_aide_groupie");
			helpButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Help opens a dialog that shows a fixed image over the main frame.
					GUIFactory.createImageDialog(MainFrame
							.getMainFrame(), "titre_aide_groupie", false, Images.AIDE_GROUPIE_5
							.getIcon(1.0f).getImage());
				}
			});
			// jpBouton is reused for the table card's top bar; the raw card keeps the earlier
			// instance it was given.
			jpBouton = new JPanel();
			jpBouton
					.setLayout(new BoxLayout(jpBouton, BoxLayout.LINE_AXIS));
			JLabel label2 = new JLabel(Resource.getLabel("cas") + " \""
					+ variant.getIdentifier() + "\"");
			label2.setFont(label2.getFont().deriveFont(Font.BOLD, 15));
			jpBouton.add(label2);
			// The glue pushes the help, export and return buttons to the right, with 5 px gaps
			// between them.
			jpBouton.add(Box.createHorizontalGlue());
			jpBouton.add(helpButton);
			jpBouton.add(Box.createHorizontalStrut(5));
			jpBouton.add(jbExporter);
			jpBouton.add(Box.createHorizontalStrut(5));
			jpBouton.add(_jbRetourAccueilFromTable, BorderLayout.EAST);
			jpBouton.add(Box.createHorizontalStrut(5));
			// With horizontal scrolling turned off, the table only gets the width of the viewport.
			jsp = new JScrollPane(_table,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			jpTable.add(jsp, BorderLayout.CENTER);
			jpTable.add(jpBouton, BorderLayout.NORTH);

			/* Assemblage de tout */
			this.setLayout(new CardLayout());
			add(jpAccueil, _ACCUEIL);
			add(jpBruts, _BRUTS);
			add(jpTable, _TABLE);

			((CardLayout) this.getLayout()).show(this, _ACCUEIL);
		}

	}

	public BufferedImage[] getResultImages(ResultType resultType) {
		return null;
	}

	/**
	 * Only GROUPIE_TABLEAU is accepted, compared by identity. Any other value, null included,
	 * throws IllegalArgumentException; the result is the table's own model, cast back.
	 */
	public DirectTableModel getResultTableModel(Object objetDiscriminant) {
		if (objetDiscriminant == ResultType.GROUPIE_TABLEAU) {
			return (GroupiePileResultTableModel) _table.getModel();
		} else {
			throw new IllegalArgumentException("<PanelResultatsGroupie> "
					+ objetDiscriminant
					+ " is not a PanelResultats.TypeResultat object.");
		}
	}

	// Gestion des actions
	public void actionPerformed(ActionEvent e) {
		// The branches compare identities, so at most one of them runs for each event.
		Object source = e.getSource();

		if (source == _jbRetourAccueilFromBruts
				|| source == _jbRetourAccueilFromTable) {
			((CardLayout) this.getLayout()).show(this, _ACCUEIL);
			// Only the return to the home card asks the main frame to refresh its graphics.
			MainFrame.getMainFrame().updateGraphics();

		} else if (source == _jbResultatsBruts) {
			((CardLayout) this.getLayout()).show(this, _BRUTS);

		} else if (source == _jbTable) {
			((CardLayout) this.getLayout()).show(this, _TABLE);

		} else if (source == resistanceWizardButton) {
			// Each click builds a new ResistanceWizard.
			new ResistanceWizard();

		} else if (source == _jbImpression) {
			new TableExportWizard(
					"export_courbes",
					false,
					new javax.swing.JComponent[] { this._jpPanelsResultats });

		} else if (source == _jbRetourDonnees) {
			// Which side of the main frame holds this panel decides which side gets changed: the
			// right one if isADroite is true, otherwise the left.
			if (MainFrame.getMainFrame().isADroite(this)) {
				MainFrame.getMainFrame().changePanelDroit(20);
			} else {
				MainFrame.getMainFrame().changePanelGauche(20);
			}
		}
	}

	@Override
	public void returnToDataInput() {
		// doClick fires the button's action listeners, so this takes the same _jbRetourDonnees
		// branch of actionPerformed as a user click.
		_jbRetourDonnees.doClick();
	}
}
