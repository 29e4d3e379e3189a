package evrilio.foxta.gui.resultpanel;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.text.ParseException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import evrilio.common.ColoredTableCellRenderer;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.foxta.business.foxtaobject.Pile;
import evrilio.foxta.business.module.groupie.Family;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.Chart;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.chart.Curve;
import evrilio.foxta.gui.chart.CurveFragment;
import evrilio.foxta.gui.chart.MarginCurve;
import evrilio.foxta.gui.chart.Results;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.wizard.ResistanceWizard;

public class GroupiePlusResultPanel extends AbstractResultPanel<GroupieVariant> {

    private final JButton _jbRetourDonnees;

    private final JButton _jbChargementDeplacementSemelle;

    private final JButton _jbEffortsTetePieux;

    private final JButton _jbComportementLateralGraphiques;

    private final JButton _jbComportementAxialGraphiques;

    private final JButton _jbResultatsComplementairesGraphiques;

    private final JButton resistanceWizardButton;

    private final JButton _jbRetourAccueilFromChargementDeplacementSemelle;

    private final JButton _jbRetourAccueilFromEffortsTetePieux;

    private final JButton _jbRetourAccueilFromComportementLateralGraphiques;

    private final JButton _jbRetourAccueilFromComportementAxialGraphiques;

    private final JButton _jbRetourAccueilFromResultatsComplementairesGraphiques;

    private final ChartPanel[] comportementLateralCourbes;

    private final ChartPanel[] comportementAxialCourbes;

    private final ChartPanel[] resultatsComplementairesCourbes;

    private final JLabel u1MinLabel;

    private final JLabel u1MaxLabel;

    private final JLabel u2MinLabel;

    private final JLabel u2MaxLabel;

    private final JLabel m1MinLabel;

    private final JLabel m1MaxLabel;

    private final JLabel m2MinLabel;

    private final JLabel m2MaxLabel;

    private final JLabel t1MinLabel;

    private final JLabel t1MaxLabel;

    private final JLabel t2MinLabel;

    private final JLabel t2MaxLabel;

    private final JLabel u3MinLabel;

    private final JLabel u3MaxLabel;

    private final JLabel rzMinLabel;

    private final JLabel rzMaxLabel;

    private final JLabel nzMinLabel;

    private final JLabel nzMaxLabel;

    private final JLabel trMinLabel;

    private final JLabel trMaxLabel;

    private final JLabel mrMinLabel;

    private final JLabel mrMaxLabel;

    private final JLabel ratioxratioyratiozMinLabel;

    private final JLabel ratioxratioyratiozMaxLabel;

    /**
     * Shows the range of the three lateral-behaviour charts. The first chart feeds the u1 and u2
     * labels, the second M1 and M2, and the third T1 and T2. Each chart must hold curves in the
     * order the index filters expect.
     */
    public void updateMinMax1() {
        double min;
        double max;

        // With no curve points these sentinels stay in place, so the labels then show 1e100 as the
        // minimum and -1e100 as the maximum rather than "#".
        min = 1e100;
        max = -1e100;
        Results results = comportementLateralCourbes[0].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                // Curves in the first lateral chart come in groups of four. Index 0, 4, 8… feeds
                // u1 and index 1, 5, 9… feeds u2; indexes 2 and 3 of each group are never scanned.
                // Changing how many curves each group adds shifts every later index.
                if (i % 4 == 0) {
                    // Margin curves are skipped so they cannot widen the reported range.
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                // The extremes come from each point's x value, not its y value.
                                // This holds for every block in these three methods.
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        // If the formatter cannot render the value, the label shows "#" and the other labels are
        // still updated.
        try {
            u1MinLabel.setText("min u1 : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(min));
        } catch (ParseException ex) {
            u1MinLabel.setText("min u1 : #");
        }
        try {
            u1MaxLabel.setText("max u1 : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(max));
        } catch (ParseException ex) {
            u1MaxLabel.setText("max u1 : #");
        }


        // This pass reuses the same Results as the u1 pass and only changes which curve index it
        // reads. The bounds must be reset first, or u2 would inherit u1's extremes.
        min = 1e100;
        max = -1e100;
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (i % 4 == 1) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            u2MinLabel.setText("min u2 : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(min));
        } catch (ParseException ex) {
            u2MinLabel.setText("min u2 : #");
        }
        try {
            u2MaxLabel.setText("max u2 : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(max));
        } catch (ParseException ex) {
            u2MaxLabel.setText("max u2 : #");
        }

        // The second lateral chart holds the M1 and M2 curves.
        min = 1e100;
        max = -1e100;
        results = comportementLateralCourbes[1].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                // In this chart the curves alternate: even indexes give M1 and odd indexes give
                // M2.
                if (i % 2 == 0) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            m1MinLabel.setText("min M1 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            m1MinLabel.setText("min M1 : #");
        }
        try {
            m1MaxLabel.setText("max M1 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            m1MaxLabel.setText("max M1 : #");
        }

        min = 1e100;
        max = -1e100;
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (i % 2 == 1) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            m2MinLabel.setText("min M2 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            m2MinLabel.setText("min M2 : #");
        }
        try {
            m2MaxLabel.setText("max M2 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            m2MaxLabel.setText("max M2 : #");
        }

        // The third lateral chart holds the T1 and T2 curves, with the same even/odd split as M1
        // and M2.
        min = 1e100;
        max = -1e100;
        results = comportementLateralCourbes[2].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (i % 2 == 0) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            t1MinLabel.setText("min T1 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            t1MinLabel.setText("min T1 : #");
        }
        try {
            t1MaxLabel.setText("max T1 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            t1MaxLabel.setText("max T1 : #");
        }

        min = 1e100;
        max = -1e100;
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (i % 2 == 1) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            t2MinLabel.setText("min T2 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            t2MinLabel.setText("min T2 : #");
        }
        try {
            t2MaxLabel.setText("max T2 : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            t2MaxLabel.setText("max T2 : #");
        }

    }

    /**
     * Shows the range of the three axial-behaviour charts. uz comes from the even curves of the
     * first chart, the mobilised force from every third curve of the second, and Nz from all
     * curves of the third.
     */
    public void updateMinMax2() {
        double min;
        double max;

        min = 1e100;
        max = -1e100;
        Results results = comportementAxialCourbes[0].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (i % 2 == 0) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            u3MinLabel.setText("min uz : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(min));
        } catch (ParseException ex) {
            u3MinLabel.setText("min uz : #");
        }
        try {
            u3MaxLabel.setText("max uz : " + GUIFactory.SCIENTIFIC_FORMATTER_000E00.valueToString(max));
        } catch (ParseException ex) {
            u3MaxLabel.setText("max uz : #");
        }

        min = 1e100;
        max = -1e100;
        results = comportementAxialCourbes[1].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                // Only every third curve (0, 3, 6…) counts here. The other two in each group of
                // three are never read.
                if (i % 3 == 0) {
                    if (!(curves.get(i) instanceof MarginCurve)) {
                        final Curve curve = (Curve) curves.get(i);
                        for (CurveFragment curveFragment : curve.getFragments()) {
                            for (int j = 0; j < curveFragment.getPointCount(); j++) {
                                final double value = curveFragment.getX(j);
                                if (value < min) {
                                    min = value;
                                }
                                if (value > max) {
                                    max = value;
                                }
                            }
                        }
                    }
                }
            }
        }

        try {
            // The label wording depends on the variant's advanced mode, but the range is computed
            // the same way in both modes.
            rzMinLabel.setText((variant.isAdvancedMode() ? "min Fmob : " : "min fmob : ") + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            rzMinLabel.setText(variant.isAdvancedMode() ? "min Fmob : #" : "min fmob : #");
        }
        try {
            rzMaxLabel.setText((variant.isAdvancedMode() ? "max Fmob : " : "max fmob : ") + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            rzMaxLabel.setText(variant.isAdvancedMode() ? "max Fmob : #" : "max fmob : #");
        }

        min = 1e100;
        max = -1e100;
        results = comportementAxialCourbes[2].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                // No index filter here, so every non-margin curve in the chart counts toward Nz.
                if (!(curves.get(i) instanceof MarginCurve)) {
                    final Curve curve = (Curve) curves.get(i);
                    for (CurveFragment curveFragment : curve.getFragments()) {
                        for (int j = 0; j < curveFragment.getPointCount(); j++) {
                            final double value = curveFragment.getX(j);
                            if (value < min) {
                                min = value;
                            }
                            if (value > max) {
                                max = value;
                            }
                        }
                    }
                }
            }
        }

        try {
            nzMinLabel.setText("min Nz : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            nzMinLabel.setText("min Nz : #");
        }
        try {
            nzMaxLabel.setText("max Nz : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            nzMaxLabel.setText("max Nz : #");
        }

    }

    /**
     * Shows the range of the three complementary-result charts. Every non-margin curve of each
     * chart counts. The third chart's range goes to labels with no quantity name.
     */
    public void updateMinMax3() {
        double min;
        double max;

        min = 1e100;
        max = -1e100;
        Results results = resultatsComplementairesCourbes[0].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (!(curves.get(i) instanceof MarginCurve)) {
                    final Curve curve = (Curve) curves.get(i);
                    for (CurveFragment curveFragment : curve.getFragments()) {
                        for (int j = 0; j < curveFragment.getPointCount(); j++) {
                            final double value = curveFragment.getX(j);
                            if (value < min) {
                                min = value;
                            }
                            if (value > max) {
                                max = value;
                            }
                        }
                    }
                }
            }
        }

        try {
            trMinLabel.setText("min Tcomb : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            trMinLabel.setText("min Tcomb : #");
        }
        try {
            trMaxLabel.setText("max Tcomb : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            trMaxLabel.setText("max Tcomb : #");
        }

        min = 1e100;
        max = -1e100;
        results = resultatsComplementairesCourbes[1].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (!(curves.get(i) instanceof MarginCurve)) {
                    final Curve curve = (Curve) curves.get(i);
                    for (CurveFragment curveFragment : curve.getFragments()) {
                        for (int j = 0; j < curveFragment.getPointCount(); j++) {
                            final double value = curveFragment.getX(j);
                            if (value < min) {
                                min = value;
                            }
                            if (value > max) {
                                max = value;
                            }
                        }
                    }
                }
            }
        }

        try {
            mrMinLabel.setText("min Mcomb : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            mrMinLabel.setText("min Mcomb : #");
        }
        try {
            mrMaxLabel.setText("max Mcomb : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            mrMaxLabel.setText("max Mcomb : #");
        }

        min = 1e100;
        max = -1e100;
        results = resultatsComplementairesCourbes[2].getResults();
        for (Chart chart : results.getCharts()) {
            final Sequence<Curve> curves = chart.getCurves();
            for (int i = 0; i < curves.size(); i++) {
                if (!(curves.get(i) instanceof MarginCurve)) {
                    final Curve curve = (Curve) curves.get(i);
                    for (CurveFragment curveFragment : curve.getFragments()) {
                        for (int j = 0; j < curveFragment.getPointCount(); j++) {
                            final double value = curveFragment.getX(j);
                            if (value < min) {
                                min = value;
                            }
                            if (value > max) {
                                max = value;
                            }
                        }
                    }
                }
            }
        }

        try {
            ratioxratioyratiozMinLabel.setText("min : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(min));
        } catch (ParseException ex) {
            ratioxratioyratiozMinLabel.setText("min : #");
        }
        try {
            ratioxratioyratiozMaxLabel.setText("max : " + GUIFactory.DECIMAL_FORMATTER_00.valueToString(max));
        } catch (ParseException ex) {
            ratioxratioyratiozMaxLabel.setText("max : #");
        }
    }

    /**
     * Each button switches to the card whose name it passes. These names must match the names the
     * cards were added under, or CardLayout.show has nothing to show.
     */
    @Override
    public void actionPerformed(final ActionEvent e) {

        final Object source = e.getSource();
        // Every "back to home" button, on any result card, leads to the same home card.
        if (source == _jbRetourAccueilFromChargementDeplacementSemelle
            || source == _jbRetourAccueilFromEffortsTetePieux
            || source == _jbRetourAccueilFromComportementLateralGraphiques
            || source == _jbRetourAccueilFromComportementAxialGraphiques
            || source == _jbRetourAccueilFromResultatsComplementairesGraphiques) {
            ((CardLayout) getLayout()).show(this, "ACCUEIL");
            // Graphics are refreshed only when returning home, not when opening a result card.
            MainFrame.getMainFrame().updateGraphics();
        } else if (source == _jbChargementDeplacementSemelle) {
            ((CardLayout) getLayout()).show(this, "CHARGEMENT_DEPLACEMENT_SEMELLE");
        } else if (source == _jbEffortsTetePieux) {
            ((CardLayout) getLayout()).show(this, "EFFORTS_TETE_PIEUX");
        } else if (source == _jbComportementLateralGraphiques) {
            ((CardLayout) getLayout()).show(this, "COMPORTEMENT_LATERAL");
        } else if (source == _jbComportementAxialGraphiques) {
            ((CardLayout) getLayout()).show(this, "COMPORTEMENT_AXIAL");
        } else if (source == _jbResultatsComplementairesGraphiques) {
            ((CardLayout) getLayout()).show(this, "RESULTATS_COMPLEMENTAIRES");
        } else if (source == resistanceWizardButton) {
            // A new wizard is built on every click, and no reference to it is kept here.
            new ResistanceWizard();
        } else if (source == _jbRetourDonnees) {
            // The main frame is asked which side holds this panel, so the same side is switched
            // back to the data panel.
            if (MainFrame.getMainFrame().isADroite(this)) {
                MainFrame.getMainFrame().changePanelDroit(20);
            } else {
                MainFrame.getMainFrame().changePanelGauche(20);
            }
        }
    }

    @Override
    public void returnToDataInput() {
        // doClick fires the button's action listeners, so a programmatic return takes the same
        // branch as a user click.
        _jbRetourDonnees.doClick();
    }

    /**
     * The chartPanel and table passed in are stored alongside the wrapped renderer.
     */
    private static class GroupiePlusResultsColoredTableCellRenderer extends ColoredTableCellRenderer {

        private final ChartPanel chartPanel;

        private final XTable table;

        private GroupiePlusResultsColoredTableCellRenderer(ChartPanel chartPanel, XTable table, TableCellRenderer tableCellRenderer) {
            super(tableCellRenderer);
            this.chartPanel = chartPanel;
            this.table = table;
        }

        /**
         * Returns null for every row. How null is painted is left to ColoredTableCellRenderer.
         */
        protected Color getRowBackgroundColor(final int row) {
            return null;
        }

    }

    /**
     * Builds a family selector. Item 0 stands for all families and item i stands for family i - 1.
     * A caller reading the selected index must subtract one to get a family, and must treat 0 as
     * "all".
     */
    public static JComboBox getFamilyComboBox(final GroupieVariant variant) {
        // One slot more than the family count. With 3 families this gives 4 items, and with no
        // family only the "all families" item.
        final String[] items = new String[variant.getFamilyCount() + 1];
        items[0] = Resource.getLabel("toutes_familles");
        // The displayed number is the item index, so it starts at 1. For example, item 2 reads
        // "[2] …" and describes the family at index 1.
        for (int i = 1; i < items.length; i++) {
            final Family family = variant.getFamily(i - 1);
            int count = 0;
            for (Pile pile : variant.getPilesGroup().getPiles()) {
                // Piles are matched by reference to the family object, not by name. A pile holding
                // an equal but distinct Family is not counted. The count is recomputed by scanning
                // every pile for each family.
                if (pile.getNewFamily() == family) {
                    count++;
                }
            }
            // The label template has two placeholders: %f is replaced by the family's user name
            // and %p by its pile count.
            items[i] = "[" + i + "] " + Resource.getLabel("famille_x_pieux", new String[]{"%f", family.getUserName(), "%p", "" + count});
        }

        return new JComboBox<>(items);
    }
}
