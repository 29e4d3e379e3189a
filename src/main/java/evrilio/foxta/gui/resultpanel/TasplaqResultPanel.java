/*
 * Every view is built in the constructor as one card of a CardLayout, and the panel starts on the
 * home card; actionPerformed switches cards from the home buttons and from each card's back
 * button. The SCI decoder is read once into a map from quantity to Result3D. That map feeds the
 * extreme values, the section chart and the isovalue map, and gives the colour range through
 * getColorRange. Changing the section quantity or direction rebuilds the list of positions, which
 * then rebuilds the curve; changing the isovalue quantity only repaints. getResultImages renders
 * either the map or the section for printing.
 */
package evrilio.foxta.gui.resultpanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.stream.IntStream;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import evrilio.common.Common;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.List2;
import evrilio.common.Resource;
import evrilio.common.SmartList;
import evrilio.common.SmartListCellRenderer;
import evrilio.foxta.business.module.tasplaq.TasplaqResultManager;
import evrilio.foxta.business.module.tasplaq.TasplaqVariant;
import evrilio.foxta.business.result.Result3D;
import evrilio.foxta.business.result.ResultFactory;
import evrilio.foxta.file.DecoderSet;
import evrilio.foxta.file.TasplaqSCIDecoder;
import evrilio.foxta.gui.GUIConstants;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.chart.ChartPanel;
import evrilio.foxta.gui.datapanel.ColumnedFormattedRenderer;
import evrilio.foxta.gui.datapanel.XTable;
import evrilio.foxta.gui.images.Images;
import evrilio.foxta.gui.result.Dataset;
import evrilio.foxta.gui.result.PhysicalQuantity;
import evrilio.foxta.gui.result.Series;
import evrilio.foxta.gui.result.tasplaq.CrossSectionType;
import evrilio.foxta.gui.result.tasplaq.TasplaqDataSourceChart;
import evrilio.foxta.gui.resultpanel.isovalue.ColorRangeProvider;
import evrilio.foxta.gui.tablemodel.CurveTableModel;

/**
 * Panneau de résultats d'un dallage (Tasplaq) : données du calcul, tableaux du fichier SCI, valeurs
 * extrêmes, isovaleurs d'une grandeur sur la plaque et coupe selon x ou y. Les couleurs des
 * isovaleurs vont du bleu (minimum de la grandeur) au rouge (maximum) ; la coupe s'étend sur la même
 * plage.
 */
public class TasplaqResultPanel extends AbstractTasplaqResultPanel implements ColorRangeProvider {

	/**
	 * Card names; each button handled in actionPerformed shows the card of the same name.
	 */
	private static final String ACCUEIL = "ACCUEIL", DONNEES = "DONNEES", TABLEAUX = "TABLEAUX", SYNTHESE = "SYNTHESE", COUPES = "COUPES",
			ISOVALEURS = "ISOVALEURS";
	/**
	 * Offered in both combo boxes and listed in the synthesis. Each quantity must have an entry in
	 * results, which is read without a null check.
	 */
	private static final PhysicalQuantity[] QUANTITIES = { PhysicalQuantity.FLECHE, PhysicalQuantity.TASSEMENT, PhysicalQuantity.REACTION,
			PhysicalQuantity.MOMENT_X, PhysicalQuantity.MOMENT_Y };

	/**
	 * Filled once in the constructor for the five QUANTITIES, then only read.
	 */
	private final Map<PhysicalQuantity, Result3D> results = new EnumMap<>(PhysicalQuantity.class);
	/**
	 * Back buttons of all cards, collected by card() so that actionPerformed can recognise any of
	 * them.
	 */
	private final List2<JButton> homeButtons = new SmartList<>();
	private final GUIFactory.PJComboBox<PhysicalQuantity> isovalueQuantity = GUIFactory.createComboBox(QUANTITIES);
	private final GUIFactory.PJComboBox<PhysicalQuantity> sectionQuantity = GUIFactory.createComboBox(QUANTITIES);
	/**
	 * ARBITRARY is not offered: a section always runs along x or along y.
	 */
	private final GUIFactory.PJComboBox<CrossSectionType> sectionType = GUIFactory.createComboBox(CrossSectionType.HORIZONTAL, CrossSectionType.VERTICAL);
	/**
	 * Starts empty; updateSectionPositions fills it from the chosen quantity and direction.
	 */
	private final GUIFactory.PJComboBox<Double> sectionPosition = GUIFactory.createComboBox(new Double[0]);
	private final IsovalueMap isovalueMap = new IsovalueMap();
	/**
	 * Placeholder chart with no quantity and no series; updateSection replaces it before the panel
	 * is shown.
	 */
	private final ChartPanel sectionChart = new ChartPanel(new TasplaqDataSourceChart(null, CrossSectionType.HORIZONTAL, this, new Dataset()));

	public TasplaqResultPanel(TasplaqVariant variant, DecoderSet decoderSet) {
		super(variant);
		TasplaqSCIDecoder decoder = decoderSet.getDecoder(TasplaqSCIDecoder.class);
		results.put(PhysicalQuantity.FLECHE, ResultFactory.createFleche(decoder));
		results.put(PhysicalQuantity.TASSEMENT, ResultFactory.createTassement(decoder));
		results.put(PhysicalQuantity.REACTION, ResultFactory.createReaction(decoder));
		results.put(PhysicalQuantity.MOMENT_X, ResultFactory.createMomentX(decoder));
		results.put(PhysicalQuantity.MOMENT_Y, ResultFactory.createMomentY(decoder));
		setLayout(new CardLayout());
		add(createPanelAccueil(), ACCUEIL);
		// ni graphique 3D ni assistant de déshomogénéisation pour ces résultats
		_jbGraphiques3D.setEnabled(false);
		_jbDeshomogeneisation.setEnabled(false);

		TextArea text = new TextArea();
		text.setEditable(false);
		text.setBackground(GUIConstants.BLEU_PALE);
		// On a read failure the error is logged and the card is still added, with no text.
		try {
			text.setText(new AsciiLecteurBrut(variant.getResultManager().getResultFileInputStream(TasplaqResultManager.RESU),
					MainFrame.getMainFrame().getManager().getLangue(), variant).getChaine());
		} catch (IOException e) {
			Common.getLogger().error(e);
		}
		add(card(GUIFactory.createWheelFastScrollPane(text), null), DONNEES);

		JPanel tables = new JPanel(new GridLayout(1, 3, 10, 10));
		String x = "x (m)", y = "y (m)";
		tables.add(table("fleche_plaque", decoder.get("CODE_FLECHES"), x, y, PhysicalQuantity.FLECHE));
		// Rows of this block are read as x, y, settlement and reaction; the columns follow the
		// order of the quantities given.
		tables.add(table("tassement_reaction_plaque", decoder.get("CODE_INFOS_SOL"), x, y, PhysicalQuantity.TASSEMENT, PhysicalQuantity.REACTION));
		tables.add(table("moment_plaque", decoder.get("CODE_INTEGRATION"), x, y, PhysicalQuantity.MOMENT_X, PhysicalQuantity.MOMENT_Y));
		add(card(tables, null), TABLEAUX);

		JPanel synthesis = new JPanel(new GridLayout(QUANTITIES.length, 1, 5, 5));
		for (PhysicalQuantity quantity : QUANTITIES) {
			Formatter formatter = CurveTableModel.formatter(quantity);
			String unit = " " + quantity.getUnit().getRawUnit();
			// The extremes come from the Result3D over all its points and are formatted as in the
			// tables.
			JLabel label = new JLabel("max : " + formatter.format(results.get(quantity).getMaxVal()) + unit + "    min : "
					+ formatter.format(results.get(quantity).getMinVal()) + unit);
			label.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, quantity.toString()));
			synthesis.add(label);
		}
		add(card(synthesis, null), SYNTHESE);

		JPanel sectionChoice = new JPanel();
		sectionChoice.add(new JLabel(Resource.getLabel("grandeur")));
		sectionChoice.add(sectionQuantity);
		sectionChoice.add(new JLabel(Resource.getLabel("coupe")));
		sectionChoice.add(sectionType);
		sectionChoice.add(sectionPosition);
		// Shows each position with DECIMAL_FORMATTER_00 instead of the Double's default text.
		sectionPosition.setRenderer(new SmartListCellRenderer<Double>(sectionPosition.getRenderer()) {
			@SuppressWarnings("rawtypes")
			@Override
			protected void getListCellComponent(JList list, JLabel label, Double value, int index, boolean isSelected, boolean cellHasFocus) {
				// The value is null when the list is empty; the label's default text is then kept.
				if (value != null) {
					label.setText(GUIFactory.DECIMAL_FORMATTER_00.format(value));
				}
			}
		});
		// A change of quantity or direction changes the available positions and then redraws the
		// section; a change of position only redraws it.
		sectionQuantity.addActionListener(e -> updateSectionPositions());
		sectionType.addActionListener(e -> updateSectionPositions());
		sectionPosition.addActionListener(e -> updateSection());
		// Fills the positions and draws a first section before the card is added, so the chart is
		// not empty when first shown.
		updateSectionPositions();
		add(card(sectionChart, sectionChoice), COUPES);

		JPanel isovalueChoice = new JPanel();
		isovalueChoice.add(new JLabel(Resource.getLabel("grandeur")));
		isovalueChoice.add(isovalueQuantity);
		// paintComponent reads the combo itself, so a repaint is enough.
		isovalueQuantity.addActionListener(e -> isovalueMap.repaint());
		add(card(isovalueMap, isovalueChoice), ISOVALEURS);
		((CardLayout) getLayout()).show(this, ACCUEIL);
	}

	/** Une carte : le nom du cas, les choix éventuels et le retour à l'accueil, puis content. */
	private JPanel card(JComponent content, JComponent choices) {
		JLabel label = new JLabel(Resource.getLabel("cas") + " \"" + variant.getIdentifier() + "\"");
		label.setFont(label.getFont().deriveFont(Font.BOLD, 15f));
		JButton back = GUIFactory.createButton("retour_accueil", Images.RETOUR.getIcon(0.2f), null, null);
		back.addActionListener(this);
		// Registered so that actionPerformed treats this button as a home button.
		homeButtons.add(back);
		JPanel top = new JPanel(new BorderLayout());
		top.add(label, BorderLayout.WEST);
		if (choices != null) {
			top.add(choices, BorderLayout.CENTER);
		}
		top.add(back, BorderLayout.EAST);
		JPanel card = new JPanel(new BorderLayout());
		card.add(top, BorderLayout.NORTH);
		card.add(content, BorderLayout.CENTER);
		return card;
	}

	/** Un tableau titré des lignes d'un bloc SCI : les coordonnées puis les grandeurs. */
	private static JComponent table(String titleKey, List2<Double[]> rows, String x, String y, PhysicalQuantity... quantities) {
		CurveTableModel model = new CurveTableModel();
		// Two coordinate columns plus one per quantity, so two quantities give four columns.
		String[] headers = new String[quantities.length + 2];
		Formatter[] formatters = new Formatter[headers.length];
		headers[0] = x;
		headers[1] = y;
		// Both coordinates share one formatter; each quantity column gets the formatter
		// CurveTableModel chooses for it.
		formatters[0] = formatters[1] = GUIFactory.DECIMAL_FORMATTER_00;
		for (int i = 0; i < quantities.length; i++) {
			headers[i + 2] = CurveTableModel.header(quantities[i]);
			formatters[i + 2] = CurveTableModel.formatter(quantities[i]);
		}
		model.setColumns(headers, formatters, rows);
		XTable table = new XTable(model);
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		JComponent pane = GUIFactory.createWheelFastScrollPane(table);
		pane.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(titleKey)));
		return pane;
	}

	/** Les lignes de coupe possibles : les ordonnées (coupe selon x) ou abscisses des points de la grandeur. */
	private void updateSectionPositions() {
		Result3D result = results.get(sectionQuantity.getSelectedItem2());
		boolean horizontal = sectionType.getSelectedItem2() == CrossSectionType.HORIZONTAL;
		sectionPosition.removeAllItems();
		// Section lines are the distinct coordinates across the section direction, sorted. For a
		// horizontal section, points at y = 0, 0, 1, 2, 2 give positions 0, 1 and 2.
		IntStream.range(0, result.size()).mapToDouble(i -> horizontal ? result.getY(i) : result.getX(i)).distinct().sorted()
				.forEach(sectionPosition::addItem);
		// Redraws the section for whichever position the refilled combo now selects.
		updateSection();
	}

	/** La coupe : les points de la grandeur sur la ligne choisie, rangés le long de la coupe. */
	private void updateSection() {
		PhysicalQuantity quantity = sectionQuantity.getSelectedItem2();
		Result3D result = results.get(quantity);
		Double position = sectionPosition.getSelectedItem2();
		boolean horizontal = sectionType.getSelectedItem2() == CrossSectionType.HORIZONTAL;
		Dataset dataset = new Dataset();
		// position is null when the combo has no item; the chart then gets an empty dataset.
		if (position != null) {
			// Exact equality is enough because the positions are the same coordinate values read
			// from result. The kept points are sorted along the section: by x for a horizontal
			// one, by y for a vertical one.
			int[] points = IntStream.range(0, result.size()).filter(i -> (horizontal ? result.getY(i) : result.getX(i)) == position)
					.boxed().sorted((a, b) -> Double.compare(horizontal ? result.getX(a) : result.getY(a), horizontal ? result.getX(b) : result.getY(b)))
					.mapToInt(Integer::intValue).toArray();
			// One series made of one fragment, with the abscissa along the section and the value
			// of the quantity. For example, a horizontal section at y = 1 with points (2, 1, 5)
			// and (0, 1, 3) gives x = [0, 2] and y = [3, 5].
			dataset.add(new Series().add(new Series.Fragment(Arrays.stream(points).mapToDouble(i -> horizontal ? result.getX(i) : result.getY(i)).toArray(),
					Arrays.stream(points).mapToDouble(result::getVal).toArray())));
		}
		// A new chart is built each time, carrying the quantity and direction with the data.
		sectionChart.setChart(new TasplaqDataSourceChart(quantity, sectionType.getSelectedItem2(), this, dataset));
	}

	@Override
	public ColorRange getColorRange(PhysicalQuantity physicalQuantity) {
		// Null for a quantity not computed here, such as MOMENT_XY.
		Result3D result = results.get(physicalQuantity);
		// Min and max are read from the result on each call, not stored.
		return result == null ? null : new ColorRange() {
			@Override
			public double getMin() {
				return result.getMinVal();
			}

			@Override
			public double getMax() {
				return result.getMaxVal();
			}
		};
	}

	/**
	 * Les isovaleurs de la grandeur choisie : chaque point colore la maille qui l'entoure (jusqu'à mi-
	 * chemin de ses voisins), à l'échelle de la plaque ; l'échelle des couleurs est dessinée dessous.
	 */
	private class IsovalueMap extends JComponent {

		IsovalueMap() {
			setPreferredSize(new Dimension(600, 500));
		}

		@Override
		protected void paintComponent(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;
			PhysicalQuantity quantity = isovalueQuantity.getSelectedItem2();
			Result3D result = results.get(quantity);
			// Grid coordinates: the distinct, sorted x and y values of the points.
			double[] xs = IntStream.range(0, result.size()).mapToDouble(result::getX).distinct().sorted().toArray();
			double[] ys = IntStream.range(0, result.size()).mapToDouble(result::getY).distinct().sorted().toArray();
			ColorRange range = getColorRange(quantity);
			// The floor of 1e-9 avoids division by zero when all points share one x or one y.
			double width = Math.max(xs[xs.length - 1] - xs[0], 1e-9), height = Math.max(ys[ys.length - 1] - ys[0], 1e-9);
			// Fits the plate with a 20 px margin on each side, leaving 80 px of height for the
			// margins and the colour bar. A 10 x 8 m plate in 600 x 500 px gives min(56, 52.5) =
			// 52.5 px per metre.
			double scale = Math.min((getWidth() - 40) / width, (getHeight() - 80) / height);
			for (int i = 0; i < result.size(); i++) {
				// Both searches find exact matches because xs and ys were built from these same
				// values.
				int ix = Arrays.binarySearch(xs, result.getX(i)), iy = Arrays.binarySearch(ys, result.getY(i));
				// Cell edges are the midpoints to the neighbouring grid lines and stop at the
				// outer points. With xs = [0, 1, 3], ix = 0 gives [0, 0.5], ix = 1 gives [0.5, 2]
				// and ix = 2 gives [2, 3].
				double x0 = ix == 0 ? xs[0] : (xs[ix - 1] + xs[ix]) / 2, x1 = ix == xs.length - 1 ? xs[ix] : (xs[ix] + xs[ix + 1]) / 2;
				double y0 = iy == 0 ? ys[0] : (ys[iy - 1] + ys[iy]) / 2, y1 = iy == ys.length - 1 ? ys[iy] : (ys[iy] + ys[iy + 1]) / 2;
				g2d.setColor(color(result.getVal(i), range));
				// Screen y grows downward, so the top edge is measured from the largest y. The
				// extra pixel in width and height closes gaps that rounding leaves between cells.
				g2d.fill(new Rectangle2D.Double(20 + (x0 - xs[0]) * scale, 20 + (ys[ys.length - 1] - y1) * scale, (x1 - x0) * scale + 1, (y1 - y0) * scale + 1));
			}
			// The colour bar starts 10 px below the plate's bottom edge (the 20 px margin plus the
			// plate height).
			int top = (int) (30 + height * scale);
			// 200 strips of 2 px make a 400 px bar; dividing by 199 puts the last strip exactly at
			// the maximum.
			for (int i = 0; i < 200; i++) {
				g2d.setColor(color(range.getMin() + (range.getMax() - range.getMin()) * i / 199, range));
				g2d.fillRect(20 + i * 2, top, 2, 14);
			}
			g2d.setColor(Color.BLACK);
			Formatter formatter = CurveTableModel.formatter(quantity);
			// The minimum is written at the bar's left end and the maximum near its right end; the
			// bar spans x = 20 to 420.
			g2d.drawString(formatter.format(range.getMin()) + " " + quantity.getUnit().getRawUnit(), 20, top + 30);
			g2d.drawString(formatter.format(range.getMax()) + " " + quantity.getUnit().getRawUnit(), 360, top + 30);
		}
	}

	/** Du bleu (min) au rouge (max) ; le milieu d'une plage nulle. */
	private static Color color(double value, ColorRange range) {
		// t is the value's position in the range, 0 at min and 1 at max; a zero or inverted range
		// gives 0.5.
		double t = range.getMax() > range.getMin() ? (value - range.getMin()) / (range.getMax() - range.getMin()) : 0.5;
		// The hue runs from 0.66 (blue) at t = 0 down to 0 (red) at t = 1; t = 0.5 gives 0.33,
		// green.
		return Color.getHSBColor((float) (0.66 * (1 - t)), 0.85f, 0.95f);
	}

	@Override
	public BufferedImage[] getResultImages(ResultType resultType) {
		// Only the isovalue map and the section chart can be exported; any other type throws.
		JComponent component = resultType == ResultType.TASPLAQ_ISOVALUES ? isovalueMap : resultType == ResultType.TASPLAQ_COURBES ? sectionChart : null;
		if (component == null) {
			throw new IllegalArgumentException("Bad ResultType argument.");
		}
		// Fixed 996 x 596 size, whatever the component's on-screen size.
		BufferedImage image = new BufferedImage(996, 596, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = image.createGraphics();
		// A TYPE_INT_RGB image starts black and IsovalueMap paints no background, hence the white
		// fill.
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
		Dimension size = component.getSize();
		// The component is resized to the image, laid out and printed, then given back its
		// on-screen size so the visible panel is unchanged.
		component.setSize(image.getWidth(), image.getHeight());
		component.doLayout();
		component.printAll(g2d);
		component.setSize(size);
		g2d.dispose();
		return new BufferedImage[] { image };
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		CardLayout cards = (CardLayout) getLayout();
		// Any card's back button returns to the home card and asks the main frame to update its
		// graphics.
		if (homeButtons.contains(source)) {
			cards.show(this, ACCUEIL);
			MainFrame.getMainFrame().updateGraphics();
		} else if (source == _jbInputs) {
			cards.show(this, DONNEES);
		} else if (source == _jbTables) {
			cards.show(this, TABLEAUX);
		} else if (source == _jbSynthesisResults) {
			cards.show(this, SYNTHESE);
		} else if (source == _jbCoupes) {
			cards.show(this, COUPES);
		} else if (source == _jbIsovalues) {
			cards.show(this, ISOVALEURS);
		} else if (source == _jbRetourDonnees) {
			// Returns to data input on the side of the main frame where this panel sits.
			if (MainFrame.getMainFrame().isADroite(this)) {
				MainFrame.getMainFrame().changePanelDroit(20);
			} else {
				MainFrame.getMainFrame().changePanelGauche(20);
			}
		}
	}

	@Override
	public void returnToDataInput() {
		// doClick goes through actionPerformed, so the same side test applies.
		_jbRetourDonnees.doClick();
	}
}
