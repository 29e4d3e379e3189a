package evrilio.foxta.gui.resultpanel;
import java.awt.Color;

import org.jfree.data.Range;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.chartinfo.ChartLayout;
import evrilio.foxta.business.module.groupie.GroupieVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.business.result.Result2D;
import evrilio.foxta.file.EXPDecoder;
import evrilio.foxta.file.GP01Decoder;
import evrilio.foxta.file.GP02Decoder;
import evrilio.foxta.file.GP03Decoder;
import evrilio.foxta.file.GP04Decoder;
import evrilio.foxta.file.SKFDecoder;
import evrilio.foxta.gui.chart.ChartPanel;

/**
 * Result panel for a GroupieVariant. It reads the GP03 and GP04 decoder outputs for every selected
 * load and pile pair and draws them as curves against depth, in two sets of three charts.
 */
public class GroupiePlusResultPanel extends AbstractResultPanel<GroupieVariant> {
    private final GP01Decoder gp01Decoder;

    private final GP02Decoder gp02Decoder;

    private final GP03Decoder gp03Decoder;

    private final GP04Decoder gp04Decoder;

    private final EXPDecoder expDecoder;

    private final SKFDecoder skfDecoder;

    public GP01Decoder getGp01Decoder() {
        return gp01Decoder;
    }

    public GP02Decoder getGp02Decoder() {
        return gp02Decoder;
    }

    public GP03Decoder getGp03Decoder() {
        return gp03Decoder;
    }

    public GP04Decoder getGp04Decoder() {
        return gp04Decoder;
    }

    public EXPDecoder getExpDecoder() {
        return expDecoder;
    }

    public SKFDecoder getSkfDecoder() {
        return skfDecoder;
    }

    /**
     * Fills chartPanels[0..2] with deflection, bending moment and shear force curves. chartPanels
     * must hold at least three panels; slots past index 2 are allocated but never filled.
     * pileIndices index into availablePiles, not piles directly. With no load or no pile selected,
     * the else branch draws empty charts.
     */
    private void updateCurve1Panels(ChartPanel[] chartPanels, int[] loadIndices, int[] pileIndices, int[] availablePiles) {
        if (loadIndices.length > 0 && pileIndices.length > 0) {
            Result2D[][] results = new Result2D[chartPanels.length][];
            // Four slots per pair, in this order. The stroke and colour patterns below are listed
            // in the same order, so both must change together.
            results[0] = new Result2D[loadIndices.length * pileIndices.length * 4]; // u1, u2, gz1, gz2
            results[1] = new Result2D[loadIndices.length * pileIndices.length * 2]; // M1, M2
            results[2] = new Result2D[loadIndices.length * pileIndices.length * 2]; // T1, T2

            // One entry per load and pile pair, load-major: every pile of load 0 comes first, then
            // every pile of load 1. The read loop below walks the same order, so count stays equal
            // to i * pileIndices.length + j.
            int[][] numbers = new int[loadIndices.length * pileIndices.length][];
            int count = 0;

            for (int i = 0; i < loadIndices.length; i++) {
                for (int j = 0; j < pileIndices.length; j++) {
                    // Both numbers are passed 1-based. The pile number comes from availablePiles,
                    // so selecting the second available pile when availablePiles is {0, 3, 5}
                    // gives pile number 4.
                    numbers[count++] = new int[] { loadIndices[i] + 1, availablePiles[pileIndices[j]] + 1 };
                }
            }

            // Both decoders get the same numbers array, so row n of each result answers the same
            // pair.
            GP03Decoder.CotationResult[][] cotationResultArray3 = gp03Decoder.getCotationResults(numbers);
            GP04Decoder.CotationResult[][] cotationResultArray4 = gp04Decoder.getCotationResults(numbers);

            count = 0;

            for (int i = 0; i < loadIndices.length; i++) {
                for (int j = 0; j < pileIndices.length; j++) {
                    // Caps the drawn pairs at 1000. The break only leaves the inner loop, but
                    // count then stops growing, so every later pass of the outer loop breaks at
                    // once as well.
                    if (count >= 1000) break;

                    // GP03
                    GP03Decoder.CotationResult[] cotationResults3 = cotationResultArray3[count];
                    double[] xs = new double[cotationResults3.length];
                    double[] u1s = new double[cotationResults3.length];
                    double[] u2s = new double[cotationResults3.length];
                    double[] gz1s = new double[cotationResults3.length];
                    double[] gz2s = new double[cotationResults3.length];

                    for (int k = 0; k < cotationResults3.length; k++) {
                        // These depths become the vertical values of all seven series of this
                        // pair, GP04 ones included. GP04 rows are assumed to match them one for
                        // one in number and order.
                        xs[k] = cotationResults3[k].getX();
                        u1s[k] = cotationResults3[k].getU1();
                        u2s[k] = cotationResults3[k].getU2();
                        gz1s[k] = cotationResults3[k].getGz1();
                        gz2s[k] = cotationResults3[k].getGz2();
                    }

                    // Slot = pair index * 4 + offset. With two piles, load i = 1 and pile j = 0 is
                    // pair 2, so it fills slots 8 to 11 here and slots 4 and 5 in the moment and
                    // shear arrays.
                    results[0][(i * pileIndices.length + j) * 4] = new DefaultResult2D("u1", u1s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[0][(i * pileIndices.length + j) * 4 + 1] = new DefaultResult2D("u2", u2s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[0][(i * pileIndices.length + j) * 4 + 2] = new DefaultResult2D("gz1", gz1s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[0][(i * pileIndices.length + j) * 4 + 3] = new DefaultResult2D("gz2", gz2s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);

                    // GP04
                    GP04Decoder.CotationResult[] cotationResults4 = cotationResultArray4[count++];
                    double[] m1s = new double[cotationResults4.length];
                    double[] m2s = new double[cotationResults4.length];

                    for (int k = 0; k < cotationResults4.length; k++) {
                        m1s[k] = cotationResults4[k].getM1();
                        m2s[k] = cotationResults4[k].getM2();
                    }

                    results[1][(i * pileIndices.length + j) * 2] = new DefaultResult2D("M1", m1s, xs, "kN.m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[1][(i * pileIndices.length + j) * 2 + 1] = new DefaultResult2D("M2", m2s, xs, "kN.m", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

                    double[] t1s = new double[cotationResults4.length];
                    double[] t2s = new double[cotationResults4.length];

                    for (int k = 0; k < cotationResults4.length; k++) {
                        t1s[k] = cotationResults4[k].getT1();
                        t2s[k] = cotationResults4[k].getT2();
                    }

                    results[2][(i * pileIndices.length + j) * 2] = new DefaultResult2D("T1", t1s, xs, "kN", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[2][(i * pileIndices.length + j) * 2 + 1] = new DefaultResult2D("T2", t2s, xs, "kN", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                }
            }

            // Flèche
            chartPanels[0].setChart("",
                Resource.getLabel("fleche_m"), Resource.getLabel("profondeur_m_z"),
                results[0],
                ChartInfoBuilder.instance()
                    .setXRange(u1u2gz1gz2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(4)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            // Per pair, u1 and u2 are solid and gz1 and gz2 are dashed, each pair in blue then
            // red. The repeat count must equal the number of pairs, not the number of series.
            chartPanels[0].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE, LINE_STROKE, DASHED_STROKE, DASHED_STROKE));
            chartPanels[0].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE, Color.RED, Color.BLUE, Color.RED));
            // Depth is the vertical axis, so inverting it makes depth grow downward.
            chartPanels[0].setYInverted(true);

            // Diagramme des moments fléchissants
            chartPanels[1].setChart("",
                Resource.getLabel("moment_flechissant_kn_m"), Resource.getLabel("profondeur_m_z"),
                results[1],
                ChartInfoBuilder.instance()
                    .setXRange(m1m2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[1].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE, LINE_STROKE));
            chartPanels[1].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE, Color.RED));
            chartPanels[1].setYInverted(true);

            // Diagramme des efforts tranchants
            chartPanels[2].setChart("",
                Resource.getLabel("effort_tranchant_kn"), Resource.getLabel("profondeur_m_z"),
                results[2],
                ChartInfoBuilder.instance()
                    .setXRange(t1t2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[2].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE, LINE_STROKE));
            chartPanels[2].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE, Color.RED));
            chartPanels[2].setYInverted(true);
        } else {
            // Flèche
            chartPanels[0].setChart("",
                Resource.getLabel("fleche_m"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                    new DefaultResult2D("2",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(u1u2gz1gz2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[0].setYInverted(true);

            // Diagramme des moments fléchissants
            chartPanels[1].setChart("",
                Resource.getLabel("moment_flechissant_kn_m"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                    new DefaultResult2D("2",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(m1m2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[1].setYInverted(true);

            // Diagramme des efforts tranchant
            chartPanels[2].setChart("",
                Resource.getLabel("effort_tranchant_kn"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00),
                    new DefaultResult2D("2",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(t1t2Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[2].setYInverted(true);
        }
    }

    /**
     * Same layout as updateCurve1Panels, for settlement, skin friction and axial force. The pair
     * order, the 1000-pair cap and the shared count between GP03 and GP04 follow the same rules.
     */
    private void updateCurve2Panels(ChartPanel[] chartPanels, int[] loadIndices, int[] pileIndices, int[] availablePiles) {
        if (loadIndices.length > 0 && pileIndices.length > 0) {
            Result2D[][] results = new Result2D[chartPanels.length][];
            // Two settlement slots, three friction slots and one axial slot per pair. The index
            // multipliers below (2, 3 and 1) must match these sizes.
            results[0] = new Result2D[loadIndices.length * pileIndices.length * 2]; // u3, gz3
            results[1] = new Result2D[loadIndices.length * pileIndices.length * 3]; // rz, qsl, oqsl
            results[2] = new Result2D[loadIndices.length * pileIndices.length]; // Nz

            int[][] numbers = new int[loadIndices.length * pileIndices.length][];
            int count = 0;

            for (int i = 0; i < loadIndices.length; i++) {
                for (int j = 0; j < pileIndices.length; j++) {
                    numbers[count++] = new int[] { loadIndices[i] + 1, availablePiles[pileIndices[j]] + 1 };
                }
            }

            GP03Decoder.CotationResult[][] cotationResultArray3 = gp03Decoder.getCotationResults(numbers);
            GP04Decoder.CotationResult[][] cotationResultArray4 = gp04Decoder.getCotationResults(numbers);

            count = 0;

            for (int i = 0; i < loadIndices.length; i++) {
                for (int j = 0; j < pileIndices.length; j++) {
                    if (count >= 1000) break;

                    // GP03
                    GP03Decoder.CotationResult[] cotationResults3 = cotationResultArray3[count];
                    double[] xs = new double[cotationResults3.length];
                    double[] u3s = new double[cotationResults3.length];
                    double[] gz3s = new double[cotationResults3.length];

                    for (int k = 0; k < cotationResults3.length; k++) {
                        xs[k] = cotationResults3[k].getX();
                        u3s[k] = cotationResults3[k].getU3();
                        gz3s[k] = cotationResults3[k].getGz3();
                    }

                    // u3 and gz3 are shown under the labels "uz" and "ys".
                    results[0][(i * pileIndices.length + j) * 2] = new DefaultResult2D("uz", u3s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[0][(i * pileIndices.length + j) * 2 + 1] = new DefaultResult2D("ys", gz3s, xs, "m", "m", GUIFactory.SCIENTIFIC_FORMATTER_000E00, GUIFactory.DECIMAL_FORMATTER_00);

                    // GP04
                    GP04Decoder.CotationResult[] cotationResults4 = cotationResultArray4[count++];
                    double[] rzs = new double[cotationResults4.length];
                    double[] qsls = new double[cotationResults4.length];
                    double[] oqsls = new double[cotationResults4.length];

                    for (int k = 0; k < cotationResults4.length; k++) {
                        rzs[k] = cotationResults4[k].getRz();
                        qsls[k] = cotationResults4[k].getQsl();
                        oqsls[k] = cotationResults4[k].getOqsl();
                    }

                    // In advanced mode the friction names are capitalised and the unit is kN/m
                    // instead of kPa. The axis label of chartPanels[1] switches with the same
                    // flag, so series and axis always agree.
                    results[1][(i * pileIndices.length + j) * 3] = new DefaultResult2D(variant.isAdvancedMode() ? "Fmob" : "fmob", rzs, xs, variant.isAdvancedMode() ? "kN/m" : "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                    results[1][(i * pileIndices.length + j) * 3 + 1] = new DefaultResult2D(variant.isAdvancedMode() ? "Qs" : "qs", qsls, xs, variant.isAdvancedMode() ? "kN/m" : "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                    // qsl and oqsl are given the same display name; they are told apart only by
                    // their slot order.
                    results[1][(i * pileIndices.length + j) * 3 + 2] = new DefaultResult2D(variant.isAdvancedMode() ? "Qs" : "qs", oqsls, xs, variant.isAdvancedMode() ? "kN/m" : "kPa", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);

                    double[] nzs = new double[cotationResults4.length];

                    for (int k = 0; k < cotationResults4.length; k++) {
                        nzs[k] = cotationResults4[k].getNz();
                    }

                    // One axial series per pair, so the slot is the pair index itself.
                    results[2][i * pileIndices.length + j] = new DefaultResult2D("Nz", nzs, xs, "kN", "m", GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00);
                }
            }

            // Tassement
            chartPanels[0].setChart("",
                Resource.getLabel("tassement_m"), Resource.getLabel("profondeur_m_z"),
                results[0],
                ChartInfoBuilder.instance()
                    .setXRange(u3gz3Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            // uz is solid and ys is dashed, both blue.
            chartPanels[0].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE, DASHED_STROKE));
            chartPanels[0].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE, Color.BLUE));
            chartPanels[0].setYInverted(true);

            // Diagramme des frottements mobilisables et des frottements latéraux
            chartPanels[1].setChart("",
                Resource.getLabel(variant.isAdvancedMode() ? "frottement_kn_m" : "frottement_kpa"), Resource.getLabel("profondeur_m_z"),
                results[1],
                ChartInfoBuilder.instance()
                    .setXRange(rzqsloqslRange).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(2)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            // The mobilised friction is solid blue; both lateral friction series are dashed red.
            chartPanels[1].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE, DASHED_STROKE, DASHED_STROKE));
            chartPanels[1].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE, Color.RED, Color.RED));
            chartPanels[1].setYInverted(true);

            // Diagramme des efforts axiaux
            chartPanels[2].setChart("",
                Resource.getLabel("effort_axial_kn"), Resource.getLabel("profondeur_m_z"),
                results[2],
                ChartInfoBuilder.instance()
                    .setXRange(nzRange).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setKeyRowCountForLayout(1).setKeyColumnCountForLayout(1)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[2].setSeriesStrokes(getStrokeArray(loadIndices.length * pileIndices.length, LINE_STROKE));
            chartPanels[2].setSeriesColors(getColorArray(loadIndices.length * pileIndices.length, Color.BLUE));
            chartPanels[2].setYInverted(true);
        } else {
            // Tassement
            chartPanels[0].setChart("",
                Resource.getLabel("tassement_m"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(u3gz3Range).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[0].setYInverted(true);

            // Diagramme des frottements mobilisables et des frottements latéraux
            chartPanels[1].setChart("",
                Resource.getLabel(variant.isAdvancedMode() ? "frottement_kn_m" : "frottement_kpa"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(rzqsloqslRange).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[1].setYInverted(true);

            // Diagramme des efforts axiaux
            chartPanels[2].setChart("",
                Resource.getLabel("effort_axial_kn"), Resource.getLabel("profondeur_m_z"),
                new Result2D[] {
                    new DefaultResult2D("1",
                        new double[0], new double[0], "", "",
                        GUIFactory.DECIMAL_FORMATTER_00, GUIFactory.DECIMAL_FORMATTER_00)},
                ChartInfoBuilder.instance()
                    .setXRange(nzRange).setYRange(xRange)
                    .setChartLayout(ChartLayout.VERTICAL_CHART)
                    .setPointSelector(ChartPanel.ALL_POINT_SELECTOR)
                    .build());
            chartPanels[2].setYInverted(true);
        }
    }

    /**
     * Fixed axis ranges shared by every redraw, so curves of different pairs and calls are drawn
     * on the same scale. xRange is the depth axis of all six charts.
     */
    private final Range m1m2Range, t1t2Range, u1u2gz1gz2Range, u3gz3Range, rzqsloqslRange, nzRange, xRange;

}
