/*
 * Imports Groupie input from a result file of either the Taspie module (RES06) or the Piecoef
 * module (RES10) found in the current result container, chosen on one of two tabs. Each tab is a
 * ModulePanel subclass that supplies a file-name filter, a decoder built from the file's input
 * stream, and read-only preview fields filled from that decoder. Filling the preview also turns
 * the wizard's OK button on or off. getWizardResult builds the output from the tab selected at
 * that moment, adding the decoder, and for Piecoef the axis destination, and then the destination
 * pile rows. Those rows start as the single row given to the constructor and can be replaced
 * through the SelectionChooser dialog opened by the change-destination button.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import evrilio.common.Common;
import evrilio.common.ListenableButtonGroup;
import evrilio.common.LoggedDialog;
import evrilio.common.MessagedThrowable;
import evrilio.common.Resource;
import evrilio.common.SmartConstraints;
import evrilio.common.result.ResultContainer;
import evrilio.foxta.business.Family;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.Groupie;
import evrilio.foxta.business.module.piecoef.Piecoef;
import evrilio.foxta.business.module.piecoef.PiecoefResultManager;
import evrilio.foxta.business.module.taspie.Taspie;
import evrilio.foxta.business.module.taspie.TaspieResultManager;
import evrilio.foxta.file.PiecoefRes10Decoder;
import evrilio.foxta.file.TaspieRes06Decoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.NullTabPreviewPainter;

public class GroupieWizard extends ImportFromFileWizard {

    private final JTabbedPane modulesTabbedPane;

    // modules panel
    private final TaspiePanel taspiePanel;
    private final PiecoefPanel piecoefPanel;

    /**
     * Indices of the piles that receive the import. They are replaced only by SelectionChooser's
     * OK button and are always put into the wizard result.
     */
    private int[] destinationRows;

    /**
     * Tells which plane or planes the Piecoef values are meant for; getAxisDestination picks it
     * from the three radio buttons.
     */
    public enum PiecoefAxisDestination {
        TO_BOTH,
        TO_0XZ,
        TO_0YZ;
    }

    /**
     * selectedRow becomes the only destination row until the user changes it.
     */
    public GroupieWizard(int selectedRow) {
        super(Resource.getLabel("titre_assistant_groupie"));
        this.destinationRows = new int[]{selectedRow};

        // addition du wizard au dialog
        modulesTabbedPane = new JTabbedPane();
        // Sets a NullTabPreviewPainter as the tab pane's preview painter through a client
        // property.
        modulesTabbedPane.putClientProperty("lafwidgets.tabbedpanePreviewPainter", new NullTabPreviewPainter());
        modulesTabbedPane.addChangeListener(new TabbedPaneChangeListener(GroupieWizard.this));
        addWizardContent(modulesTabbedPane);

        // ajout du panel de gestion de Taspie
        taspiePanel = new TaspiePanel();
        // Tab order matters: getWizardResult treats index 0 as Taspie and index 1 as Piecoef.
        modulesTabbedPane.addTab(Resource.getLabel("importer_depuis_taspie"), taspiePanel);
        // ajout du panel de gestion de Piecoef
        piecoefPanel = new PiecoefPanel();
        modulesTabbedPane.addTab(Resource.getLabel("importer_depuis_piecoef"), piecoefPanel);

        // ajout bouton changer destination
        JButton changeSelectionButton = new JButton(Resource.getLabel("changer_destination"));
        changeSelectionButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new SelectionChooser();
            }
        });
        // The strut separates the change-destination button from the buttons already in the
        // inherited button panel.
        buttonPanel.add(Box.createHorizontalStrut(50));
        buttonPanel.add(changeSelectionButton);

        // updating wizard
        updateWizardFromCurrentResultContainer(getCurrentResultContainer());

        // affichage
        setVisible(true);
    }

    /**
     * Only the tab selected at call time can contribute a decoder, and only if its panel reports
     * itself valid for import. The destination rows are added in every case. For example, on the
     * Piecoef tab with a file selected, the result holds the Piecoef decoder, the axis destination
     * and destinationRows; with no file selected it holds only destinationRows.
     */
    @Override
    public WizardResult getWizardResult() {
        WizardResult wizardResult = new WizardResult();

        // récupération de la sélection de Taspie
        if (modulesTabbedPane.getSelectedIndex() == 0 && taspiePanel.isValidForImport()) {
            taspiePanel.fillWizardResult(wizardResult);
        }

        // récupération de la sélection de Piecoef
        if (modulesTabbedPane.getSelectedIndex() == 1 && piecoefPanel.isValidForImport()) {
            piecoefPanel.fillWizardResult(wizardResult);
        }

        // indiquer la sélection des piéeux de destination
        wizardResult.put(destinationRows);

        return wizardResult;
    }

    @Override
    protected void updateWizardFromCurrentResultContainer(ResultContainer resultContainer) {
        // Both lists are refreshed, not just the visible one, so switching tabs shows files from
        // the same container.
        taspiePanel.updateList(resultContainer);
        piecoefPanel.updateList(resultContainer);
        repaint();
    }

    /**
     * Taspie tab: previews the value returned by getRaideursKp of the selected RES06 file in one
     * disabled field.
     */
    protected class TaspiePanel extends ModulePanel<Taspie, TaspieRes06Decoder> {

        private final JTextField taspieMuTextField;

        protected TaspiePanel() {
            super(GroupieWizard.this, Taspie.getModule(), new RES06FileAnalyzer());

            JLabel taspieMuLabel = new JLabel(Resource.getLabel("mu_symbole2"));
            // Label and field share row 0 of the data panel, with true passed for the label and
            // false for the field.
            getDataPanel().add(taspieMuLabel, createPanelConstraints(true, 0));
            taspieMuTextField = new JTextField("", 40);
            taspieMuTextField.setHorizontalAlignment(JTextField.LEFT);
            taspieMuTextField.setEnabled(false);
            getDataPanel().add(taspieMuTextField, createPanelConstraints(false, 0));

            // The horizontal struts in row 1 keep the label and field columns at least 90 and 210
            // pixels wide.
            getDataPanel().add(Box.createHorizontalStrut(90), new SmartConstraints(0, 1).setInsets(5).setFill(
                    GridBagConstraints.BOTH));
            getDataPanel().add(Box.createHorizontalStrut(210), new SmartConstraints(1, 1, 2, 1).setInsets(5).setFill(
                    GridBagConstraints.BOTH));
        }

        @Override
        protected boolean isValidForImport() {
            // Importable only when a file is selected and the wizard has not been cancelled.
            return !isSelectionEmpty() && !GroupieWizard.this.isCancelled();
        }

        @Override
        protected void fillWizardResult(WizardResult wizardResult) {
            // The file is decoded again at import time rather than reusing the preview decoder; if
            // reading fails, the error is logged and null is put into the result.
            wizardResult.put(getDecoderFromFileName(getSelectedResultFile().getFileName(), true));
        }

        @Override
        protected void updateComponents(TaspieRes06Decoder decodeurRES06) {
            // A null decoder clears the preview and disables OK, so a file that could not be read
            // cannot be confirmed.
            if (decodeurRES06 == null) {
                taspieMuTextField.setText("");
                GroupieWizard.this.setOkButtonEnabled(false);
            } else {
                taspieMuTextField.setText("" + decodeurRES06.getRaideursKp());
                GroupieWizard.this.setOkButtonEnabled(true);
            }
        }

        @Override
        protected TaspieRes06Decoder getDecoderFromFileName(String fileName, boolean silently) {
            try {
                // A read error is logged with the main frame as parent and turned into a null
                // return; both callers treat null as a file that cannot be used.
                return new TaspieRes06Decoder(GroupieWizard.this.getCurrentResultContainer().getFileInputStream(fileName));
            } catch (IOException e) {
                Common.getLogger().error(
                        new MessagedThrowable("Error when reading the RES06 file", e),
                        MainFrame.getMainFrame());
                return null;
            }
        }
    }

    /**
     * Accepts names that start with the Taspie module bigram and end with the RES06 extension, and
     * reads the variant number from the text between the first and last dots. For example
     * "ab.12.r06" has dots at 2 and 5, so substring(3, 5) gives "12", which parses to 12. A name
     * with fewer than two dots, or with non-numeric text between them, throws inside the try and
     * yields -1.
     */
    private static class RES06FileAnalyzer implements FileAnalyzer {
        @Override
        public boolean acceptFileName(String fileName) {
            return fileName.startsWith(Taspie.getModule().getModuleBigram()) &&
                    fileName.endsWith(TaspieResultManager.RES06.getExtension());
        }

        @Override
        public int getVariantNumber(String fileName) {
            try {
                return Integer.parseInt(
                        fileName.substring(fileName.indexOf(".") + 1, fileName.lastIndexOf(".")));
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /**
     * Piecoef tab: six disabled preview fields on rows 1 to 6, three axis radio buttons on rows 7
     * to 9, and width struts on row 10.
     */
    protected class PiecoefPanel extends ModulePanel<Piecoef, PiecoefRes10Decoder> {

        private final JTextField piecoefCalculationDateTextField;
        private final JTextField piecoefR1TextField;
        private final JTextField piecoefR2TextField;
        private final JTextField piecoefR3TextField;
        private final JTextField piecoefT0TextField;
        private final JTextField piecoefM0TextField;
        // piecoef axis selection
        private final JRadioButton piecoefXZAxisRadioButton;
        private final JRadioButton piecoefYZAxisRadioButton;
        private final JRadioButton piecoefBothAxisRadioButton;

        protected PiecoefPanel() {
            // Piecoef files are matched on the Piecoef module bigram and the RES10 extension.
            super(GroupieWizard.this, Piecoef.getModule(), new StandardFileAnalyzer(
                    Piecoef.getModule().getModuleBigram(),
                    PiecoefResultManager.RES10.getExtension()));
            JLabel piecoefCalculationDateLabel = new JLabel(Resource.getLabel("date_calcul"));
            getDataPanel().add(piecoefCalculationDateLabel, createPanelConstraints(true, 1));
            piecoefCalculationDateTextField = new JTextField("", 40);
            piecoefCalculationDateTextField.setHorizontalAlignment(JTextField.LEFT);
            piecoefCalculationDateTextField.setEnabled(false);
            getDataPanel().add(piecoefCalculationDateTextField, createPanelConstraints(false, 1));
            JLabel piecoefR1Label = new JLabel(Resource.getLabel("ro1_symbole2"));
            getDataPanel().add(piecoefR1Label, createPanelConstraints(true, 2));
            piecoefR1TextField = new JTextField("", 40);
            piecoefR1TextField.setHorizontalAlignment(JTextField.LEFT);
            piecoefR1TextField.setEnabled(false);
            getDataPanel().add(piecoefR1TextField, createPanelConstraints(false, 2));
            JLabel piecoefR2Label = new JLabel(Resource.getLabel("ro2_symbole2"));
            getDataPanel().add(piecoefR2Label, createPanelConstraints(true, 3));
            piecoefR2TextField = new JTextField("", 40);
            piecoefR2TextField.setHorizontalAlignment(JTextField.LEFT);
            piecoefR2TextField.setEnabled(false);
            getDataPanel().add(piecoefR2TextField, createPanelConstraints(false, 3));
            JLabel piecoefR3Label = new JLabel(Resource.getLabel("ro3_symbole2"));
            getDataPanel().add(piecoefR3Label, createPanelConstraints(true, 4));
            piecoefR3TextField = new JTextField("", 40);
            piecoefR3TextField.setHorizontalAlignment(JTextField.LEFT);
            piecoefR3TextField.setEnabled(false);
            getDataPanel().add(piecoefR3TextField, createPanelConstraints(false, 4));
            JLabel piecoefT0Label = new JLabel(Resource.getLabel("t0_symbole2"));
            getDataPanel().add(piecoefT0Label, createPanelConstraints(true, 5));
            piecoefT0TextField = new JTextField("", 40);
            piecoefT0TextField.setHorizontalAlignment(JTextField.LEFT);
            piecoefT0TextField.setEnabled(false);
            getDataPanel().add(piecoefT0TextField, createPanelConstraints(false, 5));
            JLabel piecoefM0Label = new JLabel(Resource.getLabel("m0_symbole2"));
            getDataPanel().add(piecoefM0Label, createPanelConstraints(true, 6));
            piecoefM0TextField = new JTextField("", 40);
            piecoefM0TextField.setHorizontalAlignment(JTextField.LEFT);
            piecoefM0TextField.setEnabled(false);
            getDataPanel().add(piecoefM0TextField, createPanelConstraints(false, 6));

            // axis selection
            piecoefXZAxisRadioButton = new JRadioButton(Resource.getLabel("importer_xz"));
            getDataPanel().add(piecoefXZAxisRadioButton, new SmartConstraints(0, 7, 3, 1).setInsets(5).setFill(
                    GridBagConstraints.BOTH));
            piecoefYZAxisRadioButton = new JRadioButton(Resource.getLabel("importer_yz"));
            getDataPanel().add(piecoefYZAxisRadioButton, new SmartConstraints(0, 8, 3, 1).setInsets(5).setFill(
                    GridBagConstraints.BOTH));
            piecoefBothAxisRadioButton = new JRadioButton(Resource.getLabel("importer_les_deux"));
            getDataPanel().add(piecoefBothAxisRadioButton, new SmartConstraints(0, 9, 3, 1).setInsets(5).setFill(
                    GridBagConstraints.BOTH));

            getDataPanel().add(Box.createHorizontalStrut(90), new SmartConstraints(0, 10).setInsets(5).setFill(
                    GridBagConstraints.BOTH));
            getDataPanel().add(Box.createHorizontalStrut(210), new SmartConstraints(1, 10, 2, 1).setInsets(5).setFill(
                    GridBagConstraints.BOTH));

            // Grouping makes the three radio buttons mutually exclusive; "both" is selected by
            // default, so TO_BOTH is returned unless the user changes it.
            ListenableButtonGroup listenableButtonGroup = new ListenableButtonGroup();
            listenableButtonGroup.add(piecoefXZAxisRadioButton);
            listenableButtonGroup.add(piecoefYZAxisRadioButton);
            listenableButtonGroup.add(piecoefBothAxisRadioButton);
            piecoefBothAxisRadioButton.setSelected(true);
        }

        @Override
        protected boolean isValidForImport() {
            return !isSelectionEmpty() && !GroupieWizard.this.isCancelled();
        }

        @Override
        protected void fillWizardResult(WizardResult wizardResult) {
            // Order of the puts: the decoder (null if reading failed) and then the axis
            // destination.
            wizardResult.put(getDecoderFromFileName(getSelectedResultFile().getFileName(), true));
            // retourner la destination sur 0xz, 0yz ou les deux
            wizardResult.put(getAxisDestination());
        }

        @Override
        protected void updateComponents(PiecoefRes10Decoder decoder) {
            if (decoder == null) {
                piecoefCalculationDateTextField.setText("");
                piecoefR1TextField.setText("");
                piecoefR2TextField.setText("");
                piecoefR3TextField.setText("");
                piecoefT0TextField.setText("");
                piecoefM0TextField.setText("");
                GroupieWizard.this.setOkButtonEnabled(false);
            } else {
                // The date field always shows the "not available" label; no date is read from the
                // decoder.
                piecoefCalculationDateTextField.setText(Resource.getLabel("date_non_disponible"));
                piecoefR1TextField.setText("" + decoder.getRho1());
                piecoefR2TextField.setText("" + decoder.getRho2());
                piecoefR3TextField.setText("" + decoder.getRho3());
                piecoefT0TextField.setText("" + decoder.getT0());
                piecoefM0TextField.setText("" + decoder.getM0());
                GroupieWizard.this.setOkButtonEnabled(true);
            }
        }

        /**
         * Like the Taspie panel, a read failure here is logged and returns null.
         */
        @Override
        protected PiecoefRes10Decoder getDecoderFromFileName(String fileName, boolean silently) {
            try {
                return new PiecoefRes10Decoder(GroupieWizard.this.getCurrentResultContainer().getFileInputStream(fileName));
            } catch (IOException e) {
                Common.getLogger().error(
                        new MessagedThrowable("Error when reading the Piecoef result file", e),
                        MainFrame.getMainFrame());
                return null;
            }
        }

        /**
         * "Both" is checked first; if neither "both" nor XZ is selected, the method falls through
         * to TO_0YZ.
         */
        private PiecoefAxisDestination getAxisDestination() {
            if (piecoefBothAxisRadioButton.isSelected()) {
                return PiecoefAxisDestination.TO_BOTH;
            } else if (piecoefXZAxisRadioButton.isSelected()) {
                return PiecoefAxisDestination.TO_0XZ;
            } else {
                return PiecoefAxisDestination.TO_0YZ;
            }
        }
    }

    /**
     * Dialog listing the current Groupie variant's piles, in which the user picks one or more
     * destination rows for the import.
     */
    private class SelectionChooser extends LoggedDialog {

        private final JList list;
        private final JButton okButton;
        private final JButton cancelButton;

        private SelectionChooser() {
            super(GroupieWizard.this, Resource.getLabel("choisissez_destination"), true);

            JPanel mainPanel = new JPanel(new BorderLayout());
            setContentPane(mainPanel);
            // One entry per pile, numbered from 1 and labelled with its family. For example, pile
            // index 0 without a family becomes the "pieu" label, then " 1 ", then the
            // "sans_famille" label in brackets.
            String[] items = new String[Groupie.getModule().getCurrentVariant().getPileCount()];
            for (int i = 0; i < items.length; i++) {
                Pile pile = Groupie.getModule().getCurrentVariant().getPile(i);
                items[i] = Resource.getLabel("pieu") + " " + (i + 1) + " ";
                if (pile.getFamily() == Family.WITHOUT_FAMILY) {
                    items[i] += "(" + Resource.getLabel("sans_famille") + ")";
                } else {
                    items[i] += "(" + Resource.getLabel("famille") + " " + pile.getFamily().name() + ")";
                }
            }
            list = new JList(items);
            list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // Preselects the current destination rows; JList.setSelectedIndices ignores indices
            // outside the list.
            list.setSelectedIndices(destinationRows);
            list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
                @Override
                public void valueChanged(ListSelectionEvent e) {
                    // OK is disabled whenever the selection becomes empty, so an empty change
                    // cannot be confirmed.
                    okButton.setEnabled(list.getSelectedIndices().length != 0);
                }
            });
            mainPanel.add(new JScrollPane(list), BorderLayout.CENTER);
            JPanel buttonsPanel = new JPanel();
            mainPanel.add(buttonsPanel, BorderLayout.SOUTH);
            okButton = new JButton(Resource.getLabel("ok_bouton"));
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // destinationRows is replaced only here; Cancel or closing the dialog keeps
                    // the previous rows.
                    destinationRows = list.getSelectedIndices();
                    dispose();
                }
            });
            buttonsPanel.add(okButton);
            cancelButton = new JButton(Resource.getLabel("annuler"));
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    dispose();
                }
            });
            buttonsPanel.add(cancelButton);
            setSize(250, 300);
            setResizable(false);
            setLocationRelativeTo(GroupieWizard.this);
            setVisible(true);
        }
    }

}
