/*
 * Edits the load inputs of a SemiprofVariant: the X, Y and Z coordinates of the load application
 * point, a table of head loads with a dialog for weighting factors, and an optional table of
 * distributed loads. Each edit is written straight into the variant, which all sub-panels and
 * dialogs share, and is then followed by notifyInputPanel. The constructor builds the three
 * sub-panels in order into mainPanel. updateDataPanel later re-reads the variant to resync the
 * weighting button state and whether the distributed table is shown. isCorrectlyFilled accepts the
 * input once at least one head load exists.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import evrilio.common.GUIFactory;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.foxta.business.module.semiprof.Combination;
import evrilio.foxta.business.module.semiprof.SemiprofVariant;
import evrilio.foxta.business.module.semiprof.SoilDefinitionMode;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.SemiprofDistributedLoadTableModel;
import evrilio.foxta.gui.tablemodel.SemiprofHeadLoadTableModel;
import evrilio.foxta.gui.wizard.ClipboardInputWizard;

/**
 * Data panel for <u>load</u> parameters.
 */
public class SemiprofLoadDataPanel extends AbstractSemiprofFrontViewDataPanel {

    /**
     * FlowLayout places the three sub-panels left to right in the order they are added. The panel
     * is kept as a field so updateDataPanel can revalidate it after the distributed table is shown
     * or hidden.
     */
    private final JPanel mainPanel = new JPanel(new FlowLayout());

    /**
     * Assigned during construction by createHeadLoadPanel rather than at declaration, so it cannot
     * be final. updateDataPanel toggles it with the same soil-mode rule used at creation.
     */
    private JButton safetyFactorButton;

    /**
     * Assigned last in the constructor, after the other two sub-panels. updateDataPanel forwards
     * to it.
     */
    private final ChargeRepartiesPanel chargesRepartiesPanel;

    /**
     * Order matters: the application point panel, then head loads, then distributed loads. This
     * gives the left-to-right order inside mainPanel. Both fields used by updateDataPanel are set
     * before the constructor returns.
     */
    public SemiprofLoadDataPanel(SemiprofVariant variant) {
        super(Resource.getLabel("panel_data_conditions_limites"), variant);

        // Creates the main panel
        mainPanel.setMinimumSize(new Dimension(750, 100));
        // The same mainPanel object is handed to the base class before it is filled, so sub-panels
        // added afterwards still appear in the central area.
        addCentralPanel(mainPanel);

        // Creates the "application point" sub-panel
        mainPanel.add(createApplicationPointPanel());

        // Creates the "head load" sub-panel
        mainPanel.add(createHeadLoadPanel());

        // Creates the "distributed load" sub-panel (optional)
        chargesRepartiesPanel = new ChargeRepartiesPanel();
        // The distributed-load panel decides for itself whether its table is visible, based on the
        // variant's distributed-load flag.
        mainPanel.add(chargesRepartiesPanel);
    }

    /**
     * Creates the panel related to the application point
     */
    private JPanel createApplicationPointPanel() {
        // Three size presets shared by the row header, the X/Y/Z labels and the spinners, all 24
        // px high so the row lines up.
        final Dimension rowHeaderPreferredSize = new Dimension(200, 24);
        final Dimension dataLabelsPreferredSize = new Dimension(50, 24);
        final Dimension dataSpinnersPreferredSize = new Dimension(100, 24);

        // Panel contents
        final JLabel applicationPointLabel = new JLabel(Resource.getLabel("coordonnees_point_application"));
        applicationPointLabel.setPreferredSize(rowHeaderPreferredSize);

        final JLabel applicationPointXLabel = new JLabel(Resource.getLabel("x_m_2"));
        applicationPointXLabel.setPreferredSize(dataLabelsPreferredSize);
        // Starts at the variant's current X, bounded to ±1E10 and stepping by 0.5. For example, an
        // initial X of 2.0 steps up to 2.5.
        final JSpinner applicationPointXSpinner = GUIFactory.createSpinnerNum(variant.getLoadX(), -1E10, 1E10, 0.5, 30, GUIFactory.DECIMAL_FORMATTER_00);
        applicationPointXSpinner.setPreferredSize(dataSpinnersPreferredSize);
        // Every spinner change is copied back into the variant and then announced. The Double cast
        // relies on the factory's numeric spinner holding Double values. The Y and Z spinners
        // below follow the same pattern.
        applicationPointXSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                variant.setLoadX((Double)applicationPointXSpinner.getValue());
                notifyInputPanel();
            }
        });

        final JLabel applicationPointYLabel = new JLabel(Resource.getLabel("y_m_2"));
        applicationPointYLabel.setPreferredSize(dataLabelsPreferredSize);
        // Same bounds and step as X, reading and writing the variant's Y coordinate.
        final JSpinner applicationPointYSpinner = GUIFactory.createSpinnerNum(variant.getLoadY(), -1E10, 1E10, 0.5, 30, GUIFactory.DECIMAL_FORMATTER_00);
        applicationPointYSpinner.setPreferredSize(dataSpinnersPreferredSize);
        applicationPointYSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                variant.setLoadY((Double)applicationPointYSpinner.getValue());
                notifyInputPanel();
            }
        });

        final JLabel applicationPointZLabel = new JLabel(Resource.getLabel("z_m_2"));
        applicationPointZLabel.setPreferredSize(dataLabelsPreferredSize);
        // Same bounds and step as X, reading and writing the variant's Z coordinate.
        final JSpinner applicationPointZSpinner = GUIFactory.createSpinnerNum(variant.getLoadZ(), -1E10, 1E10, 0.5, 30, GUIFactory.DECIMAL_FORMATTER_00);
        applicationPointZSpinner.setPreferredSize(dataSpinnersPreferredSize);
        applicationPointZSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                variant.setLoadZ((Double)applicationPointZSpinner.getValue());
                notifyInputPanel();
            }
        });

        // Horizontal gap in pixels placed between the X, Y and Z groups.
        final int horizontalSeparatorWidth = 20;

        // Panel creation
        final JPanel applicationPointPanel = new JPanel(new BorderLayout());
        // The height is pinned to 100 px by the minimum and maximum sizes, while the width may
        // stretch up to 10000 px.
        applicationPointPanel.setMinimumSize(new Dimension(0, 100));
        applicationPointPanel.setMaximumSize(new Dimension(10000, 100));
        final JPanel boxPanel = new JPanel();
        boxPanel.setLayout(new BoxLayout(boxPanel, BoxLayout.Y_AXIS));
        applicationPointPanel.add(boxPanel);
        // Titled line border matching the other sub-panels of this data panel.
        applicationPointPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("point_application_chargement")));

        // Components add
        final JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel.add(applicationPointLabel);
        panel.add(applicationPointXLabel);
        panel.add(applicationPointXSpinner);
        panel.add(Box.createHorizontalStrut(horizontalSeparatorWidth));
        panel.add(applicationPointYLabel);
        panel.add(applicationPointYSpinner);
        panel.add(Box.createHorizontalStrut(horizontalSeparatorWidth));
        panel.add(applicationPointZLabel);
        panel.add(applicationPointZSpinner);
        // A 24 px vertical strut keeps the flow row at least one control-height tall.
        panel.add(Box.createVerticalStrut(24));
        boxPanel.add(panel);

        return applicationPointPanel;
    }

    /**
     * Crée le panneau relatif au chargement multiple en tête de semelle.
     */
    private JPanel createHeadLoadPanel() {
        /*
         * Table data
         */
        // Panel creation
        final JPanel headLoadPanel = new JPanel(new BorderLayout());

        // Table data model
        final SemiprofHeadLoadTableModel headLoadTableModel = new SemiprofHeadLoadTableModel(variant);
        // The table is built on a model created from the variant, so edits made in the table reach
        // the same variant object the other sub-panels use.
        final DynamicXTable headLoadTable = new DynamicXTable(headLoadTableModel);
        final JScrollPane headLoadScrollPane = new JScrollPane(headLoadTable);
        headLoadScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        headLoadScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        // Table design
        headLoadTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
        headLoadTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(headLoadTableModel));
        headLoadTable.setDefaultEditor(Double.class, new SmartCellEditor());
        headLoadTable.setDefaultEditor(Combination.class, new DefaultCellEditor(GUIFactory.createComboBox(Combination.class)));

        // Panel design
        headLoadPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("chargement_multiple_en_tete")));
        headLoadPanel.add(headLoadScrollPane, BorderLayout.CENTER);

        /*
         * Create the ARD button panel
         */
        // Creation
        final ARMIEButtonsPanel headLoadArdsPanel = new ARMIEButtonsPanel(0, false, true, true, false);
        // Binds the button panel to the head-load table, under the label used for that table.
        headLoadArdsPanel.setTable(headLoadTable, Resource.getLabel("table_chargement_multiple"));
        // Final panel
        final JPanel headLoadArdsPanelPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        headLoadArdsPanelPanel.add(headLoadArdsPanel);
        final JPanel headLoadButtonPanel = new JPanel(new BorderLayout());
        // The south button row holds the row-editing buttons on the east and, further below, the
        // help and weighting buttons on the west.
        headLoadPanel.add(headLoadButtonPanel, BorderLayout.SOUTH);
        headLoadButtonPanel.add(headLoadArdsPanelPanel, BorderLayout.EAST);

        final JButton helpButton = new JButton(Images.POINT_INTERROGATION.getIcon(.4f));
        helpButton.setToolTipText(Resource.getLabel("chargement_multiple_en_tete"));
        // Opens an image dialog over the main frame showing the head-load illustration. Nothing is
        // written to the variant.
        helpButton.addActionListener(e -> {
            GUIFactory.createImageDialog(MainFrame.getMainFrame(), "chargement_multiple_en_tete", false, Images.SEMIPROF_CHARGE_TETE_NEW.getIcon(.7f).getImage());
        });
        final JPanel helpButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        helpButtonPanel.add(helpButton);
        // bouton "coefficients de pondération"
        safetyFactorButton = GUIFactory.createButton(Resource.getLabel("coefficients_ponderation") + "...");
        // The button is disabled when the soil is defined by reaction laws. updateDataPanel
        // repeats this test so the state follows later mode changes.
        safetyFactorButton.setEnabled(variant.getSoilDefinitionMode() != SoilDefinitionMode.BY_REACTION_LAWS);
        safetyFactorButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is filled with the variant's five factors and heta. Its constructor
                // ends with setVisible(true), and isModified is read right after construction,
                // which relies on that call blocking until the dialog is disposed.
                SafetyFactorDialog safetyFactorDialog = new SafetyFactorDialog(
                        variant.getSafetyFactor1(),
                        variant.getSafetyFactor2(),
                        variant.getSafetyFactor3(),
                        variant.getSafetyFactor4(),
                        variant.getSafetyFactor5(),
                        variant.getHeta());

                // All six values are copied back only after OK. Cancel or closing the window
                // leaves the variant and the input panel untouched.
                if (safetyFactorDialog.isModified()) {
                    variant.setSafetyFactor1(safetyFactorDialog.getSafetyFactor1());
                    variant.setSafetyFactor2(safetyFactorDialog.getSafetyFactor2());
                    variant.setSafetyFactor3(safetyFactorDialog.getSafetyFactor3());
                    variant.setSafetyFactor4(safetyFactorDialog.getSafetyFactor4());
                    variant.setSafetyFactor5(safetyFactorDialog.getSafetyFactor5());
                    variant.setHeta(safetyFactorDialog.getHeta());
                    notifyInputPanel();
                }
            }
        });
        helpButtonPanel.add(safetyFactorButton);

        headLoadButtonPanel.add(helpButtonPanel, BorderLayout.WEST);

        /*
         * Listeners
         */
        headLoadArdsPanel.addActionListener(ARMIEButtonsPanel.ARMIEButton.ADD_ROW, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // After the model adds its default row, the scroll pane is revalidated so its
                // viewport picks up the new table height. The input panel is then notified.
                headLoadTable.getDirectTableModel().addDefaultRow();
                headLoadScrollPane.revalidate();
                notifyInputPanel();
            }
        });
        headLoadArdsPanel.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ROW, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // getSelectedRow returns -1 when nothing is selected, and in that case nothing is
                // removed. With a multi-row selection, only the first selected row is deleted. The
                // notification happens either way.
                if (headLoadTable.getSelectedRow() > -1) {
                    headLoadTable.getDirectTableModel().removeRow(headLoadTable.getSelectedRow());
                }
                headLoadScrollPane.revalidate();
                notifyInputPanel();
            }
        });
        headLoadArdsPanel.addActionListener(ARMIEButtonsPanel.ARMIEButton.DELETE_ALL_ROWS, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Empties the table; the scroll pane is relaid out and the input panel notified
                // just as for a single removal.
                headLoadTable.getDirectTableModel().removeAllRows();
                headLoadScrollPane.revalidate();
                notifyInputPanel();
            }
        });
        headLoadArdsPanel.addActionListener(ARMIEButtonsPanel.ARMIEButton.MODIFY_TABLE, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the advanced editor on the head-load table. The lambda builds, for that
                // editor, a clipboard input wizard with an extra column coded by Combination, so
                // pasted data can fill the enum column.
                new AdvancedTableEditor(MainFrame.getMainFrame(), headLoadTable, SemiprofLoadDataPanel.this, (AdvancedTableEditor editor) -> {
                    return new ClipboardInputWizard(editor, new ClipboardInputWizard.CodedEnumAdditionalColumn<>(Combination.class));
                });
            }
        });
        // Covers changes made directly in table cells, which do not pass through the button
        // listeners above.
        headLoadTableModel.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                notifyInputPanel();
            }
        });

        return headLoadPanel;
    }

    /**
     * Resyncs the panel after the variant changed elsewhere: first the weighting button state,
     * then the distributed panel, then layout and repaint, and finally the notification.
     */
    @Override
    public void updateDataPanel() {
        // The safety factor button is disabled when the soil is defined by reaction laws
        safetyFactorButton.setEnabled(variant.getSoilDefinitionMode() != SoilDefinitionMode.BY_REACTION_LAWS);
        // Update the "distributed" load parameters panel
        chargesRepartiesPanel.updateDataPanel();
        // Revalidate the main panel
        mainPanel.revalidate();
        // The distributed-load scroll pane is revalidated on its own, in addition to mainPanel.
        chargesRepartiesPanel.revalidateScrollPane();
        repaint();
        notifyInputPanel();
    }

    @Override
    public boolean isCorrectlyFilled() {
        // Only the head-load count is checked. With zero head loads the panel reports itself as
        // not correctly filled; the coordinates and distributed loads are not checked.
        boolean correctlyFilled = true;

        if (variant.getHeadLoadCount() == 0) {
            correctlyFilled = false;
        }

        return correctlyFilled;
    }

    @Override
    public String getErrorTooltip() {
        // The tooltip text comes from a fixed resource key, whatever the reason the check failed.
        return Resource.getLabel("tip_semiprof_onglet_charges");
    }

    /**
     * Inner class related to the "distributed [head] load" parameters panel
     */
    private class ChargeRepartiesPanel extends JPanel {
        /**
         * The activate/desactivate distributed load checkbox
         */
        private final JCheckBox chargesRepartiesCheckBox;

        /**
         * The associated scroll pane
         */
        private final JScrollPane chargesRepartiesScrollPane;

        /**
         * The table's scroll pane sits in CENTER only while the checkbox is selected. The checkbox
         * listener adds or removes it, and updateDataPanel does the same from the variant's flag.
         */
        private ChargeRepartiesPanel() {
            super(new BorderLayout());

            // distributed load check box design
            chargesRepartiesCheckBox = GUIFactory.createCheckBox("activer_charges_reparties_lineiques", null, variant.isDistributedLoadEnabled(), "activer_charges_reparties_lineiques");

            // distributed load table model design
            SemiprofDistributedLoadTableModel semiprofDistributedLoadTableModel = new SemiprofDistributedLoadTableModel(variant);
            // A plain XTable over a model built from the variant. Its model listener notifies the
            // input panel whenever a cell changes.
            XTable chargesRepartiesTable = new XTable(semiprofDistributedLoadTableModel);
            chargesRepartiesTable.getModel().addTableModelListener(new TableModelListener() {
                @Override
                public void tableChanged(TableModelEvent e) {
                    notifyInputPanel();
                }
            });
            chargesRepartiesScrollPane = new JScrollPane(chargesRepartiesTable);
            chargesRepartiesScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            chargesRepartiesScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

            // table renderers
            chargesRepartiesTable.setDefaultRenderer(Integer.class, new FoxtaRenderer(0));
            // String columns use FoxtaRenderer(2), while Double columns take their format per
            // column from the model.
            chargesRepartiesTable.setDefaultRenderer(String.class, new FoxtaRenderer(2));
            chargesRepartiesTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(semiprofDistributedLoadTableModel));

            // table editors
            SmartCellEditor chargesRepartiesSmartCellEditor = new SmartCellEditor();
            chargesRepartiesTable.setDefaultEditor(String.class, chargesRepartiesSmartCellEditor);
            chargesRepartiesTable.setDefaultEditor(Double.class, chargesRepartiesSmartCellEditor);

            // panel design
            setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("charges_reparties_normales_fondation")));
            add(chargesRepartiesCheckBox, BorderLayout.NORTH);
            // The initial visibility of the table comes from the variant's distributed-load flag,
            // read through the checkbox.
            if (chargesRepartiesCheckBox.isSelected()) {
                add(chargesRepartiesScrollPane, BorderLayout.CENTER);
            }

            //ARD button panel
            final ARMIEButtonsPanel repartiesArdsPanel = new ARMIEButtonsPanel(1, false, true, false, false);
            // The row buttons are enabled only while distributed loads are active. The checkbox
            // listener keeps this in step.
            repartiesArdsPanel.setEnabled(chargesRepartiesCheckBox.isSelected());
            repartiesArdsPanel.setTable(chargesRepartiesTable, Resource.getLabel("table_charges_reparties"));
            repartiesArdsPanel.addActionListener(ARMIEButtonsPanel.ARMIEButton.MODIFY_TABLE, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Unlike the head-load table, the advanced editor here is opened without a
                    // clipboard wizard factory.
                    new AdvancedTableEditor(MainFrame.getMainFrame(), chargesRepartiesTable, SemiprofLoadDataPanel.this);
                }
            });

            // listener
            chargesRepartiesCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Showing or hiding the table adds or removes the scroll pane. The flag is
                    // then stored in the variant and mirrored on the buttons. revalidate and
                    // repaint are needed because changing children after layout does not relayout
                    // by itself.
                    if (chargesRepartiesCheckBox.isSelected()) {
                        add(chargesRepartiesScrollPane, BorderLayout.CENTER);
                    } else {
                        remove(chargesRepartiesScrollPane);
                    }
                    variant.setDistributedLoadEnabled(chargesRepartiesCheckBox.isSelected());
                    repartiesArdsPanel.setEnabled(chargesRepartiesCheckBox.isSelected());
                    revalidate();
                    repaint();
                    // Graphical panel update
                    MainFrame.getMainFrame().getGraphicalPanel().updateAll();
                    notifyInputPanel();
                }
            });

            // assembly
            final JPanel repartiesArdsPanelPanel = new JPanel();
            repartiesArdsPanelPanel.add(repartiesArdsPanel);
            add(repartiesArdsPanelPanel, BorderLayout.EAST);
        }

        /**
         * setSelected does not fire the checkbox's ActionListener, so the add/remove is repeated
         * here explicitly. The variant is not written back and the graphical panel is not
         * refreshed.
         */
        private void updateDataPanel() {
            chargesRepartiesCheckBox.setSelected(variant.isDistributedLoadEnabled());
            if (chargesRepartiesCheckBox.isSelected()) {
                // Reached through the outer field, which refers to this same panel instance.
                SemiprofLoadDataPanel.this.chargesRepartiesPanel.add(chargesRepartiesScrollPane, BorderLayout.CENTER);
            } else {
                SemiprofLoadDataPanel.this.chargesRepartiesPanel.remove(chargesRepartiesScrollPane);
            }
            SemiprofLoadDataPanel.this.chargesRepartiesPanel.revalidate();
        }

        /**
         * Gives the outer updateDataPanel access to the private scroll pane for revalidation.
         */
        private void revalidateScrollPane() {
            chargesRepartiesScrollPane.revalidate();
        }

    }

    /**
     * Dialogue de l'affichage des "coefficients de pondération"
     */
    private static class SafetyFactorDialog extends LoggedDialog {

        /**
         * Spinners of input values
         */
        private final JSpinner safetyFactor1Spinner;
        private final JSpinner safetyFactor2Spinner;
        private final JSpinner safetyFactor3Spinner;
        private final JSpinner safetyFactor4Spinner;
        private final JSpinner safetyFactor5Spinner;
        /**
         * Holds the sixth value, returned by getHeta and stored in the variant with setHeta. The
         * five factor spinners above work the same way.
         */
        private final JSpinner hetaSpinner;

        /**
         * OK button
         */
        private final JButton okButton;

        /**
         * Internal flag indicating if data have been modified.
         */
        private boolean modified = false;

        /**
         * Constructor initialising the dialog parameters
         */
        private SafetyFactorDialog(double safetyFactor1, double safetyFactor2,
                                   double safetyFactor3, double safetyFactor4, double safetyFactor5, double heta) {
            // Builds all controls from the six initial values and then shows itself as the last
            // step, so the caller receives the dialog only after it has been closed.
            super(MainFrame.getMainFrame(), Resource.getLabel("coefficients_ponderation"), true);

            // Listeners
            addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent e) {
                    SafetyFactorDialog.this.dispose();
                }
            });

            // Main panel
            final JPanel panel = new JPanel(new BorderLayout(0, 10));
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

            // Bottom panel design
            final JPanel buttonPanel = new JPanel();
            panel.add(buttonPanel, BorderLayout.SOUTH);

            // Buttons design (ok and cancel)
            okButton = new JButton(Resource.getLabel("btn_ok"));
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // modified is set before dispose so the caller, resuming after setVisible
                    // returns, sees true.
                    modified = true;
                    dispose();
                }
            });
            okButton.setPreferredSize(new Dimension(73, 24));
            buttonPanel.add(okButton);

            final JButton cancelButton = new JButton(Resource.getLabel("btn_annuler"));
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            cancelButton.setPreferredSize(new Dimension(73, 24));
            buttonPanel.add(cancelButton);

            // Two columns data panel design and data components design
            final JPanel dataPanel = new JPanel(new GridLayout(6, 1, 0, 10));
            panel.add(dataPanel, BorderLayout.CENTER);

            final JPanel dataPanel1 = new JPanel(new BorderLayout(10, 0));
            dataPanel.add(dataPanel1);

            final JPanel dataPanel2 = new JPanel(new BorderLayout(10, 0));
            dataPanel.add(dataPanel2);

            final JPanel dataPanel3 = new JPanel(new BorderLayout(10, 0));
            dataPanel.add(dataPanel3);

            final JPanel dataPanel4 = new JPanel(new BorderLayout(10, 0));
            dataPanel.add(dataPanel4);

            final JPanel dataPanel5 = new JPanel(new BorderLayout(10, 0));
            dataPanel.add(dataPanel5);

            final JPanel dataPanel6 = new JPanel(new BorderLayout(10, 0));
            dataPanel.add(dataPanel6);

            // Labels design
            final JLabel safetyFactor1Label = new JLabel(Resource.getLabel("coefficient_securite_1"));
            safetyFactor1Label.setPreferredSize(new Dimension(350, 24));
            dataPanel1.add(safetyFactor1Label, BorderLayout.WEST);

            final JLabel safetyFactor2Label = new JLabel(Resource.getLabel("coefficient_securite_2"));
            safetyFactor2Label.setPreferredSize(new Dimension(350, 24));
            dataPanel2.add(safetyFactor2Label, BorderLayout.WEST);

            final JLabel safetyFactor3Label = new JLabel(Resource.getLabel("coefficient_securite_3"));
            safetyFactor3Label.setPreferredSize(new Dimension(350, 24));
            dataPanel3.add(safetyFactor3Label, BorderLayout.WEST);

            final JLabel safetyFactor4Label = new JLabel(Resource.getLabel("coefficient_securite_4"));
            safetyFactor4Label.setPreferredSize(new Dimension(350, 24));
            dataPanel4.add(safetyFactor4Label, BorderLayout.WEST);

            final JLabel safetyFactor5Label = new JLabel(Resource.getLabel("coefficient_securite_5"));
            safetyFactor5Label.setPreferredSize(new Dimension(350, 24));
            dataPanel5.add(safetyFactor5Label, BorderLayout.WEST);

            final JLabel hetaLabel = new JLabel(Resource.getLabel("coefficient_amplification_dynamique_sous_seisme"));
            hetaLabel.setPreferredSize(new Dimension(350, 24));
            dataPanel6.add(hetaLabel, BorderLayout.WEST);

            // inputs
            ChangeListener spinnerListener = event -> updateOkButtonState();

            // Each spinner ranges from 0 to 1e10 with a 0.1 step. For example, a starting factor
            // of 1.35 steps to 1.45.
            safetyFactor1Spinner = GUIFactory.createSpinnerNum(safetyFactor1, 0, 1e10, 0.1, 30, GUIFactory.DECIMAL_FORMATTER_00);
            safetyFactor1Spinner.setPreferredSize(new Dimension(70, 24));
            safetyFactor1Spinner.addChangeListener(spinnerListener);
            dataPanel1.add(safetyFactor1Spinner, BorderLayout.CENTER);

            safetyFactor2Spinner = GUIFactory.createSpinnerNum(safetyFactor2, 0, 1e10, 0.1, 30, GUIFactory.DECIMAL_FORMATTER_00);
            safetyFactor2Spinner.setPreferredSize(new Dimension(70, 24));
            safetyFactor2Spinner.addChangeListener(spinnerListener);
            dataPanel2.add(safetyFactor2Spinner, BorderLayout.CENTER);

            safetyFactor3Spinner = GUIFactory.createSpinnerNum(safetyFactor3, 0, 1e10, 0.1, 30, GUIFactory.DECIMAL_FORMATTER_00);
            safetyFactor3Spinner.setPreferredSize(new Dimension(70, 24));
            safetyFactor3Spinner.addChangeListener(spinnerListener);
            dataPanel3.add(safetyFactor3Spinner, BorderLayout.CENTER);

            safetyFactor4Spinner = GUIFactory.createSpinnerNum(safetyFactor4, 0, 1e10, 0.1, 30, GUIFactory.DECIMAL_FORMATTER_00);
            safetyFactor4Spinner.setPreferredSize(new Dimension(70, 24));
            safetyFactor4Spinner.addChangeListener(spinnerListener);
            dataPanel4.add(safetyFactor4Spinner, BorderLayout.CENTER);

            safetyFactor5Spinner = GUIFactory.createSpinnerNum(safetyFactor5, 0, 1e10, 0.1, 30, GUIFactory.DECIMAL_FORMATTER_00);
            safetyFactor5Spinner.setPreferredSize(new Dimension(70, 24));
            safetyFactor5Spinner.addChangeListener(spinnerListener);
            dataPanel5.add(safetyFactor5Spinner, BorderLayout.CENTER);

            hetaSpinner = GUIFactory.createSpinnerNum(heta, 0, 1e10, 0.1, 30, GUIFactory.DECIMAL_FORMATTER_00);
            hetaSpinner.setPreferredSize(new Dimension(70, 24));
            hetaSpinner.addChangeListener(spinnerListener);
            dataPanel6.add(hetaSpinner, BorderLayout.CENTER);

            // update
            updateOkButtonState();

            // Design
            setContentPane(panel);
            // pack runs after setSize and resizes the window to the preferred sizes, so the
            // 450×270 size is replaced by the packed one.
            setSize(450, 270);
            pack();
            setResizable(false);
            setLocationRelativeTo(MainFrame.getMainFrame());
            // With this setting, closing the window goes only through the window listener, which
            // disposes without marking the dialog modified.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            // Called last so every control and listener exists before the dialog appears.
            setVisible(true);
        }

        /**
         * Updates the OK button state.
         */
        private void updateOkButtonState() {
            // OK is enabled only when every one of the six values is non-negative. For example,
            // the values 1.35, 1.5, 1.0, 1.0, 1.0, 0.0 all pass the test.
            okButton.setEnabled(
                    getSafetyFactor1() >= 0.0 &&
                            getSafetyFactor2() >= 0.0 &&
                            getSafetyFactor3() >= 0.0 &&
                            getSafetyFactor4() >= 0.0 &&
                            getSafetyFactor5() >= 0.0 &&
                            getHeta() >= 0.0);
        }

        // getters
        private double getSafetyFactor1() {
            // Unboxes the spinner value; the cast assumes the numeric spinner holds a Double. The
            // other getters do the same for their spinners.
            return (Double) safetyFactor1Spinner.getValue();
        }

        private double getSafetyFactor2() {
            return (Double) safetyFactor2Spinner.getValue();
        }

        private double getSafetyFactor3() {
            return (Double) safetyFactor3Spinner.getValue();
        }

        private double getSafetyFactor4() {
            return (Double) safetyFactor4Spinner.getValue();
        }

        private double getSafetyFactor5() {
            return (Double) safetyFactor5Spinner.getValue();
        }

        private double getHeta() {
            return (Double) hetaSpinner.getValue();
        }

        /**
         * True only after OK was pressed; Cancel and the close box leave it false.
         */
        private boolean isModified() {
            return modified;
        }

    }

}
