/*
 * Builds the "Parameters" tab for a Semiprof variant as a Swing form with bordered sections for
 * calculation settings, foundation geometry with a per-face reaction table, near-surface
 * degradation, and a weight void. Every widget starts from the SemiprofVariant given to the
 * constructor, and nearly every value listener writes straight back into that variant and then
 * calls notifyInputPanel, so the variant is the one shared state. Edits to geometry or to the
 * foundation top re-read the mesh step from the variant and show it in its spinner without firing
 * that spinner's listener. The shape combo box decides which dimension rows and the face panel are
 * visible, and it resizes the foundation section. updateDataPanel pulls values back from the
 * variant, isCorrectlyFilled validates it, and a nested modal dialog edits load-increment settings
 * that are copied into the variant only when OK was pressed.
 */
package evrilio.foxta.gui.datapanel;

import static evrilio.common.GUIFactory.DECIMAL_FORMATTER_00;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import evrilio.common.GUIFactory;
import evrilio.common.GUIFactory.PJComboBox;
import evrilio.common.GUIFactory.PJSpinner;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.common.SmartConstraints;
import evrilio.foxta.business.module.semiprof.FoundationShape;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.SemiprofFaceTableModel;

/**
 * Carte Zone de saisie correspondant au front-view Semiprof.<br/>
 * Onglet "Param√®tres"
 */
public class SemiprofParametersDataPanel extends AbstractSemiprofFrontViewDataPanel {

  /**
   * Shared pixel height for the preferred and minimum size of every single-line spinner and of the
   * shape combo box, so the rows of the calculation, foundation and weight-void grids line up.
   */
  private static final int FIELD_HEIGHT = 28;

  // Panel Calcul
  private final JPanel mainPanel = new JPanel(new BorderLayout());
  /**
   * GridBag section holding the title, the mesh-step controls, the load-increment button and the
   * help buttons. Its height is fixed at 120 by setting preferred, minimum and maximum to the same
   * size.
   */
  private final JPanel calculationPanel;
  private final JLabel calculationTitleLabel;
  /**
   * Its text is copied into the variant on every key release, not on focus loss, so the window
   * title and the other data panels follow each keystroke.
   */
  private final JTextField calculationTitleTextField;
  /**
   * When selected, the mesh step comes from the variant's automatic computation, and the step
   * label and spinner are disabled.
   */
  private final JCheckBox automaticMeshStepCheckBox;
  private final JLabel meshStepLabel;
  /**
   * Shows the variant's mesh step. Geometry listeners refresh it with
   * setValueWithoutNotifyingChangeListeners, so that showing an automatically computed step never
   * calls setMeshStep back on the variant.
   */
  private final PJSpinner meshStepSpinner;
  private final JLabel foundationTopCotationLabel;
  /**
   * Its value is also the default top of the degradation zone whenever the degradation checkbox is
   * switched on.
   */
  private final PJSpinner foundationTopCotationSpinner;
  // Panel Fondation
  private final JPanel foundationPanel;
  private final JLabel foundationVolumicWeightLabel;
  private final PJSpinner foundationVolumicWeightSpinner;
  private final JLabel foundationShapeLabel;
  /**
   * Drives the visibility of the dimension rows and of the face panel, and it sets the height of
   * the foundation section.
   */
  private final PJComboBox<FoundationShape> foundationShapeComboBox;
  /**
   * The x length row is shown only for RECTANGULAR.
   */
  private final JLabel xLengthLabel;
  private final PJSpinner xLengthSpinner;
  /**
   * The top and base x length rows are shown only for TRAPEZOIDAL.
   */
  private final JLabel xTopLengthLabel;
  private final PJSpinner xTopLengthSpinner;
  private final JLabel xBaseLengthLabel;
  private final PJSpinner xBaseLengthSpinner;
  /**
   * The y length row is shown for every shape except CIRCULAR.
   */
  private final JLabel yLengthLabel;
  private final PJSpinner yLengthSpinner;
  /**
   * The diameter row is shown only for CIRCULAR, and it is the only dimension row for that shape.
   */
  private final JLabel diameterLabel;
  private final PJSpinner diameterSpinner;
  // Coefficient rÃ©duction de pression
  private final JButton helpButton1;
  /**
   * Unlocks the face table. When unselected, both the table and its label are disabled and the
   * renderer draws the values in gray.
   */
  private final JCheckBox personalizedReactionRateCheckBox;
  private final JLabel faceLabel;
  /**
   * Edits the per-face reaction reduction percentages through a SemiprofFaceTableModel built on
   * the same variant.
   */
  private final XTable faceTable;
  // Panel "Coefficients"
  private final JPanel facePanel;
  /**
   * Panel DÃ©gradation
   */
  private final JCheckBox degradationCheckBox;
  /**
   * This label and the three degradation fields below it are enabled only while surface
   * degradation is switched on, both at construction and in updateDataPanel.
   */
  private final JLabel degradationTopCotationLabel;
  /**
   * Holds the top of the degradation zone. Switching degradation on overwrites it with the
   * foundation top cotation.
   */
  private final PJSpinner degradationTopCotationSpinner;
  private final JLabel degradationBaseCotationLabel;
  /**
   * Holds the base of the degradation zone. Switching degradation on resets it to four units below
   * the top.
   */
  private final PJSpinner degradationBaseCotationSpinner;
  private final JLabel degradationTopXBetaLabel;
  private final PJSpinner degradationTopXBetaSpinner;
  private final JLabel degradationBaseXBetaLabel;
  private final PJSpinner degradationBaseXBetaSpinner;
  /**
   * Help button for the definition of the degradation factor. Like helpButton3, it follows the
   * enabled state of degradationCheckBox.
   */
  private final JButton helpButton2;
  private final JButton helpButton3;
  /**
   * Panel DÃ©faut de masse
   */
  private final JPanel weightVoidPanel;
  /**
   * Shows or hides the four void rows. Hidden rows keep their values in the variant.
   */
  private final JCheckBox weightVoidCheckBox;
  private final JLabel weightVoidXLabel;
  private final PJSpinner weightVoidXSpinner;
  private final JLabel weightVoidYLabel;
  private final PJSpinner weightVoidYSpinner;
  private final JLabel weightVoidZLabel;
  private final PJSpinner weightVoidZSpinner;
  private final JLabel weightVoidVolumeLabel;
  /**
   * Read by isCorrectlyFilled, which rejects a void volume of exactly 0.0 while the weight void is
   * enabled.
   */
  private final PJSpinner weightVoidVolumeSpinner;

  /**
   * Builds every widget from the variant, wires the listeners, lays out the sections and finally
   * syncs the fields via updateDataPanel. Fields used inside listeners may be assigned later in
   * the constructor because listeners run only after construction has finished.
   */
  public SemiprofParametersDataPanel(SemiprofVariant variant) {
    // The first argument is the localized tab label. The parent keeps the variant that later
    // methods read as the field variant.
    super(Resource.getLabel("panel_data_parametres"), variant);

    // The 610 pixel minimum width matches the width given to the degradation section.
    mainPanel.setMinimumSize(new Dimension(610, 100));
    // Hands mainPanel to the parent as the central content. The sections are then added into
    // mainPanel below.
    addCentralPanel(mainPanel);

    // ---- Panel Calcul -----------------------------------------------------

    calculationTitleLabel = GUIFactory.createLabel("titre_calcul", "");
    calculationTitleLabel.setPreferredSize(new Dimension(150, 20));
    // Starts with the variant's current title. The 30 is the column count of the JTextField.
    calculationTitleTextField = new JTextField(variant.getCalculationTitle(), 30);
    calculationTitleTextField.setPreferredSize(new Dimension(100, 25));
    calculationTitleTextField.addKeyListener(new KeyAdapter() {

      @Override
      public void keyReleased(KeyEvent e) {
        // Writes the title first, so that the refreshes below read the new value.
        variant.setCalculationTitle(calculationTitleTextField.getText());
        // mise Ã  jour donnÃ©es saisie
        MainFrame.getMainFrame().getInputPanel().updateAllWithoutDataPanel(SemiprofParametersDataPanel.this);
        // The main window title reflects the calculation title, so it is refreshed on each key
        // release.
        MainFrame.getMainFrame().updateTitle();
        // Called last so the input panel sees the variant after all the other refreshes.
        notifyInputPanel();
      }
    });
    foundationTopCotationLabel = GUIFactory.createLabel("cote_sommet_fondation", "");
    foundationTopCotationLabel.setPreferredSize(new Dimension(150, 20));
    foundationTopCotationSpinner = GUIFactory.createSpinnerNum(
        variant.getFoundationTopCotation(),
        -1E10, 1E10, 0.5, 30, DECIMAL_FORMATTER_00);
    foundationTopCotationSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    foundationTopCotationSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    foundationTopCotationSpinner.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        // A new foundation top can change an automatically computed mesh step, so the step spinner
        // is refreshed silently below.
        variant.setFoundationTopCotation((Double) foundationTopCotationSpinner.getValue());
        // mise Ã  jour pas calcul (car peut-Ã©tre calculÃ© automatiquement)
        meshStepSpinner.setValueWithoutNotifyingChangeListeners(variant.getMeshStep());
        // mise Ã  jour graphique
        MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getDataPanelAt(1).updateDataPanel();
        // The data panel at index 1 of the current variant panel is updated just before, so it
        // reflects the new top before the input panel is notified.
        notifyInputPanel();
      }

    });
    automaticMeshStepCheckBox =
        new JCheckBox(Resource.getLabel("pas_calcul_automatique"), variant.isAutomaticMeshStep());
    meshStepLabel = GUIFactory.createLabel("pas_calcul", "");
    meshStepLabel.setPreferredSize(new Dimension(150, 20));
    // The initial enabled state mirrors the variant, in the same way as the checkbox listener does
    // later.
    meshStepLabel.setEnabled(!variant.isAutomaticMeshStep());
    meshStepSpinner = GUIFactory.createSpinnerNum(
        variant.getMeshStep(),
        0.01, 9000.0, 0.1, 30, DECIMAL_FORMATTER_00);
    meshStepSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    meshStepSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    meshStepSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // Only reached from user edits, because every programmatic refresh in this class uses
        // setValueWithoutNotifyingChangeListeners.
        variant.setMeshStep((Double) meshStepSpinner.getValue());
        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }
    });
    // The spinner is disabled while the step is automatic, so the user cannot overwrite the
    // computed value.
    meshStepSpinner.setEnabled(!variant.isAutomaticMeshStep());
    // Toggling the automatic step flips the variant flag, re-enables or disables the manual
    // controls, shows the variant's current step, and redraws the graphical panel.
    automaticMeshStepCheckBox.addActionListener(event -> {
      variant.setAutomaticMeshStep(automaticMeshStepCheckBox.isSelected());
      meshStepLabel.setEnabled(!variant.isAutomaticMeshStep());
      meshStepSpinner.setEnabled(!variant.isAutomaticMeshStep());
      // dÃ©clenchement de l'appel Ã  setMeshStep pour calcul automatique du nb d'Ã©lÃ©ments
      meshStepSpinner.setValueWithoutNotifyingChangeListeners(variant.getMeshStep());
      // Only in automatic mode is the variant's own step fed back to setMeshStep. The spinner
      // update just above does not do this, because it bypasses the listeners.
      if (variant.isAutomaticMeshStep()) {
        variant.setMeshStep(variant.getMeshStep());
      }
      revalidate();
      repaint();
      // The graphical panel is redrawn because the mesh may change with the mode.
      MainFrame.getMainFrame().getGraphicalPanel().updateAll();
      notifyInputPanel();
    });

    // ---- Modele ----
    foundationShapeLabel = new JLabel(Resource.getLabel("forme_fondation2"));
    foundationShapeLabel.setPreferredSize(new Dimension(200, 24));
    foundationShapeComboBox = GUIFactory.createComboBox(FoundationShape.class);
    foundationShapeComboBox.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    foundationShapeComboBox.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    // Set before the item listener is attached, so the initial selection does not run the
    // visibility and resize logic or notify the input panel.
    foundationShapeComboBox.setSelectedItem2(variant.getFoundationShape());
    foundationShapeComboBox.addItemListener(new ItemListener() {
      @Override
      public void itemStateChanged(ItemEvent e) {
        // A JComboBox fires DESELECTED for the old item and SELECTED for the new one on each
        // change. Returning on DESELECTED makes the body run once per change.
        if (e.getStateChange() == ItemEvent.DESELECTED) {
          return;
        }
        // Read back through getSelectedItem2, which is the typed accessor of this PJComboBox.
        variant.setFoundationShape(foundationShapeComboBox.getSelectedItem2());
        // mise Ã  jour pas calcul (car peut-Ãªtre calculÃ© automatiquement)
        meshStepSpinner.setValueWithoutNotifyingChangeListeners(variant.getMeshStep());

        // Visibility rules: RECTANGULAR shows x and y, TRAPEZOIDAL shows top x, base x and y, and
        // CIRCULAR shows only the diameter. The face panel is hidden for CIRCULAR.
        xLengthLabel.setVisible(variant.getFoundationShape() == FoundationShape.RECTANGULAR);
        xLengthSpinner.setVisible(variant.getFoundationShape() == FoundationShape.RECTANGULAR);
        xTopLengthLabel.setVisible(variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL);
        xTopLengthSpinner.setVisible(variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL);
        xBaseLengthLabel.setVisible(variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL);
        xBaseLengthSpinner.setVisible(variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL);
        yLengthLabel.setVisible(variant.getFoundationShape() != FoundationShape.CIRCULAR);
        yLengthSpinner.setVisible(variant.getFoundationShape() != FoundationShape.CIRCULAR);
        diameterLabel.setVisible(variant.getFoundationShape() == FoundationShape.CIRCULAR);
        diameterSpinner.setVisible(variant.getFoundationShape() == FoundationShape.CIRCULAR);
        facePanel.setVisible(variant.getFoundationShape() != FoundationShape.CIRCULAR);
        // Repainted so that cell colors, which depend on editability in the renderer, follow the
        // new shape.
        faceTable.repaint();
        // Height per shape: 250 for RECTANGULAR, 280 for TRAPEZOIDAL, which has one more visible
        // row, and 160 for any other shape. For example, switching from RECTANGULAR to TRAPEZOIDAL
        // grows the section by 30 pixels.
        int panelHeight =
            variant.getFoundationShape() == FoundationShape.RECTANGULAR ? 250 :
                (variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL ? 280 : 160);
        // Preferred, maximum and minimum are all set to the same size, which pins the section
        // height whatever the layout offers.
        foundationPanel.setPreferredSize(new Dimension(10000, panelHeight));
        foundationPanel.setMaximumSize(new Dimension(10000, panelHeight));
        foundationPanel.setMinimumSize(new Dimension(10000, panelHeight));
        // Revalidating mainPanel relays out the sections after the visibility and size changes.
        mainPanel.revalidate();
        mainPanel.repaint();

        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }
    });

    // ---- Panel Fondation ----

    // Poids volumique
    foundationVolumicWeightLabel = GUIFactory.createLabel("poids_volumique_fondation", "");
    foundationVolumicWeightLabel.setPreferredSize(new Dimension(150, 20));

    // The volumic weight does not touch the mesh step, so its listener only writes the value and
    // notifies.
    foundationVolumicWeightSpinner = GUIFactory.createSpinnerNum(
        variant.getFoundationVolumicWeight(),
        0.0, 1E100, 1.0, 30, DECIMAL_FORMATTER_00);
    foundationVolumicWeightSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    foundationVolumicWeightSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    foundationVolumicWeightSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        variant.setFoundationVolumicWeight((Double) foundationVolumicWeightSpinner.getValue());
        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }
    });

    // Dimensions en x
    xLengthLabel = new JLabel(Resource.getLabel("longueur_x"));
    xLengthLabel.setPreferredSize(new Dimension(130, 24));
    // Initial visibility uses the same shape rules as the combo box listener, so the form is right
    // before any selection change.
    xLengthLabel.setVisible(variant.getFoundationShape() == FoundationShape.RECTANGULAR);
    xLengthSpinner = GUIFactory.createSpinnerNum(
        variant.getXLength(),
        0.0, 1E100, 0.5, 30, DECIMAL_FORMATTER_00);
    xLengthSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    xLengthSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    xLengthSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // A change of x length may change an automatically computed mesh step, so the spinner is
        // refreshed just below.
        variant.setXLength((Double) xLengthSpinner.getValue());
        // mise Ã  jour pas calcul (car peut-Ãªtre calculÃ© automatiquement)
        meshStepSpinner.setValueWithoutNotifyingChangeListeners(variant.getMeshStep());

        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }

    });
    // Visibility is set after the listener is wired. The order does not matter, because visibility
    // does not fire change events.
    xLengthSpinner.setVisible(variant.getFoundationShape() == FoundationShape.RECTANGULAR);

    xTopLengthLabel = new JLabel(Resource.getLabel("longueur_x_sommet"));
    xTopLengthLabel.setPreferredSize(new Dimension(130, 24));
    xTopLengthLabel.setVisible(variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL);
    xTopLengthSpinner = GUIFactory.createSpinnerNum(
        variant.getXTopLength(),
        0.0, 1E100, 0.5, 30, DECIMAL_FORMATTER_00);
    xTopLengthSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    xTopLengthSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    xTopLengthSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // Same pattern as the x length: write the value, silently refresh the mesh step, then
        // notify.
        variant.setXTopLength((Double) xTopLengthSpinner.getValue());
        // mise Ã  jour pas calcul (car peut-Ãªtre calculÃ© automatiquement)
        meshStepSpinner.setValueWithoutNotifyingChangeListeners(variant.getMeshStep());
        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }

    });
    xTopLengthSpinner.setVisible(variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL);

    xBaseLengthLabel = new JLabel(Resource.getLabel("longueur_x_base"));
    xBaseLengthLabel.setPreferredSize(new Dimension(130, 24));
    xBaseLengthLabel.setVisible(variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL);
    xBaseLengthSpinner = GUIFactory.createSpinnerNum(
        variant.getXBaseLength(),
        0.0, 1E100, 0.5, 30, DECIMAL_FORMATTER_00);
    xBaseLengthSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    xBaseLengthSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    xBaseLengthSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // The base x length is checked against the top x length only in isCorrectlyFilled. No
        // ordering is enforced while typing.
        variant.setXBaseLength((Double) xBaseLengthSpinner.getValue());
        // mise Ã  jour pas calcul (car peut-Ãªtre calculÃ© automatiquement)
        meshStepSpinner.setValueWithoutNotifyingChangeListeners(variant.getMeshStep());
        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }
    });
    xBaseLengthSpinner.setVisible(variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL);

    // Dimensions en y
    yLengthLabel = new JLabel(Resource.getLabel("longueur_y"));
    yLengthLabel.setPreferredSize(new Dimension(130, 24));
    // The y length is shared by the rectangular and trapezoidal shapes, which is why it uses a !=
    // CIRCULAR test.
    yLengthLabel.setVisible(variant.getFoundationShape() != FoundationShape.CIRCULAR);

    yLengthSpinner = GUIFactory.createSpinnerNum(
        variant.getYLength(),
        0.0, 1E100, 0.5, 30, DECIMAL_FORMATTER_00);
    yLengthSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    yLengthSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    yLengthSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // Written to the variant before the step is re-read, so the automatic step is computed
        // from the new y length.
        variant.setYLength((Double) yLengthSpinner.getValue());
        // mise Ã  jour pas calcul (car peut-Ãªtre calculÃ© automatiquement)
        meshStepSpinner.setValueWithoutNotifyingChangeListeners(variant.getMeshStep());
        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }
    });
    yLengthSpinner.setVisible(variant.getFoundationShape() != FoundationShape.CIRCULAR);

    // Diametre
    diameterLabel = new JLabel(Resource.getLabel("diametre_fondation_m"));
    diameterLabel.setPreferredSize(new Dimension(130, 24));
    diameterLabel.setVisible(variant.getFoundationShape() == FoundationShape.CIRCULAR);
    diameterSpinner = GUIFactory.createSpinnerNum(
        variant.getDiameter(),
        0.0, 1E100, 0.5, 30, DECIMAL_FORMATTER_00);
    diameterSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    diameterSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    diameterSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        // The diameter also feeds the mesh step, in the same way as the other dimensions.
        variant.setDiameter((Double) diameterSpinner.getValue());
        // mise Ã  jour pas calcul (car peut-Ãªtre calculÃ© automatiquement)
        meshStepSpinner.setValueWithoutNotifyingChangeListeners(variant.getMeshStep());
        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }
    });
    diameterSpinner.setVisible(variant.getFoundationShape() == FoundationShape.CIRCULAR);

    // Bouton d'aide
    helpButton1 = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f), "tip_btn_aide_piecoef_geometrie");
    // Opens a non-modal image dialog whose picture follows the current shape.
    helpButton1.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Any shape other than RECTANGULAR shows the trapezoidal picture. The button lives in the
        // face panel, which is hidden for CIRCULAR, so in practice this means TRAPEZOIDAL.
        GUIFactory.createImageDialog(
            MainFrame.getMainFrame(),
            "tip_btn_aide_piecoef_geometrie",
            false,
            (variant.getFoundationShape() == FoundationShape.RECTANGULAR
                ? Images.AIDE_SEMIPROF_RECT : Images.AIDE_SEMIPROF_TRAP).getIcon(0.3f).getImage());
      }
    });

    // Personnaliser coefficient de pression
    personalizedReactionRateCheckBox = new JCheckBox(
        Resource.getLabel("personnaliser_pourcentage_reduction_reaction"),
        variant.isPersonalizedReactionRate());
    faceLabel = new JLabel(Resource.getLabel("pourcentage_reduction_reaction_sur_les_faces"));
    faceLabel.setToolTipText(Resource.getLabel("pourcentage_reduction_reaction_sur_les_faces_tip"));
    faceLabel.setHorizontalAlignment(JLabel.RIGHT);
    faceLabel.setPreferredSize(new Dimension(250, 40));
    faceLabel.setMinimumSize(new Dimension(250, 40));
    // Initially enabled only when the variant already uses personalized rates.
    faceLabel.setEnabled(variant.isPersonalizedReactionRate());
    // A local variable, because the renderer below also needs it for isCellEditable.
    SemiprofFaceTableModel faceTableModel = new SemiprofFaceTableModel(variant);
    faceTable = new XTable(faceTableModel);
    faceTable.setToolTipText(Resource.getLabel("pourcentage_reduction_reaction_sur_les_faces_tip"));
    // Whatever edits the model, the input panel is notified on every table change.
    faceTable.getModel().addTableModelListener(new TableModelListener() {
      @Override
      public void tableChanged(TableModelEvent e) {
        notifyInputPanel();
      }
    });
    // Renders Double cells through the column formatting of the model and overrides only the text
    // color.
    faceTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(faceTableModel) {

      @Override
      public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                     int row, int column) {
        JLabel label =
            (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Black only when the table is enabled and the model reports the cell as editable, and
        // gray otherwise. For example, with personalized rates off, every cell is gray.
        setForeground(faceTable.isEnabled() && faceTableModel.isCellEditable(row, column) ? Color.BLACK : Color.GRAY);
        return label;
      }

    });
    // Double cells are edited with SmartCellEditor.
    faceTable.setDefaultEditor(Double.class, new SmartCellEditor());
    // Disabling the table blocks editing until personalized rates are switched on.
    faceTable.setEnabled(variant.isPersonalizedReactionRate());
    faceTable.setPreferredSize(new Dimension(200, 40));
    faceTable.setMinimumSize(new Dimension(200, 40));
    // Both scroll bars are disabled, so the 200x40 viewport shows the table without scrolling.
    JScrollPane faceTableScrollPane = new JScrollPane(faceTable);
    faceTableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    faceTableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
    faceTableScrollPane.setPreferredSize(new Dimension(200, 40));
    faceTableScrollPane.setMinimumSize(new Dimension(200, 40));
    // Updates the flag in the variant, then enables or disables the label and table together and
    // redraws the graphical panel.
    personalizedReactionRateCheckBox.addActionListener(event -> {
      variant.setPersonalizedReactionRate(personalizedReactionRateCheckBox.isSelected());

      faceLabel.setEnabled(variant.isPersonalizedReactionRate());
      faceTable.setEnabled(variant.isPersonalizedReactionRate());
      revalidate();
      repaint();
      MainFrame.getMainFrame().getGraphicalPanel().updateAll();
      notifyInputPanel();
    });
    // BoxLayout needs its target container at construction, so the panel is created first and
    // given its layout on the next line.
    facePanel = new JPanel(null);
    facePanel.setLayout(new BoxLayout(facePanel, BoxLayout.X_AXIS));
    facePanel.setPreferredSize(new Dimension(450, 40));
    // Glue on both ends centers the help button, checkbox, label and table horizontally.
    facePanel.add(Box.createHorizontalGlue());
    facePanel.add(helpButton1);
    facePanel.add(Box.createHorizontalStrut(20));
    facePanel.add(personalizedReactionRateCheckBox);
    facePanel.add(faceLabel);
    facePanel.add(Box.createHorizontalStrut(20));
    facePanel.add(faceTableScrollPane);
    facePanel.add(Box.createHorizontalGlue());
    // Hidden for CIRCULAR at start, matching the combo box listener.
    facePanel.setVisible(variant.getFoundationShape() != FoundationShape.CIRCULAR);

    // ---- Panel DÃ©gradation Ã  la proximitÃ© de la surface ----
    JPanel degradationPanel = new JPanel(null);
    // Rows are stacked vertically: the checkbox with help buttons, then top cotation and top
    // factor, then base cotation and base factor.
    degradationPanel.setLayout(new BoxLayout(degradationPanel, BoxLayout.Y_AXIS));
    // A maximum of 150 pixels in height with unlimited width, and 610 pixels wide by preference.
    degradationPanel.setMaximumSize(new Dimension(10000, 150));
    degradationPanel.setMinimumSize(new Dimension(610, 150));
    degradationPanel.setPreferredSize(new Dimension(610, 150));
    degradationPanel.setBorder(BorderFactory.createTitledBorder(
        MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("degradation_proximite_surface")));

    degradationCheckBox =
        new JCheckBox(Resource.getLabel("prise_en_compte_degradation"), variant.isSurfaceDegradationEnabled());
    // Writes the flag, enables or disables all eight degradation widgets and both help buttons,
    // and resets the zone bounds when the box is turned on.
    degradationCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        variant.setSurfaceDegradationEnabled(degradationCheckBox.isSelected());
        degradationTopCotationLabel.setEnabled(degradationCheckBox.isSelected());
        degradationTopCotationSpinner.setEnabled(degradationCheckBox.isSelected());
        degradationBaseCotationLabel.setEnabled(degradationCheckBox.isSelected());
        degradationBaseCotationSpinner.setEnabled(degradationCheckBox.isSelected());
        degradationTopXBetaLabel.setEnabled(degradationCheckBox.isSelected());
        degradationTopXBetaSpinner.setEnabled(degradationCheckBox.isSelected());
        degradationBaseXBetaLabel.setEnabled(degradationCheckBox.isSelected());
        degradationBaseXBetaSpinner.setEnabled(degradationCheckBox.isSelected());
        helpButton2.setEnabled(degradationCheckBox.isSelected());
        helpButton3.setEnabled(degradationCheckBox.isSelected());
        // Only switching on resets the bounds. Switching off keeps the previous values in the
        // variant.
        if (degradationCheckBox.isSelected()) {
          variant.setSurfaceDegradationTopCotation(variant.getFoundationTopCotation());
          degradationTopCotationSpinner.setValue(variant.getFoundationTopCotation());
          // The base is always four units below the top. For example, a foundation top of 12.0
          // gives a zone from 12.0 down to 8.0.
          variant.setSurfaceDegradationBaseCotation(variant.getSurfaceDegradationTopCotation() - 4.0);
          // setValue does notify, so the spinner listener writes the same value to the variant
          // again and calls notifyInputPanel once more.
          degradationBaseCotationSpinner.setValue(variant.getSurfaceDegradationTopCotation() - 4.0);
        }
        notifyInputPanel();
      }
    });

    // The checkbox sits on the west side, and the two help buttons flow left-aligned in the
    // center.
    JPanel row1Panel = new JPanel(new BorderLayout());
    row1Panel.setMaximumSize(new Dimension(10000, 30));
    row1Panel.add(degradationCheckBox, BorderLayout.WEST);
    JPanel eastPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
    row1Panel.add(eastPanel, BorderLayout.CENTER);

    helpButton2 = GUIFactory.createButton(
        Images.POINT_INTERROGATION.getIcon(0.4f), "tip_btn_aide_piecoef_definition_degradation");
    helpButton2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    // The help button starts enabled only if degradation is already on.
    helpButton2.setEnabled(degradationCheckBox.isSelected());
    helpButton2.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // The French picture is chosen when the manager's language equals FR, and the English one
        // for any other language, at a different icon scale.
        GUIFactory.createImageDialog(
            MainFrame.getMainFrame(),
            "tip_btn_aide_piecoef_definition_degradation",
            false,
            MainFrame.getMainFrame().getManager().getLangue().equals("FR")
                ? Images.SEMIPROF_DEFINITION_FACTEUR_DEGRADATION.getIcon(0.8f).getImage()
                : Images.SEMIPROF_DEFINITION_FACTEUR_DEGRADATION_EN.getIcon(1f).getImage());
      }
    });
    eastPanel.add(helpButton2);
    helpButton3 = GUIFactory.createButton(
        Images.POINT_INTERROGATION.getIcon(0.4f), "tip_btn_aide_piecoef_application_degradation");
    helpButton3.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    helpButton3.setEnabled(degradationCheckBox.isSelected());
    helpButton3.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        GUIFactory.createImageDialog(
            MainFrame.getMainFrame(),
            "tip_btn_aide_piecoef_application_degradation",
            false,
            Images.SEMIPROF_APPLICATION_FACTEUR_DEGRADATION.getIcon(1.6f).getImage());
      }
    });
    eastPanel.add(helpButton3);
    degradationPanel.add(row1Panel);

    JPanel row2Panel = new JPanel();
    // cote_toit_zone_degradation
    JPanel degradationTopCotationInnerPanel = new JPanel(new BorderLayout());
    degradationTopCotationLabel = new JLabel(Resource.getLabel("cote_toit_zone_degradation"));
    degradationTopCotationLabel.setPreferredSize(new Dimension(230, 24));
    degradationTopCotationLabel.setEnabled(variant.isSurfaceDegradationEnabled());
    degradationTopCotationInnerPanel.add(degradationTopCotationLabel, BorderLayout.CENTER);
    // The degradation spinners use 80 as the argument that the other spinners set to 30.
    degradationTopCotationSpinner = GUIFactory.createSpinnerNum(
        variant.getSurfaceDegradationTopCotation(),
        -1E10, 1E10, 0.5, 80, DECIMAL_FORMATTER_00);
    degradationTopCotationSpinner.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        // No mesh step refresh is needed here, because the degradation values do not touch it.
        variant.setSurfaceDegradationTopCotation((Double) degradationTopCotationSpinner.getValue());
        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }
    });
    degradationTopCotationSpinner.setEnabled(variant.isSurfaceDegradationEnabled());
    degradationTopCotationInnerPanel.add(degradationTopCotationSpinner, BorderLayout.EAST);
    row2Panel.add(degradationTopCotationInnerPanel);
    row2Panel.add(Box.createHorizontalStrut(30));
    JPanel degradationTopXBetaInnerPanel = new JPanel(new BorderLayout());
    degradationTopXBetaLabel = new JLabel(Resource.getLabel("facteur_reduction_xbeta_top"));
    degradationTopXBetaLabel.setPreferredSize(new Dimension(145, 24));
    degradationTopXBetaLabel.setEnabled(variant.isSurfaceDegradationEnabled());
    degradationTopXBetaInnerPanel.add(degradationTopXBetaLabel, BorderLayout.CENTER);
    // The top reduction factor is entered like the base one, with the same arguments.
    degradationTopXBetaSpinner =
        GUIFactory.createSpinnerNum(variant.getTopXBeta(), 0.0, 1E10, 0.1, 80, DECIMAL_FORMATTER_00);
    degradationTopXBetaSpinner.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        variant.setTopXBeta((Double) degradationTopXBetaSpinner.getValue());
        notifyInputPanel();
      }
    });

    degradationTopXBetaSpinner.setEnabled(variant.isSurfaceDegradationEnabled());
    degradationTopXBetaInnerPanel.add(degradationTopXBetaSpinner, BorderLayout.EAST);
    row2Panel.add(degradationTopXBetaInnerPanel);
    degradationPanel.add(row2Panel);

    JPanel row3Panel = new JPanel();
    // cote_base_zone_degradation
    JPanel degradationBaseCotationInnerPanel = new JPanel(new BorderLayout());
    degradationBaseCotationLabel = new JLabel(Resource.getLabel("cote_base_zone_degradation"));
    degradationBaseCotationLabel.setPreferredSize(new Dimension(230, 24));
    degradationBaseCotationLabel.setEnabled(variant.isSurfaceDegradationEnabled());
    degradationBaseCotationInnerPanel.add(degradationBaseCotationLabel, BorderLayout.CENTER);
    // Starts from the variant's base cotation. The checkbox listener may later replace it with top
    // minus 4.0.
    degradationBaseCotationSpinner = GUIFactory.createSpinnerNum(
        variant.getSurfaceDegradationBaseCotation(),
        -1E10, 1E10, 0.5, 80, DECIMAL_FORMATTER_00);
    degradationBaseCotationSpinner.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        variant.setSurfaceDegradationBaseCotation((Double) degradationBaseCotationSpinner.getValue());
        notifyInputPanel();
      }
    });
    degradationBaseCotationSpinner.setEnabled(variant.isSurfaceDegradationEnabled());
    degradationBaseCotationInnerPanel.add(degradationBaseCotationSpinner, BorderLayout.EAST);
    row3Panel.add(degradationBaseCotationInnerPanel);
    row3Panel.add(Box.createHorizontalStrut(30));
    JPanel degradationBaseXBetaInnerPanel = new JPanel(new BorderLayout());
    degradationBaseXBetaLabel = new JLabel(Resource.getLabel("facteur_reduction_xbeta_base"));
    degradationBaseXBetaLabel.setPreferredSize(new Dimension(145, 24));
    degradationBaseXBetaLabel.setEnabled(variant.isSurfaceDegradationEnabled());
    degradationBaseXBetaInnerPanel.add(degradationBaseXBetaLabel, BorderLayout.CENTER);
    degradationBaseXBetaSpinner =
        GUIFactory.createSpinnerNum(variant.getBaseXBeta(), 0.0, 1E10, 0.1, 80, DECIMAL_FORMATTER_00);
    degradationBaseXBetaSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        variant.setBaseXBeta((Double) degradationBaseXBetaSpinner.getValue());
        notifyInputPanel();
      }
    });
    degradationBaseXBetaSpinner.setEnabled(variant.isSurfaceDegradationEnabled());
    degradationBaseXBetaInnerPanel.add(degradationBaseXBetaSpinner, BorderLayout.EAST);
    row3Panel.add(degradationBaseXBetaInnerPanel);
    degradationPanel.add(row3Panel);

    // ---- Panel DÃ©faut de masse ----
    weightVoidCheckBox =
        GUIFactory.createCheckBox(
            "specifier_defaut_masse", null, variant.isWeightVoidEnabled(), "specifier_defaut_masse_tip");
    // Toggles the void flag and the visibility of all four void rows, relays out both the void
    // section and the whole tab, then redraws the graphical panel.
    weightVoidCheckBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        variant.setWeightVoidEnabled(weightVoidCheckBox.isSelected());
        weightVoidXLabel.setVisible(variant.isWeightVoidEnabled());
        weightVoidXSpinner.setVisible(variant.isWeightVoidEnabled());
        weightVoidYLabel.setVisible(variant.isWeightVoidEnabled());
        weightVoidYSpinner.setVisible(variant.isWeightVoidEnabled());
        weightVoidZLabel.setVisible(variant.isWeightVoidEnabled());
        weightVoidZSpinner.setVisible(variant.isWeightVoidEnabled());
        weightVoidVolumeLabel.setVisible(variant.isWeightVoidEnabled());
        weightVoidVolumeSpinner.setVisible(variant.isWeightVoidEnabled());
        // The void section is relaid out first and then the whole tab, because rows appear or
        // disappear inside a fixed-height panel.
        weightVoidPanel.revalidate();
        weightVoidPanel.repaint();
        SemiprofParametersDataPanel.this.revalidate();
        SemiprofParametersDataPanel.this.repaint();
        // The void affects the drawing, so the graphical panel is redrawn with each toggle.
        MainFrame.getMainFrame().getGraphicalPanel().updateAll();
        notifyInputPanel();
      }
    });
    weightVoidXLabel = new JLabel(Resource.getLabel("localisation_x_defaut_masse"));
    weightVoidXLabel.setPreferredSize(new Dimension(130, 24));
    weightVoidXLabel.setVisible(variant.isWeightVoidEnabled());
    // The void coordinates accept negative values, unlike the lengths, whose lower argument is
    // 0.0.
    weightVoidXSpinner = GUIFactory.createSpinnerNum(variant.getWeightVoidX(), -1E100,
        1E100, 0.5, 30, DECIMAL_FORMATTER_00);
    weightVoidXSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    weightVoidXSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    weightVoidXSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        variant.setWeightVoidX((Double) weightVoidXSpinner.getValue());
        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }
    });
    weightVoidXSpinner.setVisible(variant.isWeightVoidEnabled());
    weightVoidYLabel = new JLabel(Resource.getLabel("localisation_y_defaut_masse"));
    weightVoidYLabel.setPreferredSize(new Dimension(130, 24));
    weightVoidYLabel.setVisible(variant.isWeightVoidEnabled());
    weightVoidYSpinner = GUIFactory.createSpinnerNum(variant.getWeightVoidY(), -1E100,
        1E100, 0.5, 30, DECIMAL_FORMATTER_00);
    weightVoidYSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    weightVoidYSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    weightVoidYSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        variant.setWeightVoidY((Double) weightVoidYSpinner.getValue());
        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }
    });
    weightVoidYSpinner.setVisible(variant.isWeightVoidEnabled());
    weightVoidZLabel = new JLabel(Resource.getLabel("localisation_z_defaut_masse"));
    weightVoidZLabel.setPreferredSize(new Dimension(130, 24));
    weightVoidZLabel.setVisible(variant.isWeightVoidEnabled());
    weightVoidZSpinner = GUIFactory.createSpinnerNum(variant.getWeightVoidZ(), -1E100,
        1E100, 0.5, 30, DECIMAL_FORMATTER_00);
    weightVoidZSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    weightVoidZSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    weightVoidZSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        variant.setWeightVoidZ((Double) weightVoidZSpinner.getValue());
        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }
    });
    weightVoidZSpinner.setVisible(variant.isWeightVoidEnabled());
    weightVoidVolumeLabel = new JLabel(Resource.getLabel("volume_defaut_masse"));
    weightVoidVolumeLabel.setPreferredSize(new Dimension(130, 24));
    weightVoidVolumeLabel.setVisible(variant.isWeightVoidEnabled());
    // The volume uses 0.0 as its lower argument. A volume of exactly 0.0 with the void enabled
    // fails isCorrectlyFilled.
    weightVoidVolumeSpinner = GUIFactory.createSpinnerNum(
        variant.getWeightVoidVolume(),
        0.0, 1E100, 0.5, 30, DECIMAL_FORMATTER_00);
    weightVoidVolumeSpinner.setPreferredSize(new Dimension(50, FIELD_HEIGHT));
    weightVoidVolumeSpinner.setMinimumSize(new Dimension(50, FIELD_HEIGHT));
    weightVoidVolumeSpinner.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        variant.setWeightVoidVolume((Double) weightVoidVolumeSpinner.getValue());
        // mise Ã  jour donnÃ©es saisie
        notifyInputPanel();
      }
    });
    weightVoidVolumeSpinner.setVisible(variant.isWeightVoidEnabled());

    // ---- Boutons ----
    JButton incrementationChargementButton = GUIFactory.createButton(Resource.getLabel("incrementation_chargement") +
        "...");
    // The dialog is modal, so its constructor returns only after it is closed. The values are then
    // copied into the variant only if OK was pressed.
    incrementationChargementButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // dialog
        IncrementationChargementDialog incrementationChargementDialog =
            new IncrementationChargementDialog(
                variant.getIncrementCount(), variant.getMaximalIterationCount(), variant.getLoadIncrementFactor());
        // Cancel or closing the window leaves modified false, so the variant and the input panel
        // stay untouched.
        if (incrementationChargementDialog.isModified()) {
          variant.setIncrementCount(incrementationChargementDialog.getIncrementCount());
          variant.setMaximalIterationCount(incrementationChargementDialog.getMaximalIterationCount());
          variant.setLoadIncrementFactor(incrementationChargementDialog.getLoadIncrementFactor());
          notifyInputPanel();
        }
      }
    });
    // The first figure button opens a French or English picture depending on the manager language,
    // in the same way as helpButton2.
    JButton helpFig1Button = new JButton(Images.POINT_INTERROGATION.getIcon(0.4f));
    helpFig1Button.setToolTipText(Resource.getLabel("domaine_application"));
    helpFig1Button.addActionListener(e -> GUIFactory.createImageDialog(
        MainFrame.getMainFrame(), "domaine_application", false,
        MainFrame.getMainFrame().getManager().getLangue().equals("FR")
                ? Images.SEMIPROF_FIG1.getIcon(1f).getImage()
                : Images.SEMIPROF_FIG1_EN.getIcon(1f).getImage()));
    // The second figure button always opens the same picture, whatever the language.
    JButton helpFig1BisButton = new JButton(Images.POINT_INTERROGATION.getIcon(0.4f));
    helpFig1BisButton.setToolTipText(Resource.getLabel("principe_modelisation"));
    helpFig1BisButton.addActionListener(e -> GUIFactory.createImageDialog(
        MainFrame.getMainFrame(), "principe_modelisation", false, Images.SEMIPROF_FIG1_BIS.getIcon(1f).getImage()));
    JPanel helpButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    helpButtons.add(helpFig1Button);
    helpButtons.add(helpFig1BisButton);

    // ---- Construction interface graphique ----

    // Calcul
    calculationPanel = new JPanel(new GridBagLayout());
    // Height fixed at 120 by matching preferred, maximum and minimum.
    calculationPanel.setPreferredSize(new Dimension(10000, 120));
    calculationPanel.setMaximumSize(new Dimension(10000, 120));
    calculationPanel.setMinimumSize(new Dimension(10000, 120));
    calculationPanel.setBorder(
        BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_calcul")));
    // Grid rows: the title label and a two-column text field; the automatic checkbox, step label
    // and step spinner; then the help buttons across two columns and the increment button anchored
    // east in column 2.
    calculationPanel.add(
        calculationTitleLabel, new SmartConstraints(0, 0, 1, 1)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    calculationPanel.add(
        calculationTitleTextField, new SmartConstraints(1, 0, 2, 1)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(2, 1));
    calculationPanel.add(
        automaticMeshStepCheckBox, new SmartConstraints(0, 1, 1, 1)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    calculationPanel.add(
        meshStepLabel, new SmartConstraints(1, 1, 1, 1)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    calculationPanel.add(
        meshStepSpinner, new SmartConstraints(2, 1, 1, 1)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    calculationPanel.add(
        incrementationChargementButton, new SmartConstraints(2, 2, 1, 1)
            .setAnchor(GridBagConstraints.EAST).setWeight(1, 1));
    calculationPanel.add(
        helpButtons, new SmartConstraints(0, 2, 2, 1)
            .setAnchor(GridBagConstraints.WEST).setWeight(2, 1));
    // The calculation section takes the top region of the main BorderLayout.
    mainPanel.add(calculationPanel, BorderLayout.NORTH);

    // Fondation
    foundationPanel = new JPanel(new GridBagLayout());
    // Same per-shape height rule as in the combo box listener: 250, 280, or 160.
    int panelHeight =
        variant.getFoundationShape() == FoundationShape.RECTANGULAR ? 250 :
            (variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL ? 280 : 160);
    foundationPanel.setPreferredSize(new Dimension(10000, panelHeight));
    foundationPanel.setMaximumSize(new Dimension(10000, panelHeight));
    foundationPanel.setMinimumSize(new Dimension(10000, panelHeight));
    foundationPanel.setBorder(
        BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_fondation")));
    // A two-column grid, with labels at weight 1 and fields at weight 2. Hidden rows keep their
    // grid slots, so making them visible restores their place.
    foundationPanel.add(
        foundationTopCotationLabel, new SmartConstraints(0, 0)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    foundationPanel.add(
        foundationTopCotationSpinner, new SmartConstraints(1, 0)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(2, 1));
    foundationPanel.add(
        foundationVolumicWeightLabel, new SmartConstraints(0, 1)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    foundationPanel.add(
        foundationVolumicWeightSpinner, new SmartConstraints(1, 1)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(2, 1));
    foundationPanel.add(
        foundationShapeLabel, new SmartConstraints(0, 2)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    foundationPanel.add(
        foundationShapeComboBox, new SmartConstraints(1, 2)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(2, 1));
    foundationPanel.add(
        xLengthLabel, new SmartConstraints(0, 3)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    foundationPanel.add(
        xLengthSpinner, new SmartConstraints(1, 3)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(2, 1));
    foundationPanel.add(
        xTopLengthLabel, new SmartConstraints(0, 4)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    foundationPanel.add(
        xTopLengthSpinner, new SmartConstraints(1, 4)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(2, 1));
    foundationPanel.add(
        xBaseLengthLabel, new SmartConstraints(0, 5)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    foundationPanel.add(
        xBaseLengthSpinner, new SmartConstraints(1, 5)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(2, 1));
    foundationPanel.add(
        yLengthLabel, new SmartConstraints(0, 6)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    foundationPanel.add(
        yLengthSpinner, new SmartConstraints(1, 6)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(2, 1));
    foundationPanel.add(
        diameterLabel, new SmartConstraints(0, 7)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(1, 1));
    foundationPanel.add(
        diameterSpinner, new SmartConstraints(1, 7)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(2, 1));
    // The face panel spans both columns on the last row.
    foundationPanel.add(
        facePanel, new SmartConstraints(0, 8, 2, 1)
            .setFill(GridBagConstraints.HORIZONTAL).setWeight(2, 1));
    mainPanel.add(foundationPanel, BorderLayout.CENTER);

    // DÃ©gradation
    mainPanel.add(degradationPanel);

    // DÃ©faut de masse
    weightVoidPanel = new JPanel(new BorderLayout());
    // Height fixed at 150 whether or not the void rows are visible.
    weightVoidPanel.setPreferredSize(new Dimension(10000, 150));
    weightVoidPanel.setMaximumSize(new Dimension(10000, 150));
    weightVoidPanel.setMinimumSize(new Dimension(10000, 150));
    weightVoidPanel.setBorder(
        BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_defaut_masse")));
    // The checkbox sits above the void rows, so it stays visible when the rows are hidden.
    weightVoidPanel.add(weightVoidCheckBox, BorderLayout.NORTH);
    JPanel weightVoidSubpanel = new JPanel(new GridBagLayout());
    weightVoidSubpanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
    // The void rows start at grid row 1, with 1-pixel insets.
    weightVoidSubpanel
        .add(weightVoidXLabel, new SmartConstraints(0, 1).setInsets(1).setFill(GridBagConstraints.HORIZONTAL)
            .setWeight(1, 1));
    weightVoidSubpanel
        .add(weightVoidXSpinner, new SmartConstraints(1, 1).setInsets(1).setFill(GridBagConstraints.HORIZONTAL)
            .setWeight(2, 1));
    weightVoidSubpanel
        .add(weightVoidYLabel, new SmartConstraints(0, 2).setInsets(1).setFill(GridBagConstraints.HORIZONTAL)
            .setWeight(1, 1));
    weightVoidSubpanel
        .add(weightVoidYSpinner, new SmartConstraints(1, 2).setInsets(1).setFill(GridBagConstraints.HORIZONTAL)
            .setWeight(2, 1));
    weightVoidSubpanel
        .add(weightVoidZLabel, new SmartConstraints(0, 3).setInsets(1).setFill(GridBagConstraints.HORIZONTAL)
            .setWeight(1, 1));
    weightVoidSubpanel
        .add(weightVoidZSpinner, new SmartConstraints(1, 3).setInsets(1).setFill(GridBagConstraints.HORIZONTAL)
            .setWeight(2, 1));
    weightVoidSubpanel
        .add(weightVoidVolumeLabel, new SmartConstraints(0, 4).setInsets(1).setFill(GridBagConstraints.HORIZONTAL)
            .setWeight(1, 1));
    weightVoidSubpanel
        .add(weightVoidVolumeSpinner, new SmartConstraints(1, 4).setInsets(1).setFill(GridBagConstraints.HORIZONTAL)
            .setWeight(2, 1));
    weightVoidPanel.add(weightVoidSubpanel, BorderLayout.CENTER);

    // The void section takes the bottom region of the main panel.
    mainPanel.add(weightVoidPanel, BorderLayout.SOUTH);

    // Called last, once every widget exists, because updateDataPanel touches widgets from every
    // section.
    updateDataPanel();
  }


  // ---------------------------------------------------------------------------
  // MÃ©thodes d'accÃ¨s
  // ---------------------------------------------------------------------------

  @Override
  public void updateDataPanel() {
    // Calcul
    meshStepSpinner.setValueWithoutNotifyingChangeListeners(variant.getMeshStep());

    // Fondation
    xLengthSpinner.setValueWithoutNotifyingChangeListeners(variant.getXLength());
    // All dimension spinners are refreshed silently, so that syncing from the variant does not
    // write back or notify.
    xTopLengthSpinner.setValueWithoutNotifyingChangeListeners(variant.getXTopLength());
    xBaseLengthSpinner.setValueWithoutNotifyingChangeListeners(variant.getXBaseLength());
    yLengthSpinner.setValueWithoutNotifyingChangeListeners(variant.getYLength());
    diameterSpinner.setValueWithoutNotifyingChangeListeners(variant.getDiameter());

    // Degradation
    degradationCheckBox.setSelected(variant.isSurfaceDegradationEnabled());
    // Unlike the spinners above, these use setValue. When a value differs, the listener writes it
    // back to the variant and calls notifyInputPanel.
    degradationTopCotationSpinner.setValue(variant.getSurfaceDegradationTopCotation());
    degradationBaseCotationSpinner.setValue(variant.getSurfaceDegradationBaseCotation());
    degradationTopXBetaSpinner.setValue(variant.getTopXBeta());
    degradationBaseXBetaSpinner.setValue(variant.getBaseXBeta());
    // Enabled states are derived from the checkbox just set from the variant, so they match the
    // variant's degradation flag.
    degradationTopCotationLabel.setEnabled(degradationCheckBox.isSelected());
    degradationTopCotationSpinner.setEnabled(degradationCheckBox.isSelected());
    degradationBaseCotationLabel.setEnabled(degradationCheckBox.isSelected());
    degradationBaseCotationSpinner.setEnabled(degradationCheckBox.isSelected());
    degradationTopXBetaLabel.setEnabled(degradationCheckBox.isSelected());
    degradationTopXBetaSpinner.setEnabled(degradationCheckBox.isSelected());
    degradationBaseXBetaLabel.setEnabled(degradationCheckBox.isSelected());
    degradationBaseXBetaSpinner.setEnabled(degradationCheckBox.isSelected());
    helpButton2.setEnabled(degradationCheckBox.isSelected());
    helpButton3.setEnabled(degradationCheckBox.isSelected());

    // A repaint is enough, because only values and enabled states changed, not visibility or
    // sizes.
    repaint();
  }

  /**
   * VÃ©rifie que les champs de type dimension (>0) sont rempli.
   *
   * @return <code>true</code> si le panneau est rempli correctement
   */
  @Override
  public boolean isCorrectlyFilled() {
    // Calcul
    if (variant.getMeshStep() <= 0.0) {
      // A mesh step of zero or below is rejected first, whatever the shape.
      return false;
    }
    // Fondation
    if (variant.getFoundationShape() == FoundationShape.RECTANGULAR) {
      // Lengths of exactly 0.0 pass. Only negative values fail these checks.
      if (variant.getXLength() < 0.0) {
        return false;
      }
      if (variant.getYLength() < 0.0) {
        return false;
      }
    } else if (variant.getFoundationShape() == FoundationShape.TRAPEZOIDAL) {
      // For a trapezoid, the top x length may not exceed the base. For example, a top of 3.0 and a
      // base of 2.0 fails, while equal lengths pass.
      if (variant.getXTopLength() > variant.getXBaseLength()) {
        return false;
      }
      if (variant.getXTopLength() < 0.0) {
        return false;
      }
      if (variant.getXBaseLength() < 0.0) {
        return false;
      }
      if (variant.getYLength() < 0.0) {
        return false;
      }
    } else {
      // The final branch covers every shape that is neither RECTANGULAR nor TRAPEZOIDAL.
      if (variant.getDiameter() < 0.0) {
        return false;
      }
    }
    // DÃ©faut de masse
    if (variant.isWeightVoidEnabled()) {
      // Checked only when the void is enabled, so a zero volume on a disabled void is accepted.
      if (variant.getWeightVoidVolume() == 0.0) {
        return false;
      }
    }
    // Calcul
    return !variant.getCalculationTitle().trim().isEmpty();
  }

  /**
   * The localized tooltip shown when isCorrectlyFilled returns false.
   */
  @Override
  public String getErrorTooltip() {
    // Returns a fixed resource text, whichever check failed.
    return Resource.getLabel("tip_semiprof_onglet_parametres");
  }

  // ---------------------------------------------------------------------------
  // Classe Dialog
  // ---------------------------------------------------------------------------

  /**
   * Dialog pour la gestion des paramÃ¨tres d'incrÃ©mentation de chargement.
   */
  private static class IncrementationChargementDialog extends LoggedDialog {

    /**
     * Created with integer arguments and read back as Integer by the getters.
     */
    private final JSpinner incrementCountSpinner;
    private final JSpinner maximalIterationCountSpinner;
    /**
     * The only decimal field of the dialog, read back as Double.
     */
    private final PJSpinner loadIncrementFactorSpinner;
    private final JButton okButton;
    // donnÃ©es saisies
    private boolean modified = false;

    /**
     * Builds and shows the dialog in one step. Because it is modal, setVisible at the end blocks
     * until dispose, so the getters are read after the user has closed it.
     */
    private IncrementationChargementDialog(
        int incrementCount, int maximalIterationCount, double loadIncrementFactor) {
      // The true flag makes the dialog modal to the main frame.
      super(MainFrame.getMainFrame(), Resource.getLabel("incrementation_chargement"), true);

      // Together with DO_NOTHING_ON_CLOSE, closing the window disposes it without setting
      // modified, which is the same as Cancel.
      addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent e) {
          dispose();
        }
      });

      // panneau principal
      JPanel panel = new JPanel(new BorderLayout(0, 10));
      panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

      // panneau des boutons
      JPanel buttonPanel = new JPanel();
      panel.add(buttonPanel, BorderLayout.SOUTH);
      okButton = new JButton(Resource.getLabel("btn_ok"));
      okButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The flag is set before dispose, so the caller sees it once the blocking setVisible
          // returns.
          modified = true;
          dispose();
        }
      });
      okButton.setPreferredSize(new Dimension(73, 24));
      buttonPanel.add(okButton);
      JButton cancelButton = new JButton(Resource.getLabel("btn_annuler"));
      cancelButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Cancel only disposes, so modified keeps its initial false.
          dispose();
        }
      });
      cancelButton.setPreferredSize(new Dimension(73, 24));
      buttonPanel.add(cancelButton);

      // panneau des paramÃ¨tres
      JPanel dataPanel = new JPanel(new GridLayout(3, 1, 0, 10));
      // Three equal rows, one for each setting, each holding a 310-pixel label on the west and a
      // spinner in the center.
      panel.add(dataPanel, BorderLayout.CENTER);
      JPanel dataPanel1 = new JPanel(new BorderLayout(10, 0));
      dataPanel.add(dataPanel1);
      JPanel dataPanel2 = new JPanel(new BorderLayout(10, 0));
      dataPanel.add(dataPanel2);
      JPanel dataPanel3 = new JPanel(new BorderLayout(10, 0));
      dataPanel.add(dataPanel3);

      // nombre d'incrÃ©ments
      JLabel incrementCountLabel = new JLabel(Resource.getLabel("nombre_increments"));
      incrementCountLabel.setPreferredSize(new Dimension(310, 24));
      dataPanel1.add(incrementCountLabel, BorderLayout.WEST);
      JLabel maximalIterationCountLabel = new JLabel(Resource.getLabel("nombre_iterations"));
      maximalIterationCountLabel.setPreferredSize(new Dimension(310, 24));
      dataPanel2.add(maximalIterationCountLabel, BorderLayout.WEST);
      JLabel loadIncrementFactorLabel =
          new JLabel(Resource.getLabel("facteur_controlant_incrementation_chargement"));
      loadIncrementFactorLabel.setPreferredSize(new Dimension(310, 24));
      dataPanel3.add(loadIncrementFactorLabel, BorderLayout.WEST);
      // The increment count is entered as an integer.
      incrementCountSpinner = GUIFactory.createSpinnerNum(incrementCount, 1, 1000000, 1, 30);
      incrementCountSpinner.setPreferredSize(new Dimension(70, 24));
      dataPanel1.add(incrementCountSpinner, BorderLayout.CENTER);
      maximalIterationCountSpinner = GUIFactory.createSpinnerNum(maximalIterationCount, 1, 1000000, 1, 30);
      maximalIterationCountSpinner.setPreferredSize(new Dimension(70, 24));
      dataPanel2.add(maximalIterationCountSpinner, BorderLayout.CENTER);
      // The factor uses the two-decimal formatter of the main panel.
      loadIncrementFactorSpinner =
          GUIFactory.createSpinnerNum(loadIncrementFactor, 0.0, 1E10, 0.5, 30, DECIMAL_FORMATTER_00);
      loadIncrementFactorSpinner.setPreferredSize(new Dimension(70, 24));
      dataPanel3.add(loadIncrementFactorSpinner, BorderLayout.CENTER);

      // affichage du panel et du dialog
      setContentPane(panel);
      setSize(450, 270);
      // pack sizes the dialog to the preferred sizes of its content, after the explicit size set
      // just before.
      pack();
      setResizable(false);
      setLocationRelativeTo(MainFrame.getMainFrame());
      // The close button does nothing by itself, so the window listener's dispose is the only
      // close path besides the buttons.
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      // Must come last. As the dialog is modal, this call blocks until dispose, and it needs every
      // field assigned beforehand.
      setVisible(true);
    }

    /**
     * Reads the spinner after the dialog has closed. The components still hold their values after
     * dispose.
     */
    private int getIncrementCount() {
      return (Integer) incrementCountSpinner.getValue();
    }

    private int getMaximalIterationCount() {
      return (Integer) maximalIterationCountSpinner.getValue();
    }

    /**
     * The cast assumes the spinner model holds a Double, as it was created from a double argument.
     */
    private double getLoadIncrementFactor() {
      return (Double) loadIncrementFactorSpinner.getValue();
    }

    /**
     * True only after OK. Cancel and closing the window both leave it false.
     */
    private boolean isModified() {
      return modified;
    }

  }

}
