/*
 * Everything is built in the constructor: a header with the case name and the calculation age and
 * date, a vertical stack of six titled tables (one per result decoder), and below them the
 * load-settlement chart drawn from the loading decoder's rows. DecoderTableModel reads the rows
 * straight from each decoder. getResultImages captures only the chart for printing. The back
 * button, clicked directly or through returnToDataInput, switches the side of the main frame that
 * holds this panel back to data input.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.model.ReadOnlyDirectTableModel;
import evrilio.foxta.business.chartinfo.ChartInfoBuilder;
import evrilio.foxta.business.module.fondsup.FondsupVariant;
import evrilio.foxta.business.result.DefaultResult2D;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.FondsupRes01Decoder;
import evrilio.foxta.file.FondsupRes02Decoder;
import evrilio.foxta.file.FondsupRes03Decoder;
import evrilio.foxta.file.FondsupRes04Decoder;
import evrilio.foxta.file.FondsupRes05Decoder;
import evrilio.foxta.file.FondsupRes06Decoder;
import evrilio.foxta.file.FondsupResDecoder;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.AxisOrder;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;

/**
 * Résultats d'une variante Fondsup : les tables des six fichiers de résultats (synthèse, facteurs
 * de portance, tassement des couches, diffusion des contraintes, chargement, glissement) et la
 * courbe charge-tassement.
 */
public class FondsupResultPanel extends AbstractResultPanel<FondsupVariant> {

	/**
	 * Indexed like the decoders array in the constructor: entry i titles the table of decoder i,
	 * so both must keep the same order and length.
	 */
	private static final String[] TITLES = { "fondsup_synthese", "fondsup_facteurs", "fondsup_tassements", "fondsup_contraintes",
			"fondsup_chargement", "fondsup_glissement" };

	/**
	 * The panel is its own listener, so a click reaches actionPerformed.
	 */
	private final JButton retourDonnees = GUIFactory.createButton("retour_donnees", Images.RETOUR.getIcon(0.2f), null, null);
	private final ChartPanel chartPanel;

	public FondsupResultPanel(FondsupVariant variant, DecoderSet decoderSet) {
		super(variant);
		setLayout(new BorderLayout());
		JPanel north = new JPanel(new BorderLayout());
		north.add(new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\" - " + Resource.getLabel("calcule") + " : "
				+ getResultsTimeAgoString() + " (" + getResultsDateString() + ")"), BorderLayout.CENTER);
		retourDonnees.addActionListener(this);
		north.add(retourDonnees, BorderLayout.EAST);
		add(north, BorderLayout.NORTH);

		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		// This order fixes each table's title and makes index 4 the loading file that feeds the
		// chart.
		FondsupResDecoder[] decoders = { decoderSet.getDecoder(FondsupRes01Decoder.class), decoderSet.getDecoder(FondsupRes02Decoder.class),
				decoderSet.getDecoder(FondsupRes03Decoder.class), decoderSet.getDecoder(FondsupRes04Decoder.class),
				decoderSet.getDecoder(FondsupRes05Decoder.class), decoderSet.getDecoder(FondsupRes06Decoder.class) };
		for (int i = 0; i < decoders.length; i++) {
			DecoderTableModel model = new DecoderTableModel(decoders[i]);
			XTable table = new XTable(model);
			table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
			JScrollPane scrollPane = new JScrollPane(table);
			// The height is 30 px plus 18 per row, capped at 200: 5 rows give 120, while 10 rows
			// would give 210 and get 200.
			scrollPane.setPreferredSize(new Dimension(600, Math.min(200, 30 + 18 * model.getRowCount())));
			JPanel panel = new JPanel(new BorderLayout());
			panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(TITLES[i])));
			panel.add(scrollPane, BorderLayout.CENTER);
			content.add(panel);
		}
		// Each loading row gives one point: column 0, the load in kN, as x and column 1, the
		// settlement in mm, as y. Every row therefore needs at least two values.
		Point2D[] points = decoders[4].getRows().stream().map(row -> new Point2D.Double(row[0], row[1])).toArray(Point2D[]::new);
		// Load is on the horizontal axis and settlement on the vertical one, matching the axis
		// labels.
		chartPanel = new ChartPanel(Resource.getLabel("fondsup_courbe_chargement"), Resource.getLabel("charge_kn"), Resource.getLabel("tassement_mm"),
				new DefaultResult2D(Resource.getLabel("tassement_mm"), points, "kN", "mm", GUIFactory.DECIMAL_FORMATTER_0, GUIFactory.DECIMAL_FORMATTER_00),
				true, ChartInfoBuilder.instance().build(), AxisOrder.VERTICAL_AXIS_VERSUS_HORIZONTAL_AXIS);
		chartPanel.setPreferredSize(new Dimension(600, 350));
		content.add(chartPanel);
		add(GUIFactory.createWheelFastScrollPane(content, 20, 30), BorderLayout.CENTER);
	}

	/** Table d'un fichier de résultats : une colonne par colonne du fichier. */
	private static class DecoderTableModel extends ReadOnlyDirectTableModel {

		private final FondsupResDecoder decoder;

		private DecoderTableModel(FondsupResDecoder decoder) {
			this.decoder = decoder;
		}

		@Override
		public int getRowCount() {
			// Rows are read from the decoder on every call and never cached.
			return decoder.getRows().size();
		}

		@Override
		public int getColumnCount() {
			return decoder.getColumnKeys().length;
		}

		@Override
		public String getColumnName(int column) {
			return Resource.getLabel(decoder.getColumnKeys()[column]);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// Every column is Double, which routes all cells to the ColumnedFormattedRenderer set
			// on the table.
			return Double.class;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// row indexes the decoder's rows and column the position within that row, in the same
			// order as getColumnKeys.
			return decoder.getRows().get(row)[column];
		}

		@Override
		public Formatter getFormatterFor(String columnName) {
			// The same formatter is used for every column, whatever its name.
			return GUIFactory.DECIMAL_FORMATTER_00;
		}

		@Override
		public String[] getTooltips() {
			return null;
		}
	}

	@Override
	public BufferedImage[] getResultImages(ResultType resultType) {
		// The image size follows the chart's current size; Math.max(1, ...) keeps the
		// BufferedImage constructor from throwing when the chart has no size yet, for example
		// before layout. resultType is ignored, because the chart is the only image.
		BufferedImage image = new BufferedImage(Math.max(1, chartPanel.getWidth()), Math.max(1, chartPanel.getHeight()), BufferedImage.TYPE_INT_RGB);
		chartPanel.paint(image.getGraphics());
		return new BufferedImage[] { image };
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Returns to data input on the side of the main frame where this panel sits.
		if (MainFrame.getMainFrame().isADroite(this)) {
			MainFrame.getMainFrame().changePanelDroit(20);
		} else {
			MainFrame.getMainFrame().changePanelGauche(20);
		}
	}

	@Override
	public void returnToDataInput() {
		// doClick fires actionPerformed, so the same side test applies.
		retourDonnees.doClick();
	}
}
