/*
 * Edits the group-influence coefficients of a set of GroupInfluenceable rows for one
 * GroupieVariant in a dialog that is built and then shown at the end of the constructor. A check
 * box reads and writes the variant's group-influence flag and enables or disables the table, the
 * calculation-wizard button and the ARMIE buttons panel to match. The table edits the passed
 * objects through GroupInfluenceableTableModel. The calculation-wizard and reset buttons write
 * straight into those same objects and then repaint the table. All changes land on the caller's
 * variant and array, with no separate apply step in this class.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.GroupInfluenceable;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.datapanel.AdvancedTableEditor;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.FoxtaRenderer;
import evrilio.foxta.gui.datapanel.SmartCellEditor;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.tablemodel.GroupInfluenceableTableModel;

public class GroupInfluenceableWizard extends Wizard {

    private final GroupieVariant variant;
    private final JCheckBox enabledCheckBox;
    private final JPanel mainPanel;
    private final XTable table;
    private final JButton wizardButton;
    private final ARMIEButtonsPanel buttons;
    /**
     * Same array that backs the table model and that the wizard and reset buttons loop over, so
     * every write changes the caller's objects.
     */
    private final GroupInfluenceable[] groupInfluenceables;

    public GroupInfluenceableWizard(GroupieVariant variant, GroupInfluenceable[] groupInfluenceables) {
        // Passes -1, which makes the main constructor select the first row.
        this(variant, groupInfluenceables, -1);
    }

    /**
     * defaultGroupInfluenceableIndex picks the row selected at start. Any negative value selects
     * row 0, an index inside the array selects that row, and an index at or past the end selects
     * nothing (e.g. length 3, index 5 gives no selection).
     */
    public GroupInfluenceableWizard(GroupieVariant variant, GroupInfluenceable[] groupInfluenceables,
                                    int defaultGroupInfluenceableIndex) {
        super(Resource.getLabel("assistant_effet_groupe"));
        this.variant = variant;
        this.groupInfluenceables = groupInfluenceables;
        // création de l'arborescence de composants
        this.mainPanel = new JPanel(new BorderLayout());
        setContentPane(mainPanel);
        this.enabledCheckBox = new JCheckBox(Resource.getLabel("influence_groupe_activee"),
                variant.isGroupInfluenceEnabled());
        enabledCheckBox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The listener refers to table, wizardButton and buttons, which are assigned further down
        // the constructor; it can only run on a user click after construction, so they are set by
        // then.
        enabledCheckBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                variant.setGroupInfluenceEnabled(enabledCheckBox.isSelected());
                table.setEnabled(enabledCheckBox.isSelected());
                wizardButton.setEnabled(enabledCheckBox.isSelected());
                buttons.setEnabled(enabledCheckBox.isSelected());
            }
        });
        mainPanel.add(enabledCheckBox, BorderLayout.NORTH);
        GroupInfluenceableTableModel tableModel = new GroupInfluenceableTableModel(groupInfluenceables);
        this.table = new XTable(tableModel);
        // Initial enabled states are copied from the check box here and at the two buttons,
        // because the listener fires only when the box changes.
        table.setEnabled(enabledCheckBox.isSelected());
        if (defaultGroupInfluenceableIndex > -1) {
            if (defaultGroupInfluenceableIndex < groupInfluenceables.length) {
                table.getSelectionModel().setSelectionInterval(defaultGroupInfluenceableIndex,
                        defaultGroupInfluenceableIndex);
            }
        } else {
            table.getSelectionModel().setSelectionInterval(0, 0);
        }
        table.setDefaultRenderer(String.class, new FoxtaRenderer(SwingConstants.LEFT));
        // Double columns are drawn by a renderer built from the table model and edited with
        // SmartCellEditor; String columns are left-aligned.
        table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(tableModel));
        table.setDefaultEditor(Double.class, new SmartCellEditor());
        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel southPanel = new JPanel(new BorderLayout());
        this.wizardButton = GUIFactory.createButton(Images.EFFET_GROUPE_WIZARD_ICON.getIcon(1f),
                "assistant_effet_groupe_2_tip");
        // The calculation wizard is opened with this dialog as parent, and its result is read
        // right after its constructor returns. When validated, the same four values (Rx, Px, Ry,
        // Py) go into effgpe1 to effgpe4 of every row, and effgpe5 to effgpe8 stay as they were.
        wizardButton.addActionListener(event -> {
            GroupInfluenceCalculationWizard wizard = new GroupInfluenceCalculationWizard(GroupInfluenceableWizard.this,
                    variant);
            if (wizard.isValidated()) {
                for (GroupInfluenceable groupInfluenceable : groupInfluenceables) {
                    groupInfluenceable.setEffgpe1(wizard.getRx());
                    groupInfluenceable.setEffgpe2(wizard.getPx());
                    groupInfluenceable.setEffgpe3(wizard.getRy());
                    groupInfluenceable.setEffgpe4(wizard.getPy());
                }
                // The objects were changed behind the table model, so the table is repainted to
                // show the new values.
                table.repaint();
                table.revalidate();
            }
        });
        wizardButton.setEnabled(enabledCheckBox.isSelected());
        southPanel.add(wizardButton, BorderLayout.WEST);
        this.buttons = new ARMIEButtonsPanel(0, false, true, false, false);
        buttons.setEnabled(enabledCheckBox.isSelected());
        buttons.setTable(table, Resource.getLabel("table2"));
        // The MODIFY_TABLE action opens AdvancedTableEditor on this table, owned by the main
        // frame.
        buttons.addActionListener(ARMIEButtonsPanel.ARMIEButton.MODIFY_TABLE, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new AdvancedTableEditor(MainFrame.getMainFrame(), table, null);
            }
        });
        southPanel.add(buttons, BorderLayout.EAST);
        tablePanel.add(southPanel, BorderLayout.SOUTH);
        mainPanel.add(tablePanel, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        JLabel infoLabel = new JLabel(Resource.getLabel("info_enregistrement"));
        buttonPanel.add(infoLabel);
        buttonPanel.add(Box.createHorizontalStrut(30));
        JButton resetButton = new JButton(Resource.getLabel("reinitialiser_valeurs"));
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int result = JOptionPane.showConfirmDialog(GroupInfluenceableWizard.this,
                        Resource.getLabel("reinitialiser_sur"), Resource.getLabel("confirmation"), JOptionPane.YES_NO_OPTION);
                // Any answer other than Yes, including closing the confirmation box, leaves the
                // values untouched.
                if (result != JOptionPane.YES_OPTION) {
                    return;
                }
                // Unlike the calculation wizard, the reset writes all eight coefficients, setting
                // each to 1.0 on every row.
                for (GroupInfluenceable groupInfluenceable : groupInfluenceables) {
                    groupInfluenceable.setEffgpe1(1.0);
                    groupInfluenceable.setEffgpe2(1.0);
                    groupInfluenceable.setEffgpe3(1.0);
                    groupInfluenceable.setEffgpe4(1.0);
                    groupInfluenceable.setEffgpe5(1.0);
                    groupInfluenceable.setEffgpe6(1.0);
                    groupInfluenceable.setEffgpe7(1.0);
                    groupInfluenceable.setEffgpe8(1.0);
                }
                table.repaint();
                table.revalidate();
            }
        });
        buttonPanel.add(resetButton);
        JButton closeButton = new JButton(Resource.getLabel("fermer"));
        closeButton.setFont(closeButton.getFont().deriveFont(Font.BOLD));
        closeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        buttonPanel.add(closeButton);
        // Fixed 700x480 size, centred on the main frame.
        setSize(700, 480);
        setLocationRelativeTo(MainFrame.getMainFrame());
        setResizable(false);

        // affichage
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        // Shown only after every component and listener exists, so the dialog is complete when it
        // appears.
        setVisible(true);
    }

}
