/*
 * Edits the calculation settings of one PiecoefVariant and supplies what the drawing code needs to
 * show it. The calculation type is picked through up to three chained combo boxes. Items of the
 * first box fill the second, one item of the second fills the third, and each item's action writes
 * a TypeCalcul to the variant (ERRONE until a complete choice is made), shows or hides the seismic
 * factor row, and refreshes sibling panels through setEnabledNonFlambementComponents.
 * updateDataPanel works in the other direction: it selects the indices that match the stored type,
 * and tempDoNotPropagateToMetier keeps the intermediate selections from overwriting that type.
 * Other widgets write the reference level, pile slope, title, family, seismic factor and, through
 * a dialog, solver settings directly into the variant. getCoordinateSystemInfo,
 * getFoxtaObjectVisibilities and getGraphicsPrintShot derive drawing bounds and visible objects
 * from the same variant.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.GUIFactory;
import evrilio.common.GraphicalBounds;
import evrilio.common.List2;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartConstraints;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.DefaultFoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.business.module.piecoef.TypeCalcul;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.print.printshot.PiecoefGraphicsPrintShot;

/**
 * Panel "Paramètres".
 */
public class PiecoefParametersDataPanel extends AbstractDataPanel<PiecoefVariant> {
    /**
     * Writes the terrain reference level and the base level of the first point load, plus Z1 of
     * the first distributed load when the terrain is not empty; its range is -9000 to 9000.
     */
    private final JSpinner referenceCotationSpinner;
    private final JSpinner pileSlopeAngleSpinner;
    /**
     * Copied into the variant on every key release; a blank title makes isCorrectlyFilled return
     * false.
     */
    private final JTextField titreCalculTextField;
    /**
     * Root of the central area: typeCalculPanel fills the centre and otherParametersPanel is fixed
     * to the bottom.
     */
    private final JPanel mainPanel;
    /**
     * Has no layout manager; the three combo boxes and the seismic factor row get their positions
     * only from relayoutTypeCalculPanel.
     */
    private final JPanel typeCalculPanel;
    /**
     * First level: a placeholder, the lateral-loading branch and the buckling branch; the actions
     * of the branch items refill choiceComboBox2.
     */
    private final GUIFactory.PJComboBox<GUIFactory.ItemWithAction> choiceComboBox1;
    /**
     * Second level, empty until a first-level action fills it; its elastoplastic item refills
     * choiceComboBox3.
     */
    private final GUIFactory.PJComboBox<GUIFactory.ItemWithAction> choiceComboBox2;
    /**
     * Third level, used only under the lateral-loading elastoplastic item; it then holds a
     * placeholder and five dominant-load cases.
     */
    private final GUIFactory.PJComboBox<GUIFactory.ItemWithAction> choiceComboBox3;
    /**
     * Index 0 means no family and is stored as an empty string; indices 1 to 26 are the letters A
     * to Z, stored as they are.
     */
    private final GUIFactory.PJComboBox<String> familyComboBox;
    /**
     * Shown together with etadSpinner only for the seismic elastoplastic type; both sit in
     * typeCalculPanel, not in otherParametersPanel.
     */
    private final JLabel etadLabel;
    private final JSpinner etadSpinner;
    private final JPanel otherParametersPanel;
    /**
     * While true, the combo item actions skip variant.setTypeCalcul. updateDataPanel sets it
     * around the upper-level selections so their ERRONE resets do not replace the stored type, and
     * clears it before the last selection, whose action writes the real type. It guards only that
     * write: visibility changes and setEnabledNonFlambementComponents still run.
     */
    private boolean tempDoNotPropagateToMetier = false;

    /**
     * Constructor.
     *
     * @param piecoefVariant associated variant
     */
    public PiecoefParametersDataPanel(final PiecoefVariant piecoefVariant) {
        super(Resource.getLabel("panel_data_parametres"), piecoefVariant);
        this.mainPanel = new JPanel(new BorderLayout());
        this.mainPanel.setMinimumSize(new Dimension(100, 100));
        this.addCentralPanel(this.mainPanel);
        // With a null layout, positions come only from relayoutTypeCalculPanel, which the
        // component listener added below calls.
        this.typeCalculPanel = new JPanel(null);
        // Create combo boxes.
        this.choiceComboBox1 = GUIFactory.createComboBox(new GUIFactory.CoolComboBoxModel(new GUIFactory.ItemWithAction[]{
                new GUIFactory.ItemWithAction(Resource.getLabel("veuillez_choisir_menu"), Images.ERROR.getIcon(0.25f)) {
                    // Placeholder of the first level: with no branch chosen, both lower levels are
                    // switched off and the type becomes ERRONE, which isCorrectlyFilled reports as
                    // unfilled. Passing true clears nothing on the variant; the call only
                    // refreshes sibling panels and picks the first tab title.
                    public synchronized void action() {
                        choiceComboBox2.setActivated(false);
                        choiceComboBox3.setActivated(false);
                        boolean changed = false;
                        if (!tempDoNotPropagateToMetier) {
                            changed = variant.setTypeCalcul(TypeCalcul.ERRONE);
                        }
                        etadLabel.setVisible(false);
                        etadSpinner.setVisible(false);
                        otherParametersPanel.revalidate();
                        setEnabledNonFlambementComponents(true);
                        repaint();
                    }
                },
                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_1"), Images.SOLLICITATIONS_LATERALES.getIcon(1)) {
                    // Lateral-loading branch: replaces every item of the second level with a
                    // placeholder plus five ways of entering pressuremeter data, so any earlier
                    // buckling items disappear. The ERRONE reset after the list stays in place
                    // until a second-level item is picked.
                    public synchronized void action() {
                        ((GUIFactory.CoolComboBoxModel) choiceComboBox2.getModel()).setObjects(new GUIFactory.ItemWithAction[]{
                                new GUIFactory.ItemWithAction(Resource.getLabel("veuillez_choisir_menu"), Images.ERROR.getIcon(0.25f)) {
                                    // Second-level placeholder: the third level is switched off
                                    // and the type goes back to ERRONE, because this branch is
                                    // complete only after a second-level choice.
                                    public synchronized void action() {
                                        choiceComboBox3.setActivated(false);
                                        boolean changed = false;
                                        if (!tempDoNotPropagateToMetier) {
                                            changed = variant.setTypeCalcul(TypeCalcul.ERRONE);
                                        }
                                        etadLabel.setVisible(false);
                                        etadSpinner.setVisible(false);
                                        otherParametersPanel.revalidate();
                                        setEnabledNonFlambementComponents(true);
                                        repaint();
                                    }
                                },
                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_11"), Images.DONNEES_PRESSIO_3_PALIERS_ASSISTEE.getIcon(1)) {
                                    // Each direct second-level item switches off the third level
                                    // and writes its own complete type; only the elastoplastic
                                    // item below needs a third choice. This one is index 1, which
                                    // updateDataPanel selects for the assisted three-step type.
                                    public synchronized void action() {
                                        choiceComboBox3.setActivated(false);
                                        boolean changed = false;
                                        if (!tempDoNotPropagateToMetier) {
                                            changed = variant.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS);
                                        }
                                        etadLabel.setVisible(false);
                                        etadSpinner.setVisible(false);
                                        otherParametersPanel.revalidate();
                                        setEnabledNonFlambementComponents(true);
                                        repaint();
                                    }
                                },
                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_12"), Images.DONNEES_PRESSIO_ELASTOPLASTIQUE.getIcon(1)) {
                                    // Elastoplastic item: fills the third level with a placeholder
                                    // and five dominant-load cases, activates it, and sets ERRONE
                                    // until one of those cases is picked.
                                    public synchronized void action() {
                                        ((GUIFactory.CoolComboBoxModel) choiceComboBox3.getModel()).setObjects(new GUIFactory.ItemWithAction[]{
                                                new GUIFactory.ItemWithAction(Resource.getLabel("veuillez_choisir_menu"), Images.ERROR.getIcon(0.25f)) {
                                                    // Third-level placeholder: no complete type is
                                                    // chosen yet, so ERRONE is written.
                                                    public synchronized void action() {
                                                        boolean changed = false;
                                                        if (!tempDoNotPropagateToMetier) {
                                                            changed = variant.setTypeCalcul(TypeCalcul.ERRONE);
                                                        }
                                                        etadLabel.setVisible(false);
                                                        etadSpinner.setVisible(false);
                                                        otherParametersPanel.revalidate();
                                                        setEnabledNonFlambementComponents(true);
                                                        repaint();
                                                    }
                                                },
                                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_121"), Images.SOLLICITATIONS_PERMANENTES_EN_TETE.getIcon(1)) {
                                                    // Third-level items only write their type and leave
                                                    // choiceComboBox3 as it is. This one is index 1, the
                                                    // index updateDataPanel selects for the
                                                    // permanent-loads type; the four items that follow
                                                    // are indices 2 to 5 in order.
                                                    public synchronized void action() {
                                                        boolean changed = false;
                                                        if (!tempDoNotPropagateToMetier) {
                                                            changed = variant.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_PERMANENTES_DOMINENT_EN_TETE);
                                                        }
                                                        etadLabel.setVisible(false);
                                                        etadSpinner.setVisible(false);
                                                        otherParametersPanel.revalidate();
                                                        setEnabledNonFlambementComponents(true);
                                                        repaint();
                                                    }
                                                },
                                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_122"), Images.SOLLICITATIONS_POUSSEES_LATERALES.getIcon(1)) {
                                                    public synchronized void action() {
                                                        boolean changed = false;
                                                        if (!tempDoNotPropagateToMetier) {
                                                            changed = variant.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_DUES_POUSSEES_LATERALES_SOL_DOMINENT);
                                                        }
                                                        etadLabel.setVisible(false);
                                                        etadSpinner.setVisible(false);
                                                        otherParametersPanel.revalidate();
                                                        setEnabledNonFlambementComponents(true);
                                                        repaint();
                                                    }
                                                },
                                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_123"), Images.SOLLICITATIONS_COURTE_DUREE_EN_TETE.getIcon(1)) {
                                                    public synchronized void action() {
                                                        boolean changed = false;
                                                        if (!tempDoNotPropagateToMetier) {
                                                            changed = variant.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_COURTE_DUREE_EN_TETE_DOMINENT);
                                                        }
                                                        etadLabel.setVisible(false);
                                                        etadSpinner.setVisible(false);
                                                        otherParametersPanel.revalidate();
                                                        setEnabledNonFlambementComponents(true);
                                                        repaint();
                                                    }
                                                },
                                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_124"), Images.SOLLICITATIONS_BREVES_ACCIDENTELLES.getIcon(1)) {
                                                    public synchronized void action() {
                                                        boolean changed = false;
                                                        if (!tempDoNotPropagateToMetier) {
                                                            changed = variant.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_ACCIDENTELLES_TRES_BREVES_EN_TETE_DOMINENT);
                                                        }
                                                        etadLabel.setVisible(false);
                                                        etadSpinner.setVisible(false);
                                                        otherParametersPanel.revalidate();
                                                        setEnabledNonFlambementComponents(true);
                                                        repaint();
                                                    }
                                                },
                                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_125"), Images.SOLLICITATIONS_SISMIQUES.getIcon(1)) {
                                                    // Seismic case: the only action that shows the
                                                    // seismic factor label and spinner, and every other
                                                    // action hides them, so the factor can be edited
                                                    // only while this type is chosen. It is index 5,
                                                    // which is also the fallback index in
                                                    // updateDataPanel.
                                                    public synchronized void action() {
                                                        boolean changed = false;
                                                        if (!tempDoNotPropagateToMetier) {
                                                            changed = variant.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_SISMIQUES_DOMINENT);
                                                        }
                                                        etadLabel.setVisible(true);
                                                        etadSpinner.setVisible(true);
                                                        otherParametersPanel.revalidate();
                                                        setEnabledNonFlambementComponents(true);
                                                        repaint();
                                                    }
                                                }});
                                        // Activation and the ERRONE reset run after the new items
                                        // are set, so the stored type stays invalid until a
                                        // third-level action writes a real type.
                                        choiceComboBox3.setActivated(true);
                                        boolean changed = false;
                                        if (!tempDoNotPropagateToMetier) {
                                            changed = variant.setTypeCalcul(TypeCalcul.ERRONE);
                                        }
                                        etadLabel.setVisible(false);
                                        etadSpinner.setVisible(false);
                                        otherParametersPanel.revalidate();
                                        setEnabledNonFlambementComponents(true);
                                        repaint();
                                    }
                                },
                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_13"), Images.SAISIE_MANUELLE_2_PALIERS.getIcon(1)) {
                                    // Manual two-step entry, index 3 of the second level, which
                                    // matches updateDataPanel.
                                    public synchronized void action() {
                                        choiceComboBox3.setActivated(false);
                                        boolean changed = false;
                                        if (!tempDoNotPropagateToMetier) {
                                            changed = variant.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS);
                                        }
                                        etadLabel.setVisible(false);
                                        etadSpinner.setVisible(false);
                                        otherParametersPanel.revalidate();
                                        setEnabledNonFlambementComponents(true);
                                        repaint();
                                    }
                                },
                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_14"), Images.SAISIE_MANUELLE_3_PALIERS.getIcon(1)) {
                                    // Manual three-step entry, index 4, which updateDataPanel also
                                    // uses as the fallback for non-pressuremeter lateral types.
                                    public synchronized void action() {
                                        choiceComboBox3.setActivated(false);
                                        boolean changed = false;
                                        if (!tempDoNotPropagateToMetier) {
                                            changed = variant.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_3_PALIERS);
                                        }
                                        etadLabel.setVisible(false);
                                        etadSpinner.setVisible(false);
                                        otherParametersPanel.revalidate();
                                        setEnabledNonFlambementComponents(true);
                                        repaint();
                                    }
                                },
                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_15"), Images.SAISIE_MANUELLE_POINT_PAR_POINT.getIcon(1)) {
                                    // Point-by-point entry, index 5 of the second level.
                                    public synchronized void action() {
                                        choiceComboBox3.setActivated(false);
                                        boolean changed = false;
                                        if (!tempDoNotPropagateToMetier) {
                                            changed = variant.setTypeCalcul(TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT);
                                        }
                                        etadLabel.setVisible(false);
                                        etadSpinner.setVisible(false);
                                        otherParametersPanel.revalidate();
                                        setEnabledNonFlambementComponents(true);
                                        repaint();
                                    }
                                }});
                        // Only the second level becomes available; the third stays off until the
                        // elastoplastic item activates it.
                        choiceComboBox2.setActivated(true);
                        choiceComboBox3.setActivated(false);
                        boolean changed = false;
                        if (!tempDoNotPropagateToMetier) {
                            changed = variant.setTypeCalcul(TypeCalcul.ERRONE);
                        }
                        etadLabel.setVisible(false);
                        etadSpinner.setVisible(false);
                        otherParametersPanel.revalidate();
                        setEnabledNonFlambementComponents(true);
                        repaint();
                    }
                },
                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_2"), Images.PIEU_FLAMBEMENT.getIcon(1)) {
                    // Buckling branch: refills the second level with a placeholder and two
                    // buckling types. Every action in this branch passes false to
                    // setEnabledNonFlambementComponents, which switches off forced rotation,
                    // forced translation, distributed loads, shear deformations and multiple head
                    // loads on the variant.
                    public synchronized void action() {
                        ((GUIFactory.CoolComboBoxModel) choiceComboBox2.getModel()).setObjects(new GUIFactory.ItemWithAction[]{
                                new GUIFactory.ItemWithAction(Resource.getLabel("veuillez_choisir_menu"), Images.ERROR.getIcon(0.25f)) {
                                    // The buckling placeholder still clears those variant options,
                                    // even though the type is ERRONE.
                                    public synchronized void action() {
                                        choiceComboBox3.setActivated(false);
                                        boolean changed = false;
                                        if (!tempDoNotPropagateToMetier) {
                                            changed = variant.setTypeCalcul(TypeCalcul.ERRONE);
                                        }
                                        etadLabel.setVisible(false);
                                        etadSpinner.setVisible(false);
                                        otherParametersPanel.revalidate();
                                        setEnabledNonFlambementComponents(false);
                                        repaint();
                                    }
                                },
                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_21"), Images.FLAMBEMENT_ELASTIQUE.getIcon(1)) {
                                    // Elastic buckling with pressuremeter data is index 1 and
                                    // manual buckling below is index 2, which matches the
                                    // selections in updateDataPanel.
                                    public synchronized void action() {
                                        choiceComboBox3.setActivated(false);
                                        boolean changed = false;
                                        if (!tempDoNotPropagateToMetier) {
                                            changed = variant.setTypeCalcul(TypeCalcul.FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE);
                                        }
                                        etadLabel.setVisible(false);
                                        etadSpinner.setVisible(false);
                                        otherParametersPanel.revalidate();
                                        setEnabledNonFlambementComponents(false);
                                        repaint();
                                    }
                                },
                                new GUIFactory.ItemWithAction(Resource.getLabel("type_calcul_item_22"), Images.FLAMBEMENT_MANUEL.getIcon(1)) {
                                    public synchronized void action() {
                                        choiceComboBox3.setActivated(false);
                                        boolean changed = false;
                                        if (!tempDoNotPropagateToMetier) {
                                            changed = variant.setTypeCalcul(TypeCalcul.FLAMBEMENT_SAISIE_MANUELLE);
                                        }
                                        etadLabel.setVisible(false);
                                        etadSpinner.setVisible(false);
                                        otherParametersPanel.revalidate();
                                        setEnabledNonFlambementComponents(false);
                                        repaint();
                                    }
                                }});
                        // As in the lateral branch, the type stays ERRONE until a second-level
                        // buckling item is picked, but the non-buckling options are cleared
                        // already at this point.
                        choiceComboBox2.setActivated(true);
                        choiceComboBox3.setActivated(false);
                        boolean changed = false;
                        if (!tempDoNotPropagateToMetier) {
                            changed = variant.setTypeCalcul(TypeCalcul.ERRONE);
                        }
                        etadLabel.setVisible(false);
                        etadSpinner.setVisible(false);
                        otherParametersPanel.revalidate();
                        setEnabledNonFlambementComponents(false);
                        repaint();
                    }
                }}));
        // The lower levels start with no items and inactive; only the first-level actions give
        // them content.
        this.choiceComboBox2 = GUIFactory.createComboBox(new GUIFactory.CoolComboBoxModel(new GUIFactory.ItemWithAction[0]));
        this.choiceComboBox3 = GUIFactory.createComboBox(new GUIFactory.CoolComboBoxModel(new GUIFactory.ItemWithAction[0]));
        this.choiceComboBox1.setRenderer(new GUIFactory.ItemWithActionRenderer());
        this.choiceComboBox2.setRenderer(new GUIFactory.ItemWithActionRenderer());
        this.choiceComboBox3.setRenderer(new GUIFactory.ItemWithActionRenderer());
        this.choiceComboBox2.setActivated(false);
        this.choiceComboBox3.setActivated(false);
        // The listeners are attached after all three models exist, so building the models sends no
        // events to them.
        this.choiceComboBox1.addItemListener(new GUIFactory.ItemWithActionListener());
        this.choiceComboBox2.addItemListener(new GUIFactory.ItemWithActionListener());
        this.choiceComboBox3.addItemListener(new GUIFactory.ItemWithActionListener());
        this.typeCalculPanel.add(this.choiceComboBox1);
        this.typeCalculPanel.add(this.choiceComboBox2);
        this.typeCalculPanel.add(this.choiceComboBox3);
        // Because typeCalculPanel has no layout manager, the boxes would keep their default zero
        // bounds without this listener; it recomputes them whenever the panel is resized or shown.
        this.typeCalculPanel.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                relayoutTypeCalculPanel();
            }

            @Override
            public void componentShown(ComponentEvent e) {
                relayoutTypeCalculPanel();
            }
        });
        this.typeCalculPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("cadre_calcul")));
        this.mainPanel.add(this.typeCalculPanel, BorderLayout.CENTER);
        this.otherParametersPanel = new JPanel(new GridBagLayout());
        // Preferred, maximum and minimum sizes are all 10000 by 170. BorderLayout's SOUTH slot
        // takes the 170 height and stretches the width to the container, so the bottom box keeps a
        // fixed height and the type area gets the rest.
        this.otherParametersPanel.setPreferredSize(new Dimension(10000, 170));
        this.otherParametersPanel.setMaximumSize(new Dimension(10000, 170));
        this.otherParametersPanel.setMinimumSize(new Dimension(10000, 170));
        this.otherParametersPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER,
                Resource.getLabel("parametres_calcul")));
        // Starts at 0.0; the updateDataPanel call at the end of the constructor loads the
        // variant's value.
        this.referenceCotationSpinner = GUIFactory.createSpinnerNum(0.0d, -9000.0d, 9000.0d, 1.0d, 30, GUIFactory.DECIMAL_FORMATTER_00);
        this.referenceCotationSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The same reference level is copied into the terrain and into the first point
                // load, and into Z1 of the first distributed load only when the terrain is not
                // empty. This expects a load at index 0 in each group it touches.
                PiecoefParametersDataPanel.this.variant.getTerrain().setReferenceCotation(
                        (Double) PiecoefParametersDataPanel.this.referenceCotationSpinner.getValue());
                PiecoefParametersDataPanel.this.variant.getChargesPonctuellesGroupe().getLoad(0).setCoteBase(
                        (Double) PiecoefParametersDataPanel.this.referenceCotationSpinner.getValue());
                if (!PiecoefParametersDataPanel.this.variant.getTerrain().isEmpty()) {
                    PiecoefParametersDataPanel.this.variant.getChargesRepartiesGroupe().getLoad(0).setZ1(
                            (Double) PiecoefParametersDataPanel.this.referenceCotationSpinner.getValue());
                }
                PiecoefParametersDataPanel.this.notifyInputPanel();
            }
        });
        // Slope in degrees from -90 to 90; getCoordinateSystemInfo widens the drawing on the side
        // toward which the pile leans.
        this.pileSlopeAngleSpinner = GUIFactory.createSpinnerNum(0.0d, -90.0d, 90.0d, 1.0d, 30, GUIFactory.DECIMAL_FORMATTER_00);
        this.pileSlopeAngleSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                PiecoefParametersDataPanel.this.variant.getPile().setInclinaison(
                        (Double) PiecoefParametersDataPanel.this.pileSlopeAngleSpinner.getValue());
                PiecoefParametersDataPanel.this.notifyInputPanel();
            }
        });
        // Filled from the variant at creation and again on each updateDataPanel.
        this.titreCalculTextField = new JTextField(variant.getCalculationTitle(), 30);
        this.titreCalculTextField.setPreferredSize(new Dimension(100, 25));
        this.titreCalculTextField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                PiecoefParametersDataPanel.this.variant.setCalculationTitle(
                        PiecoefParametersDataPanel.this.titreCalculTextField.getText());
                // After each key release the input area is refreshed through
                // updateAllWithoutDataPanel with this panel as argument, and the main frame title
                // is then recomputed from the new calculation title.
                MainFrame.getMainFrame().getInputPanel().updateAllWithoutDataPanel(PiecoefParametersDataPanel.this);
                MainFrame.getMainFrame().updateTitle();
            }
        });
        // Item 0 is the localized no-family label; the letters A to Z follow at indices 1 to 26.
        this.familyComboBox = GUIFactory.createComboBox(
                new String[]{Resource.getLabel("sans_famille"), "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",});
        // An empty family selects index 0, because the no-family label is not itself a stored
        // family value.
        if (variant.getFamily().isEmpty()) {
            this.familyComboBox.setSelectedIndex(0);
        } else {
            this.familyComboBox.setSelectedItem2(variant.getFamily());
        }
        this.familyComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // A selection change raises a DESELECTED and a SELECTED event; only SELECTED is
                // handled, so each change writes once. Index 0 stores an empty string and any
                // letter is stored as is. The data panel at position 2 of the current variant
                // panel is then refreshed by index.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (PiecoefParametersDataPanel.this.familyComboBox.getSelectedIndex() == 0) {
                        PiecoefParametersDataPanel.this.variant.setFamily("");
                    } else {
                        PiecoefParametersDataPanel.this.variant.setFamily((String) PiecoefParametersDataPanel.this.familyComboBox.getSelectedItem2());
                    }
                    MainFrame.getMainFrame().getInputPanel()
                            .getCurrentVariantPanel()
                            .getDataPanelAt(2).updateDataPanel();
                }
            }
        });
        // Starts at the variant's seismic factor and ranges from 0 to 1e10 in steps of 0.1.
        this.etadSpinner = GUIFactory.createSpinnerNum(variant.getEtad(), 0.0d, 10000000000.0d, 0.1d, 30,
                GUIFactory.DECIMAL_FORMATTER_00);
        this.etadSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                PiecoefParametersDataPanel.this.variant.setEtad((Double) PiecoefParametersDataPanel.this.etadSpinner.getValue());
                PiecoefParametersDataPanel.this.notifyInputPanel();
            }
        });
        // The spinner and its label start visible only for the seismic elastoplastic type; after
        // that the combo actions toggle them.
        this.etadSpinner.setVisible(variant.getTypeCalcul() == TypeCalcul
                .SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_SISMIQUES_DOMINENT);
        // Rows 0 to 3 pair a label in column 0 (weight 1) with its field in column 1 (weight 2),
        // so extra width goes one third to the labels and two thirds to the fields.
        GUIFactory.PJLabel label = GUIFactory.createLabel("titre_calcul", "");
        label.setPreferredSize(new Dimension(150, 20));
        this.otherParametersPanel.add(label,
                new SmartConstraints(0, 0).setFill(GridBagConstraints.HORIZONTAL)
                        .setWeight(1, 1));
        this.otherParametersPanel.add(this.titreCalculTextField,
                new SmartConstraints(1, 0).setFill(GridBagConstraints.HORIZONTAL)
                        .setWeight(2, 1));
        label = GUIFactory.createLabel("cote_de_reference", "");
        label.setPreferredSize(new Dimension(150, 20));
        this.otherParametersPanel.add(label,
                new SmartConstraints(0, 1).setFill(GridBagConstraints.HORIZONTAL)
                        .setWeight(1, 1));
        this.otherParametersPanel.add(this.referenceCotationSpinner,
                new SmartConstraints(1, 1).setFill(GridBagConstraints.HORIZONTAL)
                        .setWeight(2, 1));
        label = GUIFactory.createLabel("angle_inclinaison_pieu", "");
        label.setPreferredSize(new Dimension(150, 20));
        this.otherParametersPanel.add(label,
                new SmartConstraints(0, 2).setFill(GridBagConstraints.HORIZONTAL)
                        .setWeight(1, 1));
        this.otherParametersPanel.add(this.pileSlopeAngleSpinner,
                new SmartConstraints(1, 2).setFill(GridBagConstraints.HORIZONTAL)
                        .setWeight(2, 1));
        label = GUIFactory.createLabel("famille_pieu", "");
        label.setPreferredSize(new Dimension(150, 20));
        this.otherParametersPanel.add(label,
                new SmartConstraints(0, 3).setFill(GridBagConstraints.HORIZONTAL)
                        .setWeight(1, 1));
        this.otherParametersPanel.add(this.familyComboBox,
                new SmartConstraints(1, 3).setFill(GridBagConstraints.HORIZONTAL)
                        .setWeight(2, 1));
        this.etadLabel = GUIFactory.createLabel("facteur_amplificateur_seisme", "");
        this.etadLabel.setPreferredSize(new Dimension(150, 20));
        this.etadLabel.setVisible(variant.getTypeCalcul() == TypeCalcul
                .SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_SISMIQUES_DOMINENT);
        // Opens the solver settings dialog, filled with the variant's current tolerance,
        // increments, iterations, bending flag and load factor.
        JButton incrementationChargementButton = GUIFactory.createButton(Resource.getLabel("parametres_avances") + "...");
        incrementationChargementButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The result is read right after construction; this relies on the dialog, which
                // shows itself at the end of its constructor, returning only once it is closed.
                final AdvancedParameterDialog advancedParameterDialog = new AdvancedParameterDialog(
                        PiecoefParametersDataPanel.this.variant.getCalculationTolerance(),
                        PiecoefParametersDataPanel.this.variant.getNombreIncrements(),
                        PiecoefParametersDataPanel.this.variant.getNombreIterations(),
                        PiecoefParametersDataPanel.this.variant.isBendingCalculationEnabled(),
                        PiecoefParametersDataPanel.this.variant.getLoadIncrementationFactor());
                // Cancel or closing the window leaves isModified false, so nothing is written and
                // no notification is sent. On OK all five values are written back, even the
                // unchanged ones.
                if (advancedParameterDialog.isModified()) {
                    PiecoefParametersDataPanel.this.variant.setCalculationTolerance(
                            advancedParameterDialog.getTolerance());
                    PiecoefParametersDataPanel.this.variant.setNombreIncrements(
                            advancedParameterDialog.getNombreIncrements());
                    PiecoefParametersDataPanel.this.variant.setNombreIterations(
                            advancedParameterDialog.getNombreIterations());
                    PiecoefParametersDataPanel.this.variant.setBendingCalculationEnabled(
                            advancedParameterDialog.isBendingEnabled());
                    PiecoefParametersDataPanel.this.variant.setLoadIncrementationFactor(
                            advancedParameterDialog.getLoadIncrementationFactor());
                    PiecoefParametersDataPanel.this.notifyInputPanel();
                }
            }
        });
        // Row 4 stays empty, so the button sits one row lower, in row 5 at the right edge of
        // column 1.
        this.otherParametersPanel.add(incrementationChargementButton,
                new SmartConstraints(1, 5).setWeight(2, 1).setAnchor(GridBagConstraints.EAST));
        this.mainPanel.add(this.otherParametersPanel, BorderLayout.SOUTH);
        // The seismic factor row joins typeCalculPanel below the third combo box, where
        // relayoutTypeCalculPanel positions it.
        this.typeCalculPanel.add(this.etadLabel);
        this.typeCalculPanel.add(this.etadSpinner);
        // Runs last because it reads and selects every widget built above, matching them to the
        // variant's current state.
        this.updateDataPanel();
    }

    @Override
    public void clearSelections() {
        //does nothing here
    }

    @Override
    public Sequence<ViewType> getViewTypes() {
        // Offers a single view type, the same one getDefaultViewType returns.
        return new SmartList<ViewType>().add2(ViewType.GLOBAL_FRONT_REAL_VIEW);
    }

    @Override
    public ViewType getDefaultViewType() {
        return ViewType.GLOBAL_FRONT_REAL_VIEW;
    }

    @Override
    public CoordinateSystemInfo getCoordinateSystemInfo(final ViewType viewType,
                                                        final VisibilityProvider visibilityProvider) {
        // Base half-width of 6.67 on each side of the pile axis; the side toward which the pile
        // leans grows by the pile's height times tan(slope).
        double leftThickness = 6.67d;
        double rightThickness = 6.67d;
        double[] cotations = this.variant.getTerrain().getCotationList();
        // With an empty cotation array, cotations[0] throws ArrayIndexOutOfBoundsException, a
        // subclass of the caught exception, so both sides keep 6.67.
        try {
            // Exactly ±90° adds nothing, since tan has no finite value there. Example: top
            // cotation 0, bottom -10, slope 30°: 10 × tan(30°) ≈ 5.77, so rightThickness ≈ 12.44.
            // A negative slope widens the left side by its absolute value, and 0 adds nothing.
            if (this.variant.getPile().getInclinaison() > -90.0d && this.variant.getPile().getInclinaison() < 90.0d) {
                if (this.variant.getPile().getInclinaison() < 0.0d) {
                    leftThickness += (cotations[0] - cotations[cotations.length - 1]) * Math.tan(
                            -this.variant.getPile().getInclinaison() * Math.PI / 180.0d);
                } else {
                    rightThickness += (cotations[0] - cotations[cotations.length - 1]) * Math.tan(
                            this.variant.getPile().getInclinaison() * Math.PI / 180.0d);
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Do nothing, there are no cotations.
        }
        // The horizontal range runs from 8.67 − left − 2 to 8.67 + right + 10.67, so with no slope
        // it is 0.0 to 26.01. The vertical range runs from the bottom layer's cotation (the
        // reference level if the terrain is empty) up to the reference level.
        GraphicalBounds graphicalBounds = new DefaultGraphicalBounds(8.67d - leftThickness - 2.0d,
                8.67d + rightThickness + 10.67d,
                this.variant.getTerrain().isEmpty()
                        ? this.variant.getTerrain().getReferenceCotation()
                        : this.variant.getTerrain().getCotationAt(this.variant.getTerrain().getSoilLayerCount() - 1),
                this.variant.getTerrain().getReferenceCotation());
        // The imposed displacement curve widens the bounds only when it is both visible and
        // activated.
        if (visibilityProvider.isFoxtaObjectVisible(this.variant.getGzCurve())
                && this.variant.isDeformeeImposeeActivated()) {
            // Integer.MIN_VALUE and Integer.MAX_VALUE, widened to double, are start values for the
            // search; the first Z value read replaces both.
            double max = Integer.MIN_VALUE;
            double min = Integer.MAX_VALUE;
            if (this.variant.getGzValuesCount() > 0) {
                for (int i = 0; i < this.variant.getGzValuesCount(); i++) {
                    if (this.variant.getGzValueAt(i).getZ() > max) {
                        max = this.variant.getGzValueAt(i).getZ();
                    }
                    if (this.variant.getGzValueAt(i).getZ() < min) {
                        min = this.variant.getGzValueAt(i).getZ();
                    }
                }
            } else {
                // With no values, both ends are the reference level, which gives a zero-height box
                // at that level.
                max = min = this.variant.getTerrain().getReferenceCotation();
            }
            // The curve occupies x from 8.67 to 15.33; setAsUnionWith grows the bounds to cover
            // it, for example when the curve reaches below the last layer.
            graphicalBounds.setAsUnionWith(new DefaultGraphicalBounds(8.67d, 15.33d, min, max));
        }
        // Vertical system with Z on an increasing axis, no horizontal system type, and axes
        // labelled X and Z.
        return CoordinateSystemInfoBuilder.instance().setCoordinateSystemType(
                CoordinateSystemInfo.CoordinateSystemType.VERTICAL).setHorizontalCoordinateSystemType(
                CoordinateSystemInfo.HorizontalCoordinateSystemType.N_A).setVerticalCoordinateSystemType(
                CoordinateSystemInfo.VerticalCoordinateSystemType.INCREASING_AXIS).setHorizontalLabel("X").setVerticalLabel(
                "Z").setGraphicalBounds(graphicalBounds).build();
    }

    @Override
    public LocalTransformSpecification getLocalTransformSpecification(final ViewType viewType) {
        return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
    }

    /**
     * Stacks the boxes in a column whose spare height is split into quarters. From the height H,
     * 30 is taken off and 230 more reserved, leaving f = H − 260. The tops are f/4+30, f/2+90,
     * 3f/4+150 and 3f/4+220, each box 60 high and W − 120 wide. Example: H = 430 gives f = 170 and
     * tops 72, 175, 277 and 347. Below H = 260, f is negative, the boxes move up and can overlap.
     */
    private void relayoutTypeCalculPanel() {
        Dimension dimension = this.typeCalculPanel.getSize();
        dimension = new Dimension((int) dimension.getWidth(), (int) dimension.getHeight() - 30);
        this.choiceComboBox1.setBounds(10, ((int) dimension.getHeight() - 230) / 4 + 30, (int) dimension.getWidth() - 120, 60);
        this.choiceComboBox2.setBounds(10, ((int) dimension.getHeight() - 230) / 2 + 60 + 30, (int) dimension.getWidth() - 120, 60);
        this.choiceComboBox3.setBounds(10, ((int) dimension.getHeight() - 230) * 3 / 4 + 120 + 30, (int) dimension.getWidth() - 120, 60);
        // The label is W − 460 wide and the spinner is 300 wide starting at W − 430, so the label
        // needs W above 460 to have any width.
        this.etadLabel.setBounds(30, ((int) dimension.getHeight() - 230) * 3 / 4 + 120 + 30 + 70, (int) dimension.getWidth() - 460, 30);
        this.etadSpinner.setBounds((int) dimension.getWidth() - 430, ((int) dimension.getHeight() - 230) * 3 / 4 + 120 + 30 + 70, 300, 30);
    }

    @Override
    public void updateDataPanel() {
        // Maps the stored type to combo indices. Example for the permanent-loads type: with the
        // flag set, first-level index 1 and second-level index 2 rebuild the lower lists without
        // writing ERRONE. The flag is then cleared, and third-level index 1, whose action writes
        // that same type, is selected last.
        TypeCalcul typeCalcul = this.variant.getTypeCalcul();
        if (typeCalcul.isValid()) {
            if (!typeCalcul.isFlambement()) {
                if (typeCalcul.isSousSollicitationsLateralesAvecDonneesPressiometriques()) {
                    if (typeCalcul == TypeCalcul
                            .SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_PERMANENTES_DOMINENT_EN_TETE) {
                        this.tempDoNotPropagateToMetier = true;
                        this.choiceComboBox1.setSelectedIndex(1);
                        this.choiceComboBox2.setSelectedIndex(2);
                        this.tempDoNotPropagateToMetier = false;
                        this.choiceComboBox3.setSelectedIndex(1);
                    } else if (typeCalcul == TypeCalcul
                            .SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_DUES_POUSSEES_LATERALES_SOL_DOMINENT) {
                        this.tempDoNotPropagateToMetier = true;
                        this.choiceComboBox1.setSelectedIndex(1);
                        this.choiceComboBox2.setSelectedIndex(2);
                        this.tempDoNotPropagateToMetier = false;
                        this.choiceComboBox3.setSelectedIndex(2);
                    } else if (typeCalcul == TypeCalcul
                            .SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_COURTE_DUREE_EN_TETE_DOMINENT) {
                        this.tempDoNotPropagateToMetier = true;
                        this.choiceComboBox1.setSelectedIndex(1);
                        this.choiceComboBox2.setSelectedIndex(2);
                        this.tempDoNotPropagateToMetier = false;
                        this.choiceComboBox3.setSelectedIndex(3);
                    } else if (typeCalcul == TypeCalcul
                            .SOUS_SOLLICITATIONS_LATERALES_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTOPLASTIQUE_ACCIDENTELLES_TRES_BREVES_EN_TETE_DOMINENT) {
                        this.tempDoNotPropagateToMetier = true;
                        this.choiceComboBox1.setSelectedIndex(1);
                        this.choiceComboBox2.setSelectedIndex(2);
                        this.tempDoNotPropagateToMetier = false;
                        this.choiceComboBox3.setSelectedIndex(4);
                    } else {
                        // Fallback of the elastoplastic branch: any other type for which
                        // isSousSollicitationsLateralesAvecDonneesPressiometriques is true selects
                        // index 5, the seismic item.
                        this.tempDoNotPropagateToMetier = true;
                        this.choiceComboBox1.setSelectedIndex(1);
                        this.choiceComboBox2.setSelectedIndex(2);
                        this.tempDoNotPropagateToMetier = false;
                        this.choiceComboBox3.setSelectedIndex(5);
                    }
                } else // Cas des sous sollicitations laterales.
                    if (typeCalcul == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_2_PALIERS) {
                        // Direct second-level types need only the first level under the flag; the
                        // second-level selection runs with the flag cleared, so its action writes
                        // the type.
                        this.tempDoNotPropagateToMetier = true;
                        this.choiceComboBox1.setSelectedIndex(1);
                        this.tempDoNotPropagateToMetier = false;
                        this.choiceComboBox2.setSelectedIndex(3);
                    } else if (typeCalcul == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_ASSISTEE_3_PALIERS) {
                        this.tempDoNotPropagateToMetier = true;
                        this.choiceComboBox1.setSelectedIndex(1);
                        this.tempDoNotPropagateToMetier = false;
                        this.choiceComboBox2.setSelectedIndex(1);
                    } else if (typeCalcul == TypeCalcul.SOUS_SOLLICITATIONS_LATERALES_SAISIE_MANUELLE_POINT_PAR_POINT) {
                        this.tempDoNotPropagateToMetier = true;
                        this.choiceComboBox1.setSelectedIndex(1);
                        this.tempDoNotPropagateToMetier = false;
                        this.choiceComboBox2.setSelectedIndex(5);
                    } else {
                        // Any other valid non-buckling type lands on index 4, manual three-step
                        // entry.
                        this.tempDoNotPropagateToMetier = true;
                        this.choiceComboBox1.setSelectedIndex(1);
                        this.tempDoNotPropagateToMetier = false;
                        this.choiceComboBox2.setSelectedIndex(4);
                    }
            } else if (typeCalcul == TypeCalcul.FLAMBEMENT_AVEC_DONNEES_PRESSIOMETRIQUES_ELASTIQUE) {
                // Buckling types select first-level index 2; the elastic type takes second-level
                // index 1 and any other buckling type takes index 2, manual entry.
                this.tempDoNotPropagateToMetier = true;
                this.choiceComboBox1.setSelectedIndex(2);
                this.tempDoNotPropagateToMetier = false;
                this.choiceComboBox2.setSelectedIndex(1);
            } else {
                this.tempDoNotPropagateToMetier = true;
                this.choiceComboBox1.setSelectedIndex(2);
                this.tempDoNotPropagateToMetier = false;
                this.choiceComboBox2.setSelectedIndex(2);
            }
        } else {
            // Invalid type: only the placeholder is selected, with the flag off, so its action
            // writes ERRONE and switches off both lower levels.
            this.choiceComboBox1.setSelectedIndex(0);
        }
        // An IllegalStateException from setText is ignored; the field keeps its current text and
        // the rest of the update still runs.
        try {
            this.titreCalculTextField.setText(this.variant.getCalculationTitle());
        } catch (IllegalStateException e) {
            // Do nothing.
        }
        // Setting these spinners can fire their change listeners, which write the same values back
        // to the variant and notify the input panel.
        this.referenceCotationSpinner.setValue(this.variant.getTerrain().getReferenceCotation());
        this.pileSlopeAngleSpinner.setValue(this.variant.getPile().getInclinaison());
        if (this.variant.getFamily().isEmpty()) {
            this.familyComboBox.setSelectedIndex(0);
        } else {
            this.familyComboBox.setSelectedItem2(this.variant.getFamily());
        }
        this.updateAffichage();
    }

    /**
     * With false, five variant options that buckling does not offer are switched off, each only if
     * it is set. With either value, when this panel's variant is the current one, data panels 1 to
     * 3 are refreshed by position and tab 3 gets one of two titles. Any exception in that block is
     * ignored, so the refresh never stops the caller. The input and graphical panels are updated
     * last, after the variant has changed.
     */
    private void setEnabledNonFlambementComponents(final boolean enabled) {
        if (!enabled) {
            if (this.variant.isRotationForced()) {
                this.variant.setRotationForced(false);
            }
            if (this.variant.isTranslationForced()) {
                this.variant.setTranslationForced(false);
            }
            if (this.variant.isChargesRepartiesActivated()) {
                this.variant.setChargesRepartiesActivated(false);
            }
            if (this.variant.isShearDeformations()) {
                this.variant.setShearDeformations(false);
            }
            if (this.variant.isMultipleHeadLoads()) {
                this.variant.setMultipleHeadLoads(false);
            }
        }
        try {
            if (this.variant == MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getVariant()) {
                MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getDataPanelAt(1).updateDataPanel();
                MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getDataPanelAt(2).updateDataPanel();
                MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().getDataPanelAt(3).updateDataPanel();
                MainFrame.getMainFrame().getInputPanel().getCurrentVariantPanel().setTitleAt(3, Resource
                        .getLabel(enabled ? "panel_data_deformee_sol" : "panel_data_deformee_sol2"));
            }
        } catch (Exception e) {
            // Do nothing.
        }
        this.notifyInputPanel();
        MainFrame.getMainFrame().getGraphicalPanel().updateAll();
    }

    /**
     * Update drawing.
     */
    private void updateAffichage() {
        this.repaint();
    }

    @Override
    public boolean isCorrectlyFilled() {
        // Complete only when the type is not erroneous and the title keeps a character after trim,
        // which strips every character at or below U+0020.
        return !this.variant.getTypeCalcul().isErroneous() && !this.variant.getCalculationTitle().trim().isEmpty();
    }

    @Override
    public String getErrorTooltip() {
        // One fixed tooltip covers both failing conditions of isCorrectlyFilled.
        return Resource.getLabel("tip_piecoef_onglet_parametres");
    }

    /**
     * Advanced parameter dialog for calculation.
     */
    private static class AdvancedParameterDialog extends LoggedDialog {
        /** Spinner for tolerance. */
        private final JSpinner toleranceSpinner;
        /** Spinner for number of increments. */
        private final JSpinner nombreIncrementsSpinner;
        /** Spinner for number of iterations. */
        private final JSpinner nombreIterationsSpinner;
        /** Boolean checkbox for bending calculation. */
        private final JCheckBox bendingEnabledCheckBox;
        /** Spinner for load incrementation factor. */
        private final JSpinner loadIncrementationFactorSpinner;
        /** OK button. */
        private final JButton okButton;
        /** Modified flag. */
        private boolean modified = false;

        /**
         * Constructs a dialog for the calculation parameters.
         *
         * @param tolerance                current tolerance
         * @param nombreIncrements         current number of increments
         * @param nombreIterations         current number of iterations
         * @param bendingEnabled           bending calculation activated ?
         * @param loadIncrementationFactor current load incrementation factor
         */
        private AdvancedParameterDialog(final double tolerance, final int nombreIncrements, final int nombreIterations,
                                        final boolean bendingEnabled, final double loadIncrementationFactor) {
            // The content panel has no layout manager; every control gets fixed bounds, and the
            // window is fixed at 450 × 290 and not resizable so those bounds stay in view.
            super(MainFrame.getMainFrame(), Resource.getLabel("parametres_avances"), true);
            final JPanel panel = new JPanel(null);
            this.setContentPane(panel);
            this.okButton = new JButton(Resource.getLabel("btn_ok"));
            this.okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Only OK sets modified before disposing; Cancel and the window close button
                    // dispose without setting it, so the caller discards the values.
                    AdvancedParameterDialog.this.modified = true;
                    AdvancedParameterDialog.this.dispose();
                }
            });
            this.okButton.setBounds(130, 210, 73, 30);
            panel.add(this.okButton);
            final JButton _annulerButton = new JButton(Resource.getLabel("btn_annuler"));
            _annulerButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    AdvancedParameterDialog.this.dispose();
                }
            });
            _annulerButton.setBounds(230, 210, 73, 30);
            panel.add(_annulerButton);
            final JLabel toleranceLabel = new JLabel(Resource.getLabel("tolerance_calcul"));
            toleranceLabel.setBounds(10, 10, 280, 30);
            panel.add(toleranceLabel);
            // Tolerance from 0 to 1 in steps of 0.1, shown in scientific format.
            this.toleranceSpinner = GUIFactory.createSpinnerNum(tolerance, 0.0d, 1.0d, 0.1d, 30, GUIFactory.SCIENTIFIC_FORMATTER_00E00);
            this.toleranceSpinner.setBounds(320, 10, 100, 30);
            panel.add(this.toleranceSpinner);
            final JLabel nombreIncrementsLabel = new JLabel(Resource.getLabel("nombre_increments"));
            nombreIncrementsLabel.setBounds(10, 50, 280, 30);
            panel.add(nombreIncrementsLabel);
            // Increments and iterations are whole numbers from 1 to 1,000,000, built from int
            // arguments; the Integer casts in the getters depend on that.
            this.nombreIncrementsSpinner = GUIFactory.createSpinnerNum(nombreIncrements, 1, 1000000, 1, 30);
            this.nombreIncrementsSpinner.setBounds(320, 50, 100, 30);
            panel.add(this.nombreIncrementsSpinner);
            final JLabel nombreIterationsLabel = new JLabel(Resource.getLabel("nombre_iterations"));
            nombreIterationsLabel.setBounds(10, 90, 280, 30);
            panel.add(nombreIterationsLabel);
            this.nombreIterationsSpinner = GUIFactory.createSpinnerNum(nombreIterations, 1, 1000000, 1, 30);
            this.nombreIterationsSpinner.setBounds(320, 90, 100, 30);
            panel.add(this.nombreIterationsSpinner);
            this.bendingEnabledCheckBox = new JCheckBox(Resource.getLabel("activer_calcul_flambement"), bendingEnabled);
            this.bendingEnabledCheckBox.setBounds(10, 130, 420, 30);
            panel.add(this.bendingEnabledCheckBox);
            final JLabel loadIncrementationFactorLabel = new JLabel(Resource.getLabel("facteur_incrementation_chargement"));
            loadIncrementationFactorLabel.setBounds(10, 170, 280, 30);
            panel.add(loadIncrementationFactorLabel);
            // Load incrementation factor from 0 to 1e10 in steps of 0.5.
            this.loadIncrementationFactorSpinner = GUIFactory.createSpinnerNum(loadIncrementationFactor, 0.0d, 10000000000.0d, 0.5d, 30, GUIFactory.DECIMAL_FORMATTER_00);
            this.loadIncrementationFactorSpinner.setBounds(320, 170, 100, 30);
            panel.add(this.loadIncrementationFactorSpinner);
            this.setResizable(false);
            this.setSize(450, 290);
            this.setLocationRelativeTo(MainFrame.getMainFrame());
            this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // Shown last, after every control has been built and placed; the caller reads the
            // getters once this constructor has returned.
            this.setVisible(true);
        }

        /**
         * Retrieves the calculation tolerance.
         *
         * @return the tolerance
         */
        public double getTolerance() {
            // Read from the spinner after the dialog is closed; the caller uses these values only
            // when isModified is true.
            return (Double) this.toleranceSpinner.getValue();
        }

        /**
         * Retrieves the number of calculation increments.
         *
         * @return the number of increments
         */
        private int getNombreIncrements() {
            return (Integer) this.nombreIncrementsSpinner.getValue();
        }

        /**
         * Retrieves the number of calculation iterations.
         *
         * @return the number of iterations
         */
        private int getNombreIterations() {
            return (Integer) this.nombreIterationsSpinner.getValue();
        }

        /**
         * Bending calculation enabled ?
         *
         * @return the bending calculation flag
         */
        public boolean isBendingEnabled() {
            return this.bendingEnabledCheckBox.isSelected();
        }

        /**
         * Retrieves the load incrementation factor.
         *
         * @return the load incrementation factor
         */
        public double getLoadIncrementationFactor() {
            return (Double) this.loadIncrementationFactorSpinner.getValue();
        }

        /**
         * Dialog was modified ?
         *
         * @return the modified flag
         */
        private boolean isModified() {
            return this.modified;
        }
    }

    @Override
    public GraphicsPrintShot<PiecoefVariant> getGraphicsPrintShot() {
        // Built from the graphical panel's current visibilities and view type, so the print uses
        // the on-screen settings.
        return new PiecoefGraphicsPrintShot(
                this.variant, this, MainFrame.getMainFrame().getGraphicalPanel()
                .getFoxtaObjectVisibilities(), MainFrame.getMainFrame().getGraphicalPanel().getViewType());
    }

    @Override
    public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(final ViewType viewType) {
        // Always lists the terrain, pile and point loads as visible and the pile subdivision as
        // hidden. Distributed loads are added as visible only for non-buckling types with
        // distributed loads enabled. The imposed displacement curve is added as hidden whenever it
        // is activated. Buckling is tested first, so a buckling type never lists distributed
        // loads.
        List2<FoxtaObjectVisibility> list = new SmartList<FoxtaObjectVisibility>();
        if (this.variant.getTypeCalcul().isFlambement()) {
            if (this.variant.isDeformeeImposeeActivated()) {
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getTerrain(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile().getSubdivisioning(), false));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getChargesPonctuellesGroupe(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getGzCurve(), false));
            } else {
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getTerrain(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile().getSubdivisioning(), false));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getChargesPonctuellesGroupe(), true));
            }
        } else if (this.variant.isChargesRepartiesActivated()) {
            if (this.variant.isDeformeeImposeeActivated()) {
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getTerrain(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile().getSubdivisioning(), false));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getChargesRepartiesGroupe(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getChargesPonctuellesGroupe(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getGzCurve(), false));
            } else {
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getTerrain(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile().getSubdivisioning(), false));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getChargesRepartiesGroupe(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getChargesPonctuellesGroupe(), true));
            }
        } else {
            if (this.variant.isDeformeeImposeeActivated()) {
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getTerrain(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile().getSubdivisioning(), false));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getChargesPonctuellesGroupe(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getGzCurve(), false));
            } else {
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getTerrain(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile(), true));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getPile().getSubdivisioning(), false));
                list.add(new DefaultFoxtaObjectVisibility(this.variant.getChargesPonctuellesGroupe(), true));
            }
        }
        return list;
    }

    @Override
    public MouseHoverInfo getMouseHoverInfo(final Point componentPoint, final Point2D realPoint,
                                            final ViewType viewType) {
        // This panel supplies no hover information; callers get null for any point and view.
        return null;
    }

    @Override
    public JPanel getConfigurationPanel(final ViewType viewType) {
        // No configuration panel is offered for any view type; callers get null.
        return null;
    }
}
