/*
 * Swing data panel that edits, for one variant, a near-surface degradation zone, the soil layers
 * and the pile's discretization per layer, writing each edit straight into the variant and then
 * calling notifyInputPanel. The constructor builds the controls and ends with updateDataPanel,
 * which copies the variant's state back into them and sets which buttons are shown or enabled from
 * the calculation type and the database synchronization flag; updateAffichage then refreshes the
 * layer and subdivision counts. Clicks on the soil table's toolbar come back through
 * actionPerformed, while the wizards and the advanced table editor work on the tables directly.
 * isCorrectlyFilled checks the variant against the rules of its calculation type and
 * getErrorTooltip gives the matching hint, and the remaining overrides give the graphical view its
 * front view, bounds and list of objects to draw.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import evrilio.common.ColoredTableCellRenderer;
import evrilio.common.Common;
import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.DefaultWizardDataBank;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.DistributedLoad;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.LocalLoad;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.piecoef.TypeCalcul;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.PiecoefGraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.PiecoefPileTableModel;
import evrilio.foxta.gui.tablemodel.PiecoefSoilTableModel;
import evrilio.foxta.gui.wizard.DatabaseViewer;
import evrilio.foxta.gui.wizard.PieceWizard;
import evrilio.foxta.gui.wizard.PiecoefCPTWizard;
import evrilio.foxta.gui.wizard.PiecoefGNUWizard;
import evrilio.foxta.gui.wizard.PiecoefPMTWizard;
import evrilio.foxta.gui.wizard.PiecoefSectionWizard;

/**
 * Receives the clicks of the soil table's toolbar through actionPerformed, because the constructor
 * registers this instance as that button panel's listener; the pile table's button panel gets its
 * own modify handler instead.
 */
public class PiecoefSoilAndPileDataPanel extends
                                         AbstractDataPanel<PiecoefVariant>
                                         implements
                                         ActionListener {

  /**
   * Soil layer table and pile discretization table, both built on the same variant; the pile
   * table's text renderer reads each row index as a soil layer index to pick the row colour.
   */
  private final DynamicXTable solsTable, pieuxTable;
  private final JLabel nbCouchesLabel;
  private final JButton pointByPointConfigurationButton;
  private final ARMIEButtonsPanel solsArdsPanel, pieuxArdsPanel;
  private final JPanel mainPanel = new JPanel(new FlowLayout());
  private final JLabel nbSubdivisionsLabel;
  /**
   * Kept as a field rather than a local because the input verifier passed to its own constructor
   * asks it for the last edited column, and a local variable cannot be referenced inside its own
   * initializer.
   */
  private final SmartCellEditor pieuxSmartCellEditor;
  private final JPanel solsGlobalPanel;
  private final JButton jbAide1;
  private final JButton jbAssistant1;
  private final JCheckBox shearDeformationsCheckBox;

  /**
   * Degradation-zone controls: the check box enables or disables all eight labels and spinners
   * plus both help buttons together, both in its own listener and in updateDataPanel.
   */
  private final JCheckBox degradationCheckBox;
  private final JLabel degradationTopCotationLabel;
  private final GUIFactory.PJSpinner degradationTopCotationSpinner;
  private final JLabel degradationTopFactorLabel;
  private final GUIFactory.PJSpinner degradationTopFactorSpinner;
  private final JLabel degradationBottomCotationLabel;
  private final GUIFactory.PJSpinner degradationBottomCotationSpinner;
  private final JLabel degradationBottomFactorLabel;
  private final GUIFactory.PJSpinner degradationBottomFactorSpinner;
  private final JButton helpButton1;
  private final JButton helpButton2;


  /**
   * Builds three areas in mainPanel in order: the degradation panel, the soil area and the pile
   * area. Each control listener writes into variant and then calls notifyInputPanel; the table
   * model listeners run updateAffichage first so the counts under the tables follow the edit.
   */
  public PiecoefSoilAndPileDataPanel(PiecoefVariant piecoefVariant) {
    super(Resource.getLabel("panel_data_pieu_charges"), piecoefVariant);

    mainPanel.setMinimumSize(new Dimension(100, 100));
    addCentralPanel(mainPanel);


    // Each wizard gets its own data bank, created once per panel and handed to that wizard on
    // every opening, so any state a wizard keeps in it survives from one opening to the next for
    // as long as this panel exists.
    cptwizardDataBank = new DefaultWizardDataBank();
    pmtwizardDataBank = new DefaultWizardDataBank();
    gvwizardDataBank = new DefaultWizardDataBank();
    eigswizardDataBank = new DefaultWizardDataBank();

    // Three rows: the check box with its two help buttons, then the top-of-zone level and factor,
    // then the base-of-zone level and factor.
    JPanel degradationPanel = new JPanel(new GridLayout(3, 1));
    degradationPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                                                                Resource.getLabel("degradation_proximite_surface")));

    // Starts from the variant's flag; setting the box later with setSelected does not fire this
    // action listener, so the level reset below only happens on a user click.
    degradationCheckBox = new JCheckBox(Resource.getLabel("prise_en_compte_degradation"),
                                        variant.isDegradationInfluenceEnabled());
    degradationCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        variant.setDegradationInfluenceEnabled(degradationCheckBox.isSelected());

        degradationTopCotationLabel.setEnabled(degradationCheckBox.isSelected());
        degradationTopCotationSpinner.setEnabled(degradationCheckBox.isSelected());
        degradationTopFactorLabel.setEnabled(degradationCheckBox.isSelected());
        degradationTopFactorSpinner.setEnabled(degradationCheckBox.isSelected());
        degradationBottomCotationLabel.setEnabled(degradationCheckBox.isSelected());
        degradationBottomCotationSpinner.setEnabled(degradationCheckBox.isSelected());
        degradationBottomFactorLabel.setEnabled(degradationCheckBox.isSelected());
        degradationBottomFactorSpinner.setEnabled(degradationCheckBox.isSelected());
        helpButton1.setEnabled(degradationCheckBox.isSelected());
        helpButton2.setEnabled(degradationCheckBox.isSelected());
        // Turning the option on resets the zone: top at the terrain reference level, base four
        // first-layer hole diameters lower. Example: reference level 0.0 and first-layer diameter
        // 0.6 give a top of 0.0 and a base of -2.4; with no layer the width falls back to 4,
        // giving -4.0. Turning it off leaves the stored levels untouched.
        if (degradationCheckBox.isSelected()) {
          // nouvelle valeurs des cotes neutres
          variant.setDegradationTopCotation(variant.getTerrain().getReferenceCotation());
          // The variant is written first, so when setValue changes the spinner and fires its
          // change listener, that listener writes the same value back and calls notifyInputPanel
          // once more.
          degradationTopCotationSpinner.setValue(variant.getTerrain().getReferenceCotation());
          double fourB = 4;
          if (!variant.getTerrain().isEmpty()) {
            fourB = 4 * variant.getTerrain().getSoilLayerAt(0).getHoleDiameter();
          }
          // Reads the top level back from the variant, set just above, so base and top end up
          // exactly 4B apart.
          variant.setDegradationBottomCotation(variant.getDegradationTopCotation() - fourB);
          degradationBottomCotationSpinner.setValue(variant.getDegradationTopCotation() - fourB);
        }
        // Runs whether the box was checked or unchecked, so the input panel hears about the flag
        // change either way.
        notifyInputPanel();
      }
    });
    final JPanel tempPanel = new JPanel(new BorderLayout());
    tempPanel.add(degradationCheckBox, BorderLayout.CENTER);
    final JPanel subPanel = new JPanel(new GridLayout(1, 2, 10, 0));
    subPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 100));
    // Both help buttons follow the check box's enabled state; their handlers only open image
    // dialogs and change no data.
    helpButton1 = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f),
                                          "tip_btn_aide_piecoef_definition_degradation");
    helpButton1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    helpButton1.setEnabled(degradationCheckBox.isSelected());
    helpButton1.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        // Only the language code FR selects the French image; any other language gets the English
        // one.
        GUIFactory.createImageDialog(MainFrame.getMainFrame(),
                                     "tip_btn_aide_piecoef_definition_degradation",
                                     false,
                                     MainFrame.getMainFrame().getManager().getLangue().equals("FR") ? Images.DEFINITION_FACTEUR_DEGRADATION
                                                                                                              .getIcon(1.0f)
                                                                                                              .getImage()
                                                                                                     : Images.DEFINITION_FACTEUR_DEGRADATION_EN
                                                                                                              .getIcon(1.0f)
                                                                                                              .getImage());
      }
    });
    subPanel.add(helpButton1);
    helpButton2 = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f),
                                          "tip_btn_aide_piecoef_application_degradation");
    helpButton2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    helpButton2.setEnabled(degradationCheckBox.isSelected());
    helpButton2.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(),
                                     "tip_btn_aide_piecoef_application_degradation",
                                     false,
                                     Images.APPLICATION_FACTEUR_DEGRADATION
                                             .getIcon(1.0f)
                                             .getImage());
      }
    });
    subPanel.add(helpButton2);
    tempPanel.add(subPanel, BorderLayout.EAST);
    degradationPanel.add(tempPanel);

    JPanel degradationTopPanel = new JPanel();
    degradationPanel.add(degradationTopPanel);
    JPanel degradationTopCotationPanel = new JPanel(new BorderLayout());
    degradationTopCotationLabel = new JLabel(Resource.getLabel("cote_toit_zone_degradation"));
    degradationTopCotationLabel.setPreferredSize(new Dimension(270, 24));
    degradationTopCotationLabel.setEnabled(variant.isDegradationInfluenceEnabled());
    degradationTopCotationPanel.add(degradationTopCotationLabel, BorderLayout.CENTER);
    // Cotation spinners accept any level between -1e10 and 1e10 in steps of 0.5, while the factor
    // spinners below start at 0, so a negative factor cannot be entered.
    degradationTopCotationSpinner = GUIFactory.createSpinnerNum(variant.getDegradationTopCotation(),
                                                                -1e10,
                                                                1e10,
                                                                0.5,
                                                                100,
                                                                GUIFactory.DECIMAL_FORMATTER_00);
    // Fires on every value change, whether from the user or from setValue in the check box
    // listener or in updateDataPanel, and each time copies the value into the variant and notifies
    // the input panel.
    degradationTopCotationSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(final ChangeEvent e) {
        variant.setDegradationTopCotation(((Double) degradationTopCotationSpinner.getValue()).doubleValue());

        notifyInputPanel();
      }
    });
    degradationTopCotationSpinner.setEnabled(variant.isDegradationInfluenceEnabled());
    degradationTopCotationPanel.add(degradationTopCotationSpinner, BorderLayout.EAST);
    degradationTopPanel.add(degradationTopCotationPanel);
    degradationTopPanel.add(Box.createHorizontalStrut(30));
    // get the beta!
    JPanel degradationTopFactorPanel = new JPanel(new BorderLayout());
    degradationTopFactorLabel = new JLabel(Resource.getLabel("facteur_toit_zone_degradation"));
    degradationTopFactorLabel.setPreferredSize(new Dimension(320, 24));
    degradationTopFactorLabel.setEnabled(variant.isDegradationInfluenceEnabled());
    degradationTopFactorPanel.add(degradationTopFactorLabel, BorderLayout.CENTER);
    degradationTopFactorSpinner = GUIFactory.createSpinnerNum(variant.getDegradationTopXBeta(),
                                                              0d,
                                                              1e10,
                                                              0.5,
                                                              100,
                                                              GUIFactory.DECIMAL_FORMATTER_00);
    degradationTopFactorSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(final ChangeEvent e) {
        variant.setDegradationTopXBeta(((Double) degradationTopFactorSpinner.getValue()).doubleValue());
        notifyInputPanel();
      }
    });
    degradationTopFactorSpinner.setEnabled(variant.isDegradationInfluenceEnabled());
    degradationTopFactorPanel.add(degradationTopFactorSpinner, BorderLayout.EAST);
    degradationTopPanel.add(degradationTopFactorPanel);


    JPanel degradationBottomPanel = new JPanel();
    degradationPanel.add(degradationBottomPanel);
    JPanel degradationBottomCotationPanel = new JPanel(new BorderLayout());
    degradationBottomCotationLabel = new JLabel(Resource.getLabel("cote_base_zone_degradation"));
    degradationBottomCotationLabel.setPreferredSize(new Dimension(270, 24));
    degradationBottomCotationLabel.setEnabled(variant.isDegradationInfluenceEnabled());
    degradationBottomCotationPanel.add(degradationBottomCotationLabel, BorderLayout.CENTER);
    // Edited independently of the top level; the fixed 4B spacing between top and base is applied
    // only by the check box reset.
    degradationBottomCotationSpinner = GUIFactory.createSpinnerNum(variant.getDegradationBottomCotation(),
                                                                   -1e10,
                                                                   1e10,
                                                                   0.5,
                                                                   100,
                                                                   GUIFactory.DECIMAL_FORMATTER_00);
    degradationBottomCotationSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(final ChangeEvent e) {
        variant.setDegradationBottomCotation(((Double) degradationBottomCotationSpinner.getValue()).doubleValue());
        notifyInputPanel();
      }
    });
    degradationBottomCotationSpinner.setEnabled(variant.isDegradationInfluenceEnabled());
    degradationBottomCotationPanel.add(degradationBottomCotationSpinner, BorderLayout.EAST);
    degradationBottomPanel.add(degradationBottomCotationPanel);
    degradationBottomPanel.add(Box.createHorizontalStrut(30));
    // get the beta!
    JPanel degradationBottomFactorPanel = new JPanel(new BorderLayout());
    degradationBottomFactorLabel = new JLabel(Resource.getLabel("facteur_base_zone_degradation"));
    degradationBottomFactorLabel.setPreferredSize(new Dimension(320, 24));
    degradationBottomFactorLabel.setEnabled(variant.isDegradationInfluenceEnabled());
    degradationBottomFactorPanel.add(degradationBottomFactorLabel, BorderLayout.CENTER);
    degradationBottomFactorSpinner = GUIFactory.createSpinnerNum(variant.getDegradationBottomXBeta(),
                                                                 0d,
                                                                 1e10,
                                                                 0.5,
                                                                 100,
                                                                 GUIFactory.DECIMAL_FORMATTER_00);
    degradationBottomFactorSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(final ChangeEvent e) {
        variant.setDegradationBottomXBeta(((Double) degradationBottomFactorSpinner.getValue()).doubleValue());
        notifyInputPanel();
      }
    });
    degradationBottomFactorSpinner.setEnabled(variant.isDegradationInfluenceEnabled());
    degradationBottomFactorPanel.add(degradationBottomFactorSpinner, BorderLayout.EAST);
    degradationBottomPanel.add(degradationBottomFactorPanel);

    mainPanel.add(degradationPanel);

    //1)ZONE GAUCHE DU PANEL

    final PiecoefSoilTableModel piecoefSoilTableModel = new PiecoefSoilTableModel(variant);
    // The soil table model is built on the same variant, so edits in the table change the terrain
    // layers that validation and drawing read.
    solsTable = new DynamicXTable(piecoefSoilTableModel);
    // While the terrain is synchronized with the database the table shows the shared notice as
    // tooltip; null removes the tooltip. updateDataPanel reapplies this whenever it runs.
    solsTable.setToolTipText(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE
                                                              : null);
    // Every soil model change refreshes the wizard buttons, the layer and subdivision counts and
    // the scroll panes, then notifies the input panel.
    solsTable.getModel().addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(final TableModelEvent e) {
        updateAffichage();
        notifyInputPanel();
      }
    });

    JScrollPane solsScrollPane = new JScrollPane(solsTable);
    solsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    solsScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

    // Renderers and editors are chosen per column class, so the class a column reports in the
    // table model decides how it is drawn and edited; Double columns take their format from the
    // model through ColumnedFormattedRenderer.
    solsTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
    solsTable.setDefaultRenderer(String.class, new FoxtaRenderer(2));
    solsTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(piecoefSoilTableModel));
    solsTable.setDefaultRenderer(Color.class, new ColorRenderer());

    // Edition de la couleur
    ColorEditor solsColorEditor = new ColorEditor();
    // Color columns, drawn by ColorRenderer, are edited with ColorEditor rather than the text
    // editor.
    solsTable.setDefaultEditor(Color.class, solsColorEditor);

    // Activation de l'autoselection
    final SmartCellEditor solsSmartCellEditor = new SmartCellEditor();
    // One editor instance serves integer, text and decimal cells of the soil table; unlike the
    // pile table's editor it is built without an input verifier.
    solsTable.setDefaultEditor(Integer.class, solsSmartCellEditor);
    solsTable.setDefaultEditor(String.class, solsSmartCellEditor);
    solsTable.setDefaultEditor(Double.class, solsSmartCellEditor);

    final JPanel solsIntermediairePanel = new JPanel(new BorderLayout());

    final JPanel solsTablePanel = new JPanel(new BorderLayout());
    solsTablePanel.add(solsScrollPane, BorderLayout.CENTER);
    solsTablePanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                                                              Resource.getLabel("definition_couches_sol")));

    final JPanel solsBoutonsPanel = new JPanel(new BorderLayout());

    final JLabel solsCouchesLabel = new JLabel(Resource.getLabel("nb_couches"));
    // Set once here from the row count and rewritten by updateAffichage after every change.
    nbCouchesLabel = new JLabel(" " + solsTable.getModel().getRowCount());

    final JPanel solsStatsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JPanel pointByPointConfigurationPanel = new JPanel(new BorderLayout());
    pointByPointConfigurationPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
    pointByPointConfigurationButton = new JButton(Resource.getLabel("definir_paliers")
                                                  + "...",
                                                  Images.SAISIE_MANUELLE_POINT_PAR_POINT.getIcon(0.7f));
    // Opens the point-by-point wizard on the selected layer, or on layer 0 when nothing is
    // selected (getSelectedRow returns -1). An empty terrain has no layer 0, and the button is
    // disabled while the table has no rows. The repaint, scroll pane revalidation and notification
    // run once the wizard constructor returns.
    pointByPointConfigurationButton.addActionListener(event -> {
      new PieceWizard((PiecoefVariant) variant, ((PiecoefVariant) variant).getTerrain().getSoilLayerAt(Math.max(solsTable.getSelectedRow(), 0)), this);
      solsTable.repaint();
      ((JScrollPane) (solsTable.getParent()
                               .getParent())).revalidate();
      updateAffichage();
      notifyInputPanel();
    });
    // Shown only for the point-by-point calculation type; updateDataPanel reapplies visibility and
    // enabled state, so a type change made elsewhere shows up at the next update.
    pointByPointConfigurationButton.setVisible(variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT);
    pointByPointConfigurationButton.setEnabled(solsTable.getModel().getRowCount() > 0);
    pointByPointConfigurationPanel.add(pointByPointConfigurationButton, BorderLayout.CENTER);
    // After a selection event, enablement follows whether a row is selected rather than the row
    // count; updateDataPanel applies the row-count rule again.
    solsTable.getSelectionModel().addListSelectionListener(event -> pointByPointConfigurationButton.setEnabled(solsTable.getSelectedRow() > -1));

    jbAide1 = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f), "aide_piecoef_paliers");
    // Enabled for the two-level type and both three-level types; the click handler repeats the
    // type test to pick the two-level or three-level image, and shows nothing for other types.
    jbAide1.setEnabled((variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS) ||
        (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS) ||
        (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS));
    jbAide1.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        TypeCalcul typeCalcul = variant.getTypeCalcul();
        if (typeCalcul == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS) {
          GUIFactory.createImageDialog(MainFrame.getMainFrame(),
                                       "titre_aide_piecoef_paliers",
                                       false,
                                       MainFrame.getMainFrame().getManager().getLangue().equals("FR") ? Images.AIDE_TASPLAQ_2_PALIERS.getIcon(1f).getImage()
                                                                                                       : Images.AIDE_TASPLAQ_2_PALIERS_EN.getIcon(1f).getImage());
        } else if ((typeCalcul == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS) || (typeCalcul == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)) {
          GUIFactory.createImageDialog(MainFrame.getMainFrame(),
                                       "titre_aide_piecoef_paliers",
                                       false,
                                       MainFrame.getMainFrame().getManager().getLangue().equals("FR") ? Images.AIDE_TASPLAQ_3_PALIERS.getIcon(1f).getImage()
                                                                                                       : Images.AIDE_TASPLAQ_3_PALIERS_EN.getIcon(1f).getImage());
        }
      }
    });

    //ajout bouton
    //CPT
    JButton cptWizardButton = GUIFactory.createButton(Images.ASSISTANT_CPT.getIcon(0.3f), "cpt_wizard_tooltip");
    // Each soil wizard receives the soil table itself and its own data bank; the repaint
    // afterwards redraws the table once the wizard constructor returns.
    cptWizardButton.addActionListener((e) -> {
      new PiecoefCPTWizard(solsTable, cptwizardDataBank);
      solsTable.repaint();
    });

    //PMT
    JButton pmtWizardButton = GUIFactory.createButton(Images.ASSISTANT_PMT.getIcon(0.3f), "pmt_wizard_tooltip");
    pmtWizardButton.addActionListener((e) -> {
      new PiecoefPMTWizard(solsTable, pmtwizardDataBank);
      solsTable.repaint();
    });

    //Grande Vitesse
    JButton gnuWizardButton = GUIFactory.createButton(Images.ASSISTANT_GV.getIcon(0.3f), "gnu_wizard_tooltip");
    gnuWizardButton.addActionListener((e) -> {
      new PiecoefGNUWizard(solsTable, gvwizardDataBank);
      solsTable.repaint();
    });

    // Wizard buttons are only shown for the assisted 3-step input
    updateWizardVisibility = (Runnable) () -> {
      // Re-evaluated on every updateAffichage call, so switching the calculation type in another
      // tab shows or hides the three wizard buttons at the next refresh.
      pmtWizardButton.setVisible(((PiecoefVariant) variant).getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS);
      cptWizardButton.setVisible(((PiecoefVariant) variant).getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS);
      gnuWizardButton.setVisible(((PiecoefVariant) variant).getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS);
    };

    final JPanel helpPanel = new JPanel();
    helpPanel.add(jbAide1);
    helpPanel.setPreferredSize(new Dimension(50, 38));
    helpPanel.setMaximumSize(new Dimension(50, 38));

    //adding
    solsStatsPanel.add(pmtWizardButton);
    solsStatsPanel.add(cptWizardButton);
    solsStatsPanel.add(gnuWizardButton);
    solsStatsPanel.add(pointByPointConfigurationPanel);
    solsStatsPanel.add(helpPanel);

    solsStatsPanel.add(solsCouchesLabel);
    solsStatsPanel.add(nbCouchesLabel);


    // The group's enabled state is driven by the database synchronization flag, here and again in
    // updateDataPanel, with the export button turned back on after each group setting.
    solsArdsPanel = new ARMIEButtonsPanel(0, false, true);
    solsArdsPanel.setTable(solsTable, Resource.getLabel("table_sols"));
    solsArdsPanel.setEnabled(!variant.isDatabaseSynchronized());

    // Export stays available even when the terrain is synchronized with the database
    solsArdsPanel.exportButton.setEnabled(true);
    solsArdsPanel.setTemporarilyCommonTooltip(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE
                                                                                : null);

    JButton databaseButton = GUIFactory.createButton("bases_donnees",
                                                     Images.DATABASE.getIcon(0.05f),
                                                     Resource.getLabel("bases_donnees"));
    databaseButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        // The glass message is posted first and the viewer opened in a later event, so the message
        // gets a chance to be painted before the viewer is built; it is cleared just before
        // construction starts. Any Throwable from building the viewer is logged with the main
        // frame as parent instead of escaping the event queue.
        MainFrame.getMainFrame().setGlassInfo(Resource.getLabel("ouverture_base_donnees")
                                              + "...",
                                              Integer.MIN_VALUE);
        SwingUtilities.invokeLater(new Runnable() {

          @Override
          public void run() {
            try {
              MainFrame.getMainFrame().setGlassInfo(null, Integer.MAX_VALUE);

              new DatabaseViewer(variant);
            } catch (Throwable t) {
              Common.getLogger().error(t,
                                       MainFrame.getMainFrame());
            }
          }
        });
      }
    });
    final JPanel databasePanel = new JPanel();
    databasePanel.add(databaseButton);

    solsBoutonsPanel.add(solsStatsPanel, BorderLayout.WEST);
    solsBoutonsPanel.add(databasePanel, BorderLayout.CENTER);
    solsBoutonsPanel.add(solsArdsPanel, BorderLayout.EAST);

    solsIntermediairePanel.add(solsTablePanel, BorderLayout.CENTER);
    solsTablePanel.add(solsBoutonsPanel, BorderLayout.SOUTH);

    solsGlobalPanel = new JPanel(new BorderLayout());
    solsGlobalPanel.add(solsIntermediairePanel, BorderLayout.CENTER);

    mainPanel.add(solsGlobalPanel);

    solsArdsPanel.setActionListener(this);

    // Enabled only when the calculation type is neither a buckling type nor flagged erroneous;
    // updateDataPanel recomputes both the tick and the enabled state.
    shearDeformationsCheckBox = new JCheckBox(Resource.getLabel("prise_compte_deformations_effort_tranchant"));
    shearDeformationsCheckBox.setSelected(variant.isShearDeformations());
    shearDeformationsCheckBox.setEnabled(!variant.getTypeCalcul().isFlambement() && !variant.getTypeCalcul().isErroneous());
    shearDeformationsCheckBox.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(final ActionEvent e) {
        // Writing the flag matters for validation: with it set, isCorrectlyFilled also requires a
        // positive shear stiffness on every layer.
        variant.setShearDeformations(shearDeformationsCheckBox.isSelected());
        revalidate();

        updateAffichage();
        notifyInputPanel();
      }
    });

    // 2)ZONE DROITE DU PANEL
    final PiecoefPileTableModel piecoefPileTableModel = new PiecoefPileTableModel(variant);
    // The pile model is built on the same variant as the soil model, and its edits go through the
    // same refresh and notify steps.
    pieuxTable = new DynamicXTable(piecoefPileTableModel);
    pieuxTable.getModel().addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(final TableModelEvent e) {
        updateAffichage();
        notifyInputPanel();
      }
    });

    JScrollPane pieuxScrollPane = new JScrollPane(pieuxTable);
    pieuxScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    pieuxScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

    pieuxTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
    // Text columns of the pile table are painted over the colour of the soil layer at the same
    // row, through PiecoefSoilColoredTableCellRenderer.
    pieuxTable.setDefaultRenderer(String.class, new PiecoefSoilColoredTableCellRenderer(new FoxtaRenderer(2)));
    pieuxTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(piecoefPileTableModel));
    pieuxTable.setDefaultRenderer(Color.class, new ColorRenderer());

    // The verifier checks only the view column at index 4, where the value must parse as an int
    // greater than zero: 3 passes, while 0, -2 and 3.5 are rejected. Every other column accepts
    // whatever the editor receives. Because the index is a view index, moving columns in the view
    // changes which column is checked.
    pieuxSmartCellEditor = new SmartCellEditor(new SmartCellEditor.InputVerifier() {
      @Override
      public boolean isInputValid(final String value) {
        if (pieuxSmartCellEditor.getLastEditedColumnOnView() != 4) // column "nbre subdiv"
        {
          return true;
        }
        try {
          return Integer.parseInt(value) > 0;
        } catch (NumberFormatException e) {
          return false;
        }
      }
    });
    // Only Integer and Double cells get the verifying editor; other column classes keep the
    // table's default editors.
    pieuxTable.setDefaultEditor(Integer.class, pieuxSmartCellEditor);
    pieuxTable.setDefaultEditor(Double.class, pieuxSmartCellEditor);

    final JPanel pieuxIntermediairePanel = new JPanel(new BorderLayout());

    final JPanel pieuxTablePanel = new JPanel(new BorderLayout());
    pieuxTablePanel.add(pieuxScrollPane, BorderLayout.CENTER);
    pieuxTablePanel.add(shearDeformationsCheckBox, BorderLayout.NORTH);
    pieuxTablePanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                                                               Resource.getLabel("discretisation_pieu")));

    final JPanel pieuxBoutonsPanel = new JPanel(new BorderLayout());

    final JLabel pieuxDecoupagesLabel = new JLabel(Resource.getLabel("nb_decoupages"));
    // Sum of subdivision counts over all layers at construction time; updateAffichage keeps it
    // current.
    nbSubdivisionsLabel = new JLabel(" " + getSommeSubdivisions());

    final JPanel pieuxStatsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    //assistant
    jbAssistant1 = GUIFactory.createButton(Images.ASSISTANT_EI_GS.getIcon(0.25f), "assistant_piecoef_ei_gs");
    // The section wizard works on the pile table with its own data bank, kept across openings like
    // the soil wizards' banks.
    jbAssistant1.addActionListener((e) -> {
      new PiecoefSectionWizard(pieuxTable, eigswizardDataBank);
      pieuxTable.repaint();
    });

    final JPanel helpPanel2 = new JPanel();
    helpPanel2.add(jbAssistant1);
    helpPanel2.setPreferredSize(new Dimension(50, 38));
    helpPanel2.setMaximumSize(new Dimension(50, 38));

    pieuxStatsPanel.add(helpPanel2);

    pieuxStatsPanel.add(pieuxDecoupagesLabel);
    pieuxStatsPanel.add(nbSubdivisionsLabel);

    pieuxBoutonsPanel.add(pieuxStatsPanel, BorderLayout.WEST);

    // The pile table's button panel uses the five-argument constructor and is given a handler for
    // the modify button only, which opens the advanced editor on the pile table with this panel as
    // its third argument.
    pieuxArdsPanel = new ARMIEButtonsPanel(0, false, true, false, false);

    pieuxBoutonsPanel.add(pieuxArdsPanel, BorderLayout.EAST);

    pieuxArdsPanel.setTable(pieuxTable, Resource.getLabel("table_pieux"));
    pieuxArdsPanel.addActionListener(ARMIEButtonsPanel.ARMIEButton.MODIFY_TABLE, new ActionListener() {
      @Override
      public void actionPerformed(final ActionEvent e) {
        new AdvancedTableEditor(MainFrame.getMainFrame(), pieuxTable, PiecoefSoilAndPileDataPanel.this);
      }
    });


    pieuxIntermediairePanel.add(pieuxTablePanel, BorderLayout.CENTER);
    pieuxTablePanel.add(pieuxBoutonsPanel, BorderLayout.SOUTH);

    JPanel pieuxGlobalPanel = new JPanel(new BorderLayout());
    pieuxGlobalPanel.add(pieuxIntermediairePanel, BorderLayout.CENTER);

    mainPanel.add(pieuxGlobalPanel);

    // Runs last, once every field and listener exists, since updateDataPanel touches all the
    // degradation controls, both tables and, through updateAffichage, the wizard visibility
    // runnable.
    updateDataPanel();
  }

  @Override
  public void clearSelections() {
    // No action needed
  }

  /**
   * Only the global front view is offered, matching getDefaultViewType; the view-dependent
   * overrides below do not branch on their viewType argument.
   */
  @Override
  public Sequence<ViewType> getViewTypes() {
    return new SmartList<ViewType>().add2(ViewType.GLOBAL_FRONT_REAL_VIEW);
  }

  @Override
  public ViewType getDefaultViewType() {
    return ViewType.GLOBAL_FRONT_REAL_VIEW;
  }

  /**
   * Builds a vertical coordinate system: X spans a fixed band widened on one side by the pile's
   * inclination, and Z spans from the deepest layer level up to the terrain reference level, with
   * the G(z) range merged in when that curve is visible.
   */
  @Override
  public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider) {
    // Base widths on either side of the pile position at 8.67; the final X range is 8.67 - left -
    // 2.0 to 8.67 + right + 10.67.
    double leftThickness = 6.67;
    double rightThickness = 6.67;
    double[] cotations = variant.getTerrain().getCotationList();
    try {
      // Only inclinations strictly between -90 and 90 degrees widen the box: the depth between the
      // first and last entries of the cotation list times the tangent of the angle is added to the
      // left for negative angles and to the right otherwise. Example: entries 0 and -10 with
      // inclination -10 degrees add 10 × tan(10°) ≈ 1.76 on the left, so X runs from 8.67 - 8.43 -
      // 2.0 = -1.76 to 8.67 + 6.67 + 10.67 = 26.01. An inclination of 0 adds nothing.
      if (variant.getPile().getInclinaison() > -90d && variant.getPile().getInclinaison() < 90d) {
        if (variant.getPile().getInclinaison() < 0d) {
          leftThickness += (cotations[0] - cotations[cotations.length - 1]) * Math.tan(-variant.getPile()
                                                                                               .getInclinaison() * Math.PI / 180);
        } else {
          rightThickness += (cotations[0] - cotations[cotations.length - 1]) * Math.tan(variant.getPile()
                                                                                                .getInclinaison() * Math.PI / 180);
        }
      }
    } catch (IndexOutOfBoundsException e) {
      // Intercepte quand le terrain ne contient aucune cote
    }

    // Vertical range runs from the level of the last soil layer up to the reference level; with no
    // layer both ends are the reference level, giving a zero-height box that only the G(z) union
    // below can stretch.
    GraphicalBounds graphicalBounds = new DefaultGraphicalBounds(8.67 - leftThickness - 2.0,
                                                                 8.67 + rightThickness + 10.67,
                                                                 variant.getTerrain().isEmpty() ? variant.getTerrain()
                                                                                                         .getReferenceCotation()
                                                                                                : variant.getTerrain()
                                                                                                         .getCotationAt(variant.getTerrain()
                                                                                                                               .getSoilLayerCount() - 1),
                                                                 variant.getTerrain().getReferenceCotation());

    // On élargit éventuellement le bounding-box pour prendre en compte la G(z)
    if (visibilityProvider.isFoxtaObjectVisible(variant.getGzCurve()) && variant.isDeformeeImposeeActivated()) {
      // Starting max at Integer.MIN_VALUE and min at Integer.MAX_VALUE lets the first z value
      // replace both. With no G(z) values both collapse onto the reference level, so the union
      // adds only the X band from 8.67 to 15.33.
      double max = Integer.MIN_VALUE, min = Integer.MAX_VALUE;
      if (variant.getGzValuesCount() > 0) {
        for (int i = 0; i < variant.getGzValuesCount(); i++) {
          if (variant.getGzValueAt(i)
                     .getZ() > max) {
            max = variant.getGzValueAt(i)
                         .getZ();
          }
          if (variant.getGzValueAt(i)
                     .getZ() < min) {
            min = variant.getGzValueAt(i)
                         .getZ();
          }
        }
      } else {
        max = min = variant.getTerrain().getReferenceCotation();
      }

      // Merges the G(z) band, 6.66 wide from the pile position, into the bounds already computed,
      // so the box can grow here but is not shrunk.
      graphicalBounds.setAsUnionWith(new DefaultGraphicalBounds(8.67,
                                                                8.67 + 6.66,
                                                                min,
                                                                max));
    }

    return CoordinateSystemInfoBuilder.instance()
                                      .setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.VERTICAL)
                                      .setHorizontalCoordinateSystemType(CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A)
                                      .setVerticalCoordinateSystemType(CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS)
                                      .setHorizontalLabel("X")
                                      .setVerticalLabel("Z")
                                      .setGraphicalBounds(graphicalBounds)
                                      .build();
  }

  @Override
  public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
    return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
  }

  /**
   * Checks first that a layer exists and that the first layer level lies strictly below the
   * reference level, then applies the soil rules of the current calculation type, then the pile
   * rules, then the shear stiffness rule. correctlyFilled only ever goes from true to false, so a
   * failed check is never undone by a later one. Types with no soil branch go straight to the pile
   * rules.
   */
  @Override
  public boolean isCorrectlyFilled() {
    if (variant.getTerrain().isEmpty()) {
      return false;
    }
    if (variant.getTerrain().getCotationAt(0) >= variant.getTerrain().getReferenceCotation()) {
      return false;
    }
    boolean correctlyFilled = true;
    // Test de la donnée SOL
    TypeCalcul tc = variant.getTypeCalcul();
    // Elastic buckling with pressuremeter data: each layer needs a modulus E above 0, a
    // coefficient a in (0, 1] and a hole diameter above 0. Example: a = 1 passes, while a = 1.2 or
    // a = 0 fails.
    if (tc == TypeCalcul.FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE) {
      for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
        double zbase = variant.getTerrain().getCotationAt(i);
        double e = variant.getTerrain().getSoilLayerAt(i).getOedometricalModulus();
        double a = variant.getTerrain().getSoilLayerAt(i).getRheologicalCoefficient();
        double b = variant.getTerrain().getSoilLayerAt(i).getHoleDiameter();
        // Every layer's level must be strictly below the previous one: levels -2, -5, -9 pass,
        // while -5 followed by -5 fails. The same ordering rule opens every branch below.
        if ((i > 0) && (zbase >= variant.getTerrain().getCotationAt(i - 1))) { // Ordre des couches = référentiel terrain
          correctlyFilled = false;
          break;
        }
        if ((e <= 0d) || (a <= 0d) || (a > 1d) || (b <= 0d)) {
          correctlyFilled = false;
          break;
        }
      }
    } else if ((tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_PERMANENTES_DOMINENT_EN_TETE) || (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_DUES_POUSSEES_LATERALES_SOL_DOMINENT) || (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_COURTE_DUREE_EN_TETE_DOMINENT) || (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_ACCIDENTELLES_TRES_BREVES_EN_TETE_DOMINENT) || (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_SISMIQUES_DOMINENT)) {
      // Five elastoplastic pressuremeter types share one rule set: the elastic-buckling rules plus
      // a creep pressure above 0 and not above the limit pressure, so pf = pl passes but pf = 1.2
      // with pl = 1.0 fails.
      for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
        double zbase = variant.getTerrain().getCotationAt(i);
        double e = variant.getTerrain().getSoilLayerAt(i).getOedometricalModulus();
        double a = variant.getTerrain().getSoilLayerAt(i).getRheologicalCoefficient();
        double b = variant.getTerrain().getSoilLayerAt(i).getHoleDiameter();
        double pf = variant.getTerrain().getSoilLayerAt(i).getCreepPressure();
        double pl = variant.getTerrain().getSoilLayerAt(i).getLimitPressure();
        if ((i > 0) && (zbase >= variant.getTerrain().getCotationAt(i - 1))) { // Ordre des couches = référentiel terrain
          correctlyFilled = false;
          break;
        }
        if ((e <= 0d) || (a <= 0d) || (a > 1d) || (b <= 0d) || (pf <= 0d) || (pf > pl)) {
          correctlyFilled = false;
          break;
        }
      }
    } else if (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS) {
      // Manual two-level input: reaction coefficient and plastification pressure may be zero but
      // not negative, and the hole diameter must be positive.
      for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
        double zbase = variant.getTerrain().getCotationAt(i);
        double ks = variant.getTerrain().getSoilLayerAt(i).getReactionCoefficient();
        double pMax = variant.getTerrain().getSoilLayerAt(i).getPlastificationPressure();
        double b = variant.getTerrain().getSoilLayerAt(i).getHoleDiameter();
        if ((i > 0) && (zbase >= variant.getTerrain().getCotationAt(i - 1))) { // Ordre des couches = référentiel terrain
          correctlyFilled = false;
          break;
        }
        if ((ks < 0d) || (pMax < 0d) || (b <= 0d)) {
          correctlyFilled = false;
          break;
        }
      }
    } else if ((tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS) || (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)) {
      // Three-level input, manual or assisted: the first reaction coefficient must be positive and
      // the other values non-negative, the second coefficient no larger than the first and the
      // second pressure no smaller than the first. Example: ks1 = 10, ks2 = 5, p1 = 100, p2 = 200
      // passes; ks2 = 12 or p2 = 80 fails.
      for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
        double zbase = variant.getTerrain().getCotationAt(i);
        double ks1 = variant.getTerrain().getSoilLayerAt(i).getReactionCoefficient();
        double p1 = variant.getTerrain().getSoilLayerAt(i).getPlastificationPressure();
        double ks2 = variant.getTerrain().getSoilLayerAt(i).getReactionCoefficient2();
        double p2 = variant.getTerrain().getSoilLayerAt(i).getPlastificationPressure2();
        double b = variant.getTerrain().getSoilLayerAt(i).getHoleDiameter();
        if ((i > 0) && (zbase >= variant.getTerrain().getCotationAt(i - 1))) { // Ordre des couches = référentiel terrain
          correctlyFilled = false;
          break;
        }
        if ((ks1 <= 0d) || (p1 < 0d) || (ks2 < 0d) || (p2 < 0d) || (ks1 < ks2) || (p2 < p1) || (b <= 0d)) {
          correctlyFilled = false;
          break;
        }
      }
    } else if (tc == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE) {
      // Manual buckling input only needs a non-negative reaction coefficient and a positive hole
      // diameter.
      for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
        double zbase = variant.getTerrain().getCotationAt(i);
        double ks = variant.getTerrain().getSoilLayerAt(i).getReactionCoefficient();
        double b = variant.getTerrain().getSoilLayerAt(i).getHoleDiameter();
        if ((i > 0) && (zbase >= variant.getTerrain().getCotationAt(i - 1))) { // Ordre des couches = référentiel terrain
          correctlyFilled = false;
          break;
        }
        if ((ks < 0d) || (b <= 0d)) {
          correctlyFilled = false;
          break;
        }
      }
    } else if (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT) {
      // Point-by-point input: each layer needs 1 to 9 pieces. The inner loop starts at piece 1 and
      // compares each piece with the one before it, so piece 0 serves only as a comparison base;
      // later pieces need y above 0 and strictly rising, and p above 0 and not falling. Example:
      // (0, 0), (0.01, 50), (0.02, 50) passes; repeating y = 0.01 fails.
      for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
        double zbase = variant.getTerrain().getCotationAt(i);
        double b = variant.getTerrain().getSoilLayerAt(i).getHoleDiameter();
        if ((i > 0) && (zbase >= variant.getTerrain().getCotationAt(i - 1))) { // Ordre des couches = référentiel terrain
          correctlyFilled = false;
          break;
        }
        if (b <= 0d) {
          correctlyFilled = false;
          break;
        }

        if ((variant.getTerrain().getSoilLayerAt(i).getPieceCount() < 1) || (variant.getTerrain().getSoilLayerAt(i).getPieceCount() > 9)) {
          correctlyFilled = false;
          break;
        } else {
          // A break here leaves only the inner loop; the outer loop goes on, but correctlyFilled
          // has already become false and stays so.
          for (int j = 1; j < variant.getTerrain().getSoilLayerAt(i).getPieceCount(); j++) {
            if (variant.getTerrain().getSoilLayerAt(i).getPiece(j).getY() <= 0d) {
              correctlyFilled = false;
              break;
            } else if (variant.getTerrain().getSoilLayerAt(i).getPiece(j).getP() <= 0d) {
              correctlyFilled = false;
              break;
            } else if (variant.getTerrain().getSoilLayerAt(i).getPiece(j).getY() <= variant.getTerrain()
                                                                                                   .getSoilLayerAt(i)
                                                                                                   .getPiece(j - 1)
                                                                                                   .getY()) {
              correctlyFilled = false;
              break;
            } else if (variant.getTerrain().getSoilLayerAt(i).getPiece(j).getP() < variant.getTerrain()
                                                                                                  .getSoilLayerAt(i)
                                                                                                  .getPiece(j - 1)
                                                                                                  .getP()) {
              correctlyFilled = false;
              break;
            }
          }
        }

      }
    }
    // Test de la donnée PIEU (uniquement si la donnée SOL est correcte)
    if (correctlyFilled) {
      // The running total is kept as a double across layers. Every layer needs an inertia product
      // and a subdivision count above 0, the total must stay below 4000, and at the last layer it
      // must be at least 5. Example: counts 2 and 2 give 4 at the last layer and fail; 3 and 2
      // give 5 and pass.
      double nbSubdTotal = 0d;
      for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
        double EI = variant.getTerrain().getSoilLayerAt(i).getInertiaProduct();
        double nbSubdivisions = variant.getTerrain().getSoilLayerAt(i).getSubdivisionsCount();

        nbSubdTotal += nbSubdivisions;

        if ((EI <= 0d) || (nbSubdivisions <= 0d) || (nbSubdTotal >= 4000d) || ((i == variant.getTerrain()
                                                                                            .getSoilLayerCount() - 1) && (nbSubdTotal < 5d))) {
          correctlyFilled = false;
          break;
        }
      }
    }

    // Check the shear stiffness value
    if (variant.isShearDeformations()) {
      // Applied whatever correctlyFilled holds, returning false directly at the first layer whose
      // shear stiffness is zero or negative.
      for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
        if (variant.getTerrain().getSoilLayerAt(i).getShearStiffness() <= 0d) {
          return false;
        }
      }
    }

    return correctlyFilled;
  }

  /**
   * Picks the hint by the same calculation-type groups that isCorrectlyFilled branches on, so each
   * group gets the label tied to its validation branch; types without a branch get the generic
   * incorrect-data label.
   */
  @Override
  public String getErrorTooltip() {
    TypeCalcul tc = variant.getTypeCalcul();
    if (tc == TypeCalcul.FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE) {
      return Resource.getLabel("tip_piecoef_onglet_sol_pieu_111_112_210");
    } else if ((tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_PERMANENTES_DOMINENT_EN_TETE) || (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_DUES_POUSSEES_LATERALES_SOL_DOMINENT) || (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_COURTE_DUREE_EN_TETE_DOMINENT) || (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_ACCIDENTELLES_TRES_BREVES_EN_TETE_DOMINENT) || (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_SISMIQUES_DOMINENT)) {
      return Resource.getLabel("tip_piecoef_onglet_sol_pieu_121_122_123_124");
    } else if (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS) {
      return Resource.getLabel("tip_piecoef_onglet_sol_pieu_130");
    } else if ((tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS) || (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS)) {
      return Resource.getLabel("tip_piecoef_onglet_sol_pieu_140");
    } else if (tc == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT) {
      return Resource.getLabel("tip_piecoef_onglet_sol_pieu_150");
    } else if (tc == TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE) {
      return Resource.getLabel("tip_piecoef_onglet_sol_pieu_220");
    }

    return Resource.getLabel("tip_piecoef_onglet_sol_pieu_incorrect");
  }

  /**
   * Integer sum of every layer's subdivision count, shown next to the pile table; 0 for an empty
   * terrain.
   */
  private int getSommeSubdivisions() {
    int somme = 0;
    for (int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
      somme += variant.getTerrain().getSoilLayerAt(i).getSubdivisionsCount();
    }
    return somme;
  }

  /**
   * Dispatches on which soil toolbar button fired; delete removes only the selected row and does
   * nothing without a selection. Whatever the source, even an unmatched one, the counts are
   * refreshed, the input panel notified and the whole input panel updated through updateAll.
   */
  @Override
  public void actionPerformed(final ActionEvent evt) {
    Object source = evt.getSource();
    if (source == solsArdsPanel.addButton) {
      solsTable.getDirectTableModel()
               .addDefaultRow();
    } else if (source == solsArdsPanel.deleteButton) {
      if (solsTable.getSelectedRow() > -1) {
        solsTable.getDirectTableModel()
                 .removeRow(solsTable.getSelectedRow());
      }
    } else if (source == solsArdsPanel.modifyButton) {

      // Row of the pile discretization table
      class PileDiscretization {
        /**
         * Snapshot of one layer's pile values, copied out by getRow and written back field by
         * field by setRow.
         */
        private final double inertiaProduct;
        private final double shearStiffness;
        private final int subdivisionsCount;

        PileDiscretization(double inertiaProduct, double shearStiffness, int subdivisionsCount) {
          this.inertiaProduct = inertiaProduct;
          this.shearStiffness = shearStiffness;
          this.subdivisionsCount = subdivisionsCount;
        }

        public double getInertiaProduct() {
          return inertiaProduct;
        }

        public double getShearStiffness() {
          return shearStiffness;
        }

        public int getSubdivisionsCount() {
          return subdivisionsCount;
        }
      }

      // Row of the concentrated loads table
      class ConcentratedLoad2 {
        /**
         * One concentrated load row: t, m, k and c carry the lateral force, bending moment,
         * translation spring and rotation spring values of the load they were read from.
         */
        private final double t;
        private final double m;
        private final double k;
        private final double c;

        ConcentratedLoad2(double t, double m, double k, double c) {
          this.t = t;
          this.m = m;
          this.k = k;
          this.c = c;
        }

        public double getT() {
          return t;
        }

        public double getM() {
          return m;
        }

        public double getK() {
          return k;
        }

        public double getC() {
          return c;
        }
      }

      // Row of the distributed loads table
      class DistributedLoad2 {
        /**
         * Pair of values copied from a distributed load's first and second charge.
         */
        private final double t1;
        private final double t2;

        DistributedLoad2(double t1, double t2) {
          this.t1 = t1;
          this.t2 = t2;
        }

        public double getT1() {
          return t1;
        }

        public double getT2() {
          return t2;
        }
      }

      // Opens the advanced editor on the soil table with three workers that expose linked data by
      // row index: the pile values of the soil layer at that index, the group's concentrated loads
      // and the group's distributed loads.
      new AdvancedTableEditor(MainFrame.getMainFrame(), solsTable, this,

                              new AdvancedTableEditor.SynchronizedTableModelWorker[]{new AdvancedTableEditor.SynchronizedTableModelWorker<PileDiscretization>() {

                                @Override
                                public PileDiscretization getRow(int rowIndex) {
                                  Common.getLogger()
                                        .debug("SynchronizedTableModelWorker<PileDiscretization>.get(" + rowIndex + ")");
                                  // Row index is used directly as soil layer index, so pile data
                                  // row i always belongs to layer i.
                                  SoilLayer p = variant.getTerrain()
                                                       .getSoilLayerAt(rowIndex);
                                  return new PileDiscretization(p.getInertiaProduct(), p.getShearStiffness(), p.getSubdivisionsCount());
                                }

                                @Override
                                public void setRow(int rowIndex, PileDiscretization data) {
                                  Common.getLogger()
                                        .debug("SynchronizedTableModelWorker<PileDiscretization>.set(" + rowIndex + ")");
                                  SoilLayer p = variant.getTerrain()
                                                       .getSoilLayerAt(rowIndex);
                                  p.setInertiaProduct(data.getInertiaProduct());
                                  p.setShearStiffness(data.getShearStiffness());
                                  p.setSubdivisionsCount(data.getSubdivisionsCount());
                                }

                                @Override
                                public String getDescription() {
                                  return Resource.getLabel("discretisation_pieu");
                                }
                              },

                                                                                         new AdvancedTableEditor.SynchronizedTableModelWorker<ConcentratedLoad2>() {

                                                                                           @Override
                                                                                           public ConcentratedLoad2 getRow(int rowIndex) {
                                                                                             Common.getLogger()
                                                                                                   .debug("SynchronizedTableModelWorker<ConcentratedLoad>.get(" + rowIndex + ")");
                                                                                             // Concentrated loads are read at rowIndex + 1, so
                                                                                             // table row 0 maps to the group's load 1 and load 0
                                                                                             // is not reached through this worker; getRow and
                                                                                             // setRow use the same offset, so reads and writes
                                                                                             // stay aligned.
                                                                                             LocalLoad p = variant.getChargesPonctuellesGroupe()
                                                                                                                                .getLoad(rowIndex + 1);
                                                                                             return new ConcentratedLoad2(p.getEffortLateralPonctuel(),
                                                                                                                          p.getMomentFlechissantPonctuel(),
                                                                                                                          p.getRaideurRappelPonctuelleTranslation(),
                                                                                                                          p.getRaideurRappelPonctuelleRotation());
                                                                                           }

                                                                                           @Override
                                                                                           public void setRow(int rowIndex, ConcentratedLoad2 data) {
                                                                                             Common.getLogger()
                                                                                                   .debug("SynchronizedTableModelWorker<ConcentratedLoad>.set(" + rowIndex + ")");
                                                                                             LocalLoad p = variant.getChargesPonctuellesGroupe()
                                                                                                                                .getLoad(rowIndex + 1);
                                                                                             p.setEffortLateralPonctuel(data.getT());
                                                                                             p.setMomentFlechissantPonctuel(data.getM());
                                                                                             p.setRaideurRappelPonctuelleTranslation(data.getK());
                                                                                             p.setRaideurRappelPonctuelleRotation(data.getC());
                                                                                           }

                                                                                           @Override
                                                                                           public String getDescription() {
                                                                                             return Resource.getLabel("caracteristiques_charges_ponctuelles");
                                                                                           }
                                                                                         },

                                                                                         new AdvancedTableEditor.SynchronizedTableModelWorker<DistributedLoad2>() {

                                                                                           @Override
                                                                                           public DistributedLoad2 getRow(int rowIndex) {
                                                                                             Common.getLogger()
                                                                                                   .debug("SynchronizedTableModelWorker<DistributedLoad2>.get(" + rowIndex + ")");
                                                                                             // Distributed loads use the row index unshifted,
                                                                                             // unlike the concentrated load worker.
                                                                                             DistributedLoad p = variant.getChargesRepartiesGroupe()
                                                                                                                               .getLoad(rowIndex);
                                                                                             return new DistributedLoad2(p.getCharge1(), p.getCharge2());
                                                                                           }

                                                                                           @Override
                                                                                           public void setRow(int rowIndex, DistributedLoad2 data) {
                                                                                             Common.getLogger()
                                                                                                   .debug("SynchronizedTableModelWorker<DistributedLoad2>.set(" + rowIndex + ")");
                                                                                             DistributedLoad p = variant.getChargesRepartiesGroupe()
                                                                                                                               .getLoad(rowIndex);
                                                                                             p.setCharge1(data.getT1());
                                                                                             p.setCharge2(data.getT2());
                                                                                           }

                                                                                           @Override
                                                                                           public String getDescription() {
                                                                                             return Resource.getLabel("caracteristiques_charges_reparties");
                                                                                           }
                                                                                         }});
    } else if (source == solsArdsPanel.deleteAllButton) {
      solsTable.getDirectTableModel()
               .removeAllRows();
    }

    updateAffichage();
    notifyInputPanel();
    MainFrame.getMainFrame()
             .getInputPanel()
             .updateAll();
  }

  /**
   * Pushes the variant's current state into every control: database lock, type-dependent buttons,
   * shear check box and the degradation block.
   */
  @Override
  public void updateDataPanel() {
    // Repeats the constructor's lock setup, so a change of database synchronization takes effect
    // here on the next update; export is turned back on after the group setting.
    solsArdsPanel.setEnabled(!variant.isDatabaseSynchronized());
    solsArdsPanel.exportButton.setEnabled(true);
    solsArdsPanel.setTemporarilyCommonTooltip(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE
                                                                                : null);
    solsTable.setToolTipText(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE
                                                              : null);
    pointByPointConfigurationButton.setVisible(variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT);
    pointByPointConfigurationButton.setEnabled(solsTable.getModel().getRowCount() > 0);
    jbAide1.setEnabled((variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS) ||
        (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS) ||
        (variant.getTypeCalcul() == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS));
    // setSelected does not fire action listeners, so refreshing the check boxes here writes
    // nothing back to the variant and triggers no degradation reset.
    shearDeformationsCheckBox.setSelected(variant.isShearDeformations());
    shearDeformationsCheckBox.setEnabled(!variant.getTypeCalcul().isFlambement() && !variant.getTypeCalcul().isErroneous());

    degradationCheckBox.setSelected(variant.isDegradationInfluenceEnabled());
    // Unlike the check boxes, setValue fires each spinner's change listener when the value
    // differs, which writes the same value into the variant and calls notifyInputPanel.
    degradationTopCotationSpinner.setValue(variant.getDegradationTopCotation());
    degradationBottomCotationSpinner.setValue(variant.getDegradationBottomCotation());
    degradationTopFactorSpinner.setValue(variant.getDegradationTopXBeta());
    degradationBottomFactorSpinner.setValue(variant.getDegradationBottomXBeta());
    // Enablement follows the check box, which was just set from the variant.
    degradationTopFactorLabel.setEnabled(degradationCheckBox.isSelected());
    degradationTopFactorSpinner.setEnabled(degradationCheckBox.isSelected());
    degradationBottomFactorLabel.setEnabled(degradationCheckBox.isSelected());
    degradationBottomFactorSpinner.setEnabled(degradationCheckBox.isSelected());
    degradationTopCotationLabel.setEnabled(degradationCheckBox.isSelected());
    degradationTopCotationSpinner.setEnabled(degradationCheckBox.isSelected());
    degradationBottomCotationLabel.setEnabled(degradationCheckBox.isSelected());
    degradationBottomCotationSpinner.setEnabled(degradationCheckBox.isSelected());
    helpButton1.setEnabled(degradationCheckBox.isSelected());
    helpButton2.setEnabled(degradationCheckBox.isSelected());

    // Ends with updateAffichage so counts and wizard buttons follow the variant as well.
    updateAffichage();
  }

  /**
   * Refreshes what depends on table contents and calculation type: wizard button visibility, layer
   * count and subdivision total, then revalidates both tables' scroll panes and this panel.
   */
  private void updateAffichage() {
    //onglet sol

    if (updateWizardVisibility != null) {
      // The null check keeps this call from failing if it runs before the constructor has assigned
      // the runnable.
      updateWizardVisibility.run();
    }

    nbCouchesLabel.setText(" " + solsTable.getModel().getRowCount());
    // Each table sits in a viewport inside a JScrollPane, so two getParent calls reach the scroll
    // pane; revalidating it lets the scroll bars follow a changed row count.
    JScrollPane jsp = (JScrollPane) (solsTable.getParent()
                                              .getParent());
    jsp.revalidate();

    //onglet discretisation pieu
    nbSubdivisionsLabel.setText(" " + getSommeSubdivisions());

    jsp = (JScrollPane) (pieuxTable.getParent()
                                   .getParent());
    jsp.revalidate();

    revalidate();
    repaint();
  }

  /**
   * Printing uses the visibilities and view type the graphical panel currently has, read at the
   * moment the print shot is created.
   */
  @Override
  public GraphicsPrintShot<PiecoefVariant> getGraphicsPrintShot() {
    return new PiecoefGraphicsPrintShot(variant,
                                        this,
                                        MainFrame.getMainFrame()
                                                 .getGraphicalPanel()
                                                 .getFoxtaObjectVisibilities(),
                                        MainFrame.getMainFrame()
                                                 .getGraphicalPanel()
                                                 .getViewType());
  }

  /**
   * Terrain, pile, its subdivisioning and point loads are listed with flag true in every case;
   * distributed loads join only outside buckling types when they are activated, and the G(z) curve
   * is added last with flag false whenever an imposed deformation is activated.
   * getCoordinateSystemInfo widens its bounds for G(z) only when the visibility provider reports
   * the curve visible.
   */
  @Override
  public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
    List2<FoxtaObjectVisibility> list = new SmartList<FoxtaObjectVisibility>();

    // Buckling types never list distributed loads, whatever their activation flag.
    if (variant.getTypeCalcul().isFlambement()) {

      if (variant.isDeformeeImposeeActivated()) {
        list.add(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true));
        list.add(new DefaultFoxtaObjectVisibility(variant.getPile(), true));
        list.add(new DefaultFoxtaObjectVisibility(variant.getPile().getSubdivisioning(), true));
        list.add(new DefaultFoxtaObjectVisibility(variant.getChargesPonctuellesGroupe(), true));
        // On ajoute la courbe G(z) dans le jeu des Foxta Objects à visualiser
        list.add(new DefaultFoxtaObjectVisibility(variant.getGzCurve(), false));
      } else {
        list.add(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true));
        list.add(new DefaultFoxtaObjectVisibility(variant.getPile(), true));
        list.add(new DefaultFoxtaObjectVisibility(variant.getPile().getSubdivisioning(), true));
        list.add(new DefaultFoxtaObjectVisibility(variant.getChargesPonctuellesGroupe(), true));
      }

    } else {

      if (variant.isChargesRepartiesActivated()) {

        if (variant.isDeformeeImposeeActivated()) {
          list.add(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getPile(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getPile().getSubdivisioning(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getChargesRepartiesGroupe(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getChargesPonctuellesGroupe(), true));
          // On ajoute la courbe G(z) dans le jeu des Foxta Objects à visualiser
          list.add(new DefaultFoxtaObjectVisibility(variant.getGzCurve(), false));
        } else {
          list.add(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getPile(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getPile().getSubdivisioning(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getChargesRepartiesGroupe(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getChargesPonctuellesGroupe(), true));
        }

      } else {

        if (variant.isDeformeeImposeeActivated()) {
          list.add(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getPile(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getPile().getSubdivisioning(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getChargesPonctuellesGroupe(), true));
          // On ajoute la courbe G(z) dans le jeu des Foxta Objects à visualiser
          list.add(new DefaultFoxtaObjectVisibility(variant.getGzCurve(), false));
        } else {
          list.add(new DefaultFoxtaObjectVisibility(variant.getTerrain(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getPile(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getPile().getSubdivisioning(), true));
          list.add(new DefaultFoxtaObjectVisibility(variant.getChargesPonctuellesGroupe(), true));
        }
      }
    }

    return list;
  }

  @Override
  public MouseHoverInfo getMouseHoverInfo(Point componentPoint,
      Point2D realPoint, ViewType viewType) {
    return null; // No tooltip display here
  }

  /**
   * Gives each row the background colour of the soil layer with the same index, so a pile
   * discretization row is coloured like its soil layer.
   */
  private class PiecoefSoilColoredTableCellRenderer extends ColoredTableCellRenderer {
    private PiecoefSoilColoredTableCellRenderer(final TableCellRenderer tableCellRenderer) {
      super(tableCellRenderer);
    }

    @Override
    protected Color getRowBackgroundColor(final int row) {
      return variant.getTerrain().getSoilLayerAt(row).getColor();
    }
  }

  @Override
  public JPanel getConfigurationPanel(ViewType viewType) {
    return null; // No configuration panel for this DataPanel
  }

  /**
   * Assigned in the constructor to set the three soil wizard buttons' visibility; updateAffichage
   * runs it on each refresh.
   */
  private final Runnable updateWizardVisibility;
  /**
   * One bank each for the CPT, PMT and GNU soil wizards and the section wizard, created once in
   * the constructor and passed to the matching wizard on every opening.
   */
  private final WizardDataBank cptwizardDataBank;
  private final WizardDataBank pmtwizardDataBank;
  private final WizardDataBank gvwizardDataBank;
  private final WizardDataBank eigswizardDataBank;

}
