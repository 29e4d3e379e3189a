/*
 * Builds the soil-data tab of a semiprof variant: a combobox for how reaction laws are defined,
 * frontal reaction tables, a tangential reaction table and a base-conditions block, all reading
 * from and writing into the variant given to the constructor. The soil definition mode sets the
 * layout. BY_REACTION_LAWS stacks the front X and front Y tables in a two-row grid, and any other
 * mode shows the single front table. The read-only reference cotation panel moves to whichever of
 * those tables is on screen. Table model changes, spinner changes and combobox selections write to
 * the variant and then call notifyInputPanel. A Runnable held in an AtomicReference recomputes
 * which base-condition controls are visible, and both combobox listeners rerun it after they
 * change the variant.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;

import evrilio.common.ColoredTableCellRenderer;
import evrilio.common.Common;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.foxta.business.DefaultWizardDataBank;
import evrilio.foxta.business.SoilLayer;
import evrilio.foxta.business.WizardDataBank;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.SoilDefinitionMode;
import evrilio.foxta.business.module.semiprof.TangentialMode;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.InputPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerFrontTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerFrontXTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerFrontYTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofSoilLayerTangentialTableModel;
import evrilio.foxta.gui.wizard.DatabaseViewer;
import evrilio.foxta.gui.wizard.SemiprofCircularBaseLawWizard;
import evrilio.foxta.gui.wizard.SemiprofFrontLawWizard;
import evrilio.foxta.gui.wizard.SemiprofRectangularBaseLawWizard;
import evrilio.foxta.gui.wizard.SemiprofTangentialLawWizard;

/**
 * Also acts as the ActionListener given to the front, front X and front Y ARMIE button panels;
 * actionPerformed adds and removes rows for the front and front X tables.
 */
public class SemiprofSoilDataPanel extends AbstractSemiprofFrontViewDataPanel implements ActionListener {

  //GUI
  private final JPanel mainPanel = new JPanel(new FlowLayout());

  /**
   * The listener attached at the end of the constructor writes the selected mode into the variant.
   * That mode decides which front tables are shown, which panel holds the reference cotation,
   * whether the tangential wizard is visible and which base-condition rows appear.
   */
  private final GUIFactory.PJComboBox<SoilDefinitionMode> soilDefinitionModeComboBox;
  /**
   * Display only: it is disabled and holds the variant's foundation top cotation, set at
   * construction and again in updateDataPanel. No change listener is attached to it here.
   */
  private final JSpinner referenceCotationSpinner;
  /**
   * One instance shared by two possible parents: the single front table panel outside
   * BY_REACTION_LAWS, and the front X table panel in BY_REACTION_LAWS. A Swing component has one
   * parent at a time, so the mode listener removes it from one panel before adding it to the
   * other.
   */
  private final JPanel referenceCotationPanel;

  /**
   * Single front table, shown only outside BY_REACTION_LAWS. It is a DynamicXTable like the
   * tangential table, while the X and Y tables are plain XTable instances.
   */
  private final DynamicXTable soilLayerFrontTable;
  /**
   * Front X and front Y tables, shown together only in BY_REACTION_LAWS. Their wizard buttons both
   * pass frontWizardDataBank, so the two wizards share one bank.
   */
  private final XTable soilLayerFrontXTable, soilLayerFrontYTable;
  private final DynamicXTable soilLayerTangentialTable;

  /**
   * Kept as fields because the soil definition mode listener swaps them in and out of
   * soilLayerFrontGlobalPanel after construction.
   */
  private final JPanel soilLayerFrontIntermediatePanel, soilLayerFrontXIntermediatePanel, soilLayerFrontYIntermediatePanel;

  /**
   * All three open an AdvancedTableEditor on their own table through the MODIFY_TABLE action. All
   * three are also given this class through setActionListener, but actionPerformed only has
   * branches for the front and front X panels' buttons.
   */
  private final ARMIEButtonsPanel soilLayerFrontARMIEButtonPanel, soilLayerFrontXARMIEButtonPanel, soilLayerFrontYARMIEButtonPanel;
  /**
   * Unlike the three front panels, it is not given this class through setActionListener; the only
   * action wired here is MODIFY_TABLE, which opens an AdvancedTableEditor on the tangential table.
   */
  private final ARMIEButtonsPanel soilLayerTangentialARMIEButtonPanel;

  /**
   * Grid that holds either the front X and front Y panels (two rows) or the single front panel
   * (one row); the soil definition mode listener empties and refills it.
   */
  private final JPanel soilLayerFrontGlobalPanel;

  /**
   * Placed in the tangential intermediate panel's NORTH rather than in the table panel, so it
   * stays on screen when NEGLECTED hides the table panel and the user can switch the mode back.
   */
  private final GUIFactory.PJComboBox<TangentialMode> tangentialModeComboBox;

  /**
   * One DefaultWizardDataBank per wizard kind, created once and passed to every launch of that
   * wizard, so each bank lasts as long as this panel rather than one dialog. Circular and
   * rectangular base wizards have separate banks; both rectangular wizard calls share one.
   */
  private final WizardDataBank frontWizardDataBank, tangentialWizardDataBank, circularBaseWizardDataBank, rectangularBaseWizardDataBank;

  /**
   * Builds the sub-panels in order (mode selector, front tables, tangential table, base
   * conditions) and adds each to mainPanel. It then syncs controls from the variant through
   * updateDataPanel, and only after that registers the two combobox item listeners.
   */
  public SemiprofSoilDataPanel(SemiprofVariant variant) {
    super(Resource.getLabel("panel_data_couches_fondsup"), variant);

    mainPanel.setMinimumSize(new Dimension(790, 100));

    addCentralPanel(mainPanel);

    frontWizardDataBank = new DefaultWizardDataBank();
    tangentialWizardDataBank = new DefaultWizardDataBank();

    // BoxLayout needs the container it lays out, so the panel is created with a null layout first
    // and given its BoxLayout on the next line.
    JPanel soilDefinitionModePanel = new JPanel(null);
    soilDefinitionModePanel.setLayout(new BoxLayout(soilDefinitionModePanel, BoxLayout.Y_AXIS));
    soilDefinitionModePanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("mode_definition_lois_reaction")));
    {
      soilDefinitionModeComboBox = GUIFactory.createComboBox(SoilDefinitionMode.class);
      // The selection is set before any item listener exists, because the listener is added at the
      // end of the constructor. So this call neither writes the mode back nor notifies the input
      // panel.
      soilDefinitionModeComboBox.setSelectedItem2(variant.getSoilDefinitionMode());
      // A width of 10000 lets the combobox stretch across the BoxLayout column while its height
      // stays capped at 20.
      soilDefinitionModeComboBox.setMaximumSize(new Dimension(10000, 20));
      soilDefinitionModePanel.add(GUIFactory.createPanel(soilDefinitionModeComboBox));
    }
    mainPanel.add(soilDefinitionModePanel);

    JLabel referenceCotationLabel = GUIFactory.createLabel("cote_de_reference", "");
    // The spinner is built with the terrain reference cotation as its initial value, a range of
    // -1e10 to 1e10 and a step of 0.5. The next line replaces that value with the foundation top
    // cotation, which is what the user sees.
    referenceCotationSpinner = GUIFactory.createSpinnerNum(variant.getTerrain().getReferenceCotation(), -1.0E10, 1.0E10, 0.5, 30, GUIFactory.DECIMAL_FORMATTER_00);
    referenceCotationSpinner.setValue(variant.getFoundationTopCotation());
    referenceCotationSpinner.setPreferredSize(new Dimension(150, 24));
    referenceCotationSpinner.setMinimumSize(new Dimension(150, 24));
    // Disabled because the cotation is only shown for reference here; nothing in this class copies
    // spinner edits into the variant.
    referenceCotationSpinner.setEnabled(false);
    referenceCotationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    referenceCotationPanel.add(referenceCotationLabel);
    referenceCotationPanel.add(Box.createHorizontalStrut(20));
    referenceCotationPanel.add(referenceCotationSpinner);

    SemiprofSoilLayerFrontTableModel frontTableModel = new SemiprofSoilLayerFrontTableModel(variant);
    soilLayerFrontTable = new DynamicXTable(frontTableModel);
    // While the terrain is synchronized with the database, the tooltip explains the restricted
    // editing; a null tooltip removes it otherwise.
    soilLayerFrontTable.setToolTipText(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);
    // Any change to this table model relays out the scroll panes and tells the input panel the
    // variant changed. The front X, front Y and tangential tables get the same listener.
    soilLayerFrontTable.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        updateAffichage();
        notifyInputPanel();
      }
    });
    JScrollPane soilLayerFrontTableScrollPane = new JScrollPane(soilLayerFrontTable);
    soilLayerFrontTableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    soilLayerFrontTableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    // Renderers are picked by column class: integers centred, strings left aligned, doubles
    // formatted per column by ColumnedFormattedRenderer, which is given the model, and colours
    // through ColorRenderer.
    soilLayerFrontTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
    soilLayerFrontTable.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
    soilLayerFrontTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(frontTableModel));
    soilLayerFrontTable.setDefaultRenderer(Color.class, new ColorRenderer());

    // One ColorEditor and one SmartCellEditor are created here and reused as default editors. The
    // front, front X and front Y tables use both, while the tangential table uses only the
    // SmartCellEditor.
    ColorEditor soilLayerColorEditor = new ColorEditor();
    soilLayerFrontTable.setDefaultEditor(Color.class, soilLayerColorEditor);

    SmartCellEditor soilLayerSmartCellEditor = new SmartCellEditor();
    soilLayerFrontTable.setDefaultEditor(Integer.class, soilLayerSmartCellEditor);
    soilLayerFrontTable.setDefaultEditor(String.class, soilLayerSmartCellEditor);
    soilLayerFrontTable.setDefaultEditor(Double.class, soilLayerSmartCellEditor);
    // Soil type cells are edited through a combobox of all SoilLayer.SoilType values; the
    // tangential table registers its own combobox editor of the same kind.
    soilLayerFrontTable.setDefaultEditor(SoilLayer.SoilType.class, new DefaultCellEditor(GUIFactory.createComboBox(SoilLayer.SoilType.class)));

    //Panneau contenant la table des couches am + bouton d'acces et le bouton ARMIE

    //Panel global contenant tout
    soilLayerFrontIntermediatePanel = new JPanel(new BorderLayout());
    //Panel contenant la liste
    JPanel soilLayerFrontTablePanel = new JPanel(new BorderLayout());
    soilLayerFrontTablePanel.add(soilLayerFrontTableScrollPane, BorderLayout.CENTER);
    // Outside BY_REACTION_LAWS the reference cotation sits above the single front table. The
    // complementary test further down puts it above the front X table otherwise, so exactly one
    // panel holds it after construction.
    if (variant.getSoilDefinitionMode() != SoilDefinitionMode.BY_REACTION_LAWS) {
      soilLayerFrontTablePanel.add(referenceCotationPanel, BorderLayout.NORTH);
    }
    soilLayerFrontTablePanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("loi_mobilisation_reaction_frontale_p_y")));
    //Panneau contenant tous les boutons en dessous de la liste
    JPanel soilLayerFrontButtonPanel = new JPanel(new BorderLayout());

    {
      soilLayerFrontARMIEButtonPanel = new ARMIEButtonsPanel(SwingConstants.HORIZONTAL, false, true);
      soilLayerFrontARMIEButtonPanel.setTable(soilLayerFrontTable, Resource.getLabel("table_sols"));
      soilLayerFrontARMIEButtonPanel.addActionListener(ARMIEButtonsPanel.ARMIEButton.MODIFY_TABLE, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          new AdvancedTableEditor(MainFrame.getMainFrame(), soilLayerFrontTable, SemiprofSoilDataPanel.this);
        }
      });
      // Row editing is disabled while the terrain is synchronized with the database. Export is
      // switched back on right after, so the table can still be exported in that state.
      soilLayerFrontARMIEButtonPanel.setEnabled(!variant.isDatabaseSynchronized());
      soilLayerFrontARMIEButtonPanel.exportButton.setEnabled(true);
      soilLayerFrontARMIEButtonPanel.setTemporarilyCommonTooltip(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);

      //Bouton permettant d'afficher la base de donnée et de remplir la table des couches
      JButton databaseButton = GUIFactory.createButton("bases_donnees", Images.DATABASE.getIcon(0.05F), Resource.getLabel("bases_donnees"));
      databaseButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The message is posted first, and the DatabaseViewer is built in a later event-queue
          // task. This gives Swing a chance to paint the message before the event thread is busy
          // constructing the viewer.
          MainFrame.getMainFrame().setGlassInfo(Resource.getLabel("ouverture_base_donnees") + "...", Integer.MIN_VALUE);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              try {
                // The message is cleared before the viewer opens. Any Throwable from building the
                // viewer is logged against the main frame rather than propagating out of the event
                // task.
                MainFrame.getMainFrame().setGlassInfo(null, Integer.MAX_VALUE);
                new DatabaseViewer(variant);
              } catch(Throwable t) {
                Common.getLogger().error(t, MainFrame.getMainFrame());
              }
            }
          });
        }
      });
      JPanel databasePanel = new JPanel();
      databasePanel.add(databaseButton);
      // Button strip layout: database button in the centre, ARMIE buttons to the east, help
      // buttons (added below) to the west.
      soilLayerFrontButtonPanel.add(databasePanel, BorderLayout.CENTER);
      soilLayerFrontButtonPanel.add(soilLayerFrontARMIEButtonPanel, BorderLayout.EAST);

      JButton help1FrontButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4F));
      help1FrontButton.setToolTipText(Resource.getLabel("aide_semiprof_loi_mobilisation_reaction_frontale"));

      // The language is read at click time. The French image is used when the manager's language
      // equals "FR", and the English image for every other value.
      help1FrontButton.addActionListener(e -> {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "aide_semiprof_loi_mobilisation_reaction_frontale",
                false, MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_MOBILISATION_FRONTAL_1_FR.getIcon(1.0F).getImage() :
                        Images.SEMIPROF_MOBILISATION_FRONTAL_1_EN.getIcon(1.0F).getImage());
      });
      JPanel helpButtonFrontPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      helpButtonFrontPanel.add(help1FrontButton);

      // Opens the second frontal mobilisation figure, with the same dialog title and language rule
      // as the first help button.
      JButton help2FrontButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4F));
      help2FrontButton.setToolTipText(Resource.getLabel("aide_semiprof_loi_mobilisation_reaction_frontale"));

      help2FrontButton.addActionListener(e -> {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "aide_semiprof_loi_mobilisation_reaction_frontale",
                false, MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_MOBILISATION_FRONTAL_2_FR.getIcon(1.0F).getImage() :
                        Images.SEMIPROF_MOBILISATION_FRONTAL_2_EN.getIcon(1.0F).getImage());
      });

      helpButtonFrontPanel.add(help2FrontButton);

      soilLayerFrontButtonPanel.add(helpButtonFrontPanel, BorderLayout.WEST);
    }

    //Ajout au panel global
    soilLayerFrontIntermediatePanel.add(soilLayerFrontTablePanel, BorderLayout.CENTER);
    //Ajout du bouton a la liste
    soilLayerFrontTablePanel.add(soilLayerFrontButtonPanel, BorderLayout.SOUTH);




    // Front X table: same listener, tooltip, renderers and shared editors as the single front
    // table, but no SoilType combobox editor is registered for it.
    SemiprofSoilLayerFrontXTableModel frontXTableModel = new SemiprofSoilLayerFrontXTableModel(variant);
    soilLayerFrontXTable = new XTable(frontXTableModel);
    soilLayerFrontXTable.setToolTipText(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);
    soilLayerFrontXTable.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        updateAffichage();
        notifyInputPanel();
      }
    });
    JScrollPane soilLayerFrontXTableScrollPane = new JScrollPane(soilLayerFrontXTable);
    soilLayerFrontXTableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    soilLayerFrontXTableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    soilLayerFrontXTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
    soilLayerFrontXTable.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
    soilLayerFrontXTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(frontXTableModel));
    soilLayerFrontXTable.setDefaultRenderer(Color.class, new ColorRenderer());
    soilLayerFrontXTable.setDefaultEditor(Color.class, soilLayerColorEditor);
    soilLayerFrontXTable.setDefaultEditor(Integer.class, soilLayerSmartCellEditor);
    soilLayerFrontXTable.setDefaultEditor(String.class, soilLayerSmartCellEditor);
    soilLayerFrontXTable.setDefaultEditor(Double.class, soilLayerSmartCellEditor);

    //Panneau contenant la table des couches am + bouton d'acces et le bouton ARMIE
    //Panel global contenant tout
    soilLayerFrontXIntermediatePanel = new JPanel(new BorderLayout());
    //Panel contenant la liste
    JPanel soilLayerFrontXTablePanel = new JPanel(new BorderLayout());
    soilLayerFrontXTablePanel.add(soilLayerFrontXTableScrollPane, BorderLayout.CENTER);
    // Mirror of the test on the single front table. The reference cotation starts above the front
    // X table only in BY_REACTION_LAWS, which is the mode that displays this table.
    if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS) {
      soilLayerFrontXTablePanel.add(referenceCotationPanel, BorderLayout.NORTH);
    }
    soilLayerFrontXTablePanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("loi_mobilisation_reaction_frontale_p_y_composante_x")));
    //Panneau contenant tous les boutons en dessous de la liste
    JPanel soilLayerFrontXButtonPanel = new JPanel(new BorderLayout());

    {
      soilLayerFrontXARMIEButtonPanel = new ARMIEButtonsPanel(SwingConstants.HORIZONTAL, false, true);
      soilLayerFrontXARMIEButtonPanel.setTable(soilLayerFrontXTable, Resource.getLabel("table_sols_1"));
      soilLayerFrontXARMIEButtonPanel.addActionListener(ARMIEButtonsPanel.ARMIEButton.MODIFY_TABLE, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          new AdvancedTableEditor(MainFrame.getMainFrame(), soilLayerFrontXTable, SemiprofSoilDataPanel.this);
        }
      });
      soilLayerFrontXARMIEButtonPanel.setEnabled(!variant.isDatabaseSynchronized());
      soilLayerFrontXARMIEButtonPanel.exportButton.setEnabled(true);
      soilLayerFrontXARMIEButtonPanel.setTemporarilyCommonTooltip(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);

      //Bouton permettant d'afficher la base de donnée et de remplir la table des couches
      JButton databaseXButton = GUIFactory.createButton("bases_donnees", Images.DATABASE.getIcon(0.05F), Resource.getLabel("bases_donnees"));
      // Same deferred opening of DatabaseViewer as the front table's database button, including
      // the message shown first and the Throwable logging.
      databaseXButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          MainFrame.getMainFrame().setGlassInfo(Resource.getLabel("ouverture_base_donnees") + "...", Integer.MIN_VALUE);
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              try {
                MainFrame.getMainFrame().setGlassInfo(null, Integer.MAX_VALUE);
                new DatabaseViewer(variant);
              } catch(Throwable t) {
                Common.getLogger().error(t, MainFrame.getMainFrame());
              }
            }
          });
        }
      });
      JPanel databaseXPanel = new JPanel();
      databaseXPanel.add(databaseXButton);
      soilLayerFrontXButtonPanel.add(databaseXPanel, BorderLayout.CENTER);
      soilLayerFrontXButtonPanel.add(soilLayerFrontXARMIEButtonPanel, BorderLayout.EAST);


      JButton frontXWizardButton = GUIFactory.createButton(Images.ASSISTANT.getIcon(0.2F), "frontal_wizard_tooltip");
      // Launches the front-law wizard on the front X table with the shared frontWizardDataBank,
      // then repaints the table once the wizard constructor returns.
      frontXWizardButton.addActionListener(e -> {
        new SemiprofFrontLawWizard(soilLayerFrontXTable, frontWizardDataBank);
        soilLayerFrontXTable.repaint();
      });

      JButton help1FrontXButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4F));
      help1FrontXButton.setToolTipText(Resource.getLabel("aide_semiprof_loi_mobilisation_reaction_frontale"));

      help1FrontXButton.addActionListener(e -> {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "aide_semiprof_loi_mobilisation_reaction_frontale",
                false, MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_MOBILISATION_FRONTAL_1_FR.getIcon(1.0F).getImage() :
                        Images.SEMIPROF_MOBILISATION_FRONTAL_1_EN.getIcon(1.0F).getImage());
      });

      JPanel helpButtonFrontXPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
      // The wizard button comes first, followed by the two help buttons, all left aligned in the
      // WEST of the button strip.
      helpButtonFrontXPanel.add(frontXWizardButton);
      helpButtonFrontXPanel.add(help1FrontXButton);

      JButton help2FrontXButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4F));
      help2FrontXButton.setToolTipText(Resource.getLabel("aide_semiprof_loi_mobilisation_reaction_frontale"));

      help2FrontXButton.addActionListener(e -> {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "aide_semiprof_loi_mobilisation_reaction_frontale",
                false, MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_MOBILISATION_FRONTAL_2_FR.getIcon(1.0F).getImage() :
                        Images.SEMIPROF_MOBILISATION_FRONTAL_2_EN.getIcon(1.0F).getImage());
      });

      helpButtonFrontXPanel.add(help2FrontXButton);

      soilLayerFrontXButtonPanel.add(helpButtonFrontXPanel, BorderLayout.WEST);

    }

    //Ajout au panel global
    soilLayerFrontXIntermediatePanel.add(soilLayerFrontXTablePanel, BorderLayout.CENTER);
    //Ajout du bouton a la liste
    soilLayerFrontXTablePanel.add(soilLayerFrontXButtonPanel, BorderLayout.SOUTH);




    // Front Y table: built like the front X table, but its button strip has no database button and
    // it never hosts the reference cotation panel.
    SemiprofSoilLayerFrontYTableModel frontYTableModel = new SemiprofSoilLayerFrontYTableModel(variant);
    soilLayerFrontYTable = new XTable(frontYTableModel);
    soilLayerFrontYTable.setToolTipText(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);
    soilLayerFrontYTable.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        updateAffichage();
        notifyInputPanel();
      }
    });
    JScrollPane soilLayerFrontYTableScrollPane = new JScrollPane(soilLayerFrontYTable);
    soilLayerFrontYTableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    soilLayerFrontYTableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    soilLayerFrontYTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
    soilLayerFrontYTable.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
    soilLayerFrontYTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(frontYTableModel));
    soilLayerFrontYTable.setDefaultRenderer(Color.class, new ColorRenderer());
    soilLayerFrontYTable.setDefaultEditor(Color.class, soilLayerColorEditor);
    soilLayerFrontYTable.setDefaultEditor(Integer.class, soilLayerSmartCellEditor);
    soilLayerFrontYTable.setDefaultEditor(String.class, soilLayerSmartCellEditor);
    soilLayerFrontYTable.setDefaultEditor(Double.class, soilLayerSmartCellEditor);

    //Panneau contenant la table des couches am + bouton d'acces et le bouton ARMIE
    //Panel global contenant tout
    soilLayerFrontYIntermediatePanel = new JPanel(new BorderLayout());
    //Panel contenant la liste
    JPanel soilLayerFrontYTablePanel = new JPanel(new BorderLayout());
    soilLayerFrontYTablePanel.add(soilLayerFrontYTableScrollPane, BorderLayout.CENTER);
    soilLayerFrontYTablePanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("loi_mobilisation_reaction_frontale_p_y_composante_y")));
    //Panneau contenant tous les boutons en dessous de la liste
    JPanel soilLayerFrontYButtonPanel = new JPanel(new BorderLayout());

    {
      // Uses the five-argument ARMIEButtonsPanel constructor rather than the three-argument form
      // used for the front and front X panels; the tangential panel uses the same five-argument
      // form.
      soilLayerFrontYARMIEButtonPanel = new ARMIEButtonsPanel(SwingConstants.HORIZONTAL, false, true, false, false);
      soilLayerFrontYARMIEButtonPanel.setTable(soilLayerFrontYTable, Resource.getLabel("table_sols_1"));
      soilLayerFrontYARMIEButtonPanel.addActionListener(ARMIEButtonsPanel.ARMIEButton.MODIFY_TABLE, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          new AdvancedTableEditor(MainFrame.getMainFrame(), soilLayerFrontYTable, SemiprofSoilDataPanel.this);
        }
      });
      soilLayerFrontYARMIEButtonPanel.setEnabled(!variant.isDatabaseSynchronized());
      soilLayerFrontYARMIEButtonPanel.exportButton.setEnabled(true);
      soilLayerFrontYARMIEButtonPanel.setTemporarilyCommonTooltip(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);

      soilLayerFrontYButtonPanel.add(soilLayerFrontYARMIEButtonPanel, BorderLayout.EAST);

      JButton frontYWizardButton = GUIFactory.createButton(Images.ASSISTANT.getIcon(0.2F), "frontal_wizard_tooltip");
      frontYWizardButton.addActionListener(e -> {
        // Passes the same frontWizardDataBank as the front X wizard button.
        new SemiprofFrontLawWizard(soilLayerFrontYTable, frontWizardDataBank);
        soilLayerFrontYTable.repaint();
      });

      JButton help1FrontYButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4F));
      help1FrontYButton.setToolTipText(Resource.getLabel("aide_semiprof_loi_mobilisation_reaction_frontale"));

      help1FrontYButton.addActionListener(e -> {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "aide_semiprof_loi_mobilisation_reaction_frontale",
                false, MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_MOBILISATION_FRONTAL_1_FR.getIcon(1.0F).getImage() :
                        Images.SEMIPROF_MOBILISATION_FRONTAL_1_EN.getIcon(1.0F).getImage());
      });

      JPanel helpButtonFrontYPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

      helpButtonFrontYPanel.add(frontYWizardButton);
      helpButtonFrontYPanel.add(help1FrontYButton);

      JButton help2FrontYButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4F));
      help2FrontYButton.setToolTipText(Resource.getLabel("aide_semiprof_loi_mobilisation_reaction_frontale"));

      help2FrontYButton.addActionListener(e -> {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "aide_semiprof_loi_mobilisation_reaction_frontale",
                false, MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_MOBILISATION_FRONTAL_2_FR.getIcon(1.0F).getImage() :
                        Images.SEMIPROF_MOBILISATION_FRONTAL_2_EN.getIcon(1.0F).getImage());
      });

      helpButtonFrontYPanel.add(help2FrontYButton);

      soilLayerFrontYButtonPanel.add(helpButtonFrontYPanel, BorderLayout.WEST);


    }

    //Ajout au panel global
    soilLayerFrontYIntermediatePanel.add(soilLayerFrontYTablePanel, BorderLayout.CENTER);
    //Ajout du bouton a la liste
    soilLayerFrontYTablePanel.add(soilLayerFrontYButtonPanel, BorderLayout.SOUTH);




    //Panneau contenant les tables des couches
    soilLayerFrontGlobalPanel = new JPanel(new GridLayout(variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS ? 2 : 1, 1));
    // GridLayout gives every cell the same size, so in BY_REACTION_LAWS the front X and front Y
    // panels get equal heights; otherwise the single front panel fills the one row. The mode
    // listener repeats this choice when the mode changes.
    if (variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS) {
      soilLayerFrontGlobalPanel.add(soilLayerFrontXIntermediatePanel);
      soilLayerFrontGlobalPanel.add(soilLayerFrontYIntermediatePanel);
    } else {
      soilLayerFrontGlobalPanel.add(soilLayerFrontIntermediatePanel);
    }
    mainPanel.add(soilLayerFrontGlobalPanel);

    //Ajout au BoutonMIE des listeners
    soilLayerFrontARMIEButtonPanel.setActionListener(this);
    // Together with the front panel's registration just above, the front X and front Y button
    // panels send their clicks to actionPerformed.
    soilLayerFrontXARMIEButtonPanel.setActionListener(this);
    soilLayerFrontYARMIEButtonPanel.setActionListener(this);



    // Tangential table: no database-synchronization tooltip and no Color editor, but it does get a
    // SoilType combobox editor like the single front table.
    SemiprofSoilLayerTangentialTableModel tangentialTableModel = new SemiprofSoilLayerTangentialTableModel(variant);
    soilLayerTangentialTable = new DynamicXTable(tangentialTableModel);
    soilLayerTangentialTable.getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        updateAffichage();
        notifyInputPanel();
      }
    });
    JScrollPane soilLayerTangentialTableScrollPane = new JScrollPane(soilLayerTangentialTable);
    soilLayerTangentialTableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    soilLayerTangentialTableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    soilLayerTangentialTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(SwingConstants.CENTER));
    soilLayerTangentialTable.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
    soilLayerTangentialTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tangentialTableModel));
    soilLayerTangentialTable.setDefaultRenderer(Color.class, new ColorRenderer());
    soilLayerTangentialTable.setDefaultEditor(Integer.class, soilLayerSmartCellEditor);
    soilLayerTangentialTable.setDefaultEditor(Double.class, soilLayerSmartCellEditor);
    soilLayerTangentialTable.setDefaultEditor(String.class, soilLayerSmartCellEditor);
    soilLayerTangentialTable.setDefaultEditor(SoilLayer.SoilType.class, new DefaultCellEditor(GUIFactory.createComboBox(SoilLayer.SoilType.class)));

    //Panneau contenant la table des couches am + bouton d'acces et le bouton ARMIE
    //Panel global contenant tout
    JPanel soilLayerTangentialIntermediatePanel = new JPanel(new BorderLayout());
    soilLayerTangentialIntermediatePanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("loi_mobilisation_reaction_tangentielle")));


    //Partie avec la combobox de TangentialMode
    JPanel soilLayerTangentialTablePanel = new JPanel(new BorderLayout());
    JPanel tangentialModeComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    tangentialModeComboBoxPanel.setMaximumSize(new Dimension(10000, 30));
    tangentialModeComboBox = GUIFactory.createComboBox(TangentialMode.class);
    tangentialModeComboBox.setMaximumSize(new Dimension(10000, 30));
    tangentialModeComboBoxPanel.add(tangentialModeComboBox);
    soilLayerTangentialIntermediatePanel.add(tangentialModeComboBoxPanel, BorderLayout.NORTH);
    //Panel contenant la liste
    soilLayerTangentialTablePanel.add(soilLayerTangentialTableScrollPane, BorderLayout.CENTER);
    //Panneau contenant tous les boutons en dessous de la liste
    JPanel soilLayerTangentialButtonPanel = new JPanel(new BorderLayout());

    //Boutton ARMIE
    soilLayerTangentialARMIEButtonPanel = new ARMIEButtonsPanel(SwingConstants.HORIZONTAL, false, true, false, false);
    soilLayerTangentialARMIEButtonPanel.setTable(soilLayerTangentialTable, Resource.getLabel("table_sols_2"));
    soilLayerTangentialARMIEButtonPanel.addActionListener(ARMIEButtonsPanel.ARMIEButton.MODIFY_TABLE, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new AdvancedTableEditor(MainFrame.getMainFrame(), soilLayerTangentialTable, SemiprofSoilDataPanel.this);
      }
    });

    soilLayerTangentialButtonPanel.add(soilLayerTangentialARMIEButtonPanel, BorderLayout.EAST);

    JButton tangentialHelpButton1 = new JButton(Images.POINT_INTERROGATION.getIcon(0.4F));
    tangentialHelpButton1.setToolTipText(Resource.getLabel("aide_semiprof_loi_mobilisation_reaction_tangentielle"));

    //Action de l'aide du Bouton
    tangentialHelpButton1.addActionListener(e -> {
      // The figure follows the variant's tangential mode at click time: figure 4 images for
      // HORIZONTAL and figure 5 images for any other mode.
      if (variant.getTangentialMode() == TangentialMode.HORIZONTAL) {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "aide_semiprof_loi_mobilisation_reaction_tangentielle",
                false, MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_FR.getIcon(0.8F).getImage() :
                        Images.SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_EN.getIcon(0.8F).getImage()
        );
      } else {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "aide_semiprof_loi_mobilisation_reaction_tangentielle",
                false, MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_FR.getIcon(0.8F).getImage() :
                        Images.SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_EN.getIcon(0.8F).getImage()
        );
      }
    });

    JButton tangentialWizardButton = GUIFactory.createButton(Images.ASSISTANT.getIcon(0.2F), "tangential_wizard_tooltip");
    tangentialWizardButton.addActionListener(e -> {
      new SemiprofTangentialLawWizard(soilLayerTangentialTable, tangentialWizardDataBank);
      soilLayerTangentialTable.repaint();
    });
    // The tangential wizard is offered only in BY_REACTION_LAWS; the soil definition mode listener
    // updates this visibility on every mode change.
    tangentialWizardButton.setVisible(variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS);


    //Panel qui contient le tous les boutons (Aide , Aide , Aide ...)
    JPanel tangentialHelpButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));

    tangentialHelpButtons.add(tangentialWizardButton);
    tangentialHelpButtons.add(tangentialHelpButton1);

    JButton tangentialHelpButton2 = new JButton(Images.POINT_INTERROGATION.getIcon(0.4F));
    tangentialHelpButton2.setToolTipText(Resource.getLabel("aide_semiprof_loi_mobilisation_reaction_tangentielle"));

    tangentialHelpButton2.addActionListener(e -> {
      // Same mode test as the first tangential help button, opening the BIS versions of figures 4
      // and 5.
      if (variant.getTangentialMode() == TangentialMode.HORIZONTAL) {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "aide_semiprof_loi_mobilisation_reaction_tangentielle",
                false, MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_BIS_FR.getIcon(0.8F).getImage() :
                        Images.SEMIPROF_MOBILISATION_TANGENTIELLE_FIG4_BIS_EN.getIcon(0.8F).getImage()
        );
      } else {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "aide_semiprof_loi_mobilisation_reaction_tangentielle",
                false, MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_BIS_FR.getIcon(0.8F).getImage() :
                        Images.SEMIPROF_MOBILISATION_TANGENTIELLE_FIG5_BIS_EN.getIcon(0.8F).getImage()
        );
      }
    });

    tangentialHelpButtons.add(tangentialHelpButton2);

    soilLayerTangentialButtonPanel.add(tangentialHelpButtons, BorderLayout.WEST);


    //Ajout au panel global
    soilLayerTangentialIntermediatePanel.add(soilLayerTangentialTablePanel, BorderLayout.CENTER);
    //Ajout du bouton a la liste
    soilLayerTangentialTablePanel.add(soilLayerTangentialButtonPanel, BorderLayout.SOUTH);

    // The initial selection and table visibility come from the variant. The item listener is
    // attached only after updateDataPanel has run, so neither this call nor the one inside
    // updateDataPanel writes back during construction.
    tangentialModeComboBox.setSelectedItem2(variant.getTangentialMode());
    // NEGLECTED hides the tangential table together with its button strip, while the mode combobox
    // above it stays visible.
    soilLayerTangentialTablePanel.setVisible(variant.getTangentialMode() != TangentialMode.NEGLECTED);

    //Ajout du panel global a la table
    JPanel soilLayerTangentialGlobalPanel = new JPanel(new BorderLayout());
    soilLayerTangentialGlobalPanel.add(soilLayerTangentialIntermediatePanel, BorderLayout.CENTER);
    mainPanel.add(soilLayerTangentialGlobalPanel);

    // The rectangular bank serves both rectangular wizard calls in the base wizard button: for the
    // RECTANGULAR shape and for any other non-circular shape.
    circularBaseWizardDataBank = new DefaultWizardDataBank();
    rectangularBaseWizardDataBank = new DefaultWizardDataBank();

    // Panel foot condition
    final AtomicReference<Runnable> updaterReference = new AtomicReference<>(null);
    // Lambdas can only capture effectively final locals, so the AtomicReference acts as a mutable
    // holder. createFootConditionPanel stores its visibility updater in it, and the combobox
    // listeners registered below run that same Runnable later.
    mainPanel.add(createFootConditionPanel(updaterReference));

    // Runs before the combobox listeners are registered, so syncing the tangential combobox here
    // causes no write back to the variant and no notification.
    updateDataPanel();

    tangentialModeComboBox.addItemListener(e -> {
      // A selection change fires DESELECTED for the old item and SELECTED for the new one.
      // Returning on DESELECTED makes the body run once per change.
      if(e.getStateChange() == ItemEvent.DESELECTED) {
        return;
      }
      variant.setTangentialMode(tangentialModeComboBox.getSelectedItem2());
      soilLayerTangentialTablePanel.setVisible(variant.getTangentialMode() != TangentialMode.NEGLECTED);
      // The updater is rerun because base soil type visibility depends on the tangential mode
      // being NEGLECTED.
      if(updaterReference.get() != null) {
        updaterReference.get().run();
      }
      notifyInputPanel();
    });

    soilDefinitionModeComboBox.addItemListener(event -> {
      // There is no DESELECTED filter here, so the body runs for both item events of one selection
      // change, each time reading the combobox's current selection.
      variant.setSoilDefinitionMode(soilDefinitionModeComboBox.getSelectedItem2());

      // contains looks at direct children only, and the test avoids moving the panel when it is
      // already in place. Example: switching to BY_REACTION_LAWS while the panel sits in the
      // single front table panel removes it there and adds it to the NORTH of the front X table
      // panel.
      if(variant.getSoilDefinitionMode() != SoilDefinitionMode.BY_REACTION_LAWS && !contains(soilLayerFrontTablePanel, referenceCotationPanel)) {
        soilLayerFrontXTablePanel.remove(referenceCotationPanel);
        soilLayerFrontTablePanel.add(referenceCotationPanel, BorderLayout.NORTH);
      }else if(variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS && !contains(soilLayerFrontXTablePanel, referenceCotationPanel)) {
        soilLayerFrontTablePanel.remove(referenceCotationPanel);
        soilLayerFrontXTablePanel.add(referenceCotationPanel, BorderLayout.NORTH);
      }

      // Rerun because the base wizard button, the vertical stiffness row and the kh field depend
      // on the mode being BY_REACTION_LAWS.
      if(updaterReference.get() != null) {
        updaterReference.get().run();
      }

      tangentialWizardButton.setVisible(variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS);

      // The grid is emptied and given a new GridLayout with two rows for BY_REACTION_LAWS or one
      // otherwise. revalidate and repaint are needed because children changed after the panel was
      // already shown.
      soilLayerFrontGlobalPanel.removeAll();
      soilLayerFrontGlobalPanel.setLayout(new GridLayout(variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS ? 2 : 1, 1));
      if(variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS) {
        soilLayerFrontGlobalPanel.add(soilLayerFrontXIntermediatePanel);
        soilLayerFrontGlobalPanel.add(soilLayerFrontYIntermediatePanel);
      } else {
        soilLayerFrontGlobalPanel.add(soilLayerFrontIntermediatePanel);
      }
      soilLayerFrontGlobalPanel.revalidate();
      soilLayerFrontGlobalPanel.repaint();
      // Update data panel
      MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getDataPanelAt(2).updateDataPanel();
      // Runs after the data panel at index 2 of the current variant panel has been refreshed; the
      // graphical panel is redrawn and the input panel is then notified of the change.
      MainFrame.getMainFrame().getGraphicalPanel().updateAll();
      notifyInputPanel();
    });
  }

  /**
   * Checks direct children only, through Tools.contains on the array from getComponents; a
   * component nested deeper inside panel is not found.
   */
  private static boolean contains(JPanel panel, Component component) {
    return Tools.contains(panel.getComponents(), component);
  }

  /**
   * Builds the base-conditions block: spinners bound to the variant's vertical and tangential base
   * stiffness and limit constraints, a base soil type combobox, a checkbox for base tangential
   * reaction and a wizard button. It stores a visibility updater in updaterReference, runs it once
   * and returns the panel for the caller to add.
   */
  private JPanel createFootConditionPanel(AtomicReference<Runnable> updaterReference) {
    final Dimension rowHeaderPreferredSize = new Dimension(200, 24);
    final Dimension dataLabelsPreferredSize = new Dimension(130, 24);
    final Dimension dataSpinnersPreferredSize = new Dimension(100, 24);
    final JLabel verticalStiffnessLabel = new JLabel(Resource.getLabel("raideur_verticale_base"));
    verticalStiffnessLabel.setPreferredSize(rowHeaderPreferredSize);
    final JLabel verticalSurfaceStiffnessLabel = new JLabel(Resource.getLabel("kv"));
    verticalSurfaceStiffnessLabel.setPreferredSize(dataLabelsPreferredSize);
    // Range 0 to 1e100, step 1, scientific format. Every change is copied into the variant and
    // reported to the input panel. The lower bound of 0 lines up with the non-negativity checks in
    // isCorrectlyFilled.
    final GUIFactory.PJSpinner verticalSurfaceStiffnessSpinner = GUIFactory.createSpinnerNum(variant.getVerticalSurfaceStiffness(), 0.0D, 1.0E100D, 1.0D, 30, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
    verticalSurfaceStiffnessSpinner.setPreferredSize(dataSpinnersPreferredSize);
    verticalSurfaceStiffnessSpinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        variant.setVerticalSurfaceStiffness((Double)verticalSurfaceStiffnessSpinner.getValue());
        notifyInputPanel();
      }
    });
    final JLabel limitCompressionConstraintLabel = new JLabel(Resource.getLabel("qmax"));
    limitCompressionConstraintLabel.setPreferredSize(dataLabelsPreferredSize);
    // Same range and write-through as the kv spinner, but shown with the decimal formatter instead
    // of the scientific one.
    final GUIFactory.PJSpinner limitCompressionConstraintSpinner = GUIFactory.createSpinnerNum(variant.getLimitCompressionConstraint(), 0.0D, 1.0E100D, 1.0D, 30, GUIFactory.DECIMAL_FORMATTER_00);
    limitCompressionConstraintSpinner.setPreferredSize(dataSpinnersPreferredSize);
    limitCompressionConstraintSpinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        variant.setLimitCompressionConstraint((Double)limitCompressionConstraintSpinner.getValue());
        notifyInputPanel();
      }
    });

    final JLabel tangentialStiffnessLabel = new JLabel(Resource.getLabel("raideur_tangentielle_base"));
    tangentialStiffnessLabel.setPreferredSize(rowHeaderPreferredSize);
    final JLabel tangentialSurfaceStiffnessLabel = new JLabel(Resource.getLabel("kh"));
    tangentialSurfaceStiffnessLabel.setPreferredSize(dataLabelsPreferredSize);
    final GUIFactory.PJSpinner tangentialSurfaceStiffnessSpinner = GUIFactory.createSpinnerNum(variant.getTangentialSurfaceStiffness(), 0.0D, 1.0E100D, 1.0D, 30, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
    tangentialSurfaceStiffnessSpinner.setPreferredSize(dataSpinnersPreferredSize);
    tangentialSurfaceStiffnessSpinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        variant.setTangentialSurfaceStiffness((Double)tangentialSurfaceStiffnessSpinner.getValue());
        notifyInputPanel();
      }
    });
    final JLabel limitShearConstraintLabel = new JLabel(Resource.getLabel("deltamax"));
    limitShearConstraintLabel.setPreferredSize(dataLabelsPreferredSize);
    final GUIFactory.PJSpinner limitShearConstraintSpinner = GUIFactory.createSpinnerNum(variant.getLimitShearConstraint(), 0.0D, 1.0E100D, 1.0D, 30, GUIFactory.DECIMAL_FORMATTER_00);
    limitShearConstraintSpinner.setPreferredSize(dataSpinnersPreferredSize);
    limitShearConstraintSpinner.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        variant.setLimitShearConstraint((Double)limitShearConstraintSpinner.getValue());
        notifyInputPanel();
      }
    });

    final JLabel baseSoilTypeLabel = new JLabel(Resource.getLabel("type_sol"));
    baseSoilTypeLabel.setPreferredSize(dataLabelsPreferredSize);
    final GUIFactory.PJComboBox<SoilLayer.SoilType> baseSoilTypeComboBox = GUIFactory.createComboBox(SoilLayer.SoilType.class);
    baseSoilTypeComboBox.setSelectedItem2(variant.getBaseSoilType());
    baseSoilTypeComboBox.setPreferredSize(dataSpinnersPreferredSize);
    // DESELECTED events are skipped so the variant is written once per selection change.
    baseSoilTypeComboBox.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if(e.getStateChange() == ItemEvent.DESELECTED) {
          return;
        }
        variant.setBaseSoilType(baseSoilTypeComboBox.getSelectedItem2());
        notifyInputPanel();
      }
    });

    final int horizontalSeparator = 20;

    JPanel footConditionPanel = new JPanel(new BorderLayout());
    // mainPanel's FlowLayout sizes this block from its preferred size of 400x130, which stays
    // fixed when the updater hides rows inside it.
    footConditionPanel.setMinimumSize(new Dimension(0, 130));
    footConditionPanel.setMaximumSize(new Dimension(10000, 130));
    footConditionPanel.setPreferredSize(new Dimension(400, 130));
    // Same BoxLayout construction as the mode panel: the container has to exist before its
    // BoxLayout can be created.
    JPanel boxPanel = new JPanel(null);
    boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));
    footConditionPanel.add(boxPanel, BorderLayout.CENTER);
    footConditionPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("conditions_base")));

    final JButton baseWizardButton = GUIFactory.createButton(Images.ASSISTANT.getIcon(0.2F), "base_wizard_tooltip");
    // Rows are FlowLayout panels with 10-pixel horizontal gaps, stacked top to bottom by the
    // BoxLayout: wizard button, vertical stiffness row, checkbox, tangential row.
    JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    rowPanel.add(baseWizardButton);
    boxPanel.add(rowPanel);

    final JButton verticalStiffnessHelpButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4F));
    verticalStiffnessHelpButton.setToolTipText(Resource.getLabel("loi_mobilisation_verticale_base"));
    verticalStiffnessHelpButton.addActionListener(e -> {
      // The figure is chosen at click time from the foundation shape: the FIG6_1 images for
      // CIRCULAR and the FIG6_2 images for every other shape. The tangential help button below
      // uses the FIG7 images the same way.
      if(((SemiprofVariant)variant).getFoundationShape() == FoundationShape.CIRCULAR) {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "loi_mobilisation_verticale_base", false,
                MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_FIG6_1_FR.getIcon(0.8F).getImage() :
                        Images.SEMIPROF_FIG6_1_EN.getIcon(0.8F).getImage()
        );
      }else{
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "loi_mobilisation_verticale_base", false,
                MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_FIG6_2_FR.getIcon(0.8F).getImage() :
                        Images.SEMIPROF_FIG6_2_EN.getIcon(0.8F).getImage()
        );
      }
    });
    rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    rowPanel.add(verticalStiffnessLabel);
    rowPanel.add(verticalSurfaceStiffnessLabel);
    rowPanel.add(verticalSurfaceStiffnessSpinner);
    rowPanel.add(Box.createHorizontalStrut(horizontalSeparator));
    rowPanel.add(limitCompressionConstraintLabel);
    rowPanel.add(limitCompressionConstraintSpinner);
    rowPanel.add(verticalStiffnessHelpButton);
    boxPanel.add(rowPanel);

    final JButton tangentialStiffnessHelpButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4F));
    tangentialStiffnessHelpButton.setToolTipText(Resource.getLabel("loi_mobilisation_tangentielle_base"));
    tangentialStiffnessHelpButton.addActionListener(e -> {
      if(((SemiprofVariant)variant).getFoundationShape() == FoundationShape.CIRCULAR) {
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "loi_mobilisation_tangentielle_base", false,
                MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_FIG7_1_FR.getIcon(0.8F).getImage() :
                        Images.SEMIPROF_FIG7_1_EN.getIcon(0.8F).getImage()
        );
      }else{
        GUIFactory.createImageDialog(MainFrame.getMainFrame(), "loi_mobilisation_tangentielle_base", false,
                MainFrame.getMainFrame().getManager().getLangue().equals("FR") ?
                        Images.SEMIPROF_FIG7_2_FR.getIcon(0.8F).getImage() :
                        Images.SEMIPROF_FIG7_2_EN.getIcon(0.8F).getImage()
        );
      }
    });
    final JPanel tangentialPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    tangentialPanel.add(tangentialStiffnessLabel);
    tangentialPanel.add(tangentialSurfaceStiffnessLabel);
    tangentialPanel.add(tangentialSurfaceStiffnessSpinner);
    tangentialPanel.add(baseSoilTypeLabel);
    tangentialPanel.add(baseSoilTypeComboBox);
    tangentialPanel.add(Box.createHorizontalStrut(horizontalSeparator));
    tangentialPanel.add(limitShearConstraintLabel);
    tangentialPanel.add(limitShearConstraintSpinner);
    tangentialPanel.add(tangentialStiffnessHelpButton);
    // A 24-pixel vertical strut keeps the tangential row one control high even when the updater
    // hides every other item in it, as happens when the checkbox is cleared.
    tangentialPanel.add(Box.createVerticalStrut(24));

    JCheckBox baseTangentialReactionCheckBox = GUIFactory.createCheckBox("prise_compte_raideur_tangentielle_base", null, true, "prise_compte_raideur_tangentielle_base");
    // The initial check state comes from the variant. setSelected does not fire action events, so
    // the action listener attached at the end of this method reacts only to user toggles.
    baseTangentialReactionCheckBox.setSelected(variant.isBaseTangentialReactionEnabled());
    rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    rowPanel.add(baseTangentialReactionCheckBox);
    boxPanel.add(rowPanel);
    boxPanel.add(tangentialPanel);
    baseWizardButton.addActionListener(e -> {
      // The wizard is chosen by foundation shape. CIRCULAR edits the diameter, RECTANGULAR edits
      // the X and Y lengths, and any other shape uses the rectangular wizard with the X base
      // length in place of the X length. Each wizard gets the variant's setters for kv, qmax, kh
      // and deltamax and the checkbox state read at click time.
      if(((SemiprofVariant)variant).getFoundationShape() == FoundationShape.CIRCULAR) {
        new SemiprofCircularBaseLawWizard(((SemiprofVariant)variant)::getDiameter, ((SemiprofVariant)variant)::setDiameter,
                ((SemiprofVariant)variant)::setVerticalSurfaceStiffness, ((SemiprofVariant)variant)::setLimitCompressionConstraint,
                ((SemiprofVariant)variant)::setTangentialSurfaceStiffness, ((SemiprofVariant)variant)::setLimitShearConstraint,
                baseTangentialReactionCheckBox.isSelected(), circularBaseWizardDataBank);
      }else if(((SemiprofVariant)variant).getFoundationShape() == FoundationShape.RECTANGULAR) {
        new SemiprofRectangularBaseLawWizard(((SemiprofVariant)variant)::getXLength, ((SemiprofVariant)variant)::setXLength,
                ((SemiprofVariant)variant)::getYLength, ((SemiprofVariant)variant)::setYLength,
                ((SemiprofVariant)variant)::setVerticalSurfaceStiffness, ((SemiprofVariant)variant)::setLimitCompressionConstraint,
                ((SemiprofVariant)variant)::setTangentialSurfaceStiffness, ((SemiprofVariant)variant)::setLimitShearConstraint,
                baseTangentialReactionCheckBox.isSelected(), rectangularBaseWizardDataBank);
      } else {
        new SemiprofRectangularBaseLawWizard(((SemiprofVariant)variant)::getXBaseLength, ((SemiprofVariant)variant)::setXBaseLength,
                ((SemiprofVariant)variant)::getYLength, ((SemiprofVariant)variant)::setYLength,
                ((SemiprofVariant)variant)::setVerticalSurfaceStiffness, ((SemiprofVariant)variant)::setLimitCompressionConstraint,
                ((SemiprofVariant)variant)::setTangentialSurfaceStiffness, ((SemiprofVariant)variant)::setLimitShearConstraint,
                baseTangentialReactionCheckBox.isSelected(), rectangularBaseWizardDataBank);
      }
      // Values are read back from the variant after the wizard call returns. The spinners are
      // updated without running their change listeners, which would otherwise copy the same values
      // into the variant again and notify once per spinner; a single notifyInputPanel follows
      // instead.
      verticalSurfaceStiffnessSpinner.setValueWithoutNotifyingChangeListeners(((SemiprofVariant)variant).getVerticalSurfaceStiffness());
      limitCompressionConstraintSpinner.setValueWithoutNotifyingChangeListeners(((SemiprofVariant)variant).getLimitCompressionConstraint());
      tangentialSurfaceStiffnessSpinner.setValueWithoutNotifyingChangeListeners(((SemiprofVariant)variant).getTangentialSurfaceStiffness());
      limitShearConstraintSpinner.setValueWithoutNotifyingChangeListeners(((SemiprofVariant)variant).getLimitShearConstraint());
      notifyInputPanel();
      // The wizard was also given setters for the diameter or the lengths, so the rest of the
      // input panel is refreshed as well, with this panel passed as the argument.
      MainFrame.getMainFrame().getInputPanel().updateAllWithoutDataPanel(this);
    });

    updaterReference.set(() -> {
      // onlyManual is true exactly when the soil definition mode is BY_REACTION_LAWS. The wizard
      // button and the whole vertical row (kv, qmax and its help button) are shown only in that
      // case.
      boolean onlyManual = ((SemiprofVariant)variant).getSoilDefinitionMode() == SoilDefinitionMode.BY_REACTION_LAWS;
      baseWizardButton.setVisible(onlyManual);
      verticalStiffnessLabel.setVisible(onlyManual);
      verticalSurfaceStiffnessLabel.setVisible(onlyManual);
      verticalSurfaceStiffnessSpinner.setVisible(onlyManual);
      limitCompressionConstraintLabel.setVisible(onlyManual);
      limitCompressionConstraintSpinner.setVisible(onlyManual);
      verticalStiffnessHelpButton.setVisible(onlyManual);

      // The checkbox gates the tangential row. Its header, deltamax and help button need only the
      // checkbox, while the kh label and spinner also need BY_REACTION_LAWS. Example:
      // pressiometric mode with the box checked shows the header and deltamax but hides kh.
      boolean onlyTangential = baseTangentialReactionCheckBox.isSelected();
      tangentialStiffnessLabel.setVisible(onlyTangential);
      boolean manualAndTangential = onlyManual && onlyTangential;
      tangentialSurfaceStiffnessLabel.setVisible(manualAndTangential);
      tangentialSurfaceStiffnessSpinner.setVisible(manualAndTangential);

      // Base soil type appears only for pressiometric soil characteristics, with tangential mode
      // NEGLECTED and the checkbox on. Example: switching the tangential mode to HORIZONTAL hides
      // it, which is why the tangential mode listener reruns this updater.
      boolean baseSoilTypeVisible = ((SemiprofVariant)variant).getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS
              && ((SemiprofVariant)variant).getTangentialMode() == TangentialMode.NEGLECTED
              && onlyTangential;
      baseSoilTypeLabel.setVisible(baseSoilTypeVisible);
      baseSoilTypeComboBox.setVisible(baseSoilTypeVisible);
      limitShearConstraintLabel.setVisible(onlyTangential);
      limitShearConstraintSpinner.setVisible(onlyTangential);
      tangentialStiffnessHelpButton.setVisible(onlyTangential);
    });
    // Run once now so the initial visibility matches the variant before the panel is first
    // displayed.
    updaterReference.get().run();

    // Writes the new state into the variant, reruns the updater, which reads the checkbox
    // directly, and then notifies the input panel.
    baseTangentialReactionCheckBox.addActionListener(e -> {
      variant.setBaseTangentialReactionEnabled(baseTangentialReactionCheckBox.isSelected());
      updaterReference.get().run();
      notifyInputPanel();
    });
    return footConditionPanel;
  }

  /**
   * Returns false at the first rule that fails: no layers; first layer not below the foundation
   * top; creep pressure above limit pressure (pressiometric mode only); layer cotations not
   * strictly decreasing with index; or any of kv, qmax, kh or deltamax negative. Zero values pass.
   */
  public boolean isCorrectlyFilled() {
    // Checked first so that an empty terrain fails before getCotationAt(0) is read.
    if(variant.getTerrain().isEmpty()) {
      return false;
    }
    // Example: with the foundation top at -1.0, a first cotation of -0.5 fails because -0.5 >=
    // -1.0, while -2.0 passes; an equal cotation also fails.
    if(variant.getTerrain().getCotationAt(0) >= variant.getFoundationTopCotation()) { // Au moins une partie de la 1ère couche doit être sous la fondation
      return false;
    }
    if(variant.getSoilDefinitionMode() == SoilDefinitionMode.BY_PRESSIOMETRICAL_SOIL_CHARACTERISTICS) {
      for(int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
        // Equal pressures pass; only a creep pressure strictly greater than the limit pressure
        // fails.
        if(variant.getTerrain().getSoilLayerAt(i).getCreepPressure() > variant.getTerrain().getSoilLayerAt(i).getLimitPressure()) {
          return false;
        }
      }
    }
    // Each cotation must be strictly below the previous one. Example: cotations -2, -5, -4 fail at
    // i = 2 because -4 >= -5, and two equal cotations also fail; index 0 is never compared.
    for(int i = 0; i < variant.getTerrain().getSoilLayerCount(); i++) {
      double zbase = variant.getTerrain().getCotationAt(i);
      if((i > 0) && (zbase >= variant.getTerrain().getCotationAt(i - 1))) { // L'une des couches en dessous de la fondation a un zbase mal positionné
        return false;
      }
    }
    // The spinners already stop at 0, but the base wizards write these values through the
    // variant's setters rather than the spinners, so the checks also cover those paths.
    if(variant.getVerticalSurfaceStiffness() < 0.0D) {
      return false;
    }
    if(variant.getLimitCompressionConstraint() < 0.0D) {
      return false;
    }
    if(variant.getTangentialSurfaceStiffness() < 0.0D) {
      return false;
    }
    if(variant.getLimitShearConstraint() < 0.0D) {
      return false;
    }
    return true;
  }

  /**
   * Returns a single resource label whichever rule in isCorrectlyFilled failed.
   */
  public String getErrorTooltip() {
    return Resource.getLabel("tip_semiprof_onglet_couches");
  }

  /**
   * Dispatches on event source identity against the buttons of the front and front X ARMIE panels.
   * Modify clicks fall into empty branches, since the constructor attaches an AdvancedTableEditor
   * to each panel's MODIFY_TABLE action. Any source, matched or not, then reaches the common
   * refresh steps at the end.
   */
  public void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();

    if(source == soilLayerFrontARMIEButtonPanel.addButton) {
      soilLayerFrontTable.getDirectTableModel().addDefaultRow();
    } else if(source == soilLayerFrontARMIEButtonPanel.deleteButton) {
      // getSelectedRow returns -1 when nothing is selected, so delete is ignored then. With
      // several rows selected, only the first selected row is removed.
      if(soilLayerFrontTable.getSelectedRow() > -1) {
        soilLayerFrontTable.getDirectTableModel().removeRow(soilLayerFrontTable.getSelectedRow());
      }
    } else if(source == soilLayerFrontARMIEButtonPanel.modifyButton) {}
    else if(source == soilLayerFrontARMIEButtonPanel.deleteAllButton) {
      soilLayerFrontTable.getDirectTableModel().removeAllRows();
    } else if(source == soilLayerFrontXARMIEButtonPanel.addButton) {
      soilLayerFrontXTable.getDirectTableModel().addDefaultRow();
    } else if(source == soilLayerFrontXARMIEButtonPanel.deleteButton) {
      if(soilLayerFrontXTable.getSelectedRow() > -1) {
        soilLayerFrontXTable.getDirectTableModel().removeRow(soilLayerFrontXTable.getSelectedRow());
      }
    } else if(source == soilLayerFrontXARMIEButtonPanel.modifyButton) {}
    else if(source == soilLayerFrontXARMIEButtonPanel.deleteAllButton) {
      soilLayerFrontXTable.getDirectTableModel().removeAllRows();
    }
    // These run for every source, including the empty modify branches and buttons that match no
    // branch, followed by a full input panel update.
    updateAffichage();
    notifyInputPanel();
    MainFrame.getMainFrame().getInputPanel().updateAll();
  }

  /**
   * Resyncs controls from the variant after outside changes: reference cotation, front X button
   * state and tooltip for database synchronization, and the tangential mode selection. After
   * construction, a selection change here fires the tangential item listener, which writes the
   * same mode back and notifies the input panel.
   */
  public void updateDataPanel() {
    // Update panel
    referenceCotationSpinner.setValue(variant.getFoundationTopCotation());
    soilLayerFrontXARMIEButtonPanel.setEnabled(!variant.isDatabaseSynchronized());
    soilLayerFrontXARMIEButtonPanel.exportButton.setEnabled(true);
    soilLayerFrontXARMIEButtonPanel.setTemporarilyCommonTooltip(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);
    soilLayerFrontXTable.setToolTipText(variant.isDatabaseSynchronized() ? InputPanel.TERRAIN_IS_SYNCHRONIZED_WITH_DATABASE : null);
    tangentialModeComboBox.setSelectedItem2(variant.getTangentialMode());
    updateAffichage();
  }

  /**
   * Met à jour la taille de l'affichage de la table, etc.
   */
  private void updateAffichage() {
    // A table's parent is the JViewport and the viewport's parent is the JScrollPane created in
    // the constructor. The cast throws ClassCastException if a table is ever placed outside a
    // scroll pane.
    JScrollPane jsp = (JScrollPane)soilLayerFrontXTable.getParent().getParent();
    jsp.revalidate();
    jsp = (JScrollPane)soilLayerFrontYTable.getParent().getParent();
    jsp.revalidate();
    jsp = (JScrollPane)soilLayerTangentialTable.getParent().getParent();
    jsp.revalidate();
    // Revalidating this panel last lays out the whole tab again with the scroll panes' new sizes.
    revalidate();
    repaint();
  }


  /**
   * Colours each row from the soil layer with the same index in the variant's terrain, so table
   * row order must match the terrain's layer order for the colours to line up.
   */
  private class SemiprofSoilColoredTableCellRenderer extends ColoredTableCellRenderer {
    private SemiprofSoilColoredTableCellRenderer(TableCellRenderer tableCellRenderer) {
      super(tableCellRenderer);
    }

    protected Color getRowBackgroundColor(int row) {
      return variant.getTerrain().getSoilLayerAt(row).getColor();
    }
  }
}
