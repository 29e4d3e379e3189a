/*
 * Builds the data tab of a Tasseldo variant as a stack of titled sections: an editable soil layer
 * table, tables of the loaded rectangles and calculation points, and the consolidation and
 * flexibility matrix options. The check boxes and time spinners write straight into the variant's
 * properties and call notifyInputPanel after each change. updateDataPanel pushes the property
 * values back into those controls. isCorrectlyFilled checks the layers against the reference level
 * and requires at least one rectangle and one point, and getCoordinateSystemInfo sizes the top
 * view on the rectangles' extent.
 */
package evrilio.foxta.gui.datapanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;

import evrilio.common.DefaultGraphicalBounds;
import evrilio.common.Formatter;
import evrilio.common.GUIFactory;
import evrilio.common.Resource;
import evrilio.common.Sequence;
import evrilio.common.SmartList;
import evrilio.foxta.business.LocalTransformSpecification;
import evrilio.foxta.business.ViewType;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfo;
import evrilio.foxta.business.foxtaobject.CoordinateSystemInfoBuilder;
import evrilio.foxta.business.foxtaobject.FoxtaObjectVisibility;
import evrilio.foxta.business.foxtaobject.VisibilityProvider;
import evrilio.foxta.business.module.tasseldo.TasseldoVariant;
import evrilio.foxta.gui.ARMIEButtonsPanel;
import evrilio.foxta.gui.MainFrame;
import evrilio.foxta.gui.MouseHoverInfo;
import evrilio.foxta.gui.print.printshot.GraphicsPrintShot;
import evrilio.foxta.gui.tablemodel.CurveTableModel;
import evrilio.foxta.gui.tablemodel.TasseldoSoilTableModel;

/**
 * Onglet de données d'une variante Tasseldo : les couches de sol, les rectangles chargés et les
 * points de calcul repris du dallage, la consolidation et ses temps, la matrice de souplesse.
 */
public class TasseldoDataPanel extends AbstractDataPanel<TasseldoVariant> {

	private final XTable soilTable;
	private final JCheckBox consolidationCheckBox;
	private final JCheckBox matrixCheckBox;
	/**
	 * One entry per time spinner, added by time(); updateDataPanel runs them all to reload every
	 * spinner from its property.
	 */
	private final List<Runnable> timeRefreshers = new ArrayList<>();

	public TasseldoDataPanel(TasseldoVariant tasseldoVariant) {
		super(Resource.getLabel("panel_data_tasseldo"), tasseldoVariant);
		JPanel content = new JPanel();

		TasseldoSoilTableModel soilModel = new TasseldoSoilTableModel(variant);
		soilTable = new XTable(soilModel);
		soilTable.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(soilModel));
		soilTable.setDefaultRenderer(Color.class, new ColorRenderer());
		soilTable.setDefaultEditor(Color.class, new ColorEditor());
		// Every change reported by the soil table model is passed on to the input panel.
		soilTable.getModel().addTableModelListener(e -> notifyInputPanel());
		ARMIEButtonsPanel buttons = new ARMIEButtonsPanel(0, false, true);
		buttons.setTable(soilTable, Resource.getLabel("table_couches"));
		content.add(titled("definition_couches_sol", new JScrollPane(soilTable), buttons));

		CurveTableModel rectangles = new CurveTableModel();
		// The rows are copied from the variant once, here; updateDataPanel rebuilds neither this
		// table nor the points table.
		rectangles.setColumns(new String[] { "x1 (m)", "y1 (m)", "x2 (m)", "y2 (m)", "q (kPa)" }, formatters(5),
				new SmartList<>(variant.getLoadedRectangles().stream().map(r -> new Double[] { r.x1(), r.y1(), r.x2(), r.y2(), r.q() })));
		content.add(titled("rectangles_charges", readOnlyTable(rectangles), null));
		CurveTableModel points = new CurveTableModel();
		points.setColumns(new String[] { "x (m)", "y (m)" }, formatters(2),
				new SmartList<>(variant.getCalculationPoints().stream().map(p -> new Double[] { p.x(), p.y() })));
		content.add(titled("points_calcul", readOnlyTable(points), null));

		JPanel options = new JPanel();
		consolidationCheckBox = GUIFactory.createCheckBox(Resource.getLabel("consolidation"), null, variant.consolidationEnabledProperty().get(), null);
		// An ActionListener fires on user clicks but not on setSelected, so updateDataPanel can
		// set the box without writing the property back or notifying again.
		consolidationCheckBox.addActionListener(e -> {
			variant.consolidationEnabledProperty().set(consolidationCheckBox.isSelected());
			notifyInputPanel();
		});
		options.add(consolidationCheckBox);
		// The five spinners are registered in this order, which is also the order in which
		// updateDataPanel refreshes them.
		time(options, "temps_1", variant.consolidationFirstIntermediateTimeProperty());
		time(options, "temps_2", variant.consolidationSecondIntermediateTimeProperty());
		time(options, "temps_3", variant.consolidationThirdIntermediateTimeProperty());
		time(options, "temps_4", variant.consolidationFourthIntermediateTimeProperty());
		time(options, "temps_final", variant.consolidationFinalTimeProperty());
		matrixCheckBox = GUIFactory.createCheckBox(Resource.getLabel("matrice_souplesse"), null, variant.rigidityMatrixGenerationProperty().get(), null);
		matrixCheckBox.addActionListener(e -> {
			variant.rigidityMatrixGenerationProperty().set(matrixCheckBox.isSelected());
			notifyInputPanel();
		});
		options.add(matrixCheckBox);
		content.add(titled("options_calcul", options, null));
		addCentralPanel(content);
	}

	private static JScrollPane readOnlyTable(CurveTableModel model) {
		XTable table = new XTable(model);
		table.setDefaultRenderer(Double.class, new ColumnedFormattedRenderer(model));
		return new JScrollPane(table);
	}

	/**
	 * Every column gets the same formatter, one per column name given to setColumns.
	 */
	private static Formatter[] formatters(int count) {
		Formatter[] formatters = new Formatter[count];
		Arrays.fill(formatters, GUIFactory.DECIMAL_FORMATTER_00);
		return formatters;
	}

	/**
	 * Wraps a component in a line-bordered panel titled with the label of key; south, when not
	 * null, goes below it, as the soil table's buttons do.
	 */
	private static JPanel titled(String key, JComponent center, JComponent south) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(MainFrame.STANDARD_LINE_BORDER, Resource.getLabel(key)));
		panel.add(center, BorderLayout.CENTER);
		if (south != null) {
			panel.add(south, BorderLayout.SOUTH);
		}
		return panel;
	}

	/** Un temps de consolidation (jours), au moins 0,01. */
	private void time(JPanel panel, String key, TasseldoVariant.Property<Double> property) {
		JSpinner spinner = GUIFactory.createSpinnerNum(property.get(), 0.01, 1e6, 1, 70, GUIFactory.DECIMAL_FORMATTER_00);
		spinner.addChangeListener(e -> {
			// Setting the spinner from updateDataPanel also fires this listener; when the value
			// already equals the property it returns, so a refresh neither writes the property
			// back nor notifies the input panel.
			if (spinner.getValue().equals(property.get())) {
				return;
			}
			property.set((Double) spinner.getValue());
			notifyInputPanel();
		});
		// The refresher reads the property when run, not when registered, so it shows the value
		// current at refresh time.
		timeRefreshers.add(() -> spinner.setValue(property.get()));
		panel.add(new JLabel(Resource.getLabel(key)));
		panel.add(spinner);
	}

	@Override
	public void updateDataPanel() {
		consolidationCheckBox.setSelected(variant.consolidationEnabledProperty().get());
		matrixCheckBox.setSelected(variant.rigidityMatrixGenerationProperty().get());
		timeRefreshers.forEach(Runnable::run);
	}

	/** Des couches de bases décroissantes sous la référence, E > 0, 0 ≤ ν < 0,5, et au moins un rectangle et un point. */
	@Override
	public boolean isCorrectlyFilled() {
		var terrain = variant.terrainProperty().get();
		// Each layer's base must lie strictly below its top, which is the reference level for the
		// first layer and the previous layer's base otherwise. Example: reference 0 with bases -2
		// and -5 passes, while bases -2 and -2 fail because -2 >= -2.
		for (int i = 0; i < terrain.getSoilLayerCount(); i++) {
			double top = i == 0 ? terrain.getReferenceCotation() : terrain.getCotationAt(i - 1);
			double nu = terrain.getSoilLayerAt(i).getPoissonCoefficient();
			// Also rejected: a Young's modulus of zero or less, and a Poisson coefficient below 0
			// or at 0.5 and above.
			if (terrain.getCotationAt(i) >= top || terrain.getSoilLayerAt(i).getYoungModulus() <= 0 || nu < 0 || nu >= 0.5) {
				return false;
			}
		}
		// With no layer the loop checks nothing, so the isEmpty test here is what rejects an empty
		// terrain.
		return !terrain.isEmpty() && !variant.getLoadedRectangles().isEmpty() && !variant.getCalculationPoints().isEmpty();
	}

	@Override
	public String getErrorTooltip() {
		return Resource.getLabel("tip_tasseldo_donnees");
	}

	@Override
	public void clearSelections() {
		soilTable.clearSelection();
	}

	@Override
	public Sequence<ViewType> getViewTypes() {
		return new SmartList<>(ViewType.GLOBAL_TOP_REAL_VIEW);
	}

	@Override
	public ViewType getDefaultViewType() {
		return ViewType.GLOBAL_TOP_REAL_VIEW;
	}

	/** La vue de dessus couvre les rectangles chargés (un carré unité sans rectangle). */
	@Override
	public CoordinateSystemInfo getCoordinateSystemInfo(ViewType viewType, VisibilityProvider visibilityProvider) {
		// Indices 0 to 3 hold min x, max x, min y, max y; with rectangles they start at the
		// infinities so the first rectangle sets all four.
		double[] bounds = variant.getLoadedRectangles().isEmpty() ? new double[] { 0, 1, 0, 1 }
				: new double[] { Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY };
		// Min x comes from x1 and max x from x2, likewise y1 and y2. Example: rectangles (0, 0, 4,
		// 2) and (3, -1, 6, 1) give x from 0 to 6 and y from -1 to 2.
		Consumer<double[]> extend = r -> {
			bounds[0] = Math.min(bounds[0], r[0]);
			bounds[1] = Math.max(bounds[1], r[2]);
			bounds[2] = Math.min(bounds[2], r[1]);
			bounds[3] = Math.max(bounds[3], r[3]);
		};
		variant.getLoadedRectangles().forEach(r -> extend.accept(new double[] { r.x1(), r.y1(), r.x2(), r.y2() }));
		return CoordinateSystemInfoBuilder.instance().setCoordinateSystemType(CoordinateSystemInfo.CoordinateSystemType.HORIZONTAL_AND_VERTICAL)
				.setHorizontalLabel("X").setVerticalLabel("Y").setGraphicalBounds(new DefaultGraphicalBounds(bounds[0], bounds[1], bounds[2], bounds[3])).build();
	}

	@Override
	public LocalTransformSpecification getLocalTransformSpecification(ViewType viewType) {
		return LocalTransformSpecification.DEFAULT_LOCAL_TRANSFORM_SPECIFICATION;
	}

	@Override
	public GraphicsPrintShot<TasseldoVariant> getGraphicsPrintShot() {
		// GraphicsPrintShot is abstract, hence the empty anonymous subclass; the shot uses the
		// empty visibility list of this tab's only view.
		return new GraphicsPrintShot<>(variant, this, getFoxtaObjectVisibilities(ViewType.GLOBAL_TOP_REAL_VIEW), ViewType.GLOBAL_TOP_REAL_VIEW) {
		};
	}

	/** Rien n'est dessiné : les valeurs sont dans les tableaux. */
	@Override
	public Sequence<FoxtaObjectVisibility> getFoxtaObjectVisibilities(ViewType viewType) {
		return new SmartList<>();
	}

	@Override
	public MouseHoverInfo getMouseHoverInfo(Point componentPoint, Point2D realPoint, ViewType viewType) {
		// No hover information is given for the top view.
		return null;
	}

	@Override
	public JPanel getConfigurationPanel(ViewType viewType) {
		return null;
	}
}
