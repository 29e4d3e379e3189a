/*
 * Reads the horizon top and base from the data panel and six seismic parameters from spinners, and
 * recomputes on every spinner change. compute fills the cote and g(z) arrays and the modal
 * quantities; then two tables and a chart, which read those arrays through the public getters, are
 * refreshed. Transfer writes the points into the data panel and turns on the variant's imposed
 * deformation, leaving the dialog open for another try.
 */
package evrilio.foxta.gui.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;

import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.foxta.business.module.piecoef.PiecoefVariant;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.PiecoefSoilDeformingDataPanel;
import evrilio.foxta.gui.datapanel.VerticalStackPanel;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.tablemodel.GzCalculationEC8OutputTableModel;

/**
 * Déformée du sol sous séisme par la règle de l'EC8 : la couche entre le toit et la base
 * (épaisseur H) vibre dans son premier mode de cisaillement, f0 = Vs / 4H, T0 = 1/f0,
 * ω0 = 2π f0 ; l'accélération spectrale élastique Se(T0) (EN 1998-1 §3.2.2.2, η = 1) donne le
 * déplacement en surface G max = (4/π) Se(T0) / ω0², et g(z) = G max cos(π/2 (toit - z)/H) en
 * NB_POINTS cotes régulières. Transférer remplace la déformée de l'onglet par ces points.
 */
public class GzCalculationEC8Wizard extends Wizard {

	private static final long serialVersionUID = 1L;
	/**
	 * Point count including both ends, so the layer is cut into NB_POINTS - 1 = 10 equal steps.
	 */
	private static final int NB_POINTS = 11;

	private final JSpinner topSpinner, baseSpinner, vsSpinner, agSpinner, sSpinner, tbSpinner, tcSpinner, tdSpinner;
	private double gmax, f0, t0, omega0;
	/**
	 * Start empty so the getters report no points until compute has run; compute always replaces
	 * both arrays together, keeping their lengths equal.
	 */
	private double[] cotations = new double[0], gz = new double[0];

	public GzCalculationEC8Wizard(PiecoefVariant variant, PiecoefSoilDeformingDataPanel dataPanel) {
		super(Resource.getLabel("assistant_gz_ec8"), true);
		JPanel mainPanel = new VerticalStackPanel();
		JPanel dataPanelBox = new VerticalStackPanel();
		dataPanelBox.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("parametres_utilisateur")));
		topSpinner = addSpinner(dataPanelBox, "cote_toit_horizon", dataPanel.getCoteToit());
		baseSpinner = addSpinner(dataPanelBox, "cote_base_horizon", dataPanel.getCoteBase());
		vsSpinner = addSpinner(dataPanelBox, "vs_m_s", 200.0);
		agSpinner = addSpinner(dataPanelBox, "ag_m_s2", 1.0);
		sSpinner = addSpinner(dataPanelBox, "s_sol", 1.2);
		tbSpinner = addSpinner(dataPanelBox, "tb_s", 0.15);
		tcSpinner = addSpinner(dataPanelBox, "tc_s", 0.5);
		tdSpinner = addSpinner(dataPanelBox, "td_s", 2.0);
		mainPanel.add(dataPanelBox);

		// Both tables and the chart are given this wizard and read its results through the
		// getters, so after compute they only need a refresh.
		XTable dataTable = createTable(new GzCalculationEC8OutputTableModel(this, true));
		XTable outputTable = createTable(new GzCalculationEC8OutputTableModel(this, false));
		ChartPanel chartPanel = new ChartPanel(new GzCalculationEC8Chart(this));
		chartPanel.setPreferredSize(new Dimension(300, 300));
		JPanel resultPanel = new JPanel(new BorderLayout());
		resultPanel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel("resultats")));
		JScrollPane dataScrollPane = new JScrollPane(dataTable);
		dataScrollPane.setPreferredSize(new Dimension(300, 45));
		resultPanel.add(dataScrollPane, BorderLayout.NORTH);
		JScrollPane outputScrollPane = new JScrollPane(outputTable);
		outputScrollPane.setPreferredSize(new Dimension(250, 250));
		resultPanel.add(outputScrollPane, BorderLayout.WEST);
		resultPanel.add(chartPanel, BorderLayout.CENTER);
		mainPanel.add(resultPanel);

		JButton sendButton = new JButton(Resource.getLabel("transferer"));
		sendButton.setFont(sendButton.getFont().deriveFont(Font.BOLD));
		sendButton.addActionListener(e -> {
			// One (cote, g(z)) row per computed point, each value passed through the truncate of
			// DECIMAL_FORMATTER_000 or GZ_FORMATTER. The button does not close the dialog, so
			// inputs can be changed and sent again.
			double[][] values = new double[cotations.length][];
			for (int i = 0; i < values.length; i++) {
				values[i] = new double[] { GUIFactory.DECIMAL_FORMATTER_000.truncate(cotations[i]), PiecoefSoilDeformingDataPanel.GZ_FORMATTER.truncate(gz[i]) };
			}
			variant.setDeformeeImposeeActivated(true);
			dataPanel.setGzValues(values);
			dataPanel.updateDataPanel();
		});
		JButton closeButton = new JButton(Resource.getLabel("fermer"));
		closeButton.addActionListener(e -> dispose());
		mainPanel.add(GUIFactory.createPanel(sendButton, closeButton));

		// compute must run before the refreshes because the table models and the new chart read
		// the arrays it replaces; the send button is disabled whenever there are no points.
		Runnable update = () -> {
			compute();
			sendButton.setEnabled(cotations.length > 0);
			dataTable.getDirectTableModel().fireTableDataChanged();
			outputTable.getDirectTableModel().fireTableDataChanged();
			chartPanel.setChart(new GzCalculationEC8Chart(this));
		};
		for (JSpinner spinner : new JSpinner[] { topSpinner, baseSpinner, vsSpinner, agSpinner, sSpinner, tbSpinner, tcSpinner, tdSpinner }) {
			spinner.addChangeListener(e -> update.run());
		}
		// Runs once before showing, so the first display already reflects the initial values.
		update.run();
		setContentPane(mainPanel);
		pack();
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	private static JSpinner addSpinner(JPanel panel, String label, double value) {
		// The range -1e4 to 1e4 lets cotes be negative; negative speeds or periods are accepted
		// here and rejected in compute.
		JSpinner spinner = GUIFactory.createSpinnerNum(value, -1e4, 1e4, 0.1, 100, GUIFactory.DECIMAL_FORMATTER_000);
		panel.add(GUIFactory.createPanel(GUIFactory.createLabel(label, label, null, new Dimension(250, 30)), spinner));
		return spinner;
	}

	private static XTable createTable(GzCalculationEC8OutputTableModel model) {
		XTable table = new XTable(model);
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		return table;
	}

	/**
	 * Sans épaisseur ni vitesse positives, ou avec des périodes mal ordonnées, aucun résultat
	 * (valeurs nulles, table vide).
	 */
	private void compute() {
		double top = (Double) topSpinner.getValue(), base = (Double) baseSpinner.getValue(), h = top - base, vs = (Double) vsSpinner.getValue();
		// ag holds the product ag·S, the soil-amplified acceleration used by every spectrum
		// branch.
		double ag = (Double) agSpinner.getValue() * (Double) sSpinner.getValue();
		double tb = (Double) tbSpinner.getValue(), tc = (Double) tcSpinner.getValue(), td = (Double) tdSpinner.getValue();
		// tb <= 0 would divide by zero in t0 / tb; equal periods (tc = tb or td = tc) are still
		// accepted.
		if (h <= 0 || vs <= 0 || tb <= 0 || tc < tb || td < tc) {
			gmax = f0 = t0 = omega0 = 0;
			cotations = gz = new double[0];
			return;
		}
		// Example: top 0, base -20 and Vs 200 give h = 20, f0 = 200 / 80 = 2.5 Hz, T0 = 0.4 s, ω0
		// ≈ 15.71 rad/s and ω0² ≈ 246.7.
		f0 = vs / (4 * h);
		t0 = 1 / f0;
		omega0 = 2 * Math.PI * f0;
		// The first branch uses 1.5 = 2.5 - 1, so it meets the 2.5·ag plateau at T0 = TB. Example
		// continued: ag·S = 1.0 × 1.2 = 1.2, and T0 = 0.4 lies between TB 0.15 and TC 0.5, so Se =
		// 3.0.
		double se = t0 <= tb ? ag * (1 + t0 / tb * 1.5) : t0 <= tc ? 2.5 * ag : t0 <= td ? 2.5 * ag * tc / t0 : 2.5 * ag * tc * td / (t0 * t0);
		// Example continued: gmax = 1.2732 × 3.0 / 246.7 ≈ 0.0155.
		gmax = 4 / Math.PI * se / (omega0 * omega0);
		cotations = new double[NB_POINTS];
		gz = new double[NB_POINTS];
		for (int i = 0; i < NB_POINTS; i++) {
			// Cotes run from top at i = 0 down to base at i = NB_POINTS - 1; in the example, 0,
			// -2, …, -20.
			cotations[i] = top - i * h / (NB_POINTS - 1);
			// i / (NB_POINTS - 1) equals (top - cotations[i]) / h, so g is gmax at the top and
			// cos(π/2) ≈ 0 at the base.
			gz[i] = gmax * Math.cos(Math.PI / 2 * i / (NB_POINTS - 1));
		}
	}

	/**
	 * Read by the curve fragment as its point count; 0 when compute rejected the inputs.
	 */
	public int getOutputTableSize() {
		return cotations.length;
	}

	public double getCotation(int index) {
		return cotations[index];
	}

	public double getGz(int index) {
		return gz[index];
	}

	/**
	 * This getter and the three below return 0 when compute rejected the inputs.
	 */
	public double getGmax() {
		return gmax;
	}

	public double getF0() {
		return f0;
	}

	public double getT0() {
		return t0;
	}

	public double getOmega0() {
		return omega0;
	}
}
