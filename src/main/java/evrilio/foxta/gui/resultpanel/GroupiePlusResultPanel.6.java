package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.LoggedDialog;
import evrilio.common.Resource;
import evrilio.common.Tools;
import evrilio.common.model.DirectTableModel;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.module.groupie.ExternalLoad;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.wizard.TableExportWizard;

/**
 * Result panel for a GroupieVariant. It holds the GP01 and SKF decoders that supply its results.
 */
public class GroupiePlusResultPanel extends AbstractResultPanel<GroupieVariant> {
    private final GP01Decoder gp01Decoder;
    private final SKFDecoder skfDecoder;

    /**
     * This modal dialog draws the global stiffness terms for one chosen load case. It can export
     * them as tables, either for that case or for every case with results.
     */
    private static class GlobalStiffnessDialog extends LoggedDialog {
        private final GP01Decoder gp01Decoder;
        private final SKFDecoder skfDecoder;
        private final GroupieVariant variant;
        private final GUIFactory.PJComboBox<ExternalLoad> externalLoadComboBox;
        private final JComponent paintComponent;

        private static final Color MATRIX_COLOR_1 = new Color(203, 231, 255);
        private static final Color MATRIX_COLOR_2 = new Color(255, 208, 208);
        private static final Color MATRIX_COLOR_3 = new Color(213, 196, 255);
        private static final Color VECTOR_COLOR_1 = new Color(255, 255, 169);
        private static final Color VECTOR_COLOR_2 = new Color(208, 255, 181);
        private static final DecimalFormatSymbols DEFAULT_SYMBOLS = new DecimalFormatSymbols(Locale.FRENCH);
        /**
         * With French symbols this pattern always writes a sign, three decimals, a comma separator
         * and a two-digit exponent. For example, 12345.6 gives "+1,235E04" and 0.00123 gives
         * "+1,230E-03".
         */
        private static final Formatter SPECIAL_FORMATTER = new GUIFactory.SmartNumberFormatter(new DecimalFormat("+0.000E00;-0.000E00", DEFAULT_SYMBOLS));

        private GlobalStiffnessDialog(GP01Decoder gp01Decoder, SKFDecoder skfDecoder, GroupieVariant variant) {
            super(MainFrame.getMainFrame(), Resource.getLabel("raideurs_globales"), true);
            this.gp01Decoder = gp01Decoder;
            this.skfDecoder = skfDecoder;
            this.variant = variant;
            JPanel mainPanel = new JPanel(new BorderLayout());
            setContentPane(mainPanel);
            // Only the load cases that have results are offered
            externalLoadComboBox = GUIFactory.createComboBox(Arrays.copyOf(variant.getExternalLoads(), gp01Decoder.getLoadResultCount()));
            externalLoadComboBox.setRenderer(new ExternalLoadRenderer(variant));
            // Index 0 is selected before the item listener is added, so no event fires before
            // paintComponent is assigned below. It also needs at least one load result, because
            // JComboBox rejects index 0 on an empty list.
            externalLoadComboBox.setSelectedIndex(0);
            externalLoadComboBox.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // A selection change fires DESELECTED for the old item and then SELECTED for
                    // the new one. Ignoring the first event gives one repaint per change.
                    if (e.getStateChange() == ItemEvent.DESELECTED) {
                        return;
                    }
                    paintComponent.repaint();
                }
            });
            JPanel tempPanel = new JPanel(new GridLayout(1, 1));
            tempPanel.setBorder(BorderFactory.createEmptyBorder(10, 50, 10, 50));
            tempPanel.add(externalLoadComboBox);
            mainPanel.add(tempPanel, BorderLayout.NORTH);
            paintComponent = new JComponent() {
                @Override
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    // The selected index is read at paint time, so a repaint alone is enough to
                    // switch load cases.
                    drawGlobalStiffnessMatrix((Graphics2D) g, skfDecoder,
                            externalLoadComboBox.getSelectedIndex(),
                            index -> gp01Decoder.getLoadResult(index));
                }
            };
            mainPanel.add(paintComponent, BorderLayout.CENTER);
            JPanel rightPanel = new JPanel(null);
            rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));
            rightPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 50));
            JButton helpButton1 = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f), "tip_btn_aide_groupie");
            helpButton1.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    GUIFactory.createImageDialog(GlobalStiffnessDialog.this, "titre_aide_groupie", false, Images.AIDE_GROUPIE_4.getIcon(1.0f).getImage());
                }
            });
            rightPanel.add(helpButton1);
            // This fixed gap sets the vertical position of the second help button. The layout
            // stays put because the dialog cannot be resized.
            rightPanel.add(Box.createVerticalStrut(315));
            JButton helpButton2 = GUIFactory.createButton(Images.POINT_INTERROGATION.getIcon(0.4f), "tip_btn_aide_groupie");
            helpButton2.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    GUIFactory.createImageDialog(GlobalStiffnessDialog.this, "titre_aide_groupie", false, Images.AIDE_GROUPIE_6.getIcon(1.0f).getImage());
                }
            });
            rightPanel.add(helpButton2);
            mainPanel.add(rightPanel, BorderLayout.EAST);
            JPanel buttonPanel = new JPanel();
            mainPanel.add(buttonPanel, BorderLayout.SOUTH);
            buttonPanel.add(new JLabel(Resource.getLabel("exporter_ces_raideurs_pour") + " :"));
            JButton currentLoadCaseButton = new JButton(Resource.getLabel("cas_charge_courant"));
            currentLoadCaseButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    int index = externalLoadComboBox.getSelectedIndex();
                    // Sheet names are numbered from 1, while the combo index starts at 0.
                    String[] sheetNames = new String[]{Resource.getLabel("cas_charge_numero2") + (index + 1)};
                    // The label number comes from the load's position in the variant's load list,
                    // not from the combo index.
                    String[] additionalNames = new String[]{ExternalLoadRenderer.getText(variant.getExternalLoad(index), variant)};
                    DirectTableModel[] array = {
                            new GlobalStiffnessTableModel1(skfDecoder, index),
                            new GlobalStiffnessTableModel2(skfDecoder, index),
                            new GlobalStiffnessTableModel3(skfDecoder, gp01Decoder, index)
                    };
                    DirectTableModel[][] models = new DirectTableModel[][]{array};
                    new TableExportWizard("raideurs_globales", false, sheetNames, additionalNames, models);
                }
            });
            buttonPanel.add(currentLoadCaseButton);
            JButton allLoadCaseButton = new JButton(Resource.getLabel("tous_les_cas_charge"));
            allLoadCaseButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // There is one sheet per load case that has results, the same count the combo
                    // box offers.
                    String[] sheetNames = new String[gp01Decoder.getLoadResultCount()];
                    for (int i = 0; i < sheetNames.length; i++) {
                        sheetNames[i] = Resource.getLabel("cas_charge_numero2") + (i + 1);
                    }
                    String[] additionalNames = new String[sheetNames.length];
                    for (int i = 0; i < additionalNames.length; i++) {
                        additionalNames[i] = ExternalLoadRenderer.getText(variant.getExternalLoad(i), variant);
                    }
                    DirectTableModel[][] models = new DirectTableModel[sheetNames.length][];
                    for (int i = 0; i < models.length; i++) {
                        // Each sheet gets three tables, always in the order Kt, F0, Ks. The models
                        // keep only the load index and read the decoders when the export asks for
                        // values.
                        models[i] = new DirectTableModel[]{
                                new GlobalStiffnessTableModel1(skfDecoder, i),
                                new GlobalStiffnessTableModel2(skfDecoder, i),
                                new GlobalStiffnessTableModel3(skfDecoder, gp01Decoder, i)
                        };
                    }
                    new TableExportWizard("raideurs_globales", false, sheetNames, additionalNames, models);
                }
            });
            buttonPanel.add(allLoadCaseButton);
            buttonPanel.add(Box.createHorizontalStrut(50));
            JButton closeButton = new JButton(Resource.getLabel("fermer"));
            closeButton.setFont(closeButton.getFont().deriveFont(Font.BOLD));
            closeButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    GlobalStiffnessDialog.this.dispose();
                }
            });
            buttonPanel.add(closeButton);
            setSize(750, 800);
            setLocationRelativeTo(MainFrame.getMainFrame());
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            // The fixed 750 x 800 size and the strut spacing above assume the dialog cannot be
            // resized.
            setResizable(false);
            // The dialog is modal, so this call blocks and the constructor returns only once the
            // dialog is closed. Every component and listener must therefore be set up before this
            // line.
            setVisible(true);
        }

        /**
         * Read-only view of the Kt matrix for one load case. There are six rows and seven columns,
         * with the first column labelling each row.
         */
        private static class GlobalStiffnessTableModel1 extends ReadOnlyDirectTableModel {
            private final SKFDecoder decoder;
            private final int index;
            private static final String[] HEADERS = {
                    "Kt", "uX", "rY", "uY", "rX", "uZ", "rZ"
            };
            private static final String[] TOOLTIPS = {
                    "Kt", "uX", "rY", "uY", "rX", "uZ", "rZ"
            };

            private GlobalStiffnessTableModel1(SKFDecoder decoder, int index) {
                this.decoder = decoder;
                this.index = index;
            }

            @Override
            public String[] getTooltips() {
                return TOOLTIPS;
            }

            @Override
            public Formatter getFormatterFor(String columnName) {
                // The same scientific formatter is returned for every column, the label column
                // included.
                return SPECIAL_FORMATTER;
            }

            @Override
            public String getStringForRow(int rowIndex) {
                return "";
            }

            @Override
            public int getRowCount() {
                return 6;
            }

            @Override
            public int getColumnCount() {
                return HEADERS.length;
            }

            @Override
            public String getColumnName(int columnIndex) {
                return HEADERS[columnIndex];
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                // Only the label column is text; every other column holds doubles.
                if (columnIndex == 0) {
                    return String.class;
                }
                return Double.class;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                if (columnIndex == 0) {
                    if (rowIndex == 0) {
                        return "uX";
                    } else if (rowIndex == 1) {
                        return "rY";
                    } else if (rowIndex == 2) {
                        return "uY";
                    } else if (rowIndex == 3) {
                        return "rX";
                    } else if (rowIndex == 4) {
                        return "uZ";
                    } else {
                        return "rZ";
                    }
                }
                // Column 0 holds the row label, so data column c reads matrix column c-1. Rows and
                // columns follow the same order uX, rY, uY, rX, uZ, rZ, which means Kt is read as
                // a 6x6 matrix.
                return decoder.getLoadResult(index).getKt()[rowIndex][columnIndex - 1];
            }
        }

        /**
         * Read-only view of the F0 vector for one load case, with six rows and a label column.
         */
        private static class GlobalStiffnessTableModel2 extends ReadOnlyDirectTableModel {
            private final SKFDecoder decoder;
            private final int index;
            private static final String[] HEADERS = {
                    "F0", " "
            };
            private static final String[] TOOLTIPS = {
                    "F0", " "
            };

            private GlobalStiffnessTableModel2(SKFDecoder decoder, int index) {
                this.decoder = decoder;
                this.index = index;
            }

            @Override
            public String[] getTooltips() {
                return TOOLTIPS;
            }

            @Override
            public Formatter getFormatterFor(String columnName) {
                return SPECIAL_FORMATTER;
            }

            @Override
            public String getStringForRow(int rowIndex) {
                return "";
            }

            @Override
            public int getRowCount() {
                return 6;
            }

            @Override
            public int getColumnCount() {
                return HEADERS.length;
            }

            @Override
            public String getColumnName(int columnIndex) {
                return HEADERS[columnIndex];
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                if (columnIndex == 0) {
                    return String.class;
                }
                return Double.class;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                if (columnIndex == 0) {
                    if (rowIndex == 0) {
                        return "T\u2092X";
                    } else if (rowIndex == 1) {
                        return "M\u2092Y";
                    } else if (rowIndex == 2) {
                        return "T\u2092Y";
                    } else if (rowIndex == 3) {
                        return "M\u2092X";
                    } else if (rowIndex == 4) {
                        return "T\u2092Z";
                    } else {
                        return "M\u2092Z";
                    }
                }
                // F0 is read as a 6-entry vector. Its rows pair with the displacements of the Kt
                // table: TₒX with uX, MₒY with rY, and so on.
                return decoder.getLoadResult(index).getF0AsVector()[rowIndex];
            }
        }

        /**
         * Read-only view of the Ks matrix for one load case. It combines the SKF result with the
         * GP01 results.
         */
        private static class GlobalStiffnessTableModel3 extends ReadOnlyDirectTableModel {
            private final SKFDecoder skfDecoder;
            private final GP01Decoder gp01Decoder;
            private final int index;
            private static final String[] HEADERS = {
                    "Ks", "uX", "rY", "uY", "rX", "uZ", "rZ"
            };
            private static final String[] TOOLTIPS = {
                    "Ks", "uX", "rY", "uY", "rX", "uZ", "rZ"
            };

            private GlobalStiffnessTableModel3(SKFDecoder skfDecoder, GP01Decoder gp01Decoder, int index) {
                this.skfDecoder = skfDecoder;
                this.gp01Decoder = gp01Decoder;
                this.index = index;
            }

            @Override
            public String[] getTooltips() {
                return TOOLTIPS;
            }

            @Override
            public Formatter getFormatterFor(String columnName) {
                return SPECIAL_FORMATTER;
            }

            @Override
            public String getStringForRow(int rowIndex) {
                return "";
            }

            @Override
            public int getRowCount() {
                return 6;
            }

            @Override
            public int getColumnCount() {
                return HEADERS.length;
            }

            @Override
            public String getColumnName(int columnIndex) {
                return HEADERS[columnIndex];
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                if (columnIndex == 0) {
                    return String.class;
                }
                return Double.class;
            }

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                if (columnIndex == 0) {
                    if (rowIndex == 0) {
                        return "uX";
                    } else if (rowIndex == 1) {
                        return "rY";
                    } else if (rowIndex == 2) {
                        return "uY";
                    } else if (rowIndex == 3) {
                        return "rX";
                    } else if (rowIndex == 4) {
                        return "uZ";
                    } else {
                        return "rZ";
                    }
                }
                // Ks is rebuilt from the SKF result and the GP01 results on every cell read, and
                // nothing is cached. The lambda parameter shadows the index field, so GP01 results
                // are looked up by the index getKs passes in, not by this model's load case.
                return skfDecoder.getLoadResult(index).getKs(index -> gp01Decoder.getLoadResult(index))[rowIndex][columnIndex - 1];
            }
        }
    }

    /**
     * Shows each external load as "case N : Tx=..., My=..., Ty=..., Mx=..., Tz=..., Mz=...". This
     * is the same force and moment order as the table rows.
     */
    public static class ExternalLoadRenderer extends DefaultListCellRenderer {
        private final GroupieVariant variant;

        public ExternalLoadRenderer(GroupieVariant variant) {
            this.variant = variant;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The super call sets the selection colours and font, and only the text is replaced
            // afterwards.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            ExternalLoad load = (ExternalLoad) value;
            setText(getText(load, variant));
            return this;
        }

        /**
         * This is private but still reachable from GlobalStiffnessDialog, which builds the same
         * text to name each export sheet.
         */
        private static String getText(ExternalLoad externalLoad, GroupieVariant variant) {
            String s = Resource.getLabel("cas_charge") + " " + (Tools.indexOf(variant.getExternalLoads(), externalLoad) + 1) + " : "
                    + Tools.convertToPretty(Resource.getLabel("tx_symbole")) + "=";
            // A value that fails to format is written as "#", so the rest of the label is still
            // built.
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getTx());
            } catch (ParseException e) {
                s += "#";
            }
            // Forces are labelled in kN and moments in kN.m.
            s += " kN, " + Tools.convertToPretty(Resource.getLabel("my_symbole")) + "=";
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getMy());
            } catch (ParseException e) {
                s += "#";
            }
            s += " kN.m, " + Tools.convertToPretty(Resource.getLabel("ty_symbole")) + "=";
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getTy());
            } catch (ParseException e) {
                s += "#";
            }
            s += " kN, " + Tools.convertToPretty(Resource.getLabel("mx_symbole")) + "=";
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getMx());
            } catch (ParseException e) {
                s += "#";
            }
            s += " kN.m, " + Tools.convertToPretty(Resource.getLabel("tz_symbole")) + "=";
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getTz());
            } catch (ParseException e) {
                s += "#";
            }
            s += " kN, " + Tools.convertToPretty(Resource.getLabel("mz_symbole")) + "=";
            try {
                s += GUIFactory.DECIMAL_FORMATTER_00.valueToString(externalLoad.getMz());
            } catch (ParseException e) {
                s += "#";
            }
            s += " kN.m";
            return s;
        }
    }
}
